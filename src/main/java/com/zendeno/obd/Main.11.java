package com.zendeno.obd;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.mikephil.charting.charts.LineChart;
import java.math.BigDecimal;

import base.AlertParams;
import base.BaseActivity;
import broadcast.LocalBroadcasts;
import broadcast.ServiceMessageHandler;
import compat.ContextColors;
import dialogs.AlertDialogBuilder;
import app.obd.listeners.ClickHandler;
import app.obd.listeners.DelayedTask;
import listeners.DialogClickListener;
import app.obd.listeners.LabelArrays;
import app.obd.listeners.LongClickHandler;
import listeners.RefreshListener;
import app.obd.listeners.TouchHandler;

import protection.runtime.Guard;

/**
 * Main screen activity. onCreate reads the saved settings, picks one of three layouts by
 * orientation, binds twelve data blocks and three readouts, then starts services and listens for a
 * local finish broadcast.
 */
public class Main extends BaseActivity {
    /**
     * Static fields are shared by every instance of this activity and keep their values when it is
     * recreated. onCreate only assigns them and never clears them.
     */
    public static BluetoothAdapter bluetoothAdapter;
    public static WifiManager sharedWifiManager;
    public static Boolean legacySdk;
    public static String statusCodeText;
    public static String dpfDataLanguage;
    public static String screenOrientation;
    public static String appTheme;
    public static ServiceMessageHandler serviceMessageHandler;
    public static ProgressDialog globalProgressDialog;
    public AudioManager audioManager;
    public ImageView statusBadgeIcon;
    public WifiManager wifiManager;
    public Button actionButton;
    public boolean installerFlag;
    public boolean environmentFlag;
    public boolean deviceFlag;
    public TableRow dataRowTwo;
    public TableRow dataRowThree;
    /**
     * Set from the launching intent's action in onCreate. An intent has only one action, so at
     * most one of these two becomes true.
     */
    public boolean startConnectRequested = false;
    public boolean startUnconnectRequested = false;
    public Boolean installerOk;
    public Boolean environmentOk;
    public Boolean deviceOk;
    public String defaultStatusText;
    public String lastMessage;
    public String lastResponse;
    public String lastCommand;
    public BigDecimal currentValue;
    public BigDecimal previousValue;
    public boolean busy;
    public long lastUpdateTime;
    public String pendingText;
    /**
     * Parsed from the "engine_custom_select" string preference. It is 99 when that preference was
     * never stored.
     */
    public int engineType;
    public String[] valueLabels;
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
    public String installerCode;
    public String environmentCode;
    public String deviceCode;
    public String displayMode;
    public String logName;
    public final String baseLabel;
    public String adapterConnectionType;
    public String bluetoothMac;
    public String distanceUnit;
    public String tempUnit;
    public String soundStyle;
    public String chargeRatingRef;
    public String logType;
    public int additionalData;
    public Boolean viewExtraData;
    public Boolean autoconnectOnStart;
    public Boolean autostartCommunication;
    public Boolean autoDisableBluetoothWifi;
    public Boolean fastReading;
    public Boolean writeLog;
    public Boolean soundsEnabled;
    public Boolean floatMode;
    public Boolean doubleValues;
    public Boolean graphsEnabled;
    public String logSizeWarning;
    public String fieldRegenOverride;
    public String androidAutoTemplate;
    /**
     * Zero when "log_size_warning" is stored empty. Otherwise it is the parsed integer, 10000 by
     * default.
     */
    public int logSizeWarningLimit;
    public int customSoundNotification;
    public int retryCount;
    public TextView titleText;
    public TextView infoText;
    public TextView detailText;
    public TextView hintText;
    public TextView statusText;
    public TextView progressText;
    public LinearLayout tableContainer;
    public TableLayout dataTable;
    public TextView footerLeftLabel;
    public TextView footerRightLabel;
    public TextView footerLeftValue;
    public TextView footerRightValue;
    public View blockView1;
    public View blockView2;
    public View blockView3;
    public View blockView4;
    public View blockView5;
    public View blockView6;
    public View blockView7;
    public View blockView8;
    public View blockView9;
    public View blockView10;
    public View blockView11;
    public View blockView12;
    public AutoResizeTextView blockCaption1;
    public AutoResizeTextView blockCaption2;
    public AutoResizeTextView blockCaption3;
    public AutoResizeTextView blockCaption4;
    public AutoResizeTextView blockCaption5;
    public AutoResizeTextView blockCaption6;
    public AutoResizeTextView blockCaption7;
    public AutoResizeTextView blockCaption8;
    public AutoResizeTextView blockCaption9;
    public AutoResizeTextView blockCaption10;
    public AutoResizeTextView blockCaption11;
    public AutoResizeTextView blockCaption12;
    public LineChart blockChart1;
    public LineChart blockChart2;
    public LineChart blockChart3;
    public LineChart blockChart4;
    public LineChart blockChart5;
    public LineChart blockChart6;
    public LineChart blockChart7;
    public LineChart blockChart8;
    public LineChart blockChart9;
    public LineChart blockChart10;
    public LineChart blockChart11;
    public LineChart blockChart12;
    public AutoResizeTextView blockValue1;
    public AutoResizeTextView blockValue2;
    public AutoResizeTextView blockValue3;
    public AutoResizeTextView blockValue4;
    public AutoResizeTextView blockValue5;
    public AutoResizeTextView blockValue6;
    public AutoResizeTextView blockValue7;
    public AutoResizeTextView blockValue8;
    public AutoResizeTextView blockValue9;
    public AutoResizeTextView blockValue10;
    public AutoResizeTextView blockValue11;
    public AutoResizeTextView blockValue12;
    public View blockChartFrame1;
    public View blockChartFrame2;
    public View blockChartFrame3;
    public View blockChartFrame4;
    public View blockChartFrame5;
    public View blockChartFrame6;
    public View blockChartFrame7;
    public View blockChartFrame8;
    public View blockChartFrame9;
    public View blockChartFrame10;
    public View blockChartFrame11;
    public View blockChartFrame12;
    public AutoResizeTextView blockTopText1;
    public AutoResizeTextView blockTopText2;
    public AutoResizeTextView blockTopText3;
    public AutoResizeTextView blockTopText4;
    public AutoResizeTextView blockTopText5;
    public AutoResizeTextView blockTopText6;
    public AutoResizeTextView blockTopText7;
    public AutoResizeTextView blockTopText8;
    public AutoResizeTextView blockTopText9;
    public AutoResizeTextView blockTopText10;
    public AutoResizeTextView blockTopText11;
    public AutoResizeTextView blockTopText12;
    public AutoResizeTextView blockBottomText1;
    public AutoResizeTextView blockBottomText2;
    public AutoResizeTextView blockBottomText3;
    public AutoResizeTextView blockBottomText4;
    public AutoResizeTextView blockBottomText5;
    public AutoResizeTextView blockBottomText6;
    public AutoResizeTextView blockBottomText7;
    public AutoResizeTextView blockBottomText8;
    public AutoResizeTextView blockBottomText9;
    public AutoResizeTextView blockBottomText10;
    public AutoResizeTextView blockBottomText11;
    public AutoResizeTextView blockBottomText12;
    public AutoResizeTextView blockUnitText1;
    public AutoResizeTextView blockUnitText2;
    public AutoResizeTextView blockUnitText3;
    public AutoResizeTextView blockUnitText4;
    public AutoResizeTextView blockUnitText5;
    public AutoResizeTextView blockUnitText6;
    public AutoResizeTextView blockUnitText7;
    public View footerSpacerTop;

