package com.zendeno.obd;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

import util.MessageFormatter;

public class Main extends f.i_2 {
    public static Boolean activityDestroyed;
    public static boolean pidStates;
    public BigDecimal capacityLitres;
    public BigDecimal capacityAltLitres;
    public BigDecimal currentDistance;
    public boolean dirty;
    public boolean isRecording = false;
    public String defaultStatus;
    public String initCommand;
    public String capacityText;
    public String adapterAddress;
    public String auxPrimary;
    public String logSize;
    public String debugBoard;
    public String changeText;
    public String commandId;
    public String sootSource;
    public String unitLabel;
    public String closeText;
    public String valueSource;
    public String footerText;
    public BigDecimal currentValue2;
    public BigDecimal lastValue;
    public BigDecimal endValue;
    public String quickMessage;
    public String lastStatus;
    public String blockIds;
    public String deviceName2;
    public String mode;
    public String inputStatus;
    public String currencyCode;
    public String logLabel;
    public String colorStatus;
    public String logLine2;
    public final StringBuilder eventLog;
    public int delayFactor;
    public boolean autoStart;
    public boolean hasTarget2;
    public boolean filterReady;
    public boolean autoScroll;
    public boolean dataMissing;
    public boolean isPaused;
    public boolean firstRun;
    public int initStep;
    public int colIndex;
    public BigDecimal accumulated;
    public boolean hasTarget;
    public long elapsedMillis;
    public String countText;
    public BigDecimal baseDistance;
    public BigDecimal lastDistance;
    public final StringBuilder logBuffer;
    public Boolean isBurningFlag;
    public Boolean isIncreasing;
    public Boolean isNoData;
    public int attemptCount;
    public int stableCount;
    public String burnState;
    public boolean graphStarted;
    public long nextCheckMillis;
    public String oilAshState;
    public BigDecimal balanceAmount;
    public final String appPackageName;
    public String distanceUnit;
    public String chargeRatingRef;
    public int additionalData;
    public Boolean isDebug;
    public Boolean writeLog;
    public Boolean flushed;
    public Boolean graphs;
    public int customSoundNotification;
    public int sampleCount;
    public TextView labelDpfTemp;
    public TextView errorLabel;
    public TextView levelView;
    public AutoResizeTextView distanceView;
    public LineChart chart;
    public AutoResizeTextView labelView;
    public ImageView connectIcon;
    public ProgressBar progressBar;
    public Toast permissionToast;
    public TextView messageView;
    public K.j_2 controller;
    public int upColor;
    public int highColor;
    public int lowColor;
    public int burningColor;
    public int colorActive;

