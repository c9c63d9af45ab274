package com.zendeno.obd;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import app.obd.listeners.ClipboardCopyListener;
import obd.DataRecord;
import app.obd.listeners.DelayedTask;
import app.obd.listeners.DialogButtonListener;
import app.obd.listeners.DialogKeyListener;
import app.obd.listeners.LabelArrays;
import obd.TaskRunner;
import ui.MessageFormatter;
import java.io.File;
import java.math.BigDecimal;

public class Main extends f.i_2 {

    private static final int REQUEST_STORAGE_DIALOG = 197;

    private static final int REQUEST_STORAGE_SYSTEM = 198;

    private static final int STATE_ERROR = 80;

    private static final String KEY_WRITE_LOG = "write_log";

    private static final int STATE_ENGINE_RUNNING = 15;

    private static final int STATE_STARTING = 14;

    private static final int STATE_SCANNING = 30;

    public final StringBuilder eventLog;

    public String decimalPlaces;

    public static File logFile;

    public static F.j_2 logDocument;

    public static F.j_2 logDirectoryDocument;

    public static Boolean logFileGranted;

    public boolean filterReady;

    public boolean autoScroll;

    public boolean showHighlight;

    /**
     * These lists are static and shared by all instances. They are cleared to "" after each dp
     * frame is published.
     */
    public static String chartValues;

    public boolean dirty;

    public static String keyList;

    public static String iconList;

    public static String valueList;

    public static String titleList;

    public static Boolean activityDestroyed;

    /**
     * keepScreenOn is static, so all instances share it and it keeps its value across activity
     * recreation within the process.
     */
    public static boolean keepScreenOn;

    public boolean started = false;

    public int colorActive;

    public int colorDone;

    public int colorWarm;

    public int activeColor;

    public int burningColor;

    public String alertText;
    public String noteText;

    public final boolean debugBuild;
    public final boolean useAltMode;

    public boolean showCommandMessage;

    public String currencyCode;

    public String colorStatus;


    public GradientDrawable indicatorDrawable;
    public ImageView indicatorLeft;


    public AutoResizeTextView primaryDisplay;
    public AutoResizeTextView connectionStatus2;

    public final boolean useNotify;
    public ImageView backgroundView;
    public ImageView headerBar;
    public ImageView footerBar;
    public ImageView connectIcon;

    public Button actionButton;

    public ObjectAnimator pulseAnimator;

    public TextView labelDpfTemp;

    public TextView labelTextOne;

    public TextView boostLabel;

    public TextView hardwareLabel;

    public TextView elapsedText;

    public String tempUnit;

    public TextView changeView;

    public boolean block3Dp1Enabled;
    public boolean block6Dp1Enabled;
    public boolean block8Dp1Enabled;
    public boolean block9Dp1Enabled;
    public boolean block10Dp1Enabled;
    public boolean block11Dp1Enabled;
    public boolean block5Dp1Enabled;
    public boolean block7Dp1Enabled;

    public boolean block1Dp2Enabled;
    public boolean block7Dp2Enabled;
    public boolean block8Dp2Enabled;
    public boolean block9Dp2Enabled;
    public boolean block10Dp2Enabled;
    public boolean block11Dp2Enabled;
    public boolean block3Dp2Enabled;
    public boolean block5Dp2Enabled;
    public boolean block6Dp2Enabled;
    public boolean block2Dp2Enabled;
    public boolean animate;

    public String distanceUnit;

    public boolean autoStartCommunication;

    public boolean autoStart;

    public final TaskRunner taskRunner;

    public boolean connected;
    public final Handler uiHandler;
    public final Handler syncHandler;

    public final DelayedTask uploadTask;

