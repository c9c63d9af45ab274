package com.zendeno.obd;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.DialogPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import app.obd.listeners.DelayedTask;
import ui.BaseActivity;
import ui.VolumeDialog;
import storage.LogFileHandle;
import dialogs.AlertDialogBuilder;
import text.MessageFormatter;
import files.FileSizeReader;
import java.io.File;
import java.util.Calendar;
import java.util.Locale;
import java.util.UnknownFormatConversionException;

public class Main extends BaseActivity {

    public static String buildSuffix;

    public final boolean debugBuild;
    public final Handler uiHandler;
    public final DelayedTask refreshTask;
    public final StringBuilder logBuffer;

    public SharedPreferences preferences;
    public String mode;
    public String colorStatus;
    public int activeColor;
    public String currencyCode;

    public String dataCommand;
    public String resultText;
    public String cachePath;
    public String decimalPlaces;
    public String lastError;
    public String lastResponse;
    public int colorActive;
    public String highLimitKey;
    public String graphKey;
    public String fileBaseName;
    public String capacityText;
    public String format;
    public String deviceName2;
    public boolean autoScroll;
    public String blockIds;
    public String currentStatus;
    public ImageView indicatorLeft;
    public AutoResizeTextView connectionStatus2;
    public String commandId;
    public boolean statusFlag;
    public boolean connected;
    public String accountName;
    public long startTime;
    public TextView labelDpfTemp;
    public ImageView connectIcon;
    public boolean block2Dp2Enabled;
    public String activeEngineName;
    public String defaultCode;
    public String fallbackPayload;
    public String configText;
    public GradientDrawable indicatorDrawable;
    public String logType;
    public Boolean autoConnect, isRegistered, flushed;
    public int vehicleSpeed;
    public Button actionButton;

    public static WifiManager wifiManager2;
    public static BluetoothAdapter bluetoothAdapter;
    public static Boolean bluetoothPermissionGranted;

    public static Boolean logFileGranted;
    public static File logDirectory;
    public static File logFile;
    public static File backupFile;
    public static LogFileHandle logDirectoryDocument;
    public static LogFileHandle logDocument;

    public static boolean keepScreenOn;
    public static String dataLanguage;
    public static String orientationName;

    /**
     * Every text field goes back to empty except defaultCode, which restarts at "1".
     */
    public final void resetState() {
        currentStatus = "";
        cachePath = "";
        configText = "";
        blockIds = "";
        accountName = "";
        deviceName2 = "";
        mode = "";
        capacityText = "";
        currencyCode = "";
        defaultCode = "1";
        commandId = "";
        activeEngineName = "";
        decimalPlaces = "";
        lastError = "";
        lastResponse = "";
        graphKey = "";
        colorStatus = "";
        fallbackPayload = "";
    }

    public final void stopLogging() {
        connected = false;

        // Status code 30 is set only for speeds 20 to 69; both bounds match the UI reset below.
        if (vehicleSpeed > 19 && vehicleSpeed < 70)
            setStatusCode(30);

        // The views are touched only while the activity is not finishing, so no UI is updated
        // during teardown.
        if (!isFinishing() && (vehicleSpeed >= 20 && vehicleSpeed < 70)) {
            MessageFormatter.setTextFromResource(this, R.string.start_regeneration, connectionStatus2);
            setButtonEnabled(connectionStatus2, true);
            indicatorDrawable.setColor(activeColor);
            indicatorLeft.setVisibility(View.INVISIBLE);
            connectIcon.setVisibility(View.INVISIBLE);
            actionButton.setClickable(true);
            keepScreenOn = false;
        }

        // Stops the periodic refresh before the buffer is cleared, so no pending run can append to
        // it afterwards.
        uiHandler.removeCallbacks(refreshTask);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        labelDpfTemp.setText("");

        // Clears the buffer in place and keeps the same StringBuilder instance.
        logBuffer.setLength(0);
        isRegistered = flushed = false;
    }

