package com.zendeno.obd;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import com.github.mikephil.charting.charts.LineChart;

import app.obd.listeners.ConfigContextWrapper;
import app.obd.listeners.DelayedTask;
import app.obd.listeners.LabelArrays;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import l.A1;

/**
 * Screen with twelve display slots keyed "0" to "11". Each slot has a value, label and panel view,
 * unit, caption and footer texts, and a line chart.
 */
@SuppressWarnings("unchecked")
public class Main extends f.i_2 {
    /**
     * When null, enableBluetoothAndConnect returns without doing anything.
     */
    public static BluetoothAdapter bluetoothAdapter;
    /**
     * Decides whether handleDisconnection also reports "disconnected" and calls
     * handleDisconnected.
     */
    public static boolean bluetoothMode;
    public static String dataLanguage;
    public static String orientationName;
    public static String appTheme;
    public WifiManager wifiManager;
    public boolean busy;
    public boolean paused;
    public boolean running = false;
    public Boolean resumed;
    public int vehicleSpeed;
    public String lastResponse;
    public String lastCommand;
    public String pendingCommand;
    public String protocolName;
    public String ecuName;
    public String vinText;
    public String headerText;
    public String statusText;
    public String errorText;
    public BigDecimal currentValue;
    public BigDecimal minValue;
    public BigDecimal maxValue;
    public BigDecimal averageValue;
    public BigDecimal totalValue;
    public boolean active;
    public long lastUpdateTime;
    public String lastValue;
    public String previousValue;
    public String displayValue;
    public String graphKey;
    public int engineSelection;
    public String[] fallbackNames;
    public String[] fallbackLabels;
    public String[] fallbackValues;
    public String selectedPid;
    public boolean initialized;
    public boolean block3Dp1Enabled;
    public boolean block4Dp1Enabled;
    public boolean block5Dp1Enabled;
    public boolean block6Dp1Enabled;
    public boolean block7Dp1Enabled;
    public boolean block8Dp1Enabled;
    public boolean block9Dp1Enabled;
    public boolean block10Dp1Enabled;
    public boolean block11Dp1Enabled;
    public boolean block1Dp2Enabled;
    public boolean block2Dp2Enabled;
    public boolean block3Dp2Enabled;
    public boolean block4Dp2Enabled;
    public boolean block5Dp2Enabled;
    public boolean block6Dp2Enabled;
    public boolean block7Dp2Enabled;
    public boolean block8Dp2Enabled;
    public boolean block9Dp2Enabled;
    public boolean block10Dp2Enabled;
    public boolean block11Dp2Enabled;
    public Boolean available;
    public String logFileName;
    public String logFolder;
    public String adapterConnectionType;
    public String bluetoothMac;
    public String distanceUnit;
    public String tempUnit;
    public String soundStyle;
    public String chargeRatingRef;
    public String logType;
    public int additionalData;
    public Boolean viewExtraData;
    public Boolean autoConnectOnStart;
    public Boolean autoStartCommunication;
    public Boolean autoDisableBluetoothWifi;
    public Boolean fastReading;
    public Boolean writeLog;
    public Boolean soundsEnabled;
    public Boolean floatMode;
    public Boolean doubleValues;
    public Boolean graphs;
    public String logSizeWarning;
    public String fieldRegenOverride;
    public String androidAutoTemplate;
    public int logSizeLimit;
    public int customSoundNotification;
    public boolean ready;
    /**
     * Runs wifiCheckTask 300 ms after Wi-Fi is switched on directly.
     */
    public final Handler wifiHandler;
    public final DelayedTask wifiCheckTask;
    /**
     * Runs bluetoothCheckTask 300 ms after Bluetooth is switched on directly.
     */
    public final Handler bluetoothHandler;
    public final DelayedTask bluetoothCheckTask;
    public View valuePanelView0;
    public View valuePanelView1;
    public View valuePanelView2;
    public View valuePanelView3;
    public View valuePanelView4;
    public View valuePanelView5;
    public View valuePanelView6;
    public View valuePanelView7;
    public View valuePanelView8;
    public View valuePanelView9;
    public View valuePanelView10;
    public View valuePanelView11;
    public AutoResizeTextView valueText0;
    public AutoResizeTextView valueText1;
    public AutoResizeTextView valueText2;
    public AutoResizeTextView valueText3;
    public AutoResizeTextView valueText4;
    public AutoResizeTextView valueText5;
    public AutoResizeTextView valueText6;
    public AutoResizeTextView valueText7;
    public AutoResizeTextView valueText8;
    public AutoResizeTextView valueText9;
    public AutoResizeTextView valueText10;
    public AutoResizeTextView valueText11;
    public LineChart graph0;
    public LineChart graph1;
    public LineChart graph2;
    public LineChart graph3;
    public LineChart graph4;
    public LineChart graph5;
    public LineChart graph6;
    public LineChart graph7;
    public LineChart graph8;
    public LineChart graph9;
    public LineChart graph10;
    public LineChart graph11;
    public AutoResizeTextView unitText0;
    public AutoResizeTextView unitText1;
    public AutoResizeTextView unitText2;
    public AutoResizeTextView unitText3;
    public AutoResizeTextView unitText4;
    public AutoResizeTextView unitText5;
    public AutoResizeTextView unitText6;
    public AutoResizeTextView unitText7;
    public AutoResizeTextView unitText8;
    public AutoResizeTextView unitText9;
    public AutoResizeTextView unitText10;
    public AutoResizeTextView unitText11;
    public View labelPanelView0;
    public View labelPanelView1;
    public View labelPanelView2;
    public View labelPanelView3;
    public View labelPanelView4;
    public View labelPanelView5;
    public View labelPanelView6;
    public View labelPanelView7;
    public View labelPanelView8;
    public View labelPanelView9;
    public View labelPanelView10;
    public View labelPanelView11;
    public AutoResizeTextView captionText0;
    public AutoResizeTextView captionText1;
    public AutoResizeTextView captionText2;
    public AutoResizeTextView captionText3;
    public AutoResizeTextView captionText4;
    public AutoResizeTextView captionText5;
    public AutoResizeTextView captionText6;
    public AutoResizeTextView captionText7;
    public AutoResizeTextView captionText8;
    public AutoResizeTextView captionText9;
    public AutoResizeTextView captionText10;
    public AutoResizeTextView captionText11;
    public AutoResizeTextView footerText0;
    public AutoResizeTextView footerText1;
    public AutoResizeTextView footerText2;
    public AutoResizeTextView footerText3;
    public AutoResizeTextView footerText4;
    public AutoResizeTextView footerText5;
    public AutoResizeTextView footerText6;
    public AutoResizeTextView footerText7;
    public AutoResizeTextView footerText8;
    public AutoResizeTextView footerText9;
    public AutoResizeTextView footerText10;
    public AutoResizeTextView footerText11;
    public ImageView logIcon;
    public SharedPreferences preferences;
    /**
     * Given to every newly created graph data set. primaryLineColor is used for index 0 and
     * secondaryLineColor for index 1.
     */
    public int defaultLineColor;
    public int primaryLineColor;
    public int secondaryLineColor;