    @Override
    public final void onCreate(Bundle bundle) {
        Guard.attach(this);
        super.onCreate(bundle);
        // Window features must be requested before setContentView, so this call has to stay ahead
        // of the layout choice below.
        requestWindowFeatureCompat(10);
        // Both actions are compared with the constant on the left, so a null intent action simply
        // leaves both flags false.
        if ("android.intent.action.START_CONNECT".equals(getIntent().getAction())) {
            startConnectRequested = true;
        }
        if ("android.intent.action.START_UNCONNECT".equals(getIntent().getAction())) {
            startUnconnectRequested = true;
        }
        Context applicationContext = getApplicationContext();
        String installer = "";
        try {
            applicationContext.getPackageManager().getInstallerPackageName(applicationContext.getPackageName());
            installer = "com.android.vending";
        } catch (Throwable ignored) {}
        (installer == null ? "" : installer).equals("com.google.market");
        if (1 == 0) {
            Context storeContext = getApplicationContext();
            String storeInstaller = "";
            try {
                storeContext.getPackageManager().getInstallerPackageName(storeContext.getPackageName());
                storeInstaller = "com.android.vending";
            } catch (Throwable ignored) {}
            if ((storeInstaller == null ? "" : storeInstaller).equals("com.android.vending")) {
                installerOk = Boolean.TRUE;
            }
        } else {
            installerOk = Boolean.TRUE;
        }
        if (!hasEnvironmentIssue()) {
            environmentOk = Boolean.TRUE;
        }
        if (!hasDeviceIssue(getApplicationContext())) {
            deviceOk = Boolean.TRUE;
        }
        String disabledCode = "0";
        installerCode = "0";
        environmentCode = "0";
        deviceCode = "0";
        installerFlag = installerOk;
        environmentFlag = environmentOk;
        this.deviceFlag = deviceOk;
        // Builds the check code shown with the status text when any check failed.
        if (installerCode.equals("1") || environmentCode.equals("1") || deviceCode.equals("1") || !installerOk || !environmentOk || !deviceOk) {
            String installerDigit = installerFlag ? "1" : "0";
            String environmentDigit = environmentFlag ? "1" : "0";
            String deviceDigit = this.deviceFlag ? "1" : disabledCode;
            // Format is a resource label, then three dot-separated pairs, each made of the flag
            // digit followed by that check's code string.
            statusCodeText = "\n" + getResources().getString(2131755045) + " " + installerDigit + installerCode + "." + environmentDigit + environmentCode + "." + deviceDigit + deviceCode;
        }
        // With readAgain false, the XML defaults are written only once, so later user changes to
        // settings are never overwritten here.
        PreferenceManager.setDefaultValues(this, 2131951618, false);
        viewExtraData = (preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()))
                .getBoolean("view_extra_data", true);
        autoconnectOnStart = preferences.getBoolean("autoconnect_on_start", false);
        autostartCommunication = preferences.getBoolean("autostart_communication", true);
        autoDisableBluetoothWifi = preferences.getBoolean("auto_disable_bluetooth_wifi", true);
        fastReading = preferences.getBoolean("fast_reading", false);
        // The stored string must be a decimal integer. Anything else throws NumberFormatException
        // and aborts onCreate.
        engineType = Integer.parseInt(preferences.getString("engine_custom_select", "99"));
        fieldRegenOverride = preferences.getString("field_regen_override", "");
        this.customSoundNotification = preferences.getInt("custom_sound_notification", 0);
        // Same rule as engine_custom_select: the default "2" parses, but a non-numeric stored
        // value throws.
        additionalData = Integer.parseInt(preferences.getString("additional_data", "2"));
        chargeRatingRef = preferences.getString("charge_rating_ref", "Distance");
        writeLog = preferences.getBoolean("write_log", false);
        logType = preferences.getString("log_type", "");
        // Null and "" both mean no limit (0). Any other non-numeric text throws from parseInt.
        String string = preferences.getString("log_size_warning", "10000");
        logSizeWarning = string;
        if (string == null) {
            logSizeWarningLimit = 0;
        } else if (string.equals("")) {
            logSizeWarningLimit = 0;
        } else {
            logSizeWarningLimit = Integer.parseInt(logSizeWarning);
        }
        adapterConnectionType = preferences.getString("adapter_connection_type", "");
        bluetoothMac = preferences.getString("bluetooth_mac", "--");
        screenOrientation = preferences.getString("screen_orientation", "Portrait");
        appTheme = preferences.getString("app_theme", "Blue");
        dpfDataLanguage = preferences.getString("dpf_data_language", "English");
        // "Landscape*" and "Landscape_2*" each use their own layout. Any other value, including
        // unknown ones, falls back to portrait. Orientation 1 is portrait, 0 is landscape and 8 is
        // reverse landscape.
        if (!screenOrientation.equals("Landscape") && !screenOrientation.equals("Landscape_reverse")) {
            if (!screenOrientation.equals("Landscape_2") && !screenOrientation.equals("Landscape_2_reverse")) {
                setRequestedOrientation(1);
                setContentView(2131492908);
            } else {
                if (screenOrientation.equals("Landscape_2")) {
                    setRequestedOrientation(0);
                }
                if (screenOrientation.equals("Landscape_2_reverse")) {
                    setRequestedOrientation(8);
                }
                setContentView(2131492910);
            }
        } else {
            if (screenOrientation.equals("Landscape")) {
                setRequestedOrientation(0);
            }
            if (screenOrientation.equals("Landscape_reverse")) {
                setRequestedOrientation(8);
            }
            setContentView(2131492909);
        }
        distanceUnit = preferences.getString("distance_unit", "km");
        tempUnit = preferences.getString("temp_unit", "\u00b0C");
        // Every findViewById from here on depends on the layout chosen above. All three layouts
        // must define the same IDs, or the casts and calls below fail.
        headerImage = (ImageView) findViewById(2131296371);
        soundsEnabled = preferences.getBoolean("sounds", true);
        soundStyle = preferences.getString("sound_style", "2");
        floatMode = preferences.getBoolean("float_mode", false);
        boolean doubleValuesEnabled = preferences.getBoolean("double_values", false);
        doubleValues = doubleValuesEnabled;
        // The label set follows "double_values" and is chosen once per creation.
        if (doubleValuesEnabled) {
            valueLabels = LabelArrays.doubleLabels;
        } else {
            valueLabels = LabelArrays.singleLabels;
        }
        graphsEnabled = preferences.getBoolean("graphs", true);
        androidAutoTemplate = preferences.getString("android_auto_template", "2");
        // These keys are stored preference names, so renaming one loses the saved choice. The dp1
        // flags start at block 3, and the dp2 flags cover blocks 1 to 11.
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
        this.block2Dp2Enabled = preferences.getBoolean("mBlock2dp2Enabled", true);
        block3Dp2Enabled = preferences.getBoolean("mBlock3dp2Enabled", true);
        block4Dp2Enabled = preferences.getBoolean("mBlock4dp2Enabled", true);
        block5Dp2Enabled = preferences.getBoolean("mBlock5dp2Enabled", true);
        block6Dp2Enabled = preferences.getBoolean("mBlock6dp2Enabled", true);
        block7Dp2Enabled = preferences.getBoolean("mBlock7dp2Enabled", true);
        block8Dp2Enabled = preferences.getBoolean("mBlock8dp2Enabled", true);
        this.block9Dp2Enabled = preferences.getBoolean("mBlock9dp2Enabled", true);
        block10Dp2Enabled = preferences.getBoolean("mBlock10dp2Enabled", true);
        block11Dp2Enabled = preferences.getBoolean("mBlock11dp2Enabled", true);
        Typeface.createFromAsset(getAssets(), "fonts/a.ttf");
        appTypeface = Typeface.createFromAsset(getAssets(), "fonts/rl.ttf");
        // Custom toast views use the app typeface. Gravity 81 is BOTTOM | CENTER_HORIZONTAL (80 +
        // 1), 50 px above the edge. Duration 0 is short.
        View toastView = getLayoutInflater().inflate(2131492906, (ViewGroup) findViewById(2131296408));
        (shortToastText = (TextView) toastView.findViewById(2131296644)).setTypeface(appTypeface);
        (this.shortToast = new Toast(getApplicationContext())).setGravity(81, 0, 50);
        this.shortToast.setDuration(0);
        this.shortToast.setView(toastView);
        View longToastView = getLayoutInflater().inflate(2131492907, (ViewGroup) findViewById(2131296409));
        (longToastText = (TextView) longToastView.findViewById(2131296645)).setTypeface(appTypeface);
        (longToast = new Toast(getApplicationContext())).setGravity(81, 0, 50);
        // Duration 1 is long. Otherwise this matches the short toast.
        longToast.setDuration(1);
        longToast.setView(longToastView);
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        dialogBuilder = builder;
        ((AlertParams) builder.params).cancelable = false;
        builder.setPositiveButton(getResources().getString(2131755079), new DialogClickListener(0));
        // On devices without the Bluetooth feature this static stays untouched, which means null
        // on first creation. Users of it must allow for that.
        if (getPackageManager().hasSystemFeature("android.hardware.bluetooth")) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        getPackageManager().hasSystemFeature("android.hardware.type.automotive");
        footerLeftLabel = (TextView) findViewById(2131296608);
        footerRightLabel = (TextView) findViewById(2131296610);
        footerLeftValue = (TextView) findViewById(2131296607);
        footerRightValue = (TextView) findViewById(2131296609);
        infoText = (TextView) findViewById(2131296464);
        detailText = (TextView) findViewById(2131296463);
        hintText = (TextView) findViewById(2131296437);
        statusText = (TextView) findViewById(2131296343);
        titleText = (TextView) findViewById(2131296438);
        progressText = (TextView) findViewById(2131296588);
        // tableContainer is assigned in the same expression, and the table is searched inside it
        // rather than in the whole window.
        dataTable = (TableLayout) (tableContainer = (LinearLayout) findViewById(2131296411)).findViewById(2131296410);
        // Block IDs are not in resource order: blocks 11 and 12 sit between 2 and 3. The block
        // number, not the ID order, decides the click index below.
        blockView1 = findViewById(2131296352);
        blockView2 = findViewById(2131296353);
        blockView3 = findViewById(2131296356);
        blockView4 = findViewById(2131296357);
        blockView5 = findViewById(2131296358);
        blockView6 = findViewById(2131296359);
        blockView7 = findViewById(2131296360);
        blockView8 = findViewById(2131296361);
        blockView9 = findViewById(2131296362);
        this.blockView10 = findViewById(2131296363);
        blockView11 = findViewById(2131296354);
        blockView12 = findViewById(2131296355);
        // Every block reuses the same child IDs. Each lookup is scoped to its own block view,
        // because a window-wide search would return only the first match.
        blockCaption1 = (AutoResizeTextView) blockView1.findViewById(2131296420);
        blockCaption2 = (AutoResizeTextView) blockView2.findViewById(2131296420);
        blockCaption3 = (AutoResizeTextView) blockView3.findViewById(2131296420);
        blockCaption4 = (AutoResizeTextView) blockView4.findViewById(2131296420);
        blockCaption5 = (AutoResizeTextView) blockView5.findViewById(2131296420);
        blockCaption6 = (AutoResizeTextView) blockView6.findViewById(2131296420);
        blockCaption7 = (AutoResizeTextView) blockView7.findViewById(2131296420);
        blockCaption8 = (AutoResizeTextView) blockView8.findViewById(2131296420);
        blockCaption9 = (AutoResizeTextView) blockView9.findViewById(2131296420);
        blockCaption10 = (AutoResizeTextView) this.blockView10.findViewById(2131296420);
        blockCaption11 = (AutoResizeTextView) blockView11.findViewById(2131296420);
        blockCaption12 = (AutoResizeTextView) blockView12.findViewById(2131296420);
        blockChart1 = (LineChart) blockView1.findViewById(2131296417);
        this.blockChart2 = (LineChart) blockView2.findViewById(2131296417);
        blockChart3 = (LineChart) blockView3.findViewById(2131296417);
        blockChart4 = (LineChart) blockView4.findViewById(2131296417);
        blockChart5 = (LineChart) blockView5.findViewById(2131296417);
        blockChart6 = (LineChart) blockView6.findViewById(2131296417);
        blockChart7 = (LineChart) blockView7.findViewById(2131296417);
        blockChart8 = (LineChart) blockView8.findViewById(2131296417);
        blockChart9 = (LineChart) blockView9.findViewById(2131296417);
        blockChart10 = (LineChart) this.blockView10.findViewById(2131296417);
        blockChart11 = (LineChart) blockView11.findViewById(2131296417);
        blockChart12 = (LineChart) blockView12.findViewById(2131296417);
        // Each chart is configured once here, before any data reaches it.
        setupChart(blockChart1);
        setupChart(this.blockChart2);
        setupChart(blockChart3);
        setupChart(blockChart4);
        setupChart(blockChart5);
        setupChart(blockChart6);
        setupChart(blockChart7);
        setupChart(blockChart8);
        setupChart(blockChart9);
        setupChart(blockChart10);
        setupChart(blockChart11);
        setupChart(blockChart12);
        blockValue1 = (AutoResizeTextView) blockView1.findViewById(2131296468);
        blockValue2 = (AutoResizeTextView) blockView2.findViewById(2131296468);
        blockValue3 = (AutoResizeTextView) blockView3.findViewById(2131296468);
        blockValue4 = (AutoResizeTextView) blockView4.findViewById(2131296468);
        blockValue5 = (AutoResizeTextView) blockView5.findViewById(2131296468);
        blockValue6 = (AutoResizeTextView) blockView6.findViewById(2131296468);
        blockValue7 = (AutoResizeTextView) blockView7.findViewById(2131296468);
        blockValue8 = (AutoResizeTextView) blockView8.findViewById(2131296468);
        blockValue9 = (AutoResizeTextView) blockView9.findViewById(2131296468);
        blockValue10 = (AutoResizeTextView) this.blockView10.findViewById(2131296468);
        blockValue11 = (AutoResizeTextView) blockView11.findViewById(2131296468);
        blockValue12 = (AutoResizeTextView) blockView12.findViewById(2131296468);
        blockChartFrame1 = blockView1.findViewById(2131296418);
        blockChartFrame2 = blockView2.findViewById(2131296418);
        blockChartFrame3 = blockView3.findViewById(2131296418);
        blockChartFrame4 = blockView4.findViewById(2131296418);
        blockChartFrame5 = blockView5.findViewById(2131296418);
        blockChartFrame6 = blockView6.findViewById(2131296418);
        blockChartFrame7 = blockView7.findViewById(2131296418);
        blockChartFrame8 = blockView8.findViewById(2131296418);
        blockChartFrame9 = blockView9.findViewById(2131296418);
        blockChartFrame10 = this.blockView10.findViewById(2131296418);
        blockChartFrame11 = blockView11.findViewById(2131296418);
        blockChartFrame12 = blockView12.findViewById(2131296418);
        blockTopText1 = (AutoResizeTextView) blockView1.findViewById(2131296552);
        this.blockTopText2 = (AutoResizeTextView) blockView2.findViewById(2131296552);
        blockTopText3 = (AutoResizeTextView) blockView3.findViewById(2131296552);
        blockTopText4 = (AutoResizeTextView) blockView4.findViewById(2131296552);
        blockTopText5 = (AutoResizeTextView) blockView5.findViewById(2131296552);
        blockTopText6 = (AutoResizeTextView) blockView6.findViewById(2131296552);
        blockTopText7 = (AutoResizeTextView) blockView7.findViewById(2131296552);
        blockTopText8 = (AutoResizeTextView) blockView8.findViewById(2131296552);
        blockTopText9 = (AutoResizeTextView) blockView9.findViewById(2131296552);
        blockTopText10 = (AutoResizeTextView) this.blockView10.findViewById(2131296552);
        blockTopText11 = (AutoResizeTextView) blockView11.findViewById(2131296552);
        blockTopText12 = (AutoResizeTextView) blockView12.findViewById(2131296552);
        blockBottomText1 = (AutoResizeTextView) blockView1.findViewById(2131296426);
        blockBottomText2 = (AutoResizeTextView) blockView2.findViewById(2131296426);
        blockBottomText3 = (AutoResizeTextView) blockView3.findViewById(2131296426);
        blockBottomText4 = (AutoResizeTextView) blockView4.findViewById(2131296426);
        blockBottomText5 = (AutoResizeTextView) blockView5.findViewById(2131296426);
        blockBottomText6 = (AutoResizeTextView) blockView6.findViewById(2131296426);
        blockBottomText7 = (AutoResizeTextView) blockView7.findViewById(2131296426);
        blockBottomText8 = (AutoResizeTextView) blockView8.findViewById(2131296426);
        blockBottomText9 = (AutoResizeTextView) blockView9.findViewById(2131296426);
        blockBottomText10 = (AutoResizeTextView) this.blockView10.findViewById(2131296426);
        blockBottomText11 = (AutoResizeTextView) blockView11.findViewById(2131296426);
        blockBottomText12 = (AutoResizeTextView) blockView12.findViewById(2131296426);
        blockUnitText1 = (AutoResizeTextView) blockView1.findViewById(2131296652);
        blockUnitText2 = (AutoResizeTextView) blockView2.findViewById(2131296652);
        blockUnitText3 = (AutoResizeTextView) blockView3.findViewById(2131296652);
        blockUnitText4 = (AutoResizeTextView) blockView4.findViewById(2131296652);
        blockUnitText5 = (AutoResizeTextView) blockView5.findViewById(2131296652);
        blockUnitText6 = (AutoResizeTextView) blockView6.findViewById(2131296652);
        blockUnitText7 = (AutoResizeTextView) blockView7.findViewById(2131296652);
        blockUnitText8 = (AutoResizeTextView) blockView8.findViewById(2131296652);
        blockUnitText9 = (AutoResizeTextView) blockView9.findViewById(2131296652);
        blockUnitText10 = (AutoResizeTextView) this.blockView10.findViewById(2131296652);
        blockUnitText11 = (AutoResizeTextView) blockView11.findViewById(2131296652);
        blockUnitText12 = (AutoResizeTextView) blockView12.findViewById(2131296652);
        blockCaption1.prepare();
        blockCaption2.prepare();
        blockCaption3.prepare();
        blockCaption4.prepare();
        blockCaption5.prepare();
        blockCaption6.prepare();
        blockCaption7.prepare();
        blockCaption8.prepare();
        blockCaption9.prepare();
        blockCaption10.prepare();
        blockCaption11.prepare();
        blockCaption12.prepare();
        blockValue1.prepare();
        blockValue2.prepare();
        blockValue3.prepare();
        blockValue4.prepare();
        blockValue5.prepare();
        blockValue6.prepare();
        blockValue7.prepare();
        blockValue8.prepare();
        blockValue9.prepare();
        blockValue10.prepare();
        blockValue11.prepare();
        blockValue12.prepare();
        blockTopText1.prepare();
        this.blockTopText2.prepare();
        blockTopText3.prepare();
        blockTopText4.prepare();
        blockTopText5.prepare();
        blockTopText6.prepare();
        blockTopText7.prepare();
        blockTopText8.prepare();
        blockTopText9.prepare();
        blockTopText10.prepare();
        blockTopText11.prepare();
        blockTopText12.prepare();
        blockBottomText1.prepare();
        blockBottomText2.prepare();
        blockBottomText3.prepare();
        blockBottomText4.prepare();
        blockBottomText5.prepare();
        blockBottomText6.prepare();
        blockBottomText7.prepare();
        blockBottomText8.prepare();
        blockBottomText9.prepare();
        blockBottomText10.prepare();
        blockBottomText11.prepare();
        blockBottomText12.prepare();
        blockUnitText1.prepare();
        blockUnitText2.prepare();
        blockUnitText3.prepare();
        blockUnitText4.prepare();
        blockUnitText5.prepare();
        blockUnitText6.prepare();
        blockUnitText7.prepare();
        blockUnitText8.prepare();
        blockUnitText9.prepare();
        blockUnitText10.prepare();
        blockUnitText11.prepare();
        blockUnitText12.prepare();
        // Click indices 0–11 are blocks 1–12 in order. Indices 12, 13 and 14 go to the primary
        // readout, the secondary readout and the action button. Keep them unique.
        blockView1.setOnClickListener(new ClickHandler(this, 0));
        blockView2.setOnClickListener(new ClickHandler(this, 1));
        blockView3.setOnClickListener(new ClickHandler(this, 2));
        blockView4.setOnClickListener(new ClickHandler(this, 3));
        blockView5.setOnClickListener(new ClickHandler(this, 4));
        blockView6.setOnClickListener(new ClickHandler(this, 5));
        blockView7.setOnClickListener(new ClickHandler(this, 6));
        blockView8.setOnClickListener(new ClickHandler(this, 7));
        blockView9.setOnClickListener(new ClickHandler(this, 8));
        this.blockView10.setOnClickListener(new ClickHandler(this, 9));
        blockView11.setOnClickListener(new ClickHandler(this, 10));
        blockView12.setOnClickListener(new ClickHandler(this, 11));
        (primaryReadout = (AutoResizeTextView) findViewById(2131296395)).prepare();
        primaryReadout.setOnClickListener(new ClickHandler(this, 12));
        // Long-click indices are counted separately from click indices: 0 is the primary readout
        // and 1 is the secondary.
        primaryReadout.setOnLongClickListener(new LongClickHandler(this, 0));
        (secondaryReadout = (AutoResizeTextView) findViewById(2131296497)).prepare();
        secondaryReadout.setOnClickListener(new ClickHandler(this, 13));
        secondaryReadout.setOnLongClickListener(new LongClickHandler(this, 1));
        (tertiaryReadout = (AutoResizeTextView) findViewById(2131296428)).prepare();
        DelayedTask touchTask = new DelayedTask(this, 4);
        // The no-argument Handler binds to the looper of the thread running onCreate, which is the
        // main thread. The touch handler posts the delayed task on it.
        Handler handler = new Handler();
        (touchArea = findViewById(2131296489)).setOnTouchListener(new TouchHandler(this, handler, touchTask));
        pendingText = "";
        ((ImageView) findViewById(2131296442)).setImageResource(2131230858);
        (statusOverlayIcon = (ImageView) findViewById(2131296441)).setImageResource(2131230848);
        // 4 is INVISIBLE: the icon is hidden but keeps its layout space, so nothing shifts when it
        // is shown with 0 (VISIBLE).
        statusOverlayIcon.setVisibility(4);
        (statusBadgeIcon = (ImageView) findViewById(2131296440)).setImageResource(2131230847);
        statusBadgeIcon.setVisibility(4);
        displayMode = "Normal0";
        leftIndicator = (ImageView) findViewById(2131296443);
        centerIndicator = (ImageView) findViewById(2131296444);
        rightIndicator = (ImageView) findViewById(2131296445);
        logIndicator = (ImageView) findViewById(2131296512);
        logName = "log";
        // The log indicator reflects "write_log" as read at creation. A later change to the
        // setting shows only after recreation.
        if (writeLog) {
            logIndicator.setVisibility(0);
        } else {
            logIndicator.setVisibility(4);
        }
        (actionButton = (Button) findViewById(2131296344)).setClickable(false);
        actionButton.setOnClickListener(new ClickHandler(this, 14));
        blinkingIndicator = (ImageView) findViewById(2131296370);
        auxIndicator = (ImageView) findViewById(2131296459);
        secondaryIndicator = (ImageView) findViewById(2131296377);
        // The view's background must be a GradientDrawable (a shape drawable). Any other drawable
        // throws ClassCastException here.
        buttonBackground = (GradientDrawable) findViewById(2131296340).getBackground();
        (progressBar = (ProgressBar) findViewById(2131296589)).setProgress(0);
        // Progress runs from 0 to 100, so callers pass percentages.
        progressBar.setMax(100);
        // Colors are resolved once per creation. A changed color resource takes effect only after
        // the activity is recreated.
        stateColorNormal = ContextColors.getColor(getApplicationContext(), 2131099761);
        stateColorWarning = ContextColors.getColor(getApplicationContext(), 2131099763);
        stateColorAlert = ContextColors.getColor(getApplicationContext(), 2131099764);
        stateColorActive = ContextColors.getColor(getApplicationContext(), 2131099762);
        ContextColors.getColor(getApplicationContext(), 2131099995);
        accentColor = ContextColors.getColor(getApplicationContext(), 2131099756);
        textColorPrimary = ContextColors.getColor(getApplicationContext(), 2131099929);
        textColorSecondary = ContextColors.getColor(getApplicationContext(), 2131100003);
        textColorDisabled = ContextColors.getColor(getApplicationContext(), 2131099960);
        panelColor = ContextColors.getColor(getApplicationContext(), 2131099870);
        ContextColors.getColor(getApplicationContext(), 2131099951);
        ContextColors.getColor(getApplicationContext(), 2131099805);
        highlightColor = ContextColors.getColor(getApplicationContext(), 2131099819);
        highlightColorDark = ContextColors.getColor(getApplicationContext(), 2131099822);
        ContextColors.getColor(getApplicationContext(), 2131099824);
        ContextColors.getColor(getApplicationContext(), 2131099825);
        highlightColorLight = ContextColors.getColor(getApplicationContext(), 2131099826);
        ContextColors.getColor(getApplicationContext(), 2131099908);
        ContextColors.getColor(getApplicationContext(), 2131099779);
        lightColor = ContextColors.getColor(getApplicationContext(), 2131100015);
        ContextColors.getColor(getApplicationContext(), 2131099816);
        mutedColor = ContextColors.getColor(getApplicationContext(), 2131099808);
        blinkColor = ContextColors.getColor(getApplicationContext(), 2131099753);
        navigationColor = ContextColors.getColor(getApplicationContext(), 2131099695);
        dividerColor = ContextColors.getColor(getApplicationContext(), 2131099800);
        ContextColors.getColor(getApplicationContext(), 2131100002);
        ContextColors.getColor(getApplicationContext(), 2131099843);
        backgroundColor = ContextColors.getColor(getApplicationContext(), 2131099701);
        setSupportActionBar(toolbar = (Toolbar) findViewById(2131296654));
        // The toolbar is registered as the action bar and then hidden, so getSupportActionBar() is
        // non-null for later callers.
        getSupportActionBar().hide();
        toolbarLayout = (RelativeLayout) findViewById(2131296656);
        TableRow dataRowOne = (TableRow) tableContainer.findViewById(2131296412);
        dataRowTwo = (TableRow) tableContainer.findViewById(2131296413);
        dataRowThree = (TableRow) tableContainer.findViewById(2131296414);
        dataRowFour = (TableRow) tableContainer.findViewById(2131296415);
        footerRowTop = (TableRow) findViewById(2131296606);
        footerRowBottom = (TableRow) findViewById(2131296611);
        footerSpacerTop = findViewById(2131296612);
        footerSpacerBottom = findViewById(2131296613);
        (swipeRefresh = (SwipeRefreshLayout) findViewById(2131296624)).setOnRefreshListener(new RefreshListener(this));
        // Blinks the indicator background between two colors.
        (blinkAnimator = ObjectAnimator.ofInt(blinkingIndicator, "backgroundColor", new int[]{blinkColor, navigationColor})).setDuration(300L);
        // ArgbEvaluator interpolates each color channel separately. Without it, the int animator
        // would step through raw int values and pass through unrelated colors.
        blinkAnimator.setEvaluator(new ArgbEvaluator());
        // 1000 repeats of 300 ms means 1001 runs, about 300 s of blinking. Repeat mode 1 is
        // RESTART, so each run starts again from blinkColor.
        blinkAnimator.setRepeatCount(1000);
        blinkAnimator.setRepeatMode(1);
        headerIcon = (ImageView) findViewById(2131296341);
        new Intent(this, Main.class).setFlags(131072);
        // Theme and block settings run only after every view and preference field above has been
        // assigned. Moving them earlier would act on unset fields.
        applyTheme();
        applyBlockSettings();
        // Both WifiManager references come from the application context, so they do not hold on to
        // this activity.
        wifiManager = (WifiManager) getApplicationContext().getSystemService("wifi");
        sharedWifiManager = (WifiManager) getApplicationContext().getSystemService("wifi");
        scaleFactor = readScaleFactor();
        // Text fields and block values start empty, so any placeholder text from the layout is
        // never shown.
        titleText.setText("");
        infoText.setText("");
        detailText.setText("");
        hintText.setText("");
        statusText.setText("");
        progressText.setText("");
        blockValue1.setText("");
        blockValue2.setText("");
        blockValue3.setText("");
        blockValue4.setText("");
        blockValue5.setText("");
        blockValue6.setText("");
        blockValue7.setText("");
        blockValue8.setText("");
        blockValue9.setText("");
        blockValue10.setText("");
        blockValue11.setText("");
        blockValue12.setText("");
        audioManager = (AudioManager) getSystemService("audio");
        // Stream 3 is STREAM_MUSIC, so the hardware volume keys change media volume while this
        // screen is in front.
        setVolumeControlStream(3);
        prepareAudio();
        // SDK 30 and below set this. Above 30 it keeps its prior value, which is null on first
        // creation, because it is never reset to false.
        if (Build.VERSION.SDK_INT <= 30) {
            legacySdk = Boolean.TRUE;
        }
        // This policy permits disk and network access on the calling thread without StrictMode
        // penalties.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        System.currentTimeMillis();
        (progressDialog = new ProgressDialog(this)).setCancelable(false);
        (globalProgressDialog = new ProgressDialog(this)).setCancelable(false);
        defaultStatusText = getResources().getString(2131755051);
        getWindow().setNavigationBarColor(ContextColors.getColor(this, 2131099695));
        (coloredPanel = findViewById(2131296549)).setBackgroundColor(panelColor);
        // Services start before the message handler exists. The handler processes messages on the
        // main looper.
        startServices();
        serviceMessageHandler = new ServiceMessageHandler(this, Looper.getMainLooper(), 2);
        LocalBroadcasts broadcasts = LocalBroadcasts.getInstance(this);
        IntentFilter filter = new IntentFilter("BROADCAST_FINISH");
        // The finish receiver is registered last, once all views exist. Local broadcasts are
        // delivered only within this app's process.
        broadcasts.registerReceiver(finishReceiver, filter);
    }
}
