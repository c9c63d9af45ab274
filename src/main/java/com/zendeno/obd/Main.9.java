package com.zendeno.obd;

import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.MenuItem;
import android.view.View;
import androidx.lifecycle.v_2;

import app.obd.listeners.LabelArrays;
import app.obd.listeners.StateHolder;
import app.obd.listeners.StatusData;
import com.github.mikephil.charting.charts.LineChart;
import dialogBuilder.AlertDialogBuilder;
import java.math.BigDecimal;
import java.util.ArrayList;
import base.BaseActivity;
import m0.b_2;

/**
 * Dashboard activity that lays out up to twelve cells from the entries in colorNames, keeps the
 * log header and the key and icon lists for the current layout, and plays status sounds. Cell
 * positions are the strings "0" to "11".
 */
public class Main extends BaseActivity {
    // UI and runtime fields
    public static String keyText;
    public static String iconList;
    public static String valueList;
    public static String titleList;
    public static boolean bluetoothMode;
    public static String dataLanguage;
    public long startTime;
    public final StateHolder taskRunner;
    public int sampleCount;
    public boolean autoScroll2, block8Dp1Enabled, block7Dp1Enabled,
            block1Dp2Enabled,
            block10Dp2Enabled, block4Dp2Enabled, block0Dp2Enabled,
            block4Dp1Enabled, block2Dp2Enabled,
            block3Dp2Enabled, block9Dp1Enabled, block11Dp1Enabled,
            block5Dp2Enabled, block9Dp2Enabled, block10Dp1Enabled,
            block3Dp1Enabled,
            block6Dp1Enabled, block11Dp2Enabled, block5Dp1Enabled,
            block6Dp2Enabled,
            block7Dp2Enabled, block8Dp2Enabled;
    /**
     * block0Dp1Enabled through block2Dp1Enabled are final. In one-column mode the dimming of cells
     * "0" to "2" is fixed for the life of the activity.
     */
    public final boolean block2Dp1Enabled;
    public final boolean block0Dp1Enabled;
    public final boolean block1Dp1Enabled;
    public final int columnCount;
    public final String frameType;
    public String[] colorNames;
    public String unitLabel;
    public String tempUnit;
    public String distanceUnit;
    public String logFileName;

    public String soundStyle, adapterAddress, closeText, changeText;
    public AlertDialogBuilder dataHandler;
    public long lastUpdateMillis;

    public String inputText;
    public MediaPlayer mediaPlayer;
    public Boolean soundsEnabled;
    public boolean isRecording;
    public BigDecimal floorLevel, endValue, lowThreshold, highLimit, dividendScale, averageValue;
    public BigDecimal filterLoadMid, filterLoadLow;
    public int vehicleSpeed;
    // Cells / status widgets
    public LineChart chart;
    public AutoResizeTextView tertiaryValueText;
    public AutoResizeTextView cellStatusTwo, cellStatusThree, cellStatusFour, cellStatusFive, cellStatusSix, cellStatusSeven;
    public AutoResizeTextView cellStatusEight, cellStatusNine, cellStatusTen, cellStatusEleven, cellStatusTwelve;
    public AutoResizeTextView footerText5;
    public MenuItem soundMenuItem;
    public int normalColor;