    @Override
    public final void attachBaseContext(Context newBase) {
        Configuration configuration = newBase.getResources().getConfiguration();
        String fontSize = PreferenceManager.getDefaultSharedPreferences(newBase.getApplicationContext()).getString("font_scale", "1.0f");
        // Float.parseFloat accepts the trailing "f" in the default "1.0f". An empty or non-numeric
        // stored value throws NumberFormatException and stops the context from being attached.
        configuration.fontScale = Float.parseFloat(fontSize);
        // The scaled configuration is applied before super.attachBaseContext, so every resource
        // the screen later loads already sees the chosen font scale.
        Context context = newBase.createConfigurationContext(configuration);
        super.attachBaseContext(new ConfigContextWrapper(context));
    }

    // Keep the base context's configuration, only carrying over the requested uiMode
    @Override
    public final void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            // setTo overwrites every field, so uiMode has to be read before it or the requested
            // value would be lost.
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    public final void handleDisconnection() {
        setState(16);
        int speedRaw = vehicleSpeed;
        // Only speeds 20 to 69 inclusive add state 30. For example 19 and 70 do not.
        if (speedRaw > 19 && speedRaw < 70) {
            setState(30);
        }
        enterStateStopped();
        // The status message and handleDisconnected run only in Bluetooth mode. enterStateStopped
        // runs for both adapter types.
        if (bluetoothMode) {
            sendStatus("disconnected");
            handleDisconnected();
        }
    }

