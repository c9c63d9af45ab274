package com.zendeno.obd;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import app.obd.listeners.BackgroundResetListener;
import app.obd.listeners.DelayedTask;
import app.obd.listeners.LabelArrays;
import java.math.BigDecimal;
import java.util.Set;
import ui.TextHelper;

public class Main extends base.BaseActivity {
    public static BluetoothAdapter bluetoothAdapter;
    public static Boolean wifiMode;
    public static Boolean activityDestroyed;
    public static boolean keepScreenOn;
    public BigDecimal capacityLitres;
    public BigDecimal capacityAltLitres;
    public WifiManager wifiManager;
    public Button actionButton;
    public Boolean autoConnect;
    public int deviceModelCode;
    public String command;
    public String dataCommand;
    public String lastMessage;
    public String deviceName;
    public String connectionStatus;
    public String cachePath;
    public long startTime;
    public boolean connected;
    public String burnStatus;
    public String unitLabel;
    public String accountName;
    public String highLimitKey;
    public String capacityStr;
    public String capacityStrAlt;
    public String[] colorNames;
    public boolean hasTarget2;
    public String hint;
    public String currencyCode;
    public final boolean useAltMode;
    public boolean autoScroll;
    public int initStep;
    public BigDecimal accumulated;
    public String burnState;
    public String bluetoothMac;
    public final Handler uiHandler;
    public final DelayedTask refreshTask;
    public TextView errorLabel;
    public TextView changeView;
    public TextView elapsedText;
    public TextView levelView;
    public TextView fuelLabel;
    public TextView detaText;
    public TextView hardwareLabel;
    public TextView boostLabel;
    public AutoResizeTextView cellUnitOne;
    public AutoResizeTextView cellUnitTwo;
    public AutoResizeTextView cellUnitThree;
    public AutoResizeTextView cellUnitFour;
    public AutoResizeTextView cellUnitFive;
    public AutoResizeTextView cellUnitSix;
    public AutoResizeTextView cellUnitSeven;
    public AutoResizeTextView cellUnitEight;
    public AutoResizeTextView cellUnitNine;
    public AutoResizeTextView cellUnitTen;
    public AutoResizeTextView cellUnitEleven;
    public AutoResizeTextView cellUnitTwelve;
    public AutoResizeTextView dataTitleView;
    public AutoResizeTextView dataTitleTwoView;
    public ImageView indicatorLeft;
    public ImageView backgroundView;
    public ImageView headerBar;
    public ImageView footerBar;
    public ImageView connectIcon;
    public GradientDrawable indicatorDrawable;
    public ProgressBar progressBar;
    public ObjectAnimator pulseAnimator;
    public Toast connectToast;
    public TextView exitMessageView;
    public ImageView spinner;
    public SharedPreferences preferences;
    public int normalColor;
    public int burningColor;
    public int activeColor;
    public int pulseEndColor;
    public int colorInactive;
    public float animationSpeed;


    public final void resetViews() {
        String[] labelIds;
        // The last colorNames entry is never visited.
        for (int d = 0; d < colorNames.length - 1; d++) {
            String entry = LabelArrays.getField(colorNames[d], "str1");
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
        changeView.setText("");
        elapsedText.setText("");
        cellUnitOne.setText("");
        cellUnitTwo.setText("");
        cellUnitThree.setText("");
        cellUnitFour.setText("");
        cellUnitFive.setText("");
        cellUnitSix.setText("");
        cellUnitSeven.setText("");
        cellUnitEight.setText("");
        cellUnitNine.setText("");
        cellUnitTen.setText("");
        cellUnitEleven.setText("");
        cellUnitTwelve.setText("");
        spinner.setRotation(0);
        fuelLabel.setText("");
        detaText.setText("");
        hardwareLabel.setText("");
        boostLabel.setText("");
        currencyCode = "";
        hint = "";
        capacityLitres = new BigDecimal("24");
        capacityAltLitres = new BigDecimal("40");
        accumulated = BigDecimal.ZERO;
        hasTarget2 = false;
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
                setProgressStep(1);
                // A running pulse is cancelled so that two animators never write the background
                // colour at once.
                if (pulseAnimator != null && pulseAnimator.isRunning()) pulseAnimator.cancel();
                final View v = backgroundView;
                final int[] colors = new int[]{burningColor, pulseEndColor};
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
                headerBar.setBackgroundColor(activeColor);
                TextHelper.setDataBtnTXT(this, 2131755125, dataTitleTwoView);
                setButtonEnabled(dataTitleTwoView, false);
                footerBar.setBackgroundColor(activeColor);
                indicatorDrawable.setColor(activeColor);
                updateFilterIndicators("Normal0", burnState, true);
                indicatorLeft.setVisibility(View.INVISIBLE);
                connectIcon.setVisibility(View.INVISIBLE);
                actionButton.setClickable(false);
                keepScreenOn = false;
                TextHelper.setDataBtnTXT(this, 2131755082, dataTitleView);
                setButtonEnabled(dataTitleView, true);
                // The periodic refresh stops while disconnected.
                uiHandler.removeCallbacks(refreshTask);
                getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                connected = false;
                // The toast is shown only if the text could not be set and the activity is still
                // alive.
                if (!TextHelper.setViewText(this, 2131755156, exitMessageView) && !activityDestroyed) connectToast.show();
            }
        }
    }

    public final synchronized void processFrame(String result) {
        // An empty accountName would match every frame through contains(""), so nothing is
        // processed until it is set.
        if (accountName.equals("")) return;
        // Frames carrying accountName go to parseFrame with the marker removed; all others go to
        // handleStatus.
        if (result.contains(accountName)) parseFrame(result.replace("ETNEDNEP", ""));
        else handleStatus(result, false);
    }

    // Strips prompt, whitespace and status noise from an adapter response and marks known reply headers
    public final String normalizeFrame(String s) {
        // Whitespace and "+" are stripped first so that multi-line or spaced replies become one
        // contiguous string for the pattern matches.
        s = s.replace("\r", "").replace("\n", "").replace("+", "").replace(" ", "");

        if (s.equals(">")) {
        }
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
}
