package com.zendeno.obd;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import actions.PostedAction;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import files.LogFileHandle;
import storage.FileSizeReader;
import app.obd.listeners.DelayedTask;
import ui.TextUtil;

import java.io.File;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;

public class Main extends AppCompatActivity {

    public static Boolean logFileData;
    public static Boolean bluetoothPermissionGranted;
    public static Boolean wifiMode;
    public static boolean keepScreenOn;
    public int readingCount;
    public BigDecimal capacityLitres;
    public WifiManager wifiManager;
    public Button actionButton;
    public Boolean autoConnect;
    public Boolean enabled;
    public int vehicleSpeed;
    public String inputText;
    public String statusText;
    public String vehicleInfo;
    public String engineName;
    public String lastResponse;
    public String lastCommand;
    public String versionName;
    public String deviceAddress;
    public String deviceName;
    public String protocolName;
    public String unitLabel;
    public String logFileName;
    public BigDecimal averageValue;
    public BigDecimal baseDistance;
    public BigDecimal floorLevel;
    public BigDecimal filterLoadMid;
    public BigDecimal filterLoadLow;
    public BigDecimal peakValue;
    public boolean autoScroll2;
    public long startTime;
    public boolean connected;
    public String burnStatus;
    public String dataSource;
    public String currentStatus;
    public String cachePath;
    public String lastLine;
    public String mode;
    public String pendingText;
    public String commandText;
    public String responseText;
    public String errorText;
    public String headerText;
    public String footerLabel;
    public final StringBuilder eventLog;
    public int delayFactor;
    public boolean dirty;
    public boolean autoStart;
    public boolean stopRequested;
    public boolean warningShown;
    public boolean hasTarget;
    public long elapsedMillis;
    public BigDecimal baseDistance2;
    public String extraInfo;
    public Boolean isRegistered;
    public String burnState;
    public String logFolder;
    public boolean isRecording2;
    public final String priceSeriesRaw;
    public final String openSeriesRaw;
    public final String tableC;
    public final String deltaSeriesRaw;
    public final String highSeriesRaw;
    public final String lowSeriesRaw;
    public final String closeSeriesRaw;
    public final String sentimentSeriesRaw;
    public final String rateSeriesRaw;
    public final String spreadSeriesRaw;
    public final String volumeSeriesRaw;
    public final String countSeriesRaw;
    public final String idSeriesRaw;
    public int columnIndex;
    public String fieldRegenOverride2;
    public int logSizeLimit;
    public final Handler serialHandler;
    public final DelayedTask pollTask;
    public final Handler uiHandler;
    public final DelayedTask refreshTask;
    public TextView labelDpfTemp;
    public TextView footerText;
    public TextView changeView;
    public TextView levelView;
    public AutoResizeTextView primaryDisplay;
    public AutoResizeTextView connectionStatus2;
    public ImageView indicatorLeft;
    public ImageView backgroundView;
    public ImageView headerBar;
    public ImageView footerBar;
    public ImageView connectIcon;
    public ImageView logIcon;
    public GradientDrawable indicatorDrawable;
    public ObjectAnimator pulseAnimator;
    public int burningColor;
    public int activeColor;
    public int colorActive;
    public int colorDone;
    public int colorWarm;
    public int colorInactive;
    public float animationSpeed;