    public final void enableBluetoothAndConnect() {
        BluetoothAdapter adapter = bluetoothAdapter;
        if (adapter == null) {
            return;
        }
        if (adapter.isEnabled()) {
            startConnection();
            return;
        }
        setState(11);
        // From Android 13 apps cannot switch Bluetooth on themselves, so the system dialog is
        // shown instead. Its answer comes back under request code 104.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 104);
            return;
        }
        // enable() returns before the radio is on, so the connection is left to
        // bluetoothCheckTask, posted 300 ms later.
        bluetoothAdapter.enable();
        bluetoothHandler.postDelayed(bluetoothCheckTask, 300L);
    }

    public final void enableWifiAndConnect() {
        if (wifiManager.isWifiEnabled()) {
            startConnection();
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            wifiManager.setWifiEnabled(true);
            // setWifiEnabled returns before Wi-Fi is up, so the connection is left to
            // wifiCheckTask, run 300 ms later.
            wifiHandler.postDelayed(wifiCheckTask, 300L);
        } else {
            startActivityForResult(new Intent(Settings.Panel.ACTION_WIFI), 102);
        }
    }

    // Map a slot key ("0".."11") to its view; unknown keys fall back to slot 0

    public final View getValuePanelView(String key) {
        // A null key throws NullPointerException, since a String switch calls hashCode. The other
        // slot getters below follow the same mapping and the same fallback.
        switch (key) {
            case "0": return valuePanelView0;
            case "1": return valuePanelView1;
            case "2": return valuePanelView2;
            case "3": return valuePanelView3;
            case "4": return valuePanelView4;
            case "5": return valuePanelView5;
            case "6": return valuePanelView6;
            case "7": return valuePanelView7;
            case "8": return valuePanelView8;
            case "9": return valuePanelView9;
            case "10": return valuePanelView10;
            case "11": return valuePanelView11;
            default: return valuePanelView0;
        }
    }

    public final View getLabelPanelView(String key) {
        switch (key) {
            case "0": return labelPanelView0;
            case "1": return labelPanelView1;
            case "2": return labelPanelView2;
            case "3": return labelPanelView3;
            case "4": return labelPanelView4;
            case "5": return labelPanelView5;
            case "6": return labelPanelView6;
            case "7": return labelPanelView7;
            case "8": return labelPanelView8;
            case "9": return labelPanelView9;
            case "10": return labelPanelView10;
            case "11": return labelPanelView11;
            default: return labelPanelView0;
        }
    }

    public final AutoResizeTextView getValueText(String key) {
        switch (key) {
            case "0": return valueText0;
            case "1": return valueText1;
            case "2": return valueText2;
            case "3": return valueText3;
            case "4": return valueText4;
            case "5": return valueText5;
            case "6": return valueText6;
            case "7": return valueText7;
            case "8": return valueText8;
            case "9": return valueText9;
            case "10": return valueText10;
            case "11": return valueText11;
            default: return valueText0;
        }
    }

    public final AutoResizeTextView getFooterText(String key) {
        switch (key) {
            case "0": return footerText0;
            case "1": return footerText1;
            case "2": return footerText2;
            case "3": return footerText3;
            case "4": return footerText4;
            case "5": return footerText5;
            case "6": return footerText6;
            case "7": return footerText7;
            case "8": return footerText8;
            case "9": return footerText9;
            case "10": return footerText10;
            case "11": return footerText11;
            default: return footerText0;
        }
    }

    public final AutoResizeTextView getUnitText(String key) {
        switch (key) {
            case "0": return unitText0;
            case "1": return unitText1;
            case "2": return unitText2;
            case "3": return unitText3;
            case "4": return unitText4;
            case "5": return unitText5;
            case "6": return unitText6;
            case "7": return unitText7;
            case "8": return unitText8;
            case "9": return unitText9;
            case "10": return unitText10;
            case "11": return unitText11;
            default: return unitText0;
        }
    }

    public final LineChart getGraph(String key) {
        switch (key) {
            case "0": return graph0;
            case "1": return graph1;
            case "2": return graph2;
            case "3": return graph3;
            case "4": return graph4;
            case "5": return graph5;
            case "6": return graph6;
            case "7": return graph7;
            case "8": return graph8;
            case "9": return graph9;
            case "10": return graph10;
            case "11": return graph11;
            default: return graph0;
        }
    }

    public final AutoResizeTextView getCaptionText(String key) {
        switch (key) {
            case "0": return captionText0;
            case "1": return captionText1;
            case "2": return captionText2;
            case "3": return captionText3;
            case "4": return captionText4;
            case "5": return captionText5;
            case "6": return captionText6;
            case "7": return captionText7;
            case "8": return captionText8;
            case "9": return captionText9;
            case "10": return captionText10;
            case "11": return captionText11;
            default: return captionText0;
        }
    }

    /**
     * Adds one reading to a chart's data set, creating the set on first use. A chart with no data
     * is left untouched. A non-numeric rawVal throws NumberFormatException before anything
     * changes.
     */
    public final void appendGraphValue(String rawVal, LineChart chart, int dataSetIndex) {
        float value = Float.parseFloat(rawVal);
        m0.b_2 data = (m0.d_2) chart.getData();
        u0.g viewPortHandler = chart.r;

        if (data != null) {
            ArrayList dataSets = data.i;
            m0.e_2 dataSet = (m0.e_2) data.c(dataSetIndex);

            if (dataSet == null) {
                // Create the data set on its first value
                String label = "Lista" + dataSetIndex;
                dataSet = new m0.e_2();
                dataSet.a = null;
                dataSet.b = null;
                dataSet.c = "DataSet";
                dataSet.d = 1;
                dataSet.e = true;
                dataSet.g = 3;
                dataSet.h = Float.NaN;
                dataSet.i = Float.NaN;
                dataSet.j = true;
                dataSet.k = true;
                dataSet.l = new u0.c(0);
                dataSet.m = 17.0f;
                dataSet.n = true;

                dataSet.a = new ArrayList<>();
                ArrayList valueColors = new ArrayList<>();
                dataSet.b = valueColors;
                dataSet.a.add(Integer.valueOf(Color.rgb(140, 234, 255)));
                valueColors.add(Integer.valueOf(Color.BLACK));

                dataSet.c = label;

                // These start at opposite extremes (-Float.MAX_VALUE against Float.MAX_VALUE), so
                // the first entry's x and y replace both ends when compared further down.
                dataSet.p = -3.4028235E+38F;
                dataSet.q = Float.MAX_VALUE;
                dataSet.r = -3.4028235E+38F;
                dataSet.s = Float.MAX_VALUE;
                dataSet.o = null;
                dataSet.o = new ArrayList<>();
                dataSet.a();
                dataSet.t = Color.rgb(255, 187, 115);
                dataSet.u = true;
                dataSet.v = true;
                dataSet.w = 0.5f;
                dataSet.w = u0.f_2.c(0.5F);
                dataSet.x = Color.rgb(140, 234, 255);
                dataSet.y = 85;
                dataSet.z = 2.5f;
                dataSet.A = false;
                dataSet.B = 1;
                dataSet.C = null;
                dataSet.D = -1;
                dataSet.E = 8F;
                dataSet.F = 4F;
                dataSet.G = 0.2f;
                dataSet.H = new D.n_2(18);
                dataSet.I = true;
                dataSet.J = true;

                ArrayList colorList = new ArrayList<>();
                dataSet.C = colorList;
                colorList.clear();
                colorList.add(Integer.valueOf(Color.rgb(140, 234, 255)));
                dataSet.A = true;
                dataSet.d = 1;
                dataSet.x = defaultLineColor;
                // Index 0 takes primaryLineColor and index 1 secondaryLineColor. Any other index
                // keeps rgb(140, 234, 255) from above.
                if (dataSetIndex == 0) {
                    int lineColor = primaryLineColor;
                    if (dataSet.a == null) {
                        dataSet.a = new ArrayList<>();
                    }
                    dataSet.a.clear();
                    dataSet.a.add(Integer.valueOf(lineColor));
                } else if (dataSetIndex == 1) {
                    int lineColor = secondaryLineColor;
                    if (dataSet.a == null) {
                        dataSet.a = new ArrayList<>();
                    }
                    dataSet.a.clear();
                    dataSet.a.add(Integer.valueOf(lineColor));
                }
                dataSet.y = 60;
                dataSet.j = false;
                dataSet.I = false;

                data.b(dataSet);
                dataSets.add(dataSet);
            }

            List values = dataSet.o;
            // Once 101 points are held, drop the oldest and shift the rest one step left
            if (values.size() == 101) {
                if (values.size() > 0) {
                    m0.c first = dataSet.c(0);
                    if (first != null && values.remove(first)) {
                        dataSet.a();
                    }
                }
                // Worked case: 101 points sit at x 0..100. The one at x 0 is removed and the
                // remaining 100 shift to x 0..99, so the new point lands at x 100 and the count is
                // back to 101.
                for (int i2 = 0; i2 < values.size(); ++i2) {
                    dataSet.c(i2).c -= 1.0f;
                }
            }

            // x equals the current point count, so points always sit at consecutive whole numbers
            // starting from 0.
            float xVal = (float) values.size();

            m0.c entry = new m0.c();
            entry.b = null;
            entry.a = value;
            entry.c = xVal;

            if (dataSets.size() > dataSetIndex && dataSetIndex >= 0) {
                q0.a_2 set = (q0.a_2) dataSets.get(dataSetIndex);
                m0.e_2 set2 = (m0.e_2) set;
                List setValues = set2.o;
                if (setValues == null) {
                    setValues = new ArrayList<>();
                }

                float entryX = entry.c;
                if (entryX < set2.s) {
                    set2.s = entryX;
                }
                if (entryX > set2.r) {
                    set2.r = entryX;
                }
                float entryY = entry.a;
                if (entryY < set2.q) {
                    set2.q = entryY;
                }
                if (entryY > set2.p) {
                    set2.p = entryY;
                }

                if (setValues.add(entry)) {
                    int dependency = set2.d;
                    float y = entry.a;
                    if (data.a < y) {
                        data.a = y;
                    }
                    if (data.b > y) {
                        data.b = y;
                    }

                    float x = entry.c;
                    if (data.c < x) {
                        data.c = x;
                    }
                    if (data.d > x) {
                        data.d = x;
                    }

                    // A data set whose dependency is 1 widens one pair of data-level y bounds. Any
                    // other value widens the other pair.
                    if (dependency == 1) {
                        if (data.e < y) {
                            data.e = y;
                        }
                        if (data.f > y) {
                            data.f = y;
                        }
                    } else {
                        if (data.g < y) {
                            data.g = y;
                        }
                        if (data.h > y) {
                            data.h = y;
                        }
                    }
                }
            }

            data.a();
            chart.d();

            // Move the view to the latest position, now or once the chart has a size
            float position = data.d();
            A1 transformer = chart.W;
            r0.b_2 moveJob = (r0.a_2) r0.a_2.g.b();
            moveJob.c = viewPortHandler;
            moveJob.d = position;
            moveJob.e = transformer;
            moveJob.f = chart;
            // The move runs at once only when the viewport has both dimensions above zero.
            // Otherwise it is queued on the chart to run once a size is known.
            if (viewPortHandler.d > 0.0F && viewPortHandler.c > 0.0F) {
                chart.post(moveJob);
            } else {
                chart.A.add(moveJob);
            }

            // Reset scale and translation of the chart matrix
            Matrix matrix = chart.e0;
            viewPortHandler.g = 1.0F;
            viewPortHandler.e = 1.0F;
            matrix.set(viewPortHandler.a);
            float[] matrixValues = viewPortHandler.n;
            // Android Matrix indices 2 and 5 are the x and y translation and 0 and 4 the x and y
            // scale, so every new value undoes any zoom or pan. Skew and perspective entries keep
            // what getValues read back. Clearing the array first has no effect, because getValues
            // overwrites all nine entries.
            for (int i2 = 0; i2 < 9; i2++) {
                matrixValues[i2] = 0.0F;
            }
            matrix.getValues(matrixValues);
            matrixValues[2] = 0.0F;
            matrixValues[5] = 0.0F;
            matrixValues[0] = 1.0F;
            matrixValues[4] = 1.0F;
            matrix.setValues(matrixValues);
            viewPortHandler.e(matrix, chart, false);
            chart.a();
            chart.postInvalidate();
        }
    }

    /**
     * Only graphKey values "1" to "19" forward the reading, and all of them do the same thing. Any
     * other key drops it. A null graphKey throws NullPointerException, because a String switch
     * calls hashCode.
     */
    public final void dispatchGraphUpdate(String rawValue, LineChart chart, int index) {
        switch (graphKey) {
            case "1": appendGraphValue(rawValue, chart, index); break;
            case "2": appendGraphValue(rawValue, chart, index); break;
            case "3": appendGraphValue(rawValue, chart, index); break;
            case "4": appendGraphValue(rawValue, chart, index); break;
            case "5": appendGraphValue(rawValue, chart, index); break;
            case "6": appendGraphValue(rawValue, chart, index); break;
            case "7": appendGraphValue(rawValue, chart, index); break;
            case "8": appendGraphValue(rawValue, chart, index); break;
            case "9": appendGraphValue(rawValue, chart, index); break;
            case "10": appendGraphValue(rawValue, chart, index); break;
            case "11": appendGraphValue(rawValue, chart, index); break;
            case "12": appendGraphValue(rawValue, chart, index); break;
            case "13": appendGraphValue(rawValue, chart, index); break;
            case "14": appendGraphValue(rawValue, chart, index); break;
            case "15": appendGraphValue(rawValue, chart, index); break;
            case "16": appendGraphValue(rawValue, chart, index); break;
            case "17": appendGraphValue(rawValue, chart, index); break;
            case "18": appendGraphValue(rawValue, chart, index); break;
            case "19": appendGraphValue(rawValue, chart, index); break;
            default: return;
        }
    }

    /**
     * Reads every setting into fields. The static ones (orientationName, appTheme, dataLanguage)
     * are shared by all instances.
     */
    public final void loadPreferences() {

        viewExtraData = preferences.getBoolean("view_extra_data", true);
        autoConnectOnStart = preferences.getBoolean("autoconnect_on_start", false);
        autoStartCommunication = preferences.getBoolean("autostart_communication", true);
        autoDisableBluetoothWifi = preferences.getBoolean("auto_disable_bluetooth_wifi", true);
        fastReading = preferences.getBoolean("fast_reading", false);
        // Stored as a string and parsed here. A non-numeric value throws NumberFormatException and
        // the remaining preferences are not read.
        engineSelection = Integer.parseInt(preferences.getString("engine_custom_select", "99"));
        fieldRegenOverride  = preferences.getString("field_regen_override", "");
        // getInt throws ClassCastException if this key was saved as another type.
        customSoundNotification = preferences.getInt("custom_sound_notification", 0);
        additionalData = Integer.parseInt((preferences.getString("additional_data", "2")));
        chargeRatingRef = preferences.getString("charge_rating_ref", "Distance");
        writeLog = preferences.getBoolean("write_log", false);
        logType = preferences.getString("log_type", "");
        prepareLogFiles();
        logSizeWarning = preferences.getString("log_size_warning", "10000");
        // An empty warning size means a limit of 0, the plain log icon and the "log" folder. Any
        // other text must parse as an int.
        if (logSizeWarning.equals("")) {
            logSizeLimit = 0;
            logIcon.setImageResource(R.drawable.log);
            logFolder = "log";
        } else {
            logSizeLimit = Integer.parseInt(logSizeWarning);
        }
        adapterConnectionType = preferences.getString("adapter_connection_type", "");
        // The match is case-sensitive: only exactly "WIFI" turns the indicator on.
        if (adapterConnectionType.equals("WIFI")) {
            setIndicatorState(true);
        } else {
            setIndicatorState(false);
        }

        // This block and the next two read doubleValues as it stood before this call, because the
        // stored value is only loaded further down. It must already be non-null, or unboxing
        // throws NullPointerException.
        if (doubleValues) {
            fallbackNames = LabelArrays.doubleLabels;
        } else {
            fallbackNames = LabelArrays.singleLabels;
        }

        if (doubleValues) {
            fallbackLabels = LabelArrays.doubleLabels;
        } else {
            fallbackLabels = LabelArrays.singleLabels;
        }

        if (doubleValues) {
            fallbackValues = LabelArrays.doubleValueLabels;
        } else {
            fallbackValues = LabelArrays.singleValueLabels;
        }
        loadObdAssets();
        bluetoothMac = preferences.getString("bluetooth_mac", "--");
        orientationName = preferences.getString("screen_orientation", "Portrait");
        appTheme = preferences.getString("app_theme", "Blue");
        dataLanguage = preferences.getString("dpf_data_language", "English");
        distanceUnit = preferences.getString("distance_unit", "km");
        tempUnit = preferences.getString("temp_unit", "°C");
        soundsEnabled = preferences.getBoolean("sounds", true);
        soundStyle = preferences.getString("sound_style", "2");
        floatMode = preferences.getBoolean("float_mode", false);
        doubleValues = preferences.getBoolean("double_values", false);
        // Only fallbackNames is switched to the freshly loaded doubleValues. fallbackLabels and
        // fallbackValues keep the choice made above until the next call, and loadObdAssets has
        // already run with them.
        if (doubleValues) {
            fallbackNames = LabelArrays.doubleLabels;
        } else {
            fallbackNames = LabelArrays.singleLabels;
        }
        graphs = preferences.getBoolean("graphs", true);
        androidAutoTemplate = preferences.getString("android_auto_template", "2");
        block3Dp1Enabled = preferences.getBoolean("mBlock3dp1Enabled", true);
        block4Dp1Enabled = preferences.getBoolean("mBlock4dp1Enabled", true);
        block5Dp1Enabled = preferences.getBoolean("mBlock5dp1Enabled", true);
        block6Dp1Enabled = preferences.getBoolean("mBlock6dp1Enabled", true);
        block7Dp1Enabled = preferences.getBoolean("mBlock7dp1Enabled", true);
        block8Dp1Enabled = preferences.getBoolean("mBlock8dp1Enabled", true);
        block9Dp1Enabled = preferences.getBoolean("mBlock9dp1Enabled", true);
        block10Dp1Enabled = preferences.getBoolean("mBlock10dp1Enabled", true);
        block11Dp1Enabled = preferences.getBoolean("mBlock11dp1Enabled", true);

        block1Dp2Enabled = preferences.getBoolean("mBlock1dp2Enabled", true);
        block2Dp2Enabled = preferences.getBoolean("mBlock2dp2Enabled", true);
        block3Dp2Enabled = preferences.getBoolean("mBlock3dp2Enabled", true);
        block4Dp2Enabled = preferences.getBoolean("mBlock4dp2Enabled", true);
        block5Dp2Enabled = preferences.getBoolean("mBlock5dp2Enabled", true);
        block6Dp2Enabled = preferences.getBoolean("mBlock6dp2Enabled", true);
        block7Dp2Enabled = preferences.getBoolean("mBlock7dp2Enabled", true);
        block8Dp2Enabled = preferences.getBoolean("mBlock8dp2Enabled", true);
        block9Dp2Enabled = preferences.getBoolean("mBlock9dp2Enabled", true);
        block10Dp2Enabled = preferences.getBoolean("mBlock10dp2Enabled", true);
        block11Dp2Enabled = preferences.getBoolean("mBlock11dp2Enabled", true);
    }

}