    // Handles a failed response: counts it, marks the affected blocks and retries or moves on
    public final void handleStatus(String response, boolean alternate) {
        // Errors are counted only in modes containing "dp", and never for distanceDriven_type
        // requests or responses carrying that marker.
        if (mode.contains("dp") && !response.contains("ETNEDNEP") && !inputStatus.startsWith("distanceDriven_type")) {
            colIndex++;
            if (isDebug) {
                errorLabel.setText(colIndex + " err");
            }
        } else if (mode.contains("dp") && !response.contains("ETNEDNEP")) {
            if (inputStatus.startsWith("distanceDriven_type")) {
                // do nothing
            }
        }
        // distanceDriven_type requests leave the status display untouched.
        if (!inputStatus.startsWith("distanceDriven_type")) {
            refreshStatus(true);
        }
        // BUSINIT is answered once by resending initCommand with initStep set to 1. A second
        // BUSINIT before initStep is cleared resets the state and reports an error. The toast is
        // used only when showMessage returns false.
        if (response.contains("BUSINIT")) {
            if (initStep == 0) {
                autoStart = true;
                enterStateRunning();
                delayFactor = 0;
                initStep = 1;
                processResponse(initCommand, 0);
            } else {
                resetState();
                if (!MessageFormatter.showMessage(this, R.string.error_bus_init, messageView)) {
                    if (!activityDestroyed) permissionToast.show();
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
                            drawable.setColor(burningColor);
                        }
                    }
                } else {
                    int idInt = getResources().getIdentifier("block" + blockIds, "id", getPackageName());
                    View blockView = findViewById(idInt);
                    int statusId = getResources().getIdentifier("data_status", "id", getPackageName());
                    View indicator = blockView.findViewById(statusId);
                    if (indicator != null) {
                        GradientDrawable indicatorBg = (GradientDrawable) indicator.getBackground();
                        indicatorBg.setColor(burningColor);
                    }
                }
            }
            // Gives up on this request after the third retry, or at once for a distanceDriven_type
            // request or that exact response. From delayFactor 0 the failures go 0→1, 1→2 and 2→3
            // as retries, and the fourth failure lands here, so there are four attempts in all.
            if (delayFactor >= 3 || inputStatus.startsWith("distanceDriven_type") || response.equals("7E8037F2231")) {
                if (mode.startsWith("at") && deviceName2.equals("si")) {
                    autoStart = false;
                }
                if (mode.equals("dp") && !response.equals("NODATA")) {
                    dataMissing = false;
                }
                delayFactor = 0;
                if (lastStatus.equals(defaultStatus)) {
                    filterReady = false;
                }
                // The empty tab-separated field stands in for the value updateReading would have
                // logged, keeping later log columns aligned.
                if (writeLog) {
                    logBuffer.append("\t");
                }
                appendStatusLists("", colorStatus, "red");
                processResponse(logLine2, 0);
            } else if (mode.contains("dp") && delayFactor == 1) {
                delayFactor = 0;
                if (writeLog) {
                    logBuffer.append("\t");
                }
                appendStatusLists("", colorStatus, "red");
                processResponse(logLine2, 0);
            } else {
                // Retry the last request
                delayFactor++;
                // The flag only chooses the second argument of the retry, 2 or 1, and the same
                // lastStatus is resent either way.
                if (alternate) {
                    processResponse(lastStatus, 2);
                } else {
                    processResponse(lastStatus, 1);
                }
            }
        }
    }

    // Updates a panel with a new single value
    public final void updateReading(final BigDecimal dataValueLabel, final String source, final String targetPanel, String format, BigDecimal cmdGrep) {
        GradientDrawable panelBg = (GradientDrawable) getLabelPanelView(targetPanel).getBackground();
        panelBg.setColor(colorActive);
        // Gets the UI elements of the current block/panel
        AutoResizeTextView valueView = getValueText(targetPanel);
        AutoResizeTextView unitView = getUnitText(targetPanel);
        AutoResizeTextView changeView = getCaptionText(targetPanel);
        AutoResizeTextView rateView = getFooterText(targetPanel);
        LineChart graph1 = getGraph(targetPanel);
        // The texts are compared, not the numbers, so 1.0 against 1.00 counts as a change, because
        // BigDecimal.toString keeps the scale.
        String oldString = dataValueLabel.toString();
        String oldMessage = valueView.getText().toString();
        // log PIDs
        if (writeLog) {
            // One tab-terminated field per value keeps the log columns aligned.
            logBuffer.append(oldString).append("\t");
        }
        // flushed is set only when the panel being updated is block "0".
        if (blockIds.equals("0")) {
            flushed = true;
        }
        //color transitions
        if (!oldMessage.equals(oldString)) {
            valueView.setText(oldString);
            if (additionalData == 1) {
                // "nd" marks a panel that has no value yet. Any other text shown must parse as a
                // BigDecimal.
                if (!oldMessage.equals("nd")) {
                    changeView.setText("\u2190" + oldMessage);
                    changeView.setTextColor(upColor);
                    BigDecimal first = new BigDecimal(oldMessage);
                    int comparisonResult = first.compareTo(dataValueLabel);
                    if (comparisonResult > 0) {
                        // A fall keeps its own minus sign at full scale. A rise gets an explicit
                        // "+" and is truncated to the format decimals, so a move from 12.5 to
                        // 12.75 with format "1" shows "Δ+0.2".
                        rateView.setText("\u0394" + dataValueLabel.subtract(first).toString());
                        rateView.setTextColor(highColor);
                    } else if (comparisonResult < 0) {
                        rateView.setText("\u0394+" + dataValueLabel.subtract(first).setScale(Integer.parseInt(format), RoundingMode.DOWN).toString());
                        rateView.setTextColor(lowColor);
                    }
                }
            } else if (additionalData == 2) {
                // Keeps the highest and the lowest value seen
                String tempString1 = rateView.getText().toString();
                if (tempString1.equals("")) {
                    rateView.setText("\u21d7" + oldString);
                    rateView.setTextColor(highColor);
                } else {
                    // The maximum and minimum live only in the footer and caption texts and are
                    // read back by splitting on the arrow. Anything else written to these views
                    // without the arrow breaks the parse.
                    BigDecimal second = new BigDecimal(tempString1.split(Character.toString('\u21d7'), -1)[1]);
                    int comparison1 = dataValueLabel.compareTo(second);
                    if (comparison1 > 0) {
                        rateView.setText("\u21d7" + oldString);
                    }
                }
                String tempString2 = changeView.getText().toString();
                if (tempString2.equals("")) {
                    changeView.setText("\u21d8" + oldString);
                    changeView.setTextColor(lowColor);
                } else {
                    BigDecimal third = new BigDecimal(tempString2.split(Character.toString('\u21d8'), -1)[1]);
                    int comparison2 = dataValueLabel.compareTo(third);
                    if (comparison2 < 0) {
                        changeView.setText("\u21d8" + oldString);
                    }
                }
            }
        } else if (additionalData == 1) {
            // An unchanged value leaves the delta text as it is and only recolors it.
            rateView.setTextColor(upColor);
        }
        // Regeneration request indicator and its timer
        if (source.equals(unitLabel)) {
            // The icon's visibility is the only record of an active request. The first positive
            // reading shows it and starts the timer. Later positive readings update the elapsed
            // time, and a non-positive reading hides the icon and clears the timer.
            if (cmdGrep.compareTo(new BigDecimal("0")) > 0) {
                if (connectIcon.getVisibility() == View.INVISIBLE) {
                    connectIcon.setVisibility(View.VISIBLE);
                    playNotification("schedule");
                    if (currencyCode.equals("Regen. Request Status") || currencyCode.equals("Regen. Lock Status")) {
                        nextCheckMillis = System.currentTimeMillis();
                        unitView.setText("0s");
                        unitView.setVisibility(View.VISIBLE);
                    }
                } else if (currencyCode.equals("Regen. Request Status") || currencyCode.equals("Regen. Lock Status")) {
                    // Time elapsed since the request started
                    long time = System.currentTimeMillis();
                    BigInteger current = BigInteger.valueOf((time - nextCheckMillis) / 1000);
                    BigInteger second = new BigInteger("59");
                    int comparison = current.compareTo(second);
                    // Whole seconds up to 59 are shown as seconds. From 60 on the time is shown in
                    // whole minutes, truncated, so 125 s shows "2m".
                    if (comparison > 0) {
                        BigInteger bigTime = new BigInteger("60");
                        BigInteger assimilate = current.divide(bigTime);
                        unitView.setText(assimilate + "m");
                    } else {
                        unitView.setText(current.toString() + "s");
                    }
                }
            } else if (connectIcon.getVisibility() == View.VISIBLE) {
                connectIcon.setVisibility(View.INVISIBLE);
                playNotification("completed");
                unitView.setVisibility(View.INVISIBLE);
                unitView.setText("");
                nextCheckMillis = 0L;
            }
        }
        // Tracks the soot value, its trend and the filter load
        if (source.equals(sootSource)) {
            isNoData = false;
            isBurningFlag = false;
            if (!oldMessage.equals(oldString)) {
                isIncreasing = true;
                stableCount = 0;
                if (!oldMessage.equals("nd")) {
                    BigDecimal comp1 = new BigDecimal(oldMessage);
                    int comp2 = comp1.compareTo(dataValueLabel);
                    if (comp2 > 0) {
                        // isBurningFlag means the value dropped compared with the last one shown.
                        isBurningFlag = true;
                        if (attemptCount <= 0) {
                            attemptCount--;
                        } else {
                            attemptCount = 0;
                        }
                    } else {
                        if (attemptCount >= 0) {
                            attemptCount++;
                        } else {
                            attemptCount = 0;
                        }
                    }
                } else {
                    isNoData = true;
                }
            } else {
                isIncreasing = false;
                stableCount++;
            }
            // The fill ratio is value / capacityLitres to 2 decimals. The second guard makes the
            // divisor at 418 non-zero. Levels are ≤0.3 → 0, ≤0.5 → 1, ≤0.75 → 2, ≤1 → 3, above →
            // 4. For example, 18 against 24 gives 0.75, which is level 2.
            if (hasTarget2) {
                Boolean changeOfState = isBurningFlag;
                if (capacityLitres.compareTo(BigDecimal.ZERO) != 0) {
                    if (capacityAltLitres.compareTo(capacityLitres) != 0) {
                        RoundingMode bigDecRound1 = RoundingMode.HALF_UP;
                        BigDecimal balance1 = dataValueLabel.divide(capacityLitres, 2, bigDecRound1);
                        int comparison1 = balance1.compareTo(new BigDecimal("0.3"));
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
                                } else if (attemptCount > 1 || stableCount > 9) {
                                    updateFilterIndicators("Normal0", burnState, false);
                                }
                            }
                        } else {
                            int comparison2 = balance1.compareTo(new BigDecimal("0.5"));
                            if (comparison2 <= 0) {
                                //Checks whether the regeneration process of the filter is active
                                if (changeOfState) {
                                    updateFilterIndicators("Burning1", burnState, false);
                                } else {
                                    if (burnState.startsWith("Normal")) {
                                        updateFilterIndicators("Normal1", burnState, false);
                                    } else if (attemptCount > 1 || stableCount > 9) {
                                        updateFilterIndicators("Normal1", burnState, false);
                                    }
                                }
                            } else {
                                int comparison3 = balance1.compareTo(new BigDecimal("0.75"));
                                if (comparison3 <= 0) {
                                    //Checks whether the regeneration process of the filter is active
                                    if (changeOfState) {
                                        updateFilterIndicators("Burning2", burnState, false);
                                    } else {
                                        if (burnState.startsWith("Normal")) {
                                            updateFilterIndicators("Normal2", burnState, false);
                                        } else if (attemptCount > 1 || stableCount > 9) {
                                            updateFilterIndicators("Normal2", burnState, false);
                                        }
                                    }
                                } else {
                                    int comparison4 = balance1.compareTo(new BigDecimal("1"));
                                    if (comparison4 <= 0) {
                                        //Checks whether the regeneration process of the filter is active
                                        if (changeOfState) {
                                            updateFilterIndicators("Burning3", burnState, false);
                                        } else {
                                            if (burnState.startsWith("Normal")) {
                                                updateFilterIndicators("Normal3", burnState, false);
                                            } else if (attemptCount > 1 || stableCount > 9) {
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
                                            } else if (attemptCount > 1 || stableCount > 9) {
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
                                playNotification("burn");
                            }
                        }
                        //display progress of soot mass
                        balanceAmount = balance1.multiply(new BigDecimal("100"));
                        // The custom sound plays only when this reading reaches the set percentage
                        // while the bar still shows less. With a threshold of 80, a bar at 78 and
                        // a new value of 81 it plays; the next reading, with the bar at 81, does
                        // not. A bar at 0, as on the first reading, or a threshold of 0 disables
                        // it.
                        if (progressBar.getProgress() != 0 && customSoundNotification != 0) {
                            int comparison5 = balanceAmount.compareTo(new BigDecimal(customSoundNotification));
                            if (comparison5 >= 0) {
                                int comparison6 = new BigDecimal(customSoundNotification).compareTo(new BigDecimal(progressBar.getProgress()));
                                if (comparison6 > 0) { // the set level has just been reached
                                    playNotification("custom");
                                }
                            }
                        }
                        // Above 100 %, the part beyond the first capacity is shown as secondary progress
                        int comparison7 = balanceAmount.compareTo(new BigDecimal("100"));
                        // Beyond 100 % the excess is scaled between the two capacities and
                        // truncated. With capacities 24 and 32 and a value of 28, this gives 4/8 =
                        // 0.50, shown as "100% + 50%". When hasTarget is set the raw percentage is
                        // shown instead, for example "117%".
                        if (comparison7 > 0 && !hasTarget) {
                            BigDecimal subtract2 = dataValueLabel.subtract(capacityLitres);
                            BigDecimal subtract3 = capacityAltLitres.subtract(capacityLitres);
                            BigDecimal divide1 = subtract2.divide(subtract3, 2, bigDecRound1);
                            BigDecimal divide2 = divide1.multiply(new BigDecimal("100"));
                            BigInteger accumulate2 = divide2.toBigInteger();
                            progressBar.setProgress(100);
                            progressBar.setSecondaryProgress(accumulate2.intValue());
                            levelView.setText("100% + " + accumulate2.intValue() + "%");
                        } else {
                            BigInteger accumulate3 = balanceAmount.toBigInteger();
                            levelView.setText(accumulate3.intValue() + "%");
                            progressBar.setProgress(accumulate3.intValue());
                            progressBar.setSecondaryProgress(0);
                        }
                    }
                }
            } else {
                if (isBurningFlag) {
                    updateFilterIndicators("BurningUnknown", burnState, false);
                    if (!burnState.equals("BurningUnknown")) {
                        playNotification("burn");
                    }
                } else {
                    updateFilterIndicators("NormalUnknown", burnState, false);
                }
            }
            // Rate of change over time
            if (chargeRatingRef.equals("Time")) {
                String deleting;
                eventLog.append(dataValueLabel.toString()).append("/").append(Long.toString(elapsedMillis)).append(";");
                long timeDifference;
                deleting = "";
                int c = 1;
                // Drops entries older than 95 s, then takes the oldest remaining one if it is older than 60 s
                do {
                    if (eventLog.indexOf(";") != -1) {
                        int expand1 = eventLog.indexOf(";");
                        String expand2 = eventLog.subSequence(0, expand1).toString();
                        String[] parts = expand2.split("/", -1);
                        timeDifference = elapsedMillis - Long.valueOf(parts[1]);
                        if (timeDifference > 95000) {
                            expand1++;
                            eventLog.delete(0, expand1);
                            continue;
                        }
                        if (timeDifference > 60000) {
                            deleting = expand2;
                        }
                    }
                    c = 0;
                } while (c != 0);
                // The rate is skipped when the value text equals the one seen last time, and
                // countText is then refreshed for the next comparison.
                if (!deleting.equals("") && !dataValueLabel.toString().equals(countText)) {
                    String[] cachedData = deleting.split("/", -1);
                    BigDecimal newData = new BigDecimal(cachedData[0]);
                    long cachedTime = Long.valueOf(cachedData[1]);
                    BigDecimal time2 = new BigDecimal(elapsedMillis - cachedTime);
                    if (time2.compareTo(BigDecimal.ZERO) != 0) {
                        BigDecimal subtract4 = dataValueLabel.subtract(newData);
                        // The difference times 60,000,000 divided by the elapsed milliseconds
                        // gives whole mg/min. A rise of 0.5 over 75000 ms gives 0.5 × 60000000 /
                        // 75000 = 400.
                        BigDecimal subtract5 = subtract4.multiply(new BigDecimal("60000000"));
                        RoundingMode bigDecRound4 = RoundingMode.HALF_UP;
                        String sumValueLabel = subtract5.divide(time2, 0, bigDecRound4).toString();// value in mg/min
                        if (isDebug) {
                            labelDpfTemp.setText(sumValueLabel + " mg/min");
                        }
                    }
                }
                countText = dataValueLabel.toString();
            }
        }
        if (source.equals(valueSource)) {
            currentValue2 = dataValueLabel;
        }
        if (source.equals(footerText)) {
            lastValue = dataValueLabel;
        }
        // Rate of change over the distance driven
        if (source.equals(closeText)) {
            if (chargeRatingRef.equals("Distance")) {
                // The distance in thousandths, truncated, so 12.3456 becomes 12345. A negative
                // baseDistance resets all three distances to zero instead of adding.
                BigDecimal multiple1 = cmdGrep.multiply(new BigDecimal(1000));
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
                    if (baseDistance.add(distAccumulator).compareTo(lastDistance) < 0) {
                        baseDistance = currentDistance;
                    }
                    currentDistance = baseDistance.add(distAccumulator);
                }
                String sumValueLabel = currentDistance.toString();
                String distanceLabel = distanceView.getText().toString();
                if (!distanceLabel.equals("nd")) {
                    if (isIncreasing) {
                        if (!isNoData) {
                            // record only when the distance changed
                            if (!sumValueLabel.equals(lastDistance.toString())) {
                                // Data format in string "value/distance"
                                eventLog.append(distanceLabel).append("/").append(sumValueLabel).append(";");
                                String deleting = "";
                                int c = 1;
                                // Drops entries more than 1200 behind, then takes the oldest remaining one if it is more than 499 behind
                                do {
                                    if (eventLog.indexOf(";") != -1) {
                                        int expand1 = eventLog.indexOf(";");
                                        String newData1 = eventLog.subSequence(0, expand1).toString();
                                        String[] newData2 = newData1.split("/", -1);
                                        BigDecimal expand3 = currentDistance.subtract(new BigDecimal(newData2[1]));
                                        int d1 = expand3.compareTo(new BigDecimal(1200));
                                        if (d1 > 0) {
                                            expand1++;
                                            eventLog.delete(0, expand1);
                                            continue;
                                        }
                                        int d2 = expand3.compareTo(new BigDecimal(499));
                                        if (d2 > 0) {
                                            deleting = newData1;
                                        }
                                    }
                                    c = 0;
                                } while (c != 0);
                                if (!deleting.equals("")) {
                                    String[] parts = deleting.split("/", -1);
                                    // Placeholder texts are skipped, and lastDistance then stays
                                    // put, so the same reference can be used again on the next
                                    // reading.
                                    if (!parts[0].equals("n") && !parts[0].equals("nd")) {
                                        BigDecimal previous1 = new BigDecimal(parts[0]);
                                        BigDecimal previous2 = new BigDecimal(parts[1]);
                                        BigDecimal second1 = currentDistance.subtract(previous2);
                                        // The distance difference is converted back to whole units
                                        // with 3 decimals. A rise of 0.2 over 600 thousandths
                                        // gives 200 / 0.600 = 333 mg per unit.
                                        BigDecimal second2 = second1.divide(new BigDecimal(1000), 3, RoundingMode.DOWN);
                                        BigDecimal first = new BigDecimal(distanceLabel).subtract(previous1);
                                        BigDecimal first2 = first.multiply(new BigDecimal(1000));
                                        BigDecimal newestCola = new BigDecimal(0);
                                        if (second2.compareTo(newestCola) != 0) {
                                            String sumValueLabel1 = first2.divide(second2, 0, RoundingMode.HALF_UP).toString();
                                            if (isDebug) {
                                                labelDpfTemp.setText(sumValueLabel1 + " mg/" + distanceUnit);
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
        if (currencyCode.equals("Oil Ash Residue (g)")) {
            if (accumulated.compareTo(BigDecimal.ZERO) != 0) {
                // Both variants are skipped while accumulated is zero. For grams, 50 against 200
                // shows "25%".
                oilAshState = dataValueLabel.multiply(new BigDecimal("100")).divide(accumulated, 0, RoundingMode.HALF_UP).toString() + "%";
                unitView.setText(oilAshState);
            }
        } else if (currencyCode.equals("Oil Ash Residue (l)")) {
            if (accumulated.compareTo(BigDecimal.ZERO) != 0) {
                oilAshState = dataValueLabel.multiply(new BigDecimal("40000")).divide(accumulated, 0, RoundingMode.HALF_UP).toString() + "%";
                unitView.setText(oilAshState);
            }
        }
        // Data log
        appendStatusLists(oldString, colorStatus, "green");
        // Code for graphs
        if (graphs) {
            dispatchGraphUpdate(oldString, graph1, 0);
        }
    }

    // Updates a panel that shows several values separated by "/"
    public final void updateMultiReading(String line1, String[] fract) {
        // The panel is taken from blockIds, not from a parameter, so blockIds must name a single
        // panel here. line1 holds values separated by "/", and fract holds the matching scales as
        // integer strings.
        GradientDrawable new1s = (GradientDrawable) getLabelPanelView(blockIds).getBackground();
        new1s.setColor(colorActive);
        // Gets the UI elements of the current block/panel
        AutoResizeTextView valueView = getValueText(blockIds);
        getUnitText(blockIds);
        AutoResizeTextView changeView = getCaptionText(blockIds);
        AutoResizeTextView rateView = getFooterText(blockIds);
        String freeMem = valueView.getText().toString();
        String[] mem2s = freeMem.split("/", -1);
        String[] collectors = line1.split("/", -1);
        String tempStr = "";
        // log PIDs
        if (writeLog) {
            logBuffer.append(line1).append("\t");
        }
        if (blockIds.equals("0")) {
            flushed = true;
        }
        appendStatusLists(line1, colorStatus, "green");
        //color transitions
        if (!freeMem.equals(line1)) {
            valueView.setText(line1);
            if (additionalData == 1) {
                // Deltas are built only when the old, new and scale lists have the same length,
                // and every old element must parse as a number.
                if (!freeMem.equals("nd") && mem2s.length == collectors.length && mem2s.length == fract.length) {
                    changeView.setText("\u2190" + freeMem);
                    changeView.setTextColor(upColor);
                    for (int i = 0; i < mem2s.length; i++) {
                        BigDecimal array1 = new BigDecimal(mem2s[i]);
                        BigDecimal array2 = new BigDecimal(collectors[i]);
                        int comparisonResult = array1.compareTo(array2);
                        if (comparisonResult > 0) {
                            tempStr = tempStr + array2.subtract(array1).toString() + "/";
                        } else if (comparisonResult < 0) {
                            // As with a single value, a positive delta gets a "+" and is truncated
                            // to that element's scale, while a negative one is left as it is.
                            tempStr = tempStr + "+" + array2.subtract(array1).setScale(Integer.parseInt(fract[i]), RoundingMode.DOWN).toString() + "/";
                        } else {
                            tempStr = MessageFormatter.concat(tempStr, "0/");
                        }
                    }
                    // Drops the trailing delimiter
                    if (tempStr.length() > 2) {
                        tempStr = tempStr.substring(0, tempStr.length() - 1);
                    }
                    rateView.setText("\u0394" + tempStr);
                    rateView.setTextColor(lowColor);
                }
            } else if (additionalData == 2) {
                // Keeps the highest and the lowest value of each element
                String tempStr3 = rateView.getText().toString();
                if (tempStr3.equals("")) {
                    rateView.setText("\u21d7" + line1);
                    rateView.setTextColor(highColor);
                } else if (mem2s.length == collectors.length) {
                    // The stored maximum text is split per element and read by the new reading's
                    // index, so it must hold at least as many elements.
                    String[] array1 = tempStr3.split(Character.toString('\u21d7'));
                    String[] array2 = array1[1].split("/", -1);
                    for (int i = 0; i < mem2s.length; i++) {
                        BigDecimal z = new BigDecimal(array2[i]);
                        BigDecimal y = new BigDecimal(collectors[i]);
                        int comparison1 = y.compareTo(z);
                        if (comparison1 > 0) {
                            tempStr = MessageFormatter.append(new StringBuilder().append(tempStr), collectors[i], "/");
                        } else {
                            tempStr = MessageFormatter.append(new StringBuilder().append(tempStr), array2[i], "/");
                        }
                    }
                    // Drops the trailing delimiter
                    if (tempStr.length() > 2) {
                        tempStr = tempStr.substring(0, tempStr.length() - 1);
                    }
                    rateView.setText("\u21d7" + tempStr);
                }
                String tempStr1 = changeView.getText().toString();
                // Cleared so the minimum list does not start with the elements already collected
                // for the maximum.
                tempStr = "";
                if (tempStr1.equals("")) {
                    changeView.setText("\u21d8" + line1);
                    changeView.setTextColor(lowColor);
                } else if (mem2s.length == collectors.length) {
                    String[] array1 = tempStr1.split(Character.toString('\u21d8'));
                    String[] array2 = array1[1].split("/", -1);
                    for (int i = 0; i < mem2s.length; i++) {
                        BigDecimal array3 = new BigDecimal(array2[i]);
                        BigDecimal array4 = new BigDecimal(collectors[i]);
                        int comparison2 = array4.compareTo(array3);
                        if (comparison2 < 0) {
                            tempStr = MessageFormatter.append(new StringBuilder().append(tempStr), collectors[i], "/");
                        } else {
                            tempStr = MessageFormatter.append(new StringBuilder().append(tempStr), array2[i], "/");
                        }
                    }
                    // Drops the trailing delimiter
                    if (tempStr.length() > 2) {
                        tempStr = tempStr.substring(0, tempStr.length() - 1);
                    }
                    changeView.setText("\u21d8" + tempStr);
                }
            }
        } else {
            if (additionalData == 1) {
                rateView.setTextColor(upColor);
            }
        }
        if (graphs) {
            LineChart graph1 = getGraph(blockIds);
            // Graphs are fed only for two or more elements, and each element goes to its own
            // series index.
            if (collectors.length >= 2) {
                for (int jg = 0; jg < collectors.length; jg++) {
                    dispatchGraphUpdate(collectors[jg], graph1, jg);
                }
            }
        }
    }
}
