package com.zendeno.obd;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Messenger;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import handlers.ServiceMessageHandler;
import app.obd.listeners.DelayedTask;
import app.obd.listeners.DialogButtonListener;
import app.obd.listeners.ObdServiceConnection;
import java.math.BigDecimal;

public class Main extends f.i_2 {

    public static Boolean flagStateE;
    public static String textValueB;
    public static String chartNotes;
    public static String extraLabel;
    public static String extraNote;
    public static Boolean flagStateF;
    public static ServiceMessageHandler mainHandler;
    public BigDecimal capacityLitres;
    public BigDecimal capacityAltLitres;
    public ImageView filterStatusIcon;
    public String productCode;
    public BigDecimal currentValue2;
    public BigDecimal lastValue;
    public BigDecimal burnTempHighC;
    public BigDecimal completedTempHighC;
    public BigDecimal gaugeMinValue;
    public BigDecimal switchedTempHighC;
    public BigDecimal burnTempHighF;
    public BigDecimal completedTempHighF;
    public BigDecimal scheduleTempHighF;
    public BigDecimal switchedTempHighF;
    public boolean recoveryMode;
    public String lastResponse;
    public String currentDataSource;
    public String decimalPlaces;
    public String textStateAk;
    public String textStateAn;
    public String textStateAt;
    public int engineSelection;
    public boolean autoStart;
    public boolean hasTarget2;
    public boolean filterReady;
    public String capacityStr;
    public String capacityStrAlt;
    public BigDecimal accumulated;
    public String normalModeKey;
    public String textStateD;
    public BigDecimal balanceAmount;
    public boolean isRecording2;
    public final Handler uiHandler;
    public final DelayedTask refreshTask;
    public final ObdServiceConnection serviceConnection;
    public TextView fuelLabel;
    public TextView detaText;
    public TextView hardwareLabel;
    public TextView boostLabel;
    public AutoResizeTextView mainText;
    public ImageView stateIcon;
    public ImageView connectIcon;
    public ImageView oilIcon;
    public View pipOverlay;
    public K.j_2 dialogBuilder;
    public ImageView indicatorView;
    public int burningColor;
    public int colorActive;

