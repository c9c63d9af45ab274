package com.zendeno.obd;

import android.Manifest;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.app.PictureInPictureParams;
import android.content.ContextWrapper;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NavUtils;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import alertdialog.DialogParams;
import dialogBuilder.AlertDialogBuilder;
import storage.LogFileHandle;
import storage.FileSizeReader;
import util.MessageFormatter;
import model.AppState;
import obd.DataRecord;
import base.IndexedCallback;
import listeners.DialogClickListener;
import broadcast.ServiceMessageHandler;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.os.PowerManager;
import android.os.StrictMode;
import android.preference.CheckBoxPreference;
import android.preference.DialogPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.obd.listeners.BackgroundResetListener;
import app.obd.listeners.ClickHandler;
import app.obd.listeners.ClipboardCopyListener;
import app.obd.listeners.DelayedTask;
import app.obd.listeners.DialogButtonListener;
import app.obd.listeners.DialogKeyListener;
import app.obd.listeners.LabelArrays;
import app.obd.listeners.LongClickHandler;
import app.obd.listeners.ObdServiceConnection;
import app.obd.listeners.TouchHandler;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import java.io.File;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.UnknownFormatConversionException;
import listeners.RefreshListener;
import protection.runtime.Guard;
import ui.VolumeDialog;

public class Main extends AppCompatActivity {
    /**
     * The static fields belong to the class, not to an activity instance. A value written by one
     * Main instance is seen by every later instance in the same process. These fields outlive a
     * recreated activity and are lost only when the process ends. The adapter and manager here are
     * not set in the static block, so they stay null until assigned elsewhere.
     */
    public static BluetoothAdapter bluetoothAdapter;
    public static WifiManager sharedWifiManager;
    public static Boolean bluetoothEnabledByApp;
    public static Boolean wifiEnabledByApp;
    public static File logFile;
    public static File logDirectory;
    public static File backupFile;
    public static LogFileHandle logDocument;
    public static LogFileHandle logDirectoryDocument;
    public static Boolean logFileGranted;
    public static Boolean bluetoothPermissionGranted;
    public static Boolean wifiMode;
    public static String buildSuffix;
    public static String statusTitles;
    public static String statusTexts;
    public static String statusIcons;
    public static String statusBadges;
    public static String statusBadgeColors;
    public static Boolean activityDestroyed;
    public static boolean keepScreenOn;
    // Set while the adapter service is started (startObdService to stopForegroundService).
    public static boolean serviceStarted;
    public static String dataLanguage;
    public static String orientationName;
    public static String appTheme;
    public static ServiceMessageHandler messengerHandler;
    public static ProgressDialog bluetoothProgressDialog;
    public int readingCount;
    /**
     * BigDecimal fields default to null. Calling add, compareTo or another method on one that was
     * never assigned throws.
     */
    public BigDecimal sootLimit;
    public BigDecimal sootLimitMax;
    public BigDecimal currentDistance;
    public MediaPlayer mediaPlayer;
    public AudioManager audioManager;
    public ImageView filterStatusIcon;
    public WifiManager wifiManager;
    public Button actionButton;
    public boolean installerFlag;
    public boolean environmentFlag;
    public boolean isRecording;
    public ObdMonitorService obdMonitorService;
    public TableRow dataRow2;
    public TableRow dataRow3;
    /**
     * The explicit false equals the default for a primitive boolean field. The other boolean
     * fields start false without it.
     */
    public boolean connectRequested = false;
    public boolean noConnectRequested = false;
    /**
     * Boolean wrapper fields default to null, unlike primitive booleans. Reading one where a
     * boolean is expected unboxes it and throws a NullPointerException if it was never assigned.
     * The same applies to the other Boolean fields.
     */
    public Boolean autoConnect;
    public Boolean enabled;
    public Boolean deviceOk;
    public int connectionState;
    public String dashboardStartCommand;
    public int deviceModelCode;
    public String identStartCommand;
    public String checkStartCommand;
    public String initCommand;
    public String limitsStartCommand;
    public String sootLimitCommand;
    public String sootLimitMaxCommand;
    public String ashLimitCommand;
    public String softwareNumberCommand;
    public String softwareVersionCommand;
    public String hardwareNumberCommand;
    public String engineTypeCommand;
    public String engineCodeCommand;
    public String modelYearCommand;
    public String modelYearAltCommand;
    public String defaultStatusText;
    public String sootMassCommand;
    public String regenCommand;
    public String distanceCommand;
    public String dpfTempCommand;
    public String exhaustTempCommand;
    public String modelYear;
    public String softwareVersion;
    public String hardwareNumber;
    public BigDecimal dpfTemperature;
    public BigDecimal exhaustTemperature;
    public BigDecimal dpfTempLevel4;
    public BigDecimal dpfTempLevel3;
    public BigDecimal dpfTempLevel2;
    public BigDecimal dpfTempLevel1;
    public BigDecimal exhaustTempLevel4;
    public BigDecimal exhaustTempLevel3;
    public BigDecimal exhaustTempLevel2;
    public BigDecimal exhaustTempLevel1;
    public boolean autoScroll2;
    public long lastBurnSoundMillis;
    public long timeMark2;
    public boolean connected;
    public String rawReplyBuffer;
    public String normalizedReply;
    public String currentCommand;
    public String requestHex;
    public String commandName;
    public String blockIds;
    public String replyHeader;
    public String atRequired;
    public String mode;
    public String parseType;
    public String commandLabelEn;
    public String divisorText;
    public String subtractFrom;
    public String valueOffset;
    public String decimalPlaces;
    public String replyLines;
    public String signedType;
    public String unitKind;
    public String graphKey;
    public String carIcon;
    public String nextCommand;
    public int engineCode;
    public int engineSelection;
    public int activeEngineCode;
    /**
     * Final fixes only the reference. The buffer's contents can still be changed, so every reader
     * sees the same builder and its current text.
     */
    public final StringBuilder rateSamples;
    public String[] dashboardScript;
    public String[] limitsScript;
    public String[] identScript;
    public String[] checkScript;
    public String[] fallbackNames;
    public String[] unitLabels;
    public int requestRetries;
    public boolean adapterInitOk;
    public boolean limitsRead;
    public boolean ecuAnswered;
    public String sootLimitText;
    public String sootLimitMaxText;
    public boolean replyReceived;
    public boolean enabledFlag;
    public boolean exitRequested;
    /**
     * Java requires each final field to be assigned exactly once, in an initializer or in every
     * constructor path. None can be reassigned after construction.
     */
    public final boolean block0Dp1Enabled;
    public final boolean block1Dp1Enabled;
    public final boolean block2Dp1Enabled;
    public boolean block3Dp1Enabled;
    public boolean block4Dp1Enabled;
    public boolean block5Dp1Enabled;
    public boolean block6Dp1Enabled;
    public boolean block7Dp1Enabled;
    public boolean block8Dp1Enabled;
    public boolean block9Dp1Enabled;
    public boolean block10Dp1Enabled;
    public boolean block11Dp1Enabled;
    public boolean block0Dp2Enabled;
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
    /**
     * Unlike the other int fields, this one is final. It keeps the value it gets during
     * construction for the life of the instance.
     */
    public final int columnCount;
    public int initStep;
    public int failedReplyCount;
    public BigDecimal oilAshLimit;
    public boolean hasSootLimitOverride;
    public Boolean resumePending;
    public Boolean firstResume;
    public String filterIconMode;
    public String noteText4;
    public Boolean logStarted;
    public long lastReplyMillis;
    public String lastRateValueText;
    public BigDecimal baseDistance;
    public BigDecimal lastDistance;
    public final StringBuilder logBuffer;
    public String initLog;
    public String logHeader;
    public Boolean isBurningFlag;
    public String installerCode;
    public String environmentCode;
    public String deviceCode;
    public Boolean valueChanged;
    public Boolean previousWasNoData;
    public Boolean logSizeExceeded;
    public int trendCount;
    public int stableCount;
    public String burnState;
    public String logSizeState;
    public boolean inPictureInPicture;
    public boolean connectOnResume;
    public String fileBaseName;
    public long regenRequestStartMillis;
    public String oilAshPercentText;
    public BigDecimal sootLoadPercent;
    public boolean demoMode;
    /**
     * These final strings are fixed per instance once construction ends. They hold the demo mode's
     * sample series, one value per step.
     */
    public final String demoSeries1;
    public final String demoSeries2;
    public final String demoSeries3;
    public final String demoSeries4;
    public final String demoSeries5;
    public final String demoSeries6;
    public final String demoSeries7;
    public final String demoSeries8;
    public final String demoSeries9;
    public final String demoSeries10;
    public final String demoSeries11;
    public final String demoSeries12;
    public final String demoSeries13;
    public int columnIndex;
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
    public Boolean logLineReady;
    public Boolean soundsEnabled;
    public Boolean floatMode;
    public Boolean doubleValues;
    public Boolean graphs;
    public String logSizeWarning;
    public String fieldRegenOverride;
    public String androidAutoTemplate;
    public int logSizeLimit;
    public int customSoundNotification;
    /**
     * The shared AppState, fetched once; its liveData feeds the car screen.
     */
    public final AppState appState;
    public boolean serviceBound;
    /**
     * Each Handler is declared next to a DelayedTask. All of them are final, so the same pair of
     * objects lasts for the life of the activity.
     */
    public final Handler serialHandler;
    public final DelayedTask pollTask;
    public final Handler uiHandler;
    public final DelayedTask refreshTask;
    public final Handler taskHandler6;
    public final DelayedTask task6;
    public final Handler wifiHandler;
    public final DelayedTask wifiCheckTask;
    public final Handler bluetoothHandler;
    public final DelayedTask bluetoothCheckTask;
    public final Handler taskHandler9;
    public final DelayedTask task9;
    public int task9Ticks;
    public final Handler wifiResultHandler;
    public final DelayedTask wifiResultCheckTask;
    public int task10Ticks;
    public final Handler taskHandler11;
    public final DelayedTask task11;
    public int task11Ticks;
    public final Handler taskHandler12;
    public final DelayedTask task12;
    public int task12Ticks;
    public final Handler taskHandler0;
    public final DelayedTask task0;
    public final ObdServiceConnection serviceConnection;
    public final Handler taskHandler1;
    public final DelayedTask task1;
    public TextView sootRateView;
    public TextView errorLabel;
    public TextView distanceView;
    public TextView elapsedText;
    public TextView levelView;
    public TextView engineCodeView;
    public LinearLayout tableContainer;
    public TableLayout dataGrid;
    public TextView softwareLabel;
    public TextView engineYearLabel;
    public TextView hardwareLabel;
    public TextView engineTypeLabel;
    /**
     * The block fields come in twelve-member series: the block and status views are numbered 0 to
     * 11 (ids block0 to block11), the texts and charts 1 to 12, so view N goes with texts N+1.
     * Adding or removing a block means changing every series together.
     */
    public View blockView0;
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
    public AutoResizeTextView blockReading1;
    public AutoResizeTextView blockReading2;
    public AutoResizeTextView blockReading3;
    public AutoResizeTextView blockReading4;
    public AutoResizeTextView blockReading5;
    public AutoResizeTextView blockReading6;
    public AutoResizeTextView blockReading7;
    public AutoResizeTextView blockReading8;
    public AutoResizeTextView blockReading9;
    public AutoResizeTextView blockReading10;
    public AutoResizeTextView blockReading11;
    public AutoResizeTextView blockReading12;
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
    public AutoResizeTextView blockUnit1;
    public AutoResizeTextView blockUnit2;
    public AutoResizeTextView blockUnit3;
    public AutoResizeTextView blockUnit4;
    public AutoResizeTextView blockUnit5;
    public AutoResizeTextView blockUnit6;
    public AutoResizeTextView blockUnit7;
    public AutoResizeTextView blockUnit8;
    public AutoResizeTextView blockUnit9;
    public AutoResizeTextView blockUnit10;
    public AutoResizeTextView blockUnit11;
    public AutoResizeTextView blockUnit12;
    public View blockStatusView0;
    public View blockStatusView1;
    public View blockStatusView2;
    public View blockStatusView3;
    public View blockStatusView4;
    public View blockStatusView5;
    public View blockStatusView6;
    public View blockStatusView7;
    public View blockStatusView8;
    public View blockStatusView9;
    public View blockStatusView10;
    public View blockStatusView11;
    /**
     * Three more series of twelve AutoResizeTextView fields, separate from the block texts
     * above.
     */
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
    public AutoResizeTextView blockTitle1;
    public AutoResizeTextView blockTitle2;
    public AutoResizeTextView blockTitle3;
    public AutoResizeTextView blockTitle4;
    public AutoResizeTextView blockTitle5;
    public AutoResizeTextView blockTitle6;
    public AutoResizeTextView blockTitle7;
    public AutoResizeTextView blockTitle8;
    public AutoResizeTextView blockTitle9;
    public AutoResizeTextView blockTitle10;
    public AutoResizeTextView blockTitle11;
    public AutoResizeTextView blockTitle12;
    public AutoResizeTextView connectButton;
    public AutoResizeTextView disconnectButton;
    public AutoResizeTextView demoText;
    public ImageView indicatorLeft;
    public ImageView blinkIndicator;
    public ImageView extraIndicator;
    public ImageView secondIndicator;
    public ImageView stateIcon;
    public ImageView regenRequestIcon;
    public ImageView oilIcon;
    public ImageView logIcon;
    public GradientDrawable indicatorDrawable;
    public ProgressBar progressBar;
    public SwipeRefreshLayout swipeRefresh;
    public ObjectAnimator pulseAnimator;
    public Toast shortToast;
    public TextView shortToastText;
    public Toast longToast;
    public TextView longToastText;
    public ImageView spinner;
    public Toolbar toolbar;
    public RelativeLayout contentLayout;
    public TableRow secondaryPanel;
    public TableRow gaugeTable0;
    public TableRow gaugeTable1;
    public View divider0;
    public View divider2;
    public View pipOverlay;
    public AlertDialogBuilder dialogBuilder;
    public AlertDialogBuilder storageDialogBuilder;
    public ImageView indicatorView;
    public View touchArea;
    public SharedPreferences preferences;
    public MenuItem logMenuItem;
    public MenuItem soundMenuItem;
    public String textValue70;
    /**
     * Colour values, looked up from colour resources in onCreate. They are 0 until then.
     */
    public int blueColor;
    public int greenColor;
    public int orangeColor;
    public int darkColor;
    public int upColor;
    public int highColor;
    public int lowColor;
    public int normalColor;
    public int secondaryTextColor;
    public int offColor;
    public int colorActive;
    public int colorDone;
    public int secondaryLineColor;
    public int colorWarm;
    public int whiteColor;
    public int mutedColor;
    public int blinkColor;
    public int colorInactive;
    public int dividerColor;
    public int backgroundColor;
    public Typeface appTypeface;
    public float animationSpeed;
    public ProgressDialog progressDialog;
    /**
     * Final like the other helpers. It must be assigned during construction and then stays the
     * same object.
     */
    public final IndexedCallback finishReceiver;

    static {
        // The static block runs once when the class is first loaded, before any instance exists.
        // The shared fields are therefore set once per process, not on each activity creation. One
        // Boolean.FALSE reference is reused, which is fine because Boolean is immutable.
        Boolean falseValue = Boolean.FALSE;
        // The Boolean wrappers start as FALSE rather than null, so unboxing them in a condition
        // does not throw a NullPointerException. Any later assignment of null brings that
        // exception back.
        bluetoothEnabledByApp = falseValue;
        wifiEnabledByApp = falseValue;
        logFile = null;
        logDirectory = null;
        backupFile = null;
        logDocument = null;
        logDirectoryDocument = null;
        logFileGranted = falseValue;
        bluetoothPermissionGranted = falseValue;
        wifiMode = falseValue;
        // The shared strings start as non-null, so calling String methods on them works without a
        // null check until something assigns null.
        buildSuffix = "";
        statusTitles = "";
        statusTexts = "";
        statusIcons = "";
        statusBadges = "";
        statusBadgeColors = "";
        activityDestroyed = falseValue;
        // These are primitive booleans and cannot hold null. Setting them false here gives the
        // same value as the language default.
        keepScreenOn = false;
        serviceStarted = false;
        dataLanguage = "";
        orientationName = "";
        appTheme = "";
        // Explicit null matches the default. Nothing in this block creates an AppState or a
        // ProgressDialog, so code reading these must handle null.
        messengerHandler = null;
        bluetoothProgressDialog = null;
    }
    public boolean warningShown;
    public static final int REQUEST_STORAGE_DIALOG = 197;
    public static final int REQUEST_STORAGE_SYSTEM = 198;
    public static final int STATE_ERROR = 80;
    public static final String KEY_WRITE_LOG = "write_log";
    public static final int STATE_ENGINE_RUNNING = 15;
    public static final int STATE_STARTING = 14;
    public static final int STATE_SCANNING = 30;
    public boolean started = false;
    public String pendingCommandHex;
    public String commandSuffix;
    public boolean showCommandMessage;
    public String lastCommand;
    public String resultText;
    public boolean statusFlag;

    /**
     * Values are assigned in a fixed order, and later steps pass this activity to helper objects.
     * Fields that those helpers might read must be set above the point where the helper is
     * created.
     */
    public Main() {
        // The Boolean.FALSE and Boolean.TRUE constants are shared immutable instances, so reusing
        // one for many fields is harmless.
        Boolean falseValue = Boolean.FALSE;
        autoConnect = falseValue;
        enabled = falseValue;
        deviceOk = falseValue;
        connectionState = 0;
        dashboardStartCommand = "";
        deviceModelCode = 11;
        identStartCommand = "";
        checkStartCommand = "";
        initCommand = "";
        limitsStartCommand = "";
        sootLimitCommand = "";
        sootLimitMaxCommand = "";
        ashLimitCommand = "";
        softwareNumberCommand = "";
        softwareVersionCommand = "";
        hardwareNumberCommand = "";
        engineTypeCommand = "";
        engineCodeCommand = "";
        modelYearCommand = "";
        modelYearAltCommand = "";
        defaultStatusText = "";
        sootMassCommand = "";
        regenCommand = "";
        distanceCommand = "";
        dpfTempCommand = "";
        exhaustTempCommand = "";
        modelYear = "";
        softwareVersion = "";
        hardwareNumber = "";
        // BigDecimal is immutable, so one ZERO instance can back several fields. Assigning a new
        // value to one field never changes the others.
        BigDecimal zero = BigDecimal.ZERO;
        dpfTemperature = zero;
        exhaustTemperature = zero;
        // Built from strings, so each value is exact with scale 0. Primary and secondary values
        // interleave in strictly descending order: 600 > 550 > 500 > 450 > 425 > 385 > 350 > 325.
        // Each secondary sits 50, 50, 40 and 25 below its primary.
        dpfTempLevel4 = new BigDecimal("600");
        dpfTempLevel3 = new BigDecimal("500");
        dpfTempLevel2 = new BigDecimal("425");
        dpfTempLevel1 = new BigDecimal("350");
        exhaustTempLevel4 = new BigDecimal("550");
        exhaustTempLevel3 = new BigDecimal("450");
        exhaustTempLevel2 = new BigDecimal("385");
        exhaustTempLevel1 = new BigDecimal("325");
        autoScroll2 = false;
        lastBurnSoundMillis = 0L;
        timeMark2 = 0L;
        connected = false;
        rawReplyBuffer = "";
        normalizedReply = "";
        currentCommand = "";
        requestHex = "";
        commandName = "";
        blockIds = "";
        replyHeader = "";
        atRequired = "";
        mode = "";
        parseType = "";
        commandLabelEn = "";
        divisorText = "";
        subtractFrom = "";
        valueOffset = "";
        decimalPlaces = "";
        replyLines = "";
        signedType = "";
        unitKind = "";
        graphKey = "";
        carIcon = "";
        nextCommand = "";
        engineCode = 0;
        // 99 means no engine chosen in the settings, so applyLabels uses the detected engineCode.
        engineSelection = 99;
        activeEngineCode = 0;
        rateSamples = new StringBuilder();
        // No arrays are copied here. dashboardScript and fallbackNames refer to the same
        // LabelArrays.DASH_SCRIPT array, so writing an element through either changes it for the
        // other and for LabelArrays.
        dashboardScript = LabelArrays.DASH_SCRIPT;
        limitsScript = LabelArrays.LIMITS_SCRIPT;
        identScript = LabelArrays.IDENT_SCRIPT;
        checkScript = LabelArrays.CHECK_SCRIPT;
        // fallbackNames starts as the very same array object as dashboardScript. Reassigning one
        // leaves the other untouched, but editing elements does not.
        fallbackNames = dashboardScript;
        unitLabels = LabelArrays.MODE_NAMES;
        requestRetries = 0;
        adapterInitOk = false;
        limitsRead = false;
        ecuAnswered = false;
        sootLimitText = "";
        sootLimitMaxText = "";
        this.replyReceived = false;
        enabledFlag = true;
        exitRequested = false;
        block0Dp1Enabled = true;
        block1Dp1Enabled = true;
        block2Dp1Enabled = true;
        block3Dp1Enabled = true;
        block4Dp1Enabled = true;
        block5Dp1Enabled = true;
        block6Dp1Enabled = true;
        block7Dp1Enabled = true;
        block8Dp1Enabled = true;
        block9Dp1Enabled = true;
        block10Dp1Enabled = true;
        block11Dp1Enabled = true;
        block0Dp2Enabled = true;
        block1Dp2Enabled = true;
        block2Dp2Enabled = true;
        block3Dp2Enabled = true;
        block4Dp2Enabled = true;
        block5Dp2Enabled = true;
        block6Dp2Enabled = true;
        block7Dp2Enabled = true;
        block8Dp2Enabled = true;
        block9Dp2Enabled = true;
        block10Dp2Enabled = true;
        block11Dp2Enabled = true;
        columnCount = 1;
        initStep = 0;
        failedReplyCount = 0;
        oilAshLimit = zero;
        hasSootLimitOverride = false;
        resumePending = falseValue;
        Boolean trueValue = Boolean.TRUE;
        firstResume = trueValue;
        filterIconMode = "";
        noteText4 = "";
        logStarted = falseValue;
        lastReplyMillis = 0L;
        // lastRateValueText holds the digit as text, not a number.
        lastRateValueText = "0";
        // Starts at -1 rather than zero, so it differs from changeValue, accumulatedValue and the
        // other values that start at zero.
        baseDistance = new BigDecimal(-1);
        lastDistance = zero;
        logBuffer = new StringBuilder();
        initLog = "**INIT LOG**";
        logHeader = "";
        isBurningFlag = falseValue;
        installerCode = "";
        environmentCode = "";
        deviceCode = "";
        valueChanged = falseValue;
        previousWasNoData = falseValue;
        logSizeExceeded = falseValue;
        trendCount = 0;
        stableCount = 0;
        burnState = "Normal0";
        logSizeState = "log_registration_OFF";
        inPictureInPicture = false;
        connectOnResume = false;
        fileBaseName = "";
        regenRequestStartMillis = 0L;
        oilAshPercentText = "";
        // Equal to BigDecimal.ZERO in value and scale, 0 with scale 0, so both equals and
        // compareTo treat it as zero.
        sootLoadPercent = new BigDecimal(0);
        demoMode = false;
        // Semicolon-separated sample series
        demoSeries1 = "24.34;24.34;24.35;24.35;24.35;24.35;24.36;24.37;24.37;24.38;24.38;24.39;24.4;24.41;24.42;24.42;24.39;24.35;24.27;24.12;23.97;23.74;23.53;23.35;23.07;22.89;22.68;22.37;21.99;21.58;21.33;21.01;20.8;20.51;20.21;19.83;19.4;18.97;18.58;18.12;17.74;17.46;17.21;16.91;16.61;16.14;15.81;15.5;15.24;14.97;14.63;14.2;13.79;13.38;12.93;12.57;12.27;11.93;11.64;11.4;11.15;10.87;10.56;10.3;10.07;9.83;9.61;9.39;9.11;8.86;8.61;8.38;8.15;7.91;7.66;7.46;7.26;7.05;6.9;6.71;6.56;6.39;6.23;6.09;5.96;5.83;5.7;5.57;5.44;5.32;5.21;5.13;5.06;5.02;5;4.99;4.98;4.97;4.98;4.98;4.98;4.98;4.98;4.98;4.99;4.99;4.99;4.99;4.99;5;5;5;5;5;5;5;5;5;5;5;5.01;5.01;5.01;5.02;5.03;5.03;5.04;5.05";
        // Entries use '.' as the decimal point and vary in precision ("5", "24.4", "24.34"). They
        // must be split on ';' and parsed as plain numbers, not read as fixed-width or
        // locale-formatted fields.
        demoSeries2 = "0;0;0;0;0;0;1;1;1;1;2;2;2;2;2;3;3;3;3;3;4;4;4;4;5;5;5;5;6;6;6;6;7;7;7;7;8;8;8;8;9;9;9;9;9;9;10;10;10;10;10;11;11;11;11;11;12;12;12;12;12;13;13;13;13;13;13;14;14;14;14;14;15;15;15;15;15;16;16;16;16;16;17;17;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0";
        // This series and demoSeries2 end in a long run of 0 entries, so code reading them must
        // accept 0 as an ordinary value.
        demoSeries3 = "244;244;245;245;245;245;245;245;245;245;245;245;245;245;245;245;245;245;246;246;246;246;246;246;246;246;246;247;247;247;247;247;248;248;248;248;248;248;249;249;249;249;249;249;249;249;249;249;249;249;249;249;250;250;250;250;250;250;250;250;250;250;250;250;250;250;250;250;250;250;250;250;250;250;250;250;250;250;250;250;250;250;250;250;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0";
        // Unlike its neighbours, this series climbs to 459, drops to 0 and then climbs again from
        // 0.
        demoSeries4 = "443;443;443;444;444;444;444;444;444;445;445;445;445;446;446;446;446;446;446;447;447;447;447;447;448;448;448;448;448;449;449;449;449;449;450;450;450;450;450;450;451;451;451;451;451;452;452;452;452;452;453;453;453;453;453;453;454;454;454;454;455;455;455;455;455;455;456;456;456;456;456;457;457;457;457;457;457;458;458;458;458;459;459;459;0;0;0;0;0;1;1;1;1;1;1;2;2;2;2;2;3;3;3;3;3;4;4;4;4;4;5;5;5;5;5;6;6;6;6;6;7;7;7;7;7;7;8;8";
        demoSeries5 = "20.42;20.42;20.42;20.42;20.42;20.42;20.42;20.42;20.42;20.42;20.42;20.42;20.42;20.43;20.43;20.43;20.43;20.43;20.43;20.43;20.43;20.43;20.43;20.43;20.43;20.43;20.43;20.43;20.43;20.43;20.43;20.43;20.43;20.43;20.43;20.43;20.43;20.43;20.43;20.43;20.43;20.43;20.43;20.43;20.43;20.43;20.43;20.43;20.43;20.43;20.43;20.43;20.43;20.43;20.43;20.43;20.43;20.43;20.43;20.44;20.44;20.44;20.44;20.44;20.44;20.44;20.44;20.44;20.44;20.44;20.44;20.44;20.44;20.44;20.44;20.44;20.44;20.44;20.44;20.44;20.44;20.44;20.44;20.44;20.44;20.44;20.44;20.44;20.44;20.44;20.44;20.44;20.45;20.45;20.45;20.45;20.45;20.45;20.45;20.45;20.45;20.45;20.45;20.45;20.45;20.45;20.45;20.45;20.45;20.45;20.45;20.45;20.45;20.45;20.45;20.45;20.45;20.45;20.45;20.45;20.45;20.45;20.45;20.45;20.45;20.45;20.45;20.45";
        demoSeries6 = "97;80;78;95;94;91;91;69;94;94;75;93;86;93;63;91;67;93;83;96;92;84;84;89;95;73;100;91;90;81;85;75;74;79;79;86;90;80;83;94;94;94;70;94;92;94;94;94;82;70;74;80;88;93;92;92;91;94;90;93;94;94;94;94;94;94;93;94;94;94;94;94;94;94;94;94;94;94;94;94;94;94;94;94;94;94;77;76;76;100;100;100;99;100;100;100;100;100;100;100;100;100;99;100;100;99;99;100;100;100;99;100;99;99;100;99;100;100;99;99;100;100;66;81;81;82;71;64";
        demoSeries7 = "352;376;386;372;330;291;271;290;329;372;458;555;582;591;588;583;581;605;619;617;601;585;583;590;614;632;628;613;601;620;628;626;645;655;655;646;639;642;648;623;618;628;643;693;690;678;672;655;661;695;691;679;663;649;663;664;651;658;682;696;695;694;695;698;703;709;714;717;719;716;711;707;703;700;695;692;689;684;682;680;678;678;676;675;674;673;670;654;605;508;418;362;330;311;298;287;279;270;263;256;251;245;239;234;230;225;221;217;213;210;207;204;201;198;196;194;192;189;187;185;184;182;181;184;186;184;181;192";
        demoSeries8 = "243;250;253;258;260;264;270;280;283;285;289;287;289;291;296;306;322;349;366;386;403;414;429;451;453;468;481;494;489;496;503;507;511;512;511;511;509;508;523;523;519;519;532;534;536;528;523;524;531;545;549;543;551;556;557;564;569;566;564;561;557;553;549;547;544;542;541;539;538;537;537;536;536;536;535;535;535;534;533;533;532;531;529;528;527;525;524;523;522;516;512;510;507;506;504;501;499;496;492;488;481;472;460;447;433;417;403;388;374;360;347;335;323;313;303;296;287;278;270;263;256;249;243;232;225;219;212;203";
        // This text is identical to demoSeries1, character for character. Editing one does not
        // change the other.
        demoSeries9 = "24.34;24.34;24.35;24.35;24.35;24.35;24.36;24.37;24.37;24.38;24.38;24.39;24.4;24.41;24.42;24.42;24.39;24.35;24.27;24.12;23.97;23.74;23.53;23.35;23.07;22.89;22.68;22.37;21.99;21.58;21.33;21.01;20.8;20.51;20.21;19.83;19.4;18.97;18.58;18.12;17.74;17.46;17.21;16.91;16.61;16.14;15.81;15.5;15.24;14.97;14.63;14.2;13.79;13.38;12.93;12.57;12.27;11.93;11.64;11.4;11.15;10.87;10.56;10.3;10.07;9.83;9.61;9.39;9.11;8.86;8.61;8.38;8.15;7.91;7.66;7.46;7.26;7.05;6.9;6.71;6.56;6.39;6.23;6.09;5.96;5.83;5.7;5.57;5.44;5.32;5.21;5.13;5.06;5.02;5;4.99;4.98;4.97;4.98;4.98;4.98;4.98;4.98;4.98;4.99;4.99;4.99;4.99;4.99;5;5;5;5;5;5;5;5;5;5;5;5.01;5.01;5.01;5.02;5.03;5.03;5.04;5.05";
        // Zeros appear in the middle of this series as well as in its tail run.
        demoSeries10 = "8.54;0;0;0;6.01;8.36;8.02;6.18;8.01;7.97;9.19;8.75;6.24;0;6.69;6.26;9.38;0;2.88;6.36;0;5.69;8.68;0;5.15;7.35;0;5.1;0;6.37;7.66;8.16;7.85;5.85;5.42;5.24;6.47;0;7.71;0;8.21;8.22;10.03;6.54;0;6.23;8.23;8.25;8.09;7.78;6.94;6.82;6.19;0;8.21;7.72;8.86;8.03;8.33;8.26;8.25;8.25;8.24;8.24;8.23;8.23;8.21;8.1;8.07;8.16;8.22;8.22;8.21;8.21;8.21;8.21;8.21;8.21;8.21;8.21;8.21;8.21;8.2;8.2;8.2;8.2;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0";
        demoSeries11 = "0;0;0;0;0;0;0;0;3.07;3.01;2.82;3.01;1.61;2.93;3.86;1.61;1.88;2.9;2.25;1.66;2.86;1.62;2.72;2.38;2.26;3.52;1.75;2.36;1.34;2.66;1.92;3.16;2.09;1.65;1.84;1.79;1.9;2.85;3.37;3.82;2.25;2.35;1.82;2.97;2.94;1.81;2.2;2.22;2.46;3.69;2.98;1.84;2.19;3.69;1.35;3.5;2.39;3.34;4.58;2.45;1.79;1.95;2.09;2.09;2.08;2.04;1.96;1.94;1.88;1.94;1.85;1.87;1.78;1.83;1.83;1.7;1.73;1.75;1.73;1.71;1.84;1.72;1.76;1.7;1.73;1.75;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0";
        demoSeries12 = "61;46;44;41;32;52;45;78;32;33;75;40;53;45;74;52;88;49;66;63;58;74;80;69;51;105;238;54;59;69;62;71;69;66;66;59;55;50;63;45;37;36;81;43;51;36;36;35;57;83;58;55;49;41;28;31;33;29;37;25;24;23;22;23;21;21;20;21;21;19;19;19;20;19;18;18;19;18;18;19;18;18;18;18;18;17;18;19;18;15;14;14;13;13;13;12;12;12;12;12;12;12;10;10;10;9;9;8;8;8;8;8;8;9;9;9;9;8;8;8;8;8;15;9;9;8;16;14";
        demoSeries13 = "76080;76080;76080;76080;76080;76080;76080;76080;76081;76081;76081;76081;76081;76081;76081;76081;76081;76081;76081;76081;76082;76082;76082;76082;76082;76082;76082;76082;76083;76083;76083;76083;76083;76083;76084;76084;76084;76084;76084;76084;76084;76084;76084;76085;76085;76085;76085;76085;76085;76085;76085;76085;76085;76085;76086;76086;76086;76086;76086;76086;76086;76086;76086;76086;76086;76086;76086;76086;76086;76086;76086;76086;76086;76086;76086;76086;76086;76086;76086;76086;76086;76086;76086;76086;76086;76086;76086;76086;76086;76086;76086;76086;76086;76086;76086;76086;76086;76086;76086;76086;76086;76086;76086;76086;76086;76086;76086;76086;76086;76086;76086;76086;76086;76086;76086;76086;76086;76086;76086;76086;76086;76086;76086;76086;76086;76086;76086;76086";
        columnIndex = 0;
        adapterConnectionType = "";
        bluetoothMac = "--";
        distanceUnit = "";
        tempUnit = "";
        soundStyle = "";
        chargeRatingRef = "";
        logType = "";
        additionalData = 2;
        viewExtraData = trueValue;
        autoConnectOnStart = trueValue;
        autoStartCommunication = trueValue;
        autoDisableBluetoothWifi = trueValue;
        fastReading = falseValue;
        writeLog = falseValue;
        logLineReady = falseValue;
        soundsEnabled = trueValue;
        floatMode = falseValue;
        doubleValues = falseValue;
        graphs = trueValue;
        logSizeWarning = "";
        fieldRegenOverride = "";
        androidAutoTemplate = "";
        logSizeLimit = 0;
        customSoundNotification = 0;
        // Captured once during construction. The field is final, so this activity keeps the same
        // AppState reference for its whole life.
        appState = AppState.getInstance();
        serviceBound = false;
        // Each handler runs the task with the matching id
        serialHandler = new Handler();
        // The no-arg Handler above binds to the Looper of the thread running this constructor and
        // throws if that thread has none. Each DelayedTask is handed this activity before the
        // constructor finishes, so at that moment only the fields assigned above it are set.
        // Views and the tick counters are still at their Java defaults.
        pollTask = new DelayedTask(this, 2);
        uiHandler = new Handler();
        refreshTask = new DelayedTask(this, 3);
        taskHandler6 = new Handler();
        task6 = new DelayedTask(this, 6);
        wifiHandler = new Handler();
        wifiCheckTask = new DelayedTask(this, 7);
        bluetoothHandler = new Handler();
        bluetoothCheckTask = new DelayedTask(this, 8);
        taskHandler9 = new Handler();
        task9 = new DelayedTask(this, 9);
        // Tasks 9 through 12 each pair with their own counter, all starting at 0. The other tasks
        // have no counter here.
        task9Ticks = 0;
        wifiResultHandler = new Handler();
        wifiResultCheckTask = new DelayedTask(this, 10);
        task10Ticks = 0;
        taskHandler11 = new Handler();
        task11 = new DelayedTask(this, 11);
        task11Ticks = 0;
        taskHandler12 = new Handler();
        task12 = new DelayedTask(this, 12);
        task12Ticks = 0;
        taskHandler0 = new Handler();
        task0 = new DelayedTask(this, 0);
        // Like the tasks, the connection receives this activity mid-construction. Fields assigned
        // after this line, including taskHandler1 and task1, are still null when it is built.
        serviceConnection = new ObdServiceConnection(this);
        taskHandler1 = new Handler();
        task1 = new DelayedTask(this, 1);
        // An activity has no content view during construction, so none of these views can be
        // looked up yet. Every view field stays null until assigned elsewhere, and use before then
        // throws NullPointerException.
        sootRateView = null;
        errorLabel = null;
        distanceView = null;
        elapsedText = null;
        levelView = null;
        engineCodeView = null;
        tableContainer = null;
        dataGrid = null;
        softwareLabel = null;
        engineYearLabel = null;
        hardwareLabel = null;
        engineTypeLabel = null;
        blockView0 = null;
        blockView1 = null;
        blockView2 = null;
        blockView3 = null;
        blockView4 = null;
        blockView5 = null;
        blockView6 = null;
        blockView7 = null;
        blockView8 = null;
        blockView9 = null;
        blockView10 = null;
        blockView11 = null;
        blockReading1 = null;
        blockReading2 = null;
        blockReading3 = null;
        blockReading4 = null;
        blockReading5 = null;
        blockReading6 = null;
        blockReading7 = null;
        blockReading8 = null;
        blockReading9 = null;
        blockReading10 = null;
        blockReading11 = null;
        blockReading12 = null;
        blockChart1 = null;
        blockChart2 = null;
        blockChart3 = null;
        blockChart4 = null;
        blockChart5 = null;
        blockChart6 = null;
        blockChart7 = null;
        blockChart8 = null;
        blockChart9 = null;
        blockChart10 = null;
        blockChart11 = null;
        blockChart12 = null;
        blockUnit1 = null;
        blockUnit2 = null;
        blockUnit3 = null;
        blockUnit4 = null;
        blockUnit5 = null;
        blockUnit6 = null;
        blockUnit7 = null;
        blockUnit8 = null;
        blockUnit9 = null;
        blockUnit10 = null;
        blockUnit11 = null;
        blockUnit12 = null;
        blockStatusView0 = null;
        blockStatusView1 = null;
        blockStatusView2 = null;
        blockStatusView3 = null;
        blockStatusView4 = null;
        blockStatusView5 = null;
        blockStatusView6 = null;
        blockStatusView7 = null;
        blockStatusView8 = null;
        blockStatusView9 = null;
        blockStatusView10 = null;
        blockStatusView11 = null;
        blockTopText1 = null;
        blockTopText2 = null;
        blockTopText3 = null;
        blockTopText4 = null;
        blockTopText5 = null;
        blockTopText6 = null;
        blockTopText7 = null;
        blockTopText8 = null;
        blockTopText9 = null;
        blockTopText10 = null;
        blockTopText11 = null;
        blockTopText12 = null;
        blockBottomText1 = null;
        blockBottomText2 = null;
        blockBottomText3 = null;
        blockBottomText4 = null;
        blockBottomText5 = null;
        blockBottomText6 = null;
        blockBottomText7 = null;
        blockBottomText8 = null;
        blockBottomText9 = null;
        blockBottomText10 = null;
        blockBottomText11 = null;
        blockBottomText12 = null;
        blockTitle1 = null;
        blockTitle2 = null;
        blockTitle3 = null;
        blockTitle4 = null;
        blockTitle5 = null;
        blockTitle6 = null;
        blockTitle7 = null;
        blockTitle8 = null;
        blockTitle9 = null;
        blockTitle10 = null;
        blockTitle11 = null;
        blockTitle12 = null;
        connectButton = null;
        disconnectButton = null;
        demoText = null;
        indicatorLeft = null;
        blinkIndicator = null;
        extraIndicator = null;
        secondIndicator = null;
        stateIcon = null;
        regenRequestIcon = null;
        oilIcon = null;
        logIcon = null;
        indicatorDrawable = null;
        progressBar = null;
        swipeRefresh = null;
        pulseAnimator = null;
        shortToast = null;
        shortToastText = null;
        longToast = null;
        longToastText = null;
        spinner = null;
        toolbar = null;
        contentLayout = null;
        secondaryPanel = null;
        gaugeTable0 = null;
        gaugeTable1 = null;
        divider0 = null;
        divider2 = null;
        pipOverlay = null;
        dialogBuilder = null;
        storageDialogBuilder = null;
        indicatorView = null;
        touchArea = null;
        preferences = null;
        logMenuItem = null;
        soundMenuItem = null;
        textValue70 = "";
        blueColor = 0;
        greenColor = 0;
        orangeColor = 0;
        darkColor = 0;
        upColor = 0;
        highColor = 0;
        lowColor = 0;
        normalColor = 0;
        secondaryTextColor = 0;
        offColor = 0;
        colorActive = 0;
        colorDone = 0;
        secondaryLineColor = 0;
        colorWarm = 0;
        whiteColor = 0;
        mutedColor = 0;
        blinkColor = 0;
        colorInactive = 0;
        dividerColor = 0;
        backgroundColor = 0;
        appTypeface = null;
        animationSpeed = 1f;
        progressDialog = null;
        // This is the last step, so IndexedCallback receives this activity only after every other
        // field has its starting value. Moving it earlier would expose half-built state to it.
        finishReceiver = new IndexedCallback(1, this);
    }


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
        // as "0", "I", "O", "Q" or "U" (no VIN year letters), gives "?".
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
            case "R": return "2024";
            case "S": return "2025";
            case "T": return "2026";
            case "V": return "2027";
            case "W": return "2028";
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
        chart.getAxisLeft().setEnabled(false);
        chart.getAxisLeft().setDrawGridLines(false);
        chart.getAxisRight().setEnabled(false);
        chart.getXAxis().setEnabled(false);
        chart.getXAxis().setAxisMinimum(0f);
        chart.getXAxis().setAxisMaximum(100f);
        chart.getXAxis().setGranularity(1f);
        chart.getXAxis().setDrawGridLines(false);
        chart.setNoDataText(""); //No data text.
        chart.setDrawBorders(false);
        chart.setViewPortOffsets(0f, 0f, 0f, 0f);
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false); //Legend
        // show at most 100 data points
        chart.setVisibleXRangeMaximum(100);
        chart.setData(new LineData());
    }

    public static String splitField(String inputField, final int actualColumn) {
        final String displayText;
        if (inputField == null || inputField.isEmpty()) {
            displayText = "NULL";
        } else {
            // String.split drops trailing empty fields, so "a;b;;" has two fields and column 2
            // gives "NULL". "x; y ;z" with column 1 gives "y".
            String[] columns = inputField.split(";");
            if (actualColumn >= 0 && actualColumn < columns.length) {
                displayText = columns[actualColumn].trim();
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

    public static BigInteger parseSignedHex(String hexString, String signedFlag) {
        // Uppercasing lets a lowercase leading digit such as "f" pass the sign check.
        hexString = hexString.toUpperCase();
        if (hexString.startsWith("8") || hexString.startsWith("9") || hexString.startsWith("A") || hexString.startsWith("B") || hexString.startsWith("C") || hexString.startsWith("D") || hexString.startsWith("E") || hexString.startsWith("F")) {
            if (signedFlag.equals("1")) {
                // This is two's complement over the string's own width, 4 bits per digit. "FF"
                // gives 255 - 256 = -1, and "8000" gives 32768 - 65536 = -32768. Any type other
                // than "1", or a first digit below 8, is read as unsigned.
                return new BigInteger(hexString, 16).subtract(BigInteger.ONE.shiftLeft(hexString.length() * 4));
            }
        }
        return new BigInteger(hexString, 16);
    }

    /**
     * currentCommand must be non-null, since a switch on a null String throws NullPointerException.
     * Unknown codes give "0"; known codes take column columnIndex of the matching series.
     */
    public static String lookupByCode(Main main) {
        String demoValue;
        switch (main.currentCommand) {
            case "323232363039": {
                demoValue = splitField(main.demoSeries1, main.columnIndex);
                break;
            }
            case "323231304639": {
                demoValue = splitField(main.demoSeries8, main.columnIndex);
                break;
            }
            case "323231314232": {
                demoValue = splitField(main.demoSeries7, main.columnIndex);
                break;
            }
            case "323231344635": {
                demoValue = splitField(main.demoSeries12, main.columnIndex);
                break;
            }
            case "323231363342": {
                demoValue = splitField(main.demoSeries10, main.columnIndex);
                break;
            }
            case "323231363744": {
                demoValue = splitField(main.demoSeries11, main.columnIndex);
                break;
            }
            case "323231364139": {
                demoValue = splitField(main.demoSeries13, main.columnIndex);
                break;
            }
            case "323231374634": {
                demoValue = splitField(main.demoSeries6, main.columnIndex);
                break;
            }
            case "323231414241": {
                demoValue = splitField(main.demoSeries3, main.columnIndex);
                break;
            }
            case "323231414244": {
                demoValue = splitField(main.demoSeries5, main.columnIndex);
                break;
            }
            case "323231414245": {
                demoValue = splitField(main.demoSeries9, main.columnIndex);
                break;
            }
            case "323231414330": {
                demoValue = splitField(main.demoSeries2, main.columnIndex);
                break;
            }
            case "323231414333": {
                demoValue = splitField(main.demoSeries4, main.columnIndex);
                break;
            }
            default: {
                demoValue = "0";
            }
        }
        return demoValue;
    }

    public final void requestBluetoothPermission(final boolean fromConnectButton) {
        // Only Android 12 (API 31) and later need BLUETOOTH_CONNECT at runtime, so earlier
        // versions treat it as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                bluetoothPermissionGranted = false;
                // The request codes differ only so the permission result can be told apart: 196
                // when fromConnectButton is true, 194 otherwise. Both ask for the same
                // permission.
                if (fromConnectButton) {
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
            if (main.connected) {
                main.lastReplyMillis = System.currentTimeMillis();
                if (main.rawReplyBuffer == null) {
                    main.rawReplyBuffer = "";
                }
                // rawReplyBuffer keeps the raw text used to spot the end of a frame, while normalizedReply
                // keeps the normalized text handed on for processing.
                main.rawReplyBuffer += data;
                main.normalizedReply = main.normalizedReply + data;
                main.normalizedReply = main.normalizeFrame(main.normalizedReply);
                Boolean frameComplete = false;
                // A frame ends at a trailing '>' prompt or at a double carriage return. While
                // currentCommand starts with "4154" only '>' counts, so a reply holding "\r\r"
                // part-way is not cut short.
                if (!main.currentCommand.startsWith("4154")) {
                    if (main.rawReplyBuffer.endsWith(">")) {
                        frameComplete = true;
                    } else if (main.rawReplyBuffer.endsWith("\r\r")) {
                        frameComplete = true;
                    }
                } else if (main.rawReplyBuffer.endsWith(">")) {
                    frameComplete = true;
                }
                if (frameComplete) {
                    String frame = main.normalizedReply;
                    main.normalizedReply = "";
                    main.autoScroll2 = false;
                    // CR and LF are escaped so each frame stays on one line of initLog. Modes
                    // other than "dummy", "at" and "static" add nothing.
                    String escaped = main.rawReplyBuffer.replace("\r", "\\r").replace("\n", "\\n");
                    if (main.mode.equals("dummy")) {
                        main.initLog += "\r\n" + main.requestHex + "G1H" + escaped + "X";
                    } else if (main.mode.equals("at")) {
                        main.initLog += "\r\n" + main.requestHex + "I2L" + escaped + "Y";
                    } else if (main.mode.equals("static")) {
                        main.initLog += "\r\n" + main.requestHex + "M3N" + escaped + "Z";
                    }
                    // An empty normalized frame leaves the raw buffer and the pending poll in
                    // place, so the next chunk is appended to the same frame.
                    if (!frame.equals("")) {
                        main.serialHandler.removeCallbacks(main.pollTask);
                        main.rawReplyBuffer = "";
                    }
                    // This one status text goes to handleStatus; every other non-empty frame goes
                    // to processFrame.
                    if (frame.equals("ETNEDNEP")) {
                        main.handleStatus(frame, false);
                    } else if (!frame.equals("")) {
                        main.processFrame(frame);
                    }
                }
            } else {
                // While disconnected, incoming data is dropped rather than buffered, so a late
                // reply is not joined to a later frame.
                if (main.rawReplyBuffer != null) {
                    main.rawReplyBuffer = "";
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
            blinkIndicator.setBackgroundColor(colorWarm);
        }
        extraIndicator.setBackgroundColor(offColor);
        MessageFormatter.setMessageText(this, R.string.button_disconnect, disconnectButton);
        setButtonEnabled(disconnectButton, false);
        secondIndicator.setBackgroundColor(offColor);
        indicatorDrawable.setColor(offColor);
        updateFilterIndicators("Normal0", burnState, true);
        indicatorLeft.setVisibility(View.INVISIBLE);
        regenRequestIcon.setVisibility(View.INVISIBLE);
        actionButton.setClickable(false);
        keepScreenOn = false;
        MessageFormatter.setMessageText(this, R.string.button_connect, connectButton);
        setButtonEnabled(connectButton, false);
        uiHandler.removeCallbacks(refreshTask);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        connected = false;
    }

    /**
     * Like the stopped state, this clears views, the event log and readings. It also shows
     * secondaryTextColor and plays the warning sound.
     */
    public final void enterStateWarning() {
        setConnectionState(1);
        if (pulseAnimator != null && pulseAnimator.isRunning()) {
            pulseAnimator.cancel();
        }
        blinkIndicator.setBackgroundColor(secondaryTextColor);
        extraIndicator.setBackgroundColor(offColor);
        MessageFormatter.setMessageText(this, R.string.button_disconnect, disconnectButton);
        setButtonEnabled(disconnectButton, false);
        secondIndicator.setBackgroundColor(offColor);
        indicatorDrawable.setColor(offColor);
        updateFilterIndicators("Normal0", burnState, true);
        indicatorLeft.setVisibility(View.INVISIBLE);
        regenRequestIcon.setVisibility(View.INVISIBLE);
        actionButton.setClickable(false);
        keepScreenOn = false;
        MessageFormatter.setMessageText(this, R.string.button_connect, connectButton);
        setButtonEnabled(connectButton, true);
        uiHandler.removeCallbacks(refreshTask);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        resetViews();
        connected = false;
        //clear event list
        rateSamples.setLength(0);
        // baseDistance is reset to -1 here, in enterStateStopped and in resetDisplay, which also
        // clear the event log.
        baseDistance = new BigDecimal(-1);
        sootRateView.setText("");
        distanceView.setText("");
        playSoundFor("warning");
    }

    public final void enterStateRunning() {
        setConnectionState(13);
        if (pulseAnimator != null && pulseAnimator.isRunning()) {
            pulseAnimator.cancel();
        }
        blinkIndicator.setBackgroundColor(colorActive);
        extraIndicator.setBackgroundColor(colorWarm);
        MessageFormatter.setMessageText(this, R.string.button_disconnect, disconnectButton);
        setButtonEnabled(disconnectButton, false);
        secondIndicator.setBackgroundColor(offColor);
        indicatorDrawable.setColor(offColor);
        updateFilterIndicators("Normal0", burnState, true);
        indicatorLeft.setVisibility(View.INVISIBLE);
        regenRequestIcon.setVisibility(View.INVISIBLE);
        actionButton.setClickable(false);
        keepScreenOn = false;
        MessageFormatter.setMessageText(this, R.string.button_settings, connectButton);
        setButtonEnabled(connectButton, false);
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
        blinkIndicator.setBackgroundColor(offColor);
        extraIndicator.setBackgroundColor(offColor);
        MessageFormatter.setMessageText(this, R.string.button_disconnect, disconnectButton);
        setButtonEnabled(disconnectButton, false);
        secondIndicator.setBackgroundColor(offColor);
        indicatorDrawable.setColor(offColor);
        updateFilterIndicators("Normal0", burnState, true);
        indicatorLeft.setVisibility(View.INVISIBLE);
        regenRequestIcon.setVisibility(View.INVISIBLE);
        actionButton.setClickable(false);
        keepScreenOn = false;
        MessageFormatter.setMessageText(this, R.string.button_connect, connectButton);
        setButtonEnabled(connectButton, true);
        uiHandler.removeCallbacks(refreshTask);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        resetViews();
        errorLabel.setText("");
        connected = false;
        // clear event list
        rateSamples.setLength(0);
        baseDistance = new BigDecimal(-1);
        sootRateView.setText("");
        distanceView.setText("");
    }

    /**
     * This is the only state here that enables the disconnect button; connected is left false.
     */
    public final void enterStateDone() {
        setConnectionState(STATE_SCANNING);
        if (pulseAnimator != null && pulseAnimator.isRunning()) {
            pulseAnimator.cancel();
        }
        blinkIndicator.setBackgroundColor(colorActive);
        extraIndicator.setBackgroundColor(colorActive);
        MessageFormatter.setMessageText(this, R.string.button_disconnect, disconnectButton);
        setButtonEnabled(disconnectButton, true);
        secondIndicator.setBackgroundColor(colorDone);
        indicatorDrawable.setColor(offColor);
        updateFilterIndicators("Normal0", burnState, true);
        indicatorLeft.setVisibility(View.INVISIBLE);
        regenRequestIcon.setVisibility(View.INVISIBLE);
        actionButton.setClickable(false);
        keepScreenOn = false;
        MessageFormatter.setMessageText(this, R.string.button_settings, connectButton);
        setButtonEnabled(connectButton, true);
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

    public final void checkFileSize(File file, LogFileHandle logFileHandle, Boolean playWarningSound) {
        // logFileGranted is a Boolean unboxed here, so it must be set before this runs. A limit of 0
        // turns the check off.
        if (!(logFileGranted && logSizeLimit != 0)) {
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
            final long logSizeB = FileSizeReader.queryLong(logFileHandle.context, logFileHandle.uri, "_size", 0L);
            // Sizes are whole KiB rounded down, so 1535 bytes gives 1.
            logSize = Integer.parseInt(String.valueOf(logSizeB / 1024));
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
            logSize = Integer.parseInt(String.valueOf(logSizeB / 1024));
        }
        // The comparison is strictly greater, so a size equal to the limit still counts as within
        // it.
        if (logSize > logSizeLimit) {
            // The icon and warning change only on a move between "log" and "warning", so repeated
            // checks do not repeat the warning. playWarningSound gates only the warning sound, not the
            // state change.
            if (logSizeState.equals("log")) {
                logIcon.setImageResource(R.drawable.log_orange);
                if (playWarningSound) {
                    playSoundFor("warning");
                }
            }
            logSizeState = "warning";
            logSizeExceeded = true;
        } else {
            if (logSizeState.equals("warning")) {
                logIcon.setImageResource(R.drawable.log_yellow);
            }
            logSizeState = "log";
            logSizeExceeded = false;
        }
    }

    public final void updateTargetDisplay() {
        // Both "" and "0" mean no target. Any other text must parse as a decimal, or the
        // BigDecimal constructor throws NumberFormatException. Without a target, sootLimit
        // keeps its previous value.
        if (!fieldRegenOverride.equals("") && !fieldRegenOverride.equals("0")) {
            levelView.setTextColor(colorWarm);
            sootLimit = new BigDecimal(fieldRegenOverride);
            hasSootLimitOverride = true;
        } else {
            levelView.setTextColor(colorInactive);
            hasSootLimitOverride = false;
        }
    }

    public static void onButtonClick(Main main, View view) {
        if (view.getId() == R.id.button_connect) {
            setButtonEnabled(main.connectButton, true);
            String buttonText = ((TextView) view).getText().toString();
            // The action depends on the button's current label, which the enterState methods set,
            // so these comparisons must use the same string resources.
            if (buttonText.equals(main.getResources().getString(R.string.button_connect))) {
                // Demo mode is checked first and overrides wifiMode. wifiMode is unboxed, so it
                // must not be null on this path.
                if (main.demoMode) {
                    main.startDemoMode();
                } else if (wifiMode) {
                    main.enableWifiAndConnect();
                } else {
                    main.requestBluetoothPermission(true);
                    // The permission request is asynchronous. When permission was missing, the
                    // flag was just set false, so this click does not connect.
                    if (bluetoothPermissionGranted) {
                        main.enableBluetoothAndConnect();
                    }
                }
            } else if (buttonText.equals(main.getResources().getString(R.string.button_settings))) {
                main.openSettings();
            }
        } else if (view.getId() == R.id.button_disconnect) {
            // The button is disabled before the command goes out so a second tap cannot resend it;
            // enterStateDone re-enables it.
            setButtonEnabled(main.disconnectButton, false);
            String buttonText = ((TextView) view).getText().toString();
            if (buttonText.equals(main.getResources().getString(R.string.button_disconnect))) {
                main.adapterInitOk = true;
                main.enterStateRunning();
                main.requestRetries = 0;
                main.resetState();
                main.processResponse(main.initCommand, 0);
            } else if (buttonText.equals(main.getResources().getString(R.string.ready))) {
                main.exitRequested = true;
                main.setConnectionState(31);
                if (main.pulseAnimator != null && main.pulseAnimator.isRunning()) {
                    main.pulseAnimator.cancel();
                }
                main.blinkIndicator.setBackgroundColor(main.colorActive);
                main.extraIndicator.setBackgroundColor(main.colorActive);
                MessageFormatter.setMessageText(main, R.string.ready, main.disconnectButton);
                setButtonEnabled(main.disconnectButton, false);
                main.indicatorLeft.setVisibility(View.INVISIBLE);
                main.actionButton.setClickable(false);
                keepScreenOn = false;
                MessageFormatter.setMessageText(main, R.string.button_settings, main.connectButton);
                setButtonEnabled(main.connectButton, true);
                main.uiHandler.removeCallbacks(main.refreshTask);
                main.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                // connected stays true here because onSerialData drops all input while connected
                // is false, and the reply to dashboardStartCommand must still be read.
                main.connected = true;
                main.processResponse(main.dashboardStartCommand, 0);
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


























































    /**
     * With ask false, only logFileGranted is updated, and no dialog or request is made. On API 30+
     * this method only ever sets the flag true, never false. The flag must be non-null before the
     * check, since it is unboxed.
     */
    public final void checkStoragePermission(boolean ask) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (logDirectoryDocument != null && logDirectoryDocument.exists())
                logFileGranted = true;
            if (!logFileGranted && ask) {

                // Configure the dialog's parameters directly on the builder
                storageDialogBuilder = new AlertDialogBuilder(this);
                DialogParams params = storageDialogBuilder.params;
                params.cancelable = false;
                params.title = this.getResources().getString(R.string.dialog_storage_title);
                params.message = this.getResources().getString(R.string.dialog_storage_message);

                // Listener codes 1 and 2 and key code 0 differ from the 3, 4 and 1 used in
                // requestStoragePermission.
                storageDialogBuilder.setPositiveButton(this.getResources().getString(R.string.dialog_storage_positive_button), new DialogButtonListener(this, 1));
                storageDialogBuilder.setNegativeButton(this.getResources().getString(R.string.dialog_storage_negative_button), new DialogButtonListener(this, 2));
                params.onKeyListener = new DialogKeyListener(0);

                Dialog dialog = storageDialogBuilder.create();
                // Showing a dialog after the activity has finished fails with a window token
                // error, so the dialog is built but shown only while the activity is alive.
                // activityDestroyed must be non-null.
                if (!isFinishing() && !activityDestroyed)
                    dialog.show();
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                logFileGranted = true;
                return;
            }

            logFileGranted = false;

            // This request code differs from the one in requestStoragePermission (197 against
            // 198).
            if (ask)
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, REQUEST_STORAGE_DIALOG);
        }
    }


    /**
     * Returns the screen to the disconnected look: state level 1, secondaryTextColor throughout,
     * controls disabled and keep-screen-on cleared. Session data in rateSamples, baseDistance and the
     * two labels is discarded. connected becomes false, so processResponse ignores input until
     * another path sets it true.
     */
    public final void resetDisplay() {
        setConnectionState(1);

        if (pulseAnimator != null && pulseAnimator.isRunning()) {
            pulseAnimator.cancel();
        }

        blinkIndicator.setBackgroundColor(secondaryTextColor);
        extraIndicator.setBackgroundColor(secondaryTextColor);
        MessageFormatter.setMessageText(this, R.string.alert_connecting, disconnectButton);
        setButtonEnabled(disconnectButton, false);
        secondIndicator.setBackgroundColor(secondaryTextColor);

        indicatorDrawable.setColor(secondaryTextColor);
        updateFilterIndicators("Normal0", burnState, true);

        indicatorLeft.setVisibility(View.INVISIBLE);
        regenRequestIcon.setVisibility(View.INVISIBLE);
        actionButton.setClickable(false);
        keepScreenOn = false;

        MessageFormatter.setMessageText(this, R.string.alert_power_out, connectButton);
        setButtonEnabled(connectButton, false);

        // Removing pending refreshTask posts stops a queued refresh from redrawing after the
        // reset.
        uiHandler.removeCallbacks(refreshTask);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        resetViews();
        connected = false;
        rateSamples.setLength(0);
        // BigDecimal(-1) is exact, and the previous session's distance does not carry over.
        baseDistance = new BigDecimal(-1);
        sootRateView.setText("");
        distanceView.setText("");
        // When setMessageText returns false, the toast is shown instead, but not once the activity is
        // destroyed.
        if (!MessageFormatter.setMessageText(this, R.string.alert_no_adapter, longToastText) && !activityDestroyed)
            longToast.show();
    }

    /**
     * Unlike checkStoragePermission, a granted state here also stores write_log as true, enables
     * writing and checks the log file size. On API 30+, a flag that is already true but has no
     * accessible directory document skips both the dialog and that setup.
     */
    public final void requestStoragePermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (logDirectoryDocument != null && logDirectoryDocument.exists()) {
                logFileGranted = true;
                preferences.edit().putBoolean(KEY_WRITE_LOG, true).apply();
                setRecordingState(true);
                checkFileSize(logFile, logDocument, false);
            }
            if (!logFileGranted) {

                // Configure the dialog's parameters directly on the builder
                storageDialogBuilder = new AlertDialogBuilder(this);
                DialogParams params = storageDialogBuilder.params;
                params.cancelable = false;
                params.title = this.getResources().getString(R.string.dialog_storage_title);
                params.message = this.getResources().getString(R.string.dialog_storage_message);

                storageDialogBuilder.setPositiveButton(this.getResources().getString(R.string.dialog_storage_positive_button), new DialogButtonListener(this, 3));
                storageDialogBuilder.setNegativeButton(this.getResources().getString(R.string.dialog_storage_negative_button), new DialogButtonListener(this, 4));
                params.onKeyListener = new DialogKeyListener(1);

                Dialog dialog = storageDialogBuilder.create();
                if (!isFinishing() && !activityDestroyed)
                    dialog.show();
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                logFileGranted = false;
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, REQUEST_STORAGE_SYSTEM);
            } else {
                logFileGranted = true;
                preferences.edit().putBoolean(KEY_WRITE_LOG, true).apply();
                setRecordingState(true);
                checkFileSize(logFile, logDocument, false);
            }
        }
    }











    /**
     * Sets the connected look with STATE_SCANNING and marks the session connected. Unlike
     * resetDisplay, it leaves rateSamples, baseDistance and the views as they are.
     */
    public final void startSession() {
        setConnectionState(STATE_SCANNING);

        if (pulseAnimator != null && pulseAnimator.isRunning()) {
            pulseAnimator.cancel();
        }

        blinkIndicator.setBackgroundColor(colorActive);
        extraIndicator.setBackgroundColor(colorActive);
        MessageFormatter.setMessageText(this, R.string.alert_connected, disconnectButton);
        setButtonEnabled(disconnectButton, true);
        secondIndicator.setBackgroundColor(colorActive);

        indicatorDrawable.setColor(offColor);
        updateFilterIndicators("Normal0", burnState, true);

        indicatorLeft.setVisibility(View.INVISIBLE);
        regenRequestIcon.setVisibility(View.INVISIBLE);
        actionButton.setClickable(true);
        keepScreenOn = false;

        MessageFormatter.setMessageText(this, R.string.alert_on, connectButton);
        setButtonEnabled(connectButton, true);

        uiHandler.removeCallbacks(refreshTask);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        connected = true;
    }



    /**
     * Handles one incoming string. Field payloads update the parsed state, and the "01020304"
     * marker closes a frame and acts according to mode. Several branches call this method again
     * with a follow-up payload and errorCode 0. data must be non-null. On a marker, mode still
     * holds the value from the last parsed payload.
     */
    public final void processResponse(String data, int errorCode) {

        // 1. Early exit if not connected
        if (!connected) return;

        // 2. Parse the fields of a new payload
        if (!data.equals("01020304")) {
            // Parsing runs for any payload other than the exact marker, including a NULL-prefixed
            // one, so nextCommand below is rebuilt from the NULL message before step 3 uses
            // it. A payload that only contains the marker is parsed here and is also handled as a
            // delimiter below.
            currentCommand = data;
            requestHex = LabelArrays.readField(data, "strA");
            commandName = LabelArrays.readField(data, "str0");
            blockIds = LabelArrays.readField(data, "str1");
            replyHeader = LabelArrays.readField(data, "str2");
            atRequired = LabelArrays.readField(data, "str3");
            mode = LabelArrays.readField(data, "str4");
            parseType = LabelArrays.readField(data, "str5");
            commandLabelEn = LabelArrays.readField(data, "str6");
            // These three results are discarded; no field of this class is set from them.
            LabelArrays.readField(data, "str6m");
            LabelArrays.readField(data, "str7");
            LabelArrays.readField(data, "str7m");
            divisorText = LabelArrays.readField(data, "str8");
            subtractFrom = LabelArrays.readField(data, "str9");
            valueOffset = LabelArrays.readField(data, "str10");
            decimalPlaces = LabelArrays.readField(data, "str11");
            replyLines = LabelArrays.readField(data, "str12");
            signedType = LabelArrays.readField(data, "str13");
            // unitKind, distanceUnit and tempUnit are dereferenced next, so all three must be
            // non-null. The overrides must follow the str8 and str10 reads because they overwrite
            // divisorText and valueOffset.
            unitKind = LabelArrays.readField(data, "str14");

            // Unit-specific overrides
            if (unitKind.equals("chilometri") && distanceUnit.equals("mi"))
                divisorText = LabelArrays.readField(data, "str8m");
            else if (unitKind.equals("celsius") && tempUnit.equals("\u00b0F")) {
                divisorText = LabelArrays.readField(data, "str8f");
                valueOffset = LabelArrays.readField(data, "str10f");
            }

            graphKey = LabelArrays.readField(data, "str15");
            carIcon = LabelArrays.readField(data, "str16");
            // nextCommand uses mode, activeEngineCode and doubleValues as they are at parse time. It
            // keeps its previous value when the marker arrives, since parsing is skipped then.
            nextCommand = LabelArrays.nextCode(data, mode, activeEngineCode, doubleValues);
        }

        // 3. Process the fallback payload for the NULL case
        if (data.startsWith("NULL")) {
            // The fallback is processed with errorCode 0, whatever code came with the NULL
            // message. nextCode must not return a NULL-prefixed string, or this call recurses
            // without end.
            processResponse(nextCommand, 0);
            return;
        }

        // 4. Special filtering for dp modes
        if (mode.contains("dp") && !data.contains("01020304")) {
            // Filtering applies only in modes containing "dp" and never to the marker. A blockIds
            // value outside "0" to "11", or a columnCount other than 1 or 2, leaves skip false, so
            // the block is processed.
            boolean skip = false;
            if (columnCount == 1) {
                switch (blockIds) {
                    case "0":
                        if (!block0Dp1Enabled) skip = true;
                        break;
                    case "1":
                        if (!block1Dp1Enabled) skip = true;
                        break;
                    case "2":
                        if (!block2Dp1Enabled) skip = true;
                        break;
                    case "3":
                        if (!block3Dp1Enabled) skip = true;
                        break;
                    case "4":
                        if (!block4Dp1Enabled) skip = true;
                        break;
                    case "5":
                        if (!block5Dp1Enabled) skip = true;
                        break;
                    case "6":
                        if (!block6Dp1Enabled) skip = true;
                        break;
                    case "7":
                        if (!block7Dp1Enabled) skip = true;
                        break;
                    case "8":
                        if (!block8Dp1Enabled) skip = true;
                        break;
                    case "9":
                        if (!block9Dp1Enabled) skip = true;
                        break;
                    case "10":
                        if (!block10Dp1Enabled) skip = true;
                        break;
                    case "11":
                        if (!block11Dp1Enabled) skip = true;
                        break;
                }
            }

            else if (columnCount == 2) {
                switch (blockIds) {
                    case "0":
                        if (!block0Dp2Enabled) skip = true;
                        break;
                    case "1":
                        if (!block1Dp2Enabled) skip = true;
                        break;
                    case "2":
                        if (!block2Dp2Enabled) skip = true;
                        break;
                    case "3":
                        if (!block3Dp2Enabled) skip = true;
                        break;
                    case "4":
                        if (!block4Dp2Enabled) skip = true;
                        break;
                    case "5":
                        if (!block5Dp2Enabled) skip = true;
                        break;
                    case "6":
                        if (!block6Dp2Enabled) skip = true;
                        break;
                    case "7":
                        if (!block7Dp2Enabled) skip = true;
                        break;
                    case "8":
                        if (!block8Dp2Enabled) skip = true;
                        break;
                    case "9":
                        if (!block9Dp2Enabled) skip = true;
                        break;
                    case "10":
                        if (!block10Dp2Enabled) skip = true;
                        break;
                    case "11":
                        if (!block11Dp2Enabled) skip = true;
                        break;
                }
            }

            // A disabled block is still processed when it equals sootMassCommand or regenCommand. When it is
            // skipped, a tab keeps the tab-separated log columns aligned, the block is listed as
            // "nd" in grey, and processing continues with the fallback payload.
            if (skip && !data.equals(sootMassCommand) && !data.equals(regenCommand)) {
                if (writeLog) logBuffer.append("\t");
                appendStatusLists("nd", carIcon, "grey");
                processResponse(nextCommand, 0);
                return;
            }
        }

        /* ---------- Delimiter received ---------- */
        if (data.contains("01020304")) {
            // Flush buffered log data (if needed)
            if (writeLog && logBuffer.length() > 0 && logLineReady) {
                // The buffered line is written only when logging is on, the buffer is non-empty
                // and logLineReady is set. Each written line starts with the epoch time in milliseconds
                // and a tab. The buffer and logLineReady are reset either way, so unwritten data is
                // dropped at every marker. The first line of a recording is preceded by the
                // header built by updateChartData.
                if (!logStarted) {
                    writeLog(logHeader);
                    logStarted = true;
                }
                writeLog(System.currentTimeMillis() + "\t" + logBuffer.toString());
            }
            logBuffer.setLength(0);
            // columnIndex then cycles through 0 to 127: 126 becomes 127, and 127 becomes 0, giving
            // 128 values.
            logLineReady = false;

            // Counter rollover
            columnIndex = (columnIndex == 127) ? 0 : columnIndex + 1;

            // Processing by mode
            switch (mode) {
                // dp1 has no statements and falls through, so dp1 and dp2 share the handling
                // below.
                case "dp1":

                case "dp2":
                    // The record takes the lists before they are cleared. Strings are immutable,
                    // so resetting the static fields to "" does not alter the published record,
                    // and each frame starts from empty lists.
                    DataRecord dataPack = new DataRecord(statusTitles, statusTexts, statusIcons, statusBadges, statusBadgeColors);
                    appState.liveData.setValue(dataPack);
                    statusTexts = "";
                    statusIcons = "";
                    statusBadges = "";
                    statusBadgeColors = "";
                    // When keepScreenOn is false, the connected look is restored but connected
                    // becomes false, so every later call returns at step 1 until something sets it
                    // true again. This branch leaves secondIndicator and regenRequestIcon unchanged, unlike
                    // startSession.
                    if (!keepScreenOn) {
                        setConnectionState(STATE_SCANNING);

                        if (pulseAnimator != null && pulseAnimator.isRunning()) {
                            pulseAnimator.cancel();
                        }

                        blinkIndicator.setBackgroundColor(colorActive);
                        extraIndicator.setBackgroundColor(colorActive);
                        MessageFormatter.setMessageText(this, R.string.alert_connected, disconnectButton);
                        setButtonEnabled(disconnectButton, true);
                        indicatorDrawable.setColor(offColor);

                        indicatorLeft.setVisibility(View.INVISIBLE);
                        actionButton.setClickable(true);
                        keepScreenOn = false;

                        MessageFormatter.setMessageText(this, R.string.alert_on, connectButton);
                        setButtonEnabled(connectButton, true);

                        uiHandler.removeCallbacks(refreshTask);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                        connected = false;

                        return;
                    }
                    long timer;
                    if (viewExtraData) {
                        // Elapsed time is measured from lastReplyMillis, which onSerialData sets on
                        // each incoming chunk. For example, a difference of 1500 is shown as "1500 ms".
                        timer = System.currentTimeMillis() - lastReplyMillis;
                        elapsedText.setText(timer + " ms");
                    }
                    if (!replyReceived) {
                        stopLogging();

                        if (showCommandMessage)
                            if (!MessageFormatter.setMessageText(this, R.string.alert_cmd, longToastText) && !activityDestroyed)
                                longToast.show();
                    } else {
                        // A zero delay still queues the retry on the main looper after the current
                        // message, instead of running it within this call stack.
                        uiHandler.postDelayed(refreshTask, 0);
                        return;
                    }
                    break;
                case "limits":
                    // sootLimitText and sootLimitMaxText must be non-null. When both are non-empty,
                    // startSession supplies the connected state. Otherwise the same state is built
                    // inline, but with colorDone on the footer.
                    if (!sootLimitText.equals("") && !sootLimitMaxText.equals("")) {
                        limitsRead = true;
                        this.startSession();
                    } else {
                        setConnectionState(STATE_SCANNING);

                        if (pulseAnimator != null && pulseAnimator.isRunning()) {
                            pulseAnimator.cancel();
                        }

                        blinkIndicator.setBackgroundColor(colorActive);
                        extraIndicator.setBackgroundColor(colorActive);
                        MessageFormatter.setMessageText(this, R.string.alert_connected, disconnectButton);
                        setButtonEnabled(disconnectButton, true);
                        secondIndicator.setBackgroundColor(colorDone);
                        indicatorDrawable.setColor(offColor);
                        updateFilterIndicators("Normal0", burnState, true);
                        indicatorLeft.setVisibility(View.INVISIBLE);
                        regenRequestIcon.setVisibility(View.INVISIBLE);
                        actionButton.setClickable(true);
                        keepScreenOn = false;

                        MessageFormatter.setMessageText(this, R.string.alert_on, connectButton);
                        setButtonEnabled(connectButton, true);

                        uiHandler.removeCallbacks(refreshTask);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                        connected = true;
                    }
                    // Either flag starts logging and queues the retry. Otherwise the switch ends
                    // and nothing else is scheduled.
                    if (demoMode || autoStartCommunication) {
                        startLogging();
                        uiHandler.postDelayed(refreshTask, 0);
                        return;
                    }
                    break;
                case "at":
                    // Both branches of "at" return, so this case never falls into the next label.
                    // With adapterInitOk, processing continues with checkStartCommand, which must be
                    // non-null.
                    if (adapterInitOk) {
                        setConnectionState(STATE_STARTING);

                        if (pulseAnimator != null && pulseAnimator.isRunning()) {
                            pulseAnimator.cancel();
                        }

                        blinkIndicator.setBackgroundColor(colorActive);
                        extraIndicator.setBackgroundColor(colorActive);
                        MessageFormatter.setMessageText(this, R.string.alert_connecting, disconnectButton);
                        setButtonEnabled(disconnectButton, false);
                        secondIndicator.setBackgroundColor(colorWarm);
                        indicatorDrawable.setColor(offColor);
                        updateFilterIndicators("Normal0", burnState, true);
                        indicatorLeft.setVisibility(View.INVISIBLE);
                        regenRequestIcon.setVisibility(View.INVISIBLE);
                        actionButton.setClickable(false);
                        keepScreenOn = false;

                        MessageFormatter.setMessageText(this, R.string.alert_on, connectButton);
                        setButtonEnabled(connectButton, false);

                        uiHandler.removeCallbacks(refreshTask);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                        connected = true;

                        processResponse(checkStartCommand, 0);
                        return;
                    } else {
                        // Without adapterInitOk, the error state is shown and resetViews runs, yet
                        // connected is set to true, so later payloads are still processed.
                        setConnectionState(STATE_ERROR);

                        if (pulseAnimator != null && pulseAnimator.isRunning()) {
                            pulseAnimator.cancel();
                        }

                        blinkIndicator.setBackgroundColor(colorActive);
                        extraIndicator.setBackgroundColor(secondaryTextColor);
                        MessageFormatter.setMessageText(this, R.string.alert_connecting, disconnectButton);
                        setButtonEnabled(disconnectButton, true);
                        secondIndicator.setBackgroundColor(offColor);
                        indicatorDrawable.setColor(offColor);
                        updateFilterIndicators("Normal0", burnState, true);
                        indicatorLeft.setVisibility(View.INVISIBLE);
                        regenRequestIcon.setVisibility(View.INVISIBLE);
                        actionButton.setClickable(false);
                        keepScreenOn = false;

                        MessageFormatter.setMessageText(this, R.string.alert_on, connectButton);
                        setButtonEnabled(connectButton, true);

                        uiHandler.removeCallbacks(refreshTask);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                        resetViews();

                        connected = true;
                        return;
                    }
                case "dummy":
                    // With ecuAnswered, processing continues with identStartCommand, which must be
                    // non-null.
                    if (ecuAnswered) {
                        setConnectionState(STATE_ENGINE_RUNNING);

                        if (pulseAnimator != null && pulseAnimator.isRunning()) {
                            pulseAnimator.cancel();
                        }

                        blinkIndicator.setBackgroundColor(colorActive);
                        extraIndicator.setBackgroundColor(colorActive);
                        MessageFormatter.setMessageText(this, R.string.alert_connected, disconnectButton);
                        setButtonEnabled(disconnectButton, false);
                        secondIndicator.setBackgroundColor(colorActive);
                        indicatorDrawable.setColor(offColor);
                        updateFilterIndicators("Normal0", burnState, true);
                        indicatorLeft.setVisibility(View.INVISIBLE);
                        regenRequestIcon.setVisibility(View.INVISIBLE);
                        actionButton.setClickable(false);
                        keepScreenOn = false;

                        MessageFormatter.setMessageText(this, R.string.alert_on, connectButton);
                        setButtonEnabled(connectButton, false);

                        uiHandler.removeCallbacks(refreshTask);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                        connected = true;
                        processResponse(identStartCommand, 0);
                        return;
                    } else {
                        setConnectionState(STATE_ERROR);

                        if (pulseAnimator != null && pulseAnimator.isRunning()) {
                            pulseAnimator.cancel();
                        }

                        blinkIndicator.setBackgroundColor(colorActive);
                        extraIndicator.setBackgroundColor(colorActive);
                        MessageFormatter.setMessageText(this, R.string.alert_connecting, disconnectButton);
                        setButtonEnabled(disconnectButton, true);
                        secondIndicator.setBackgroundColor(secondaryTextColor);
                        indicatorDrawable.setColor(offColor);
                        updateFilterIndicators("Normal0", burnState, true);
                        indicatorLeft.setVisibility(View.INVISIBLE);
                        regenRequestIcon.setVisibility(View.INVISIBLE);
                        actionButton.setClickable(false);
                        keepScreenOn = false;

                        MessageFormatter.setMessageText(this, R.string.alert_on, connectButton);
                        setButtonEnabled(connectButton, true);

                        uiHandler.removeCallbacks(refreshTask);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                        connected = true;

                        dialogBuilder.params.title = this.getResources().getString(R.string.help_title);
                        // The same message is shown and handed to the copy listener, so the copied
                        // text matches the dialog. dialogBuilder is shared with the "static" case,
                        // and each use sets its fields again before a() is called.
                        String message = this.getResources().getString(R.string.alert_filters_disabled) + "\r\n\r\n" + initLog;
                        dialogBuilder.params.message = message;
                        dialogBuilder.setNegativeButton(this.getResources().getString(R.string.copy_button), new ClipboardCopyListener(this, message, 0));
                        Dialog dialog = dialogBuilder.create();
                        if (!isFinishing() && !activityDestroyed)
                            dialog.show();

                        // Only deviceModelCode 29 continues with identStartCommand after the dialog.
                        // Other values stop at the break.
                        if (deviceModelCode == 29) {
                            processResponse(identStartCommand, 0);
                            return;
                        }
                    }
                    break;
                case "static":
                    // The help dialog appears only when all three labels are empty. Processing
                    // then continues with command in every case.
                    if (softwareLabel.getText().equals("") && hardwareLabel.getText().equals("") && engineTypeLabel.getText().equals("")) {
                        dialogBuilder.params.title = this.getResources().getString(R.string.help_title);
                        String message = this.getResources().getString(R.string.alert_static_carousel) + "\r\n\r\n" + initLog;
                        dialogBuilder.params.message = message;
                        dialogBuilder.setNegativeButton(this.getResources().getString(R.string.copy_button), new ClipboardCopyListener(this, message, 1));
                        Dialog dialog = dialogBuilder.create();
                        if (!isFinishing() && !activityDestroyed)
                            dialog.show();
                    }
                    processResponse(limitsStartCommand, 0);
                    break;
            }
        } else {
            // An empty payload schedules nothing. For a non-empty one, commandSuffix defaults to "" and
            // changes only for errorCode 2 or 0.
            if (!data.isEmpty()) {
                pendingCommandHex = requestHex;
                commandSuffix = "";
                switch (errorCode) {
                    case 2:
                        if (!replyLines.equals("1") && !replyLines.equals(""))
                            commandSuffix = "9";
                        break;
                    case 0:
                        if (fastReading && mode.contains("dp")) {
                            commandSuffix = replyLines;
                        }
                        break;
                }
                // The delay is requestRetries times 50 ms, so 4 gives 200 ms. Each call queues
                // another run, and pending runs are not removed first.
                serialHandler.postDelayed(pollTask, this.requestRetries * 50);
            }
        }
    }





    public final void resetViews() {
        String[] labelIds;
        // The last dashboardScript entry is never visited.
        for (int d = 0; d < dashboardScript.length - 1; d++) {
            String entry = LabelArrays.getField(dashboardScript[d], "str1");
            // Splitting with -1 keeps empty ids, an empty entry yields null and is skipped, and an
            // entry without commas becomes a one-element array.
            labelIds = entry.contains(",") ? entry.split(",", -1) : (entry.equals("") ? null : new String[]{entry});

            if (labelIds != null) {
                for (int e = 0; e < labelIds.length; e++) {
                    View view = this.getLabelPanelView(labelIds[e]);
                    // The panel background must be a GradientDrawable, or the cast throws.
                    if (view != null) {
                        ((GradientDrawable) view.getBackground()).setColor(normalColor);
                    }
                }
            }
        }
        updateFilterIndicators("Normal0", burnState, true);
        progressBar.setProgress(0);
        progressBar.setSecondaryProgress(0);
        levelView.setText("");
        errorLabel.setText("");
        distanceView.setText("");
        elapsedText.setText("");
        blockUnit1.setText("");
        blockUnit2.setText("");
        blockUnit3.setText("");
        blockUnit4.setText("");
        blockUnit5.setText("");
        blockUnit6.setText("");
        blockUnit7.setText("");
        blockUnit8.setText("");
        blockUnit9.setText("");
        blockUnit10.setText("");
        blockUnit11.setText("");
        blockUnit12.setText("");
        spinner.setRotation(0);
        softwareLabel.setText("");
        engineYearLabel.setText("");
        hardwareLabel.setText("");
        engineTypeLabel.setText("");
        sootLimitMaxText = "";
        sootLimitText = "";
        sootLimit = new BigDecimal("24");
        sootLimitMax = new BigDecimal("40");
        oilAshLimit = BigDecimal.ZERO;
        limitsRead = false;
    }

    public final void startConnection() {
        resetState();
        // wifiMode is a Boolean; if it is null, unboxing throws here.
        if (wifiMode) {
            // From Android Q on, Wi-Fi is enabled through the settings panel, and the result
            // arrives with request code 102.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (!wifiManager.isWifiEnabled()) {
                    startActivityForResult(new Intent("android.settings.panel.action.WIFI"), 102);
                } else {showConnectDialog();}
            } else {showConnectDialog();}
        } else {
            if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                if (!bluetoothMac.equals("")){
                    Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
                    if (pairedDevices != null && pairedDevices.size() > 0) {
                        for (BluetoothDevice device : pairedDevices) {
                            // The address comparison is exact and case-sensitive.
                            if (device.getAddress().equals(bluetoothMac)) {
                                initStep = 0;
                                enterStateIdle();
                                // Returning here skips the disconnected-UI reset below.
                                startObdService(bluetoothAdapter.getRemoteDevice(bluetoothMac));
                                return;
                            }
                        }
                    }
                    // Only the stored preference is overwritten; the bluetoothMac field keeps its
                    // value.
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("bluetooth_mac", "--");
                    editor.apply();
                }
                // No paired device matched: pulse the background and put the UI back into the disconnected state
                setConnectionState(1);
                // A running pulse is cancelled so that two animators never write the background
                // colour at once.
                if (pulseAnimator != null && pulseAnimator.isRunning()) pulseAnimator.cancel();
                final View v = blinkIndicator;
                final int[] colors = new int[]{secondaryTextColor, secondaryLineColor};
                final int colorEnd = colorInactive;
                ObjectAnimator pulse = ObjectAnimator.ofInt(v, "backgroundColor", colors);
                // A speed of 0 would divide by zero, so the final colour is applied directly. For
                // example, a speed of 1.5 gives 300 / 1.5 = 200 ms per cycle.
                if (animationSpeed != 0) {
                    pulse.setDuration((long) (300L / animationSpeed));
                    pulse.setEvaluator(new ArgbEvaluator());
                    // A repeat count of 8 plays the pulse 9 times, then the listener restores
                    // colorEnd.
                    pulse.setRepeatCount(8);
                    pulse.setRepeatMode(ValueAnimator.RESTART);
                    pulse.addListener(new BackgroundResetListener(v, colorEnd));
                    pulse.start();
                }
                else {
                    if (v.getClass() == TextView.class) { TextView textView = (TextView) v; }
                    else v.setBackgroundColor(colorEnd);
                }
                extraIndicator.setBackgroundColor(offColor);
                MessageFormatter.setMessageText(this, 2131755125, disconnectButton);
                setButtonEnabled(disconnectButton, false);
                secondIndicator.setBackgroundColor(offColor);
                indicatorDrawable.setColor(offColor);
                updateFilterIndicators("Normal0", burnState, true);
                indicatorLeft.setVisibility(View.INVISIBLE);
                regenRequestIcon.setVisibility(View.INVISIBLE);
                actionButton.setClickable(false);
                keepScreenOn = false;
                MessageFormatter.setMessageText(this, 2131755082, connectButton);
                setButtonEnabled(connectButton, true);
                // The periodic refresh stops while disconnected.
                uiHandler.removeCallbacks(refreshTask);
                getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                connected = false;
                // The toast is shown only if the text could not be set and the activity is still
                // alive.
                if (!MessageFormatter.setMessageText(this, 2131755156, shortToastText) && !activityDestroyed) shortToast.show();
            }
        }
    }

    public final synchronized void processFrame(String result) {
        // An empty replyHeader would match every frame through contains(""), so nothing is
        // processed until it is set.
        if (replyHeader.equals("")) return;
        // Frames carrying replyHeader go to parseFrame with the marker removed; all others go to
        // handleStatus.
        if (result.contains(replyHeader)) parseFrame(result.replace("ETNEDNEP", ""));
        else handleStatus(result, false);
    }

    // Strips prompt, whitespace and status noise from an adapter response and marks known reply headers
    public final String normalizeFrame(String s) {
        // Whitespace and "+" are stripped first so that multi-line or spaced replies become one
        // contiguous string for the pattern matches.
        s = s.replace("\r", "").replace("\n", "").replace("+", "").replace(" ", "");

        // "SEARCHING..." is removed before "." is stripped; in the other order "SEARCHING" would
        // survive. The literal removals match only upper-case text, because the case is changed
        // last.
        s = s.replace(">", "").replace("STOPPED", "").replace("SEARCHING...", "").replace(":", "").replace(".", "").toUpperCase();
        // Model 29 answers with the header 17FE0076, so it is rewritten to 7E8 first. This must
        // happen before the marker replacement below, or those frames would never be marked.
        s = (deviceModelCode == 29 ? s.replace("17FE0076", "7E8") : s);
        // Longer padded replies are replaced before the bare "7E8037F2278" header. If the short
        // form ran first, the trailing 55555555 or AAAAAAAA bytes would be left after the marker.
        return s.replace("7E8037F227855555555", "ETNEDNEP")
                .replace("7E8037F2278AAAAAAAA", "ETNEDNEP").replace("7E8037F2278", "ETNEDNEP");
    }

    /**
     * Decodes one adapter reply given as hex text: a 3-character header, then the protocol byte.
     * The value is reported according to mode, parseType and currentCommand. These and the
     * numeric setting strings must not be null. Settings that hold numbers throw
     * NumberFormatException if they are not valid decimals.
     */
    public final void parseFrame(String reply) {
        replyReceived = true;
        enabledFlag = false;
        updateSpinner(false);
        int strLen = reply.length();
        int dataStart = 11;
        // Shorter replies decode nothing but still reach the dispatch at the end.
        if (strLen >= 11) {
            reply.substring(0, 3);
            String frameType = reply.substring(3, 4);
            // first nibble of the protocol byte: 0 = single frame, 1 = first frame of a multi-frame answer
            boolean singleFrame = frameType.equals("0");
            // Stays empty on the multi-frame path, where the list layouts use it to collect their
            // results.
            String valueSplit = "";
            if (singleFrame) {
                requestRetries = 0;
                String protocolByte = reply.substring(3, 5);
                int dataStartIndex;
                // A '4' at index 5 means the payload starts after two bytes (index 9); otherwise
                // it starts after three (index 11).
                if (reply.substring(5, 6).equals("4")) {
                    dataStartIndex = 9;
                } else {
                    dataStartIndex = 11;
                }
                // The second nibble of the protocol byte gives the byte count, so the data ends at
                // 5 + 2 × count; e.g. "05" ends at 15. Any of these leaves valueSplit empty, and
                // then no value is reported: a count outside 3–7, a string shorter than its count
                // needs, or "03" with three header bytes (start and end both 11).
                if (protocolByte.equals("03") && strLen >= 11) {
                    valueSplit = reply.substring(dataStartIndex, 11);
                } else if (protocolByte.equals("04") && strLen >= 13) {
                    valueSplit = reply.substring(dataStartIndex, 13);
                } else if (protocolByte.equals("05") && strLen >= 15) {
                    valueSplit = reply.substring(dataStartIndex, 15);
                } else if (protocolByte.equals("06") && strLen >= 17) {
                    valueSplit = reply.substring(dataStartIndex, 17);
                } else if (protocolByte.equals("07") && strLen >= 19) {
                    valueSplit = reply.substring(dataStartIndex, 19);
                }
                if (valueSplit.length() > 0) {
                    // Numeric replies are decoded only when isHexString accepts valueSplit;
                    // otherwise nothing is reported.
                    if (mode.contains("dp") && isHexString(valueSplit)) {
                        if (parseType.equals("nu")) {
                            BigDecimal raw = new BigDecimal(parseSignedHex(valueSplit, signedType));
                            BigDecimal divisor = new BigDecimal(divisorText);
                            RoundingMode rounding = RoundingMode.DOWN;
                            // Common formula: raw / divisorText (10 decimals, truncated) +
                            // valueOffset. If subtractFrom is not the text null, the result
                            // becomes subtractFrom minus that value. Example: raw 500, divisorText 10
                            // and valueOffset -40 give 10; with subtractFrom 100 the result is
                            // 90. A zero divisor makes divide throw.
                            BigDecimal scaled = raw.divide(divisor, 10, rounding).add(new BigDecimal(valueOffset));
                            BigDecimal result = !subtractFrom.equals("null") ? new BigDecimal(subtractFrom).subtract(scaled) : scaled;
                            // The shown value is truncated toward zero to decimalPlaces, e.g.
                            // -3.79 at one place becomes -3.7. The unrounded result is passed
                            // alongside it.
                            updateReading(result.setScale(Integer.parseInt(decimalPlaces), rounding), currentCommand, blockIds, decimalPlaces, result);
                        } else if (!parseType.equals("nunu")) {
                            // Needs exactly four bytes and uses only byte 3 (characters 4–5). A
                            // longer value reports nothing.
                            if (parseType.equals("numu4f3") && valueSplit.length() >= 8) {
                                if (valueSplit.length() == 8) {
                                    valueSplit.substring(0, 2);
                                    valueSplit.substring(2, 4);
                                    String C = valueSplit.substring(4, 6);
                                    valueSplit.substring(6, 8);
                                    BigDecimal raw = new BigDecimal(parseSignedHex(C, signedType));
                                    BigDecimal divisor = new BigDecimal(divisorText);
                                    RoundingMode rounding = RoundingMode.DOWN;
                                    BigDecimal scaled = raw.divide(divisor, 10, rounding).add(new BigDecimal(valueOffset));
                                    BigDecimal result = !subtractFrom.equals("null") ? new BigDecimal(subtractFrom).subtract(scaled)
                                            : scaled;
                                    updateReading(result.setScale(Integer.parseInt(decimalPlaces), rounding), currentCommand, blockIds, decimalPlaces, result);
                                }
                            } else if (!parseType.equals("as")) {
                                if (parseType.equals("distanceDriven_type1")) {
                                    BigDecimal raw = new BigDecimal(parseSignedHex(valueSplit, signedType));
                                    BigDecimal divisor = new BigDecimal(divisorText);
                                    RoundingMode rounding = RoundingMode.DOWN;
                                    BigDecimal scaled = raw.divide(divisor, 10, rounding).add(new BigDecimal(valueOffset));
                                    String distanceText = (!subtractFrom.equals("null") ? new BigDecimal(subtractFrom).subtract(scaled) : scaled)
                                            .setScale(Integer.parseInt(decimalPlaces), rounding).toString();
                                    // The value is shown with distanceUnit and, when writeLog is
                                    // set, appended to the log followed by a tab. writeLog is
                                    // unboxed and must not be null.
                                    distanceView.setText(distanceText + " " + distanceUnit);
                                    if (writeLog) {
                                        String logLine = distanceText + "\t";
                                        logBuffer.append(logLine);
                                    }
                                } else if (parseType.equals("extract_1_2_4_formula1") && valueSplit.length() >= 8) {
                                    String A = valueSplit.substring(0, 2);
                                    String B = valueSplit.substring(2, 4);
                                    String D = valueSplit.substring(6, 8);
                                    BigDecimal ab = new BigDecimal(parseSignedHex(A + B, "0"));
                                    BigDecimal d = new BigDecimal(parseSignedHex(D, "0"));
                                    BigDecimal zero = BigDecimal.ZERO;
                                    // A zero 16-bit value is reported as 0 instead of dividing by
                                    // zero.
                                    if (ab.compareTo(zero) == 0) {
                                        updateReading(zero, currentCommand, blockIds, decimalPlaces, zero);
                                    } else {
                                        // Computes 20 × D / AB, with bytes 1–2 as AB and byte 4 as
                                        // D; byte 3 is skipped. Example: AB 400 gives 400 / 20 =
                                        // 20, and D 50 then gives 50 / 20 = 2.5. The shown value
                                        // is rounded HALF_UP rather than truncated.
                                        BigDecimal twenty = new BigDecimal("20");
                                        RoundingMode rounding = RoundingMode.DOWN;
                                        BigDecimal result = d.divide(ab.divide(twenty, 10, rounding), 10,
                                                rounding);
                                        updateReading(result.setScale(Integer.parseInt(decimalPlaces), RoundingMode.HALF_UP), currentCommand, blockIds, decimalPlaces,
                                                result);
                                    }
                                }
                            }
                        }
                    } else if (mode.equals("static")) {
                        if (parseType.equals("as")) {
                            if (currentCommand.equals(engineCodeCommand)) {
                                // Maps the identifier to engineCode, and any identifier not listed
                                // gives 0. A few cases also read hardwareNumber or softwareVersion,
                                // which this method fills from the hardware and color replies.
                                // Those replies must be handled first for the alternate codes to
                                // be picked, and neither field may be null when such a case is
                                // reached.
                                switch (valueSplit) {
                                    case "43414142": engineCode = 2; break;
                                    case "43414143": engineCode = 2; break;
                                    case "43414741": engineCode = 7; break;
                                    case "43414841": engineCode = 7; break;
                                    case "43415041": engineCode = 7; break;
                                    case "43415941": engineCode = 6; break;
                                    case "43415942": engineCode = 6; break;
                                    case "43415943": engineCode = 6; break;
                                    case "43415944": engineCode = 8; break;
                                    case "43435741": engineCode = 7; break;
                                    case "43445543": engineCode = 11; break;
                                    case "43445544": engineCode = 11; break;
                                    case "43464341": engineCode = 10; break;
                                    case "43464642": engineCode = 2; break;
                                    case "43464742":
                                        if (hardwareNumber.equals("03L906018MH")) {
                                            engineCode = 11;
                                            break;
                                        }
                                        engineCode = 2;
                                        break;
                                    case "43464743": engineCode = 2; break;
                                    case "43464841": engineCode = 3; break;
                                    case "43464843": engineCode = 3; break;
                                    case "43464844": engineCode = 3; break;
                                    case "43464A42": engineCode = 11; break;
                                    case "43465741": engineCode = 1; break;
                                    case "43474C42": engineCode = 2; break;
                                    case "43474C43": engineCode = 2; break;
                                    case "43475142": engineCode = 17; break;
                                    case "434A4341": engineCode = 2; break;
                                    case "434A4342": engineCode = 2; break;
                                    case "434A4343": engineCode = 2; break;
                                    case "434A4344": engineCode = 2; break;
                                    case "434B4643": engineCode = 0; break;
                                    case "434C4142": engineCode = 2; break;
                                    case "434C4841": engineCode = 0; break;
                                    case "434E4841": engineCode = 9; break;
                                    case "43524243": engineCode = 0; break;
                                    case "43524341": engineCode = 17; break;
                                    case "43524B42": engineCode = 12; break;
                                    case "43524C42": engineCode = 4; break;
                                    case "43524D42": engineCode = 4; break;
                                    case "43525444": engineCode = 16; break;
                                    case "43525541": engineCode = 12; break;
                                    case "43534841": engineCode = 2; break;
                                    case "43535544": engineCode = 9; break;
                                    case "43554141": engineCode = 9; break;
                                    case "43554E41": engineCode = 4; break;
                                    case "43555041": engineCode = 4; break;
                                    case "43555341": engineCode = 5; break;
                                    case "43555342": engineCode = 5; break;
                                    case "43555441": engineCode = 5; break;
                                    case "43555541": engineCode = 9; break;
                                    case "43555542": engineCode = 9; break;
                                    case "43584641": engineCode = 19; break;
                                    case "43584841":
                                        if (softwareVersion.equals("6186")) {
                                            engineCode = 15;
                                            break;
                                        }
                                        if (softwareVersion.equals("9698")) {
                                            engineCode = 20;
                                            break;
                                        }
                                        engineCode = 13;
                                        break;
                                    case "43585841": engineCode = 5; break;
                                    case "43585842": engineCode = 5; break;
                                    case "44415541": engineCode = 13; break;
                                    case "44415641":
                                        if (softwareVersion.equals("9793")) {
                                            engineCode = 22;
                                            break;
                                        }
                                        engineCode = 15;
                                        break;
                                    case "44424743": engineCode = 9; break;
                                    case "44435841": engineCode = 4; break;
                                    case "44435941": engineCode = 9; break;
                                    case "44435A41": engineCode = 14; break;
                                    case "44444441": engineCode = 9; break;
                                    case "44445941": engineCode = 5; break;
                                    case "44455441": engineCode = 14; break;
                                    case "44455541": engineCode = 14; break;
                                    case "44464341": engineCode = 12; break;
                                    case "44464541": engineCode = 9; break;
                                    case "44464641":
                                        if (!softwareVersion.equals("3191") && !softwareVersion.equals("3953")) {
                                            engineCode = 14;
                                            break;
                                        }
                                        engineCode = 12;
                                        break;
                                    case "44464741": engineCode = 14; break;
                                    case "44464841":
                                        if (!softwareVersion.equals("3916") && !softwareVersion.equals("3019") && !softwareVersion.equals("9500")) {
                                            engineCode = 12;
                                            break;
                                        }
                                        engineCode = 14;
                                        break;
                                    case "44464C41": engineCode = 9; break;
                                    case "44465342": engineCode = 9; break;
                                    case "44465346": engineCode = 9; break;
                                    case "44474441": engineCode = 14; break;
                                    case "44474442": engineCode = 14; break;
                                    case "44475441": engineCode = 13; break;
                                    case "44475444": engineCode = 13; break;
                                    case "44475445": engineCode = 13; break;
                                    case "444A4741": engineCode = 14; break;
                                    case "444B5A41": engineCode = 98; break;
                                    case "444C5542": engineCode = 9; break;
                                    case "444E4141": engineCode = 21; break;
                                    case "44545041": engineCode = 18; break;
                                    case "44545243": engineCode = 18; break;
                                    case "44545443": engineCode = 18; break;
                                    case "44545541": engineCode = 18; break;
                                    default: {
                                        engineCode = 0;
                                        boolean dismissed = preferences.getBoolean("engine_unknown_warning_dismiss", false);
                                        // The warning is offered only when engineSelection is 99
                                        // and engine_unknown_warning_dismiss has not been set.
                                        if (engineSelection == 99 && !dismissed) {
                                            AlertDialogBuilder alertBuilder = new AlertDialogBuilder(this);
                                            alertBuilder.params.cancelable = false;
                                            alertBuilder.setPositiveButton(getResources().getString(2131755079), new DialogClickListener(1));
                                            alertBuilder.setNegativeButton(getResources().getString(2131755103), new DialogButtonListener(this, 0));
                                            alertBuilder.setTitle(getResources().getString(2131755110));
                                            alertBuilder.setMessage(getResources().getString(2131755111));
                                            Dialog dialog = alertBuilder.create();
                                            // Showing a dialog for an activity that is finishing
                                            // or destroyed fails with a window token error, so in
                                            // that case the dialog is built but not shown.
                                            // activityDestroyed is unboxed here and must not be
                                            // null.
                                            if (!isFinishing() && !activityDestroyed) {
                                                dialog.show();
                                            }
                                        }
                                        break;
                                    }
                                }
                                // This runs for every identifier, unknown ones included. Both
                                // refreshes have to come after engineCode is set.
                                engineYearLabel.setText(getResources().getString(2131755109) + ": " + hexToText(valueSplit));
                                applyLabels();
                                updateChartData();
                            } else if (currentCommand.equals(softwareVersionCommand)) {
                                // softwareVersion is kept because the engine table reads it. The label
                                // is appended to rather than replaced, so every repeated reply
                                // adds another "/code" part.
                                String code = softwareVersion = hexToText(valueSplit);
                                softwareLabel.setText(softwareLabel.getText() + "/" + code);
                            }
                        }
                    } else if (mode.equals("limits")) {
                        if (parseType.equals("nu")) {
                            BigDecimal limit;
                            if (isHexString(valueSplit)) {
                                // Limits are rounded HALF_UP straight to decimalPlaces, unlike
                                // readings, which keep ten digits and are truncated. A non-hex
                                // value becomes zero and so takes the defaults below.
                                limit = new BigDecimal(parseSignedHex(valueSplit, "1"))
                                        .divide(new BigDecimal(divisorText), Integer.parseInt(decimalPlaces), RoundingMode.HALF_UP)
                                        .add(new BigDecimal(valueOffset));
                            } else {
                                limit = BigDecimal.ZERO;
                            }
                            if (currentCommand.equals(sootLimitCommand)) {
                                sootLimit = limit;
                                if (limit.compareTo(BigDecimal.ZERO) == 0) {
                                    // A zero limit falls back to 24.
                                    sootLimit = new BigDecimal("24");
                                }
                                sootLimitText = sootLimit.toString();
                                updateTargetDisplay();
                            } else if (currentCommand.equals(sootLimitMaxCommand)) {
                                sootLimitMax = limit;
                                // When sootLimit is positive, a zero limit becomes
                                // sootLimit + 16, so 24 gives 40. sootLimit must already
                                // be set by the sootLimitCommand reply; a null value throws here.
                                if (limit.compareTo(BigDecimal.ZERO) == 0) {
                                    if (sootLimitMax.compareTo(sootLimit) > 0) {
                                        sootLimitMax = new BigDecimal("40");
                                    } else {
                                        sootLimitMax = sootLimit.add(new BigDecimal(16));
                                    }
                                }
                                sootLimitMaxText = sootLimitMax.toString();
                            } else if (currentCommand.equals(ashLimitCommand)) {
                                // There is no zero fallback here, so a zero or non-hex reply
                                // stores zero.
                                oilAshLimit = limit;
                            }
                        }
                    }
                }
            } else if (frameType.equals("1") && strLen >= 19) {
                String header = reply.substring(0, 3);
                String lengthHex = reply.substring(4, 7);
                int headerChars;
                // A '4' at index 7 means two header bytes follow the length, so the payload starts
                // at 11 and headerChars is 4 characters. Otherwise there are three, so the payload
                // starts at 13 and headerChars is 6.
                if (reply.substring(7, 8).equals("4")) {
                    headerChars = 4;
                } else {
                    dataStart = 13;
                    headerChars = 6;
                }
                reply.split(header, -1);
                int announcedBytes;
                // Characters 4–6 hold the announced payload length in bytes. Non-hex text gives 0,
                // which is then handled as an incomplete reply.
                if (isHexString(lengthHex)) {
                    announcedBytes = Integer.parseInt(parseSignedHex(lengthHex, "0").toString());
                } else {
                    announcedBytes = 0;
                }
                String payload;
                // Each frame takes 19 characters. The first frame carries payload from dataStart
                // to 19. Every later frame starts at a multiple of 19, and its 14-character
                // (7-byte) payload sits at offsets 5 to 19 within it, e.g. 24–38 and 43–57. Only
                // lengths 19, 38, …, 247 (one to thirteen frames) are assembled. Any other length
                // leaves payload empty, which counts as incomplete below.
                if (reply.length() == 247) {
                    StringBuilder sb = new StringBuilder();
                    MessageFormatter.appendWithSlice(sb, reply.substring(dataStart, 19), reply, 24, 38);
                    MessageFormatter.appendWithSlice(sb, reply.substring(43, 57), reply, 62, 76);
                    MessageFormatter.appendWithSlice(sb, reply.substring(81, 95), reply, 100, 114);
                    MessageFormatter.appendWithSlice(sb, reply.substring(119, 133), reply, 138, 152);
                    MessageFormatter.appendWithSlice(sb, reply.substring(157, 171), reply, 176, 190);
                    MessageFormatter.appendWithSlice(sb, reply.substring(195, 209), reply, 214, 228);
                    payload = sb.append(reply.substring(233, 247)).toString();
                } else if (reply.length() == 228) {
                    StringBuilder sb = new StringBuilder();
                    MessageFormatter.appendWithSlice(sb, reply.substring(dataStart, 19), reply, 24, 38);
                    MessageFormatter.appendWithSlice(sb, reply.substring(43, 57), reply, 62, 76);
                    MessageFormatter.appendWithSlice(sb, reply.substring(81, 95), reply, 100, 114);
                    MessageFormatter.appendWithSlice(sb, reply.substring(119, 133), reply, 138, 152);
                    MessageFormatter.appendWithSlice(sb, reply.substring(157, 171), reply, 176, 190);
                    payload = sb.append(reply.substring(195, 209)).append(reply.substring(214, 228)).toString();
                } else if (reply.length() == 209) {
                    StringBuilder sb = new StringBuilder();
                    MessageFormatter.appendWithSlice(sb, reply.substring(dataStart, 19), reply, 24, 38);
                    MessageFormatter.appendWithSlice(sb, reply.substring(43, 57), reply, 62, 76);
                    MessageFormatter.appendWithSlice(sb, reply.substring(81, 95), reply, 100, 114);
                    MessageFormatter.appendWithSlice(sb, reply.substring(119, 133), reply, 138, 152);
                    MessageFormatter.appendWithSlice(sb, reply.substring(157, 171), reply, 176, 190);
                    payload = sb.append(reply.substring(195, 209)).toString();
                } else if (reply.length() == 190) {
                    StringBuilder sb = new StringBuilder();
                    MessageFormatter.appendWithSlice(sb, reply.substring(dataStart, 19), reply, 24, 38);
                    MessageFormatter.appendWithSlice(sb, reply.substring(43, 57), reply, 62, 76);
                    MessageFormatter.appendWithSlice(sb, reply.substring(81, 95), reply, 100, 114);
                    MessageFormatter.appendWithSlice(sb, reply.substring(119, 133), reply, 138, 152);
                    payload = sb.append(reply.substring(157, 171)).append(reply.substring(176, 190)).toString();
                } else if (reply.length() == 171) {
                    StringBuilder sb = new StringBuilder();
                    MessageFormatter.appendWithSlice(sb, reply.substring(dataStart, 19), reply, 24, 38);
                    MessageFormatter.appendWithSlice(sb, reply.substring(43, 57), reply, 62, 76);
                    MessageFormatter.appendWithSlice(sb, reply.substring(81, 95), reply, 100, 114);
                    MessageFormatter.appendWithSlice(sb, reply.substring(119, 133), reply, 138, 152);
                    payload = sb.append(reply.substring(157, 171)).toString();
                } else if (reply.length() == 152) {
                    StringBuilder sb = new StringBuilder();
                    MessageFormatter.appendWithSlice(sb, reply.substring(dataStart, 19), reply, 24, 38);
                    MessageFormatter.appendWithSlice(sb, reply.substring(43, 57), reply, 62, 76);
                    MessageFormatter.appendWithSlice(sb, reply.substring(81, 95), reply, 100, 114);
                    payload = sb.append(reply.substring(119, 133)).append(reply.substring(138, 152)).toString();
                } else if (reply.length() == 133) {
                    StringBuilder sb = new StringBuilder();
                    MessageFormatter.appendWithSlice(sb, reply.substring(dataStart, 19), reply, 24, 38);
                    MessageFormatter.appendWithSlice(sb, reply.substring(43, 57), reply, 62, 76);
                    MessageFormatter.appendWithSlice(sb, reply.substring(81, 95), reply, 100, 114);
                    payload = sb.append(reply.substring(119, 133)).toString();
                } else if (reply.length() == 114) {
                    StringBuilder sb = new StringBuilder();
                    MessageFormatter.appendWithSlice(sb, reply.substring(dataStart, 19), reply, 24, 38);
                    MessageFormatter.appendWithSlice(sb, reply.substring(43, 57), reply, 62, 76);
                    payload = sb.append(reply.substring(81, 95)).append(reply.substring(100, 114)).toString();
                } else if (reply.length() == 95) {
                    StringBuilder sb = new StringBuilder();
                    MessageFormatter.appendWithSlice(sb, reply.substring(dataStart, 19), reply, 24, 38);
                    MessageFormatter.appendWithSlice(sb, reply.substring(43, 57), reply, 62, 76);
                    payload = sb.append(reply.substring(81, 95)).toString();
                } else if (reply.length() == 76) {
                    StringBuilder sb = new StringBuilder();
                    MessageFormatter.appendWithSlice(sb, reply.substring(dataStart, 19), reply, 24, 38);
                    payload = sb.append(reply.substring(43, 57)).append(reply.substring(62, 76)).toString();
                } else if (reply.length() == 57) {
                    StringBuilder sb = new StringBuilder();
                    MessageFormatter.appendWithSlice(sb, reply.substring(dataStart, 19), reply, 24, 38);
                    payload = sb.append(reply.substring(43, 57)).toString();
                } else if (reply.length() == 38) {
                    payload = reply.substring(dataStart, 19) + reply.substring(24, 38);
                } else if (reply.length() == 19) {
                    payload = reply.substring(dataStart, 19);
                } else {
                    payload = "";
                }
                int totalMsgLen = payload.length();
                // The count from characters 4–6 is in bytes, so it is doubled to hex characters
                // and the headerChars header characters are taken off. Example: 0x014 = 20 bytes with a
                // '4' at index 7 gives 40 - 4 = 36 characters. A 57-character reply yields exactly
                // that: 8 from the first frame plus 14 from each of two more.
                int expectedLen = announcedBytes * 2 - headerChars;
                // Trimming to expectedLen drops the padding of the last frame. A count of zero, or
                // a non-hex count, never takes this branch.
                if (totalMsgLen >= expectedLen && announcedBytes > 0) {
                    payload = payload.substring(0, expectedLen);
                    requestRetries = 0;
                } else if (fastReading) {
                    requestRetries = 0;
                } else {
                    // An incomplete reply is resent unless the adapter reported a full buffer. The
                    // early return skips processResponse below, so this call does not dispatch the
                    // next command. A buffer-full reply carries on with whatever text was
                    // collected.
                    if (!payload.contains("BUFFERFULL") && !payload.contains("BUFFER FULL")) {
                        handleStatus(reply, true);
                        return;
                    }
                    requestRetries = 0;
                }
                // Every layout below needs a non-empty payload that isHexString accepts.
                if (!payload.equals("") && isHexString(payload)) {
                    if (mode.contains("dp")) {
                        // Each layout from here on needs the exact payload length after trimming.
                        // A reply of any other length reports nothing and still dispatches the
                        // next command.
                        if (parseType.equals("nudop")) {
                            // Splits the payload on the text decoded from characters 12–19 of
                            // currentCommand, so currentCommand needs at least 20 characters. split
                            // treats that text as a regular expression. Every comma list below is
                            // indexed by piece and needs at least as many entries as there are
                            // pieces. Limit -1 keeps a trailing empty piece, and it is still
                            // passed to parseSignedHex.
                            String[] pieces = payload.split(hexToText(currentCommand.substring(12, 20)), -1);
                            String[] pieceNames = commandName.split(",", -1);
                            String[] pieceBlockIds = blockIds.split(",", -1);
                            String[] signedFlags = signedType.split(",", -1);
                            String[] divisors = divisorText.split(",", -1);
                            String[] offsets = valueOffset.split(",", -1);
                            String[] pieceDecimals = decimalPlaces.split(",", -1);
                            String[] minuends = subtractFrom.split(",", -1);
                            for (int i = 0; i < pieces.length; i++) {
                                BigDecimal raw = new BigDecimal(parseSignedHex(pieces[i], signedFlags[i]));
                                BigDecimal divisor = new BigDecimal(divisors[i]);
                                RoundingMode rounding = RoundingMode.DOWN;
                                BigDecimal scaled = raw.divide(divisor, 10, rounding).add(new BigDecimal(offsets[i]));
                                if (!minuends[i].equals("null")) {
                                    scaled = new BigDecimal(minuends[i]).subtract(scaled);
                                }
                                // Each piece is reported under its own name and block id, taken
                                // from commandName and blockIds at the same index.
                                updateReading(scaled.setScale(Integer.parseInt(pieceDecimals[i]), rounding), pieceNames[i], pieceBlockIds[i], pieceDecimals[i],
                                        scaled);
                            }
                        } else if (parseType.equals("nugemel2")) {
                            String[] pieces = payload.split(hexToText(currentCommand.substring(12, 20)), -1);
                            String[] signedFlags = signedType.split(",", -1);
                            String[] divisors = divisorText.split(",", -1);
                            String[] offsets = valueOffset.split(",", -1);
                            String[] pieceDecimals = decimalPlaces.split(",", -1);
                            String[] minuends = subtractFrom.split(",", -1);
                            for (int i = 0; i < pieces.length; i++) {
                                BigDecimal raw = new BigDecimal(parseSignedHex(pieces[i], signedFlags[i]));
                                BigDecimal divisor = new BigDecimal(divisors[i]);
                                RoundingMode rounding = RoundingMode.DOWN;
                                BigDecimal scaled = raw.divide(divisor, 10, rounding).add(new BigDecimal(offsets[i]));
                                if (!minuends[i].equals("null")) {
                                    scaled = new BigDecimal(minuends[i]).subtract(scaled);
                                }
                                // valueSplit is still empty on the multi-frame path, so this
                                // builds the values joined by '/'. The final slash is then
                                // dropped, e.g. 12.5/3/ becomes 12.5/3.
                                valueSplit = valueSplit + scaled.setScale(Integer.parseInt(pieceDecimals[i]), rounding).toString() + "/";
                            }
                            updateMultiReading(valueSplit.length() > 0 ? valueSplit.substring(0, valueSplit.length() - 1) : valueSplit, pieceDecimals);
                        } else if (parseType.equals("numu5f2+3")) {
                            // Needs a 14-byte payload. Decodes bytes 5–8 and bytes 9–10, using the
                            // first two entries of each comma list.
                            if (payload.length() == 28) {
                                String[] pieces = {payload.substring(8, 16), payload.substring(16, 20)};
                                String[] signedFlags = signedType.split(",", -1);
                                String[] divisors = divisorText.split(",", -1);
                                String[] offsets = valueOffset.split(",", -1);
                                String[] pieceDecimals = decimalPlaces.split(",", -1);
                                String[] minuends = subtractFrom.split(",", -1);
                                for (int i = 0; i < 2; i++) {
                                    BigDecimal raw = new BigDecimal(parseSignedHex(pieces[i], signedFlags[i]));
                                    BigDecimal divisor = new BigDecimal(divisors[i]);
                                    RoundingMode rounding = RoundingMode.DOWN;
                                    BigDecimal scaled = raw.divide(divisor, 10, rounding)
                                            .add(new BigDecimal(offsets[i]));
                                    if (!minuends[i].equals("null")) {
                                        scaled = new BigDecimal(minuends[i]).subtract(scaled);
                                    }
                                    valueSplit = valueSplit + scaled.setScale(Integer.parseInt(pieceDecimals[i]), rounding).toString() + "/";
                                }
                                updateMultiReading(valueSplit.length() > 2 ? valueSplit.substring(0, valueSplit.length() - 1) : valueSplit, pieceDecimals);
                            }
                        } else if (parseType.equals("numu6f3+4")) {
                            // Needs a 6-byte payload. Bytes 3 and 4 form the raw value, byte 3
                            // first.
                            if (payload.length() == 12) {
                                String A = payload.substring(4, 6);
                                String B = payload.substring(6, 8);
                                BigDecimal raw = new BigDecimal(parseSignedHex(MessageFormatter.concat(A, B), signedType));
                                BigDecimal divisor = new BigDecimal(divisorText);
                                RoundingMode rounding = RoundingMode.DOWN;
                                BigDecimal scaled = raw.divide(divisor, 10, rounding).add(new BigDecimal(valueOffset));
                                BigDecimal result = !subtractFrom.equals("null") ? new BigDecimal(subtractFrom).subtract(scaled)
                                        : scaled;
                                updateReading(result.setScale(Integer.parseInt(decimalPlaces), rounding), currentCommand, blockIds, decimalPlaces, result);
                            }
                        } else if (parseType.equals("numu6f5+6")) {
                            // Needs a 6-byte payload. Bytes 5 and 6 form the raw value, byte 5
                            // first.
                            if (payload.length() == 12) {
                                String A = payload.substring(8, 10);
                                String B = payload.substring(10, 12);
                                BigDecimal raw = new BigDecimal(parseSignedHex(MessageFormatter.concat(A, B), signedType));
                                BigDecimal divisor = new BigDecimal(divisorText);
                                RoundingMode rounding = RoundingMode.DOWN;
                                BigDecimal scaled = raw.divide(divisor, 10, rounding).add(new BigDecimal(valueOffset));
                                BigDecimal result = !subtractFrom.equals("null") ? new BigDecimal(subtractFrom).subtract(scaled)
                                        : scaled;
                                updateReading(result.setScale(Integer.parseInt(decimalPlaces), rounding), currentCommand, blockIds, decimalPlaces, result);
                            }
                        } else if (parseType.equals("numu7f2")) {
                            // Needs a 7-byte payload and uses byte 2 only.
                            if (payload.length() == 14) {
                                String A = payload.substring(2, 4);
                                BigDecimal raw = new BigDecimal(parseSignedHex(A, signedType));
                                BigDecimal divisor = new BigDecimal(divisorText);
                                RoundingMode rounding = RoundingMode.DOWN;
                                BigDecimal scaled = raw.divide(divisor, 10, rounding).add(new BigDecimal(valueOffset));
                                BigDecimal result = !subtractFrom.equals("null") ? new BigDecimal(subtractFrom).subtract(scaled)
                                        : scaled;
                                updateReading(result.setScale(Integer.parseInt(decimalPlaces), rounding), currentCommand, blockIds, decimalPlaces, result);
                            }
                        } else if (parseType.equals("numu7f3")) {
                            // Needs a 7-byte payload and uses byte 3 only.
                            if (payload.length() == 14) {
                                String A = payload.substring(4, 6);
                                BigDecimal raw = new BigDecimal(parseSignedHex(A, signedType));
                                BigDecimal divisor = new BigDecimal(divisorText);
                                RoundingMode rounding = RoundingMode.DOWN;
                                BigDecimal scaled = raw.divide(divisor, 10, rounding).add(new BigDecimal(valueOffset));
                                BigDecimal result = !subtractFrom.equals("null") ? new BigDecimal(subtractFrom).subtract(scaled)
                                        : scaled;
                                updateReading(result.setScale(Integer.parseInt(decimalPlaces), rounding), currentCommand, blockIds, decimalPlaces, result);
                            }
                        } else if (parseType.equals("numu7f6")) {
                            // Needs a 7-byte payload and uses byte 6 only.
                            if (payload.length() == 14) {
                                String A = payload.substring(10, 12);
                                BigDecimal raw = new BigDecimal(parseSignedHex(A, signedType));
                                BigDecimal divisor = new BigDecimal(divisorText);
                                RoundingMode rounding = RoundingMode.DOWN;
                                BigDecimal scaled = raw.divide(divisor, 10, rounding).add(new BigDecimal(valueOffset));
                                BigDecimal result = !subtractFrom.equals("null") ? new BigDecimal(subtractFrom).subtract(scaled)
                                        : scaled;
                                updateReading(result.setScale(Integer.parseInt(decimalPlaces), rounding), currentCommand, blockIds, decimalPlaces, result);
                            }
                        } else if (parseType.equals("numu7f6+7")) {
                            // Needs a 7-byte payload. Bytes 6 and 7 form the raw value, byte 6
                            // first.
                            if (payload.length() == 14) {
                                String A = payload.substring(10, 12);
                                String B = payload.substring(12, 14);
                                BigDecimal raw = new BigDecimal(parseSignedHex(MessageFormatter.concat(A, B), signedType));
                                BigDecimal divisor = new BigDecimal(divisorText);
                                RoundingMode rounding = RoundingMode.DOWN;
                                BigDecimal scaled = raw.divide(divisor, 10, rounding).add(new BigDecimal(valueOffset));
                                BigDecimal result = !subtractFrom.equals("null") ? new BigDecimal(subtractFrom).subtract(scaled)
                                        : scaled;
                                updateReading(result.setScale(Integer.parseInt(decimalPlaces), rounding), currentCommand, blockIds, decimalPlaces, result);
                            }
                        } else if (parseType.equals("numu7f2+3+4")) {
                            // Needs a 7-byte payload. Bytes 2 to 4 form one 24-bit raw value.
                            if (payload.length() == 14) {
                                String A = payload.substring(2, 4);
                                String B = payload.substring(4, 6);
                                String C = payload.substring(6, 8);
                                BigDecimal raw = new BigDecimal(parseSignedHex(A + B + C, signedType));
                                BigDecimal divisor = new BigDecimal(divisorText);
                                RoundingMode rounding = RoundingMode.DOWN;
                                BigDecimal scaled = raw.divide(divisor, 10, rounding).add(new BigDecimal(valueOffset));
                                BigDecimal result = !subtractFrom.equals("null") ? new BigDecimal(subtractFrom).subtract(scaled)
                                        : scaled;
                                updateReading(result.setScale(Integer.parseInt(decimalPlaces), rounding), currentCommand, blockIds, decimalPlaces, result);
                            }
                        } else if (parseType.equals("numu7f5+6+7")) {
                            // Needs a 7-byte payload. Bytes 5 to 7 form one 24-bit raw value.
                            if (payload.length() == 14) {
                                String A = payload.substring(8, 10);
                                String B = payload.substring(10, 12);
                                String C = payload.substring(12, 14);
                                BigDecimal raw = new BigDecimal(parseSignedHex(A + B + C, signedType));
                                BigDecimal divisor = new BigDecimal(divisorText);
                                RoundingMode rounding = RoundingMode.DOWN;
                                BigDecimal scaled = raw.divide(divisor, 10, rounding).add(new BigDecimal(valueOffset));
                                BigDecimal result = !subtractFrom.equals("null") ? new BigDecimal(subtractFrom).subtract(scaled)
                                        : scaled;
                                updateReading(result.setScale(Integer.parseInt(decimalPlaces), rounding), currentCommand, blockIds, decimalPlaces, result);
                            }
                        } else if (parseType.equals("numu8f6+5")) {
                            // Needs an 8-byte payload. Byte 6 is passed before byte 5, so the byte
                            // order is reversed.
                            if (payload.length() == 16) {
                                String B = payload.substring(8, 10);
                                String A = payload.substring(10, 12);
                                BigDecimal raw = new BigDecimal(parseSignedHex(MessageFormatter.concat(A, B), signedType));
                                BigDecimal divisor = new BigDecimal(divisorText);
                                RoundingMode rounding = RoundingMode.DOWN;
                                BigDecimal scaled = raw.divide(divisor, 10, rounding).add(new BigDecimal(valueOffset));
                                BigDecimal result = !subtractFrom.equals("null") ? new BigDecimal(subtractFrom).subtract(scaled)
                                        : scaled;
                                updateReading(result.setScale(Integer.parseInt(decimalPlaces), rounding), currentCommand, blockIds, decimalPlaces, result);
                            }
                        } else if (parseType.equals("numu9f2+3")) {
                            // Needs a 9-byte payload. Bytes 2 and 3 form the raw value, byte 2
                            // first.
                            if (payload.length() == 18) {
                                String A = payload.substring(2, 4);
                                String B = payload.substring(4, 6);
                                BigDecimal raw = new BigDecimal(parseSignedHex(MessageFormatter.concat(A, B), signedType));
                                BigDecimal divisor = new BigDecimal(divisorText);
                                RoundingMode rounding = RoundingMode.DOWN;
                                BigDecimal scaled = raw.divide(divisor, 10, rounding).add(new BigDecimal(valueOffset));
                                BigDecimal result = !subtractFrom.equals("null") ? new BigDecimal(subtractFrom).subtract(scaled)
                                        : scaled;
                                updateReading(result.setScale(Integer.parseInt(decimalPlaces), rounding), currentCommand, blockIds, decimalPlaces, result);
                            }
                        } else if (parseType.equals("numu9f4+5")) {
                            // Needs a 9-byte payload. Bytes 4 and 5 form the raw value, byte 4
                            // first.
                            if (payload.length() == 18) {
                                String A = payload.substring(6, 8);
                                String B = payload.substring(8, 10);
                                BigDecimal raw = new BigDecimal(parseSignedHex(MessageFormatter.concat(A, B), signedType));
                                BigDecimal divisor = new BigDecimal(divisorText);
                                RoundingMode rounding = RoundingMode.DOWN;
                                BigDecimal scaled = raw.divide(divisor, 10, rounding).add(new BigDecimal(valueOffset));
                                BigDecimal result = !subtractFrom.equals("null") ? new BigDecimal(subtractFrom).subtract(scaled)
                                        : scaled;
                                updateReading(result.setScale(Integer.parseInt(decimalPlaces), rounding), currentCommand, blockIds, decimalPlaces, result);
                            }
                        } else if (parseType.equals("numu9f6+7")) {
                            // Needs a 9-byte payload. Bytes 6 and 7 form the raw value, byte 6
                            // first.
                            if (payload.length() == 18) {
                                String A = payload.substring(10, 12);
                                String B = payload.substring(12, 14);
                                BigDecimal raw = new BigDecimal(parseSignedHex(MessageFormatter.concat(A, B), signedType));
                                BigDecimal divisor = new BigDecimal(divisorText);
                                RoundingMode rounding = RoundingMode.DOWN;
                                BigDecimal scaled = raw.divide(divisor, 10, rounding).add(new BigDecimal(valueOffset));
                                BigDecimal result = !subtractFrom.equals("null") ? new BigDecimal(subtractFrom).subtract(scaled)
                                        : scaled;
                                updateReading(result.setScale(Integer.parseInt(decimalPlaces), rounding), currentCommand, blockIds, decimalPlaces, result);
                            }
                        } else if (parseType.equals("numu9f8+9")) {
                            // Needs a 9-byte payload. Bytes 8 and 9 form the raw value, byte 8
                            // first.
                            if (payload.length() == 18) {
                                String A = payload.substring(14, 16);
                                String B = payload.substring(16, 18);
                                BigDecimal raw = new BigDecimal(parseSignedHex(MessageFormatter.concat(A, B), signedType));
                                BigDecimal divisor = new BigDecimal(divisorText);
                                RoundingMode rounding = RoundingMode.DOWN;
                                BigDecimal scaled = raw.divide(divisor, 10, rounding).add(new BigDecimal(valueOffset));
                                BigDecimal result = !subtractFrom.equals("null") ? new BigDecimal(subtractFrom).subtract(scaled)
                                        : scaled;
                                updateReading(result.setScale(Integer.parseInt(decimalPlaces), rounding), currentCommand, blockIds, decimalPlaces, result);
                            }
                        } else if (parseType.equals("numu12f5+6")) {
                            // Needs a 12-byte payload. Bytes 5 and 6 form the raw value, byte 5
                            // first.
                            if (payload.length() == 24) {
                                String A = payload.substring(8, 10);
                                String B = payload.substring(10, 12);
                                BigDecimal raw = new BigDecimal(parseSignedHex(MessageFormatter.concat(A, B), signedType));
                                BigDecimal divisor = new BigDecimal(divisorText);
                                RoundingMode rounding = RoundingMode.DOWN;
                                BigDecimal scaled = raw.divide(divisor, 10, rounding).add(new BigDecimal(valueOffset));
                                BigDecimal result = !subtractFrom.equals("null") ? new BigDecimal(subtractFrom).subtract(scaled)
                                        : scaled;
                                updateReading(result.setScale(Integer.parseInt(decimalPlaces), rounding), currentCommand, blockIds, decimalPlaces, result);
                            }
                        } else if (parseType.equals("numu42f7+8")) {
                            // Needs a 42-byte payload. Bytes 7 and 8 form the raw value, byte 7
                            // first.
                            if (payload.length() == 84) {
                                String A = payload.substring(12, 14);
                                String B = payload.substring(14, 16);
                                BigDecimal raw = new BigDecimal(parseSignedHex(MessageFormatter.concat(A, B), signedType));
                                BigDecimal divisor = new BigDecimal(divisorText);
                                RoundingMode rounding = RoundingMode.DOWN;
                                BigDecimal scaled = raw.divide(divisor, 10, rounding).add(new BigDecimal(valueOffset));
                                BigDecimal result = !subtractFrom.equals("null") ? new BigDecimal(subtractFrom).subtract(scaled)
                                        : scaled;
                                updateReading(result.setScale(Integer.parseInt(decimalPlaces), rounding), currentCommand, blockIds, decimalPlaces, result);
                            }
                        } else if (parseType.equals("numu46f26")) {
                            // Needs a 46-byte payload and uses byte 26 only.
                            if (payload.length() == 92) {
                                String A = payload.substring(50, 52);
                                BigDecimal raw = new BigDecimal(parseSignedHex(A, signedType));
                                BigDecimal divisor = new BigDecimal(divisorText);
                                RoundingMode rounding = RoundingMode.DOWN;
                                BigDecimal scaled = raw.divide(divisor, 10, rounding).add(new BigDecimal(valueOffset));
                                BigDecimal result = !subtractFrom.equals("null") ? new BigDecimal(subtractFrom).subtract(scaled)
                                        : scaled;
                                updateReading(result.setScale(Integer.parseInt(decimalPlaces), rounding), currentCommand, blockIds, decimalPlaces, result);
                            }
                        } else if (parseType.equals("numu46f19+18")) {
                            // Needs a 46-byte payload. Byte 19 is passed before byte 18, so the
                            // order is reversed.
                            if (payload.length() == 92) {
                                String B = payload.substring(34, 36);
                                String A = payload.substring(36, 38);
                                BigDecimal raw = new BigDecimal(parseSignedHex(MessageFormatter.concat(A, B), signedType));
                                BigDecimal divisor = new BigDecimal(divisorText);
                                RoundingMode rounding = RoundingMode.DOWN;
                                BigDecimal scaled = raw.divide(divisor, 10, rounding).add(new BigDecimal(valueOffset));
                                BigDecimal result = !subtractFrom.equals("null") ? new BigDecimal(subtractFrom).subtract(scaled)
                                        : scaled;
                                updateReading(result.setScale(Integer.parseInt(decimalPlaces), rounding), currentCommand, blockIds, decimalPlaces, result);
                            }
                        } else if (parseType.equals("numu46f21+20")) {
                            // Needs a 46-byte payload. Byte 21 is passed before byte 20.
                            if (payload.length() == 92) {
                                String B = payload.substring(38, 40);
                                String A = payload.substring(40, 42);
                                BigDecimal raw = new BigDecimal(parseSignedHex(MessageFormatter.concat(A, B), signedType));
                                BigDecimal divisor = new BigDecimal(divisorText);
                                RoundingMode rounding = RoundingMode.DOWN;
                                BigDecimal scaled = raw.divide(divisor, 10, rounding).add(new BigDecimal(valueOffset));
                                BigDecimal result = !subtractFrom.equals("null") ? new BigDecimal(subtractFrom).subtract(scaled)
                                        : scaled;
                                updateReading(result.setScale(Integer.parseInt(decimalPlaces), rounding), currentCommand, blockIds, decimalPlaces, result);
                            }
                        } else if (parseType.equals("numu46f23+22")) {
                            // Needs a 46-byte payload. Byte 23 is passed before byte 22.
                            if (payload.length() == 92) {
                                String B = payload.substring(42, 44);
                                String A = payload.substring(44, 46);
                                BigDecimal raw = new BigDecimal(parseSignedHex(MessageFormatter.concat(A, B), signedType));
                                BigDecimal divisor = new BigDecimal(divisorText);
                                RoundingMode rounding = RoundingMode.DOWN;
                                BigDecimal scaled = raw.divide(divisor, 10, rounding).add(new BigDecimal(valueOffset));
                                BigDecimal result = !subtractFrom.equals("null") ? new BigDecimal(subtractFrom).subtract(scaled)
                                        : scaled;
                                updateReading(result.setScale(Integer.parseInt(decimalPlaces), rounding), currentCommand, blockIds, decimalPlaces, result);
                            }
                        } else if (parseType.equals("numu46f25+24")) {
                            // Needs a 46-byte payload. Byte 25 is passed before byte 24.
                            if (payload.length() == 92) {
                                String B = payload.substring(46, 48);
                                String A = payload.substring(48, 50);
                                BigDecimal raw = new BigDecimal(parseSignedHex(MessageFormatter.concat(A, B), signedType));
                                BigDecimal divisor = new BigDecimal(divisorText);
                                RoundingMode rounding = RoundingMode.DOWN;
                                BigDecimal scaled = raw.divide(divisor, 10, rounding).add(new BigDecimal(valueOffset));
                                BigDecimal result = !subtractFrom.equals("null") ? new BigDecimal(subtractFrom).subtract(scaled)
                                        : scaled;
                                updateReading(result.setScale(Integer.parseInt(decimalPlaces), rounding), currentCommand, blockIds, decimalPlaces, result);
                            }
                        } else if (parseType.equals("numu46f32+31")) {
                            // Needs a 46-byte payload. Byte 32 is passed before byte 31.
                            if (payload.length() == 92) {
                                String B = payload.substring(60, 62);
                                String A = payload.substring(62, 64);
                                BigDecimal raw = new BigDecimal(parseSignedHex(MessageFormatter.concat(A, B), signedType));
                                BigDecimal divisor = new BigDecimal(divisorText);
                                RoundingMode rounding = RoundingMode.DOWN;
                                BigDecimal scaled = raw.divide(divisor, 10, rounding).add(new BigDecimal(valueOffset));
                                BigDecimal result = !subtractFrom.equals("null") ? new BigDecimal(subtractFrom).subtract(scaled)
                                        : scaled;
                                updateReading(result.setScale(Integer.parseInt(decimalPlaces), rounding), currentCommand, blockIds, decimalPlaces, result);
                            }
                        } else if (parseType.equals("numu53f6+7")) {
                            // Needs a 53-byte payload. Bytes 6 and 7 form the raw value, byte 6
                            // first.
                            if (payload.length() == 106) {
                                String A = payload.substring(10, 12);
                                String B = payload.substring(12, 14);
                                BigDecimal raw = new BigDecimal(parseSignedHex(MessageFormatter.concat(A, B), signedType));
                                BigDecimal divisor = new BigDecimal(divisorText);
                                RoundingMode rounding = RoundingMode.DOWN;
                                BigDecimal scaled = raw.divide(divisor, 10, rounding).add(new BigDecimal(valueOffset));
                                BigDecimal result = !subtractFrom.equals("null") ? new BigDecimal(subtractFrom).subtract(scaled)
                                        : scaled;
                                updateReading(result.setScale(Integer.parseInt(decimalPlaces), rounding), currentCommand, blockIds, decimalPlaces, result);
                            }
                        } else if (parseType.equals("numu72f40")) {
                            // Needs a 72-byte payload and uses byte 40 only.
                            if (payload.length() == 144) {
                                String A = payload.substring(78, 80);
                                BigDecimal raw = new BigDecimal(parseSignedHex(A, signedType));
                                BigDecimal divisor = new BigDecimal(divisorText);
                                RoundingMode rounding = RoundingMode.DOWN;
                                BigDecimal scaled = raw.divide(divisor, 10, rounding).add(new BigDecimal(valueOffset));
                                BigDecimal result = !subtractFrom.equals("null") ? new BigDecimal(subtractFrom).subtract(scaled)
                                        : scaled;
                                updateReading(result.setScale(Integer.parseInt(decimalPlaces), rounding), currentCommand, blockIds, decimalPlaces, result);
                            }
                        } else if (parseType.equals("numu72f36+35")) {
                            // Needs a 72-byte payload. Byte 36 is passed before byte 35.
                            if (payload.length() == 144) {
                                String B = payload.substring(68, 70);
                                String A = payload.substring(70, 72);
                                BigDecimal raw = new BigDecimal(parseSignedHex(MessageFormatter.concat(A, B), signedType));
                                BigDecimal divisor = new BigDecimal(divisorText);
                                RoundingMode rounding = RoundingMode.DOWN;
                                BigDecimal scaled = raw.divide(divisor, 10, rounding).add(new BigDecimal(valueOffset));
                                BigDecimal result = !subtractFrom.equals("null") ? new BigDecimal(subtractFrom).subtract(scaled)
                                        : scaled;
                                updateReading(result.setScale(Integer.parseInt(decimalPlaces), rounding), currentCommand, blockIds, decimalPlaces, result);
                            }
                        } else if (parseType.equals("extract_1_2_formula1") && payload.length() >= 6) {
                            // Byte 1 is the low part and byte 2 the high part: value = low / 128 +
                            // high × 2. Division by 128 here, and by 16 and 10 below, always
                            // terminates, which divide without a scale requires. Example: low 64
                            // and high 10 give 0.5 + 20 = 20.5.
                            String B = payload.substring(0, 2);
                            String A = payload.substring(2, 4);
                            BigDecimal low = new BigDecimal(parseSignedHex(B, "0"));
                            BigDecimal high = new BigDecimal(parseSignedHex(A, "0"));
                            BigDecimal value = low.divide(new BigDecimal(128))
                                    .add(high.multiply(new BigDecimal(2)));
                            updateReading(value.setScale(Integer.parseInt(decimalPlaces), RoundingMode.HALF_UP), currentCommand, blockIds, decimalPlaces, value);
                        } else if (parseType.equals("extract_1_2_formula2") && payload.length() >= 6) {
                            String A = payload.substring(0, 2);
                            String B = payload.substring(2, 4);
                            // A 16-bit value with byte 1 low and byte 2 high, divided by 16.
                            // Example: 32 + 1 × 256 = 288, and 288 / 16 = 18.
                            BigDecimal value = new BigDecimal(parseSignedHex(A, "0"))
                                    .add(new BigDecimal(parseSignedHex(B, "0")).multiply(new BigDecimal(256)))
                                    .divide(new BigDecimal(16));
                            updateReading(value.setScale(Integer.parseInt(decimalPlaces), RoundingMode.HALF_UP), currentCommand, blockIds, decimalPlaces, value);
                        } else if (parseType.equals("extract_1_2_formula3") && payload.length() >= 6) {
                            String A = payload.substring(0, 2);
                            String B = payload.substring(2, 4);
                            BigDecimal high = new BigDecimal(parseSignedHex(A, "0"));
                            BigDecimal low = new BigDecimal(parseSignedHex(B, "0"));
                            // A 16-bit value with byte 1 high, divided by 10, minus 273.1.
                            // Example: 3000 gives 300 - 273.1, which is 26.9 after rounding.
                            BigDecimal value = high.multiply(new BigDecimal(256)).add(low)
                                    .divide(new BigDecimal(10)).subtract(new BigDecimal(273.1));
                            updateReading(value.setScale(Integer.parseInt(decimalPlaces), RoundingMode.HALF_UP), currentCommand, blockIds, decimalPlaces, value);
                        }
                    } else if (mode.equals("static")) {
                        String result = hexToText(payload);
                        if (currentCommand.equals(softwareNumberCommand)) {
                            softwareLabel.setText("SW: " + result);
                        } else if (currentCommand.equals(hardwareNumberCommand)) {
                            // hardwareNumber is read later by the engine identifier table.
                            hardwareNumber = result;
                            hardwareLabel.setText("HW: " + result);
                        } else if (currentCommand.equals(engineTypeCommand)) {
                            engineTypeLabel.setText("EngineType: " + result.trim());
                        } else if (currentCommand.equals(modelYearCommand)) {
                            // decodeModelYear receives the raw hex payload, not the decoded text.
                            modelYear = decodeModelYear(payload.trim());
                        } else if (currentCommand.equals(modelYearAltCommand)) {
                            // Falls back to this reply when the modelYearCommand reply gave nothing.
                            // modelYear must not be null here.
                            if (modelYear.equals("")) {
                                modelYear = decodeModelYear(payload.trim());
                            }
                            if (!modelYear.equals("")) {
                                String str = engineYearLabel.getText().toString();
                                if (str.equals("")) {
                                    engineYearLabel.setText(getResources().getString(2131755197) + ": " + modelYear);
                                } else if (str.contains(":")) {
                                    String str2 = str.split(":", -1)[1].replace(" ", "");
                                    engineYearLabel.setText(getResources().getString(2131755112) + ": " + str2 + "/" + modelYear);
                                }
                            }
                        }
                    }
                }
            }
        }
        // This method only ever sets ecuAnswered and never clears it.
        if (currentCommand.equals(checkStartCommand)) {
            ecuAnswered = true;
        }
        // Every reply decoded above has already zeroed requestRetries. This also covers replies that
        // were skipped (too short, or another first nibble) when mode starts with "at".
        if (mode.startsWith("at")) {
            requestRetries = 0;
        }
        // Reached for every reply except the resend above, so the next command is dispatched even
        // when nothing was decoded.
        processResponse(nextCommand, 0);
    }

    // Handles a failed response: counts it, marks the affected blocks and retries or moves on
    public final void handleStatus(String response, boolean incompleteReply) {
        // Errors are counted only in modes containing "dp", and never for distanceDriven_type
        // requests or responses carrying that marker.
        if (mode.contains("dp") && !response.contains("ETNEDNEP") && !parseType.startsWith("distanceDriven_type")) {
            failedReplyCount++;
            if (viewExtraData) {
                errorLabel.setText(failedReplyCount + " err");
            }
        } else if (mode.contains("dp") && !response.contains("ETNEDNEP")) {
            if (parseType.startsWith("distanceDriven_type")) {
                // do nothing
            }
        }
        // distanceDriven_type requests leave the status display untouched.
        if (!parseType.startsWith("distanceDriven_type")) {
            updateSpinner(true);
        }
        // BUSINIT is answered once by resending initCommand with initStep set to 1. A second
        // BUSINIT before initStep is cleared resets the state and reports an error. The toast is
        // used only when setMessageText returns false.
        if (response.contains("BUSINIT")) {
            if (initStep == 0) {
                adapterInitOk = true;
                enterStateRunning();
                requestRetries = 0;
                initStep = 1;
                processResponse(initCommand, 0);
            } else {
                resetState();
                if (!MessageFormatter.setMessageText(this, R.string.error_bus_init, longToastText)) {
                    if (!activityDestroyed) longToast.show();
                }
            }
        } else {
            // Block views are found by resource name ("block" plus each id, then a "data_status"
            // child), so renaming those layout ids breaks this lookup at run time, not at compile
            // time.
            if (!blockIds.equals("") && !response.contains("ETNEDNEP")) {
                if (blockIds.contains(",")) {
                    String[] ids = blockIds.split(",", -1);
                    for (int i = 0; i < ids.length; i++) {
                        int blockResId = getResources().getIdentifier("block" + ids[i], "id", getPackageName());
                        View blockView = findViewById(blockResId);
                        int dataStatusId = getResources().getIdentifier("data_status", "id", getPackageName());
                        View statusView = blockView.findViewById(dataStatusId);
                        if (statusView != null) {
                            GradientDrawable drawable = (GradientDrawable) statusView.getBackground();
                            drawable.setColor(secondaryTextColor);
                        }
                    }
                } else {
                    int blockResId = getResources().getIdentifier("block" + blockIds, "id", getPackageName());
                    View blockView = findViewById(blockResId);
                    int statusId = getResources().getIdentifier("data_status", "id", getPackageName());
                    View indicator = blockView.findViewById(statusId);
                    if (indicator != null) {
                        GradientDrawable indicatorBg = (GradientDrawable) indicator.getBackground();
                        indicatorBg.setColor(secondaryTextColor);
                    }
                }
            }
            // Gives up on this request after the third retry, or at once for a distanceDriven_type
            // request or that exact response. From requestRetries 0 the failures go 0→1, 1→2 and 2→3
            // as retries, and the fourth failure lands here, so there are four attempts in all.
            if (requestRetries >= 3 || parseType.startsWith("distanceDriven_type") || response.equals("7E8037F2231")) {
                if (mode.startsWith("at") && atRequired.equals("si")) {
                    adapterInitOk = false;
                }
                if (mode.equals("dp") && !response.equals("NODATA")) {
                    enabledFlag = false;
                }
                requestRetries = 0;
                if (currentCommand.equals(checkStartCommand)) {
                    ecuAnswered = false;
                }
                // The empty tab-separated field stands in for the value updateReading would have
                // logged, keeping later log columns aligned.
                if (writeLog) {
                    logBuffer.append("\t");
                }
                appendStatusLists("", carIcon, "red");
                processResponse(nextCommand, 0);
            } else if (mode.contains("dp") && requestRetries == 1) {
                requestRetries = 0;
                if (writeLog) {
                    logBuffer.append("\t");
                }
                appendStatusLists("", carIcon, "red");
                processResponse(nextCommand, 0);
            } else {
                // Retry the last request
                requestRetries++;
                // The flag only chooses the second argument of the retry, 2 or 1, and the same
                // currentCommand is resent either way.
                if (incompleteReply) {
                    processResponse(currentCommand, 2);
                } else {
                    processResponse(currentCommand, 1);
                }
            }
        }
    }

    // Updates a panel with a new single value
    public final void updateReading(final BigDecimal shownValue, final String source, final String targetPanel, String decimals, BigDecimal exactValue) {
        GradientDrawable panelBg = (GradientDrawable) getLabelPanelView(targetPanel).getBackground();
        panelBg.setColor(colorActive);
        // Gets the UI elements of the current block/panel
        AutoResizeTextView valueView = getValueText(targetPanel);
        AutoResizeTextView unitView = getUnitText(targetPanel);
        AutoResizeTextView captionView = getCaptionText(targetPanel);
        AutoResizeTextView rateView = getFooterText(targetPanel);
        LineChart chart = getGraph(targetPanel);
        // The texts are compared, not the numbers, so 1.0 against 1.00 counts as a change, because
        // BigDecimal.toString keeps the scale.
        String newText = shownValue.toString();
        String oldText = valueView.getText().toString();
        // log PIDs
        if (writeLog) {
            // One tab-terminated field per value keeps the log columns aligned.
            logBuffer.append(newText).append("\t");
        }
        // logLineReady is set only when the panel being updated is block "0".
        if (targetPanel.equals("0")) {
            logLineReady = true;
        }
        //color transitions
        if (!oldText.equals(newText)) {
            valueView.setText(newText);
            if (additionalData == 1) {
                // "nd" marks a panel that has no value yet. Any other text shown must parse as a
                // BigDecimal.
                if (!oldText.equals("nd")) {
                    captionView.setText("\u2190" + oldText);
                    captionView.setTextColor(upColor);
                    BigDecimal oldValue = new BigDecimal(oldText);
                    int comparisonResult = oldValue.compareTo(shownValue);
                    if (comparisonResult > 0) {
                        // A fall keeps its own minus sign at full scale. A rise gets an explicit
                        // "+" and is truncated to the format decimals, so a move from 12.5 to
                        // 12.75 with format "1" shows "Δ+0.2".
                        rateView.setText("\u0394" + shownValue.subtract(oldValue).toString());
                        rateView.setTextColor(highColor);
                    } else if (comparisonResult < 0) {
                        rateView.setText("\u0394+" + shownValue.subtract(oldValue).setScale(Integer.parseInt(decimals), RoundingMode.DOWN).toString());
                        rateView.setTextColor(lowColor);
                    }
                }
            } else if (additionalData == 2) {
                // Keeps the highest and the lowest value seen
                String maxText = rateView.getText().toString();
                if (maxText.equals("")) {
                    rateView.setText("\u21d7" + newText);
                    rateView.setTextColor(highColor);
                } else {
                    // The maximum and minimum live only in the footer and caption texts and are
                    // read back by splitting on the arrow. Anything else written to these views
                    // without the arrow breaks the parse.
                    BigDecimal maxValue = new BigDecimal(maxText.split(Character.toString('\u21d7'), -1)[1]);
                    if (shownValue.compareTo(maxValue) > 0) {
                        rateView.setText("\u21d7" + newText);
                    }
                }
                String minText = captionView.getText().toString();
                if (minText.equals("")) {
                    captionView.setText("\u21d8" + newText);
                    captionView.setTextColor(lowColor);
                } else {
                    BigDecimal minValue = new BigDecimal(minText.split(Character.toString('\u21d8'), -1)[1]);
                    if (shownValue.compareTo(minValue) < 0) {
                        captionView.setText("\u21d8" + newText);
                    }
                }
            }
        } else if (additionalData == 1) {
            // An unchanged value leaves the delta text as it is and only recolors it.
            rateView.setTextColor(upColor);
        }
        // Regeneration request indicator and its timer
        if (source.equals(regenCommand)) {
            // The icon's visibility is the only record of an active request. The first positive
            // reading shows it and starts the timer. Later positive readings update the elapsed
            // time, and a non-positive reading hides the icon and clears the timer.
            if (exactValue.compareTo(new BigDecimal("0")) > 0) {
                if (regenRequestIcon.getVisibility() == View.INVISIBLE) {
                    regenRequestIcon.setVisibility(View.VISIBLE);
                    playSoundFor("schedule");
                    if (commandLabelEn.equals("Regen. Request Status") || commandLabelEn.equals("Regen. Lock Status")) {
                        regenRequestStartMillis = System.currentTimeMillis();
                        unitView.setText("0s");
                        unitView.setVisibility(View.VISIBLE);
                    }
                } else if (commandLabelEn.equals("Regen. Request Status") || commandLabelEn.equals("Regen. Lock Status")) {
                    // Time elapsed since the request started
                    long time = System.currentTimeMillis();
                    BigInteger elapsedSeconds = BigInteger.valueOf((time - regenRequestStartMillis) / 1000);
                    BigInteger second = new BigInteger("59");
                    int comparison = elapsedSeconds.compareTo(second);
                    // Whole seconds up to 59 are shown as seconds. From 60 on the time is shown in
                    // whole minutes, truncated, so 125 s shows "2m".
                    if (comparison > 0) {
                        BigInteger bigTime = new BigInteger("60");
                        BigInteger assimilate = elapsedSeconds.divide(bigTime);
                        unitView.setText(assimilate + "m");
                    } else {
                        unitView.setText(elapsedSeconds.toString() + "s");
                    }
                }
            } else if (regenRequestIcon.getVisibility() == View.VISIBLE) {
                regenRequestIcon.setVisibility(View.INVISIBLE);
                playSoundFor("completed");
                unitView.setVisibility(View.INVISIBLE);
                unitView.setText("");
                regenRequestStartMillis = 0L;
            }
        }
        // Tracks the soot value, its trend and the filter load
        if (source.equals(sootMassCommand)) {
            previousWasNoData = false;
            isBurningFlag = false;
            if (!oldText.equals(newText)) {
                valueChanged = true;
                stableCount = 0;
                if (!oldText.equals("nd")) {
                    BigDecimal previousValue = new BigDecimal(oldText);
                    if (previousValue.compareTo(shownValue) > 0) {
                        // isBurningFlag means the value dropped compared with the last one shown.
                        isBurningFlag = true;
                        if (trendCount <= 0) {
                            trendCount--;
                        } else {
                            trendCount = 0;
                        }
                    } else {
                        if (trendCount >= 0) {
                            trendCount++;
                        } else {
                            trendCount = 0;
                        }
                    }
                } else {
                    previousWasNoData = true;
                }
            } else {
                valueChanged = false;
                stableCount++;
            }
            // The fill ratio is value / sootLimit to 2 decimals. The second guard keeps the
            // divisor of the excess below non-zero. Levels are ≤0.3 → 0, ≤0.5 → 1, ≤0.75 → 2, ≤1 → 3, above →
            // 4. For example, 18 against 24 gives 0.75, which is level 2.
            if (limitsRead) {
                Boolean changeOfState = isBurningFlag;
                if (sootLimit.compareTo(BigDecimal.ZERO) != 0) {
                    if (sootLimitMax.compareTo(sootLimit) != 0) {
                        RoundingMode rounding = RoundingMode.HALF_UP;
                        BigDecimal fillRatio = shownValue.divide(sootLimit, 2, rounding);
                        int comparison1 = fillRatio.compareTo(new BigDecimal("0.3"));
                        // Saved before the indicator update so the burn sound below plays only on
                        // the change from a non-Burning state to Burning.
                        String oldBurnState = burnState;
                        if (comparison1 <= 0) {
                            //Checks whether the regeneration process of the filter is active
                            if (changeOfState) {
                                updateFilterIndicators("Burning0", burnState, false);
                            } else {
                                if (burnState.startsWith("Normal")) {
                                    updateFilterIndicators("Normal0", burnState, false);
                                } else if (trendCount > 1 || stableCount > 9) {
                                    updateFilterIndicators("Normal0", burnState, false);
                                }
                            }
                        } else {
                            if (fillRatio.compareTo(new BigDecimal("0.5")) <= 0) {
                                //Checks whether the regeneration process of the filter is active
                                if (changeOfState) {
                                    updateFilterIndicators("Burning1", burnState, false);
                                } else {
                                    if (burnState.startsWith("Normal")) {
                                        updateFilterIndicators("Normal1", burnState, false);
                                    } else if (trendCount > 1 || stableCount > 9) {
                                        updateFilterIndicators("Normal1", burnState, false);
                                    }
                                }
                            } else {
                                if (fillRatio.compareTo(new BigDecimal("0.75")) <= 0) {
                                    //Checks whether the regeneration process of the filter is active
                                    if (changeOfState) {
                                        updateFilterIndicators("Burning2", burnState, false);
                                    } else {
                                        if (burnState.startsWith("Normal")) {
                                            updateFilterIndicators("Normal2", burnState, false);
                                        } else if (trendCount > 1 || stableCount > 9) {
                                            updateFilterIndicators("Normal2", burnState, false);
                                        }
                                    }
                                } else {
                                    if (fillRatio.compareTo(new BigDecimal("1")) <= 0) {
                                        //Checks whether the regeneration process of the filter is active
                                        if (changeOfState) {
                                            updateFilterIndicators("Burning3", burnState, false);
                                        } else {
                                            if (burnState.startsWith("Normal")) {
                                                updateFilterIndicators("Normal3", burnState, false);
                                            } else if (trendCount > 1 || stableCount > 9) {
                                                updateFilterIndicators("Normal3", burnState, false);
                                            }
                                        }
                                    } else {
                                        //Checks whether the regeneration process of the filter is active
                                        if (changeOfState) {
                                            updateFilterIndicators("Burning4", burnState, false);
                                        } else {
                                            if (burnState.startsWith("Normal")) {
                                                updateFilterIndicators("Normal4", burnState, false);
                                            } else if (trendCount > 1 || stableCount > 9) {
                                                updateFilterIndicators("Normal4", burnState, false);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Play sound when burning starts
                        if ((changeOfState)) {
                            if (!oldBurnState.startsWith("Burning") && burnState.startsWith("Burning")) {
                                playSoundFor("burn");
                            }
                        }
                        //display progress of soot mass
                        sootLoadPercent = fillRatio.multiply(new BigDecimal("100"));
                        // The custom sound plays only when this reading reaches the set percentage
                        // while the bar still shows less. With a threshold of 80, a bar at 78 and
                        // a new value of 81 it plays; the next reading, with the bar at 81, does
                        // not. A bar at 0, as on the first reading, or a threshold of 0 disables
                        // it.
                        if (progressBar.getProgress() != 0 && customSoundNotification != 0) {
                            if (sootLoadPercent.compareTo(new BigDecimal(customSoundNotification)) >= 0) {
                                int comparison6 = new BigDecimal(customSoundNotification).compareTo(new BigDecimal(progressBar.getProgress()));
                                if (comparison6 > 0) { // the set level has just been reached
                                    playSoundFor("custom");
                                }
                            }
                        }
                        // Above 100 %, the part beyond the first capacity is shown as secondary progress
                        int comparison7 = sootLoadPercent.compareTo(new BigDecimal("100"));
                        // Beyond 100 % the excess is scaled between the two capacities and
                        // truncated. With capacities 24 and 32 and a value of 28, this gives 4/8 =
                        // 0.50, shown as "100% + 50%". When hasSootLimitOverride is set the raw percentage is
                        // shown instead, for example "117%".
                        if (comparison7 > 0 && !hasSootLimitOverride) {
                            BigDecimal subtract2 = shownValue.subtract(sootLimit);
                            BigDecimal subtract3 = sootLimitMax.subtract(sootLimit);
                            BigDecimal divide1 = subtract2.divide(subtract3, 2, rounding);
                            BigDecimal divide2 = divide1.multiply(new BigDecimal("100"));
                            BigInteger excessPercent = divide2.toBigInteger();
                            progressBar.setProgress(100);
                            progressBar.setSecondaryProgress(excessPercent.intValue());
                            levelView.setText("100% + " + excessPercent.intValue() + "%");
                        } else {
                            BigInteger percent = sootLoadPercent.toBigInteger();
                            levelView.setText(percent.intValue() + "%");
                            progressBar.setProgress(percent.intValue());
                            progressBar.setSecondaryProgress(0);
                        }
                    }
                }
            } else {
                if (isBurningFlag) {
                    String oldBurnState = burnState;
                    updateFilterIndicators("BurningUnknown", burnState, false);
                    if (!oldBurnState.equals("BurningUnknown")) {
                        playSoundFor("burn");
                    }
                } else {
                    updateFilterIndicators("NormalUnknown", burnState, false);
                }
            }
            // Rate of change over time
            if (chargeRatingRef.equals("Time")) {
                String referenceEntry;
                rateSamples.append(shownValue.toString()).append("/").append(Long.toString(lastReplyMillis)).append(";");
                long timeDifference;
                referenceEntry = "";
                int c = 1;
                // Drops entries older than 95 s, then takes the oldest remaining one if it is older than 60 s
                do {
                    if (rateSamples.indexOf(";") != -1) {
                        int separatorIndex = rateSamples.indexOf(";");
                        String oldestEntry = rateSamples.subSequence(0, separatorIndex).toString();
                        String[] parts = oldestEntry.split("/", -1);
                        timeDifference = lastReplyMillis - Long.valueOf(parts[1]);
                        if (timeDifference > 95000) {
                            separatorIndex++;
                            rateSamples.delete(0, separatorIndex);
                            continue;
                        }
                        if (timeDifference > 60000) {
                            referenceEntry = oldestEntry;
                        }
                    }
                    c = 0;
                } while (c != 0);
                // The rate is skipped when the value text equals the one seen last time, and
                // lastRateValueText is then refreshed for the next comparison.
                if (!referenceEntry.equals("") && !shownValue.toString().equals(lastRateValueText)) {
                    String[] referenceParts = referenceEntry.split("/", -1);
                    BigDecimal referenceValue = new BigDecimal(referenceParts[0]);
                    long referenceTime = Long.valueOf(referenceParts[1]);
                    BigDecimal elapsedMs = new BigDecimal(lastReplyMillis - referenceTime);
                    if (elapsedMs.compareTo(BigDecimal.ZERO) != 0) {
                        BigDecimal valueRise = shownValue.subtract(referenceValue);
                        // The difference times 60,000,000 divided by the elapsed milliseconds
                        // gives whole mg/min. A rise of 0.5 over 75000 ms gives 0.5 × 60000000 /
                        // 75000 = 400.
                        BigDecimal subtract5 = valueRise.multiply(new BigDecimal("60000000"));
                        RoundingMode bigDecRound4 = RoundingMode.HALF_UP;
                        String rateText = subtract5.divide(elapsedMs, 0, bigDecRound4).toString();// value in mg/min
                        if (viewExtraData) {
                            sootRateView.setText(rateText + " mg/min");
                        }
                    }
                }
                lastRateValueText = shownValue.toString();
            }
        }
        if (source.equals(dpfTempCommand)) {
            dpfTemperature = shownValue;
        }
        if (source.equals(exhaustTempCommand)) {
            exhaustTemperature = shownValue;
        }
        // Rate of change over the distance driven
        if (source.equals(distanceCommand)) {
            if (chargeRatingRef.equals("Distance")) {
                // The distance in thousandths, truncated, so 12.3456 becomes 12345. A negative
                // baseDistance resets all three distances to zero instead of adding.
                BigDecimal multiple1 = exactValue.multiply(new BigDecimal(1000));
                RoundingMode bigDecRound3 = RoundingMode.DOWN;
                BigDecimal distAccumulator = multiple1.setScale(0, bigDecRound3);
                if (baseDistance.compareTo(BigDecimal.ZERO) < 0) {
                    baseDistance = BigDecimal.ZERO;
                    currentDistance = BigDecimal.ZERO;
                    lastDistance = BigDecimal.ZERO;
                } else {
                    // If the reported distance went backwards (the counter restarted), the base
                    // moves to the last total. With base 0, current 5000 and a new reading of 0,
                    // the base becomes 5000 and the total stays 5000, so currentDistance never
                    // decreases.
                    if (baseDistance.add(distAccumulator).compareTo(currentDistance) < 0) {
                        baseDistance = currentDistance;
                    }
                    currentDistance = baseDistance.add(distAccumulator);
                }
                String totalDistanceText = currentDistance.toString();
                String block0ValueText = blockReading1.getText().toString();
                if (!block0ValueText.equals("nd")) {
                    if (valueChanged) {
                        if (!previousWasNoData) {
                            // record only when the distance changed
                            if (!totalDistanceText.equals(lastDistance.toString())) {
                                // Data format in string "value/distance"
                                rateSamples.append(block0ValueText).append("/").append(totalDistanceText).append(";");
                                String referenceEntry = "";
                                int c = 1;
                                // Drops entries more than 1200 behind, then takes the oldest remaining one if it is more than 499 behind
                                do {
                                    if (rateSamples.indexOf(";") != -1) {
                                        int separatorIndex = rateSamples.indexOf(";");
                                        String oldestEntry = rateSamples.subSequence(0, separatorIndex).toString();
                                        String[] entryParts = oldestEntry.split("/", -1);
                                        BigDecimal distanceBehind = currentDistance.subtract(new BigDecimal(entryParts[1]));
                                        if (distanceBehind.compareTo(new BigDecimal(1200)) > 0) {
                                            separatorIndex++;
                                            rateSamples.delete(0, separatorIndex);
                                            continue;
                                        }
                                        if (distanceBehind.compareTo(new BigDecimal(499)) > 0) {
                                            referenceEntry = oldestEntry;
                                        }
                                    }
                                    c = 0;
                                } while (c != 0);
                                if (!referenceEntry.equals("")) {
                                    String[] parts = referenceEntry.split("/", -1);
                                    // Placeholder texts are skipped, and lastDistance then stays
                                    // put, so the same reference can be used again on the next
                                    // reading.
                                    if (!parts[0].equals("n") && !parts[0].equals("nd")) {
                                        BigDecimal referenceValue = new BigDecimal(parts[0]);
                                        BigDecimal referenceDistance = new BigDecimal(parts[1]);
                                        BigDecimal distanceDelta = currentDistance.subtract(referenceDistance);
                                        // The distance difference is converted back to whole units
                                        // with 3 decimals. A rise of 0.2 over 600 thousandths
                                        // gives 200 / 0.600 = 333 mg per unit.
                                        BigDecimal distanceUnits = distanceDelta.divide(new BigDecimal(1000), 3, RoundingMode.DOWN);
                                        BigDecimal valueDelta = new BigDecimal(block0ValueText).subtract(referenceValue);
                                        BigDecimal valueDeltaMg = valueDelta.multiply(new BigDecimal(1000));
                                        BigDecimal newestCola = new BigDecimal(0);
                                        if (distanceUnits.compareTo(newestCola) != 0) {
                                            String rateText = valueDeltaMg.divide(distanceUnits, 0, RoundingMode.HALF_UP).toString();
                                            if (viewExtraData) {
                                                sootRateView.setText(rateText + " mg/" + distanceUnit);
                                            }
                                        }
                                        lastDistance = currentDistance;
                                    }
                                } else {
                                    // With no reference old enough yet, the current distance is
                                    // still taken as the last one recorded.
                                    lastDistance = currentDistance;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Oil ash residue as a percentage
        if (commandLabelEn.equals("Oil Ash Residue (g)")) {
            if (oilAshLimit.compareTo(BigDecimal.ZERO) != 0) {
                // Both variants are skipped while oilAshLimit is zero. For grams, 50 against 200
                // shows "25%".
                oilAshPercentText = shownValue.multiply(new BigDecimal("100")).divide(oilAshLimit, 0, RoundingMode.HALF_UP).toString() + "%";
                unitView.setText(oilAshPercentText);
            }
        } else if (commandLabelEn.equals("Oil Ash Residue (l)")) {
            if (oilAshLimit.compareTo(BigDecimal.ZERO) != 0) {
                oilAshPercentText = shownValue.multiply(new BigDecimal("40000")).divide(oilAshLimit, 0, RoundingMode.HALF_UP).toString() + "%";
                unitView.setText(oilAshPercentText);
            }
        }
        // Data log
        appendStatusLists(newText, carIcon, "green");
        // Code for graphs
        if (graphs) {
            dispatchGraphUpdate(newText, chart, 0);
        }
    }

    // Updates a panel that shows several values separated by "/"
    public final void updateMultiReading(String valuesText, String[] scales) {
        // The panel is taken from blockIds, not from a parameter, so blockIds must name a single
        // panel here. valuesText holds values separated by "/", and scales holds the matching scales as
        // integer strings.
        GradientDrawable panelBg = (GradientDrawable) getLabelPanelView(blockIds).getBackground();
        panelBg.setColor(colorActive);
        // Gets the UI elements of the current block/panel
        AutoResizeTextView valueView = getValueText(blockIds);
        AutoResizeTextView captionView = getCaptionText(blockIds);
        AutoResizeTextView rateView = getFooterText(blockIds);
        String oldText = valueView.getText().toString();
        String[] oldValues = oldText.split("/", -1);
        String[] newValues = valuesText.split("/", -1);
        String listText = "";
        // log PIDs
        if (writeLog) {
            logBuffer.append(valuesText).append("\t");
        }
        if (blockIds.equals("0")) {
            logLineReady = true;
        }
        appendStatusLists(valuesText, carIcon, "green");
        //color transitions
        if (!oldText.equals(valuesText)) {
            valueView.setText(valuesText);
            if (additionalData == 1) {
                // Deltas are built only when the old, new and scale lists have the same length,
                // and every old element must parse as a number.
                if (!oldText.equals("nd") && oldValues.length == newValues.length && oldValues.length == scales.length) {
                    captionView.setText("\u2190" + oldText);
                    captionView.setTextColor(upColor);
                    for (int i = 0; i < oldValues.length; i++) {
                        BigDecimal oldValue = new BigDecimal(oldValues[i]);
                        BigDecimal newValue = new BigDecimal(newValues[i]);
                        int comparisonResult = oldValue.compareTo(newValue);
                        if (comparisonResult > 0) {
                            listText = listText + newValue.subtract(oldValue).toString() + "/";
                        } else if (comparisonResult < 0) {
                            // As with a single value, a positive delta gets a "+" and is truncated
                            // to that element's scale, while a negative one is left as it is.
                            listText = listText + "+" + newValue.subtract(oldValue).setScale(Integer.parseInt(scales[i]), RoundingMode.DOWN).toString() + "/";
                        } else {
                            listText = MessageFormatter.concat(listText, "0/");
                        }
                    }
                    // Drops the trailing delimiter
                    if (listText.length() > 2) {
                        listText = listText.substring(0, listText.length() - 1);
                    }
                    rateView.setText("\u0394" + listText);
                    rateView.setTextColor(lowColor);
                }
            } else if (additionalData == 2) {
                // Keeps the highest and the lowest value of each element
                String maxText = rateView.getText().toString();
                if (maxText.equals("")) {
                    rateView.setText("\u21d7" + valuesText);
                    rateView.setTextColor(highColor);
                } else if (oldValues.length == newValues.length) {
                    // The stored maximum text is split per element and read by the new reading's
                    // index, so it must hold at least as many elements.
                    String[] maxParts = maxText.split(Character.toString('\u21d7'));
                    String[] maxValues = maxParts[1].split("/", -1);
                    for (int i = 0; i < oldValues.length; i++) {
                        BigDecimal maxValue = new BigDecimal(maxValues[i]);
                        BigDecimal newValue = new BigDecimal(newValues[i]);
                        if (newValue.compareTo(maxValue) > 0) {
                            listText = MessageFormatter.append(new StringBuilder().append(listText), newValues[i], "/");
                        } else {
                            listText = MessageFormatter.append(new StringBuilder().append(listText), maxValues[i], "/");
                        }
                    }
                    // Drops the trailing delimiter
                    if (listText.length() > 2) {
                        listText = listText.substring(0, listText.length() - 1);
                    }
                    rateView.setText("\u21d7" + listText);
                }
                String minText = captionView.getText().toString();
                // Cleared so the minimum list does not start with the elements already collected
                // for the maximum.
                listText = "";
                if (minText.equals("")) {
                    captionView.setText("\u21d8" + valuesText);
                    captionView.setTextColor(lowColor);
                } else if (oldValues.length == newValues.length) {
                    String[] minParts = minText.split(Character.toString('\u21d8'));
                    String[] minValues = minParts[1].split("/", -1);
                    for (int i = 0; i < oldValues.length; i++) {
                        BigDecimal minValue = new BigDecimal(minValues[i]);
                        BigDecimal newValue = new BigDecimal(newValues[i]);
                        if (newValue.compareTo(minValue) < 0) {
                            listText = MessageFormatter.append(new StringBuilder().append(listText), newValues[i], "/");
                        } else {
                            listText = MessageFormatter.append(new StringBuilder().append(listText), minValues[i], "/");
                        }
                    }
                    // Drops the trailing delimiter
                    if (listText.length() > 2) {
                        listText = listText.substring(0, listText.length() - 1);
                    }
                    captionView.setText("\u21d8" + listText);
                }
            }
        } else {
            if (additionalData == 1) {
                rateView.setTextColor(upColor);
            }
        }
        if (graphs) {
            LineChart chart = getGraph(blockIds);
            // Graphs are fed only for two or more elements, and each element goes to its own
            // series index.
            if (newValues.length >= 2) {
                for (int jg = 0; jg < newValues.length; jg++) {
                    dispatchGraphUpdate(newValues[jg], chart, jg);
                }
            }
        }
    }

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
        super.attachBaseContext(new ContextWrapper(context));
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
        setConnectionState(16);
        int state = connectionState;
        // Only states 20 to 69 inclusive move to state 30. For example 19 and 70 do not.
        if (state > 19 && state < 70) {
            setConnectionState(STATE_SCANNING);
        }
        enterStateStopped();
        // The sound and the service stop run only while the service is started. enterStateStopped
        // runs in any case.
        if (serviceStarted) {
            playSoundFor("disconnected");
            stopForegroundService();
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
        setConnectionState(11);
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
            case "0": return blockView0;
            case "1": return blockView1;
            case "2": return blockView2;
            case "3": return blockView3;
            case "4": return blockView4;
            case "5": return blockView5;
            case "6": return blockView6;
            case "7": return blockView7;
            case "8": return blockView8;
            case "9": return blockView9;
            case "10": return blockView10;
            case "11": return blockView11;
            default: return blockView0;
        }
    }

    public final View getLabelPanelView(String key) {
        switch (key) {
            case "0": return blockStatusView0;
            case "1": return blockStatusView1;
            case "2": return blockStatusView2;
            case "3": return blockStatusView3;
            case "4": return blockStatusView4;
            case "5": return blockStatusView5;
            case "6": return blockStatusView6;
            case "7": return blockStatusView7;
            case "8": return blockStatusView8;
            case "9": return blockStatusView9;
            case "10": return blockStatusView10;
            case "11": return blockStatusView11;
            default: return blockStatusView0;
        }
    }

    public final AutoResizeTextView getValueText(String key) {
        switch (key) {
            case "0": return blockReading1;
            case "1": return blockReading2;
            case "2": return blockReading3;
            case "3": return blockReading4;
            case "4": return blockReading5;
            case "5": return blockReading6;
            case "6": return blockReading7;
            case "7": return blockReading8;
            case "8": return blockReading9;
            case "9": return blockReading10;
            case "10": return blockReading11;
            case "11": return blockReading12;
            default: return blockReading1;
        }
    }

    public final AutoResizeTextView getFooterText(String key) {
        switch (key) {
            case "0": return blockBottomText1;
            case "1": return blockBottomText2;
            case "2": return blockBottomText3;
            case "3": return blockBottomText4;
            case "4": return blockBottomText5;
            case "5": return blockBottomText6;
            case "6": return blockBottomText7;
            case "7": return blockBottomText8;
            case "8": return blockBottomText9;
            case "9": return blockBottomText10;
            case "10": return blockBottomText11;
            case "11": return blockBottomText12;
            default: return blockBottomText1;
        }
    }

    public final AutoResizeTextView getUnitText(String key) {
        switch (key) {
            case "0": return blockUnit1;
            case "1": return blockUnit2;
            case "2": return blockUnit3;
            case "3": return blockUnit4;
            case "4": return blockUnit5;
            case "5": return blockUnit6;
            case "6": return blockUnit7;
            case "7": return blockUnit8;
            case "8": return blockUnit9;
            case "9": return blockUnit10;
            case "10": return blockUnit11;
            case "11": return blockUnit12;
            default: return blockUnit1;
        }
    }

    public final LineChart getGraph(String key) {
        switch (key) {
            case "0": return blockChart1;
            case "1": return blockChart2;
            case "2": return blockChart3;
            case "3": return blockChart4;
            case "4": return blockChart5;
            case "5": return blockChart6;
            case "6": return blockChart7;
            case "7": return blockChart8;
            case "8": return blockChart9;
            case "9": return blockChart10;
            case "10": return blockChart11;
            case "11": return blockChart12;
            default: return blockChart1;
        }
    }

    public final AutoResizeTextView getCaptionText(String key) {
        switch (key) {
            case "0": return blockTopText1;
            case "1": return blockTopText2;
            case "2": return blockTopText3;
            case "3": return blockTopText4;
            case "4": return blockTopText5;
            case "5": return blockTopText6;
            case "6": return blockTopText7;
            case "7": return blockTopText8;
            case "8": return blockTopText9;
            case "9": return blockTopText10;
            case "10": return blockTopText11;
            case "11": return blockTopText12;
            default: return blockTopText1;
        }
    }

    /**
     * Adds one reading to a chart's data set, creating the set on first use. A chart with no data
     * is left untouched. A non-numeric rawVal throws NumberFormatException before anything
     * changes.
     */
    public final void appendGraphValue(String rawVal, LineChart chart, int dataSetIndex) {
        float value = Float.parseFloat(rawVal);
        LineData data = chart.getData();

        if (data != null) {
            LineDataSet dataSet = data.getDataSetByIndex(dataSetIndex);

            if (dataSet == null) {
                // Create the data set on its first value
                dataSet = new LineDataSet(null, "Lista" + dataSetIndex);
                dataSet.setDrawFilled(true);
                dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                dataSet.setFillColor(secondaryTextColor);
                // Index 0 takes colorDone and index 1 secondaryLineColor. Any other index
                // keeps the default rgb(140, 234, 255).
                if (dataSetIndex == 0) {
                    dataSet.setColor(colorDone);
                } else if (dataSetIndex == 1) {
                    dataSet.setColor(secondaryLineColor);
                }
                dataSet.setFillAlpha(60);
                dataSet.setDrawValues(false);
                dataSet.setDrawCircles(false);
                data.addDataSet(dataSet);
            }

            // Once 101 points are held, drop the oldest and shift the rest one step left
            if (dataSet.getEntryCount() == 101) {
                dataSet.removeFirst();
                for (int i = 0; i < dataSet.getEntryCount(); ++i) {
                    Entry e = dataSet.getEntryForIndex(i);
                    e.setX(e.getX() - 1.0f);
                }
            }

            // x equals the current point count, so points always sit at consecutive whole numbers
            // starting from 0.
            data.addEntry(new Entry(dataSet.getEntryCount(), value), dataSetIndex);
            data.notifyDataChanged();
            chart.notifyDataSetChanged();

            // Move the view to the latest position, then reset scale and translation
            chart.moveViewToX(data.getEntryCount());
            chart.fitScreen();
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
        writeLog = preferences.getBoolean(KEY_WRITE_LOG, false);
        logType = preferences.getString("log_type", "");
        prepareLogFiles();
        logSizeWarning = preferences.getString("log_size_warning", "10000");
        // An empty warning size means a limit of 0, the plain log icon and the "log" folder. Any
        // other text must parse as an int.
        if (logSizeWarning.equals("")) {
            logSizeLimit = 0;
            logIcon.setImageResource(R.drawable.log);
            logSizeState = "log";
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
            dashboardScript = LabelArrays.doubleLabels;
        } else {
            dashboardScript = LabelArrays.singleLabels;
        }

        if (doubleValues) {
            fallbackNames = LabelArrays.doubleLabels;
        } else {
            fallbackNames = LabelArrays.singleLabels;
        }

        if (doubleValues) {
            unitLabels = LabelArrays.doubleValueLabels;
        } else {
            unitLabels = LabelArrays.singleValueLabels;
        }
        applyLabels();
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
        // Only dashboardScript is switched to the freshly loaded doubleValues. fallbackNames and
        // unitLabels keep the choice made above until the next call.
        if (doubleValues) {
            dashboardScript = LabelArrays.doubleLabels;
        } else {
            dashboardScript = LabelArrays.singleLabels;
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

    /**
     * The write is made under this object's lock. A reader sees the latest value reliably only if
     * it reads under the same lock.
     */
    public final synchronized void setConnectionState(int state) {
        this.connectionState = state;
    }

    public final void playSoundFor(String status) {
        // soundsEnabled is a Boolean, so it must be set before this is called; unboxing null
        // throws NullPointerException.
        if (!soundsEnabled) return;

        // Any previous player is released before a new one is created, so at most one player is
        // live. An unknown status, an unknown soundStyle or a suppressed burn still releases the
        // previous player.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (soundStyle.equals("1")) {
            if (status.equals("burn")) {
                long currentTime_style1 = System.currentTimeMillis();
                long elapsedTime_style1 = currentTime_style1 - lastBurnSoundMillis;
                // Play the burn sound at most once every 30 seconds
                if (elapsedTime_style1 <= 30000) {
                    lastBurnSoundMillis = System.currentTimeMillis();
                    return;
                } else {
                    mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.gasalarm);
                    lastBurnSoundMillis = System.currentTimeMillis();
                }
            } else if (status.equals("completed")) {
                mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.cardoor);
            } else if (status.equals("schedule")) {
                mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.smoke);
            } else if (status.equals("connected")) {
                mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.security);
            } else if (status.equals("disconnected")) {
                mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.passengerdoor);
            } else if (status.equals("switched")) {
                mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.wavebounce);
            } else if (status.equals("warning")) {
                mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.police);
            } else if (status.equals("custom")) {
                mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.burglaralarm);
            } else {
                return;
            }
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.start();
        } else if (soundStyle.equals("2")) {
            // Style "2" has no burn throttle; every burn status plays its sound.
            if (status.equals("burn")) {
                mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.c480);
            } else if (status.equals("completed")) {
                mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.c483);
            } else if (status.equals("schedule")) {
                mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.c535);
            } else if (status.equals("connected")) {
                mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.c473);
            } else if (status.equals("disconnected")) {
                mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.c498);
            } else if (status.equals("switched")) {
                mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.c456);
            } else if (status.equals("warning")) {
                mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.c511);
            } else if (status.equals("custom")) {
                mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.c467);
            } else {
                return;
            }
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.start();
        }
    }

    /**
     * The parameter shadows the field of the same name. A null argument throws on unboxing. Before
     * the menu item exists, this does nothing.
     */
    public final void updateSoundMenuItem(Boolean soundsEnabled) {
        if (soundMenuItem == null) {
            return;
        }

        if (soundsEnabled) {
            soundMenuItem.setTitle(getResources().getString(R.string.mute_sounds));
            soundMenuItem.setIcon(R.drawable.ic_vol_up);
        } else {
            soundMenuItem.setTitle(getResources().getString(R.string.unmute_sounds));
            soundMenuItem.setIcon(R.drawable.ic_vol_off);
        }
    }

    /**
     * Resets every configured cell, rebuilds the log header and the key and icon lists,
     * then publishes them as a new status.
     */
    public final void updateChartData() {
        // dashboardScript must hold at least one entry, or this throws ArrayIndexOutOfBoundsException.
        dashboardStartCommand = dashboardScript[0];

        // Reset accumulators for this frame.
        logHeader = "";
        statusTitles = "";
        statusIcons = "";
        statusBadges = "";
        statusBadgeColors = "";

        // Thresholds are set only for °C and °F. Any other unit keeps the previous values, which
        // are null before the first call. Each °F figure is the °C figure converted: 600 × 9/5 +
        // 32 = 1112.
        if (tempUnit.equals("\u00B0C")) {
            dpfTempLevel4 = new BigDecimal("600");
            dpfTempLevel3 = new BigDecimal("500");
            dpfTempLevel2 = new BigDecimal("425");
            dpfTempLevel1 = new BigDecimal("350");
        } else if (tempUnit.equals("\u00B0F")) {
            dpfTempLevel4 = new BigDecimal("1112");
            dpfTempLevel3 = new BigDecimal("932");
            dpfTempLevel2 = new BigDecimal("797");
            dpfTempLevel1 = new BigDecimal("662");
        }

        // Same conversion: 550 °C = 1022 °F and 325 °C = 617 °F.
        if (tempUnit.equals("\u00B0C")) {
            exhaustTempLevel4 = new BigDecimal("550");
            exhaustTempLevel3 = new BigDecimal("450");
            exhaustTempLevel2 = new BigDecimal("385");
            exhaustTempLevel1 = new BigDecimal("325");
        } else if (tempUnit.equals("\u00B0F")) {
            exhaustTempLevel4 = new BigDecimal("1022");
            exhaustTempLevel3 = new BigDecimal("842");
            exhaustTempLevel2 = new BigDecimal("725");
            exhaustTempLevel1 = new BigDecimal("617");
        }

        // The bound is length - 1, so the last entry of dashboardScript is never visited. With a single
        // entry the body never runs and an empty status is published.
        for (int a = 0; a < dashboardScript.length - 1; a++) {
            // Entries marked "atembedded" get no cell, no header column, no key and no icon.
            if (LabelArrays.getLabel(dashboardScript[a], "str5").equals("atembedded")) {
                continue;
            }
            String entryCode = dashboardScript[a];
            String cellPositions = LabelArrays.getLabel(entryCode, "str1");
            String englishLabel = LabelArrays.getLabel(entryCode, "str6");
            String italianLabel = LabelArrays.getLabel(entryCode, "str7");
            String englishKey = LabelArrays.getLabel(entryCode, "str6aa");
            String italianKey = LabelArrays.getLabel(entryCode, "str7aa");
            String entryIcons = LabelArrays.getLabel(entryCode, "str16");

            // Only one unit override applies per entry, and miles take precedence. A "celsius"
            // entry switches to its °F labels only when the distance is not both in miles and in
            // kilometres.
            if (distanceUnit.equals("mi") && LabelArrays.getLabel(entryCode, "str14").equals("chilometri")) {
                englishLabel = LabelArrays.getLabel(entryCode, "str6m");
                italianLabel = LabelArrays.getLabel(entryCode, "str7m");
            } else if (tempUnit.equals("\u00B0F") && LabelArrays.getLabel(entryCode, "str14").equals("celsius")) {
                englishLabel = LabelArrays.getLabel(entryCode, "str6f");
                italianLabel = LabelArrays.getLabel(entryCode, "str7f");
            }
            // The fallback runs after the unit override, so an empty key takes the unit-specific
            // label.
            if (englishKey.equals("")) { // If the alt key is empty use the EN label
                englishKey = englishLabel;
            }
            if (italianKey.equals("")) { // If the alt key is empty use the IT label
                italianKey = italianLabel;
            }
            // A comma in the channel value means the entry spans several cells. Every comma list
            // is split with limit -1 so trailing empty fields are kept. Each list must have at
            // least as many fields as the values list, or indexing by dp throws.
            if (cellPositions.contains(",")) {
                String[] dataLabels = LabelArrays.getLabel(entryCode, "str0").split(",", -1);
                String[] dataEN = englishLabel.split(",", -1);
                String[] dataIT = italianLabel.split(",", -1);
                String[] englishKeys = englishKey.split(",", -1);
                String[] italianKeys = italianKey.split(",", -1);
                String[] positionList = cellPositions.split(",", -1);
                for (int dp = 0; dp < positionList.length; dp++) {
                    String x = positionList[dp];
                    String y = dataLabels[dp];
                    updateCellDisplay(x, dataEN[dp], dataIT[dp]);
                    // For a language other than English or Italian, the header and the key stay
                    // empty and no cell title is set.
                    if (dataLanguage.equals("English")) {
                        if (positionList[dp].equals("0")) {
                            // Position "0" restarts the header with a time column, and other
                            // positions append to it. Positions "0" then "1", labelled Speed and
                            // RPM, give "Time (ms)\tSpeed\tRPM\t". Labels appended before position
                            // "0" is reached are discarded.
                            logHeader = "Time (ms)" + "\t" + dataEN[dp] + "\t";
                        } else {
                            logHeader = logHeader + dataEN[dp] + "\t";
                        }
                    } else if (dataLanguage.equals("Italian")) {
                        if (positionList[dp].equals("0")) {
                            logHeader = "Tempo (ms)" + "\t" + dataIT[dp] + "\t";
                        } else {
                            logHeader = logHeader + dataIT[dp] + "\t";
                        }
                    }
                    if (dataLanguage.equals("English")) {
                        statusTitles = statusTitles + englishKeys[dp] + ";";
                    } else if (dataLanguage.equals("Italian")) {
                        statusTitles = statusTitles + italianKeys[dp] + ";";
                    }
                    // The entry's whole icon string is appended once per data point, so a
                    // three-point entry adds it three times.
                    appendStatusLists("", entryIcons, "");
                }
            } else {
                // An empty channel value updates no cell and adds no key or icon. Its label is
                // still appended to the header, because "" is not "0".
                if (!cellPositions.isEmpty())
                    updateCellDisplay(cellPositions, englishLabel, italianLabel);
                if (dataLanguage.equals("English")) {
                    if (cellPositions.equals("0")) {
                        logHeader = "Time (ms)" + "\t" + englishLabel + "\t";
                    } else {
                        logHeader = logHeader + englishLabel + "\t";
                    }
                } else if (dataLanguage.equals("Italian")) {
                    if (cellPositions.equals("0")) {
                        logHeader = "Tempo (ms)" + "\t" + italianLabel + "\t";
                    } else {
                        logHeader = logHeader + italianLabel + "\t";
                    }
                }
                if (!cellPositions.isEmpty()) {
                    if (dataLanguage.equals("English")) {
                        statusTitles = statusTitles + englishKey + ";";
                    } else if (dataLanguage.equals("Italian")) {
                        statusTitles = statusTitles + italianKey + ";";
                    }
                    appendStatusLists("", entryIcons, "");
                }
            }
        }
        // The key and icon lists are published in the order the cells were visited. Consumers pair
        // them by position.
        appState.liveData.setValue(new DataRecord(statusTitles, "", statusIcons, "", ""));
        // The icon and badge lists are cleared once the record is published, so the next data
        // frame starts from empty lists. statusTitles and logHeader keep their values until the next
        // rebuild.
        statusIcons = "";
        statusBadges = "";
    }

    /**
     * Resets one cell to its empty state for the given position. An unknown position puts the
     * title in the first cell's title view, while the other views are still looked up by that
     * position.
     */
    public final void updateCellDisplay(String position, String englishName, String italianName) {
        AutoResizeTextView titleView;
        View blockView = getValuePanelView(position);
        switch (position) {
            case "0":
                titleView = blockTitle1;
                break;
            case "1":
                titleView = blockTitle2;
                break;
            case "2":
                titleView = blockTitle3;
                break;
            case "3":
                titleView = blockTitle4;
                break;
            case "4":
                titleView = blockTitle5;
                break;
            case "5":
                titleView = blockTitle6;
                break;
            case "6":
                titleView = blockTitle7;
                break;
            case "7":
                titleView = blockTitle8;
                break;
            case "8":
                titleView = blockTitle9;
                break;
            case "9":
                titleView = blockTitle10;
                break;
            case "10":
                titleView = blockTitle11;
                break;
            case "11":
                titleView = blockTitle12;
                break;
            default:
                titleView = blockTitle1;
        }

        // Clear any data sets already shown in this cell's chart
        LineChart chart = getGraph(position);
        if (chart.getData() != null && chart.getData().getEntryCount() > 0) {
            chart.getData().clearValues();
            chart.invalidate();
        }

        View labelPanel = getLabelPanelView(position);
        // The label panel's background must be a GradientDrawable, or this cast throws
        // ClassCastException.
        GradientDrawable labelPanelBg = (GradientDrawable) labelPanel.getBackground();
        if (dataLanguage.equals("English")) {
            titleView.setText(englishName);
        } else if (dataLanguage.equals("Italian")) {
            titleView.setText(italianName);
        }
        // The value is reset to the default message and the caption and footer are cleared, so a
        // stale reading never shows under a new title.
        getValueText(position).setText(getResources().getString(R.string.message_value_default));
        getCaptionText(position).setText("");
        getFooterText(position).setText("");
        // Any highlight colour set elsewhere is dropped here.
        labelPanelBg.setColor(normalColor);
        // A column count of 1 uses the Dp1 flags and 2 uses the Dp2 flags. Any other count leaves
        // the cell's alpha as it was.
        switch (columnCount) {
            case 1:
                switch (position) {
                    case "0":
                        // Disabled cells are drawn at half opacity instead of being hidden, so the
                        // grid keeps its shape.
                        if (!block0Dp1Enabled) {
                            blockView.setAlpha(0.5f);
                        } else {
                            blockView.setAlpha(1.0f);
                        }
                        break;
                    case "1":
                        if (!block1Dp1Enabled) {
                            blockView.setAlpha(0.5f);
                        } else {
                            blockView.setAlpha(1.0f);
                        }
                        break;
                    case "2":
                        if (!block2Dp1Enabled) {
                            blockView.setAlpha(0.5f);
                        } else {
                            blockView.setAlpha(1.0f);
                        }
                        break;
                    case "3":
                        if (!block3Dp1Enabled) {
                            blockView.setAlpha(0.5f);
                        } else {
                            blockView.setAlpha(1.0f);
                        }
                        break;
                    case "4":
                        if (!block4Dp1Enabled) {
                            blockView.setAlpha(0.5f);
                        } else {
                            blockView.setAlpha(1.0f);
                        }
                        break;
                    case "5":
                        if (!block5Dp1Enabled) {
                            blockView.setAlpha(0.5f);
                        } else {
                            blockView.setAlpha(1.0f);
                        }
                        break;
                    case "6":
                        if (!block6Dp1Enabled) {
                            blockView.setAlpha(0.5f);
                        } else {
                            blockView.setAlpha(1.0f);
                        }
                        break;
                    case "7":
                        if (!block7Dp1Enabled) {
                            blockView.setAlpha(0.5f);
                        } else {
                            blockView.setAlpha(1.0f);
                        }
                        break;
                    case "8":
                        if (!block8Dp1Enabled) {
                            blockView.setAlpha(0.5f);
                        } else {
                            blockView.setAlpha(1.0f);
                        }
                        break;
                    case "9":
                        if (!block9Dp1Enabled) {
                            blockView.setAlpha(0.5f);
                        } else {
                            blockView.setAlpha(1.0f);
                        }
                        break;
                    case "10":
                        if (!block10Dp1Enabled) {
                            blockView.setAlpha(0.5f);
                        } else {
                            blockView.setAlpha(1.0f);
                        }
                        break;
                    case "11":
                        if (!block11Dp1Enabled) {
                            blockView.setAlpha(0.5f);
                        } else {
                            blockView.setAlpha(1.0f);
                        }
                }
                break;
            case 2:
                switch (position) {
                    case "0":
                        if (!block0Dp2Enabled) {
                            blockView.setAlpha(0.5f);
                        } else {
                            blockView.setAlpha(1.0f);
                        }
                        break;
                    case "1":
                        if (!block1Dp2Enabled) {
                            blockView.setAlpha(0.5f);
                        } else {
                            blockView.setAlpha(1.0f);
                        }
                        break;
                    case "2":
                        if (!block2Dp2Enabled) {
                            blockView.setAlpha(0.5f);
                        } else {
                            blockView.setAlpha(1.0f);
                        }
                        break;
                    case "3":
                        if (!block3Dp2Enabled) {
                            blockView.setAlpha(0.5f);
                        } else {
                            blockView.setAlpha(1.0f);
                        }
                        break;
                    case "4":
                        if (!block4Dp2Enabled) {
                            blockView.setAlpha(0.5f);
                        } else {
                            blockView.setAlpha(1.0f);
                        }
                        break;
                    case "5":
                        if (!block5Dp2Enabled) {
                            blockView.setAlpha(0.5f);
                        } else {
                            blockView.setAlpha(1.0f);
                        }
                        break;
                    case "6":
                        if (!block6Dp2Enabled) {
                            blockView.setAlpha(0.5f);
                        } else {
                            blockView.setAlpha(1.0f);
                        }
                        break;
                    case "7":
                        if (!block7Dp2Enabled) {
                            blockView.setAlpha(0.5f);
                        } else {
                            blockView.setAlpha(1.0f);
                        }
                        break;
                    case "8":
                        if (!block8Dp2Enabled) {
                            blockView.setAlpha(0.5f);
                        } else {
                            blockView.setAlpha(1.0f);
                        }
                        break;
                    case "9":
                        if (!block9Dp2Enabled) {
                            blockView.setAlpha(0.5f);
                        } else {
                            blockView.setAlpha(1.0f);
                        }
                        break;
                    case "10":
                        if (!block10Dp2Enabled) {
                            blockView.setAlpha(0.5f);
                        } else {
                            blockView.setAlpha(1.0f);
                        }
                        break;
                    case "11":
                        if (!block11Dp2Enabled) {
                            blockView.setAlpha(0.5f);
                        } else {
                            blockView.setAlpha(1.0f);
                        }
                        break;
                }
                break;
        }
    }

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
                String regenOverridePref = preferences.getString("field_regen_override", "");
                if (!regenOverridePref.equals(fieldRegenOverride)) {
                    fieldRegenOverride = regenOverridePref;
                    updateTargetDisplay();
                }
                int soundNotification = preferences.getInt("custom_sound_notification", 0);
                if (soundNotification != customSoundNotification) {
                    customSoundNotification = soundNotification;
                }
                int additionalDataPref = Integer.parseInt(preferences.getString("additional_data", "1"));
                boolean dataChanged = false;
                if (additionalDataPref != additionalData) {
                    additionalData = additionalDataPref;
                    dataChanged = true;
                }
                String chargeRatingPref = preferences.getString("charge_rating_ref", "Distance");
                if (!chargeRatingPref.equals(chargeRatingRef)) {
                    chargeRatingRef = chargeRatingPref;
                    dataChanged = true;
                }
                // Turning logging on without a storage grant only requests the grant. Writing
                // starts later, from the permission result, not here.
                boolean write_log = preferences.getBoolean(KEY_WRITE_LOG, false);
                if (write_log != writeLog.booleanValue()) {
                    writeLog = write_log;
                    if (write_log) {
                        if (!logFileGranted.booleanValue()) {
                            requestStoragePermission();
                        } else {
                            setRecordingState(Boolean.TRUE);
                        }
                    } else {
                        setRecordingState(Boolean.FALSE);
                    }
                }
                String logTypePref = preferences.getString("log_type", "");
                if (logTypePref != logType) {
                    logType = logTypePref;
                }
                String logSizeWarningPref = preferences.getString("log_size_warning", "10000");
                if (!logSizeWarningPref.equals(logSizeWarning)) {
                    logSizeWarning = logSizeWarningPref;
                    // A blank limit becomes 0 and greys the log icon instead of being parsed,
                    // because Integer.parseInt("") would throw.
                    if (logSizeWarningPref.equals("")) {
                        logSizeLimit = 0;
                        logIcon.setImageResource(R.drawable.log_icon_gray);
                        logSizeState = "log";
                    } else {
                        logSizeLimit = Integer.parseInt(logSizeWarning);
                    }
                }
                String connectionTypePref = preferences.getString("adapter_connection_type", "");
                boolean connectionChanged = false;
                if (!connectionTypePref.equals(adapterConnectionType)) {
                    adapterConnectionType = connectionTypePref;
                    // Only the exact value "WIFI" turns the indicator on. Any other value,
                    // including blank, turns it off.
                    if (connectionTypePref.equals("WIFI")) {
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
                // when setMessageText returns false and the activity is still alive.
                if (!string_orient.equals(orientationName) && !MessageFormatter.setMessageText(this, 2131755151, shortToastText) && !activityDestroyed) {
                    shortToast.show();
                }
                String themePref = preferences.getString("app_theme", "Blue");
                if (!themePref.equals(appTheme)) {
                    applyTheme(themePref);
                }
                String languagePref = preferences.getString("dpf_data_language", "English");
                if (!languagePref.equals(dataLanguage)) {
                    dataLanguage = languagePref;
                    dataChanged = true;
                }
                String distanceUnitPref = preferences.getString("distance_unit", "km");
                if (!distanceUnitPref.equals(distanceUnit)) {
                    distanceUnit = distanceUnitPref;
                    dataChanged = true;
                }
                String tempUnitPref = preferences.getString("temp_unit", "°C");
                if (!tempUnitPref.equals(tempUnit)) {
                    tempUnit = tempUnitPref;
                    dataChanged = true;
                }
                boolean play_sounds = preferences.getBoolean("sounds", true);
                if (!play_sounds == soundsEnabled.booleanValue()) {
                    if (play_sounds) {
                        soundsEnabled = true;
                        updateSoundMenuItem(soundsEnabled);
                    } else {
                        soundsEnabled = false;
                        updateSoundMenuItem(soundsEnabled);
                    }
                }
                String soundStylePref = preferences.getString("sound_style", "2");
                if (!soundStylePref.equals(soundStyle)) {
                    soundStyle = soundStylePref;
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
                String autoTemplatePref = preferences.getString("android_auto_template", "2");
                if (!autoTemplatePref.equals(androidAutoTemplate)) {
                    androidAutoTemplate = autoTemplatePref;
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
                    updateChartData();
                    if (writeLog && logStarted) {
                        writeLog(logHeader);
                    }
                    logBuffer.setLength(0);
                    logLineReady = false;
                    distanceView.setText("");
                    sootRateView.setText("");
                    baseDistance = new BigDecimal(-1);
                    rateSamples.setLength(0);
                }
                // Layout rebuild is followed by a refresh because the rebuilt views start empty.
                if (layoutChanged) {
                    applyLabels();
                    updateChartData();
                }
                if (connectionChanged) {
                    // Reconnects only while connectionState is 20..69 inclusive. Outside that
                    // range only the stored values change.
                    if (connectionState >= 20 && connectionState <= 69) {
                        startConnection();
                    }
                }
                if (extraDataChanged) {
                    if (!viewExtraData) {
                        errorLabel.setVisibility(View.INVISIBLE);
                        distanceView.setVisibility(View.INVISIBLE);
                        elapsedText.setVisibility(View.INVISIBLE);
                        sootRateView.setVisibility(View.INVISIBLE);
                        levelView.setVisibility(View.INVISIBLE);
                    } else {
                        errorLabel.setVisibility(View.VISIBLE);
                        distanceView.setVisibility(View.VISIBLE);
                        elapsedText.setVisibility(View.VISIBLE);
                        sootRateView.setVisibility(View.VISIBLE);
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
                    updateChartData();
                }
                // Bluetooth is switched off only in Wi-Fi mode, if this app switched it on
                // (bluetoothEnabledByApp) and auto-disable is set. A radio the user enabled is
                // left alone.
                if (wifiMode && autoDisableBluetoothWifi && bluetoothEnabledByApp) {
                    bluetoothAdapter.disable();
                }
                // Mirror rule for Wi-Fi: disabled only in Bluetooth mode, with auto-disable
                // on, and when the app enabled it.
                if (wifiMode || !autoDisableBluetoothWifi || !wifiEnabledByApp) {
                    return;
                }
                wifiManager.setWifiEnabled(false);
                return;
            case 101:
                // The delayed task is posted only once Wi-Fi is actually on. The 300 ms delay runs
                // on wifiResultHandler.
                if (wifiManager.isWifiEnabled()) {
                    wifiResultHandler.postDelayed(wifiResultCheckTask, 300L);
                }
                return;
            case 102:
                // Connect dialog only if Wi-Fi came on; otherwise the user gets a message instead.
                if (wifiManager.isWifiEnabled()) {
                    showConnectDialog();
                    return;
                }
                if (!MessageFormatter.setMessageText(this, 2131755191, longToastText) && !activityDestroyed) {
                    longToast.show();
                }
                return;
            case 104:
                // Recording that the app enabled Bluetooth lets the
                // auto-disable path turn it off again later.
                if (resultCode == Activity.RESULT_OK) {
                    bluetoothEnabledByApp = true;
                    startConnection();
                }
                return;
            case 397:
                // Cancelled or empty pick: the grant is dropped and the write_log preference is
                // forced off, so the settings screen matches the stopped logging.
                if (intent == null || resultCode != -1) {
                    logFileGranted = false;
                    preferences.edit().putBoolean(KEY_WRITE_LOG, false).apply();
                    setRecordingState(false);
                    if (!MessageFormatter.setMessageText(this, 2131755196, longToastText)) {
                        if (activityDestroyed) {
                            return;
                        }
                        longToast.show();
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
                // Read and write, so the app keeps both kinds of access to the
                // chosen tree beyond this session.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    getContentResolver().takePersistableUriPermission(data, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                logFileGranted = true;
                return;
            case 398:
                // Same failure handling as 397, plus a file-size check on the existing log.
                if (intent == null || resultCode != -1) {
                    logFileGranted = false;
                    preferences.edit().putBoolean(KEY_WRITE_LOG, false).apply();
                    setRecordingState(false);
                    if (!MessageFormatter.setMessageText(this, 2131755196, longToastText) && !activityDestroyed) {
                        longToast.show();
                    }
                    checkFileSize(logFile, logDocument, false);
                    return;
                }
                Uri data2 = intent.getData();
                preferences.edit().putString("log_file_uri", data2.toString()).apply();
                logDirectoryDocument = LogFileHandle.fromTreeUri(this, Uri.parse(data2.toString()));
                logDocument = LogFileHandle.fromTreeUri(this, Uri.parse(data2.toString())).findFile(fileBaseName + ".txt");
                LogFileHandle.fromTreeUri(this, Uri.parse(data2.toString())).findFile("Vag_DPF_log_backup.txt");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    getContentResolver().takePersistableUriPermission(data2, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                // Unlike 397 and 399, a successful pick here also switches logging on and saves
                // write_log as true.
                logFileGranted = true;
                preferences.edit().putBoolean(KEY_WRITE_LOG, true).apply();
                setRecordingState(true);
                checkFileSize(logFile, logDocument, false);
                checkFileSize(logFile, logDocument, false);
                return;
            case 399:
                // Failure here only drops the grant. The write_log preference and logging state
                // are left as they are.
                if (intent == null || resultCode != -1) {
                    logFileGranted = false;
                    if (!MessageFormatter.setMessageText(this, 2131755196, longToastText) && !activityDestroyed) {
                        longToast.show();
                    }
                    return;
                }
                Uri data3 = intent.getData();
                preferences.edit().putString("log_file_uri", data3.toString()).apply();
                logDirectoryDocument = LogFileHandle.fromTreeUri(this, Uri.parse(data3.toString()));
                logDocument = LogFileHandle.fromTreeUri(this, Uri.parse(data3.toString())).findFile(fileBaseName + ".txt");
                LogFileHandle.fromTreeUri(this, Uri.parse(data3.toString())).findFile("Vag_DPF_log_backup.txt");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    getContentResolver().takePersistableUriPermission(data3, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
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
            shortToast.cancel();
            longToast.cancel();
            finish();
            return;
        }
        // First press only warns; a second press within two seconds exits.
        exitRequested = true;
        // Cleared first so the exit notice is not queued behind a pending permission message.
        longToast.cancel();
        if (!MessageFormatter.setMessageText(this, 2131755147, shortToastText) && !activityDestroyed) {
            shortToast.show();
        }
        new Handler().postDelayed(new DelayedTask(this, 5), 2000);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        Guard.attach(this);
        super.onCreate(bundle);
        // Window features must be requested before setContentView, so this call has to stay ahead
        // of the layout choice below.
        supportRequestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
        // Both actions are compared with the constant on the left, so a null intent action simply
        // leaves both flags false.
        if ("android.intent.action.START_CONNECT".equals(getIntent().getAction())) {
            connectRequested = true;
        }
        if ("android.intent.action.START_UNCONNECT".equals(getIntent().getAction())) {
            noConnectRequested = true;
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
                autoConnect = Boolean.TRUE;
            }
        } else {
            autoConnect = Boolean.TRUE;
        }
        if (!isEmulator()) {
            enabled = Boolean.TRUE;
        }
        if (!isDebuggable(getApplicationContext())) {
            deviceOk = Boolean.TRUE;
        }
        String disabledCode = "0";
        installerCode = "0";
        environmentCode = "0";
        deviceCode = "0";
        installerFlag = autoConnect;
        environmentFlag = enabled;
        this.isRecording = deviceOk;
        // Builds the check code shown with the status text when any check failed.
        if (installerCode.equals("1") || environmentCode.equals("1") || deviceCode.equals("1") || !autoConnect || !enabled || !deviceOk) {
            String installerDigit = installerFlag ? "1" : "0";
            String environmentDigit = environmentFlag ? "1" : "0";
            String deviceDigit = this.isRecording ? "1" : disabledCode;
            // Format is a resource label, then three dot-separated pairs, each made of the flag
            // digit followed by that check's code string.
            buildSuffix = "\n" + getResources().getString(2131755045) + " " + installerDigit + installerCode + "." + environmentDigit + environmentCode + "." + deviceDigit + deviceCode;
        }
        // With readAgain false, the XML defaults are written only once, so later user changes to
        // settings are never overwritten here.
        PreferenceManager.setDefaultValues(this, 2131951618, false);
        viewExtraData = (preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()))
                .getBoolean("view_extra_data", true);
        autoConnectOnStart = preferences.getBoolean("autoconnect_on_start", false);
        autoStartCommunication = preferences.getBoolean("autostart_communication", true);
        autoDisableBluetoothWifi = preferences.getBoolean("auto_disable_bluetooth_wifi", true);
        fastReading = preferences.getBoolean("fast_reading", false);
        // The stored string must be a decimal integer. Anything else throws NumberFormatException
        // and aborts onCreate.
        engineSelection = Integer.parseInt(preferences.getString("engine_custom_select", "99"));
        fieldRegenOverride = preferences.getString("field_regen_override", "");
        this.customSoundNotification = preferences.getInt("custom_sound_notification", 0);
        // Same rule as engine_custom_select: the default "2" parses, but a non-numeric stored
        // value throws.
        additionalData = Integer.parseInt(preferences.getString("additional_data", "2"));
        chargeRatingRef = preferences.getString("charge_rating_ref", "Distance");
        writeLog = preferences.getBoolean(KEY_WRITE_LOG, false);
        logType = preferences.getString("log_type", "");
        prepareLogFiles();
        // Null and "" both mean no limit (0). Any other non-numeric text throws from parseInt.
        String logSizeText = preferences.getString("log_size_warning", "10000");
        logSizeWarning = logSizeText;
        if (logSizeText == null) {
            logSizeLimit = 0;
        } else if (logSizeText.equals("")) {
            logSizeLimit = 0;
        } else {
            logSizeLimit = Integer.parseInt(logSizeWarning);
        }
        adapterConnectionType = preferences.getString("adapter_connection_type", "");
        bluetoothMac = preferences.getString("bluetooth_mac", "--");
        orientationName = preferences.getString("screen_orientation", "Portrait");
        appTheme = preferences.getString("app_theme", "Blue");
        dataLanguage = preferences.getString("dpf_data_language", "English");
        // "Landscape*" and "Landscape_2*" each use their own layout. Any other value, including
        // unknown ones, falls back to portrait.
        if (!orientationName.equals("Landscape") && !orientationName.equals("Landscape_reverse")) {
            if (!orientationName.equals("Landscape_2") && !orientationName.equals("Landscape_2_reverse")) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                setContentView(2131492908);
            } else {
                if (orientationName.equals("Landscape_2")) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                if (orientationName.equals("Landscape_2_reverse")) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                }
                setContentView(2131492910);
            }
        } else {
            if (orientationName.equals("Landscape")) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            if (orientationName.equals("Landscape_reverse")) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            }
            setContentView(2131492909);
        }
        distanceUnit = preferences.getString("distance_unit", "km");
        tempUnit = preferences.getString("temp_unit", "\u00b0C");
        // Every findViewById from here on depends on the layout chosen above. All three layouts
        // must define the same IDs, or the casts and calls below fail.
        stateIcon = findViewById(2131296371);
        soundsEnabled = preferences.getBoolean("sounds", true);
        soundStyle = preferences.getString("sound_style", "2");
        floatMode = preferences.getBoolean("float_mode", false);
        boolean doubleValuesEnabled = preferences.getBoolean("double_values", false);
        doubleValues = doubleValuesEnabled;
        // The label set follows "double_values" and is chosen once per creation.
        if (doubleValuesEnabled) {
            fallbackNames = LabelArrays.doubleLabels;
        } else {
            fallbackNames = LabelArrays.singleLabels;
        }
        graphs = preferences.getBoolean("graphs", true);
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
        // Custom toast views use the app typeface, 50 px above the bottom edge.
        View toastView = getLayoutInflater().inflate(2131492906, findViewById(2131296408));
        (shortToastText = toastView.findViewById(2131296644)).setTypeface(appTypeface);
        (this.shortToast = new Toast(getApplicationContext())).setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 50);
        this.shortToast.setDuration(Toast.LENGTH_SHORT);
        this.shortToast.setView(toastView);
        View longToastView = getLayoutInflater().inflate(2131492907, findViewById(2131296409));
        (longToastText = longToastView.findViewById(2131296645)).setTypeface(appTypeface);
        (longToast = new Toast(getApplicationContext())).setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 50);
        // Otherwise this matches the short toast.
        longToast.setDuration(Toast.LENGTH_LONG);
        longToast.setView(longToastView);
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        dialogBuilder = builder;
        (builder.params).cancelable = false;
        builder.setPositiveButton(getResources().getString(2131755079), new DialogClickListener(0));
        // On devices without the Bluetooth feature this static stays untouched, which means null
        // on first creation. Users of it must allow for that.
        if (getPackageManager().hasSystemFeature("android.hardware.bluetooth")) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        getPackageManager().hasSystemFeature("android.hardware.type.automotive");
        softwareLabel = findViewById(2131296608);
        engineYearLabel = findViewById(2131296610);
        hardwareLabel = findViewById(2131296607);
        engineTypeLabel = findViewById(2131296609);
        errorLabel = findViewById(2131296464);
        distanceView = findViewById(2131296463);
        elapsedText = findViewById(2131296437);
        levelView = findViewById(2131296343);
        sootRateView = findViewById(2131296438);
        engineCodeView = findViewById(2131296588);
        // tableContainer is assigned in the same expression, and the table is searched inside it
        // rather than in the whole window.
        dataGrid = (TableLayout) (tableContainer = findViewById(2131296411)).findViewById(2131296410);
        // Block IDs are not in resource order: blocks 11 and 12 sit between 2 and 3. The block
        // number, not the ID order, decides the click index below.
        blockView0 = findViewById(2131296352);
        blockView1 = findViewById(2131296353);
        blockView2 = findViewById(2131296356);
        blockView3 = findViewById(2131296357);
        blockView4 = findViewById(2131296358);
        blockView5 = findViewById(2131296359);
        blockView6 = findViewById(2131296360);
        blockView7 = findViewById(2131296361);
        blockView8 = findViewById(2131296362);
        this.blockView9 = findViewById(2131296363);
        blockView10 = findViewById(2131296354);
        blockView11 = findViewById(2131296355);
        // Every block reuses the same child IDs. Each lookup is scoped to its own block view,
        // because a window-wide search would return only the first match.
        blockReading1 = blockView0.findViewById(2131296420);
        blockReading2 = blockView1.findViewById(2131296420);
        blockReading3 = blockView2.findViewById(2131296420);
        blockReading4 = blockView3.findViewById(2131296420);
        blockReading5 = blockView4.findViewById(2131296420);
        blockReading6 = blockView5.findViewById(2131296420);
        blockReading7 = blockView6.findViewById(2131296420);
        blockReading8 = blockView7.findViewById(2131296420);
        blockReading9 = blockView8.findViewById(2131296420);
        blockReading10 = this.blockView9.findViewById(2131296420);
        blockReading11 = blockView10.findViewById(2131296420);
        blockReading12 = blockView11.findViewById(2131296420);
        blockChart1 = blockView0.findViewById(2131296417);
        this.blockChart2 = blockView1.findViewById(2131296417);
        blockChart3 = blockView2.findViewById(2131296417);
        blockChart4 = blockView3.findViewById(2131296417);
        blockChart5 = blockView4.findViewById(2131296417);
        blockChart6 = blockView5.findViewById(2131296417);
        blockChart7 = blockView6.findViewById(2131296417);
        blockChart8 = blockView7.findViewById(2131296417);
        blockChart9 = blockView8.findViewById(2131296417);
        blockChart10 = this.blockView9.findViewById(2131296417);
        blockChart11 = blockView10.findViewById(2131296417);
        blockChart12 = blockView11.findViewById(2131296417);
        // Each chart is configured once here, before any data reaches it.
        configureChart(blockChart1);
        configureChart(this.blockChart2);
        configureChart(blockChart3);
        configureChart(blockChart4);
        configureChart(blockChart5);
        configureChart(blockChart6);
        configureChart(blockChart7);
        configureChart(blockChart8);
        configureChart(blockChart9);
        configureChart(blockChart10);
        configureChart(blockChart11);
        configureChart(blockChart12);
        blockUnit1 = blockView0.findViewById(2131296468);
        blockUnit2 = blockView1.findViewById(2131296468);
        blockUnit3 = blockView2.findViewById(2131296468);
        blockUnit4 = blockView3.findViewById(2131296468);
        blockUnit5 = blockView4.findViewById(2131296468);
        blockUnit6 = blockView5.findViewById(2131296468);
        blockUnit7 = blockView6.findViewById(2131296468);
        blockUnit8 = blockView7.findViewById(2131296468);
        blockUnit9 = blockView8.findViewById(2131296468);
        blockUnit10 = this.blockView9.findViewById(2131296468);
        blockUnit11 = blockView10.findViewById(2131296468);
        blockUnit12 = blockView11.findViewById(2131296468);
        blockStatusView0 = blockView0.findViewById(2131296418);
        blockStatusView1 = blockView1.findViewById(2131296418);
        blockStatusView2 = blockView2.findViewById(2131296418);
        blockStatusView3 = blockView3.findViewById(2131296418);
        blockStatusView4 = blockView4.findViewById(2131296418);
        blockStatusView5 = blockView5.findViewById(2131296418);
        blockStatusView6 = blockView6.findViewById(2131296418);
        blockStatusView7 = blockView7.findViewById(2131296418);
        blockStatusView8 = blockView8.findViewById(2131296418);
        blockStatusView9 = this.blockView9.findViewById(2131296418);
        blockStatusView10 = blockView10.findViewById(2131296418);
        blockStatusView11 = blockView11.findViewById(2131296418);
        blockTopText1 = blockView0.findViewById(2131296552);
        this.blockTopText2 = blockView1.findViewById(2131296552);
        blockTopText3 = blockView2.findViewById(2131296552);
        blockTopText4 = blockView3.findViewById(2131296552);
        blockTopText5 = blockView4.findViewById(2131296552);
        blockTopText6 = blockView5.findViewById(2131296552);
        blockTopText7 = blockView6.findViewById(2131296552);
        blockTopText8 = blockView7.findViewById(2131296552);
        blockTopText9 = blockView8.findViewById(2131296552);
        blockTopText10 = this.blockView9.findViewById(2131296552);
        blockTopText11 = blockView10.findViewById(2131296552);
        blockTopText12 = blockView11.findViewById(2131296552);
        blockBottomText1 = blockView0.findViewById(2131296426);
        blockBottomText2 = blockView1.findViewById(2131296426);
        blockBottomText3 = blockView2.findViewById(2131296426);
        blockBottomText4 = blockView3.findViewById(2131296426);
        blockBottomText5 = blockView4.findViewById(2131296426);
        blockBottomText6 = blockView5.findViewById(2131296426);
        blockBottomText7 = blockView6.findViewById(2131296426);
        blockBottomText8 = blockView7.findViewById(2131296426);
        blockBottomText9 = blockView8.findViewById(2131296426);
        blockBottomText10 = this.blockView9.findViewById(2131296426);
        blockBottomText11 = blockView10.findViewById(2131296426);
        blockBottomText12 = blockView11.findViewById(2131296426);
        blockTitle1 = blockView0.findViewById(2131296652);
        blockTitle2 = blockView1.findViewById(2131296652);
        blockTitle3 = blockView2.findViewById(2131296652);
        blockTitle4 = blockView3.findViewById(2131296652);
        blockTitle5 = blockView4.findViewById(2131296652);
        blockTitle6 = blockView5.findViewById(2131296652);
        blockTitle7 = blockView6.findViewById(2131296652);
        blockTitle8 = blockView7.findViewById(2131296652);
        blockTitle9 = blockView8.findViewById(2131296652);
        blockTitle10 = this.blockView9.findViewById(2131296652);
        blockTitle11 = blockView10.findViewById(2131296652);
        blockTitle12 = blockView11.findViewById(2131296652);
        blockReading1.prepare();
        blockReading2.prepare();
        blockReading3.prepare();
        blockReading4.prepare();
        blockReading5.prepare();
        blockReading6.prepare();
        blockReading7.prepare();
        blockReading8.prepare();
        blockReading9.prepare();
        blockReading10.prepare();
        blockReading11.prepare();
        blockReading12.prepare();
        blockUnit1.prepare();
        blockUnit2.prepare();
        blockUnit3.prepare();
        blockUnit4.prepare();
        blockUnit5.prepare();
        blockUnit6.prepare();
        blockUnit7.prepare();
        blockUnit8.prepare();
        blockUnit9.prepare();
        blockUnit10.prepare();
        blockUnit11.prepare();
        blockUnit12.prepare();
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
        blockTitle1.prepare();
        blockTitle2.prepare();
        blockTitle3.prepare();
        blockTitle4.prepare();
        blockTitle5.prepare();
        blockTitle6.prepare();
        blockTitle7.prepare();
        blockTitle8.prepare();
        blockTitle9.prepare();
        blockTitle10.prepare();
        blockTitle11.prepare();
        blockTitle12.prepare();
        // Click indices 0–11 are blocks 1–12 in order. Indices 12, 13 and 14 go to the primary
        // readout, the secondary readout and the action button. Keep them unique.
        blockView0.setOnClickListener(new ClickHandler(this, 0));
        blockView1.setOnClickListener(new ClickHandler(this, 1));
        blockView2.setOnClickListener(new ClickHandler(this, 2));
        blockView3.setOnClickListener(new ClickHandler(this, 3));
        blockView4.setOnClickListener(new ClickHandler(this, 4));
        blockView5.setOnClickListener(new ClickHandler(this, 5));
        blockView6.setOnClickListener(new ClickHandler(this, 6));
        blockView7.setOnClickListener(new ClickHandler(this, 7));
        blockView8.setOnClickListener(new ClickHandler(this, 8));
        this.blockView9.setOnClickListener(new ClickHandler(this, 9));
        blockView10.setOnClickListener(new ClickHandler(this, 10));
        blockView11.setOnClickListener(new ClickHandler(this, 11));
        (connectButton = findViewById(2131296395)).prepare();
        connectButton.setOnClickListener(new ClickHandler(this, 12));
        // Long-click indices are counted separately from click indices: 0 is the primary readout
        // and 1 is the secondary.
        connectButton.setOnLongClickListener(new LongClickHandler(this, 0));
        (disconnectButton = findViewById(2131296497)).prepare();
        disconnectButton.setOnClickListener(new ClickHandler(this, 13));
        disconnectButton.setOnLongClickListener(new LongClickHandler(this, 1));
        (demoText = findViewById(2131296428)).prepare();
        DelayedTask touchTask = new DelayedTask(this, 4);
        // The no-argument Handler binds to the looper of the thread running onCreate, which is the
        // main thread. The touch handler posts the delayed task on it.
        Handler handler = new Handler();
        (touchArea = findViewById(2131296489)).setOnTouchListener(new TouchHandler(this, handler, touchTask));
        replyHeader = "";
        ((ImageView) findViewById(2131296442)).setImageResource(2131230858);
        (oilIcon = findViewById(2131296441)).setImageResource(2131230848);
        // INVISIBLE hides the icon but keeps its layout space, so nothing shifts when it is shown.
        oilIcon.setVisibility(View.INVISIBLE);
        (filterStatusIcon = findViewById(2131296440)).setImageResource(2131230847);
        filterStatusIcon.setVisibility(View.INVISIBLE);
        burnState = "Normal0";
        indicatorLeft = findViewById(2131296443);
        regenRequestIcon = findViewById(2131296444);
        indicatorView = findViewById(2131296445);
        logIcon = findViewById(2131296512);
        logSizeState = "log";
        // The log indicator reflects "write_log" as read at creation. A later change to the
        // setting shows only after recreation.
        if (writeLog) {
            logIcon.setVisibility(View.VISIBLE);
        } else {
            logIcon.setVisibility(View.INVISIBLE);
        }
        (actionButton = findViewById(2131296344)).setClickable(false);
        actionButton.setOnClickListener(new ClickHandler(this, 14));
        blinkIndicator = findViewById(2131296370);
        extraIndicator = findViewById(2131296459);
        secondIndicator = findViewById(2131296377);
        // The view's background must be a GradientDrawable (a shape drawable). Any other drawable
        // throws ClassCastException here.
        indicatorDrawable = (GradientDrawable) findViewById(2131296340).getBackground();
        (progressBar = findViewById(2131296589)).setProgress(0);
        // Progress runs from 0 to 100, so callers pass percentages.
        progressBar.setMax(100);
        // Colors are resolved once per creation. A changed color resource takes effect only after
        // the activity is recreated.
        blueColor = ContextCompat.getColor(getApplicationContext(), 2131099761);
        greenColor = ContextCompat.getColor(getApplicationContext(), 2131099763);
        orangeColor = ContextCompat.getColor(getApplicationContext(), 2131099764);
        darkColor = ContextCompat.getColor(getApplicationContext(), 2131099762);
        ContextCompat.getColor(getApplicationContext(), 2131099995);
        upColor = ContextCompat.getColor(getApplicationContext(), 2131099756);
        normalColor = ContextCompat.getColor(getApplicationContext(), 2131099929);
        secondaryTextColor = ContextCompat.getColor(getApplicationContext(), 2131100003);
        offColor = ContextCompat.getColor(getApplicationContext(), 2131099960);
        colorActive = ContextCompat.getColor(getApplicationContext(), 2131099870);
        ContextCompat.getColor(getApplicationContext(), 2131099951);
        ContextCompat.getColor(getApplicationContext(), 2131099805);
        colorDone = ContextCompat.getColor(getApplicationContext(), 2131099819);
        secondaryLineColor = ContextCompat.getColor(getApplicationContext(), 2131099822);
        ContextCompat.getColor(getApplicationContext(), 2131099824);
        ContextCompat.getColor(getApplicationContext(), 2131099825);
        colorWarm = ContextCompat.getColor(getApplicationContext(), 2131099826);
        ContextCompat.getColor(getApplicationContext(), 2131099908);
        ContextCompat.getColor(getApplicationContext(), 2131099779);
        whiteColor = ContextCompat.getColor(getApplicationContext(), 2131100015);
        ContextCompat.getColor(getApplicationContext(), 2131099816);
        mutedColor = ContextCompat.getColor(getApplicationContext(), 2131099808);
        blinkColor = ContextCompat.getColor(getApplicationContext(), 2131099753);
        colorInactive = ContextCompat.getColor(getApplicationContext(), 2131099695);
        dividerColor = ContextCompat.getColor(getApplicationContext(), 2131099800);
        ContextCompat.getColor(getApplicationContext(), 2131100002);
        ContextCompat.getColor(getApplicationContext(), 2131099843);
        backgroundColor = ContextCompat.getColor(getApplicationContext(), 2131099701);
        setSupportActionBar(toolbar = findViewById(2131296654));
        // The toolbar is registered as the action bar and then hidden, so getSupportActionBar() is
        // non-null for later callers.
        getSupportActionBar().hide();
        contentLayout = findViewById(2131296656);
        dataRow2 = tableContainer.findViewById(2131296413);
        dataRow3 = tableContainer.findViewById(2131296414);
        secondaryPanel = tableContainer.findViewById(2131296415);
        gaugeTable0 = findViewById(2131296606);
        gaugeTable1 = findViewById(2131296611);
        divider0 = findViewById(2131296612);
        divider2 = findViewById(2131296613);
        (swipeRefresh = findViewById(2131296624)).setOnRefreshListener(new RefreshListener(this));
        // Blinks the indicator background between two colors.
        (pulseAnimator = ObjectAnimator.ofInt(blinkIndicator, "backgroundColor", new int[]{blinkColor, colorInactive})).setDuration(300L);
        // ArgbEvaluator interpolates each color channel separately. Without it, the int animator
        // would step through raw int values and pass through unrelated colors.
        pulseAnimator.setEvaluator(new ArgbEvaluator());
        // 1000 repeats of 300 ms means 1001 runs, about 300 s of blinking. RESTART
        // means each run starts again from blinkColor.
        pulseAnimator.setRepeatCount(1000);
        pulseAnimator.setRepeatMode(ValueAnimator.RESTART);
        spinner = findViewById(2131296341);
        // Theme and block settings run only after every view and preference field above has been
        // assigned. Moving them earlier would act on unset fields.
        applyTheme(appTheme);
        // The adapter type and the engine's tables apply from the start, as after the settings.
        setIndicatorState(adapterConnectionType.equals("WIFI"));
        applyLabels();
        updateChartData();
        // Both WifiManager references come from the application context, so they do not hold on to
        // this activity.
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        sharedWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        animationSpeed = animatorDurationScale();
        // Text fields and block values start empty, so any placeholder text from the layout is
        // never shown.
        sootRateView.setText("");
        errorLabel.setText("");
        distanceView.setText("");
        elapsedText.setText("");
        levelView.setText("");
        engineCodeView.setText("");
        blockUnit1.setText("");
        blockUnit2.setText("");
        blockUnit3.setText("");
        blockUnit4.setText("");
        blockUnit5.setText("");
        blockUnit6.setText("");
        blockUnit7.setText("");
        blockUnit8.setText("");
        blockUnit9.setText("");
        blockUnit10.setText("");
        blockUnit11.setText("");
        blockUnit12.setText("");
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The hardware volume keys change media volume while this
        // screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        prepareAudio();
        // SDK 30 and below set this. Above 30 it keeps its prior value, which is null on first
        // creation, because it is never reset to false.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            bluetoothPermissionGranted = Boolean.TRUE;
        }
        // This policy permits disk and network access on the calling thread without StrictMode
        // penalties.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        (progressDialog = new ProgressDialog(this)).setCancelable(false);
        (bluetoothProgressDialog = new ProgressDialog(this)).setCancelable(false);
        defaultStatusText = getResources().getString(2131755051);
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, 2131099695));
        (pipOverlay = findViewById(2131296549)).setBackgroundColor(colorActive);
        // Services start before the message handler exists. The handler processes messages on the
        // main looper.
        startServices();
        messengerHandler = new ServiceMessageHandler(this, Looper.getMainLooper(), 2);
        // The finish receiver is registered last, once all views exist. Local broadcasts are
        // delivered only within this app's process.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter("BROADCAST_FINISH"));
    }

	 /**
	 * Activity component for handling preference display
	 */
	public static class SetPreferenceActivity extends AppCompatActivity
	{
	    /**
	     * Called when the activity is created. Sets up the fragment-based
	     * preference display.
	     */
	    @Override
	    public final void onCreate(Bundle savedInstanceState)
	    {
	        // Any value other than these five names leaves the orientation to the system.
	        // orientationName must be non-null.
	        super.onCreate(savedInstanceState);
	        // Determine screen orientation from preferences
	        if(orientationName.equals("Portrait"))
	        {
	            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	        }
	        else if(orientationName.equals("Landscape_reverse")|| orientationName.equals("Landscape_2_reverse"))
	        {
	            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
	        }
	        else if(orientationName.equals("Landscape")|| orientationName.equals("Landscape_2"))
	        {
	            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	        }

			// Enable up navigation
            if (getSupportActionBar() != null) {
			    // The activity's theme may provide no action bar, hence the null check.
			    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
	        // Display the settings fragment
	        getFragmentManager().beginTransaction().replace(android.R.id.content,
	                new SettingsFragment()).commit();
	    }
	}

    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu from XML
	    getMenuInflater().inflate(2131558400, menu);
        // The volume is stored as a string, and a non-numeric value throws NumberFormatException.
        // A value of 0, the default, leaves the music stream volume untouched. Flags 0 changes it
        // without showing the volume UI.
        int volume = Integer.parseInt(preferences.getString("sounds_volume",
                "0"));

        if(volume>0)
        {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,volume,0);
        }

	    // The theme is reapplied each time the menu is created, so appTheme must be non-null by
	    // then.
	    applyTheme(appTheme);

	    return true;
    }

	@Override
	public final void onDestroy()
	{
		super.onDestroy();
		activityDestroyed=true;
		// Unbind from service
		if(serviceBound)
		{
			// unbindService throws IllegalArgumentException for a connection that is not bound, so
			// serviceBound guards the call and is cleared straight after.
			unbindService(serviceConnection);
			serviceBound =false;
		}

		// Cleanup network connections
		if(serviceStarted)
		{
			stopForegroundService();
		}
		// Disable Bluetooth/WiFi if we enabled them
		if(bluetoothEnabledByApp && autoDisableBluetoothWifi)
		{
			// bluetoothEnabledByApp and autoDisableBluetoothWifi are unboxed and must be non-null.
			// Bluetooth is turned off only if this app turned it on.
			bluetoothAdapter.disable();
		}
		// From API 29, setWifiEnabled no longer changes the Wi-Fi state for ordinary apps, so it
		// is attempted only up to API 28.
		if(Build.VERSION.SDK_INT<= Build.VERSION_CODES.P &&wifiEnabledByApp && autoDisableBluetoothWifi)
		{
			wifiManager.setWifiEnabled(false);
		}
		// Dismiss progress dialog if showing
		if((progressDialog!= null)&&(progressDialog.isShowing()))
		{
			progressDialog.dismiss();
		}

		// Cleared so that later lifecycle calls see no dialog rather than a dismissed one.
		progressDialog = null;

		// Stop all refresh operations
		stopRefreshing();

		// Unregister broadcast receiver
		try
		{
			// An IllegalArgumentException from unregistering is swallowed so that the handler
			// cleanup below still runs.
			LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
		}
		catch (IllegalArgumentException ignored)
		{
		}
		if(messengerHandler != null)
		{
			// A null token removes every pending callback and message, so nothing posted to this
			// handler runs after destroy.
			messengerHandler.removeCallbacksAndMessages(null);
		}
	}

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        AlertDialogBuilder alertDialogBuilder;
        DialogParams alertParams;
        Dialog alertDialog;
        // Handle preferences menu click
        if(item.getItemId()==R.id.action_settings)
        {
            // Request code 100 marks the return from the settings screen.
            startActivityForResult(new Intent(this, SetPreferenceActivity.class), 100);
            return true;
        }
        // Handle logging toggle
        else if(item.getItemId()==R.id.action_log)
        {
            // The item's title holds the state. When it matches this string, logging is switched
            // off; otherwise logging is switched on, but only once storage access has been
            // granted.
            if(item.getTitle().equals(getResources().getString(2131755035)))
            {
                MessageFormatter.saveBoolean(preferences, KEY_WRITE_LOG, false);
                setRecordingState(false);
                return true;
            }
            else if(!logFileGranted)
            {
                // Request storage permission if needed
                requestStoragePermission();
	            return true;
            }

            MessageFormatter.saveBoolean(preferences, KEY_WRITE_LOG, true);
            setRecordingState(true);
            return true;
        }
        // Handle sound
        else if(item.getItemId()==R.id.action_sound)
        {
            // This is the same title-as-state toggle as logging. The field and the stored
            // preference are updated together so they agree.
            if(item.getTitle().equals(getResources().getString(2131755040)))
            {
                soundsEnabled=false;
                preferences.edit().putBoolean("sounds", false).apply();

                updateSoundMenuItem(false);
                return true;
            }

	        soundsEnabled=true;
            preferences.edit().putBoolean("sounds", true).apply();

	        updateSoundMenuItem(true);
            return true;
        }
        // Handle exit
        else if(item.getItemId()==R.id.action_quit)
        {
            finish();
            return true;
        }
        // Handle forum menu click
        else if(item.getItemId()==R.id.action_forum)
        {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/forum/viewforum.php?f=9")));
            return true;
        }
        // Handle manual menu click
        else if(item.getItemId()==R.id.action_manual)
        {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/forum/viewtopic.php?f=9&t=319")));
            return true;
        }
        // Handle report menu click
        else if(item.getItemId()==R.id.action_report)
        {
            alertDialogBuilder=new AlertDialogBuilder(this);
            alertParams=alertDialogBuilder.params;
            alertParams.cancelable=false;
            alertDialogBuilder.setPositiveButton(
                    getResources().getString(2131755198),
                    new DialogButtonListener(this,7));
            alertDialogBuilder.setNegativeButton(
                    getResources().getString(2131755140),new DialogClickListener(2));
            alertParams.title=getResources().getString(2131755096);
	        if(demoMode)
	        {
		        alertParams.message=getResources().getString(2131755098);
	        }
	        else
		        {
			        alertParams.message=getResources().getString(2131755097);
		        }
	        alertDialog=alertDialogBuilder.create();
            // Showing a dialog for a finishing or hidden activity can fail with a window token
            // error, so it is shown only while the activity is live.
            if ( !isFinishing() && !activityDestroyed) {
                alertDialog.show();
            }
            return true;
        }
        else if(item.getItemId() == 2131296482)
        {
            Intent upIntent=NavUtils.getParentActivityIntent(this);

            // A missing parent intent is a manifest error. It is reported with an exception
            // instead of ignoring the press.
            if(upIntent == null)
            {
                throw new IllegalArgumentException("Activity "+
                        getClass().getSimpleName()+
                        " does not have a parent activity name specified."+
                        " (Did you forget to add the android.support.PARENT_ACTIVITY "+
                        "<meta-data>  element in your manifest?)");
            }

            NavUtils.navigateUpTo(this, upIntent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles activity pausing - dismisses any active progress dialogs.
     * Called when the activity is no longer in the foreground.
     */
    @Override
    public final void onPause()
    {
        // Call parent pause handler
        super.onPause();

        // Dismiss progress dialog if showing
        if((progressDialog != null)&&(progressDialog.isShowing() ))
        {
            progressDialog.dismiss();
        }
	    // In float mode the activity can stay on screen in picture-in-picture after pausing, so
	    // the flag is left false and toasts may still show.
	    if(!floatMode)
	    {
		    // Mark activity as paused
		    activityDestroyed  = true;
	    }
    }

	@Override
	public final void onPictureInPictureModeChanged(boolean isInPip, Configuration conf)
	{
		// The overload taking a Configuration exists only from API 26, so the super call is
		// skipped below that.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			super.onPictureInPictureModeChanged(isInPip, conf);
		}
		if (isInPip)
		{
			inPictureInPicture = true;
			// Hide all view items
			toolbar.setVisibility(View.GONE);
			contentLayout.setVisibility(View.GONE);
			dataRow2.setVisibility(View.GONE);

			// Only these two rows are null-checked. Every other view touched here must already be
			// set, or this throws.
			if (dataRow3 != null)
			{
				dataRow3.setVisibility(View.GONE);
			}
			if (secondaryPanel != null)
			{
				secondaryPanel.setVisibility(View.GONE);
			}
			blockView0.setVisibility(View.GONE);
			blockView1.setVisibility(View.GONE);
			blockView2.setVisibility(View.GONE);
			gaugeTable0.setVisibility(View.GONE);
			gaugeTable1.setVisibility(View.GONE);
			divider0.setVisibility(View.GONE);
			divider2.setVisibility(View.GONE);

			// pipOverlay is the only view shown in picture-in-picture. The restore branch
			// below must mirror this list exactly.
			pipOverlay.setVisibility(View.VISIBLE);
		}
		else
		{
			inPictureInPicture = false;
			// Restore all view items
			toolbar.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.VISIBLE);
			dataRow2.setVisibility(View.VISIBLE);

			if (dataRow3 != null)
			{
				dataRow3.setVisibility(View.VISIBLE);
			}
			if (secondaryPanel != null)
			{
				secondaryPanel.setVisibility(View.VISIBLE);
			}
			blockView0.setVisibility(View.VISIBLE);
			blockView1.setVisibility(View.VISIBLE);
			blockView2.setVisibility(View.VISIBLE);

			gaugeTable0.setVisibility(View.VISIBLE);
			gaugeTable1.setVisibility(View.VISIBLE);
			divider0.setVisibility(View.VISIBLE);
			divider2.setVisibility(View.VISIBLE);

			pipOverlay.setVisibility(View.GONE);

		}
	}

    @Override
    public final boolean onPrepareOptionsMenu(final Menu menu)
    {
        // Find the menu items and restore their states
        logMenuItem=menu.findItem(R.id.action_log);
	    soundMenuItem=menu.findItem(R.id.action_sound);

	    updateSoundMenuItem(soundsEnabled);
        setRecordingState(writeLog);

        return super.onPrepareOptionsMenu(menu);
    }

	/**
	 * Handles permission request results for the application.
	 *
	 * This method processes the results of permission requests and takes appropriate
	 * action based on whether permissions were granted or denied. It handles
	 * notification, Bluetooth and log storage permissions.
	 *
	 * @param requestCode The request code passed in ActivityCompat.requestPermissions()
	 * @param permissions The requested permissions.
	 * @param grantResults The grant results for the corresponding permissions which is either
	 *                     PERMISSION_GRANTED or PERMISSION_DENIED.
	 */
	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions,
	                                       int[] grantResults)
	{
		// Handle the result of a permission request.
		super.onRequestPermissionsResult(requestCode, permissions,
		  grantResults);
		switch(requestCode)
		{
			// Notification permission
			case 193:
				// An empty grantResults array, which arrives when the request is cancelled, counts
				// as a denial in every case.
				if(!((grantResults.length>0)&&
				  (grantResults[0]==PackageManager.PERMISSION_GRANTED)))
				{
					// Permission request was denied.
					MessageFormatter.saveBoolean(preferences, "view_statusbar_icon",
					  false);
				}
				break;
			// Code 194 connects only while connectOnResume is still set, and onResume clears it on
			// exit. So a grant delivered after onResume does not connect here, whereas code 196
			// always connects.
			case 194:
				if((grantResults.length>0)&&
				  (grantResults[0]==PackageManager.PERMISSION_GRANTED))
				{
					// Permission request was granted.
					bluetoothPermissionGranted=true;
					if(connectOnResume)
					{
						enableBluetoothAndConnect();
					}
				}
				else
				{
					// Permission request was denied.
					bluetoothPermissionGranted=false;
					// The toast is shown only when setMessageText returns false, and only while the
					// activity is visible.
					if(!MessageFormatter.setMessageText(this, 2131755099,
					  longToastText))
					{
                        if (!activityDestroyed) {
                            longToast.show();
                        }
					}
				}
				break;
			case 196:
				if((grantResults.length>0)&&
				  (grantResults[0]==PackageManager.PERMISSION_GRANTED))
				{
					// Permission request was granted.
					bluetoothPermissionGranted=true;
					enableBluetoothAndConnect();
				}
				else
				{
					// Permission request was denied.
					bluetoothPermissionGranted=false;
					if(!MessageFormatter.setMessageText(this, 2131755099,
					  longToastText))
					{
                        if (!activityDestroyed) {
                            longToast.show();
                        }
					}
				}
				break;
			// 197 only records the result and, on denial, turns logging off. 198 also turns
			// logging on and rechecks the file size when granted. 199 records the result but
			// leaves write_log untouched on denial.
			case REQUEST_STORAGE_DIALOG:
				if((grantResults.length>0)&&
				  (grantResults[0]==PackageManager.PERMISSION_GRANTED))
				{
					logFileGranted=true;
				}
				else
				{
					// Permission request was denied.
					logFileGranted=false;
					preferences.edit().putBoolean(KEY_WRITE_LOG, false).apply();

					setRecordingState(false);

					if(!MessageFormatter.setMessageText(this,2131755196,longToastText))
					{
                        if (!activityDestroyed) {
                            longToast.show();
                        }
					}
				}
				break;
			case REQUEST_STORAGE_SYSTEM:
				if((grantResults.length>0)&&
				  (grantResults[0]==PackageManager.PERMISSION_GRANTED))
				{
					// Permission request was granted.
					logFileGranted=true;
					preferences.edit().putBoolean(KEY_WRITE_LOG, true).apply();
					setRecordingState(true);
					checkFileSize(logFile,logDocument,false);
				}
				else
				{
					// Permission request was denied.
					logFileGranted=false;
					preferences.edit().putBoolean(KEY_WRITE_LOG, false).apply();
					setRecordingState(false);
					if(!MessageFormatter.setMessageText(this,2131755196,longToastText))
					{
                        if (!activityDestroyed) {
                            longToast.show();
                        }
					}
				}
				break;
			case 199:
				if((grantResults.length>0)&&
				  (grantResults[0]==PackageManager.PERMISSION_GRANTED))
				{
					// Permission request was granted.
					logFileGranted=true;
				}
				else
				{
					// Permission request was denied.
					logFileGranted=false;

					if(!MessageFormatter.setMessageText(this,2131755196,longToastText))
					{
                        if (!activityDestroyed) {
                            longToast.show();
                        }
					}
				}
				break;
			default:
				break;
		}
	}

    @Override
    public final synchronized void onResume()
    {
	    PowerManager powerManager;
	    KeyguardManager keyguardManager;
        // Call the superclass onResume
        super.onResume();

	    // activityDestroyed tracks visibility rather than destruction alone. It is set on stop, on
	    // destroy and on pause outside float mode, and it gates the toasts and dialogs in this
	    // class.
	    activityDestroyed=false;

	    // connectOnResume is a one-shot flag for this resume pass. It is set only when firstResume was
	    // true, either autoConnectOnStart or connectRequested holds, and noConnectRequested is false. It is cleared again
	    // at the end of onResume.
	    if(firstResume && (autoConnectOnStart || connectRequested) && !noConnectRequested)
	    {
		    connectOnResume = true;
	    }

        // The three state flags are consumed here, so whatever set them before pausing must set
        // them again for the next resume to reconnect.
        firstResume=false;
	    connectRequested = false;
	    noConnectRequested = false;

	    // Check permission to write logs
        checkStoragePermission(writeLog);
        checkFileSize(logFile,logDocument,false);

	    // The Bluetooth branch below is reached only when wifiMode is false. Both transports also
	    // need autoConnect and enabled to be true; otherwise the display is reset.
	    if(wifiMode && autoConnect && enabled)
	    {
		    // connectOnResume takes priority and triggers a fresh connect. resumePending alone only resumes
		    // logging and refreshing, and only while the service reports a non-zero connection
		    // state.
		    if(connectOnResume || resumePending)
		    {
			    if(connectOnResume)
			    {
				    enableWifiAndConnect();
			    }
			    else if(resumePending && wifiManager.isWifiEnabled() && obdMonitorService != null &&
					    ObdMonitorService.getConnectionState()!= 0)
			    {
				    // Logging resumes only while the screen is on and unlocked. Otherwise the
				    // alert is dropped without a toast, because resumePending is cleared below either
				    // way.
				    powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
				    keyguardManager = (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);

					// Only when the screen is on and unlocked
					if(resumePending && powerManager.isInteractive() && !keyguardManager.inKeyguardRestrictedInputMode())
					{
						shortToastText.setText(getResources().getString(2131755062));
                        if ( !isFinishing() && !activityDestroyed) {
                            shortToast.show();
                        }
						startLogging();
						// A zero delay still queues refreshTask on the handler, so it runs after
						// onResume returns rather than inside it.
						uiHandler.postDelayed(refreshTask,0);
					}

			    }

			    // resumePending is cleared here only when this branch ran. In the Bluetooth branch it
			    // is cleared unconditionally.
			    resumePending = false;

		    }
	    }

	    // If Bluetooth support
	    else if(autoConnect && enabled)
	    {
		    if(connectOnResume || resumePending)
		    {
			    // The permission request comes first and bluetoothPermissionGranted is read right
			    // after it. A grant that arrives later is handled in onRequestPermissionsResult
			    // instead.
			    requestBluetoothPermission(false);
			    // If Bluetooth permission was granted
			    if(bluetoothPermissionGranted)
			    {
				    if(connectOnResume)
				    {
					    enableBluetoothAndConnect();
				    }
				    else if(resumePending && bluetoothAdapter != null && bluetoothAdapter.isEnabled() && serviceStarted &&
						    ObdMonitorService.getConnectionState()!= 0)
				    {
					    shortToastText.setText(getResources().getString(2131755062));

                        if ( !isFinishing() && !activityDestroyed) {
                            shortToast.show();
                        }

					    startLogging();
					    uiHandler.postDelayed(refreshTask,0);
				    }
			    }
	        }

		    resumePending = false;
	    }
	    else
	    {
		    resetDisplay(); // Clear data on display
	    }

        if(wifiMode)
        {
            if(obdMonitorService != null)
            {
                ObdMonitorService.getConnectionState();
            }
        }
        else if(serviceStarted)
        {
            ObdMonitorService.getConnectionState();
        }

	    if(inPictureInPicture)
	    {
		    inPictureInPicture = false;
	    }

	    connectOnResume =false;
    }

    @Override
    public final void onStart()
    {
        super.onStart();
	    activityDestroyed = false;

	    // For Android 13+ if not notification permission granted yet
	    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
	    {
		    // POST_NOTIFICATIONS is a runtime permission from API 33. It is requested on every
		    // start while missing, and a denial turns off the status bar icon under code 193.
		    if (ContextCompat.checkSelfPermission(this,android.Manifest.permission.POST_NOTIFICATIONS)
		      != PackageManager.PERMISSION_GRANTED)
		    {
			    ActivityCompat.requestPermissions(this,
			      new String[]{android.Manifest.permission.POST_NOTIFICATIONS}
			      , 193);
		    }
	    }
    }

    @Override
    public final void onStop()
    {
        super.onStop();
	    activityDestroyed  = true;
    }

	/**
	 * Enters picture-in-picture mode when the user leaves the activity,
	 * if float mode is enabled and the device supports it.
	 */
	@Override
	public final void onUserLeaveHint()
	{
		// Picture-in-picture is requested only in float mode, on API 26 or later with the feature
		// present, and only for connectionState 20 to 69 inclusive. At 19 or 70, leaving the app just
		// backgrounds it.
		if (floatMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				// Check if device supports PiP feature
				&& getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE))
		{
			// Only allow PiP within this value range
			if(connectionState >19)
			{
				if(connectionState <70)
				{
					// An IllegalStateException from the request is only printed, so it never
					// blocks leaving the activity.
					try
					{
						enterPictureInPictureMode(new PictureInPictureParams.Builder().build());
					}
					catch (IllegalStateException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
	}

    /**
     * Applies the selected color theme to all UI elements.
     * @param themeName The name of the theme to apply
     */
	public final void applyTheme(String themeName)
    {
        // An unrecognised theme name leaves the toolbar, header, high and low colours as they
        // were. The loop below then changes no item colours except the value text in mode 2.
        View gaugePanel;
        RelativeLayout itemLayout;
        View dividerPanel;
        AutoResizeTextView labelView;
        AutoResizeTextView valueView;
        AutoResizeTextView unitView;
        AutoResizeTextView titleView;
        View colorIndicatorView;
        // Apply theme based on selection
        if(themeName.equals("Blue"))
        {
            toolbar.setBackgroundResource(2131230913);
            touchArea.setBackgroundResource(2131230882);
            highColor = ContextCompat.getColor(getApplicationContext(), 2131099769);
            lowColor = ContextCompat.getColor(getApplicationContext(), 2131099870);
            // Update main content area
            contentLayout.setBackgroundResource(2131230889);
            dataGrid.setBackgroundColor(backgroundColor);
        }
        else if(themeName.equals("Orange"))
        {
            toolbar.setBackgroundResource(2131230917);
            touchArea.setBackgroundResource(2131230886);
            highColor = ContextCompat.getColor(getApplicationContext(), 2131099748);
            lowColor = ContextCompat.getColor(getApplicationContext(), 2131099870);
            // Update main content area
            contentLayout.setBackgroundResource(2131230889);
            dataGrid.setBackgroundColor(backgroundColor);
        }
        else if(themeName.equals("Green"))
        {
            toolbar.setBackgroundResource(2131230916);
            touchArea.setBackgroundResource(2131230885);
            highColor = ContextCompat.getColor(getApplicationContext(), 2131099769);
            lowColor = ContextCompat.getColor(getApplicationContext(), 2131099870);
            // Update main content area
            contentLayout.setBackgroundResource(2131230889);
            dataGrid.setBackgroundColor(backgroundColor);
        }
        else if(themeName.equals("Dark"))
        {
            toolbar.setBackgroundResource(2131230915);
            touchArea.setBackgroundResource(2131230884);
            // Dark and Black/White use one colour for both high and low, while Blue and Green
            // share the same high colour.
            highColor = ContextCompat.getColor(getApplicationContext(), 2131099820);
            lowColor = ContextCompat.getColor(getApplicationContext(), 2131099820);
            // Update main content area
            contentLayout.setBackgroundResource(2131230889);
            dataGrid.setBackgroundColor(backgroundColor);
        }
        else if(themeName.equals("Black/White"))
        {
            toolbar.setBackgroundResource(2131230914);
            touchArea.setBackgroundResource(2131230883);
            highColor = ContextCompat.getColor(getApplicationContext(), 2131099820);
            lowColor = ContextCompat.getColor(getApplicationContext(), 2131099820);
            // Update main content area
            contentLayout.setBackgroundResource(2131230860);
            // Black/White is the only theme with a white table background and its own content
            // background.
            dataGrid.setBackgroundColor(whiteColor);
        }

        // Update UI components for each display item
        for(int i=0; i<12; i++)
        {
            // Get references to UI components
            gaugePanel=getValuePanelView(String.valueOf(i));
            // Items are looked up by the names "0" to "11". getValuePanelView must return a view for
            // each, and each view must contain all seven child views or this throws.
            itemLayout=gaugePanel.findViewById(2131296416);
            dividerPanel=gaugePanel.findViewById(
                    R.id.divider);
            labelView=gaugePanel.findViewById(R.id.caption);
            valueView=gaugePanel.findViewById(R.id.value);
            unitView=gaugePanel.findViewById(R.id.units);
            titleView=gaugePanel.findViewById(2131296420);
            colorIndicatorView=gaugePanel.findViewById(R.id.bottomBar);
            // Apply theme-specific colors and styles
            if(themeName.equals("Blue"))
            {
                itemLayout.setBackgroundResource(2131230870);
                dividerPanel.setBackgroundResource(2131230859);
                labelView.setBackgroundColor(blueColor);
                valueView.setBackgroundColor(blueColor);
                colorIndicatorView.setBackgroundColor(blueColor);
                unitView.setTextColor(backgroundColor);
                titleView.setTextColor(
                        normalColor);
            }
            else if(themeName.equals("Orange"))
            {
                itemLayout.setBackgroundResource(2131230874);
                dividerPanel.setBackgroundResource(2131230863);
                labelView.setBackgroundColor(orangeColor);
                valueView.setBackgroundColor(orangeColor);
                colorIndicatorView.setBackgroundColor(orangeColor);
                unitView.setTextColor(backgroundColor);
                titleView.setTextColor(
                        normalColor);
            }
            else if(themeName.equals("Green"))
            {
                itemLayout.setBackgroundResource(2131230873);
                dividerPanel.setBackgroundResource(2131230862);
                labelView.setBackgroundColor(greenColor);
                valueView.setBackgroundColor(greenColor);
                colorIndicatorView.setBackgroundColor(greenColor);
                unitView.setTextColor(backgroundColor);
                titleView.setTextColor(
                        normalColor);
            }
            else if(themeName.equals("Dark"))
            {
                itemLayout.setBackgroundResource(2131230872);
                dividerPanel.setBackgroundResource(2131230861);
                labelView.setBackgroundColor(darkColor);
                valueView.setBackgroundColor(darkColor);
                colorIndicatorView.setBackgroundColor(darkColor);
                unitView.setTextColor(backgroundColor);
                titleView.setTextColor(
                        normalColor);
            }
            else if(themeName.equals("Black/White"))
            {
                itemLayout.setBackgroundResource(2131230871);
                dividerPanel.setBackgroundResource(2131230860);
                labelView.setBackgroundColor(backgroundColor);
                valueView.setBackgroundColor(backgroundColor);
                colorIndicatorView.setBackgroundColor(backgroundColor);
                unitView.setTextColor(offColor);
                titleView.setTextColor(offColor);
            }
            // In mode 2 the value text takes the theme's high color
	        if(additionalData == 2)
	        {
                valueView.setTextColor(highColor);
            }
        }
    }


    public final void updateFilterIndicators(String newMode, String previousMode, boolean forceUpdate) {
        // Filter and oil indicators are hidden when the update is forced
        if (forceUpdate) {
            filterStatusIcon.setVisibility(android.view.View.INVISIBLE);
            oilIcon.setVisibility(android.view.View.INVISIBLE);
        } else {
            // The first matching branch wins, so this order decides which icon shows when the
            // value is above several thresholds. Each test is strict, so a value equal to a
            // threshold falls through to the next one. compareTo ignores scale, so 24.0 and 24
            // compare equal.
            if (dpfTemperature.compareTo(dpfTempLevel4) > 0) {
                filterStatusIcon.setImageDrawable(getResources().getDrawable(R.drawable.chftfr_over_warning_ic));
                filterStatusIcon.setVisibility(android.view.View.VISIBLE);
            } else if (dpfTemperature.compareTo(dpfTempLevel3) > 0) {
                filterStatusIcon.setImageDrawable(getResources().getDrawable(R.drawable.chftfr_over_critical_ic));
                filterStatusIcon.setVisibility(android.view.View.VISIBLE);
            } else if (dpfTemperature.compareTo(dpfTempLevel2) > 0) {
                filterStatusIcon.setImageDrawable(getResources().getDrawable(R.drawable.chftfr_over_ic));
                filterStatusIcon.setVisibility(android.view.View.VISIBLE);
            } else if (dpfTemperature.compareTo(dpfTempLevel1) > 0) {
                filterStatusIcon.setImageDrawable(getResources().getDrawable(R.drawable.chftfr_ic));
                filterStatusIcon.setVisibility(android.view.View.VISIBLE);
            } else {
                // At or below every threshold, the plain icon is shown only while the mode starts
                // with "Burning"; otherwise it is set but hidden.
                if (newMode.startsWith("Burning")) {
                    filterStatusIcon.setImageDrawable(getResources().getDrawable(R.drawable.chftfr_ic));
                    filterStatusIcon.setVisibility(android.view.View.VISIBLE);
                } else {
                    filterStatusIcon.setImageDrawable(getResources().getDrawable(R.drawable.chftfr_ic));
                    filterStatusIcon.setVisibility(android.view.View.INVISIBLE);
                }
            }

            // Same cascade for the oil icon, driven by exhaustTemperature and the exhaustTempLevel thresholds.
            if (exhaustTemperature.compareTo(exhaustTempLevel4) > 0) {
                oilIcon.setImageDrawable(getResources().getDrawable(R.drawable.engoil_over_warning_ic));
                oilIcon.setVisibility(android.view.View.VISIBLE);
            } else if (exhaustTemperature.compareTo(exhaustTempLevel3) > 0) {
                oilIcon.setImageDrawable(getResources().getDrawable(R.drawable.engoil_over_critical_ic));
                oilIcon.setVisibility(android.view.View.VISIBLE);
            } else if (exhaustTemperature.compareTo(exhaustTempLevel2) > 0) {
                oilIcon.setImageDrawable(getResources().getDrawable(R.drawable.engoil_over_ic));
                oilIcon.setVisibility(android.view.View.VISIBLE);
            } else if (exhaustTemperature.compareTo(exhaustTempLevel1) > 0) {
                oilIcon.setImageDrawable(getResources().getDrawable(R.drawable.engoil_ic));
                oilIcon.setVisibility(android.view.View.VISIBLE);
            } else {
                if (newMode.startsWith("Burning")) {
                    oilIcon.setImageDrawable(getResources().getDrawable(R.drawable.engoil_ic));
                    oilIcon.setVisibility(android.view.View.VISIBLE);
                } else {
                    oilIcon.setImageDrawable(getResources().getDrawable(R.drawable.engoil_ic));
                    oilIcon.setVisibility(android.view.View.INVISIBLE);
                }
            }
        }

        // Gate: skip remaining UI update if mode is unchanged
        if (!newMode.equals(previousMode) || forceUpdate) {
            // A mode not listed here leaves stateIcon, the overlay colour and filterIconMode
            // unchanged. A null mode throws before this point, because startsWith and equals are
            // called on it.
            switch (newMode) {
                case "Normal0":
                    stateIcon.setImageResource(R.drawable.state_0_ic);
                    pipOverlay.setBackgroundColor(colorActive);
                    // filterIconMode keeps the last mode applied here. appendStatusLists reads it
                    // to pick the filter icon variant.
                    filterIconMode = "Normal0";
                    break;
                case "Normal1":
                    stateIcon.setImageResource(R.drawable.state_1_ic);
                    pipOverlay.setBackgroundColor(colorActive);
                    filterIconMode = "Normal1";
                    break;
                case "Normal2":
                    stateIcon.setImageResource(R.drawable.state_2_ic);
                    pipOverlay.setBackgroundColor(colorActive);
                    filterIconMode = "Normal2";
                    break;
                case "Normal3":
                    stateIcon.setImageResource(R.drawable.state_3_ic);
                    pipOverlay.setBackgroundColor(colorActive);
                    filterIconMode = "Normal3";
                    break;
                case "Normal4":
                    stateIcon.setImageResource(R.drawable.state_4_ic);
                    pipOverlay.setBackgroundColor(colorActive);
                    filterIconMode = "Normal4";
                    break;
                case "NormalUnknown":
                    stateIcon.setImageResource(R.drawable.state_0_ic);
                    pipOverlay.setBackgroundColor(colorActive);
                    filterIconMode = "NormalUnknown";
                    break;
                case "Burning0":
                    stateIcon.setImageResource(R.drawable.state_burn_0_ic);
                    pipOverlay.setBackgroundColor(secondaryTextColor);
                    filterIconMode = "Burning0";
                    break;
                case "Burning1":
                    stateIcon.setImageResource(R.drawable.state_burn_1_ic);
                    pipOverlay.setBackgroundColor(secondaryTextColor);
                    filterIconMode = "Burning1";
                    break;
                case "Burning2":
                    stateIcon.setImageResource(R.drawable.state_burn_2_ic);
                    pipOverlay.setBackgroundColor(secondaryTextColor);
                    filterIconMode = "Burning2";
                    break;
                case "Burning3":
                    stateIcon.setImageResource(R.drawable.state_burn_3_ic);
                    pipOverlay.setBackgroundColor(secondaryTextColor);
                    filterIconMode = "Burning3";
                    break;
                case "Burning4":
                    stateIcon.setImageResource(R.drawable.state_burn_4_ic);
                    pipOverlay.setBackgroundColor(secondaryTextColor);
                    filterIconMode = "Burning4";
                    break;
                case "BurningUnknown":
                    stateIcon.setImageResource(R.drawable.state_burn_0_ic);
                    pipOverlay.setBackgroundColor(secondaryTextColor);
                    filterIconMode = "BurningUnknown";
                    break;
            }
            // Callers pass burnState as nextMode, so it holds the mode last applied.
            burnState = newMode;


        }
    }

    /**
     * wifiMode is static, so the state is shared by every instance of this class.
     */
    public final void setIndicatorState(boolean isWifi) {
        if (isWifi) {
            wifiMode = true;
            indicatorView.setBackgroundResource(R.drawable.red_circle);
        } else {
            wifiMode = false;
            indicatorView.setBackgroundResource(R.drawable.led_off_ic);
        }
    }

    public final void startDemoMode() {
        demoMode = true;
        demoText.setVisibility(View.VISIBLE);
        engineSelection = 14;
        applyLabels();
        resetViews();
        // Fixed sample values
        sootLimit = new BigDecimal("24");
        sootLimitText = "24";
        sootLimitMax = new BigDecimal("40");
        sootLimitMaxText = "40";
        // Built from an int, so this has scale 0, the same as new BigDecimal("40").
        oilAshLimit = new BigDecimal(40);
        softwareLabel.setText("SW: 04L906026AG/9970");
        hardwareLabel.setText("HW: 04L907309L");
        engineTypeLabel.setText("EngineType: R4 2.0L TDI");
        engineYearLabel.setText("DETA/2017");
        adapterInitOk = true;
        limitsRead = true;
        ecuAnswered = true;
        startSession();
        startLogging();
        // A zero delay still queues refreshTask on the handler's looper, so it runs after this
        // method returns.
        uiHandler.postDelayed(refreshTask, 0);
    }

    public final void startObdService(BluetoothDevice device) {
        // A null device, as passed on the Wi-Fi path, sends an empty address.
        String address = (device == null) ? "" : device.getAddress();
        Intent serviceIntent = new Intent(this, ObdMonitorService.class);
        serviceIntent.setAction("ACTION_START_FOREGROUND_SERVICE");
        // The Messenger lets the service send messages back to messengerHandler.
        serviceIntent.putExtra("serviceMessenger", new Messenger(messengerHandler));
        serviceIntent.putExtra("deviceAddress", address);
        // Android 8.0 (API 26) and later take a separate start path; older versions use plain
        // startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(serviceIntent);
        } else {
            startService(serviceIntent);
        }
        // The service is both started and bound. BIND_AUTO_CREATE creates it for the binding if it
        // is not yet running.
        bindService(new Intent(this, ObdMonitorService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        serviceStarted = true;
    }

    /**
     * Appends one entry to each of four ';'-joined lists per call, so the n-th entries of
     * statusTexts, statusIcons, statusBadges and statusBadgeColors belong together. All four must be non-null
     * before the first call.
     */
    public final void appendStatusLists(String valueText, String iconName, String badgeColor) {
        if (statusTexts.isEmpty()) {
            statusTexts = valueText;
        } else {
            statusTexts += ";" + valueText;
        }
        // The red variant is chosen while regenRequestIcon is visible.
        if (iconName.equals("car_time_managed")) {
            if (regenRequestIcon.getVisibility() == android.view.View.VISIBLE) {
                iconName = "car_time_red";
            } else {
                iconName = "car_time";
            }
        }
        // Notes other than the filter and ash ones get the label "0".
        String badge = "0";
        if (iconName.equals("car_filter_managed")) {
            // toBigInteger truncates toward zero: 12.9 becomes "12" and -0.5 becomes "0".
            badge = String.valueOf(sootLoadPercent.toBigInteger());

            // filterIconMode must be non-null, since a switch on a null String throws. An unlisted
            // key leaves note2 as "car_filter_managed".
            switch (filterIconMode) {
                case "Normal4":
                    iconName = "car_filter_managed_fill";
                    break;
                case "Normal3":
                    iconName = "car_filter_managed_fill_3";
                    break;
                case "Normal2":
                    iconName = "car_filter_managed_fill_2";
                    break;
                case "Normal1":
                    iconName = "car_filter_managed_fill_1";
                    break;
                case "Normal0":
                    iconName = "car_filter_managed";
                    break;
                case "Burning4":
                    iconName = "car_filter_managed_fill_red";
                    break;
                case "Burning3":
                    iconName = "car_filter_managed_fill_3_red";
                    break;
                case "Burning2":
                    iconName = "car_filter_managed_fill_2_red";
                    break;
                case "Burning1":
                    iconName = "car_filter_managed_fill_1_red";
                    break;
                case "Burning0":
                    iconName = "car_filter_managed_red";
                    break;
                case "NormalUnknown":
                case "BurningUnknown":
                    iconName = "car_filter_fill";
                    break;
            }
        }
        // This remap never produces "car_filter_oil_ash", so running it after the filter branch
        // does not change the result.
        if (iconName.equals("car_filter_oil_ash")) {
            badge = oilAshPercentText;
        }
        if (statusBadgeColors.isEmpty()) {
            statusBadgeColors = badgeColor;
        } else {
            statusBadgeColors += ";" + badgeColor;
        }
        if (statusIcons.isEmpty()) {
            statusIcons = iconName;
        } else {
            statusIcons += ";" + iconName;
        }
        if (statusBadges.isEmpty()) {
            statusBadges = badge;
        } else {
            statusBadges += ";" + badge;
        }
    }

    public final void showConnectDialog() {
        // On Wi-Fi no pairing dialog is shown and the service starts without a Bluetooth device.
        if (isWifiConnected()) {
            startObdService(null);
            return;
        }
        enterStateWarning();
        dialogBuilder.params.title = getResources().getString(R.string.Device_Not_Paired);
        dialogBuilder.params.message = getResources().getString(R.string.Plug_another_adapter);
        // The message and title are set on the builder before create() builds the dialog.
        dialogBuilder.setNegativeButton(getResources().getString(R.string.Connect), new DialogButtonListener(this, 5));
        Dialog dialog = dialogBuilder.create();
        // The dialog is not shown for a finishing activity or while activityDestroyed is true.
        // activityDestroyed is a Boolean, so a null value throws when it is unboxed here.
        if (!this.isFinishing() && !activityDestroyed) {
            dialog.show();
        }
    }

    /**
     * Picks the labels, units, limits, ident and check scripts and the capacities for the
     * resolved code, then copies single entries into fields. It writes to engineCodeView and, for some
     * codes, to engineYearLabel and hardwareLabel. Android views may only be changed on the main thread,
     * so this method must run there, with those views already set.
     */
    public final void applyLabels() {
        // 99 means "use the stored engine code"
        if (engineSelection == 99) {
            activeEngineCode = engineCode;
        } else {
            activeEngineCode = engineSelection;
        }
        // Only codes 0 to 22 and 94 to 98 have a branch. Any other value matches nothing, so every
        // label, unit, symbol and capacity field keeps what an earlier call set. On a first call
        // those arrays are still null, and the index reads after the chain throw
        // NullPointerException.
        if (activeEngineCode == 0) {
            // In every branch, this flag chooses between the plain and the Alt array for both
            // labels and units.
            if (doubleValues) {
                fallbackNames = LabelArrays.labels0;
            } else {
                fallbackNames = LabelArrays.labels0Alt;
            }
            if (doubleValues) {
                unitLabels = LabelArrays.units0;
            } else {
                unitLabels = LabelArrays.units0Alt;
            }
            limitsScript = LabelArrays.symbols0;
            identScript = LabelArrays.identScriptDefault;
            checkScript = LabelArrays.checkScriptDefault;
            // Branches using symbols0 read indices 0, 1 and 2, so symbols0 needs at least three
            // entries. Only these branches set sootLimitCommand; codes using other symbol arrays keep
            // the sootLimitCommand from an earlier call.
            sootLimitCommand = limitsScript[0];
            sootLimitMaxCommand = limitsScript[1];
            ashLimitCommand = limitsScript[2];
            if (doubleValues) {
                // Indices 6 and 7 are read, so every labels array indexed here needs at least
                // eight entries. doubleValues already chose which array fallbackNames points to,
                // so both arms read from that array.
                sootMassCommand = fallbackNames[0];
                regenCommand = fallbackNames[1];
                distanceCommand = fallbackNames[2];
                dpfTempCommand = fallbackNames[6];
                exhaustTempCommand = fallbackNames[7];
            } else {
                sootMassCommand = fallbackNames[0];
                regenCommand = fallbackNames[1];
                distanceCommand = fallbackNames[2];
                dpfTempCommand = fallbackNames[6];
                exhaustTempCommand = fallbackNames[7];
            }
            deviceModelCode = 11;
        } else if (activeEngineCode == 1) {
            if (doubleValues) {
                fallbackNames = LabelArrays.labels1;
            } else {
                fallbackNames = LabelArrays.labels1Alt;
            }
            if (doubleValues) {
                unitLabels = LabelArrays.units1;
            } else {
                unitLabels = LabelArrays.units1Alt;
            }
            limitsScript = LabelArrays.symbols1;
            identScript = LabelArrays.identScriptDefault;
            checkScript = LabelArrays.checkScriptDefault;
            // Capacity is kept twice, as a BigDecimal and as a String, and both must carry the
            // same digits, e.g. "24" and new BigDecimal("24"). Branches using symbols0 never
            // assign either, so those codes keep the capacity from an earlier call.
            sootLimit = new BigDecimal("24");
            sootLimitText = "24";
            // symbols1, and likewise symbols5, symbols6, symbols14 and symbols18, is read only at
            // indices 0 and 1. sootLimitMaxCommand and ashLimitCommand therefore come from one slot lower
            // than with symbols0.
            sootLimitMaxCommand = limitsScript[0];
            ashLimitCommand = limitsScript[1];
            if (doubleValues) {
                sootMassCommand = fallbackNames[0];
                regenCommand = fallbackNames[1];
                distanceCommand = fallbackNames[2];
                dpfTempCommand = fallbackNames[6];
                exhaustTempCommand = fallbackNames[7];
            } else {
                sootMassCommand = fallbackNames[0];
                regenCommand = fallbackNames[1];
                distanceCommand = fallbackNames[2];
                dpfTempCommand = fallbackNames[6];
                exhaustTempCommand = fallbackNames[7];
            }
            deviceModelCode = 11;
        } else if (activeEngineCode == 2) {
            if (doubleValues) {
                fallbackNames = LabelArrays.labels2;
            } else {
                fallbackNames = LabelArrays.labels2Alt;
            }
            if (doubleValues) {
                unitLabels = LabelArrays.units2;
            } else {
                unitLabels = LabelArrays.units2Alt;
            }
            limitsScript = LabelArrays.symbols0;
            identScript = LabelArrays.identScriptDefault;
            checkScript = LabelArrays.checkScriptDefault;
            sootLimitCommand = limitsScript[0];
            sootLimitMaxCommand = limitsScript[1];
            ashLimitCommand = limitsScript[2];
            if (doubleValues) {
                sootMassCommand = fallbackNames[0];
                regenCommand = fallbackNames[1];
                distanceCommand = fallbackNames[2];
                dpfTempCommand = fallbackNames[6];
                exhaustTempCommand = fallbackNames[7];
            } else {
                sootMassCommand = fallbackNames[0];
                regenCommand = fallbackNames[1];
                distanceCommand = fallbackNames[2];
                dpfTempCommand = fallbackNames[6];
                exhaustTempCommand = fallbackNames[7];
            }
            deviceModelCode = 11;
        } else if (activeEngineCode == 3) {
            if (doubleValues) {
                fallbackNames = LabelArrays.labels3;
            } else {
                fallbackNames = LabelArrays.labels3Alt;
            }
            if (doubleValues) {
                unitLabels = LabelArrays.units3;
            } else {
                unitLabels = LabelArrays.units3Alt;
            }
            limitsScript = LabelArrays.symbols0;
            identScript = LabelArrays.identScriptDefault;
            checkScript = LabelArrays.checkScriptDefault;
            sootLimitCommand = limitsScript[0];
            sootLimitMaxCommand = limitsScript[1];
            ashLimitCommand = limitsScript[2];
            if (doubleValues) {
                sootMassCommand = fallbackNames[0];
                regenCommand = fallbackNames[1];
                distanceCommand = fallbackNames[2];
                dpfTempCommand = fallbackNames[6];
                exhaustTempCommand = fallbackNames[7];
            } else {
                sootMassCommand = fallbackNames[0];
                regenCommand = fallbackNames[1];
                distanceCommand = fallbackNames[2];
                dpfTempCommand = fallbackNames[6];
                exhaustTempCommand = fallbackNames[7];
            }
            deviceModelCode = 11;
        } else if (activeEngineCode == 4) {
            if (doubleValues) {
                fallbackNames = LabelArrays.labels4;
            } else {
                fallbackNames = LabelArrays.labels4Alt;
            }
            if (doubleValues) {
                unitLabels = LabelArrays.units4;
            } else {
                unitLabels = LabelArrays.units4Alt;
            }
            limitsScript = LabelArrays.symbols0;
            identScript = LabelArrays.identScriptDefault;
            checkScript = LabelArrays.checkScriptDefault;
            sootLimitCommand = limitsScript[0];
            sootLimitMaxCommand = limitsScript[1];
            ashLimitCommand = limitsScript[2];
            if (doubleValues) {
                sootMassCommand = fallbackNames[0];
                regenCommand = fallbackNames[1];
                distanceCommand = fallbackNames[2];
                dpfTempCommand = fallbackNames[6];
                exhaustTempCommand = fallbackNames[7];
            } else {
                sootMassCommand = fallbackNames[0];
                regenCommand = fallbackNames[1];
                distanceCommand = fallbackNames[2];
                dpfTempCommand = fallbackNames[6];
                exhaustTempCommand = fallbackNames[7];
            }
            deviceModelCode = 11;
        } else if (activeEngineCode == 5) {
            if (doubleValues) {
                fallbackNames = LabelArrays.labels5;
            } else {
                fallbackNames = LabelArrays.labels5Alt;
            }
            if (doubleValues) {
                unitLabels = LabelArrays.units5;
            } else {
                unitLabels = LabelArrays.units5Alt;
            }
            limitsScript = LabelArrays.symbols5;
            identScript = LabelArrays.identScriptDefault;
            checkScript = LabelArrays.checkScriptDefault;
            sootLimit = new BigDecimal("24");
            sootLimitText = "24";
            sootLimitMaxCommand = limitsScript[0];
            ashLimitCommand = limitsScript[1];
            if (doubleValues) {
                sootMassCommand = fallbackNames[0];
                regenCommand = fallbackNames[1];
                distanceCommand = fallbackNames[2];
                dpfTempCommand = fallbackNames[6];
                exhaustTempCommand = fallbackNames[7];
            } else {
                sootMassCommand = fallbackNames[0];
                regenCommand = fallbackNames[1];
                distanceCommand = fallbackNames[2];
                dpfTempCommand = fallbackNames[6];
                exhaustTempCommand = fallbackNames[7];
            }
            deviceModelCode = 11;
        } else if (activeEngineCode == 6) {
            if (doubleValues) {
                fallbackNames = LabelArrays.labels6;
            } else {
                fallbackNames = LabelArrays.labels6Alt;
            }
            if (doubleValues) {
                unitLabels = LabelArrays.units6;
            } else {
                unitLabels = LabelArrays.units6Alt;
            }
            limitsScript = LabelArrays.symbols6;
            identScript = LabelArrays.identScriptDefault;
            checkScript = LabelArrays.checkScriptDefault;
            sootLimit = new BigDecimal("24");
            sootLimitText = "24";
            sootLimitMaxCommand = limitsScript[0];
            ashLimitCommand = limitsScript[1];
            if (doubleValues) {
                sootMassCommand = fallbackNames[0];
                regenCommand = fallbackNames[1];
                distanceCommand = fallbackNames[2];
                dpfTempCommand = fallbackNames[6];
                exhaustTempCommand = fallbackNames[7];
            } else {
                sootMassCommand = fallbackNames[0];
                regenCommand = fallbackNames[1];
                distanceCommand = fallbackNames[2];
                dpfTempCommand = fallbackNames[6];
                exhaustTempCommand = fallbackNames[7];
            }
            deviceModelCode = 11;
        } else if (activeEngineCode == 7) {
            if (doubleValues) {
                fallbackNames = LabelArrays.labels7;
            } else {
                fallbackNames = LabelArrays.labels7Alt;
            }
            if (doubleValues) {
                unitLabels = LabelArrays.units7;
            } else {
                unitLabels = LabelArrays.units7Alt;
            }
            limitsScript = LabelArrays.symbols0;
            identScript = LabelArrays.identScriptDefault;
            checkScript = LabelArrays.checkScriptDefault;
            sootLimitCommand = limitsScript[0];
            sootLimitMaxCommand = limitsScript[1];
            ashLimitCommand = limitsScript[2];
            if (doubleValues) {
                sootMassCommand = fallbackNames[0];
                regenCommand = fallbackNames[1];
                distanceCommand = fallbackNames[2];
                dpfTempCommand = fallbackNames[6];
                exhaustTempCommand = fallbackNames[7];
            } else {
                sootMassCommand = fallbackNames[0];
                regenCommand = fallbackNames[1];
                distanceCommand = fallbackNames[2];
                dpfTempCommand = fallbackNames[6];
                exhaustTempCommand = fallbackNames[7];
            }
            deviceModelCode = 11;
        } else if (activeEngineCode == 8) {
            if (doubleValues) {
                fallbackNames = LabelArrays.labels8;
            } else {
                fallbackNames = LabelArrays.labels8Alt;
            }
            if (doubleValues) {
                unitLabels = LabelArrays.units8;
            } else {
                unitLabels = LabelArrays.units8Alt;
            }
            limitsScript = LabelArrays.symbols6;
            identScript = LabelArrays.identScriptDefault;
            checkScript = LabelArrays.checkScriptDefault;
            sootLimit = new BigDecimal("24");
            sootLimitText = "24";
            sootLimitMaxCommand = limitsScript[0];
            ashLimitCommand = limitsScript[1];
            if (doubleValues) {
                sootMassCommand = fallbackNames[0];
                regenCommand = fallbackNames[1];
                distanceCommand = fallbackNames[2];
                dpfTempCommand = fallbackNames[6];
                exhaustTempCommand = fallbackNames[7];
            } else {
                sootMassCommand = fallbackNames[0];
                regenCommand = fallbackNames[1];
                distanceCommand = fallbackNames[2];
                dpfTempCommand = fallbackNames[6];
                exhaustTempCommand = fallbackNames[7];
            }
            deviceModelCode = 11;
        } else if (activeEngineCode == 9) {
            if (doubleValues) {
                fallbackNames = LabelArrays.labels9;
            } else {
                fallbackNames = LabelArrays.labels9Alt;
            }
            if (doubleValues) {
                unitLabels = LabelArrays.units9;
            } else {
                unitLabels = LabelArrays.units9Alt;
            }
            limitsScript = LabelArrays.symbols0;
            identScript = LabelArrays.identScriptDefault;
            checkScript = LabelArrays.checkScriptDefault;
            sootLimitCommand = limitsScript[0];
            sootLimitMaxCommand = limitsScript[1];
            ashLimitCommand = limitsScript[2];
            if (doubleValues) {
                sootMassCommand = fallbackNames[0];
                regenCommand = fallbackNames[1];
                distanceCommand = fallbackNames[2];
                dpfTempCommand = fallbackNames[6];
                exhaustTempCommand = fallbackNames[7];
            } else {
                sootMassCommand = fallbackNames[0];
                regenCommand = fallbackNames[1];
                distanceCommand = fallbackNames[2];
                dpfTempCommand = fallbackNames[6];
                exhaustTempCommand = fallbackNames[7];
            }
            deviceModelCode = 11;
        } else if (activeEngineCode == 10) {
            if (doubleValues) {
                fallbackNames = LabelArrays.labels10;
            } else {
                fallbackNames = LabelArrays.labels10Alt;
            }
            if (doubleValues) {
                unitLabels = LabelArrays.units10;
            } else {
                unitLabels = LabelArrays.units10Alt;
            }
            limitsScript = LabelArrays.symbols10;
            identScript = LabelArrays.identScriptDefault;
            checkScript = LabelArrays.checkScriptDefault;
            sootLimit = new BigDecimal("24");
            sootLimitText = "24";
            // Only the codes using symbols10 (10, 16, 94, 95, 96 and 98) set the alternate
            // capacity, always to 40. These codes also leave sootLimitMaxCommand and ashLimitCommand
            // unassigned, so both keep earlier values.
            sootLimitMax = new BigDecimal("40");
            sootLimitMaxText = "40";
            if (doubleValues) {
                sootMassCommand = fallbackNames[0];
                regenCommand = fallbackNames[1];
                distanceCommand = fallbackNames[2];
                dpfTempCommand = fallbackNames[6];
                exhaustTempCommand = fallbackNames[7];
            } else {
                sootMassCommand = fallbackNames[0];
                regenCommand = fallbackNames[1];
                distanceCommand = fallbackNames[2];
                dpfTempCommand = fallbackNames[6];
                exhaustTempCommand = fallbackNames[7];
            }
            deviceModelCode = 11;
        } else if (activeEngineCode == 11) {
            if (doubleValues) {
                fallbackNames = LabelArrays.labels11;
            } else {
                fallbackNames = LabelArrays.labels11Alt;
            }
            if (doubleValues) {
                unitLabels = LabelArrays.units11;
            } else {
                unitLabels = LabelArrays.units11Alt;
            }
            limitsScript = LabelArrays.symbols0;
            identScript = LabelArrays.identScriptDefault;
            checkScript = LabelArrays.checkScriptDefault;
            sootLimitCommand = limitsScript[0];
            sootLimitMaxCommand = limitsScript[1];
            ashLimitCommand = limitsScript[2];
            if (doubleValues) {
                sootMassCommand = fallbackNames[0];
                regenCommand = fallbackNames[1];
                distanceCommand = fallbackNames[2];
                dpfTempCommand = fallbackNames[6];
                exhaustTempCommand = fallbackNames[7];
            } else {
                sootMassCommand = fallbackNames[0];
                regenCommand = fallbackNames[1];
                distanceCommand = fallbackNames[2];
                dpfTempCommand = fallbackNames[6];
                exhaustTempCommand = fallbackNames[7];
            }
            deviceModelCode = 11;
        } else if (activeEngineCode == 12) {
            if (doubleValues) {
                fallbackNames = LabelArrays.labels12;
            } else {
                fallbackNames = LabelArrays.labels12Alt;
            }
            if (doubleValues) {
                unitLabels = LabelArrays.units12;
            } else {
                unitLabels = LabelArrays.units12Alt;
            }
            limitsScript = LabelArrays.symbols0;
            identScript = LabelArrays.identScriptDefault;
            checkScript = LabelArrays.checkScriptDefault;
            sootLimitCommand = limitsScript[0];
            sootLimitMaxCommand = limitsScript[1];
            ashLimitCommand = limitsScript[2];
            if (doubleValues) {
                sootMassCommand = fallbackNames[0];
                regenCommand = fallbackNames[1];
                distanceCommand = fallbackNames[2];
                dpfTempCommand = fallbackNames[6];
                exhaustTempCommand = fallbackNames[7];
            } else {
                sootMassCommand = fallbackNames[0];
                regenCommand = fallbackNames[1];
                distanceCommand = fallbackNames[2];
                dpfTempCommand = fallbackNames[6];
                exhaustTempCommand = fallbackNames[7];
            }
            deviceModelCode = 11;
        } else if (activeEngineCode == 13) {
            if (doubleValues) {
                fallbackNames = LabelArrays.labels13;
            } else {
                fallbackNames = LabelArrays.labels13Alt;
            }
            if (doubleValues) {
                unitLabels = LabelArrays.units13;
            } else {
                unitLabels = LabelArrays.units13Alt;
            }
            limitsScript = LabelArrays.symbols5;
            identScript = LabelArrays.identScriptDefault;
            checkScript = LabelArrays.checkScriptDefault;
            sootLimit = new BigDecimal("24");
            sootLimitText = "24";
            sootLimitMaxCommand = limitsScript[0];
            ashLimitCommand = limitsScript[1];
            if (doubleValues) {
                sootMassCommand = fallbackNames[0];
                regenCommand = fallbackNames[1];
                distanceCommand = fallbackNames[2];
                dpfTempCommand = fallbackNames[6];
                exhaustTempCommand = fallbackNames[7];
            } else {
                sootMassCommand = fallbackNames[0];
                regenCommand = fallbackNames[1];
                distanceCommand = fallbackNames[2];
                dpfTempCommand = fallbackNames[6];
                exhaustTempCommand = fallbackNames[7];
            }
            deviceModelCode = 11;
        } else if (activeEngineCode == 14) {
            if (doubleValues) {
                fallbackNames = LabelArrays.labels14;
            } else {
                fallbackNames = LabelArrays.labels14Alt;
            }
            if (doubleValues) {
                unitLabels = LabelArrays.units14;
            } else {
                unitLabels = LabelArrays.units14Alt;
            }
            limitsScript = LabelArrays.symbols14;
            identScript = LabelArrays.identScriptDefault;
            checkScript = LabelArrays.checkScriptDefault;
            sootLimit = new BigDecimal("24");
            sootLimitText = "24";
            sootLimitMaxCommand = limitsScript[0];
            ashLimitCommand = limitsScript[1];
            if (doubleValues) {
                sootMassCommand = fallbackNames[0];
                regenCommand = fallbackNames[1];
                distanceCommand = fallbackNames[2];
                dpfTempCommand = fallbackNames[6];
                exhaustTempCommand = fallbackNames[7];
            } else {
                sootMassCommand = fallbackNames[0];
                regenCommand = fallbackNames[1];
                distanceCommand = fallbackNames[2];
                dpfTempCommand = fallbackNames[6];
                exhaustTempCommand = fallbackNames[7];
            }
            deviceModelCode = 11;
        } else if (activeEngineCode == 15) {
            if (doubleValues) {
                fallbackNames = LabelArrays.labels15;
            } else {
                fallbackNames = LabelArrays.labels15Alt;
            }
            if (doubleValues) {
                unitLabels = LabelArrays.units15;
            } else {
                unitLabels = LabelArrays.units15Alt;
            }
            limitsScript = LabelArrays.symbols5;
            identScript = LabelArrays.identScriptDefault;
            checkScript = LabelArrays.checkScriptDefault;
            sootLimit = new BigDecimal("30");
            sootLimitText = "30";
            sootLimitMaxCommand = limitsScript[0];
            ashLimitCommand = limitsScript[1];
            if (doubleValues) {
                sootMassCommand = fallbackNames[0];
                regenCommand = fallbackNames[1];
                distanceCommand = fallbackNames[2];
                dpfTempCommand = fallbackNames[6];
                exhaustTempCommand = fallbackNames[7];
            } else {
                sootMassCommand = fallbackNames[0];
                regenCommand = fallbackNames[1];
                distanceCommand = fallbackNames[2];
                dpfTempCommand = fallbackNames[6];
                exhaustTempCommand = fallbackNames[7];
            }
            deviceModelCode = 11;
        } else if (activeEngineCode == 16) {
            if (doubleValues) {
                fallbackNames = LabelArrays.labels16;
            } else {
                fallbackNames = LabelArrays.labels16Alt;
            }
            if (doubleValues) {
                unitLabels = LabelArrays.units16;
            } else {
                unitLabels = LabelArrays.units16Alt;
            }
            limitsScript = LabelArrays.symbols10;
            identScript = LabelArrays.identScriptDefault;
            checkScript = LabelArrays.checkScriptDefault;
            sootLimit = new BigDecimal("24");
            sootLimitText = "24";
            sootLimitMax = new BigDecimal("40");
            sootLimitMaxText = "40";
            if (doubleValues) {
                sootMassCommand = fallbackNames[0];
                regenCommand = fallbackNames[1];
                distanceCommand = fallbackNames[2];
                dpfTempCommand = fallbackNames[6];
                exhaustTempCommand = fallbackNames[7];
            } else {
                sootMassCommand = fallbackNames[0];
                regenCommand = fallbackNames[1];
                distanceCommand = fallbackNames[2];
                dpfTempCommand = fallbackNames[6];
                exhaustTempCommand = fallbackNames[7];
            }
            deviceModelCode = 11;
        } else if (activeEngineCode == 17) {
            if (doubleValues) {
                fallbackNames = LabelArrays.labels17;
            } else {
                fallbackNames = LabelArrays.labels17Alt;
            }
            if (doubleValues) {
                unitLabels = LabelArrays.units17;
            } else {
                unitLabels = LabelArrays.units17Alt;
            }
            limitsScript = LabelArrays.symbols0;
            identScript = LabelArrays.identScriptDefault;
            checkScript = LabelArrays.checkScriptDefault;
            sootLimitCommand = limitsScript[0];
            sootLimitMaxCommand = limitsScript[1];
            ashLimitCommand = limitsScript[2];
            if (doubleValues) {
                sootMassCommand = fallbackNames[0];
                regenCommand = fallbackNames[1];
                distanceCommand = fallbackNames[2];
                dpfTempCommand = fallbackNames[6];
                exhaustTempCommand = fallbackNames[7];
            } else {
                sootMassCommand = fallbackNames[0];
                regenCommand = fallbackNames[1];
                distanceCommand = fallbackNames[2];
                dpfTempCommand = fallbackNames[6];
                exhaustTempCommand = fallbackNames[7];
            }
            deviceModelCode = 11;
        } else if (activeEngineCode == 18) {
            if (doubleValues) {
                fallbackNames = LabelArrays.labels18;
            } else {
                fallbackNames = LabelArrays.labels18Alt;
            }
            if (doubleValues) {
                unitLabels = LabelArrays.units18;
            } else {
                unitLabels = LabelArrays.units18Alt;
            }
            limitsScript = LabelArrays.symbols18;
            identScript = LabelArrays.identScriptDefault;
            checkScript = LabelArrays.checkScriptDefault;
            sootLimit = new BigDecimal("24");
            sootLimitText = "24";
            sootLimitMaxCommand = limitsScript[0];
            ashLimitCommand = limitsScript[1];
            if (doubleValues) {
                sootMassCommand = fallbackNames[0];
                regenCommand = fallbackNames[1];
                distanceCommand = fallbackNames[2];
                dpfTempCommand = fallbackNames[6];
                exhaustTempCommand = fallbackNames[7];
            } else {
                sootMassCommand = fallbackNames[0];
                regenCommand = fallbackNames[1];
                distanceCommand = fallbackNames[2];
                dpfTempCommand = fallbackNames[6];
                exhaustTempCommand = fallbackNames[7];
            }
            deviceModelCode = 11;
        } else if (activeEngineCode == 19) {
            // Code 19 reuses the labels13 and units13 arrays of code 13 and the same symbols5. It
            // differs only in capacity: 30 where code 13 sets 24.
            if (doubleValues) {
                fallbackNames = LabelArrays.labels13;
            } else {
                fallbackNames = LabelArrays.labels13Alt;
            }
            if (doubleValues) {
                unitLabels = LabelArrays.units13;
            } else {
                unitLabels = LabelArrays.units13Alt;
            }
            limitsScript = LabelArrays.symbols5;
            identScript = LabelArrays.identScriptDefault;
            checkScript = LabelArrays.checkScriptDefault;
            sootLimit = new BigDecimal("30");
            sootLimitText = "30";
            sootLimitMaxCommand = limitsScript[0];
            ashLimitCommand = limitsScript[1];
            if (doubleValues) {
                sootMassCommand = fallbackNames[0];
                regenCommand = fallbackNames[1];
                distanceCommand = fallbackNames[2];
                dpfTempCommand = fallbackNames[6];
                exhaustTempCommand = fallbackNames[7];
            } else {
                sootMassCommand = fallbackNames[0];
                regenCommand = fallbackNames[1];
                distanceCommand = fallbackNames[2];
                dpfTempCommand = fallbackNames[6];
                exhaustTempCommand = fallbackNames[7];
            }
            deviceModelCode = 11;
        } else if (activeEngineCode == 20) {
            if (doubleValues) {
                fallbackNames = LabelArrays.labels20;
            } else {
                fallbackNames = LabelArrays.labels20Alt;
            }
            if (doubleValues) {
                unitLabels = LabelArrays.units20;
            } else {
                unitLabels = LabelArrays.units20Alt;
            }
            limitsScript = LabelArrays.symbols5;
            identScript = LabelArrays.identScriptDefault;
            checkScript = LabelArrays.checkScriptDefault;
            sootLimit = new BigDecimal("30");
            sootLimitText = "30";
            sootLimitMaxCommand = limitsScript[0];
            ashLimitCommand = limitsScript[1];
            if (doubleValues) {
                sootMassCommand = fallbackNames[0];
                regenCommand = fallbackNames[1];
                distanceCommand = fallbackNames[2];
                dpfTempCommand = fallbackNames[6];
                exhaustTempCommand = fallbackNames[7];
            } else {
                sootMassCommand = fallbackNames[0];
                regenCommand = fallbackNames[1];
                distanceCommand = fallbackNames[2];
                dpfTempCommand = fallbackNames[6];
                exhaustTempCommand = fallbackNames[7];
            }
            deviceModelCode = 11;
        } else if (activeEngineCode == 21) {
            if (doubleValues) {
                fallbackNames = LabelArrays.labels21;
            } else {
                fallbackNames = LabelArrays.labels21Alt;
            }
            if (doubleValues) {
                unitLabels = LabelArrays.units21;
            } else {
                unitLabels = LabelArrays.units21Alt;
            }
            limitsScript = LabelArrays.symbols5;
            identScript = LabelArrays.identScriptDefault;
            checkScript = LabelArrays.checkScriptDefault;
            sootLimit = new BigDecimal("30");
            sootLimitText = "30";
            sootLimitMaxCommand = limitsScript[0];
            ashLimitCommand = limitsScript[1];
            if (doubleValues) {
                sootMassCommand = fallbackNames[0];
                regenCommand = fallbackNames[1];
                distanceCommand = fallbackNames[2];
                dpfTempCommand = fallbackNames[6];
                exhaustTempCommand = fallbackNames[7];
            } else {
                sootMassCommand = fallbackNames[0];
                regenCommand = fallbackNames[1];
                distanceCommand = fallbackNames[2];
                dpfTempCommand = fallbackNames[6];
                exhaustTempCommand = fallbackNames[7];
            }
            deviceModelCode = 11;
        } else if (activeEngineCode == 22) {
            if (doubleValues) {
                fallbackNames = LabelArrays.labels22;
            } else {
                fallbackNames = LabelArrays.labels22Alt;
            }
            if (doubleValues) {
                unitLabels = LabelArrays.units22;
            } else {
                unitLabels = LabelArrays.units22Alt;
            }
            limitsScript = LabelArrays.symbols5;
            identScript = LabelArrays.identScriptDefault;
            checkScript = LabelArrays.checkScriptDefault;
            sootLimit = new BigDecimal("30");
            sootLimitText = "30";
            sootLimitMaxCommand = limitsScript[0];
            ashLimitCommand = limitsScript[1];
            if (doubleValues) {
                sootMassCommand = fallbackNames[0];
                regenCommand = fallbackNames[1];
                distanceCommand = fallbackNames[2];
                dpfTempCommand = fallbackNames[6];
                exhaustTempCommand = fallbackNames[7];
            } else {
                sootMassCommand = fallbackNames[0];
                regenCommand = fallbackNames[1];
                distanceCommand = fallbackNames[2];
                dpfTempCommand = fallbackNames[6];
                exhaustTempCommand = fallbackNames[7];
            }
            deviceModelCode = 11;
        } else if (activeEngineCode == 94) {
            if (doubleValues) {
                fallbackNames = LabelArrays.labels94;
            } else {
                fallbackNames = LabelArrays.labels94Alt;
            }
            if (doubleValues) {
                unitLabels = LabelArrays.units94;
            } else {
                unitLabels = LabelArrays.units94Alt;
            }
            limitsScript = LabelArrays.symbols10;
            identScript = LabelArrays.identScript94;
            checkScript = LabelArrays.checkScript94;
            sootLimit = new BigDecimal("20");
            sootLimitText = "20";
            sootLimitMax = new BigDecimal("40");
            sootLimitMaxText = "40";
            // Codes 94, 95 and 96 are the only branches that write to views. Any other code leaves
            // engineYearLabel and hardwareLabel showing whatever text they had before.
            engineYearLabel.setText("1.5 Hybrid");
            hardwareLabel.setText("Yaris");
            if (doubleValues) {
                // Code 94 never indexes fallbackNames, so its labels arrays may be shorter than
                // eight entries. These five fields become empty strings whichever way doubleValues
                // is set.
                sootMassCommand = "";
                regenCommand = "";
                distanceCommand = "";
                dpfTempCommand = "";
                exhaustTempCommand = "";
            } else {
                sootMassCommand = "";
                regenCommand = "";
                distanceCommand = "";
                dpfTempCommand = "";
                exhaustTempCommand = "";
            }
            deviceModelCode = 11;
        } else if (activeEngineCode == 95) {
            if (doubleValues) {
                fallbackNames = LabelArrays.labels95;
            } else {
                fallbackNames = LabelArrays.labels95Alt;
            }
            if (doubleValues) {
                unitLabels = LabelArrays.units95;
            } else {
                unitLabels = LabelArrays.units95Alt;
            }
            limitsScript = LabelArrays.symbols10;
            identScript = LabelArrays.identScript95;
            checkScript = LabelArrays.checkScriptDefault;
            sootLimit = new BigDecimal("20");
            sootLimitText = "20";
            sootLimitMax = new BigDecimal("40");
            sootLimitMaxText = "40";
            engineYearLabel.setText("1,6 CRDI");
            hardwareLabel.setText("Sportage NQ5");
            if (doubleValues) {
                sootMassCommand = fallbackNames[0];
                regenCommand = fallbackNames[1];
                distanceCommand = fallbackNames[2];
                dpfTempCommand = fallbackNames[6];
                exhaustTempCommand = fallbackNames[7];
            } else {
                sootMassCommand = fallbackNames[0];
                regenCommand = fallbackNames[1];
                distanceCommand = fallbackNames[2];
                dpfTempCommand = fallbackNames[6];
                exhaustTempCommand = fallbackNames[7];
            }
            deviceModelCode = 11;
        } else if (activeEngineCode == 96) {
            if (doubleValues) {
                fallbackNames = LabelArrays.labels96;
            } else {
                fallbackNames = LabelArrays.labels96Alt;
            }
            if (doubleValues) {
                unitLabels = LabelArrays.units96;
            } else {
                unitLabels = LabelArrays.units96Alt;
            }
            limitsScript = LabelArrays.symbols10;
            identScript = LabelArrays.identScript96;
            checkScript = LabelArrays.checkScript96;
            sootLimit = new BigDecimal("20");
            sootLimitText = "20";
            sootLimitMax = new BigDecimal("40");
            sootLimitMaxText = "40";
            engineYearLabel.setText("1,5 HDI");
            hardwareLabel.setText("308");
            if (doubleValues) {
                sootMassCommand = fallbackNames[0];
                regenCommand = fallbackNames[1];
                distanceCommand = fallbackNames[2];
                dpfTempCommand = fallbackNames[6];
                exhaustTempCommand = fallbackNames[7];
            } else {
                sootMassCommand = fallbackNames[0];
                regenCommand = fallbackNames[1];
                distanceCommand = fallbackNames[2];
                dpfTempCommand = fallbackNames[6];
                exhaustTempCommand = fallbackNames[7];
            }
            deviceModelCode = 11;
        } else if (activeEngineCode == 97) {
            if (doubleValues) {
                fallbackNames = LabelArrays.labels97;
            } else {
                fallbackNames = LabelArrays.labels97Alt;
            }
            if (doubleValues) {
                unitLabels = LabelArrays.units97;
            } else {
                unitLabels = LabelArrays.units97Alt;
            }
            limitsScript = LabelArrays.symbols18;
            identScript = LabelArrays.identScriptDefault;
            checkScript = LabelArrays.checkScript97;
            sootLimit = new BigDecimal("24");
            sootLimitText = "24";
            sootLimitMaxCommand = limitsScript[0];
            ashLimitCommand = limitsScript[1];
            if (doubleValues) {
                sootMassCommand = fallbackNames[0];
                regenCommand = fallbackNames[1];
                distanceCommand = fallbackNames[2];
                dpfTempCommand = fallbackNames[6];
                exhaustTempCommand = fallbackNames[7];
            } else {
                sootMassCommand = fallbackNames[0];
                regenCommand = fallbackNames[1];
                distanceCommand = fallbackNames[2];
                dpfTempCommand = fallbackNames[6];
                exhaustTempCommand = fallbackNames[7];
            }
            // 97 is the only code that sets deviceModelCode to 29; every other handled code sets
            // 11.
            deviceModelCode = 29;
        } else if (activeEngineCode == 98) {
            if (doubleValues) {
                fallbackNames = LabelArrays.labels98;
            } else {
                fallbackNames = LabelArrays.labels98Alt;
            }
            if (doubleValues) {
                unitLabels = LabelArrays.units98;
            } else {
                unitLabels = LabelArrays.units98Alt;
            }
            limitsScript = LabelArrays.symbols10;
            identScript = LabelArrays.identScriptDefault;
            checkScript = LabelArrays.checkScriptDefault;
            sootLimit = new BigDecimal("24");
            sootLimitText = "24";
            sootLimitMax = new BigDecimal("40");
            sootLimitMaxText = "40";
            if (doubleValues) {
                sootMassCommand = fallbackNames[0];
                regenCommand = fallbackNames[1];
                distanceCommand = fallbackNames[2];
                dpfTempCommand = fallbackNames[6];
                exhaustTempCommand = fallbackNames[7];
            } else {
                sootMassCommand = fallbackNames[0];
                regenCommand = fallbackNames[1];
                distanceCommand = fallbackNames[2];
                dpfTempCommand = fallbackNames[6];
                exhaustTempCommand = fallbackNames[7];
            }
            deviceModelCode = 11;
        }

        // columnCount 1 copies the label array and 2 copies the unit array into dashboardScript. Any
        // other value leaves dashboardScript as an earlier call set it. This must follow the chain so
        // it picks up the arrays for the new code.
        if (columnCount == 1) {
            dashboardScript = fallbackNames;
        } else if (columnCount == 2) {
            dashboardScript = unitLabels;
        }

        // This runs after the arrays, capacities and dashboardScript are chosen for the new code. It
        // runs before initCommand, checkStartCommand, identStartCommand, limitsStartCommand and the identScript-based
        // fields below are refreshed, so those still hold the previous call's values here.
        updateTargetDisplay();

        initCommand = LabelArrays.AT_SCRIPT[0];
        // These reads run for every code, so each checkScript, identScript and limitsScript array in
        // use must have an entry at index 0.
        checkStartCommand = checkScript[0];
        identStartCommand = identScript[0];
        limitsStartCommand = limitsScript[0];
        // Codes 94, 95 and 96 skip these reads. Their identScript arrays need only index 0, and the
        // seven fields below keep their earlier values for those codes. Every other identScript array
        // must have at least eight entries.
        if (activeEngineCode != 96 && activeEngineCode != 95 && activeEngineCode != 94) {
            softwareNumberCommand = identScript[1];
            softwareVersionCommand = identScript[2];
            hardwareNumberCommand = identScript[3];
            engineCodeCommand = identScript[4];
            engineTypeCommand = identScript[5];
            modelYearCommand = identScript[6];
            modelYearAltCommand = identScript[7];
        }

        // The colour tells whether the shown number came from engineCode (selection 99) or from
        // engineSelection directly.
        if (engineSelection == 99) {
            engineCodeView.setTextColor(blinkColor);
        } else {
            engineCodeView.setTextColor(mutedColor);
        }
        // Shows the resolved code in decimal. For example, with engineSelection 99 and engineCode
        // 5, engineCodeView shows "5" in blinkColor.
        engineCodeView.setText(String.valueOf(activeEngineCode));
    }

    public final void stopForegroundService() {
        // unbindService throws IllegalArgumentException for a connection that is not bound, so it
        // runs only while the flag is set. Clearing the flag right after keeps a second call from
        // unbinding again.
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        // The stop is sent as an action through startService, not stopService, so the outcome
        // depends on how ObdMonitorService handles ACTION_STOP_FOREGROUND_SERVICE. startService
        // also creates the service if it is not running.
        Intent stopIntent = new Intent(this, ObdMonitorService.class);
        stopIntent.setAction("ACTION_STOP_FOREGROUND_SERVICE");
        startService(stopIntent);
        serviceStarted = false;
    }

    /**
     * Each call advances the spinner by 10 degrees and sets the indicator colour: secondaryTextColor
     * when isBurning, colorActive otherwise.
     */
    public final void updateSpinner(boolean isBurning) {
        if (isBurning) {
            indicatorDrawable.setColor(secondaryTextColor);
        } else {
            indicatorDrawable.setColor(colorActive);
        }
        // The rotation wraps from exactly 360 to 10, not 0, giving 340, 350, 360, 10, 20. The
        // exact float compare holds only while the rotation stays a multiple of 10. A starting
        // rotation of 5 would pass 355 and 365 and never wrap.
        if (spinner.getRotation() == 360.0f) {
            spinner.setRotation(10);
        } else {
            spinner.setRotation(spinner.getRotation() + 10);
        }
    }

    /**
     * enabled is unboxed, so a null argument throws NullPointerException. Turning recording on
     * leaves logBuffer and logLineReady as they are. Turning it off empties the buffer and resets
     * logLineReady, so a later start begins from an empty buffer.
     */
    public final void setRecordingState(Boolean recording) {
        if (recording) {
            writeLog = true;
            logIcon.setVisibility(View.VISIBLE);
            // logMenuItem may be null. In that case only the log icon changes, and the menu title
            // and icon keep their previous state.
            if (logMenuItem != null) {
                logMenuItem.setTitle(getResources().getString(R.string.stop_recording));
                logMenuItem.setIcon(R.drawable.ic_stop_recording_white_24dp);
            }
        } else {
            writeLog = false;
            logStarted = false;
            // setLength(0) discards everything in the buffer while keeping its allocated capacity
            // for the next recording.
            logBuffer.setLength(0);
            logLineReady = false;
            // INVISIBLE rather than GONE keeps the icon's layout space, so nearby views do not
            // shift when recording toggles.
            logIcon.setVisibility(View.INVISIBLE);
            if (logMenuItem != null) {
                logMenuItem.setTitle(getResources().getString(R.string.start_recording));
                logMenuItem.setIcon(R.drawable.ic_recording_white_24dp);
            }
        }
    }









    /**
     * Every text field goes back to empty except divisorText, which restarts at "1".
     */
    public final void resetState() {
        currentCommand = "";
        requestHex = "";
        commandName = "";
        blockIds = "";
        replyHeader = "";
        atRequired = "";
        mode = "";
        parseType = "";
        commandLabelEn = "";
        divisorText = "1";
        subtractFrom = "";
        valueOffset = "";
        decimalPlaces = "";
        replyLines = "";
        signedType = "";
        graphKey = "";
        carIcon = "";
        nextCommand = "";
    }

    public final void stopLogging() {
        connected = false;

        // Status code 30 is set only for states 20 to 69; both bounds match the UI reset below.
        if (connectionState > 19 && connectionState < 70)
            setConnectionState(STATE_SCANNING);

        // The views are touched only while the activity is not finishing, so no UI is updated
        // during teardown.
        if (!isFinishing() && (connectionState >= 20 && connectionState < 70)) {
            MessageFormatter.setMessageText(this, R.string.start_regeneration, disconnectButton);
            setButtonEnabled(disconnectButton, true);
            indicatorDrawable.setColor(offColor);
            indicatorLeft.setVisibility(View.INVISIBLE);
            regenRequestIcon.setVisibility(View.INVISIBLE);
            actionButton.setClickable(true);
            keepScreenOn = false;
        }

        // Stops the periodic refresh before the buffer is cleared, so no pending run can append to
        // it afterwards.
        uiHandler.removeCallbacks(refreshTask);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        sootRateView.setText("");

        // Clears the buffer in place and keeps the same StringBuilder instance.
        logBuffer.setLength(0);
        logSizeExceeded = logLineReady = false;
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
            String treeUriString = preferences.getString("log_file_uri", "0");
            if (treeUriString != null && !treeUriString.equals("0")) {
                Uri docTreeUri = Uri.parse(treeUriString);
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
        setConnectionState(32);
        MessageFormatter.setMessageText(this, R.string.start_regeneration, disconnectButton);
        setButtonEnabled(disconnectButton, false);
        indicatorDrawable.setColor(colorActive);
        indicatorLeft.setVisibility(View.VISIBLE);
        actionButton.setClickable(true);
        // The static keepScreenOn flag is kept in step with the window flag set on the next line.
        keepScreenOn = true;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        connected = true;
    }


    public static class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
        public static final int initialValue = 0;
        public final Handler uiHandler = new Handler();
        public final Handler pollHandler = new Handler();
        public final BluetoothEnableWaiter bluetoothEnableWaiter = new BluetoothEnableWaiter(this);
        public AlertDialogBuilder notificationVolumeBuilder = null, soundsVolumeBuilder = null;
        public SeekBar soundsSeekBar = null, notificationSeekBar = null;
        public Activity activity;
        public AudioManager audioManager;
        public VolumeDialog soundsVolumeDialog = null;
        public VolumeDialog notificationVolumeDialog = null;
        public SharedPreferences defaultPreferences, preferenceStore = null;
        public int factoryVolume = 0;
        public int retryCount = 0;

        public SettingsFragment() {
        }

        public final void refreshPreferences() {
            // Clears the screen before inflating again; without this every preference would appear
            // twice.
            getPreferenceScreen().removeAll();
            addPreferencesFromResource(R.xml.preferences2);
            ListPreference btMacPreference = (ListPreference) findPreference("bluetooth_mac");
            // bluetoothPermissionGranted is a Boolean and is unboxed here, so it must be non-null.
            // The "no device" summary is only set while the value is still the "--" placeholder; a
            // chosen device keeps its summary.
            if (bluetoothPermissionGranted) {
                if (btMacPreference.getValue().equals("--"))
                    btMacPreference.setSummary(getResources().getString(R.string.no_bluetooth_device_selected));
            } else
                btMacPreference.setSummary(getResources().getString(R.string.no_bluetooth_permission_granted));
            CheckBoxPreference appInfoPreference = (CheckBoxPreference) findPreference("app_info");
            appInfoPreference.setSummary(getResources().getString(R.string.version) + " 4.43.15" + buildSuffix);
            // The inflated preferences are new objects, so they get the listeners onCreate set.
            findPreference("log_size_warning").setOnPreferenceChangeListener(new LogSizeWarningListener());
            findPreference("sounds_volume").setOnPreferenceClickListener(new SoundVolumePreferenceClick(this));
            findPreference("custom_sound_notification").setOnPreferenceClickListener(new CustomSoundPreferenceClick(this));
            findPreference("app_info").setOnPreferenceClickListener(new InfoDialogPreferenceClick(this));
            findPreference("guides_manuals").setOnPreferenceClickListener(new GuidesManualsPreferenceClick(this));
            findPreference("bluetooth_mac").setOnPreferenceClickListener(new BluetoothEnablePreferenceClick(this));
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // 103 is the request code used when asking the user to turn Bluetooth on.
            if (requestCode == 103) {
                if (resultCode == Activity.RESULT_OK) {
                    // Any open device dialog is dismissed first, because refreshPreferences
                    // rebuilds the preference it belongs to.
                    DialogPreference btMacPreference = (ListPreference) findPreference("bluetooth_mac");
                    if (btMacPreference.getDialog() != null)
                        btMacPreference.getDialog().dismiss();
                    refreshPreferences();
                    // The adapter is on by now: the waiter marks it as switched on by this app.
                    pollHandler.post(bluetoothEnableWaiter);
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

            findPreference("log_size_warning").setOnPreferenceChangeListener(logSizeWarningListener);

            setHasOptionsMenu(true);

            CheckBoxPreference appInfoPreference = (CheckBoxPreference) findPreference("app_info");
            appInfoPreference.setSummary(getResources().getString(R.string.version) + " 4.43.15" + buildSuffix);

            // From Android 13 a different title is shown for this option; onResume sets it again
            // as well.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                findPreference("auto_disable_bluetooth_wifi").setTitle(getResources().getString(R.string.auto_disable_BW_title));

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
                                    startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 103);
                                } else {
                                    bluetoothAdapter.enable();
                                    pollHandler.post(bluetoothEnableWaiter);
                                }
                            }
                        }
                        // Rebuilt at once so the device list and summaries reflect the new
                        // permission.
                        DialogPreference btMacPreference = (ListPreference) findPreference("bluetooth_mac");
                        if (btMacPreference.getDialog() != null)
                            btMacPreference.getDialog().dismiss();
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

            ListPreference btMacPreference = (ListPreference) findPreference("bluetooth_mac");
            ListPreference connectionTypePreference = (ListPreference) findPreference("adapter_connection_type");
            // The device picker is usable only for a Bluetooth adapter; for any other connection
            // type it is greyed out and its summary blanked.
            if (connectionTypePreference.getValue().equals("Bluetooth")) {
                btMacPreference.setEnabled(true);
                btMacPreference.setTitle(getResources().getString(R.string.select_bluetooth_device_to_use));
                if (bluetoothPermissionGranted) {
                    if (btMacPreference.getValue().equals("--"))
                        btMacPreference.setSummary(getResources().getString(R.string.no_bluetooth_device_selected));
                } else
                    btMacPreference.setSummary(getResources().getString(R.string.no_bluetooth_permission_granted));
            } else {
                btMacPreference.setEnabled(false);
                btMacPreference.setTitle(getResources().getString(R.string.select_bluetooth_device_to_use_disabled));
                btMacPreference.setSummary("");
            }

            EditTextPreference logSizePreference = (EditTextPreference) findPreference("log_size_warning");
            String logSizeSummary = logSizePreference.getText();
            String currentLogSizeKb = "";
            // The current log size is added only when log file access was granted; otherwise the
            // summary shows the bare threshold.
            if (logFileGranted) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (logDocument != null) {
                        if (logDocument.exists()) {
                            // "_size" is in bytes; integer division by 1024 gives whole KiB (5000
                            // bytes gives "4").
                            currentLogSizeKb = String.valueOf(FileSizeReader.queryLong(logDocument.context, logDocument.uri, "_size", 0L) / 1024L);
                        }
                    }
                } else {
                    if (logFile != null) {
                        if (logFile.exists()) {
                            currentLogSizeKb = String.valueOf(logFile.length() / 1024L);
                        }
                    }
                }
                // Only English and Italian get a prefix; for any other language the summary stays
                // the plain stored value.
                if (dataLanguage.equals("English")) {
                    // The "Current" line is added only when a size was actually read.
                    logSizeSummary = "Warning: " + logSizeSummary + (currentLogSizeKb.equals("") ? currentLogSizeKb : "\nCurrent: " + currentLogSizeKb);
                } else if (dataLanguage.equals("Italian")) {
                    logSizeSummary = "Avviso: " + logSizeSummary + (currentLogSizeKb.equals("") ? currentLogSizeKb : "\nAttuale: " + currentLogSizeKb);
                }
            }
            logSizePreference.setSummary(logSizeSummary);
            getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                findPreference("auto_disable_bluetooth_wifi").setTitle(getResources().getString(R.string.auto_disable_BW_title));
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
                    ListPreference btMacPreference = (ListPreference) findPreference("bluetooth_mac");
                    CharSequence connectionTypeEntry = ((ListPreference) pref).getEntry();
                    // Switching to WIFI resets the Bluetooth choice to "--" so no stale device
                    // stays selected.
                    if (connectionTypeEntry.equals("WIFI")) {
                        btMacPreference.setEnabled(false);
                        btMacPreference.setTitle(getResources().getString(R.string.select_bluetooth_device_to_use_disabled));
                        btMacPreference.setSummary("");
                        btMacPreference.setValue("--");
                        PreferenceManager.getDefaultSharedPreferences(pref.getContext()).getString(pref.getKey(), "");
                        // The Wi-Fi settings panel exists only from Android 10; on older versions
                        // Wi-Fi is not prompted for here.
                        if (!sharedWifiManager.isWifiEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            startActivityForResult(new Intent(Settings.Panel.ACTION_WIFI), 101);
                        }
                    } else {
                        // Mirrors onResume: enabling Bluetooth again restores the title and the
                        // placeholder summary.
                        btMacPreference.setEnabled(true);
                        btMacPreference.setTitle(getResources().getString(R.string.select_bluetooth_device_to_use));
                        if (bluetoothPermissionGranted) {
                            if (btMacPreference.getValue().equals("--"))
                                btMacPreference.setSummary(getResources().getString(R.string.no_bluetooth_device_selected));
                        } else
                            btMacPreference.setSummary(getResources().getString(R.string.no_bluetooth_permission_granted));
                    }
                }
            }
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // The same offset is added to both top and bottom padding, on top of the padding the
            // view already has.
            // getDimension already converts the dp value to pixels.
            int px = (int) getResources().getDimension(R.dimen.preference_vertical_offset);
            view.setPadding(view.getPaddingStart(), view.getPaddingTop() + px, view.getPaddingEnd(), view.getPaddingBottom() + px);
        }
    }

    /**
     * Opens the settings screen; its result comes back with request code 100.
     */
    public final void openSettings() {
        startActivityForResult(new Intent(this, SetPreferenceActivity.class), 100);
    }

    /**
     * Appends one line to the log: the chosen document on API 30 and later, the log file before.
     */
    public final void writeLog(String line) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (logDocument != null) logDocument.append(line + "\n");
            } else if (logFile != null) {
                logDirectory.mkdirs();
                java.io.FileWriter writer = new java.io.FileWriter(logFile, true);
                writer.write(line + "\n");
                writer.close();
            }
        } catch (java.io.IOException e) {
            // A line that cannot be written is dropped; the next round tries again.
        }
    }

    /**
     * Sets the music stream to the saved sounds_volume; 0 leaves the system volume as it is.
     */
    public final void prepareAudio() {
        int volume = Integer.parseInt(preferences.getString("sounds_volume", "0"));
        if (volume > 0) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        }
    }

    /**
     * Starts nothing: the connect that START_CONNECT, START_UNCONNECT and autoconnect_on_start ask
     * for is made once, by onResume, behind its installer and environment checks.
     */
    public final void startServices() {
    }

    /**
     * Removes every pending task from the activity's handlers.
     */
    public final void stopRefreshing() {
        serialHandler.removeCallbacksAndMessages(null);
        uiHandler.removeCallbacksAndMessages(null);
        taskHandler6.removeCallbacksAndMessages(null);
        wifiHandler.removeCallbacksAndMessages(null);
        bluetoothHandler.removeCallbacksAndMessages(null);
        taskHandler9.removeCallbacksAndMessages(null);
        wifiResultHandler.removeCallbacksAndMessages(null);
        taskHandler11.removeCallbacksAndMessages(null);
        taskHandler12.removeCallbacksAndMessages(null);
        taskHandler0.removeCallbacksAndMessages(null);
        taskHandler1.removeCallbacksAndMessages(null);
    }
}