    /**
     * The write is made under this object's lock. A reader sees the latest value reliably only if
     * it reads under the same lock.
     */
    public final synchronized void setVehicleSpeed(int speed) {
        this.vehicleSpeed = speed;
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
                long elapsedTime_style1 = currentTime_style1 - startTime;
                // Play the burn sound at most once every 30 seconds
                if (elapsedTime_style1 <= 30000) {
                    startTime = System.currentTimeMillis();
                    return;
                } else {
                    mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.gasalarm);
                    startTime = System.currentTimeMillis();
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
        // colorNames must hold at least one entry, or this throws ArrayIndexOutOfBoundsException.
        inputText = colorNames[0];

        // Reset accumulators for this frame.
        logFileName = "";
        keyText = "";
        iconList = "";
        valueList = "";
        titleList = "";

        // Thresholds are set only for °C and °F. Any other unit keeps the previous values, which
        // are null before the first call. Each °F figure is the °C figure converted: 600 × 9/5 +
        // 32 = 1112.
        if (tempUnit.equals("\u00B0C")) {
            averageValue = new BigDecimal("600");
            dividendScale = new BigDecimal("500");
            filterLoadMid = new BigDecimal("425");
            filterLoadLow = new BigDecimal("350");
        } else if (tempUnit.equals("\u00B0F")) {
            averageValue = new BigDecimal("1112");
            dividendScale = new BigDecimal("932");
            filterLoadMid = new BigDecimal("797");
            filterLoadLow = new BigDecimal("662");
        }

        // Same conversion: 550 °C = 1022 °F and 325 °C = 617 °F.
        if (tempUnit.equals("\u00B0C")) {
            highLimit = new BigDecimal("550");
            lowThreshold = new BigDecimal("450");
            endValue = new BigDecimal("385");
            floorLevel = new BigDecimal("325");
        } else if (tempUnit.equals("\u00B0F")) {
            highLimit = new BigDecimal("1022");
            lowThreshold = new BigDecimal("842");
            endValue = new BigDecimal("725");
            floorLevel = new BigDecimal("617");
        }

        // The bound is length - 1, so the last entry of colorNames is never visited. With a single
        // entry the body never runs and an empty status is published.
        for (int a = 0; a < colorNames.length - 1; a++) {
            // Entries marked "atembedded" get no cell, no header column, no key and no icon.
            if (LabelArrays.getLabel(colorNames[a], "str5").equals("atembedded")) {
                continue;
            }
            String blockNum = colorNames[a];
            String channelValue = LabelArrays.getLabel(blockNum, "str1");
            String englishLabel = LabelArrays.getLabel(blockNum, "str6");
            String italianLabel = LabelArrays.getLabel(blockNum, "str7");
            String key1 = LabelArrays.getLabel(blockNum, "str6aa");
            String key2 = LabelArrays.getLabel(blockNum, "str7aa");
            String iconList1 = LabelArrays.getLabel(blockNum, "str16");

            // Only one unit override applies per entry, and miles take precedence. A "celsius"
            // entry switches to its °F labels only when the distance is not both in miles and in
            // kilometres.
            if (distanceUnit.equals("mi") && LabelArrays.getLabel(blockNum, "str14").equals("chilometri")) {
                englishLabel = LabelArrays.getLabel(blockNum, "str6m");
                italianLabel = LabelArrays.getLabel(blockNum, "str7m");
            } else if (tempUnit.equals("\u00B0F") && LabelArrays.getLabel(blockNum, "str14").equals("celsius")) {
                englishLabel = LabelArrays.getLabel(blockNum, "str6f");
                italianLabel = LabelArrays.getLabel(blockNum, "str7f");
            }
            // The fallback runs after the unit override, so an empty key takes the unit-specific
            // label.
            if (key1.equals("")) { // If the alt key is empty use the EN label
                key1 = englishLabel;
            }
            if (key2.equals("")) { // If the alt key is empty use the IT label
                key2 = italianLabel;
            }
            // A comma in the channel value means the entry spans several cells. Every comma list
            // is split with limit -1 so trailing empty fields are kept. Each list must have at
            // least as many fields as the values list, or indexing by dp throws.
            if (channelValue.contains(",")) {
                String[] dataLabels = LabelArrays.getLabel(blockNum, "str0").split(",", -1);
                String[] dataEN = englishLabel.split(",", -1);
                String[] dataIT = italianLabel.split(",", -1);
                String[] icon1 = key1.split(",", -1);
                String[] icon2 = key2.split(",", -1);
                String[] dataVals = channelValue.split(",", -1);
                for (int dp = 0; dp < dataVals.length; dp++) {
                    String x = dataVals[dp];
                    String y = dataLabels[dp];
                    updateCellDisplay(x, dataEN[dp], dataIT[dp]);
                    // For a language other than English or Italian, the header and the key stay
                    // empty and no cell title is set.
                    if (dataLanguage.equals("English")) {
                        if (dataVals[dp].equals("0")) {
                            // Position "0" restarts the header with a time column, and other
                            // positions append to it. Positions "0" then "1", labelled Speed and
                            // RPM, give "Time (ms)\tSpeed\tRPM\t". Labels appended before position
                            // "0" is reached are discarded.
                            logFileName = "Time (ms)" + "\t" + dataEN[dp] + "\t";
                        } else {
                            logFileName = logFileName + dataEN[dp] + "\t";
                        }
                    } else if (dataLanguage.equals("Italian")) {
                        if (dataVals[dp].equals("0")) {
                            logFileName = "Tempo (ms)" + "\t" + dataIT[dp] + "\t";
                        } else {
                            logFileName = logFileName + dataIT[dp] + "\t";
                        }
                    }
                    if (dataLanguage.equals("English")) {
                        keyText = keyText + icon1[dp] + ";";
                    } else if (dataLanguage.equals("Italian")) {
                        keyText = keyText + icon2[dp] + ";";
                    }
                    // The entry's whole icon string is appended once per data point, so a
                    // three-point entry adds it three times.
                    appendStatusLists("", iconList1, "");
                }
            } else {
                // An empty channel value updates no cell and adds no key or icon. Its label is
                // still appended to the header, because "" is not "0".
                if (!channelValue.isEmpty())
                    updateCellDisplay(channelValue, englishLabel, italianLabel);
                if (dataLanguage.equals("English")) {
                    if (channelValue.equals("0")) {
                        logFileName = "Time (ms)" + "\t" + englishLabel + "\t";
                    } else {
                        logFileName = logFileName + englishLabel + "\t";
                    }
                } else if (dataLanguage.equals("Italian")) {
                    if (channelValue.equals("0")) {
                        logFileName = "Tempo (ms)" + "\t" + italianLabel + "\t";
                    } else {
                        logFileName = logFileName + italianLabel + "\t";
                    }
                }
                if (!channelValue.isEmpty()) {
                    if (dataLanguage.equals("English")) {
                        keyText = keyText + key1 + ";";
                    } else if (dataLanguage.equals("Italian")) {
                        keyText = keyText + key2 + ";";
                    }
                    appendStatusLists("", iconList1, "");
                }
            }
        }
        // The key and icon lists are published in the order the cells were visited. Consumers pair
        // them by position.
        StatusData statusData = new StatusData(
                keyText, "", iconList,
                "", ""
        );
        // Store the new status value and notify its observers.
        v_2 liveData = (v_2) taskRunner.statusLiveData;
        v_2.a("setValue");
        liveData.g++;
        liveData.e = statusData;
        liveData.c(null);
        // The icon list is cleared once it has been published. keyText and logFileName keep their
        // values until the next rebuild.
        iconList = "";
    }