    public final void prepareLogFiles() {
        Calendar rightNow = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1; "%02d" pads day and month to two digits (day
        // 5 gives "05", month index 2 gives "03"), while a four-digit year prints unchanged.
        String day = String.format("%02d", rightNow.get(Calendar.DAY_OF_MONTH)),
                month = String.format("%02d", rightNow.get(Calendar.MONTH) + 1),
                year = String.format("%02d", rightNow.get(Calendar.YEAR));

        // logType must be non-null, since a switch on a null String throws NullPointerException;
        // an unrecognised value falls back to the single-file name.
        switch (logType) {
            case "Single": //  > singolo file "Vag_DPF_log.txt"
                fileBaseName = "Vag_DPF_log";
                break;
            case "Yearly": //  > creare nuovo file con nome da "Vag_DPF_log_Year.txt"
                fileBaseName = "Vag_DPF_log_" + year;
                break;
            case "Monthly": //  > creare nuovo file con nome da "Vag_DPF_log_Year_Month.txt"
                fileBaseName = "Vag_DPF_log_" + year + "_" + month;
                break;
            case "Dayly": //   > creare nuovo file con nome da "Vag_DPF_log_Year_Month_Day.txt"
                fileBaseName = "Vag_DPF_log_" + year + "_" + month + "_" + day;
                break;
            default:
                fileBaseName = "Vag_DPF_log";
                break;
        }

        // From Android 11 the log lives in a document tree the user picked and whose URI is stored
        // under "log_file_uri"; "0" means none was picked, and then logDirectoryDocument and
        // logDocument keep their previous values.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            String x = preferences.getString("log_file_uri", "0");
            if (x != null && !x.equals("0")) {
                Uri docTreeUri = Uri.parse(x);
                if (docTreeUri != null) {
                    logDirectoryDocument = LogFileHandle.fromTreeUri(this, docTreeUri);
                    logDocument = LogFileHandle.fromTreeUri(this, docTreeUri).childFile(fileBaseName + ".txt");
                    LogFileHandle.fromTreeUri(this, docTreeUri).childFile("Vag_DPF_log_backup.txt");
                }
            }
        } else {
            // Before Android 11 plain File paths under external storage are used, in a fixed
            // "Vag_DPF" folder.
            logDirectory = new File(Environment.getExternalStorageDirectory() + "/Vag_DPF");
            logFile = new File(logDirectory + "/" + fileBaseName + ".txt");
            backupFile = new File(logDirectory + "/Vag_DPF_log.bck");
        }
    }

    /**
     * Mirrors stopLogging: status 32, active colour, and the screen kept on for as long as logging
     * runs.
     */
    public final void startLogging() {
        setStatusCode(32);
        MessageFormatter.setTextFromResource(this, R.string.start_regeneration, connectionStatus2);
        setButtonEnabled(connectionStatus2, false);
        indicatorDrawable.setColor(colorActive);
        indicatorLeft.setVisibility(View.VISIBLE);
        actionButton.setClickable(true);
        // The static keepScreenOn flag is kept in step with the window flag set on the next line.
        keepScreenOn = true;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        connected = true;
    }