    /**
     * Returns "" if the reply is shorter than 34 hex digits, contains the marker string, lacks
     * "ZZZ", or has fewer than 4 characters after the first "ZZZ". Otherwise the year comes from
     * the 4th character after that "ZZZ".
     */
    public static String decodeModelYear(String response) {
        if (response.length() < 34 || response.contains("52304D2D5245")) return "";
        String decodedVin = hexToText(response);
        if (!decodedVin.contains("ZZZ")) return "";
        // The -1 limit keeps trailing empty parts. Index 1 is the text between the first and
        // second "ZZZ", or up to the end.
        String data = decodedVin.split("ZZZ", -1)[1];
        if (data.length() < 4) return "";
        // hexToText uppercases, so only uppercase codes reach here. Any character not listed, such
        // as "0", "I" or "O", gives "?".
        switch (String.valueOf(data.charAt(3))) {
            case "1": return "2001";
            case "2": return "2002";
            case "3": return "2003";
            case "4": return "2004";
            case "5": return "2005";
            case "6": return "2006";
            case "7": return "2007";
            case "8": return "2008";
            case "9": return "2009";
            case "A": return "2010";
            case "B": return "2011";
            case "C": return "2012";
            case "D": return "2013";
            case "E": return "2014";
            case "F": return "2015";
            case "G": return "2016";
            case "H": return "2017";
            case "J": return "2018";
            case "K": return "2019";
            case "L": return "2020";
            case "M": return "2021";
            case "N": return "2022";
            case "P": return "2023";
            case "Q": return "2024";
            case "R": return "2025";
            case "S": return "2026";
            case "T": return "2027";
            case "U": return "2028";
            default: return "?";
        }
    }