    public final void updateFilterIndicators(String mode, String nextMode, boolean ignoreChange) {
        // Filter and oil indicators are hidden when the update is forced
        if (ignoreChange) {
            filterStatusIcon.setVisibility(android.view.View.INVISIBLE);
            oilIcon.setVisibility(android.view.View.INVISIBLE);
        } else {
            // The first matching branch wins, so this order decides which icon shows when the
            // value is above several thresholds. Each test is strict, so a value equal to a
            // threshold falls through to the next one. compareTo ignores scale, so 24.0 and 24
            // compare equal.
            if (currentValue2.compareTo(burnTempHighC) > 0) {
                filterStatusIcon.setImageDrawable(getResources().getDrawable(R.drawable.chftfr_over_warning_ic));
                filterStatusIcon.setVisibility(android.view.View.VISIBLE);
            } else if (currentValue2.compareTo(completedTempHighC) > 0) {
                filterStatusIcon.setImageDrawable(getResources().getDrawable(R.drawable.chftfr_over_critical_ic));
                filterStatusIcon.setVisibility(android.view.View.VISIBLE);
            } else if (currentValue2.compareTo(gaugeMinValue) > 0) {
                filterStatusIcon.setImageDrawable(getResources().getDrawable(R.drawable.chftfr_over_ic));
                filterStatusIcon.setVisibility(android.view.View.VISIBLE);
            } else if (currentValue2.compareTo(switchedTempHighC) > 0) {
                filterStatusIcon.setImageDrawable(getResources().getDrawable(R.drawable.chftfr_ic));
                filterStatusIcon.setVisibility(android.view.View.VISIBLE);
            } else {
                // At or below every threshold, the plain icon is shown only while the mode starts
                // with "Burning"; otherwise it is set but hidden.
                if (mode.startsWith("Burning")) {
                    filterStatusIcon.setImageDrawable(getResources().getDrawable(R.drawable.chftfr_ic));
                    filterStatusIcon.setVisibility(android.view.View.VISIBLE);
                } else {
                    filterStatusIcon.setImageDrawable(getResources().getDrawable(R.drawable.chftfr_ic));
                    filterStatusIcon.setVisibility(android.view.View.INVISIBLE);
                }
            }

            // Same cascade for the oil icon, driven by lastValue and the F thresholds.
            if (lastValue.compareTo(burnTempHighF) > 0) {
                oilIcon.setImageDrawable(getResources().getDrawable(R.drawable.engoil_over_warning_ic));
                oilIcon.setVisibility(android.view.View.VISIBLE);
            } else if (lastValue.compareTo(completedTempHighF) > 0) {
                oilIcon.setImageDrawable(getResources().getDrawable(R.drawable.engoil_over_critical_ic));
                oilIcon.setVisibility(android.view.View.VISIBLE);
            } else if (lastValue.compareTo(scheduleTempHighF) > 0) {
                oilIcon.setImageDrawable(getResources().getDrawable(R.drawable.engoil_over_ic));
                oilIcon.setVisibility(android.view.View.VISIBLE);
            } else if (lastValue.compareTo(switchedTempHighF) > 0) {
                oilIcon.setImageDrawable(getResources().getDrawable(R.drawable.engoil_ic));
                oilIcon.setVisibility(android.view.View.VISIBLE);
            } else {
                if (mode.startsWith("Burning")) {
                    oilIcon.setImageDrawable(getResources().getDrawable(R.drawable.engoil_ic));
                    oilIcon.setVisibility(android.view.View.VISIBLE);
                } else {
                    oilIcon.setImageDrawable(getResources().getDrawable(R.drawable.engoil_ic));
                    oilIcon.setVisibility(android.view.View.INVISIBLE);
                }
            }
        }

        // Gate: skip remaining UI update if mode is unchanged
        if (!mode.equals(nextMode) || ignoreChange) {
            // A mode not listed here leaves stateIcon, the overlay colour and normalModeKey
            // unchanged. A null mode throws before this point, because startsWith and equals are
            // called on it.
            switch (mode) {
                case "Normal0":
                    stateIcon.setImageResource(R.drawable.state_0_ic);
                    pipOverlay.setBackgroundColor(colorActive);
                    // normalModeKey keeps the last mode applied here. appendStatusLists reads it
                    // to pick the filter icon variant.
                    normalModeKey = "Normal0";
                    break;
                case "Normal1":
                    stateIcon.setImageResource(R.drawable.state_1_ic);
                    pipOverlay.setBackgroundColor(colorActive);
                    normalModeKey = "Normal1";
                    break;
                case "Normal2":
                    stateIcon.setImageResource(R.drawable.state_2_ic);
                    pipOverlay.setBackgroundColor(colorActive);
                    normalModeKey = "Normal2";
                    break;
                case "Normal3":
                    stateIcon.setImageResource(R.drawable.state_3_ic);
                    pipOverlay.setBackgroundColor(colorActive);
                    normalModeKey = "Normal3";
                    break;
                case "Normal4":
                    stateIcon.setImageResource(R.drawable.state_4_ic);
                    pipOverlay.setBackgroundColor(colorActive);
                    normalModeKey = "Normal4";
                    break;
                case "NormalUnknown":
                    stateIcon.setImageResource(R.drawable.state_0_ic);
                    pipOverlay.setBackgroundColor(colorActive);
                    normalModeKey = "NormalUnknown";
                    break;
                case "Burning0":
                    stateIcon.setImageResource(R.drawable.state_burn_0_ic);
                    pipOverlay.setBackgroundColor(burningColor);
                    normalModeKey = "Burning0";
                    break;
                case "Burning1":
                    stateIcon.setImageResource(R.drawable.state_burn_1_ic);
                    pipOverlay.setBackgroundColor(burningColor);
                    normalModeKey = "Burning1";
                    break;
                case "Burning2":
                    stateIcon.setImageResource(R.drawable.state_burn_2_ic);
                    pipOverlay.setBackgroundColor(burningColor);
                    normalModeKey = "Burning2";
                    break;
                case "Burning3":
                    stateIcon.setImageResource(R.drawable.state_burn_3_ic);
                    pipOverlay.setBackgroundColor(burningColor);
                    normalModeKey = "Burning3";
                    break;
                case "Burning4":
                    stateIcon.setImageResource(R.drawable.state_burn_4_ic);
                    pipOverlay.setBackgroundColor(burningColor);
                    normalModeKey = "Burning4";
                    break;
                case "BurningUnknown":
                    stateIcon.setImageResource(R.drawable.state_burn_0_ic);
                    pipOverlay.setBackgroundColor(burningColor);
                    normalModeKey = "BurningUnknown";
                    break;
            }


        }
    }

    /**
     * flagStateE is static, so the error state is shared by every instance of this class.
     */
    public final void setIndicatorState(boolean isError) {
        if (isError) {
            flagStateE = true;
            indicatorView.setBackgroundResource(R.drawable.red_circle);
        } else {
            flagStateE = false;
            indicatorView.setBackgroundResource(R.drawable.led_off_ic);
        }
    }