    public static class SetPreferenceActivity extends BaseActivity {

        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // orientationName must be set before this activity starts, since equals is called on
            // it; a name not listed here leaves the default orientation.
            if (orientationName.equals("Portrait")) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (orientationName.equals("Landscape_reverse") || orientationName.equals("Landscape_2_reverse")) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            } else if (orientationName.equals("Landscape") || orientationName.equals("Landscape_2")) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            // Display the fragment as the main content.
            if (this.getActionBarCompat() != null)
                getActionBarCompat().setDisplayHomeAsUpEnabled(true);
            // replace, not add, so recreating the activity leaves a single settings fragment as
            // content.
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment())
                    .commit();
        }

    }

    public static class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
        public static final int initialValue = 0;
        public final Handler uiHandler = new Handler();
        public final LogFileHelper logFileHelper = new LogFileHelper(this);
        public final Handler pollHandler = new Handler();
        public final BluetoothEnableWaiter bluetoothReceiver = new BluetoothEnableWaiter(this);
        public AlertDialogBuilder notificationVolumeHandler = null, soundsVolumeHandler = null;
        public SeekBar soundsVolumeSeekBar = null, notificationVolumeSeekBar = null;
        public Activity activity;
        public AudioManager audioManager;
        public VolumeDialog soundsVolumeControl = null;
        public VolumeDialog notificationVolumeControl = null;
        public SharedPreferences defaultPreferences, preferenceStore = null;
        public int factoryVolume = 0;
        public int retryCount = 0;

        public SettingsFragment() {
            Locale.getDefault().getLanguage().equals("it");
        }

        public final void refreshPreferences() {
            // Clears the screen before inflating again; without this every preference would appear
            // twice.
            getPreferenceScreen().removeAll();
            addPreferencesFromResource(R.xml.preferences2);
            ListPreference x = (ListPreference) findPreference("bluetooth_mac");
            // bluetoothPermissionGranted is a Boolean and is unboxed here, so it must be non-null.
            // The "no device" summary is only set while the value is still the "--" placeholder; a
            // chosen device keeps its summary.
            if (bluetoothPermissionGranted) {
                if (x.getValue().equals("--"))
                    x.setSummary(getResources().getString(R.string.no_bluetooth_device_selected));
            } else
                x.setSummary(getResources().getString(R.string.no_bluetooth_permission_granted));
            CheckBoxPreference x2 = (CheckBoxPreference) findPreference("app_info");
            x2.setSummary(getResources().getString(R.string.version) + " 4.43.15" + buildSuffix);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // 103 is the request code used when asking the user to turn Bluetooth on.
            if (requestCode == 103) {
                if (resultCode == Activity.RESULT_OK) {
                    // Any open device dialog is dismissed first, because refreshPreferences
                    // rebuilds the preference it belongs to.
                    DialogPreference dp = (ListPreference) findPreference("bluetooth_mac");
                    if (dp.getDialog() != null)
                        dp.getDialog().dismiss();
                    refreshPreferences();
                }
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences2);

            activity = getActivity();
            defaultPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            preferenceStore = PreferenceManager.getDefaultSharedPreferences(activity);
            LogSizeWarningListener logSizeWarningListener = new LogSizeWarningListener();

            ((EditTextPreference) findPreference("log_size_warning")).setOnPreferenceChangeListener(logSizeWarningListener);

            setHasOptionsMenu(true);

            CheckBoxPreference x = (CheckBoxPreference) findPreference("app_info");
            x.setSummary(getResources().getString(R.string.version) + " 4.43.15" + buildSuffix);

            // From Android 13 a different title is shown for this option; onResume sets it again
            // as well.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                ((CheckBoxPreference) findPreference("auto_disable_bluetooth_wifi")).setTitle(getResources().getString(R.string.auto_disable_BW_title));

            findPreference("sounds_volume").setOnPreferenceClickListener(new SoundVolumePreferenceClick(this));

            findPreference("custom_sound_notification").setOnPreferenceClickListener(new CustomSoundPreferenceClick(this));

            findPreference("app_info").setOnPreferenceClickListener(new InfoDialogPreferenceClick(this));

            findPreference("guides_manuals").setOnPreferenceClickListener(new GuidesManualsPreferenceClick(this));

            findPreference("bluetooth_mac").setOnPreferenceClickListener(new BluetoothEnablePreferenceClick(this));
        }

        @Override
        public void onPause() {
            super.onPause();
            // Paired with the registration in onResume, so preference changes are only handled
            // while the fragment is visible.
            getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);

            switch (requestCode) {
                case 195:
                    // An empty result array means the request was cancelled and is treated as a
                    // denial.
                    if (grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        bluetoothPermissionGranted = true;
                        if (bluetoothAdapter != null) {
                            if (!bluetoothAdapter.isEnabled()) {
                                // Bluetooth disabled - enable it
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                    Intent enableBTIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                    startActivityForResult(enableBTIntent, 103);
                                } else {
                                    bluetoothAdapter.enable();
                                }
                            }
                        }
                        // Rebuilt at once so the device list and summaries reflect the new
                        // permission.
                        DialogPreference dp = (ListPreference) findPreference("bluetooth_mac");
                        if (dp.getDialog() != null)
                            dp.getDialog().dismiss();
                        refreshPreferences();
                    } else {
                        bluetoothPermissionGranted = false;
                    }
                    break;

            }
        }

        @Override
        public void onResume() {
            super.onResume();

            ListPreference x = (ListPreference) findPreference("bluetooth_mac");
            ListPreference xn = (ListPreference) findPreference("adapter_connection_type");
            // The device picker is usable only for a Bluetooth adapter; for any other connection
            // type it is greyed out and its summary blanked.
            if (xn.getValue().equals("Bluetooth")) {
                x.setEnabled(true);
                x.setTitle(getResources().getString(R.string.select_bluetooth_device_to_use));
                if (bluetoothPermissionGranted) {
                    if (x.getValue().equals("--"))
                        x.setSummary(getResources().getString(R.string.no_bluetooth_device_selected));
                } else
                    x.setSummary(getResources().getString(R.string.no_bluetooth_permission_granted));
            } else {
                x.setEnabled(false);
                x.setTitle(getResources().getString(R.string.select_bluetooth_device_to_use_disabled));
                x.setSummary("");
            }

            EditTextPreference x2 = (EditTextPreference) findPreference("log_size_warning");
            String x2s = x2.getText();
            String x2now = "";
            // The current log size is added only when log file access was granted; otherwise the
            // summary shows the bare threshold.
            if (logFileGranted) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (logDocument != null) {
                        if (logDocument.exists()) {
                            // "_size" is in bytes; integer division by 1024 gives whole KiB (5000
                            // bytes gives "4").
                            x2now = String.valueOf(FileSizeReader.queryLong((Main) logDocument.context, (Uri) logDocument.uri, "_size", 0L) / 1024L);
                        }
                    }
                } else {
                    if (logFile != null) {
                        if (logFile.exists()) {
                            x2now = String.valueOf(logFile.length() / 1024L);
                        }
                    }
                }
                // Only English and Italian get a prefix; for any other language the summary stays
                // the plain stored value.
                if (dataLanguage.equals("English")) {
                    // The "Current" line is added only when a size was actually read.
                    x2s = "Warning: " + x2s + (x2now.equals("") ? x2now : "\nCurrent: " + x2now);
                } else if (dataLanguage.equals("Italian")) {
                    x2s = "Avviso: " + x2s + (x2now.equals("") ? x2now : "\nAttuale: " + x2now);
                }
            }
            x2.setSummary(x2s);
            getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                ((CheckBoxPreference) findPreference("auto_disable_bluetooth_wifi")).setTitle(getResources().getString(R.string.auto_disable_BW_title));
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // A changed key may have no preference on this screen, in which case nothing is done.
            Preference pref = findPreference(key);
            if (pref != null) {
                if (key.equals("bluetooth_mac")) {
                    if (((ListPreference) pref).getEntry() != null) {
                        try {
                            String value = ((ListPreference) pref).getEntry().toString();
                            // Placeholder entries ("--", empty, or the two status texts) are never
                            // copied into the summary, so it keeps showing a real device name.
                            if (!value.equals("") && !value.equals("--") && !value.equals(getResources().getString(R.string.no_bluetooth_device_selected)) && !value.equals(getResources().getString(R.string.no_bluetooth_permission_granted)))
                                pref.setSummary(value);
                        } catch (UnknownFormatConversionException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (key.equals("adapter_connection_type")) {
                    ListPreference x = (ListPreference) findPreference("bluetooth_mac");
                    CharSequence y = ((ListPreference) pref).getEntry();
                    // Switching to WIFI resets the Bluetooth choice to "--" so no stale device
                    // stays selected.
                    if (y.equals("WIFI")) {
                        x.setEnabled(false);
                        x.setTitle(getResources().getString(R.string.select_bluetooth_device_to_use_disabled));
                        x.setSummary("");
                        x.setValue("--");
                        PreferenceManager.getDefaultSharedPreferences(pref.getContext()).getString(pref.getKey(), "");
                        // The Wi-Fi settings panel exists only from Android 10; on older versions
                        // Wi-Fi is not prompted for here.
                        if (!wifiManager2.isWifiEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            Intent panelIntent = new Intent(Settings.Panel.ACTION_WIFI);
                            startActivityForResult(panelIntent, 101);
                        }
                    } else {
                        // Mirrors onResume: enabling Bluetooth again restores the title and the
                        // placeholder summary.
                        x.setEnabled(true);
                        x.setTitle(getResources().getString(R.string.select_bluetooth_device_to_use));
                        if (bluetoothPermissionGranted) {
                            if (x.getValue().equals("--"))
                                x.setSummary(getResources().getString(R.string.no_bluetooth_device_selected));
                        } else
                            x.setSummary(getResources().getString(R.string.no_bluetooth_permission_granted));
                    }
                }
            }
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // The same offset is added to both top and bottom padding, on top of the padding the
            // view already has.
            int verticalOffset = (int) getResources().getDimension(R.dimen.preference_vertical_offset);
            int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, verticalOffset, getResources().getDisplayMetrics());
            view.setPadding(view.getPaddingStart(), view.getPaddingTop() + px, view.getPaddingEnd(), view.getPaddingBottom() + px);
        }
    }
}