    /**
     * With ask false, only logFileGranted is updated, and no dialog or request is made. On API 30+
     * this method only ever sets the flag true, never false. The flag must be non-null before the
     * check, since it is unboxed.
     */
    public final void checkStoragePermission(boolean ask) {

        if (Build.VERSION.SDK_INT >= 30) {
            if (logDirectoryDocument != null && logDirectoryDocument.a())
                logFileGranted = true;
            if (!logFileGranted && ask) {

                // Configure the dialog's parameters directly on the builder
                dataHandler = new K.j_2(this);
                f.e_2 params = (f.e_2) dataHandler.c;
                params.k = false;
                params.d = this.getResources().getString(R.string.dialog_storage_title);
                params.f = this.getResources().getString(R.string.dialog_storage_message);

                // Listener codes 1 and 2 and key code 0 differ from the 3, 4 and 1 used in
                // requestStoragePermission.
                dataHandler.d(this.getResources().getString(R.string.dialog_storage_positive_button), new DialogButtonListener(this, 1));
                dataHandler.c(this.getResources().getString(R.string.dialog_storage_negative_button), new DialogButtonListener(this, 2));
                params.l = new DialogKeyListener(0);

                Dialog error2 = dataHandler.a();
                // Showing a dialog after the activity has finished fails with a window token
                // error, so the dialog is built but shown only while the activity is alive.
                // activityDestroyed must be non-null.
                if (!isFinishing() && !activityDestroyed)
                    error2.show();
            }
        } else {
            if (E.d_2.a(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                logFileGranted = true;
                return;
            }

            logFileGranted = false;

            // This request code differs from the one in requestStoragePermission (197 against
            // 198).
            if (ask)
                D.g.d(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, REQUEST_STORAGE_DIALOG);
        }
    }


    /**
     * Returns the screen to the disconnected look: state level 1, burningColor throughout,
     * controls disabled and keep-screen-on cleared. Session data in eventLog, baseDistance and the
     * two labels is discarded. connected becomes false, so processResponse ignores input until
     * another path sets it true.
     */
    public final void resetDisplay() {
        setStateLevel(1);

        if (pulseAnimator != null && pulseAnimator.isRunning()) {
            pulseAnimator.cancel();
        }

        backgroundView.setBackgroundColor(burningColor);
        headerBar.setBackgroundColor(burningColor);
        MessageFormatter.setMessage(this, R.string.alert_connecting, connectionStatus2);
        setButtonEnabled(connectionStatus2, false);
        footerBar.setBackgroundColor(burningColor);

        indicatorDrawable.setColor(burningColor);
        updateFilterIndicators("Normal0", burnState, true);

        indicatorLeft.setVisibility(View.INVISIBLE);
        connectIcon.setVisibility(View.INVISIBLE);
        actionButton.setClickable(false);
        keepScreenOn = false;

        MessageFormatter.setMessage(this, R.string.alert_power_out, primaryDisplay);
        setButtonEnabled(primaryDisplay, false);

        // Removing pending refreshTask posts stops a queued refresh from redrawing after the
        // reset.
        uiHandler.removeCallbacks(refreshTask);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        resetViews();
        connected = false;
        eventLog.setLength(0);
        // BigDecimal(-1) is exact, and the previous session's distance does not carry over.
        baseDistance = new BigDecimal(-1);
        labelDpfTemp.setText("");
        changeView.setText("");
        // When showMessage returns false, the toast is shown instead, but not once the activity is
        // destroyed.
        if (!MessageFormatter.showMessage(this, R.string.alert_no_adapter, messageView) && !activityDestroyed)
            permissionToast.show();
    }

    /**
     * Unlike checkStoragePermission, a granted state here also stores write_log as true, enables
     * writing and checks the log file size. On API 30+, a flag that is already true but has no
     * accessible directory document skips both the dialog and that setup.
     */
    public final void requestStoragePermission() {

        if (Build.VERSION.SDK_INT >= 30) {
            if (logDirectoryDocument != null && logDirectoryDocument.a()) {
                logFileGranted = true;
                preferences.edit().putBoolean(KEY_WRITE_LOG, true).apply();
                setWriteEnabled(true);
                checkFileSize(logFile, logDocument, false);
            }
            if (!logFileGranted) {

                // Configure the dialog's parameters directly on the builder
                dataHandler = new K.j_2(this);
                f.e_2 params = (f.e_2) dataHandler.c;
                params.k = false;
                params.d = this.getResources().getString(R.string.dialog_storage_title);
                params.f = this.getResources().getString(R.string.dialog_storage_message);

                dataHandler.d(this.getResources().getString(R.string.dialog_storage_positive_button), new DialogButtonListener(this, 3));
                dataHandler.c(this.getResources().getString(R.string.dialog_storage_negative_button), new DialogButtonListener(this, 4));
                params.l = new DialogKeyListener(1);

                Dialog error2 = dataHandler.a();
                if (!isFinishing() && !activityDestroyed)
                    error2.show();
            }
        } else {
            if (E.d_2.a(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                logFileGranted = false;
                D.g.d(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, REQUEST_STORAGE_SYSTEM);
            } else {
                logFileGranted = true;
                preferences.edit().putBoolean(KEY_WRITE_LOG, true).apply();
                setWriteEnabled(true);
                checkFileSize(logFile, logDocument, false);
            }
        }
    }


    public int errorCount;
    public final StringBuilder logBuffer;
    public String lastResponse;
    public String lastError;

    public String command;
    public String mode;
    public String capacityText;
    public String dataCommand;
    public long startTime;
    public String commandId;
    public int delayFactor;
    public int columnIndex;
    public String lastLine;
    public String graphKey;
    public String logSize;
    public String blockIds;
    public String cachePath;
    public final int columnCount;
    public String defaultCode;
    public String activeEngineName;
    public String deviceName2;
    public String hint;
    public String extraInfo;
    public boolean hasTarget2;
    public Boolean flushed;
    public String capacityStr;
    public String capacityStrAlt;
    public String accountName;
    public String configText;
    public String currentStatus;
    public String lastCommand;
    public long lastUpdateMillis;
    public Boolean isRecording2;

    public Boolean logEnabled;
    public Boolean fastReading;
    public Boolean doubleValues;
    public String deviceName;
    public int deviceModelCode;

    public BigDecimal baseDistance;

    public SharedPreferences preferences;

    public Boolean isDebug;
    public String defaultStatus;

    public String burnState;

    public K.j_2 dialogBuilder;

    public K.j_2 dataHandler;

    /**
     * Sets the connected look with STATE_SCANNING and marks the session connected. Unlike
     * resetDisplay, it leaves eventLog, baseDistance and the views as they are.
     */
    public final void startSession() {
        setStateLevel(STATE_SCANNING);

        if (pulseAnimator != null && pulseAnimator.isRunning()) {
            pulseAnimator.cancel();
        }

        backgroundView.setBackgroundColor(colorActive);
        headerBar.setBackgroundColor(colorActive);
        MessageFormatter.setMessage(this, R.string.alert_connected, connectionStatus2);
        setButtonEnabled(connectionStatus2, true);
        footerBar.setBackgroundColor(colorActive);

        indicatorDrawable.setColor(activeColor);
        updateFilterIndicators("Normal0", burnState, true);

        indicatorLeft.setVisibility(View.INVISIBLE);
        connectIcon.setVisibility(View.INVISIBLE);
        actionButton.setClickable(true);
        keepScreenOn = false;

        MessageFormatter.setMessage(this, R.string.alert_on, primaryDisplay);
        setButtonEnabled(primaryDisplay, true);

        uiHandler.removeCallbacks(refreshTask);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        connected = true;
    }

    public String fallbackPayload;

    public final DelayedTask refreshTask;

    /**
     * Handles one incoming string. Field payloads update the parsed state, and the "01020304"
     * marker closes a frame and acts according to mode. Several branches call this method again
     * with a follow-up payload and errorCode 0. data must be non-null. On a marker, mode still
     * holds the value from the last parsed payload.
     */
    public final void processResponse(String data, int errorCode) {

        /* ---------- Quick references to frequently used instance objects ---------- */
        StringBuilder logAppend = logBuffer;
        DelayedTask retry = refreshTask;
        Handler main = uiHandler;

        // 1. Early exit if not connected
        if (!connected) return;

        // 2. Parse the fields of a new payload
        if (!data.equals("01020304")) {
            // Parsing runs for any payload other than the exact marker, including a NULL-prefixed
            // one, so fallbackPayload below is rebuilt from the NULL message before step 3 uses
            // it. A payload that only contains the marker is parsed here and is also handled as a
            // delimiter below.
            currentStatus = data;
            cachePath = LabelArrays.readField(data, "strA");
            configText = LabelArrays.readField(data, "str0");
            blockIds = LabelArrays.readField(data, "str1");
            accountName = LabelArrays.readField(data, "str2");
            deviceName2 = LabelArrays.readField(data, "str3");
            mode = LabelArrays.readField(data, "str4");
            capacityText = LabelArrays.readField(data, "str5");
            currencyCode = LabelArrays.readField(data, "str6");
            // These three results are discarded; no field of this class is set from them.
            LabelArrays.readField(data, "str6m");
            LabelArrays.readField(data, "str7");
            LabelArrays.readField(data, "str7m");
            defaultCode = LabelArrays.readField(data, "str8");
            commandId = LabelArrays.readField(data, "str9");
            activeEngineName = LabelArrays.readField(data, "str10");
            decimalPlaces = LabelArrays.readField(data, "str11");
            lastError = LabelArrays.readField(data, "str12");
            lastResponse = LabelArrays.readField(data, "str13");
            // hint, distanceUnit and tempUnit are dereferenced next, so all three must be
            // non-null. The overrides must follow the str8 and str10 reads because they overwrite
            // defaultCode and activeEngineName.
            hint = LabelArrays.readField(data, "str14");

            // Unit-specific overrides
            if (hint.equals("chilometri") && distanceUnit.equals("mi"))
                defaultCode = LabelArrays.readField(data, "str8m");
            else if (hint.equals("celsius") && tempUnit.equals("\u00b0F")) {
                defaultCode = LabelArrays.readField(data, "str8f");
                activeEngineName = LabelArrays.readField(data, "str10f");
            }

            graphKey = LabelArrays.readField(data, "str15");
            colorStatus = LabelArrays.readField(data, "str16");
            // fallbackPayload uses mode, errorCount and doubleValues as they are at parse time. It
            // keeps its previous value when the marker arrives, since parsing is skipped then.
            fallbackPayload = LabelArrays.buildPayload(data, mode, errorCount, doubleValues);
        }

        // 3. Process the fallback payload for the NULL case
        if (data.startsWith("NULL")) {
            // The fallback is processed with errorCode 0, whatever code came with the NULL
            // message. buildPayload must not return a NULL-prefixed string, or this call recurses
            // without end.
            processResponse(fallbackPayload, 0);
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
                        if (!debugBuild) skip = true;
                        break;
                    case "1":
                        if (!useAltMode) skip = true;
                        break;
                    case "2":
                        if (!useNotify) skip = true;
                        break;
                    case "3":
                        if (!block3Dp1Enabled) skip = true;
                        break;
                    case "4":
                        if (!autoScroll) skip = true;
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
                        if (!showHighlight) skip = true;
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
                        if (!animate) skip = true;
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

            // A disabled block is still processed when it equals lastLine or logSize. When it is
            // skipped, a tab keeps the tab-separated log columns aligned, the block is listed as
            // "nd" in grey, and processing continues with the fallback payload.
            if (skip && !data.equals(lastLine) && !data.equals(logSize)) {
                if (logEnabled) logAppend.append("\t");
                appendStatusLists("nd", colorStatus, "grey");
                processResponse(fallbackPayload, 0);
                return;
            }
        }

        /* ---------- Delimiter received ---------- */
        if (data.contains("01020304")) {
            // Flush buffered log data (if needed)
            if (logEnabled && logAppend.length() > 0 && flushed) {
                // The buffered line is written only when logging is on, the buffer is non-empty
                // and flushed is set. Each written line starts with the epoch time in milliseconds
                // and a tab. The buffer and flushed are reset either way, so unwritten data is
                // dropped at every marker.
                writeLog(System.currentTimeMillis() + "\t" + logAppend.toString());
            }
            logAppend.setLength(0);
            // columnIndex then cycles through 0 to 127: 126 becomes 127, and 127 becomes 0, giving
            // 128 values.
            flushed = false;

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
                    DataRecord dataPack = new DataRecord(chartValues, keyList, iconList, valueList, titleList);
                    taskRunner.liveData.setValue(dataPack);
                    keyList = "";
                    iconList = "";
                    valueList = "";
                    titleList = "";
                    // When keepScreenOn is false, the connected look is restored but connected
                    // becomes false, so every later call returns at step 1 until something sets it
                    // true again. This branch leaves footerBar and connectIcon unchanged, unlike
                    // startSession.
                    if (!keepScreenOn) {
                        setStateLevel(STATE_SCANNING);

                        if (pulseAnimator != null && pulseAnimator.isRunning()) {
                            pulseAnimator.cancel();
                        }

                        backgroundView.setBackgroundColor(colorActive);
                        headerBar.setBackgroundColor(colorActive);
                        MessageFormatter.setMessage(this, R.string.alert_connected, connectionStatus2);
                        setButtonEnabled(connectionStatus2, true);
                        indicatorDrawable.setColor(activeColor);

                        indicatorLeft.setVisibility(View.INVISIBLE);
                        actionButton.setClickable(true);
                        keepScreenOn = false;

                        MessageFormatter.setMessage(this, R.string.alert_on, primaryDisplay);
                        setButtonEnabled(primaryDisplay, true);

                        main.removeCallbacks(retry);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                        connected = false;

                        return;
                    }
                    long timer;
                    if (isDebug) {
                        // Elapsed time is measured from lastUpdateMillis, which this method never
                        // updates. For example, a difference of 1500 is shown as "1500 ms".
                        timer = System.currentTimeMillis() - lastUpdateMillis;
                        elapsedText.setText(timer + " ms");
                    }
                    if (!dirty) {
                        stopLogging();

                        if (showCommandMessage)
                            if (!MessageFormatter.showMessage(this, R.string.alert_cmd, messageView) && !activityDestroyed)
                                permissionToast.show();
                    } else {
                        // A zero delay still queues the retry on the main looper after the current
                        // message, instead of running it within this call stack.
                        main.postDelayed(retry, 0);
                        return;
                    }
                    break;
                case "limits":
                    // capacityStr and capacityStrAlt must be non-null. When both are non-empty,
                    // startSession supplies the connected state. Otherwise the same state is built
                    // inline, but with colorDone on the footer.
                    if (!capacityStr.equals("") && !capacityStrAlt.equals("")) {
                        hasTarget2 = true;
                        this.startSession();
                    } else {
                        setStateLevel(STATE_SCANNING);

                        if (pulseAnimator != null && pulseAnimator.isRunning()) {
                            pulseAnimator.cancel();
                        }

                        backgroundView.setBackgroundColor(colorActive);
                        headerBar.setBackgroundColor(colorActive);
                        MessageFormatter.setMessage(this, R.string.alert_connected, connectionStatus2);
                        setButtonEnabled(connectionStatus2, true);
                        footerBar.setBackgroundColor(colorDone);
                        indicatorDrawable.setColor(activeColor);
                        updateFilterIndicators("Normal0", burnState, true);
                        indicatorLeft.setVisibility(View.INVISIBLE);
                        connectIcon.setVisibility(View.INVISIBLE);
                        actionButton.setClickable(true);
                        keepScreenOn = false;

                        MessageFormatter.setMessage(this, R.string.alert_on, primaryDisplay);
                        setButtonEnabled(primaryDisplay, true);

                        uiHandler.removeCallbacks(refreshTask);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                        connected = true;
                    }
                    // Either flag starts logging and queues the retry. Otherwise the switch ends
                    // and nothing else is scheduled.
                    if (isRecording2 || autoStartCommunication) {
                        startLogging();
                        main.postDelayed(retry, 0);
                        return;
                    }
                    break;
                case "at":
                    // Both branches of "at" return, so this case never falls into the next label.
                    // With autoStart, processing continues with defaultStatus, which must be
                    // non-null.
                    if (autoStart) {
                        setStateLevel(STATE_STARTING);

                        if (pulseAnimator != null && pulseAnimator.isRunning()) {
                            pulseAnimator.cancel();
                        }

                        backgroundView.setBackgroundColor(colorActive);
                        headerBar.setBackgroundColor(colorActive);
                        MessageFormatter.setMessage(this, R.string.alert_connecting, connectionStatus2);
                        setButtonEnabled(connectionStatus2, false);
                        footerBar.setBackgroundColor(colorWarm);
                        indicatorDrawable.setColor(activeColor);
                        updateFilterIndicators("Normal0", burnState, true);
                        indicatorLeft.setVisibility(View.INVISIBLE);
                        connectIcon.setVisibility(View.INVISIBLE);
                        actionButton.setClickable(false);
                        keepScreenOn = false;

                        MessageFormatter.setMessage(this, R.string.alert_on, primaryDisplay);
                        setButtonEnabled(primaryDisplay, false);

                        uiHandler.removeCallbacks(refreshTask);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                        connected = true;

                        processResponse(defaultStatus, 0);
                        return;
                    } else {
                        // Without autoStart, the error state is shown and resetViews runs, yet
                        // connected is set to true, so later payloads are still processed.
                        setStateLevel(STATE_ERROR);

                        if (pulseAnimator != null && pulseAnimator.isRunning()) {
                            pulseAnimator.cancel();
                        }

                        backgroundView.setBackgroundColor(colorActive);
                        headerBar.setBackgroundColor(burningColor);
                        MessageFormatter.setMessage(this, R.string.alert_connecting, connectionStatus2);
                        setButtonEnabled(connectionStatus2, true);
                        footerBar.setBackgroundColor(activeColor);
                        indicatorDrawable.setColor(activeColor);
                        updateFilterIndicators("Normal0", burnState, true);
                        indicatorLeft.setVisibility(View.INVISIBLE);
                        connectIcon.setVisibility(View.INVISIBLE);
                        actionButton.setClickable(false);
                        keepScreenOn = false;

                        MessageFormatter.setMessage(this, R.string.alert_on, primaryDisplay);
                        setButtonEnabled(primaryDisplay, true);

                        uiHandler.removeCallbacks(refreshTask);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                        resetViews();

                        connected = true;
                        return;
                    }
                case "dummy":
                    // With filterReady, processing continues with deviceName, which must be
                    // non-null.
                    if (filterReady) {
                        setStateLevel(STATE_ENGINE_RUNNING);

                        if (pulseAnimator != null && pulseAnimator.isRunning()) {
                            pulseAnimator.cancel();
                        }

                        backgroundView.setBackgroundColor(colorActive);
                        headerBar.setBackgroundColor(colorActive);
                        MessageFormatter.setMessage(this, R.string.alert_connected, connectionStatus2);
                        setButtonEnabled(connectionStatus2, false);
                        footerBar.setBackgroundColor(colorActive);
                        indicatorDrawable.setColor(activeColor);
                        updateFilterIndicators("Normal0", burnState, true);
                        indicatorLeft.setVisibility(View.INVISIBLE);
                        connectIcon.setVisibility(View.INVISIBLE);
                        actionButton.setClickable(false);
                        keepScreenOn = false;

                        MessageFormatter.setMessage(this, R.string.alert_on, primaryDisplay);
                        setButtonEnabled(primaryDisplay, false);

                        uiHandler.removeCallbacks(refreshTask);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                        connected = true;
                        processResponse(deviceName, 0);
                        return;
                    } else {
                        setStateLevel(STATE_ERROR);

                        if (pulseAnimator != null && pulseAnimator.isRunning()) {
                            pulseAnimator.cancel();
                        }

                        backgroundView.setBackgroundColor(colorActive);
                        headerBar.setBackgroundColor(colorActive);
                        MessageFormatter.setMessage(this, R.string.alert_connecting, connectionStatus2);
                        setButtonEnabled(connectionStatus2, true);
                        footerBar.setBackgroundColor(burningColor);
                        indicatorDrawable.setColor(activeColor);
                        updateFilterIndicators("Normal0", burnState, true);
                        indicatorLeft.setVisibility(View.INVISIBLE);
                        connectIcon.setVisibility(View.INVISIBLE);
                        actionButton.setClickable(false);
                        keepScreenOn = false;

                        MessageFormatter.setMessage(this, R.string.alert_on, primaryDisplay);
                        setButtonEnabled(primaryDisplay, true);

                        uiHandler.removeCallbacks(refreshTask);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                        connected = true;

                        ((f.e_2) dialogBuilder.c).d = this.getResources().getString(R.string.help_title);
                        // The same message is shown and handed to the copy listener, so the copied
                        // text matches the dialog. dialogBuilder is shared with the "static" case,
                        // and each use sets its fields again before a() is called.
                        String message = this.getResources().getString(R.string.alert_filters_disabled) + "\r\n\r\n" + extraInfo;
                        ((f.e_2) dialogBuilder.c).f = message;
                        dialogBuilder.c(this.getResources().getString(R.string.copy_button), new ClipboardCopyListener(this, message, 0));
                        Dialog error = dialogBuilder.a();
                        if (!isFinishing() && !activityDestroyed)
                            error.show();

                        // Only deviceModelCode 29 continues with deviceName after the dialog.
                        // Other values stop at the break.
                        if (deviceModelCode == 29) {
                            processResponse(deviceName, 0);
                            return;
                        }
                    }
                    break;
                case "static":
                    // The help dialog appears only when all three labels are empty. Processing
                    // then continues with command in every case.
                    if (labelTextOne.getText().equals("") && hardwareLabel.getText().equals("") && boostLabel.getText().equals("")) {
                        ((f.e_2) dialogBuilder.c).d = this.getResources().getString(R.string.help_title);
                        String message = this.getResources().getString(R.string.alert_static_carousel) + "\r\n\r\n" + extraInfo;
                        ((f.e_2) dialogBuilder.c).f = message;
                        dialogBuilder.c(this.getResources().getString(R.string.copy_button), new ClipboardCopyListener(this, message, 1));
                        Dialog error = dialogBuilder.a();
                        if (!isFinishing() && !activityDestroyed)
                            error.show();
                    }
                    processResponse(command, 0);
                    break;
            }
        } else {
            // An empty payload schedules nothing. For a non-empty one, noteText defaults to "" and
            // changes only for errorCode 2 or 0.
            if (!data.isEmpty()) {
                alertText = cachePath;
                noteText = "";
                switch (errorCode) {
                    case 2:
                        if (!lastError.equals("1") && !lastError.equals(""))
                            noteText = "9";
                        break;
                    case 0:
                        if (fastReading && mode.contains("dp")) {
                            noteText = lastError;
                        }
                        break;
                }
                // The delay is delayFactor times 50 ms, so 4 gives 200 ms. Each call queues
                // another run, and pending runs are not removed first.
                syncHandler.postDelayed(uploadTask, this.delayFactor * 50);
            }
        }
    }

    public Toast permissionToast;

    public TextView messageView;

}
