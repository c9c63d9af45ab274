package com.zendeno.obd;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import base.BaseActivity;
import com.github.mikephil.charting.charts.LineChart;
import messages.MessageFormatter;
import storage.LogFileHandle;
import app.obd.listeners.DelayedTask;
import java.io.File;
import java.math.BigDecimal;

/**
 * Activity that caches every setting in fields and reacts only to the ones that differ from the
 * cached value. Static fields are shared by all instances and outlive any one of them, so the log
 * grants, Bluetooth/Wi-Fi ownership flags and theme persist across recreation.
 */
public class Main extends BaseActivity {
    public static BluetoothAdapter bluetoothAdapter;
    public static Boolean bluetoothEnabledByApp;
    public static Boolean wifiEnabledByApp;
    public static File logFile;
    public static LogFileHandle logDocument;
    public static LogFileHandle logDirectoryDocument;
    public static Boolean logFileGranted;
    public static Boolean bluetoothPermissionGranted;
    public static Boolean bluetoothMode;
    public static Boolean activityDestroyed;
    public static boolean keepScreenOn;
    public static String dataLanguage;
    public static String orientationName;
    public static String appTheme;
    public static ProgressDialog progressDialog2;
    public int blueColor;
    public WifiManager wifiManager;
    public boolean isRunning = false;
    public int connectionState;
    public String deviceName;
    public String connectionStatus;
    public String activeEngineName;
    public BigDecimal floorLevel;
    public BigDecimal lowThreshold;
    public boolean connected;
    public boolean dirty;
    public String rateSeriesRaw;
    public String mode;
    public String format;
    public int engineSelection;
    public final StringBuilder eventLog;
    public boolean block9Dp2Enabled;
    public boolean exitRequested;
    public boolean autoScroll;
    public Boolean logStarted;
    public BigDecimal baseDistance;
    public final StringBuilder logBuffer;
    public String logFileName;
    public String logFolder;
    public String fileBaseName;
    public final String headerText;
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
    public Boolean writeLogEnabled;
    public Boolean flushed;
    public Boolean soundsEnabled;
    public Boolean floatMode;
    public Boolean doubleValues;
    public Boolean graphs;
    public String logSizeWarning;
    public String fieldRegenOverride;
    public String androidAutoTemplate;
    public int logSizeLimit;
    public int customSoundNotification;
    public final Handler alarmHandler;
    public final Handler delayHandler;
    public final DelayedTask clockTask;
    public final Handler uiHandler;
    public TextView labelDpfTemp;
    public TextView errorLabel;
    public TextView changeView;
    public TextView elapsedText;
    public TextView levelView;
    public AutoResizeTextView mainValueText;
    public LineChart dpfChart;
    public AutoResizeTextView captionText7;
    public AutoResizeTextView tertiaryValueText;
    public ImageView logIcon;
    public Toast connectToast;
    public TextView exitMessageView;
    public Toast permissionToast;
    public TextView messageView;
    public RelativeLayout contentLayout;
    public SharedPreferences preferences;
    public int vehicleSpeed;