    /**
     * Resets one cell to its empty state for the given position. An unknown position puts the
     * title in the first cell's title view, while the other views are still looked up by that
     * position.
     */
    public final void updateCellDisplay(String position, String englishName, String italianName) {
        AutoResizeTextView tempoText;
        View circle = getValuePanelView(position);
        switch (position) {
            case "0":
                tempoText = tertiaryValueText;
                break;
            case "1":
                tempoText = cellStatusTwo;
                break;
            case "2":
                tempoText = cellStatusThree;
                break;
            case "3":
                tempoText = cellStatusFour;
                break;
            case "4":
                tempoText = cellStatusFive;
                break;
            case "5":
                tempoText = cellStatusSix;
                break;
            case "6":
                tempoText = cellStatusSeven;
                break;
            case "7":
                tempoText = cellStatusEight;
                break;
            case "8":
                tempoText = cellStatusNine;
                break;
            case "9":
                tempoText = cellStatusTen;
                break;
            case "10":
                tempoText = cellStatusEleven;
                break;
            case "11":
                tempoText = cellStatusTwelve;
                break;
            default:
                tempoText = tertiaryValueText;
        }

        // Clear any data sets already shown in this cell's chart
        LineChart lineChartPeriodization = getLineChart(position);
        if (lineChartPeriodization.b != null && lineChartPeriodization.b.d() > 0) {
            b_2 lineData = lineChartPeriodization.b;
            ArrayList dataSets = lineData.i;
            if (dataSets != null) {
                dataSets.clear();
            }
            lineData.a();
            lineChartPeriodization.invalidate();
        }

        View textWatcharge = getLabelPanelView(position);
        // The label panel's background must be a GradientDrawable, or this cast throws
        // ClassCastException.
        GradientDrawable gdTextWatcharge = (GradientDrawable) textWatcharge.getBackground();
        if (dataLanguage.equals("English")) {
            tempoText.setText(englishName);
        } else if (dataLanguage.equals("Italian")) {
            tempoText.setText(italianName);
        }
        // The value is reset to the default message and the caption and footer are cleared, so a
        // stale reading never shows under a new title.
        getValueText(position).setText(getResources().getString(R.string.message_value_default));
        getCaptionText(position).setText("");
        getFooterText(position).setText("");
        // Any highlight colour set elsewhere is dropped here.
        gdTextWatcharge.setColor(normalColor);
        // A column count of 1 uses the Dp1 flags and 2 uses the Dp2 flags. Any other count leaves
        // the cell's alpha as it was.
        switch (columnCount) {
            case 1:
                switch (position) {
                    case "0":
                        // Disabled cells are drawn at half opacity instead of being hidden, so the
                        // grid keeps its shape.
                        if (!block0Dp1Enabled) {
                            circle.setAlpha(Float.parseFloat("0.5"));
                        } else {
                            circle.setAlpha(1.0f);
                        }
                        break;
                    case "1":
                        if (!block1Dp1Enabled) {
                            circle.setAlpha(Float.parseFloat("0.5"));
                        } else {
                            circle.setAlpha(1.0f);
                        }
                        break;
                    case "2":
                        if (!block2Dp1Enabled) {
                            circle.setAlpha(Float.parseFloat("0.5"));
                        } else {
                            circle.setAlpha(1.0f);
                        }
                        break;
                    case "3":
                        if (!block3Dp1Enabled) {
                            circle.setAlpha(Float.parseFloat("0.5"));
                        } else {
                            circle.setAlpha(1.0f);
                        }
                        break;
                    case "4":
                        if (!block4Dp1Enabled) {
                            circle.setAlpha(Float.parseFloat("0.5"));
                        } else {
                            circle.setAlpha(1.0f);
                        }
                        break;
                    case "5":
                        if (!block5Dp1Enabled) {
                            circle.setAlpha(Float.parseFloat("0.5"));
                        } else {
                            circle.setAlpha(1.0f);
                        }
                        break;
                    case "6":
                        if (!block6Dp1Enabled) {
                            circle.setAlpha(Float.parseFloat("0.5"));
                        } else {
                            circle.setAlpha(1.0f);
                        }
                        break;
                    case "7":
                        if (!block7Dp1Enabled) {
                            circle.setAlpha(Float.parseFloat("0.5"));
                        } else {
                            circle.setAlpha(1.0f);
                        }
                        break;
                    case "8":
                        if (!block8Dp1Enabled) {
                            circle.setAlpha(Float.parseFloat("0.5"));
                        } else {
                            circle.setAlpha(1.0f);
                        }
                        break;
                    case "9":
                        if (!block9Dp1Enabled) {
                            circle.setAlpha(Float.parseFloat("0.5"));
                        } else {
                            circle.setAlpha(1.0f);
                        }
                        break;
                    case "10":
                        if (!block10Dp1Enabled) {
                            circle.setAlpha(Float.parseFloat("0.5"));
                        } else {
                            circle.setAlpha(1.0f);
                        }
                        break;
                    case "11":
                        if (!block11Dp1Enabled) {
                            circle.setAlpha(Float.parseFloat("0.5"));
                        } else {
                            circle.setAlpha(1.0f);
                        }
                }
                break;
            case 2:
                switch (position) {
                    case "0":
                        if (!block0Dp2Enabled) {
                            circle.setAlpha(Float.parseFloat("0.5"));
                        } else {
                            circle.setAlpha(1.0f);
                        }
                        break;
                    case "1":
                        if (!block1Dp2Enabled) {
                            circle.setAlpha(Float.parseFloat("0.5"));
                        } else {
                            circle.setAlpha(1.0f);
                        }
                        break;
                    case "2":
                        if (!block2Dp2Enabled) {
                            circle.setAlpha(Float.parseFloat("0.5"));
                        } else {
                            circle.setAlpha(1.0f);
                        }
                        break;
                    case "3":
                        if (!block3Dp2Enabled) {
                            circle.setAlpha(Float.parseFloat("0.5"));
                        } else {
                            circle.setAlpha(1.0f);
                        }
                        break;
                    case "4":
                        if (!block4Dp2Enabled) {
                            circle.setAlpha(Float.parseFloat("0.5"));
                        } else {
                            circle.setAlpha(1.0f);
                        }
                        break;
                    case "5":
                        if (!block5Dp2Enabled) {
                            circle.setAlpha(Float.parseFloat("0.5"));
                        } else {
                            circle.setAlpha(1.0f);
                        }
                        break;
                    case "6":
                        if (!block6Dp2Enabled) {
                            circle.setAlpha(Float.parseFloat("0.5"));
                        } else {
                            circle.setAlpha(1.0f);
                        }
                        break;
                    case "7":
                        if (!block7Dp2Enabled) {
                            circle.setAlpha(Float.parseFloat("0.5"));
                        } else {
                            circle.setAlpha(1.0f);
                        }
                        break;
                    case "8":
                        if (!block8Dp2Enabled) {
                            circle.setAlpha(Float.parseFloat("0.5"));
                        } else {
                            circle.setAlpha(1.0f);
                        }
                        break;
                    case "9":
                        if (!block9Dp2Enabled) {
                            circle.setAlpha(Float.parseFloat("0.5"));
                        } else {
                            circle.setAlpha(1.0f);
                        }
                        break;
                    case "10":
                        if (!block10Dp2Enabled) {
                            circle.setAlpha(Float.parseFloat("0.5"));
                        } else {
                            circle.setAlpha(1.0f);
                        }
                        break;
                    case "11":
                        if (!block11Dp2Enabled) {
                            circle.setAlpha(Float.parseFloat("0.5"));
                        } else {
                            circle.setAlpha(1.0f);
                        }
                        break;
                }
                break;
        }
    }
}
