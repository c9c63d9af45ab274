package com.zendeno.obd;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import java.math.BigDecimal;

import base.BaseActivity;
import app.obd.listeners.LabelArrays;
import app.obd.listeners.ObdServiceConnection;

/**
 * The fields are public and mutable. applyLabels rewrites many of them on each call, and the
 * recording and spinner methods change the rest, rather than any being fixed once.
 */
public class Main extends BaseActivity {
    public int connectionState;
    public BigDecimal capacityLitres;
    public BigDecimal capacityAltLitres;
    public boolean isRecording;
    public boolean isPaused = false;
    public int deviceModelCode;
    public String deviceName;
    public String defaultStatus;
    public String connectionStatus;
    public String command;
    public String dataCommand;
    public String highLimitKey;
    public String lastMessage;
    public String nextLabel;
    public String color;
    public String format;
    public String currentValue;
    public String extraValue;
    public String partKey;
    public String identKey;
    public String lastLine;
    public String logSize;
    public String closeText;
    public String tempKey;
    public String footerText;
    public String infoText;
    public String statusText;
    public int engineCode;
    public int engineSelection;
    public int errorCount;
    public String[] colorNames;
    public String[] symbolNames;
    public String[] dayNames;
    public String[] monthNames;
    public String[] fallbackNames;
    public String[] unitLabels;
    public String capacityStr;
    public String capacityStrAlt;
    public boolean primaryOption;
    public boolean secondaryOption;
    /**
     * Fixed per instance. applyLabels reads it to choose which array becomes colorNames.
     */
    public final int columnCount;
    public final StringBuilder logBuffer;
    public Boolean writeLog;
    public Boolean flushed;
    /**
     * This is a boxed Boolean that applyLabels unboxes on every handled code, so it must be
     * non-null before that runs or a NullPointerException is thrown.
     */
    public Boolean doubleValues;
    public boolean isAutoReconnecting;
    public final ObdServiceConnection serviceConnection;
    public TextView priceView;
    public TextView engineLabel;
    public TextView modelLabel;
    public ImageView logIcon;
    public GradientDrawable indicatorDrawable;
    public ImageView spinner;
    public MenuItem logMenuItem;
    public int burningColor;
    public int colorActive;
    public int colorBackground;
    public int colorStatusBar;