    public final void startDemoMode() {
        isRecording2 = true;
        mainText.setVisibility(View.VISIBLE);
        engineSelection = 14;
        resetValues();
        refreshViews();
        // Fixed sample values
        capacityLitres = new BigDecimal("24");
        capacityStr = "24";
        capacityAltLitres = new BigDecimal("40");
        capacityStrAlt = "40";
        // Built from an int, so this has scale 0, the same as new BigDecimal("40").
        accumulated = new BigDecimal(40);
        fuelLabel.setText("SW: 04L906026AG/9970");
        hardwareLabel.setText("HW: 04L907309L");
        boostLabel.setText("EngineType: R4 2.0L TDI");
        detaText.setText("DETA/2017");
        autoStart = true;
        hasTarget2 = true;
        filterReady = true;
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
        // The Messenger lets the service send messages back to mainHandler.
        serviceIntent.putExtra("serviceMessenger", new Messenger(mainHandler));
        serviceIntent.putExtra("deviceAddress", address);
        // Android 8.0 (API 26) and later take a separate start path; older versions use plain
        // startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            D.q_2.o(this, serviceIntent);
        } else {
            startService(serviceIntent);
        }
        // The service is both started and bound. BIND_AUTO_CREATE creates it for the binding if it
        // is not yet running.
        Intent binderIntent = new Intent(this, ObdMonitorService.class);
        bindService(binderIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Appends one entry to each of four ';'-joined lists per call, so the n-th entries of
     * textValueB, chartNotes, extraLabel and extraNote belong together. All four must be non-null
     * before the first call.
     */
    public final void appendStatusLists(String record, String note2, String note) {
        if (textValueB.isEmpty()) {
            textValueB = record;
        } else {
            textValueB += ";" + record;
        }
        // The red variant is chosen while connectIcon is visible.
        if (note2.equals("car_time_managed")) {
            if (connectIcon.getVisibility() == android.view.View.VISIBLE) {
                note2 = "car_time_red";
            } else {
                note2 = "car_time";
            }
        }
        // Notes other than the filter and ash ones get the label "0".
        String label = "0";
        if (note2.equals("car_filter_managed")) {
            // toBigInteger truncates toward zero: 12.9 becomes "12" and -0.5 becomes "0".
            label = String.valueOf(balanceAmount.toBigInteger());

            // normalModeKey must be non-null, since a switch on a null String throws. An unlisted
            // key leaves note2 as "car_filter_managed".
            switch (normalModeKey) {
                case "Normal4":
                    note2 = "car_filter_managed_fill";
                    break;
                case "Normal3":
                    note2 = "car_filter_managed_fill_3";
                    break;
                case "Normal2":
                    note2 = "car_filter_managed_fill_2";
                    break;
                case "Normal1":
                    note2 = "car_filter_managed_fill_1";
                    break;
                case "Normal0":
                    note2 = "car_filter_managed";
                    break;
                case "Burning4":
                    note2 = "car_filter_managed_fill_red";
                    break;
                case "Burning3":
                    note2 = "car_filter_managed_fill_3_red";
                    break;
                case "Burning2":
                    note2 = "car_filter_managed_fill_2_red";
                    break;
                case "Burning1":
                    note2 = "car_filter_managed_fill_1_red";
                    break;
                case "Burning0":
                    note2 = "car_filter_managed_red";
                    break;
                case "NormalUnknown":
                case "BurningUnknown":
                    note2 = "car_filter_fill";
                    break;
            }
        }
        // This remap never produces "car_filter_oil_ash", so running it after the filter branch
        // does not change the result.
        if (note2.equals("car_filter_oil_ash")) {
            label = textStateD;
        }
        if (extraNote.isEmpty()) {
            extraNote = note;
        } else {
            extraNote += ";" + note;
        }
        if (chartNotes.isEmpty()) {
            chartNotes = note2;
        } else {
            chartNotes += ";" + note2;
        }
        if (extraLabel.isEmpty()) {
            extraLabel = label;
        } else {
            extraLabel += ";" + label;
        }
    }

    public final void showConnectDialog() {
        // On Wi-Fi no pairing dialog is shown and the service starts without a Bluetooth device.
        if (isWifiConnected()) {
            startObdService(null);
            return;
        }
        enterStateWarning();
        ((f.e_2) dialogBuilder.c).d = getResources().getString(R.string.Device_Not_Paired);
        ((f.e_2) dialogBuilder.c).f = getResources().getString(R.string.Plug_another_adapter);
        // The message and title are set on the builder before a() builds the dialog.
        dialogBuilder.c(getResources().getString(R.string.Connect), new DialogButtonListener(this, 5));
        Dialog dialog = dialogBuilder.a();
        // The dialog is not shown for a finishing activity or while flagStateF is true. flagStateF
        // is a Boolean, so a null value throws when it is unboxed here.
        if (!this.isFinishing() && !flagStateF) {
            dialog.show();
        }
    }
}