    /**
     * Dispatches on request code. The boxed Boolean fields compared below must already be
     * non-null, because unboxing a null throws. Numeric preferences stored as strings must parse,
     * or Integer.parseInt throws NumberFormatException.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        switch (requestCode) {
            case 100:
                // Back from the settings screen: apply every preference that changed.
                boolean templateChanged = true;
                boolean view_extra_data = preferences.getBoolean("view_extra_data", true);
                boolean extraDataChanged = false;
                // Same as view_extra_data != viewExtraData. The flag defers the visibility switch
                // until after the layout rebuild further down.
                if (!view_extra_data == viewExtraData.booleanValue()) {
                    viewExtraData = view_extra_data;
                    extraDataChanged = true;
                }
                boolean autoconnect_on_start = preferences.getBoolean("autoconnect_on_start", true);
                if (!autoconnect_on_start == autoConnectOnStart.booleanValue()) {
                    autoConnectOnStart = autoconnect_on_start;
                }
                boolean autostart_communication = preferences.getBoolean("autostart_communication", true);
                if (!autostart_communication == autoStartCommunication.booleanValue()) {
                    autoStartCommunication = autostart_communication;
                }
                boolean auto_disable_bluetooth_wifi = preferences.getBoolean("auto_disable_bluetooth_wifi", false);
                if (!auto_disable_bluetooth_wifi == autoDisableBluetoothWifi.booleanValue()) {
                    autoDisableBluetoothWifi = auto_disable_bluetooth_wifi;
                }
                boolean fast_reading = preferences.getBoolean("fast_reading", false);
                if (!fast_reading == fastReading.booleanValue()) {
                    fastReading = fast_reading;
                }
                // Stored as a string, so "99" is the default when unset. A change while
                // connectionState is 20 or higher also calls enterStateDone before the layout is
                // rebuilt.
                int engineSelect = Integer.parseInt(preferences.getString("engine_custom_select", "99"));
                boolean layoutChanged = false;
                if (engineSelect != engineSelection) {
                    engineSelection = engineSelect;
                    if (connectionState >= 20) {
                        enterStateDone();
                    }
                    layoutChanged = true;
                }
                String stringValue1 = preferences.getString("field_regen_override", "");
                if (!stringValue1.equals(fieldRegenOverride)) {
                    fieldRegenOverride = stringValue1;
                    updateTargetDisplay();
                }
                int soundNotification = preferences.getInt("custom_sound_notification", 0);
                if (soundNotification != customSoundNotification) {
                    customSoundNotification = soundNotification;
                }
                int parseInt = Integer.parseInt(preferences.getString("additional_data", "1"));
                boolean dataChanged = false;
                if (parseInt != additionalData) {
                    additionalData = parseInt;
                    dataChanged = true;
                }
                String string = preferences.getString("charge_rating_ref", "Distance");
                if (!string.equals(chargeRatingRef)) {
                    chargeRatingRef = string;
                    dataChanged = true;
                }
                // Turning logging on without a storage grant only requests the grant. Writing
                // starts later, from the permission result, not here.
                boolean write_log = preferences.getBoolean("write_log", false);
                if (write_log != writeLogEnabled.booleanValue()) {
                    writeLogEnabled = write_log;
                    if (write_log) {
                        if (!logFileGranted.booleanValue()) {
                            requestStoragePermission();
                        } else {
                            setLogWriting(Boolean.TRUE);
                        }
                    } else {
                        setLogWriting(Boolean.FALSE);
                    }
                }
                String string2 = preferences.getString("log_type", "");
                if (string2 != logType) {
                    logType = string2;
                }
                String string3 = preferences.getString("log_size_warning", "10000");
                if (!string3.equals(logSizeWarning)) {
                    logSizeWarning = string3;
                    // A blank limit becomes 0 and greys the log icon instead of being parsed,
                    // because Integer.parseInt("") would throw.
                    if (string3.equals("")) {
                        logSizeLimit = 0;
                        logIcon.setImageResource(R.drawable.log_icon_gray);
                        logFolder = "log";
                    } else {
                        logSizeLimit = Integer.parseInt(logSizeWarning);
                    }
                }
                String string4 = preferences.getString("adapter_connection_type", "");
                boolean connectionChanged = false;
                if (!string4.equals(adapterConnectionType)) {
                    adapterConnectionType = string4;
                    // Only the exact value "WIFI" turns the indicator on. Any other value,
                    // including blank, turns it off.
                    if (string4.equals("WIFI")) {
                        setIndicatorState(true);
                    } else {
                        setIndicatorState(false);
                    }
                    connectionChanged = true;
                }
                String string_bt_mac = preferences.getString("bluetooth_mac", "--");
                if (!string_bt_mac.equals(bluetoothMac)) {
                    bluetoothMac = string_bt_mac;
                    connectionChanged = true;
                }
                String string_orient = preferences.getString("screen_orientation", "Portrait");
                // The orientation is only compared here and nothing is stored. A message is shown
                // when prepareMessage returns false and the activity is still alive.
                if (!string_orient.equals(orientationName) && !MessageFormatter.prepareMessage(this, 2131755151, exitMessageView) && !activityDestroyed) {
                    connectToast.show();
                }
                String string5 = preferences.getString("app_theme", "Blue");
                if (!string5.equals(appTheme)) {
                    applyTheme(string5);
                }
                String string6 = preferences.getString("dpf_data_language", "English");
                if (!string6.equals(dataLanguage)) {
                    dataLanguage = string6;
                    dataChanged = true;
                }
                String string7 = preferences.getString("distance_unit", "km");
                if (!string7.equals(distanceUnit)) {
                    distanceUnit = string7;
                    dataChanged = true;
                }
                String string8 = preferences.getString("temp_unit", "°C");
                if (!string8.equals(tempUnit)) {
                    tempUnit = string8;
                    dataChanged = true;
                }
                boolean play_sounds = preferences.getBoolean("sounds", true);
                if (!play_sounds == soundsEnabled.booleanValue()) {
                    if (play_sounds) {
                        soundsEnabled = true;
                        applySoundSetting(soundsEnabled);
                    } else {
                        soundsEnabled = false;
                        applySoundSetting(soundsEnabled);
                    }
                }
                String string10 = preferences.getString("sound_style", "2");
                if (!string10.equals(soundStyle)) {
                    soundStyle = string10;
                }
                boolean float_mode = preferences.getBoolean("float_mode", false);
                if (!float_mode == floatMode.booleanValue()) {
                    floatMode = float_mode;
                }
                boolean double_values = preferences.getBoolean("double_values", false);
                if (!double_values == doubleValues.booleanValue()) {
                    doubleValues = double_values;
                    if (connectionState >= 20) {
                        stopLogging();
                    }
                    layoutChanged = true;
                }
                boolean graphs_enable = preferences.getBoolean("graphs", true);
                if (!graphs_enable == graphs.booleanValue()) {
                    graphs = graphs_enable;
                    layoutChanged = true;
                }
                String string11 = preferences.getString("android_auto_template", "2");
                if (!string11.equals(androidAutoTemplate)) {
                    androidAutoTemplate = string11;
                } else {
                    templateChanged = false;
                }
                // Runs after all cached fields have been updated and before any display refresh,
                // layout rebuild or reconnect that follows.
                loadPreferences();
                // Units, language or data selection changed. Pending log text is written before
                // the buffer, change text, event log and base distance are reset, so nothing
                // gathered under the old settings is carried into the new display.
                if (dataChanged) {
                    refreshDisplay();
                    if (writeLogEnabled && logStarted) {
                        writeLog(logFileName);
                    }
                    logBuffer.setLength(0);
                    flushed = false;
                    changeView.setText("");
                    labelDpfTemp.setText("");
                    baseDistance = new BigDecimal(-1);
                    eventLog.setLength(0);
                }
                // Layout rebuild is followed by a refresh because the rebuilt views start empty.
                if (layoutChanged) {
                    rebuildLayout();
                    refreshDisplay();
                }
                if (connectionChanged) {
                    // Reconnects only while connectionState is 20..69 inclusive. Outside that
                    // range only the stored values change.
                    if (connectionState >= 20 && connectionState <= 69) {
                        reconnect();
                    }
                }
                if (extraDataChanged) {
                    if (!viewExtraData) {
                        errorLabel.setVisibility(View.INVISIBLE);
                        changeView.setVisibility(View.INVISIBLE);
                        elapsedText.setVisibility(View.INVISIBLE);
                        labelDpfTemp.setVisibility(View.INVISIBLE);
                        levelView.setVisibility(View.INVISIBLE);
                    } else {
                        errorLabel.setVisibility(View.VISIBLE);
                        changeView.setVisibility(View.VISIBLE);
                        elapsedText.setVisibility(View.VISIBLE);
                        labelDpfTemp.setVisibility(View.VISIBLE);
                        levelView.setVisibility(View.VISIBLE);
                    }
                }
                if (templateChanged) {
                    // Same 20..69 range as the reconnect check, written as >19 and <70.
                    if (connectionState > 19 && connectionState < 70) {
                        if (keepScreenOn) {
                            stopLogging();
                        }
                    }
                    refreshDisplay();
                }
                // Bluetooth is switched off only if this app switched it on
                // (bluetoothEnabledByApp) and auto-disable is set. A radio the user enabled is
                // left alone.
                if (bluetoothMode && autoDisableBluetoothWifi && bluetoothEnabledByApp) {
                    bluetoothAdapter.disable();
                }
                // Mirror rule for Wi-Fi: disabled only outside Bluetooth mode, with auto-disable
                // on, and when the app enabled it.
                if (bluetoothMode || !autoDisableBluetoothWifi || !wifiEnabledByApp) {
                    return;
                }
                wifiManager.setWifiEnabled(false);
                return;
            case 101:
                // The delayed task is posted only once Wi-Fi is actually on. The 300 ms delay runs
                // on delayHandler.
                if (wifiManager.isWifiEnabled()) {
                    delayHandler.postDelayed(clockTask, 300L);
                }
                return;
            case 102:
                // Connect dialog only if Wi-Fi came on; otherwise the user gets a message instead.
                if (wifiManager.isWifiEnabled()) {
                    showConnectDialog();
                    return;
                }
                if (!MessageFormatter.prepareMessage(this, 2131755191, messageView) && !activityDestroyed) {
                    permissionToast.show();
                }
                return;
            case 104:
                // -1 is Activity.RESULT_OK. Recording that the app enabled Bluetooth lets the
                // auto-disable path turn it off again later.
                if (resultCode == -1) {
                    bluetoothEnabledByApp = true;
                    startConnection();
                }
                return;
            case 397:
                // Cancelled or empty pick: the grant is dropped and the write_log preference is
                // forced off, so the settings screen matches the stopped logging.
                if (intent == null || resultCode != -1) {
                    logFileGranted = false;
                    preferences.edit().putBoolean("write_log", false).apply();
                    setLogWriting(false);
                    if (!MessageFormatter.prepareMessage(this, 2131755196, messageView)) {
                        if (activityDestroyed) {
                            return;
                        }
                        permissionToast.show();
                        return;
                    }
                    return;
                }
                // A successful result must carry a URI, since data.toString() dereferences it. The
                // URI string is persisted so the folder can be reopened after a restart.
                Uri data = intent.getData();
                preferences.edit().putString("log_file_uri", data.toString()).apply();
                logDirectoryDocument = LogFileHandle.fromTreeUri(this, Uri.parse(data.toString()));
                logDocument = LogFileHandle.fromTreeUri(this, Uri.parse(data.toString())).findFile(fileBaseName + ".txt");
                LogFileHandle.fromTreeUri(this, Uri.parse(data.toString())).findFile("Vag_DPF_log_backup.txt");
                // Flags 3 = read | write (1 | 2), so the app keeps both kinds of access to the
                // chosen tree beyond this session.
                if (Build.VERSION.SDK_INT >= 30) {
                    getContentResolver().takePersistableUriPermission(data, 3);
                }
                logFileGranted = true;
                return;
            case 398:
                // Same failure handling as 397, plus a file-size check on the existing log.
                if (intent == null || resultCode != -1) {
                    logFileGranted = false;
                    preferences.edit().putBoolean("write_log", false).apply();
                    setLogWriting(false);
                    if (!MessageFormatter.prepareMessage(this, 2131755196, messageView) && !activityDestroyed) {
                        permissionToast.show();
                    }
                    checkFileSize(logFile, logDocument, false);
                    return;
                }
                Uri data2 = intent.getData();
                preferences.edit().putString("log_file_uri", data2.toString()).apply();
                logDirectoryDocument = LogFileHandle.fromTreeUri(this, Uri.parse(data2.toString()));
                logDocument = LogFileHandle.fromTreeUri(this, Uri.parse(data2.toString())).findFile(fileBaseName + ".txt");
                LogFileHandle.fromTreeUri(this, Uri.parse(data2.toString())).findFile("Vag_DPF_log_backup.txt");
                if (Build.VERSION.SDK_INT >= 30) {
                    getContentResolver().takePersistableUriPermission(data2, 3);
                }
                // Unlike 397 and 399, a successful pick here also switches logging on and saves
                // write_log as true.
                logFileGranted = true;
                preferences.edit().putBoolean("write_log", true).apply();
                setLogWriting(true);
                checkFileSize(logFile, logDocument, false);
                checkFileSize(logFile, logDocument, false);
                return;
            case 399:
                // Failure here only drops the grant. The write_log preference and logging state
                // are left as they are.
                if (intent == null || resultCode != -1) {
                    logFileGranted = false;
                    if (!MessageFormatter.prepareMessage(this, 2131755196, messageView) && !activityDestroyed) {
                        permissionToast.show();
                    }
                    return;
                }
                Uri data3 = intent.getData();
                preferences.edit().putString("log_file_uri", data3.toString()).apply();
                logDirectoryDocument = LogFileHandle.fromTreeUri(this, Uri.parse(data3.toString()));
                logDocument = LogFileHandle.fromTreeUri(this, Uri.parse(data3.toString())).findFile(fileBaseName + ".txt");
                LogFileHandle.fromTreeUri(this, Uri.parse(data3.toString())).findFile("Vag_DPF_log_backup.txt");
                if (Build.VERSION.SDK_INT >= 30) {
                    getContentResolver().takePersistableUriPermission(data3, 3);
                }
                logFileGranted = true;
                return;
            default:
                return;
        }
    }

    @Override
    public final void onBackPressed() {
        // Second press: both toasts are cancelled before finishing, because a queued Toast would
        // otherwise still appear after the activity is gone.
        if (exitRequested) {
            connectToast.cancel();
            permissionToast.cancel();
            finish();
            return;
        }
        // First press only warns; a second press within two seconds exits.
        exitRequested = true;
        // Cleared first so the exit notice is not queued behind a pending permission message.
        permissionToast.cancel();
        if (!MessageFormatter.prepareMessage(this, 2131755147, exitMessageView) && !activityDestroyed) {
            connectToast.show();
        }
        new Handler().postDelayed(new DelayedTask(this, 5), 2000);
    }
}