    /**
     * Picks the labels, units, symbols, day-name and month-name arrays and the capacities for the
     * resolved code, then copies single entries into fields. It writes to priceView and, for some
     * codes, to engineLabel and modelLabel. Android views may only be changed on the main thread,
     * so this method must run there, with those views already set.
     */
    public final void applyLabels() {
        // 99 means "use the stored engine code"
        if (engineSelection == 99) {
            errorCount = engineCode;
        } else {
            errorCount = engineSelection;
        }
        // Only codes 0 to 22 and 94 to 98 have a branch. Any other value matches nothing, so every
        // label, unit, symbol and capacity field keeps what an earlier call set. On a first call
        // those arrays are still null, and the index reads after the chain throw
        // NullPointerException.
        if (errorCount == 0) {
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
            symbolNames = LabelArrays.symbols0;
            dayNames = LabelArrays.dayNamesDefault;
            monthNames = LabelArrays.monthNamesDefault;
            // Branches using symbols0 read indices 0, 1 and 2, so symbols0 needs at least three
            // entries. Only these branches set dataCommand; codes using other symbol arrays keep
            // the dataCommand from an earlier call.
            dataCommand = symbolNames[0];
            highLimitKey = symbolNames[1];
            lastMessage = symbolNames[2];
            if (doubleValues) {
                // Indices 6 and 7 are read, so every labels array indexed here needs at least
                // eight entries. doubleValues already chose which array fallbackNames points to,
                // so both arms read from that array.
                lastLine = fallbackNames[0];
                logSize = fallbackNames[1];
                closeText = fallbackNames[2];
                tempKey = fallbackNames[6];
                footerText = fallbackNames[7];
            } else {
                lastLine = fallbackNames[0];
                logSize = fallbackNames[1];
                closeText = fallbackNames[2];
                tempKey = fallbackNames[6];
                footerText = fallbackNames[7];
            }
            deviceModelCode = 11;
        } else if (errorCount == 1) {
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
            symbolNames = LabelArrays.symbols1;
            dayNames = LabelArrays.dayNamesDefault;
            monthNames = LabelArrays.monthNamesDefault;
            // Capacity is kept twice, as a BigDecimal and as a String, and both must carry the
            // same digits, e.g. "24" and new BigDecimal("24"). Branches using symbols0 never
            // assign either, so those codes keep the capacity from an earlier call.
            capacityLitres = new BigDecimal("24");
            capacityStr = "24";
            // symbols1, and likewise symbols5, symbols6, symbols14 and symbols18, is read only at
            // indices 0 and 1. highLimitKey and lastMessage therefore come from one slot lower
            // than with symbols0.
            highLimitKey = symbolNames[0];
            lastMessage = symbolNames[1];
            if (doubleValues) {
                lastLine = fallbackNames[0];
                logSize = fallbackNames[1];
                closeText = fallbackNames[2];
                tempKey = fallbackNames[6];
                footerText = fallbackNames[7];
            } else {
                lastLine = fallbackNames[0];
                logSize = fallbackNames[1];
                closeText = fallbackNames[2];
                tempKey = fallbackNames[6];
                footerText = fallbackNames[7];
            }
            deviceModelCode = 11;
        } else if (errorCount == 2) {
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
            symbolNames = LabelArrays.symbols0;
            dayNames = LabelArrays.dayNamesDefault;
            monthNames = LabelArrays.monthNamesDefault;
            dataCommand = symbolNames[0];
            highLimitKey = symbolNames[1];
            lastMessage = symbolNames[2];
            if (doubleValues) {
                lastLine = fallbackNames[0];
                logSize = fallbackNames[1];
                closeText = fallbackNames[2];
                tempKey = fallbackNames[6];
                footerText = fallbackNames[7];
            } else {
                lastLine = fallbackNames[0];
                logSize = fallbackNames[1];
                closeText = fallbackNames[2];
                tempKey = fallbackNames[6];
                footerText = fallbackNames[7];
            }
            deviceModelCode = 11;
        } else if (errorCount == 3) {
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
            symbolNames = LabelArrays.symbols0;
            dayNames = LabelArrays.dayNamesDefault;
            monthNames = LabelArrays.monthNamesDefault;
            dataCommand = symbolNames[0];
            highLimitKey = symbolNames[1];
            lastMessage = symbolNames[2];
            if (doubleValues) {
                lastLine = fallbackNames[0];
                logSize = fallbackNames[1];
                closeText = fallbackNames[2];
                tempKey = fallbackNames[6];
                footerText = fallbackNames[7];
            } else {
                lastLine = fallbackNames[0];
                logSize = fallbackNames[1];
                closeText = fallbackNames[2];
                tempKey = fallbackNames[6];
                footerText = fallbackNames[7];
            }
            deviceModelCode = 11;
        } else if (errorCount == 4) {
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
            symbolNames = LabelArrays.symbols0;
            dayNames = LabelArrays.dayNamesDefault;
            monthNames = LabelArrays.monthNamesDefault;
            dataCommand = symbolNames[0];
            highLimitKey = symbolNames[1];
            lastMessage = symbolNames[2];
            if (doubleValues) {
                lastLine = fallbackNames[0];
                logSize = fallbackNames[1];
                closeText = fallbackNames[2];
                tempKey = fallbackNames[6];
                footerText = fallbackNames[7];
            } else {
                lastLine = fallbackNames[0];
                logSize = fallbackNames[1];
                closeText = fallbackNames[2];
                tempKey = fallbackNames[6];
                footerText = fallbackNames[7];
            }
            deviceModelCode = 11;
        } else if (errorCount == 5) {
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
            symbolNames = LabelArrays.symbols5;
            dayNames = LabelArrays.dayNamesDefault;
            monthNames = LabelArrays.monthNamesDefault;
            capacityLitres = new BigDecimal("24");
            capacityStr = "24";
            highLimitKey = symbolNames[0];
            lastMessage = symbolNames[1];
            if (doubleValues) {
                lastLine = fallbackNames[0];
                logSize = fallbackNames[1];
                closeText = fallbackNames[2];
                tempKey = fallbackNames[6];
                footerText = fallbackNames[7];
            } else {
                lastLine = fallbackNames[0];
                logSize = fallbackNames[1];
                closeText = fallbackNames[2];
                tempKey = fallbackNames[6];
                footerText = fallbackNames[7];
            }
            deviceModelCode = 11;
        } else if (errorCount == 6) {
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
            symbolNames = LabelArrays.symbols6;
            dayNames = LabelArrays.dayNamesDefault;
            monthNames = LabelArrays.monthNamesDefault;
            capacityLitres = new BigDecimal("24");
            capacityStr = "24";
            highLimitKey = symbolNames[0];
            lastMessage = symbolNames[1];
            if (doubleValues) {
                lastLine = fallbackNames[0];
                logSize = fallbackNames[1];
                closeText = fallbackNames[2];
                tempKey = fallbackNames[6];
                footerText = fallbackNames[7];
            } else {
                lastLine = fallbackNames[0];
                logSize = fallbackNames[1];
                closeText = fallbackNames[2];
                tempKey = fallbackNames[6];
                footerText = fallbackNames[7];
            }
            deviceModelCode = 11;
        } else if (errorCount == 7) {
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
            symbolNames = LabelArrays.symbols0;
            dayNames = LabelArrays.dayNamesDefault;
            monthNames = LabelArrays.monthNamesDefault;
            dataCommand = symbolNames[0];
            highLimitKey = symbolNames[1];
            lastMessage = symbolNames[2];
            if (doubleValues) {
                lastLine = fallbackNames[0];
                logSize = fallbackNames[1];
                closeText = fallbackNames[2];
                tempKey = fallbackNames[6];
                footerText = fallbackNames[7];
            } else {
                lastLine = fallbackNames[0];
                logSize = fallbackNames[1];
                closeText = fallbackNames[2];
                tempKey = fallbackNames[6];
                footerText = fallbackNames[7];
            }
            deviceModelCode = 11;
        } else if (errorCount == 8) {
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
            symbolNames = LabelArrays.symbols6;
            dayNames = LabelArrays.dayNamesDefault;
            monthNames = LabelArrays.monthNamesDefault;
            capacityLitres = new BigDecimal("24");
            capacityStr = "24";
            highLimitKey = symbolNames[0];
            lastMessage = symbolNames[1];
            if (doubleValues) {
                lastLine = fallbackNames[0];
                logSize = fallbackNames[1];
                closeText = fallbackNames[2];
                tempKey = fallbackNames[6];
                footerText = fallbackNames[7];
            } else {
                lastLine = fallbackNames[0];
                logSize = fallbackNames[1];
                closeText = fallbackNames[2];
                tempKey = fallbackNames[6];
                footerText = fallbackNames[7];
            }
            deviceModelCode = 11;
        } else if (errorCount == 9) {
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
            symbolNames = LabelArrays.symbols0;
            dayNames = LabelArrays.dayNamesDefault;
            monthNames = LabelArrays.monthNamesDefault;
            dataCommand = symbolNames[0];
            highLimitKey = symbolNames[1];
            lastMessage = symbolNames[2];
            if (doubleValues) {
                lastLine = fallbackNames[0];
                logSize = fallbackNames[1];
                closeText = fallbackNames[2];
                tempKey = fallbackNames[6];
                footerText = fallbackNames[7];
            } else {
                lastLine = fallbackNames[0];
                logSize = fallbackNames[1];
                closeText = fallbackNames[2];
                tempKey = fallbackNames[6];
                footerText = fallbackNames[7];
            }
            deviceModelCode = 11;
        } else if (errorCount == 10) {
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
            symbolNames = LabelArrays.symbols10;
            dayNames = LabelArrays.dayNamesDefault;
            monthNames = LabelArrays.monthNamesDefault;
            capacityLitres = new BigDecimal("24");
            capacityStr = "24";
            // Only the codes using symbols10 (10, 16, 94, 95, 96 and 98) set the alternate
            // capacity, always to 40. These codes also leave highLimitKey and lastMessage
            // unassigned, so both keep earlier values.
            capacityAltLitres = new BigDecimal("40");
            capacityStrAlt = "40";
            if (doubleValues) {
                lastLine = fallbackNames[0];
                logSize = fallbackNames[1];
                closeText = fallbackNames[2];
                tempKey = fallbackNames[6];
                footerText = fallbackNames[7];
            } else {
                lastLine = fallbackNames[0];
                logSize = fallbackNames[1];
                closeText = fallbackNames[2];
                tempKey = fallbackNames[6];
                footerText = fallbackNames[7];
            }
            deviceModelCode = 11;
        } else if (errorCount == 11) {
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
            symbolNames = LabelArrays.symbols0;
            dayNames = LabelArrays.dayNamesDefault;
            monthNames = LabelArrays.monthNamesDefault;
            dataCommand = symbolNames[0];
            highLimitKey = symbolNames[1];
            lastMessage = symbolNames[2];
            if (doubleValues) {
                lastLine = fallbackNames[0];
                logSize = fallbackNames[1];
                closeText = fallbackNames[2];
                tempKey = fallbackNames[6];
                footerText = fallbackNames[7];
            } else {
                lastLine = fallbackNames[0];
                logSize = fallbackNames[1];
                closeText = fallbackNames[2];
                tempKey = fallbackNames[6];
                footerText = fallbackNames[7];
            }
            deviceModelCode = 11;
        } else if (errorCount == 12) {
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
            symbolNames = LabelArrays.symbols0;
            dayNames = LabelArrays.dayNamesDefault;
            monthNames = LabelArrays.monthNamesDefault;
            dataCommand = symbolNames[0];
            highLimitKey = symbolNames[1];
            lastMessage = symbolNames[2];
            if (doubleValues) {
                lastLine = fallbackNames[0];
                logSize = fallbackNames[1];
                closeText = fallbackNames[2];
                tempKey = fallbackNames[6];
                footerText = fallbackNames[7];
            } else {
                lastLine = fallbackNames[0];
                logSize = fallbackNames[1];
                closeText = fallbackNames[2];
                tempKey = fallbackNames[6];
                footerText = fallbackNames[7];
            }
            deviceModelCode = 11;
        } else if (errorCount == 13) {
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
            symbolNames = LabelArrays.symbols5;
            dayNames = LabelArrays.dayNamesDefault;
            monthNames = LabelArrays.monthNamesDefault;
            capacityLitres = new BigDecimal("24");
            capacityStr = "24";
            highLimitKey = symbolNames[0];
            lastMessage = symbolNames[1];
            if (doubleValues) {
                lastLine = fallbackNames[0];
                logSize = fallbackNames[1];
                closeText = fallbackNames[2];
                tempKey = fallbackNames[6];
                footerText = fallbackNames[7];
            } else {
                lastLine = fallbackNames[0];
                logSize = fallbackNames[1];
                closeText = fallbackNames[2];
                tempKey = fallbackNames[6];
                footerText = fallbackNames[7];
            }
            deviceModelCode = 11;
        } else if (errorCount == 14) {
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
            symbolNames = LabelArrays.symbols14;
            dayNames = LabelArrays.dayNamesDefault;
            monthNames = LabelArrays.monthNamesDefault;
            capacityLitres = new BigDecimal("24");
            capacityStr = "24";
            highLimitKey = symbolNames[0];
            lastMessage = symbolNames[1];
            if (doubleValues) {
                lastLine = fallbackNames[0];
                logSize = fallbackNames[1];
                closeText = fallbackNames[2];
                tempKey = fallbackNames[6];
                footerText = fallbackNames[7];
            } else {
                lastLine = fallbackNames[0];
                logSize = fallbackNames[1];
                closeText = fallbackNames[2];
                tempKey = fallbackNames[6];
                footerText = fallbackNames[7];
            }
            deviceModelCode = 11;
        } else if (errorCount == 15) {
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
            symbolNames = LabelArrays.symbols5;
            dayNames = LabelArrays.dayNamesDefault;
            monthNames = LabelArrays.monthNamesDefault;
            capacityLitres = new BigDecimal("30");
            capacityStr = "30";
            highLimitKey = symbolNames[0];
            lastMessage = symbolNames[1];
            if (doubleValues) {
                lastLine = fallbackNames[0];
                logSize = fallbackNames[1];
                closeText = fallbackNames[2];
                tempKey = fallbackNames[6];
                footerText = fallbackNames[7];
            } else {
                lastLine = fallbackNames[0];
                logSize = fallbackNames[1];
                closeText = fallbackNames[2];
                tempKey = fallbackNames[6];
                footerText = fallbackNames[7];
            }
            deviceModelCode = 11;
        } else if (errorCount == 16) {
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
            symbolNames = LabelArrays.symbols10;
            dayNames = LabelArrays.dayNamesDefault;
            monthNames = LabelArrays.monthNamesDefault;
            capacityLitres = new BigDecimal("24");
            capacityStr = "24";
            capacityAltLitres = new BigDecimal("40");
            capacityStrAlt = "40";
            if (doubleValues) {
                lastLine = fallbackNames[0];
                logSize = fallbackNames[1];
                closeText = fallbackNames[2];
                tempKey = fallbackNames[6];
                footerText = fallbackNames[7];
            } else {
                lastLine = fallbackNames[0];
                logSize = fallbackNames[1];
                closeText = fallbackNames[2];
                tempKey = fallbackNames[6];
                footerText = fallbackNames[7];
            }
            deviceModelCode = 11;
        } else if (errorCount == 17) {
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
            symbolNames = LabelArrays.symbols0;
            dayNames = LabelArrays.dayNamesDefault;
            monthNames = LabelArrays.monthNamesDefault;
            dataCommand = symbolNames[0];
            highLimitKey = symbolNames[1];
            lastMessage = symbolNames[2];
            if (doubleValues) {
                lastLine = fallbackNames[0];
                logSize = fallbackNames[1];
                closeText = fallbackNames[2];
                tempKey = fallbackNames[6];
                footerText = fallbackNames[7];
            } else {
                lastLine = fallbackNames[0];
                logSize = fallbackNames[1];
                closeText = fallbackNames[2];
                tempKey = fallbackNames[6];
                footerText = fallbackNames[7];
            }
            deviceModelCode = 11;
        } else if (errorCount == 18) {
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
            symbolNames = LabelArrays.symbols18;
            dayNames = LabelArrays.dayNamesDefault;
            monthNames = LabelArrays.monthNamesDefault;
            capacityLitres = new BigDecimal("24");
            capacityStr = "24";
            highLimitKey = symbolNames[0];
            lastMessage = symbolNames[1];
            if (doubleValues) {
                lastLine = fallbackNames[0];
                logSize = fallbackNames[1];
                closeText = fallbackNames[2];
                tempKey = fallbackNames[6];
                footerText = fallbackNames[7];
            } else {
                lastLine = fallbackNames[0];
                logSize = fallbackNames[1];
                closeText = fallbackNames[2];
                tempKey = fallbackNames[6];
                footerText = fallbackNames[7];
            }
            deviceModelCode = 11;
        } else if (errorCount == 19) {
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
            symbolNames = LabelArrays.symbols5;
            dayNames = LabelArrays.dayNamesDefault;
            monthNames = LabelArrays.monthNamesDefault;
            capacityLitres = new BigDecimal("30");
            capacityStr = "30";
            highLimitKey = symbolNames[0];
            lastMessage = symbolNames[1];
            if (doubleValues) {
                lastLine = fallbackNames[0];
                logSize = fallbackNames[1];
                closeText = fallbackNames[2];
                tempKey = fallbackNames[6];
                footerText = fallbackNames[7];
            } else {
                lastLine = fallbackNames[0];
                logSize = fallbackNames[1];
                closeText = fallbackNames[2];
                tempKey = fallbackNames[6];
                footerText = fallbackNames[7];
            }
            deviceModelCode = 11;
        } else if (errorCount == 20) {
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
            symbolNames = LabelArrays.symbols5;
            dayNames = LabelArrays.dayNamesDefault;
            monthNames = LabelArrays.monthNamesDefault;
            capacityLitres = new BigDecimal("30");
            capacityStr = "30";
            highLimitKey = symbolNames[0];
            lastMessage = symbolNames[1];
            if (doubleValues) {
                lastLine = fallbackNames[0];
                logSize = fallbackNames[1];
                closeText = fallbackNames[2];
                tempKey = fallbackNames[6];
                footerText = fallbackNames[7];
            } else {
                lastLine = fallbackNames[0];
                logSize = fallbackNames[1];
                closeText = fallbackNames[2];
                tempKey = fallbackNames[6];
                footerText = fallbackNames[7];
            }
            deviceModelCode = 11;
        } else if (errorCount == 21) {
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
            symbolNames = LabelArrays.symbols5;
            dayNames = LabelArrays.dayNamesDefault;
            monthNames = LabelArrays.monthNamesDefault;
            capacityLitres = new BigDecimal("30");
            capacityStr = "30";
            highLimitKey = symbolNames[0];
            lastMessage = symbolNames[1];
            if (doubleValues) {
                lastLine = fallbackNames[0];
                logSize = fallbackNames[1];
                closeText = fallbackNames[2];
                tempKey = fallbackNames[6];
                footerText = fallbackNames[7];
            } else {
                lastLine = fallbackNames[0];
                logSize = fallbackNames[1];
                closeText = fallbackNames[2];
                tempKey = fallbackNames[6];
                footerText = fallbackNames[7];
            }
            deviceModelCode = 11;
        } else if (errorCount == 22) {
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
            symbolNames = LabelArrays.symbols5;
            dayNames = LabelArrays.dayNamesDefault;
            monthNames = LabelArrays.monthNamesDefault;
            capacityLitres = new BigDecimal("30");
            capacityStr = "30";
            highLimitKey = symbolNames[0];
            lastMessage = symbolNames[1];
            if (doubleValues) {
                lastLine = fallbackNames[0];
                logSize = fallbackNames[1];
                closeText = fallbackNames[2];
                tempKey = fallbackNames[6];
                footerText = fallbackNames[7];
            } else {
                lastLine = fallbackNames[0];
                logSize = fallbackNames[1];
                closeText = fallbackNames[2];
                tempKey = fallbackNames[6];
                footerText = fallbackNames[7];
            }
            deviceModelCode = 11;
        } else if (errorCount == 94) {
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
            symbolNames = LabelArrays.symbols10;
            dayNames = LabelArrays.dayNames94;
            monthNames = LabelArrays.monthNames94;
            capacityLitres = new BigDecimal("20");
            capacityStr = "20";
            capacityAltLitres = new BigDecimal("40");
            capacityStrAlt = "40";
            // Codes 94, 95 and 96 are the only branches that write to views. Any other code leaves
            // engineLabel and modelLabel showing whatever text they had before.
            engineLabel.setText("1.5 Hybrid");
            modelLabel.setText("Yaris");
            if (doubleValues) {
                // Code 94 never indexes fallbackNames, so its labels arrays may be shorter than
                // eight entries. These five fields become empty strings whichever way doubleValues
                // is set.
                lastLine = "";
                logSize = "";
                closeText = "";
                tempKey = "";
                footerText = "";
            } else {
                lastLine = "";
                logSize = "";
                closeText = "";
                tempKey = "";
                footerText = "";
            }
            deviceModelCode = 11;
        } else if (errorCount == 95) {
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
            symbolNames = LabelArrays.symbols10;
            dayNames = LabelArrays.dayNames95;
            monthNames = LabelArrays.monthNamesDefault;
            capacityLitres = new BigDecimal("20");
            capacityStr = "20";
            capacityAltLitres = new BigDecimal("40");
            capacityStrAlt = "40";
            engineLabel.setText("1,6 CRDI");
            modelLabel.setText("Sportage NQ5");
            if (doubleValues) {
                lastLine = fallbackNames[0];
                logSize = fallbackNames[1];
                closeText = fallbackNames[2];
                tempKey = fallbackNames[6];
                footerText = fallbackNames[7];
            } else {
                lastLine = fallbackNames[0];
                logSize = fallbackNames[1];
                closeText = fallbackNames[2];
                tempKey = fallbackNames[6];
                footerText = fallbackNames[7];
            }
            deviceModelCode = 11;
        } else if (errorCount == 96) {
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
            symbolNames = LabelArrays.symbols10;
            dayNames = LabelArrays.dayNames96;
            monthNames = LabelArrays.monthNames96;
            capacityLitres = new BigDecimal("20");
            capacityStr = "20";
            capacityAltLitres = new BigDecimal("40");
            capacityStrAlt = "40";
            engineLabel.setText("1,5 HDI");
            modelLabel.setText("308");
            if (doubleValues) {
                lastLine = fallbackNames[0];
                logSize = fallbackNames[1];
                closeText = fallbackNames[2];
                tempKey = fallbackNames[6];
                footerText = fallbackNames[7];
            } else {
                lastLine = fallbackNames[0];
                logSize = fallbackNames[1];
                closeText = fallbackNames[2];
                tempKey = fallbackNames[6];
                footerText = fallbackNames[7];
            }
            deviceModelCode = 11;
        } else if (errorCount == 97) {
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
            symbolNames = LabelArrays.symbols18;
            dayNames = LabelArrays.dayNamesDefault;
            monthNames = LabelArrays.monthNames97;
            capacityLitres = new BigDecimal("24");
            capacityStr = "24";
            highLimitKey = symbolNames[0];
            lastMessage = symbolNames[1];
            if (doubleValues) {
                lastLine = fallbackNames[0];
                logSize = fallbackNames[1];
                closeText = fallbackNames[2];
                tempKey = fallbackNames[6];
                footerText = fallbackNames[7];
            } else {
                lastLine = fallbackNames[0];
                logSize = fallbackNames[1];
                closeText = fallbackNames[2];
                tempKey = fallbackNames[6];
                footerText = fallbackNames[7];
            }
            // 97 is the only code that sets deviceModelCode to 29; every other handled code sets
            // 11.
            deviceModelCode = 29;
        } else if (errorCount == 98) {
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
            symbolNames = LabelArrays.symbols10;
            dayNames = LabelArrays.dayNamesDefault;
            monthNames = LabelArrays.monthNamesDefault;
            capacityLitres = new BigDecimal("24");
            capacityStr = "24";
            capacityAltLitres = new BigDecimal("40");
            capacityStrAlt = "40";
            if (doubleValues) {
                lastLine = fallbackNames[0];
                logSize = fallbackNames[1];
                closeText = fallbackNames[2];
                tempKey = fallbackNames[6];
                footerText = fallbackNames[7];
            } else {
                lastLine = fallbackNames[0];
                logSize = fallbackNames[1];
                closeText = fallbackNames[2];
                tempKey = fallbackNames[6];
                footerText = fallbackNames[7];
            }
            deviceModelCode = 11;
        }

        // columnCount 1 copies the label array and 2 copies the unit array into colorNames. Any
        // other value leaves colorNames as an earlier call set it. This must follow the chain so
        // it picks up the arrays for the new code.
        if (columnCount == 1) {
            colorNames = fallbackNames;
        } else if (columnCount == 2) {
            colorNames = unitLabels;
        }

        // This runs after the arrays, capacities and colorNames are chosen for the new code. It
        // runs before connectionStatus, defaultStatus, deviceName, command and the dayNames-based
        // fields below are refreshed, so those still hold the previous call's values here.
        updateTargetDisplay();

        connectionStatus = LabelArrays.connectionStatuses[0];
        // These reads run for every code, so each monthNames, dayNames and symbolNames array in
        // use must have an entry at index 0.
        defaultStatus = monthNames[0];
        deviceName = dayNames[0];
        command = symbolNames[0];
        // Codes 94, 95 and 96 skip these reads. Their dayNames arrays need only index 0, and the
        // seven fields below keep their earlier values for those codes. Every other dayNames array
        // must have at least eight entries.
        if (errorCount != 96 && errorCount != 95 && errorCount != 94) {
            nextLabel = dayNames[1];
            color = dayNames[2];
            format = dayNames[3];
            extraValue = dayNames[4];
            currentValue = dayNames[5];
            partKey = dayNames[6];
            identKey = dayNames[7];
        }

        // The colour tells whether the shown number came from engineCode (selection 99) or from
        // engineSelection directly.
        if (engineSelection == 99) {
            priceView.setTextColor(colorStatusBar);
        } else {
            priceView.setTextColor(colorBackground);
        }
        // Shows the resolved code in decimal. For example, with engineSelection 99 and engineCode
        // 5, priceView shows "5" in colorStatusBar.
        priceView.setText(String.valueOf(errorCount));
    }