    /**
     * Use the applicationInfo to find if the device is in debuggable mode
     */
    public static boolean isDebuggable(Context c) {
        return (0 != (c.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }

    /**
     * Any one matching build property is enough to report an emulator.
     */
    public static boolean isEmulator() {
        boolean result = Build.FINGERPRINT.startsWith("generic");
        result |= Build.FINGERPRINT.startsWith("unknown");
        result |= Build.MODEL.contains("google_sdk");
        result |= Build.MODEL.contains("Emulator");
        result |= Build.MODEL.contains("Android SDK built for x86");
        result |= Build.MANUFACTURER.contains("Genymotion");
        result |= (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
        result |= "google_sdk".equals(Build.PRODUCT);
        return result;
    }

    public static void configureChart(LineChart chart) {
        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.getAxisLeft().a = false;
        chart.getAxisLeft().s = false;
        chart.getAxisRight().a = false;
        chart.getXAxis().a = false;
        chart.getXAxis().v = true;
        chart.getXAxis().y = 0f;
        // z is recomputed after each change to y and x so it matches |x - y|. With y = 0 and then
        // x = 100, it ends at 100.
        chart.getXAxis().z = Math.abs(chart.getXAxis().x - chart.getXAxis().y);
        chart.getXAxis().w = true;
        chart.getXAxis().x = 100f;
        chart.getXAxis().z = Math.abs(chart.getXAxis().x - chart.getXAxis().y);
        chart.getXAxis().o = 1;
        chart.getXAxis().p = true;
        chart.getXAxis().s = false;
        chart.setNoDataText(""); //No data text.
        chart.setDrawBorders(false);
        chart.f0 = true;
        // post queues the action on the chart's message queue, so it runs after this method
        // returns rather than at once.
        chart.post(new PostedAction(7, chart));
        chart.getDescription().a = false;
        chart.getLegend().a = false; //Legend
        // show at most 100 data points
        chart.setVisibleXRangeMaximum(100);
        // empty data with unset min/max bounds
        LineData data = new LineData();
        // -3.4028235E38f is the same value as -Float.MAX_VALUE, so each pair starts at the two
        // extremes of the float range.
        data.a = -3.4028235E38f;
        data.b = Float.MAX_VALUE;
        data.c = -3.4028235E38f;
        data.d = Float.MAX_VALUE;
        data.e = -3.4028235E38f;
        data.f = Float.MAX_VALUE;
        data.g = -3.4028235E38f;
        data.h = Float.MAX_VALUE;
        data.i = new ArrayList<>();
        chart.setData(data);
    }

    public static String splitField(String inputField, final int actualColumn) {
        final String displayText;
        if (inputField == null || inputField.isEmpty()) {
            displayText = "NULL";
        } else {
            // String.split drops trailing empty fields, so "a;b;;" has two fields and column 2
            // gives "NULL". "x; y ;z" with column 1 gives "y".
            String[] sepTabInputField = inputField.split(";");
            if (actualColumn >= 0 && actualColumn < sepTabInputField.length) {
                displayText = sepTabInputField[actualColumn].trim();
            } else {
                displayText = "NULL";
            }
        }
        return displayText;
    }

    public static String hexToText(final String str) {
        StringBuilder output = new StringBuilder();
        char[] chars = str.toCharArray();

        // Stops at length - 1, so an odd trailing digit is ignored. For example, "41424" gives
        // "AB" and "20616220" gives "AB" after uppercasing and trimming.
        for (int i = 0; i < chars.length - 1; i += 2) {
            int res = (16 * Character.digit(chars[i], 16)) +
                    Character.digit(chars[i + 1], 16);
            output.append((char) res);
        }

        return output.toString().toUpperCase().trim();
    }

    /**
     * Empty input and a lone "-" are false. A single leading '-' is allowed, so "-1F" is true and
     * "1-F" is false; both cases of a-f count as digits.
     */
    public static boolean isHexString(String value) {
        boolean result = false;
        if (!value.isEmpty()) {
            result = true;
            for (int i = 0; i < value.length(); i++) {
                if (i == 0 && value.charAt(i) == '-') {
                    if (value.length() == 1) {
                        result = false;
                        break;
                    } else {
                        continue;
                    }
                }
                int d = Character.digit(value.charAt(i), 16);
                if (d < 0) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    public static BigInteger parseSignedHex(String hexString, String OBDSettingsType) {
        // Uppercasing lets a lowercase leading digit such as "f" pass the sign check.
        hexString = hexString.toUpperCase();
        if (hexString.startsWith("8") || hexString.startsWith("9") || hexString.startsWith("A") || hexString.startsWith("B") || hexString.startsWith("C") || hexString.startsWith("D") || hexString.startsWith("E") || hexString.startsWith("F")) {
            if (OBDSettingsType.equals("1")) {
                // This is two's complement over the string's own width, 4 bits per digit. "FF"
                // gives 255 - 256 = -1, and "8000" gives 32768 - 65536 = -32768. Any type other
                // than "1", or a first digit below 8, is read as unsigned.
                return new BigInteger(hexString, 16).subtract(BigInteger.ONE.shiftLeft(hexString.length() * 4));
            }
        }
        return new BigInteger(hexString, 16);
    }

    /**
     * currentStatus must be non-null, since a switch on a null String throws NullPointerException.
     * Unknown codes give "0"; known codes take column columnIndex of the matching series.
     */
    public static String lookupByCode(Main main) {
        String status;
        switch (main.currentStatus) {
            case "323232363039": {
                status = splitField(main.priceSeriesRaw, main.columnIndex);
                break;
            }
            case "323231304639": {
                status = splitField(main.sentimentSeriesRaw, main.columnIndex);
                break;
            }
            case "323231314232": {
                status = splitField(main.closeSeriesRaw, main.columnIndex);
                break;
            }
            case "323231344635": {
                status = splitField(main.countSeriesRaw, main.columnIndex);
                break;
            }
            case "323231363342": {
                status = splitField(main.spreadSeriesRaw, main.columnIndex);
                break;
            }
            case "323231363744": {
                status = splitField(main.volumeSeriesRaw, main.columnIndex);
                break;
            }
            case "323231364139": {
                status = splitField(main.idSeriesRaw, main.columnIndex);
                break;
            }
            case "323231374634": {
                status = splitField(main.lowSeriesRaw, main.columnIndex);
                break;
            }
            case "323231414241": {
                status = splitField(main.tableC, main.columnIndex);
                break;
            }
            case "323231414244": {
                status = splitField(main.highSeriesRaw, main.columnIndex);
                break;
            }
            case "323231414245": {
                status = splitField(main.rateSeriesRaw, main.columnIndex);
                break;
            }
            case "323231414330": {
                status = splitField(main.openSeriesRaw, main.columnIndex);
                break;
            }
            case "323231414333": {
                status = splitField(main.deltaSeriesRaw, main.columnIndex);
                break;
            }
            default: {
                status = "0";
            }
        }
        return status;
    }

    public final void requestBluetoothPermission(final boolean requestPermissions) {
        // Only Android 12 (API 31) and later need BLUETOOTH_CONNECT at runtime, so earlier
        // versions treat it as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                bluetoothPermissionGranted = false;
                // The request codes differ only so the permission result can be told apart: 196
                // when requestPermissions is true, 194 otherwise. Both ask for the same
                // permission.
                if (requestPermissions) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.BLUETOOTH_CONNECT},
                            196);
                } else {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.BLUETOOTH_CONNECT},
                            194);
                }
            } else {
                bluetoothPermissionGranted = true;
            }
        } else {
            bluetoothPermissionGranted = true;
        }
    }

    /**
     * Runs under this activity's monitor, so the buffers and state changed here cannot interleave
     * with other code synchronized on the same Main.
     */
    public static void onSerialData(Main main, String data) {
        synchronized (main) {
            System.currentTimeMillis();
            if (main.connected) {
                main.elapsedMillis = System.currentTimeMillis();
                if (main.burnStatus == null) {
                    main.burnStatus = "";
                }
                // burnStatus keeps the raw text used to spot the end of a frame, while dataSource
                // keeps the normalized text handed on for processing.
                main.burnStatus += data;
                main.dataSource = main.dataSource + data;
                main.dataSource = main.normalizeFrame(main.dataSource);
                Boolean frameComplete = false;
                // A frame ends at a trailing '>' prompt or at a double carriage return. While
                // currentStatus starts with "4154" only '>' counts, so a reply holding "\r\r"
                // part-way is not cut short.
                if (!main.currentStatus.startsWith("4154")) {
                    if (main.burnStatus.endsWith(">")) {
                        frameComplete = true;
                    } else if (main.burnStatus.endsWith("\r\r")) {
                        frameComplete = true;
                    }
                } else if (main.burnStatus.endsWith(">")) {
                    frameComplete = true;
                }
                if (frameComplete) {
                    String status2 = main.dataSource;
                    main.dataSource = "";
                    main.autoScroll2 = false;
                    // CR and LF are escaped so each frame stays on one line of extraInfo. Modes
                    // other than "dummy", "at" and "static" add nothing.
                    String escaped = main.burnStatus.replace("\r", "\\r").replace("\n", "\\n");
                    if (main.mode.equals("dummy")) {
                        main.extraInfo += "\r\n" + main.cachePath + "G1H" + escaped + "X";
                    } else if (main.mode.equals("at")) {
                        main.extraInfo += "\r\n" + main.cachePath + "I2L" + escaped + "Y";
                    } else if (main.mode.equals("static")) {
                        main.extraInfo += "\r\n" + main.cachePath + "M3N" + escaped + "Z";
                    }
                    // An empty normalized frame leaves the raw buffer and the pending poll in
                    // place, so the next chunk is appended to the same frame.
                    if (!status2.equals("")) {
                        main.serialHandler.removeCallbacks(main.pollTask);
                        main.burnStatus = "";
                    }
                    // This one status text goes to handleStatus; every other non-empty frame goes
                    // to processFrame.
                    if (status2.equals("ETNEDNEP")) {
                        main.handleStatus(status2, false);
                    } else if (!status2.equals("")) {
                        main.processFrame(status2);
                    }
                }
            } else {
                // While disconnected, incoming data is dropped rather than buffered, so a late
                // reply is not joined to a later frame.
                if (main.burnStatus != null) {
                    main.burnStatus = "";
                }
                main.autoScroll2 = false;
            }
        }
    }

    /**
     * Returns 0 when the setting is absent; 0 means animations are off.
     */
    public final float animatorDurationScale() {
        return Settings.Global.getFloat(getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 0f);
    }

    /**
     * Both buttons stay disabled, and connected is false.
     */
    public final void enterStateIdle() {
        setConnectionState(12);
        // A zero scale would make 300 / animationSpeed infinite, so a static background replaces
        // the pulse. A scale of 0.5 gives 600 ms and 2 gives 150 ms.
        if (animationSpeed != 0) {
            // A pulse that is already running is left alone, so repeated calls do not restart it.
            if (pulseAnimator != null && !pulseAnimator.isRunning()) {
                pulseAnimator.setDuration((long) (300 / animationSpeed));
                pulseAnimator.start();
            }
        } else {
            backgroundView.setBackgroundColor(colorWarm);
        }
        headerBar.setBackgroundColor(activeColor);
        TextUtil.setText(this, R.string.button_disconnect, connectionStatus2);
        setButtonEnabled(connectionStatus2, false);
        footerBar.setBackgroundColor(activeColor);
        indicatorDrawable.setColor(activeColor);
        updateFilterIndicators("Normal0", burnState, true);
        indicatorLeft.setVisibility(View.INVISIBLE);
        connectIcon.setVisibility(View.INVISIBLE);
        actionButton.setClickable(false);
        keepScreenOn = false;
        TextUtil.setText(this, R.string.button_connect, primaryDisplay);
        setButtonEnabled(primaryDisplay, false);
        uiHandler.removeCallbacks(refreshTask);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        connected = false;
    }

    /**
     * Like the stopped state, this clears views, the event log and readings. It also shows
     * burningColor and logs a warning.
     */
    public final void enterStateWarning() {
        setConnectionState(1);
        if (pulseAnimator != null && pulseAnimator.isRunning()) {
            pulseAnimator.cancel();
        }
        backgroundView.setBackgroundColor(burningColor);
        headerBar.setBackgroundColor(activeColor);
        TextUtil.setText(this, R.string.button_disconnect, connectionStatus2);
        setButtonEnabled(connectionStatus2, false);
        footerBar.setBackgroundColor(activeColor);
        indicatorDrawable.setColor(activeColor);
        updateFilterIndicators("Normal0", burnState, true);
        indicatorLeft.setVisibility(View.INVISIBLE);
        connectIcon.setVisibility(View.INVISIBLE);
        actionButton.setClickable(false);
        keepScreenOn = false;
        TextUtil.setText(this, R.string.button_connect, primaryDisplay);
        setButtonEnabled(primaryDisplay, true);
        uiHandler.removeCallbacks(refreshTask);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        resetViews();
        connected = false;
        //clear event list
        eventLog.setLength(0);
        // baseDistance2 is reset to -1 here and in enterStateStopped, the two states that clear
        // the event log.
        baseDistance2 = new BigDecimal(-1);
        labelDpfTemp.setText("");
        changeView.setText("");
        logWarning("warning");
    }

    public final void enterStateRunning() {
        setConnectionState(13);
        if (pulseAnimator != null && pulseAnimator.isRunning()) {
            pulseAnimator.cancel();
        }
        backgroundView.setBackgroundColor(colorActive);
        headerBar.setBackgroundColor(colorWarm);
        TextUtil.setText(this, R.string.button_disconnect, connectionStatus2);
        setButtonEnabled(connectionStatus2, false);
        footerBar.setBackgroundColor(activeColor);
        indicatorDrawable.setColor(activeColor);
        updateFilterIndicators("Normal0", burnState, true);
        indicatorLeft.setVisibility(View.INVISIBLE);
        connectIcon.setVisibility(View.INVISIBLE);
        actionButton.setClickable(false);
        keepScreenOn = false;
        TextUtil.setText(this, R.string.button_settings, primaryDisplay);
        setButtonEnabled(primaryDisplay, false);
        uiHandler.removeCallbacks(refreshTask);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // connected is set true so onSerialData accepts the replies to commands sent right after
        // this state is entered, as onButtonClick does.
        connected = true;
    }

    /**
     * The connect button is enabled again, and the footer text is cleared along with the readings.
     */
    public final void enterStateStopped() {
        setConnectionState(71);
        if (pulseAnimator != null && pulseAnimator.isRunning()) {
            pulseAnimator.cancel();
        }
        backgroundView.setBackgroundColor(activeColor);
        headerBar.setBackgroundColor(activeColor);
        TextUtil.setText(this, R.string.button_disconnect, connectionStatus2);
        setButtonEnabled(connectionStatus2, false);
        footerBar.setBackgroundColor(activeColor);
        indicatorDrawable.setColor(activeColor);
        updateFilterIndicators("Normal0", burnState, true);
        indicatorLeft.setVisibility(View.INVISIBLE);
        connectIcon.setVisibility(View.INVISIBLE);
        actionButton.setClickable(false);
        keepScreenOn = false;
        TextUtil.setText(this, R.string.button_connect, primaryDisplay);
        setButtonEnabled(primaryDisplay, true);
        uiHandler.removeCallbacks(refreshTask);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        resetViews();
        footerText.setText("");
        connected = false;
        // clear event list
        eventLog.setLength(0);
        baseDistance2 = new BigDecimal(-1);
        labelDpfTemp.setText("");
        changeView.setText("");
    }

    /**
     * This is the only state here that enables the disconnect button; connected is left false.
     */
    public final void enterStateDone() {
        setConnectionState(30);
        if (pulseAnimator != null && pulseAnimator.isRunning()) {
            pulseAnimator.cancel();
        }
        backgroundView.setBackgroundColor(colorActive);
        headerBar.setBackgroundColor(colorActive);
        TextUtil.setText(this, R.string.button_disconnect, connectionStatus2);
        setButtonEnabled(connectionStatus2, true);
        footerBar.setBackgroundColor(colorDone);
        indicatorDrawable.setColor(activeColor);
        updateFilterIndicators("Normal0", burnState, true);
        indicatorLeft.setVisibility(View.INVISIBLE);
        connectIcon.setVisibility(View.INVISIBLE);
        actionButton.setClickable(false);
        keepScreenOn = false;
        TextUtil.setText(this, R.string.button_settings, primaryDisplay);
        setButtonEnabled(primaryDisplay, true);
        uiHandler.removeCallbacks(refreshTask);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        connected = false;
    }

    /**
     * On Android 10 and later, a Wi-Fi network counts only if it also reports internet capability.
     * Earlier versions count any associated network.
     */
    public final boolean isWifiConnected() {
        if (wifiManager.isWifiEnabled()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                final ConnectivityManager connectivityManager = (ConnectivityManager) this.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

                // Check if connectivityManager is not null
                if (connectivityManager != null) {
                    final Network[] allNetworks = connectivityManager.getAllNetworks();
                    for (final Network network : allNetworks) {
                        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                        // Check if the network is Wi-Fi and has internet capability
                        if (networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                            // Device is connected to Wi-Fi
                            return true;
                        }
                    }
                }
                // Device is not connected to Wi-Fi or connectivityManager is null
                return false;
            } else {
                return wifiManager.getConnectionInfo().getNetworkId() != -1;
            }
        } else {
            // Wi-Fi is not enabled on the device
            return false;
        }
    }

    public final void checkFileSize(File file, LogFileHandle logFileHandle, Boolean updateMessage) {
        // logFileData is a Boolean unboxed here, so it must be set before this runs. A limit of 0
        // turns the check off.
        if (!(logFileData && logSizeLimit != 0)) {
            return;
        }
        final int logSize;
        // From Android 11 (API 30) the size is read from the content URI's "_size" column, with 0
        // as the default. Earlier versions read the File directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Check if LogFileHandle instance is not null
            if (logFileHandle == null) {
                return;
            } else {
                // Check if the URI file exists
                if (!logFileHandle.exists()) {
                    // File does not exist
                    return;
                }
            }
            final long logSizeB = FileSizeReader.queryLong((Main) logFileHandle.context, (Uri) logFileHandle.uri, "_size", 0L);
            // Sizes are whole KiB rounded down, so 1535 bytes gives 1.
            logSize = Integer.parseInt(String.valueOf(logSizeB / (long) 1024));
        } else {
            // Check if the file instance file exists
            if (file == null) {
                return;
            } else {
                if (!file.exists()) {
                    // File does not exist
                    return;
                }
            }
            final long logSizeB = file.length();
            logSize = Integer.parseInt(String.valueOf(logSizeB / (long) 1024));
        }
        // The comparison is strictly greater, so a size equal to the limit still counts as within
        // it.
        if (logSize > logSizeLimit) {
            // The icon and warning change only on a move between "log" and "warning", so repeated
            // checks do not repeat the warning. updateMessage gates only the warning text, not the
            // state change.
            if (logFolder.equals("log")) {
                logIcon.setImageResource(R.drawable.log_orange);
                if (updateMessage) {
                    logWarning("warning");
                }
            }
            logFolder = "warning";
            isRegistered = true;
        } else {
            if (logFolder.equals("warning")) {
                logIcon.setImageResource(R.drawable.log_yellow);
            }
            logFolder = "log";
            isRegistered = false;
        }
    }

    public final void updateTargetDisplay() {
        // Both "" and "0" mean no target. Any other text must parse as a decimal, or the
        // BigDecimal constructor throws NumberFormatException. Without a target, capacityLitres
        // keeps its previous value.
        if (!fieldRegenOverride2.equals("") && !fieldRegenOverride2.equals("0")) {
            levelView.setTextColor(colorWarm);
            capacityLitres = new BigDecimal(fieldRegenOverride2);
            hasTarget = true;
        } else {
            levelView.setTextColor(colorInactive);
            hasTarget = false;
        }
    }

    public static void onButtonClick(Main main, View view) {
        if (view.getId() == R.id.button_connect) {
            setButtonEnabled(main.primaryDisplay, true);
            String buttonText = ((TextView) view).getText().toString();
            // The action depends on the button's current label, which the enterState methods set,
            // so these comparisons must use the same string resources.
            if (buttonText.equals(main.getResources().getString(R.string.button_connect))) {
                // Demo mode is checked first and overrides wifiMode. wifiMode is unboxed, so it
                // must not be null on this path.
                if (main.isRecording2) {
                    main.startDemoMode();
                } else if (wifiMode) {
                    main.startBluetooth();
                } else {
                    main.requestBluetoothPermission(true);
                    // The permission request is asynchronous. When permission was missing, the
                    // flag was just set false, so this click does not start logging.
                    if (bluetoothPermissionGranted) {
                        main.startLogging();
                    }
                }
            } else if (buttonText.equals(main.getResources().getString(R.string.button_settings))) {
                main.openSettings();
            }
        } else if (view.getId() == R.id.button_disconnect) {
            // The button is disabled before the command goes out so a second tap cannot resend it;
            // enterStateDone re-enables it.
            setButtonEnabled(main.connectionStatus2, false);
            String buttonText = ((TextView) view).getText().toString();
            if (buttonText.equals(main.getResources().getString(R.string.button_disconnect))) {
                main.dirty = true;
                main.enterStateRunning();
                main.delayFactor = 0;
                main.resetState();
                main.sendCommand(main.connectionStatus, 0);
            } else if (buttonText.equals(main.getResources().getString(R.string.ready))) {
                main.stopRequested = true;
                main.setConnectionState(31);
                if (main.pulseAnimator != null && main.pulseAnimator.isRunning()) {
                    main.pulseAnimator.cancel();
                }
                main.backgroundView.setBackgroundColor(main.colorActive);
                main.headerBar.setBackgroundColor(main.colorActive);
                TextUtil.setText(main, R.string.ready, main.connectionStatus2);
                setButtonEnabled(main.connectionStatus2, false);
                main.indicatorLeft.setVisibility(View.INVISIBLE);
                main.actionButton.setClickable(false);
                keepScreenOn = false;
                TextUtil.setText(main, R.string.button_settings, main.primaryDisplay);
                setButtonEnabled(main.primaryDisplay, true);
                main.uiHandler.removeCallbacks(main.refreshTask);
                main.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                // connected stays true here because onSerialData drops all input while connected
                // is false, and the reply to inputText must still be read.
                main.connected = true;
                main.sendCommand(main.inputText, 0);
            }
        }
    }

    /**
     * A disabled button is shown at half opacity, and clickable is set along with enabled.
     */
    public static void setButtonEnabled(TextView button, boolean enabled) {
        if (enabled) {
            button.setEnabled(true);
            button.setClickable(true);
            button.setAlpha(1f);
        } else {
            button.setEnabled(false);
            button.setClickable(false);
            button.setAlpha(0.5f);
        }
        button.requestLayout();
    }
}