    public final void stopForegroundService() {
        // unbindService throws IllegalArgumentException for a connection that is not bound, so it
        // runs only while the flag is set. Clearing the flag right after keeps a second call from
        // unbinding again.
        if (isAutoReconnecting) {
            unbindService(serviceConnection);
            isAutoReconnecting = false;
        }
        // The stop is sent as an action through startService, not stopService, so the outcome
        // depends on how ObdMonitorService handles ACTION_STOP_FOREGROUND_SERVICE. startService
        // also creates the service if it is not running.
        Intent stopIntent = new Intent(this, ObdMonitorService.class);
        stopIntent.setAction("ACTION_STOP_FOREGROUND_SERVICE");
        startService(stopIntent);
    }

    /**
     * Each call advances the spinner by 10 degrees and sets the indicator colour: burningColor
     * when isBurning, colorActive otherwise.
     */
    public final void updateSpinner(boolean isBurning) {
        if (isBurning) {
            indicatorDrawable.setColor(burningColor);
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
     * leaves logBuffer and flushed as they are. Turning it off empties the buffer and resets
     * flushed, so a later start begins from an empty buffer.
     */
    public final void setRecordingState(Boolean enabled) {
        if (enabled) {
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
            // setLength(0) discards everything in the buffer while keeping its allocated capacity
            // for the next recording.
            logBuffer.setLength(0);
            flushed = false;
            // INVISIBLE rather than GONE keeps the icon's layout space, so nearby views do not
            // shift when recording toggles.
            logIcon.setVisibility(View.INVISIBLE);
            if (logMenuItem != null) {
                logMenuItem.setTitle(getResources().getString(R.string.start_recording));
                logMenuItem.setIcon(R.drawable.ic_recording_white_24dp);
            }
        }
    }

}
