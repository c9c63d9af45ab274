package com.zendeno.obd;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import java.math.BigDecimal;
import java.math.RoundingMode;
import app.obd.listeners.DialogButtonListener;
import listeners.DialogDismissListener;
import util.MessageFormatter;

/**
 * Holds the current command's decoding settings as strings and turns adapter replies into
 * readings, labels, limits and the engine code.
 */
public class Main extends f.i_2 {
    /**
     * Unboxed before a dialog may be shown, so it must be non-null by then.
     */
    public static Boolean activityDestroyed;
    public static boolean bluetoothMode;
    public int commandCount;
    /**
     * Falls back to 24 when the limit reply is zero.
     */
    public BigDecimal capacityLitres;
    public BigDecimal capacityAltLitres;
    public boolean isLogging = false;
    public String defaultStatus;
    public String dataCommand;
    public String highLimitKey;
    public String brickMaxTimeKey;
    public String nextLabel;
    public String color;
    public String format;
    public String avMode;
    public String engineCodeKey;
    public String minValueKey;
    public String porder;
    public String avgc;
    /**
     * Filled from the color reply and read by the engine identifier table.
     */
    public String changeText;
    /**
     * Filled from the hardware reply and read by the engine identifier table.
     */
    public String adapterAddress;
    public BigDecimal distance;
    public BigDecimal distance1;
    public BigDecimal accelValue;
    public boolean isMinMax;
    /**
     * Key of the command whose reply is being parsed. It is compared with the key fields to route
     * static and limits replies, and list layouts read characters 12–19 of it.
     */
    public String currentStatus;
    public String configText;
    public String timingMaxValueStr;
    /**
     * Decoding family: it contains "dp" for numeric readings, or equals "static" for text replies
     * or "limits" for limit values. A value starting with "at" also zeroes delayFactor after every
     * reply.
     */
    public String mode;
    /**
     * Selects the byte layout and formula within a mode.
     */
    public String capacityText;
    /**
     * Divisor applied to the raw value. In list layouts it is a comma list, one entry per value.
     */
    public String defaultCode;
    /**
     * Either the text null or a decimal from which the scaled value is subtracted. In list layouts
     * it is a comma list.
     */
    public String commandId;
    /**
     * Offset added after dividing. In list layouts it is a comma list.
     */
    public String activeEngineName;
    /**
     * Integer text giving the number of decimals shown. In list layouts it is a comma list.
     */
    public String decimalPlaces;
    /**
     * Passed as the second argument to parseSignedHex. In list layouts it is a comma list.
     */
    public String sayTitleKey;
    public String nextCommand;
    /**
     * 0 when the identifier is not in the table.
     */
    public int engineCode;
    public int engineSelection;
    /**
     * Zeroed after every decoded reply.
     */
    public int delayFactor;
    public boolean filterReady;
    public String capacityStr;
    public String capacityStrAlt;
    public boolean block4dp1Enabled;
    public boolean makeSafePrefs;
    public boolean cacheTrimMode;
    public boolean autoScroll;
    public BigDecimal accumulated;
    /**
     * Collects logged readings, each followed by a tab.
     */
    public final StringBuilder logBuffer;
    public String runtimeStr;
    public final String lastMessage;
    public String distanceUnit;
    /**
     * When true, incomplete multi-frame replies are decoded instead of resent. It is unboxed and
     * must not be null.
     */
    public Boolean fastReading;
    public Boolean writeLog;
    public final Handler handler;
    public int stageIdx;
    public TextView changeView;
    public TextView fuelLabel;
    public TextView detaText;
    public TextView hardwareLabel;
    public TextView boostLabel;
    public LineChart chart;
    public AutoResizeTextView autoResizeText;
    public K.j_2 dialogBuilder;
    public SharedPreferences preferences;

    /**
     * Decodes one adapter reply given as hex text: a 3-character header, then the protocol byte.
     * The value is reported according to mode, capacityText and currentStatus. These and the
     * numeric setting strings must not be null. Settings that hold numbers throw
     * NumberFormatException if they are not valid decimals.
     */
    public final void parseFrame(String data0) {
        block4dp1Enabled = true;
        makeSafePrefs = false;
        setLoggingEnabled(false);
        int strLen = data0.length();
        int dataStart = 11;
        // Shorter replies decode nothing but still reach the dispatch at the end.
        if (strLen >= 11) {
            data0.substring(0, 3);
            String responseID = data0.substring(3, 4);
            // first nibble of the protocol byte: 0 = single frame, 1 = first frame of a multi-frame answer
            boolean singleFrame = responseID.equals("0");
            // Stays empty on the multi-frame path, where the list layouts use it to collect their
            // results.
            String valueSplit = "";
            if (singleFrame) {
                delayFactor = 0;
                String command = data0.substring(3, 5);
                int dataStartIndex;
                // A '4' at index 5 means the payload starts after two bytes (index 9); otherwise
                // it starts after three (index 11).
                if (data0.substring(5, 6).equals("4")) {
                    dataStartIndex = 9;
                } else {
                    dataStartIndex = 11;
                }
                // The second nibble of the protocol byte gives the byte count, so the data ends at
                // 5 + 2 × count; e.g. "05" ends at 15. Any of these leaves valueSplit empty, and
                // then no value is reported: a count outside 3–7, a string shorter than its count
                // needs, or "03" with three header bytes (start and end both 11).
                if (command.equals("03") && strLen >= 11) {
                    valueSplit = data0.substring(dataStartIndex, 11);
                } else if (command.equals("04") && strLen >= 13) {
                    valueSplit = data0.substring(dataStartIndex, 13);
                } else if (command.equals("05") && strLen >= 15) {
                    valueSplit = data0.substring(dataStartIndex, 15);
                } else if (command.equals("06") && strLen >= 17) {
                    valueSplit = data0.substring(dataStartIndex, 17);
                } else if (command.equals("07") && strLen >= 19) {
                    valueSplit = data0.substring(dataStartIndex, 19);
                }
                if (valueSplit.length() > 0) {
                    // Numeric replies are decoded only when isHexString accepts valueSplit;
                    // otherwise nothing is reported.
                    if (mode.contains("dp") && isHexString(valueSplit)) {
                        if (capacityText.equals("nu")) {
                            BigDecimal raw = new BigDecimal(parseSignedHex(valueSplit, sayTitleKey));
                            BigDecimal divisor = new BigDecimal(defaultCode);
                            RoundingMode rounding = RoundingMode.DOWN;
                            // Common formula: raw / defaultCode (10 decimals, truncated) +
                            // activeEngineName. If commandId is not the text null, the result
                            // becomes commandId minus that value. Example: raw 500, defaultCode 10
                            // and activeEngineName -40 give 10; with commandId 100 the result is
                            // 90. A zero divisor makes divide throw.
                            BigDecimal scaled = raw.divide(divisor, 10, rounding).add(new BigDecimal(activeEngineName));
                            BigDecimal result = !commandId.equals("null") ? new BigDecimal(commandId).subtract(scaled) : scaled;
                            // The shown value is truncated toward zero to decimalPlaces, e.g.
                            // -3.79 at one place becomes -3.7. The unrounded result is passed
                            // alongside it.
                            updateReading(result.setScale(Integer.parseInt(decimalPlaces), rounding), currentStatus, timingMaxValueStr, decimalPlaces, result);
                        } else if (!capacityText.equals("nunu")) {
                            // Needs exactly four bytes and uses only byte 3 (characters 4–5). A
                            // longer value reports nothing.
                            if (capacityText.equals("numu4f3") && valueSplit.length() >= 8) {
                                if (valueSplit.length() == 8) {
                                    valueSplit.substring(0, 2);
                                    valueSplit.substring(2, 4);
                                    String C = valueSplit.substring(4, 6);
                                    valueSplit.substring(6, 8);
                                    BigDecimal raw = new BigDecimal(parseSignedHex(C, sayTitleKey));
                                    BigDecimal divisor = new BigDecimal(defaultCode);
                                    RoundingMode rounding = RoundingMode.DOWN;
                                    BigDecimal scaled = raw.divide(divisor, 10, rounding).add(new BigDecimal(activeEngineName));
                                    BigDecimal result = !commandId.equals("null") ? new BigDecimal(commandId).subtract(scaled)
                                            : scaled;
                                    updateReading(result.setScale(Integer.parseInt(decimalPlaces), rounding), currentStatus, timingMaxValueStr, decimalPlaces, result);
                                }
                            } else if (!capacityText.equals("as")) {
                                if (capacityText.equals("distanceDriven_type1")) {
                                    BigDecimal raw = new BigDecimal(parseSignedHex(valueSplit, sayTitleKey));
                                    BigDecimal divisor = new BigDecimal(defaultCode);
                                    RoundingMode rounding = RoundingMode.DOWN;
                                    BigDecimal scaled = raw.divide(divisor, 10, rounding).add(new BigDecimal(activeEngineName));
                                    String capacityVal = (!commandId.equals("null") ? new BigDecimal(commandId).subtract(scaled) : scaled)
                                            .setScale(Integer.parseInt(decimalPlaces), rounding).toString();
                                    // The value is shown with distanceUnit and, when writeLog is
                                    // set, appended to the log followed by a tab. writeLog is
                                    // unboxed and must not be null.
                                    changeView.setText(capacityVal + " " + distanceUnit);
                                    if (writeLog) {
                                        String logLine = capacityVal + "\t";
                                        logBuffer.append(logLine);
                                    }
                                } else if (capacityText.equals("extract_1_2_4_formula1") && valueSplit.length() >= 8) {
                                    String A = valueSplit.substring(0, 2);
                                    String B = valueSplit.substring(2, 4);
                                    String D = valueSplit.substring(6, 8);
                                    BigDecimal ab = new BigDecimal(parseSignedHex(A + B, "0"));
                                    BigDecimal d = new BigDecimal(parseSignedHex(D, "0"));
                                    BigDecimal zero = BigDecimal.ZERO;
                                    // A zero 16-bit value is reported as 0 instead of dividing by
                                    // zero.
                                    if (ab.compareTo(zero) == 0) {
                                        updateReading(zero, currentStatus, timingMaxValueStr, decimalPlaces, zero);
                                    } else {
                                        // Computes 20 × D / AB, with bytes 1–2 as AB and byte 4 as
                                        // D; byte 3 is skipped. Example: AB 400 gives 400 / 20 =
                                        // 20, and D 50 then gives 50 / 20 = 2.5. The shown value
                                        // is rounded HALF_UP rather than truncated.
                                        BigDecimal twenty = new BigDecimal("20");
                                        RoundingMode rounding = RoundingMode.DOWN;
                                        BigDecimal result = d.divide(ab.divide(twenty, 10, rounding), 10,
                                                rounding);
                                        updateReading(result.setScale(Integer.parseInt(decimalPlaces), RoundingMode.HALF_UP), currentStatus, timingMaxValueStr, decimalPlaces,
                                                result);
                                    }
                                }
                            }
                        }
                    } else if (mode.equals("static")) {
                        if (capacityText.equals("as")) {
                            if (currentStatus.equals(engineCodeKey)) {
                                // Maps the identifier to engineCode, and any identifier not listed
                                // gives 0. A few cases also read adapterAddress or changeText,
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
                                        if (adapterAddress.equals("03L906018MH")) {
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
                                        if (changeText.equals("6186")) {
                                            engineCode = 15;
                                            break;
                                        }
                                        if (changeText.equals("9698")) {
                                            engineCode = 20;
                                            break;
                                        }
                                        engineCode = 13;
                                        break;
                                    case "43585841": engineCode = 5; break;
                                    case "43585842": engineCode = 5; break;
                                    case "44415541": engineCode = 13; break;
                                    case "44415641":
                                        if (changeText.equals("9793")) {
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
                                        if (!changeText.equals("3191") && !changeText.equals("3953")) {
                                            engineCode = 14;
                                            break;
                                        }
                                        engineCode = 12;
                                        break;
                                    case "44464741": engineCode = 14; break;
                                    case "44464841":
                                        if (!changeText.equals("3916") && !changeText.equals("3019") && !changeText.equals("9500")) {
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
                                            K.j_2 alertBuilder = new K.j_2(this);
                                            ((f.e_2) alertBuilder.c).k = false;
                                            alertBuilder.d(getResources().getString(2131755079), new DialogButtonListener(1));
                                            alertBuilder.c(getResources().getString(2131755103), new DialogDismissListener(this, 0));
                                            alertBuilder.e(getResources().getString(2131755110));
                                            alertBuilder.b(getResources().getString(2131755111));
                                            Dialog dialog = alertBuilder.a();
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
                                detaText.setText(getResources().getString(2131755109) + ": " + hexToText(valueSplit));
                                refreshEngineSettings();
                                refreshEngineDisplay();
                            } else if (currentStatus.equals(color)) {
                                // changeText is kept because the engine table reads it. The label
                                // is appended to rather than replaced, so every repeated reply
                                // adds another "/code" part.
                                String code = changeText = hexToText(valueSplit);
                                fuelLabel.setText(fuelLabel.getText() + "/" + code);
                            }
                        } else {
                            capacityText.equals("nu");
                        }
                    } else if (mode.equals("limits")) {
                        if (capacityText.equals("nu")) {
                            BigDecimal limit;
                            if (isHexString(valueSplit)) {
                                // Limits are rounded HALF_UP straight to decimalPlaces, unlike
                                // readings, which keep ten digits and are truncated. A non-hex
                                // value becomes zero and so takes the defaults below.
                                limit = new BigDecimal(parseSignedHex(valueSplit, "1"))
                                        .divide(new BigDecimal(defaultCode), Integer.parseInt(decimalPlaces), RoundingMode.HALF_UP)
                                        .add(new BigDecimal(activeEngineName));
                            } else {
                                limit = BigDecimal.ZERO;
                            }
                            if (currentStatus.equals(dataCommand)) {
                                capacityLitres = limit;
                                if (limit.compareTo(BigDecimal.ZERO) == 0) {
                                    // A zero limit falls back to 24.
                                    capacityLitres = new BigDecimal("24");
                                }
                                capacityStr = capacityLitres.toString();
                                updateTargetDisplay();
                            } else if (currentStatus.equals(highLimitKey)) {
                                capacityAltLitres = limit;
                                // When capacityLitres is positive, a zero limit becomes
                                // capacityLitres + 16, so 24 gives 40. capacityLitres must already
                                // be set by the dataCommand reply; a null value throws here.
                                if (limit.compareTo(BigDecimal.ZERO) == 0) {
                                    if (capacityAltLitres.compareTo(capacityLitres) > 0) {
                                        capacityAltLitres = new BigDecimal("40");
                                    } else {
                                        capacityAltLitres = capacityLitres.add(new BigDecimal(16));
                                    }
                                }
                                capacityStrAlt = capacityAltLitres.toString();
                            } else if (currentStatus.equals(brickMaxTimeKey)) {
                                // There is no zero fallback here, so a zero or non-hex reply
                                // stores zero.
                                accumulated = limit;
                            }
                        } else {
                            capacityText.equals("as");
                        }
                    }
                }
            } else if (responseID.equals("1") && strLen >= 19) {
                String prxMsg = data0.substring(0, 3);
                String CAN_ID = data0.substring(4, 7);
                int recLen;
                // A '4' at index 7 means two header bytes follow the length, so the payload starts
                // at 11 and recLen is 4 characters. Otherwise there are three, so the payload
                // starts at 13 and recLen is 6.
                if (data0.substring(7, 8).equals("4")) {
                    recLen = 4;
                } else {
                    dataStart = 13;
                    recLen = 6;
                }
                data0.split(prxMsg, -1);
                int strLenCAN;
                // Characters 4–6 hold the announced payload length in bytes. Non-hex text gives 0,
                // which is then handled as an incomplete reply.
                if (isHexString(CAN_ID)) {
                    strLenCAN = Integer.parseInt(parseSignedHex(CAN_ID, "0").toString());
                } else {
                    strLenCAN = 0;
                }
                String msjTxt;
                // Each frame takes 19 characters. The first frame carries payload from dataStart
                // to 19. Every later frame starts at a multiple of 19, and its 14-character
                // (7-byte) payload sits at offsets 5 to 19 within it, e.g. 24–38 and 43–57. Only
                // lengths 19, 38, …, 247 (one to thirteen frames) are assembled. Any other length
                // leaves msjTxt empty, which counts as incomplete below.
                if (data0.length() == 247) {
                    StringBuilder sb = new StringBuilder();
                    MessageFormatter.appendWithSlice(sb, data0.substring(dataStart, 19), data0, 24, 38);
                    MessageFormatter.appendWithSlice(sb, data0.substring(43, 57), data0, 62, 76);
                    MessageFormatter.appendWithSlice(sb, data0.substring(81, 95), data0, 100, 114);
                    MessageFormatter.appendWithSlice(sb, data0.substring(119, 133), data0, 138, 152);
                    MessageFormatter.appendWithSlice(sb, data0.substring(157, 171), data0, 176, 190);
                    MessageFormatter.appendWithSlice(sb, data0.substring(195, 209), data0, 214, 228);
                    msjTxt = sb.append(data0.substring(233, 247)).toString();
                } else if (data0.length() == 228) {
                    StringBuilder sb = new StringBuilder();
                    MessageFormatter.appendWithSlice(sb, data0.substring(dataStart, 19), data0, 24, 38);
                    MessageFormatter.appendWithSlice(sb, data0.substring(43, 57), data0, 62, 76);
                    MessageFormatter.appendWithSlice(sb, data0.substring(81, 95), data0, 100, 114);
                    MessageFormatter.appendWithSlice(sb, data0.substring(119, 133), data0, 138, 152);
                    MessageFormatter.appendWithSlice(sb, data0.substring(157, 171), data0, 176, 190);
                    msjTxt = sb.append(data0.substring(195, 209)).append(data0.substring(214, 228)).toString();
                } else if (data0.length() == 209) {
                    StringBuilder sb = new StringBuilder();
                    MessageFormatter.appendWithSlice(sb, data0.substring(dataStart, 19), data0, 24, 38);
                    MessageFormatter.appendWithSlice(sb, data0.substring(43, 57), data0, 62, 76);
                    MessageFormatter.appendWithSlice(sb, data0.substring(81, 95), data0, 100, 114);
                    MessageFormatter.appendWithSlice(sb, data0.substring(119, 133), data0, 138, 152);
                    MessageFormatter.appendWithSlice(sb, data0.substring(157, 171), data0, 176, 190);
                    msjTxt = sb.append(data0.substring(195, 209)).toString();
                } else if (data0.length() == 190) {
                    StringBuilder sb = new StringBuilder();
                    MessageFormatter.appendWithSlice(sb, data0.substring(dataStart, 19), data0, 24, 38);
                    MessageFormatter.appendWithSlice(sb, data0.substring(43, 57), data0, 62, 76);
                    MessageFormatter.appendWithSlice(sb, data0.substring(81, 95), data0, 100, 114);
                    MessageFormatter.appendWithSlice(sb, data0.substring(119, 133), data0, 138, 152);
                    msjTxt = sb.append(data0.substring(157, 171)).append(data0.substring(176, 190)).toString();
                } else if (data0.length() == 171) {
                    StringBuilder sb = new StringBuilder();
                    MessageFormatter.appendWithSlice(sb, data0.substring(dataStart, 19), data0, 24, 38);
                    MessageFormatter.appendWithSlice(sb, data0.substring(43, 57), data0, 62, 76);
                    MessageFormatter.appendWithSlice(sb, data0.substring(81, 95), data0, 100, 114);
                    MessageFormatter.appendWithSlice(sb, data0.substring(119, 133), data0, 138, 152);
                    msjTxt = sb.append(data0.substring(157, 171)).toString();
                } else if (data0.length() == 152) {
                    StringBuilder sb = new StringBuilder();
                    MessageFormatter.appendWithSlice(sb, data0.substring(dataStart, 19), data0, 24, 38);
                    MessageFormatter.appendWithSlice(sb, data0.substring(43, 57), data0, 62, 76);
                    MessageFormatter.appendWithSlice(sb, data0.substring(81, 95), data0, 100, 114);
                    msjTxt = sb.append(data0.substring(119, 133)).append(data0.substring(138, 152)).toString();
                } else if (data0.length() == 133) {
                    StringBuilder sb = new StringBuilder();
                    MessageFormatter.appendWithSlice(sb, data0.substring(dataStart, 19), data0, 24, 38);
                    MessageFormatter.appendWithSlice(sb, data0.substring(43, 57), data0, 62, 76);
                    MessageFormatter.appendWithSlice(sb, data0.substring(81, 95), data0, 100, 114);
                    msjTxt = sb.append(data0.substring(119, 133)).toString();
                } else if (data0.length() == 114) {
                    StringBuilder sb = new StringBuilder();
                    MessageFormatter.appendWithSlice(sb, data0.substring(dataStart, 19), data0, 24, 38);
                    MessageFormatter.appendWithSlice(sb, data0.substring(43, 57), data0, 62, 76);
                    msjTxt = sb.append(data0.substring(81, 95)).append(data0.substring(100, 114)).toString();
                } else if (data0.length() == 95) {
                    StringBuilder sb = new StringBuilder();
                    MessageFormatter.appendWithSlice(sb, data0.substring(dataStart, 19), data0, 24, 38);
                    MessageFormatter.appendWithSlice(sb, data0.substring(43, 57), data0, 62, 76);
                    msjTxt = sb.append(data0.substring(81, 95)).toString();
                } else if (data0.length() == 76) {
                    StringBuilder sb = new StringBuilder();
                    MessageFormatter.appendWithSlice(sb, data0.substring(dataStart, 19), data0, 24, 38);
                    msjTxt = sb.append(data0.substring(43, 57)).append(data0.substring(62, 76)).toString();
                } else if (data0.length() == 57) {
                    StringBuilder sb = new StringBuilder();
                    MessageFormatter.appendWithSlice(sb, data0.substring(dataStart, 19), data0, 24, 38);
                    msjTxt = sb.append(data0.substring(43, 57)).toString();
                } else if (data0.length() == 38) {
                    msjTxt = data0.substring(dataStart, 19) + data0.substring(24, 38);
                } else if (data0.length() == 19) {
                    msjTxt = data0.substring(dataStart, 19);
                } else {
                    msjTxt = "";
                }
                int totalMsgLen = msjTxt.length();
                // The count from characters 4–6 is in bytes, so it is doubled to hex characters
                // and the recLen header characters are taken off. Example: 0x014 = 20 bytes with a
                // '4' at index 7 gives 40 - 4 = 36 characters. A 57-character reply yields exactly
                // that: 8 from the first frame plus 14 from each of two more.
                int expectedLen = strLenCAN * 2 - recLen;
                // Trimming to expectedLen drops the padding of the last frame. A count of zero, or
                // a non-hex count, never takes this branch.
                if (totalMsgLen >= expectedLen && strLenCAN > 0) {
                    msjTxt = msjTxt.substring(0, expectedLen);
                    delayFactor = 0;
                } else if (fastReading) {
                    delayFactor = 0;
                } else {
                    // An incomplete reply is resent unless the adapter reported a full buffer. The
                    // early return skips processResponse below, so this call does not dispatch the
                    // next command. A buffer-full reply carries on with whatever text was
                    // collected.
                    if (!msjTxt.contains("BUFFERFULL") && !msjTxt.contains("BUFFER FULL")) {
                        retryCommand(data0, true);
                        return;
                    }
                    delayFactor = 0;
                }
                // Every layout below needs a non-empty payload that isHexString accepts.
                if (!msjTxt.equals("") && isHexString(msjTxt)) {
                    if (mode.contains("dp")) {
                        // Each layout from here on needs the exact payload length after trimming.
                        // A reply of any other length reports nothing and still dispatches the
                        // next command.
                        if (capacityText.equals("nudop")) {
                            // Splits the payload on the text decoded from characters 12–19 of
                            // currentStatus, so currentStatus needs at least 20 characters. split
                            // treats that text as a regular expression. Every comma list below is
                            // indexed by piece and needs at least as many entries as there are
                            // pieces. Limit -1 keeps a trailing empty piece, and it is still
                            // passed to parseSignedHex.
                            String[] LT = msjTxt.split(hexToText(currentStatus.substring(12, 20)), -1);
                            String[] LTname = configText.split(",", -1);
                            String[] LTblockIds = timingMaxValueStr.split(",", -1);
                            String[] LTsayTitleKey = sayTitleKey.split(",", -1);
                            String[] LTdefaultCode = defaultCode.split(",", -1);
                            String[] LTActiveEngine = activeEngineName.split(",", -1);
                            String[] LTdecimalPlaces = decimalPlaces.split(",", -1);
                            String[] LTcommandId = commandId.split(",", -1);
                            for (int i = 0; i < LT.length; i++) {
                                BigDecimal raw = new BigDecimal(parseSignedHex(LT[i], LTsayTitleKey[i]));
                                BigDecimal divisor = new BigDecimal(LTdefaultCode[i]);
                                RoundingMode rounding = RoundingMode.DOWN;
                                BigDecimal scaled = raw.divide(divisor, 10, rounding).add(new BigDecimal(LTActiveEngine[i]));
                                if (!LTcommandId[i].equals("null")) {
                                    scaled = new BigDecimal(LTcommandId[i]).subtract(scaled);
                                }
                                // Each piece is reported under its own name and block id, taken
                                // from configText and timingMaxValueStr at the same index.
                                updateReading(scaled.setScale(Integer.parseInt(LTdecimalPlaces[i]), rounding), LTname[i], LTblockIds[i], LTdecimalPlaces[i],
                                        scaled);
                            }
                        } else if (capacityText.equals("nugemel2")) {
                            String[] LT = msjTxt.split(hexToText(currentStatus.substring(12, 20)), -1);
                            String[] LTsayTitleKey = sayTitleKey.split(",", -1);
                            String[] LTdefaultCode = defaultCode.split(",", -1);
                            String[] LTActiveEngine = activeEngineName.split(",", -1);
                            String[] LTdecimalPlaces = decimalPlaces.split(",", -1);
                            String[] LTcommandId = commandId.split(",", -1);
                            for (int i = 0; i < LT.length; i++) {
                                BigDecimal raw = new BigDecimal(parseSignedHex(LT[i], LTsayTitleKey[i]));
                                BigDecimal divisor = new BigDecimal(LTdefaultCode[i]);
                                RoundingMode rounding = RoundingMode.DOWN;
                                BigDecimal scaled = raw.divide(divisor, 10, rounding).add(new BigDecimal(LTActiveEngine[i]));
                                if (!LTcommandId[i].equals("null")) {
                                    scaled = new BigDecimal(LTcommandId[i]).subtract(scaled);
                                }
                                // valueSplit is still empty on the multi-frame path, so this
                                // builds the values joined by '/'. The final slash is then
                                // dropped, e.g. 12.5/3/ becomes 12.5/3.
                                valueSplit = valueSplit + scaled.setScale(Integer.parseInt(LTdecimalPlaces[i]), rounding).toString() + "/";
                            }
                            updateMultiReading(valueSplit.length() > 2 ? valueSplit.substring(0, valueSplit.length() - 1) : valueSplit, LTdecimalPlaces);
                        } else if (capacityText.equals("numu5f2+3")) {
                            // Needs a 14-byte payload. Decodes bytes 5–8 and bytes 9–10, using the
                            // first two entries of each comma list.
                            if (msjTxt.length() == 28) {
                                String[] LT1 = {msjTxt.substring(8, 16), msjTxt.substring(16, 20)};
                                String[] LTsayTitleKey = sayTitleKey.split(",", -1);
                                String[] LTdefaultCode = defaultCode.split(",", -1);
                                String[] LTActiveEngine = activeEngineName.split(",", -1);
                                String[] LTdecimalPlaces = decimalPlaces.split(",", -1);
                                String[] LTcommandId = commandId.split(",", -1);
                                for (int i = 0; i < 2; i++) {
                                    BigDecimal raw = new BigDecimal(parseSignedHex(LT1[i], LTsayTitleKey[i]));
                                    BigDecimal divisor = new BigDecimal(LTdefaultCode[i]);
                                    RoundingMode rounding = RoundingMode.DOWN;
                                    BigDecimal scaled = raw.divide(divisor, 10, rounding)
                                            .add(new BigDecimal(LTActiveEngine[i]));
                                    if (!LTcommandId[i].equals("null")) {
                                        scaled = new BigDecimal(LTcommandId[i]).subtract(scaled);
                                    }
                                    valueSplit = valueSplit + scaled.setScale(Integer.parseInt(LTdecimalPlaces[i]), rounding).toString() + "/";
                                }
                                updateMultiReading(valueSplit.length() > 2 ? valueSplit.substring(0, valueSplit.length() - 1) : valueSplit, LTdecimalPlaces);
                            }
                        } else if (capacityText.equals("numu6f3+4")) {
                            // Needs a 6-byte payload. Bytes 3 and 4 form the raw value, byte 3
                            // first.
                            if (msjTxt.length() == 12) {
                                String A = msjTxt.substring(4, 6);
                                String B = msjTxt.substring(6, 8);
                                BigDecimal raw = new BigDecimal(parseSignedHex(MessageFormatter.concat(A, B), sayTitleKey));
                                BigDecimal divisor = new BigDecimal(defaultCode);
                                RoundingMode rounding = RoundingMode.DOWN;
                                BigDecimal scaled = raw.divide(divisor, 10, rounding).add(new BigDecimal(activeEngineName));
                                BigDecimal result = !commandId.equals("null") ? new BigDecimal(commandId).subtract(scaled)
                                        : scaled;
                                updateReading(result.setScale(Integer.parseInt(decimalPlaces), rounding), currentStatus, timingMaxValueStr, decimalPlaces, result);
                            }
                        } else if (capacityText.equals("numu6f5+6")) {
                            // Needs a 6-byte payload. Bytes 5 and 6 form the raw value, byte 5
                            // first.
                            if (msjTxt.length() == 12) {
                                String A = msjTxt.substring(8, 10);
                                String B = msjTxt.substring(10, 12);
                                BigDecimal raw = new BigDecimal(parseSignedHex(MessageFormatter.concat(A, B), sayTitleKey));
                                BigDecimal divisor = new BigDecimal(defaultCode);
                                RoundingMode rounding = RoundingMode.DOWN;
                                BigDecimal scaled = raw.divide(divisor, 10, rounding).add(new BigDecimal(activeEngineName));
                                BigDecimal result = !commandId.equals("null") ? new BigDecimal(commandId).subtract(scaled)
                                        : scaled;
                                updateReading(result.setScale(Integer.parseInt(decimalPlaces), rounding), currentStatus, timingMaxValueStr, decimalPlaces, result);
                            }
                        } else if (capacityText.equals("numu7f2")) {
                            // Needs a 7-byte payload and uses byte 2 only.
                            if (msjTxt.length() == 14) {
                                String A = msjTxt.substring(2, 4);
                                BigDecimal raw = new BigDecimal(parseSignedHex(A, sayTitleKey));
                                BigDecimal divisor = new BigDecimal(defaultCode);
                                RoundingMode rounding = RoundingMode.DOWN;
                                BigDecimal scaled = raw.divide(divisor, 10, rounding).add(new BigDecimal(activeEngineName));
                                BigDecimal result = !commandId.equals("null") ? new BigDecimal(commandId).subtract(scaled)
                                        : scaled;
                                updateReading(result.setScale(Integer.parseInt(decimalPlaces), rounding), currentStatus, timingMaxValueStr, decimalPlaces, result);
                            }
                        } else if (capacityText.equals("numu7f3")) {
                            // Needs a 7-byte payload and uses byte 3 only.
                            if (msjTxt.length() == 14) {
                                String A = msjTxt.substring(4, 6);
                                BigDecimal raw = new BigDecimal(parseSignedHex(A, sayTitleKey));
                                BigDecimal divisor = new BigDecimal(defaultCode);
                                RoundingMode rounding = RoundingMode.DOWN;
                                BigDecimal scaled = raw.divide(divisor, 10, rounding).add(new BigDecimal(activeEngineName));
                                BigDecimal result = !commandId.equals("null") ? new BigDecimal(commandId).subtract(scaled)
                                        : scaled;
                                updateReading(result.setScale(Integer.parseInt(decimalPlaces), rounding), currentStatus, timingMaxValueStr, decimalPlaces, result);
                            }
                        } else if (capacityText.equals("numu7f6")) {
                            // Needs a 7-byte payload and uses byte 6 only.
                            if (msjTxt.length() == 14) {
                                String A = msjTxt.substring(10, 12);
                                BigDecimal raw = new BigDecimal(parseSignedHex(A, sayTitleKey));
                                BigDecimal divisor = new BigDecimal(defaultCode);
                                RoundingMode rounding = RoundingMode.DOWN;
                                BigDecimal scaled = raw.divide(divisor, 10, rounding).add(new BigDecimal(activeEngineName));
                                BigDecimal result = !commandId.equals("null") ? new BigDecimal(commandId).subtract(scaled)
                                        : scaled;
                                updateReading(result.setScale(Integer.parseInt(decimalPlaces), rounding), currentStatus, timingMaxValueStr, decimalPlaces, result);
                            }
                        } else if (capacityText.equals("numu7f6+7")) {
                            // Needs a 7-byte payload. Bytes 6 and 7 form the raw value, byte 6
                            // first.
                            if (msjTxt.length() == 14) {
                                String A = msjTxt.substring(10, 12);
                                String B = msjTxt.substring(12, 14);
                                BigDecimal raw = new BigDecimal(parseSignedHex(MessageFormatter.concat(A, B), sayTitleKey));
                                BigDecimal divisor = new BigDecimal(defaultCode);
                                RoundingMode rounding = RoundingMode.DOWN;
                                BigDecimal scaled = raw.divide(divisor, 10, rounding).add(new BigDecimal(activeEngineName));
                                BigDecimal result = !commandId.equals("null") ? new BigDecimal(commandId).subtract(scaled)
                                        : scaled;
                                updateReading(result.setScale(Integer.parseInt(decimalPlaces), rounding), currentStatus, timingMaxValueStr, decimalPlaces, result);
                            }
                        } else if (capacityText.equals("numu7f2+3+4")) {
                            // Needs a 7-byte payload. Bytes 2 to 4 form one 24-bit raw value.
                            if (msjTxt.length() == 14) {
                                String A = msjTxt.substring(2, 4);
                                String B = msjTxt.substring(4, 6);
                                String C = msjTxt.substring(6, 8);
                                BigDecimal raw = new BigDecimal(parseSignedHex(A + B + C, sayTitleKey));
                                BigDecimal divisor = new BigDecimal(defaultCode);
                                RoundingMode rounding = RoundingMode.DOWN;
                                BigDecimal scaled = raw.divide(divisor, 10, rounding).add(new BigDecimal(activeEngineName));
                                BigDecimal result = !commandId.equals("null") ? new BigDecimal(commandId).subtract(scaled)
                                        : scaled;
                                updateReading(result.setScale(Integer.parseInt(decimalPlaces), rounding), currentStatus, timingMaxValueStr, decimalPlaces, result);
                            }
                        } else if (capacityText.equals("numu7f5+6+7")) {
                            // Needs a 7-byte payload. Bytes 5 to 7 form one 24-bit raw value.
                            if (msjTxt.length() == 14) {
                                String A = msjTxt.substring(8, 10);
                                String B = msjTxt.substring(10, 12);
                                String C = msjTxt.substring(12, 14);
                                BigDecimal raw = new BigDecimal(parseSignedHex(A + B + C, sayTitleKey));
                                BigDecimal divisor = new BigDecimal(defaultCode);
                                RoundingMode rounding = RoundingMode.DOWN;
                                BigDecimal scaled = raw.divide(divisor, 10, rounding).add(new BigDecimal(activeEngineName));
                                BigDecimal result = !commandId.equals("null") ? new BigDecimal(commandId).subtract(scaled)
                                        : scaled;
                                updateReading(result.setScale(Integer.parseInt(decimalPlaces), rounding), currentStatus, timingMaxValueStr, decimalPlaces, result);
                            }
                        } else if (capacityText.equals("numu8f6+5")) {
                            // Needs an 8-byte payload. Byte 6 is passed before byte 5, so the byte
                            // order is reversed.
                            if (msjTxt.length() == 16) {
                                String B = msjTxt.substring(8, 10);
                                String A = msjTxt.substring(10, 12);
                                BigDecimal raw = new BigDecimal(parseSignedHex(MessageFormatter.concat(A, B), sayTitleKey));
                                BigDecimal divisor = new BigDecimal(defaultCode);
                                RoundingMode rounding = RoundingMode.DOWN;
                                BigDecimal scaled = raw.divide(divisor, 10, rounding).add(new BigDecimal(activeEngineName));
                                BigDecimal result = !commandId.equals("null") ? new BigDecimal(commandId).subtract(scaled)
                                        : scaled;
                                updateReading(result.setScale(Integer.parseInt(decimalPlaces), rounding), currentStatus, timingMaxValueStr, decimalPlaces, result);
                            }
                        } else if (capacityText.equals("numu9f2+3")) {
                            // Needs a 9-byte payload. Bytes 2 and 3 form the raw value, byte 2
                            // first.
                            if (msjTxt.length() == 18) {
                                String A = msjTxt.substring(2, 4);
                                String B = msjTxt.substring(4, 6);
                                BigDecimal raw = new BigDecimal(parseSignedHex(MessageFormatter.concat(A, B), sayTitleKey));
                                BigDecimal divisor = new BigDecimal(defaultCode);
                                RoundingMode rounding = RoundingMode.DOWN;
                                BigDecimal scaled = raw.divide(divisor, 10, rounding).add(new BigDecimal(activeEngineName));
                                BigDecimal result = !commandId.equals("null") ? new BigDecimal(commandId).subtract(scaled)
                                        : scaled;
                                updateReading(result.setScale(Integer.parseInt(decimalPlaces), rounding), currentStatus, timingMaxValueStr, decimalPlaces, result);
                            }
                        } else if (capacityText.equals("numu9f4+5")) {
                            // Needs a 9-byte payload. Bytes 4 and 5 form the raw value, byte 4
                            // first.
                            if (msjTxt.length() == 18) {
                                String A = msjTxt.substring(6, 8);
                                String B = msjTxt.substring(8, 10);
                                BigDecimal raw = new BigDecimal(parseSignedHex(MessageFormatter.concat(A, B), sayTitleKey));
                                BigDecimal divisor = new BigDecimal(defaultCode);
                                RoundingMode rounding = RoundingMode.DOWN;
                                BigDecimal scaled = raw.divide(divisor, 10, rounding).add(new BigDecimal(activeEngineName));
                                BigDecimal result = !commandId.equals("null") ? new BigDecimal(commandId).subtract(scaled)
                                        : scaled;
                                updateReading(result.setScale(Integer.parseInt(decimalPlaces), rounding), currentStatus, timingMaxValueStr, decimalPlaces, result);
                            }
                        } else if (capacityText.equals("numu9f6+7")) {
                            // Needs a 9-byte payload. Bytes 6 and 7 form the raw value, byte 6
                            // first.
                            if (msjTxt.length() == 18) {
                                String A = msjTxt.substring(10, 12);
                                String B = msjTxt.substring(12, 14);
                                BigDecimal raw = new BigDecimal(parseSignedHex(MessageFormatter.concat(A, B), sayTitleKey));
                                BigDecimal divisor = new BigDecimal(defaultCode);
                                RoundingMode rounding = RoundingMode.DOWN;
                                BigDecimal scaled = raw.divide(divisor, 10, rounding).add(new BigDecimal(activeEngineName));
                                BigDecimal result = !commandId.equals("null") ? new BigDecimal(commandId).subtract(scaled)
                                        : scaled;
                                updateReading(result.setScale(Integer.parseInt(decimalPlaces), rounding), currentStatus, timingMaxValueStr, decimalPlaces, result);
                            }
                        } else if (capacityText.equals("numu9f8+9")) {
                            // Needs a 9-byte payload. Bytes 8 and 9 form the raw value, byte 8
                            // first.
                            if (msjTxt.length() == 18) {
                                String A = msjTxt.substring(14, 16);
                                String B = msjTxt.substring(16, 18);
                                BigDecimal raw = new BigDecimal(parseSignedHex(MessageFormatter.concat(A, B), sayTitleKey));
                                BigDecimal divisor = new BigDecimal(defaultCode);
                                RoundingMode rounding = RoundingMode.DOWN;
                                BigDecimal scaled = raw.divide(divisor, 10, rounding).add(new BigDecimal(activeEngineName));
                                BigDecimal result = !commandId.equals("null") ? new BigDecimal(commandId).subtract(scaled)
                                        : scaled;
                                updateReading(result.setScale(Integer.parseInt(decimalPlaces), rounding), currentStatus, timingMaxValueStr, decimalPlaces, result);
                            }
                        } else if (capacityText.equals("numu12f5+6")) {
                            // Needs a 12-byte payload. Bytes 5 and 6 form the raw value, byte 5
                            // first.
                            if (msjTxt.length() == 24) {
                                String A = msjTxt.substring(8, 10);
                                String B = msjTxt.substring(10, 12);
                                BigDecimal raw = new BigDecimal(parseSignedHex(MessageFormatter.concat(A, B), sayTitleKey));
                                BigDecimal divisor = new BigDecimal(defaultCode);
                                RoundingMode rounding = RoundingMode.DOWN;
                                BigDecimal scaled = raw.divide(divisor, 10, rounding).add(new BigDecimal(activeEngineName));
                                BigDecimal result = !commandId.equals("null") ? new BigDecimal(commandId).subtract(scaled)
                                        : scaled;
                                updateReading(result.setScale(Integer.parseInt(decimalPlaces), rounding), currentStatus, timingMaxValueStr, decimalPlaces, result);
                            }
                        } else if (capacityText.equals("numu42f7+8")) {
                            // Needs a 42-byte payload. Bytes 7 and 8 form the raw value, byte 7
                            // first.
                            if (msjTxt.length() == 84) {
                                String A = msjTxt.substring(12, 14);
                                String B = msjTxt.substring(14, 16);
                                BigDecimal raw = new BigDecimal(parseSignedHex(MessageFormatter.concat(A, B), sayTitleKey));
                                BigDecimal divisor = new BigDecimal(defaultCode);
                                RoundingMode rounding = RoundingMode.DOWN;
                                BigDecimal scaled = raw.divide(divisor, 10, rounding).add(new BigDecimal(activeEngineName));
                                BigDecimal result = !commandId.equals("null") ? new BigDecimal(commandId).subtract(scaled)
                                        : scaled;
                                updateReading(result.setScale(Integer.parseInt(decimalPlaces), rounding), currentStatus, timingMaxValueStr, decimalPlaces, result);
                            }
                        } else if (capacityText.equals("numu46f26")) {
                            // Needs a 46-byte payload and uses byte 26 only.
                            if (msjTxt.length() == 92) {
                                String A = msjTxt.substring(50, 52);
                                BigDecimal raw = new BigDecimal(parseSignedHex(A, sayTitleKey));
                                BigDecimal divisor = new BigDecimal(defaultCode);
                                RoundingMode rounding = RoundingMode.DOWN;
                                BigDecimal scaled = raw.divide(divisor, 10, rounding).add(new BigDecimal(activeEngineName));
                                BigDecimal result = !commandId.equals("null") ? new BigDecimal(commandId).subtract(scaled)
                                        : scaled;
                                updateReading(result.setScale(Integer.parseInt(decimalPlaces), rounding), currentStatus, timingMaxValueStr, decimalPlaces, result);
                            }
                        } else if (capacityText.equals("numu46f19+18")) {
                            // Needs a 46-byte payload. Byte 19 is passed before byte 18, so the
                            // order is reversed.
                            if (msjTxt.length() == 92) {
                                String B = msjTxt.substring(34, 36);
                                String A = msjTxt.substring(36, 38);
                                BigDecimal raw = new BigDecimal(parseSignedHex(MessageFormatter.concat(A, B), sayTitleKey));
                                BigDecimal divisor = new BigDecimal(defaultCode);
                                RoundingMode rounding = RoundingMode.DOWN;
                                BigDecimal scaled = raw.divide(divisor, 10, rounding).add(new BigDecimal(activeEngineName));
                                BigDecimal result = !commandId.equals("null") ? new BigDecimal(commandId).subtract(scaled)
                                        : scaled;
                                updateReading(result.setScale(Integer.parseInt(decimalPlaces), rounding), currentStatus, timingMaxValueStr, decimalPlaces, result);
                            }
                        } else if (capacityText.equals("numu46f21+20")) {
                            // Needs a 46-byte payload. Byte 21 is passed before byte 20.
                            if (msjTxt.length() == 92) {
                                String B = msjTxt.substring(38, 40);
                                String A = msjTxt.substring(40, 42);
                                BigDecimal raw = new BigDecimal(parseSignedHex(MessageFormatter.concat(A, B), sayTitleKey));
                                BigDecimal divisor = new BigDecimal(defaultCode);
                                RoundingMode rounding = RoundingMode.DOWN;
                                BigDecimal scaled = raw.divide(divisor, 10, rounding).add(new BigDecimal(activeEngineName));
                                BigDecimal result = !commandId.equals("null") ? new BigDecimal(commandId).subtract(scaled)
                                        : scaled;
                                updateReading(result.setScale(Integer.parseInt(decimalPlaces), rounding), currentStatus, timingMaxValueStr, decimalPlaces, result);
                            }
                        } else if (capacityText.equals("numu46f23+22")) {
                            // Needs a 46-byte payload. Byte 23 is passed before byte 22.
                            if (msjTxt.length() == 92) {
                                String B = msjTxt.substring(42, 44);
                                String A = msjTxt.substring(44, 46);
                                BigDecimal raw = new BigDecimal(parseSignedHex(MessageFormatter.concat(A, B), sayTitleKey));
                                BigDecimal divisor = new BigDecimal(defaultCode);
                                RoundingMode rounding = RoundingMode.DOWN;
                                BigDecimal scaled = raw.divide(divisor, 10, rounding).add(new BigDecimal(activeEngineName));
                                BigDecimal result = !commandId.equals("null") ? new BigDecimal(commandId).subtract(scaled)
                                        : scaled;
                                updateReading(result.setScale(Integer.parseInt(decimalPlaces), rounding), currentStatus, timingMaxValueStr, decimalPlaces, result);
                            }
                        } else if (capacityText.equals("numu46f25+24")) {
                            // Needs a 46-byte payload. Byte 25 is passed before byte 24.
                            if (msjTxt.length() == 92) {
                                String B = msjTxt.substring(46, 48);
                                String A = msjTxt.substring(48, 50);
                                BigDecimal raw = new BigDecimal(parseSignedHex(MessageFormatter.concat(A, B), sayTitleKey));
                                BigDecimal divisor = new BigDecimal(defaultCode);
                                RoundingMode rounding = RoundingMode.DOWN;
                                BigDecimal scaled = raw.divide(divisor, 10, rounding).add(new BigDecimal(activeEngineName));
                                BigDecimal result = !commandId.equals("null") ? new BigDecimal(commandId).subtract(scaled)
                                        : scaled;
                                updateReading(result.setScale(Integer.parseInt(decimalPlaces), rounding), currentStatus, timingMaxValueStr, decimalPlaces, result);
                            }
                        } else if (capacityText.equals("numu46f32+31")) {
                            // Needs a 46-byte payload. Byte 32 is passed before byte 31.
                            if (msjTxt.length() == 92) {
                                String B = msjTxt.substring(60, 62);
                                String A = msjTxt.substring(62, 64);
                                BigDecimal raw = new BigDecimal(parseSignedHex(MessageFormatter.concat(A, B), sayTitleKey));
                                BigDecimal divisor = new BigDecimal(defaultCode);
                                RoundingMode rounding = RoundingMode.DOWN;
                                BigDecimal scaled = raw.divide(divisor, 10, rounding).add(new BigDecimal(activeEngineName));
                                BigDecimal result = !commandId.equals("null") ? new BigDecimal(commandId).subtract(scaled)
                                        : scaled;
                                updateReading(result.setScale(Integer.parseInt(decimalPlaces), rounding), currentStatus, timingMaxValueStr, decimalPlaces, result);
                            }
                        } else if (capacityText.equals("numu53f6+7")) {
                            // Needs a 53-byte payload. Bytes 6 and 7 form the raw value, byte 6
                            // first.
                            if (msjTxt.length() == 106) {
                                String A = msjTxt.substring(10, 12);
                                String B = msjTxt.substring(12, 14);
                                BigDecimal raw = new BigDecimal(parseSignedHex(MessageFormatter.concat(A, B), sayTitleKey));
                                BigDecimal divisor = new BigDecimal(defaultCode);
                                RoundingMode rounding = RoundingMode.DOWN;
                                BigDecimal scaled = raw.divide(divisor, 10, rounding).add(new BigDecimal(activeEngineName));
                                BigDecimal result = !commandId.equals("null") ? new BigDecimal(commandId).subtract(scaled)
                                        : scaled;
                                updateReading(result.setScale(Integer.parseInt(decimalPlaces), rounding), currentStatus, timingMaxValueStr, decimalPlaces, result);
                            }
                        } else if (capacityText.equals("numu72f40")) {
                            // Needs a 72-byte payload and uses byte 40 only.
                            if (msjTxt.length() == 144) {
                                String A = msjTxt.substring(78, 80);
                                BigDecimal raw = new BigDecimal(parseSignedHex(A, sayTitleKey));
                                BigDecimal divisor = new BigDecimal(defaultCode);
                                RoundingMode rounding = RoundingMode.DOWN;
                                BigDecimal scaled = raw.divide(divisor, 10, rounding).add(new BigDecimal(activeEngineName));
                                BigDecimal result = !commandId.equals("null") ? new BigDecimal(commandId).subtract(scaled)
                                        : scaled;
                                updateReading(result.setScale(Integer.parseInt(decimalPlaces), rounding), currentStatus, timingMaxValueStr, decimalPlaces, result);
                            }
                        } else if (capacityText.equals("numu72f36+35")) {
                            // Needs a 72-byte payload. Byte 36 is passed before byte 35.
                            if (msjTxt.length() == 144) {
                                String B = msjTxt.substring(68, 70);
                                String A = msjTxt.substring(70, 72);
                                BigDecimal raw = new BigDecimal(parseSignedHex(MessageFormatter.concat(A, B), sayTitleKey));
                                BigDecimal divisor = new BigDecimal(defaultCode);
                                RoundingMode rounding = RoundingMode.DOWN;
                                BigDecimal scaled = raw.divide(divisor, 10, rounding).add(new BigDecimal(activeEngineName));
                                BigDecimal result = !commandId.equals("null") ? new BigDecimal(commandId).subtract(scaled)
                                        : scaled;
                                updateReading(result.setScale(Integer.parseInt(decimalPlaces), rounding), currentStatus, timingMaxValueStr, decimalPlaces, result);
                            }
                        } else if (capacityText.equals("extract_1_2_formula1") && msjTxt.length() >= 6) {
                            // Byte 1 is the low part and byte 2 the high part: value = low / 128 +
                            // high × 2. Division by 128 here, and by 16 and 10 below, always
                            // terminates, which divide without a scale requires. Example: low 64
                            // and high 10 give 0.5 + 20 = 20.5.
                            String B = msjTxt.substring(0, 2);
                            String A = msjTxt.substring(2, 4);
                            BigDecimal low = new BigDecimal(parseSignedHex(B, "0"));
                            BigDecimal high = new BigDecimal(parseSignedHex(A, "0"));
                            BigDecimal bd3 = low.divide(new BigDecimal(128))
                                    .add(high.multiply(new BigDecimal(2)));
                            updateReading(bd3.setScale(Integer.parseInt(decimalPlaces), RoundingMode.HALF_UP), currentStatus, timingMaxValueStr, decimalPlaces, bd3);
                        } else if (capacityText.equals("extract_1_2_formula2") && msjTxt.length() >= 6) {
                            String A = msjTxt.substring(0, 2);
                            String B = msjTxt.substring(2, 4);
                            // A 16-bit value with byte 1 low and byte 2 high, divided by 16.
                            // Example: 32 + 1 × 256 = 288, and 288 / 16 = 18.
                            BigDecimal bd3 = new BigDecimal(parseSignedHex(A, "0"))
                                    .add(new BigDecimal(parseSignedHex(B, "0")).multiply(new BigDecimal(256)))
                                    .divide(new BigDecimal(16));
                            updateReading(bd3.setScale(Integer.parseInt(decimalPlaces), RoundingMode.HALF_UP), currentStatus, timingMaxValueStr, decimalPlaces, bd3);
                        } else if (capacityText.equals("extract_1_2_formula3") && msjTxt.length() >= 6) {
                            String A = msjTxt.substring(0, 2);
                            String B = msjTxt.substring(2, 4);
                            BigDecimal high = new BigDecimal(parseSignedHex(A, "0"));
                            BigDecimal low = new BigDecimal(parseSignedHex(B, "0"));
                            // A 16-bit value with byte 1 high, divided by 10, minus 273.1.
                            // Example: 3000 gives 300 - 273.1, which is 26.9 after rounding.
                            BigDecimal bd3 = high.multiply(new BigDecimal(256)).add(low)
                                    .divide(new BigDecimal(10)).subtract(new BigDecimal(273.1));
                            updateReading(bd3.setScale(Integer.parseInt(decimalPlaces), RoundingMode.HALF_UP), currentStatus, timingMaxValueStr, decimalPlaces, bd3);
                        }
                    } else if (mode.equals("static")) {
                        String result = hexToText(msjTxt);
                        if (currentStatus.equals(nextLabel)) {
                            fuelLabel.setText("SW: " + result);
                        } else if (currentStatus.equals(format)) {
                            // adapterAddress is read later by the engine identifier table.
                            adapterAddress = result;
                            hardwareLabel.setText("HW: " + result);
                        } else if (currentStatus.equals(avMode)) {
                            boostLabel.setText("EngineType: " + result.trim());
                        } else if (currentStatus.equals(minValueKey)) {
                            // decodeModelYear receives the raw hex payload, not the decoded text.
                            avgc = decodeModelYear(msjTxt.trim());
                        } else if (currentStatus.equals(porder)) {
                            // Falls back to this reply when the minValueKey reply gave nothing.
                            // avgc must not be null here.
                            if (avgc.equals("")) {
                                avgc = decodeModelYear(msjTxt.trim());
                            }
                            if (!avgc.equals("")) {
                                String str = detaText.getText().toString();
                                if (str.equals("")) {
                                    detaText.setText(getResources().getString(2131755197) + ": " + decodeModelYear(msjTxt.trim()));
                                } else if (str.contains(":")) {
                                    String str2 = str.split(":", -1)[1].replace(" ", "");
                                    detaText.setText(getResources().getString(2131755112) + ": " + str2 + "/" + decodeModelYear(msjTxt.trim()));
                                }
                            }
                        }
                    }
                }
            }
        }
        // This method only ever sets filterReady and never clears it.
        if (currentStatus.equals(defaultStatus)) {
            filterReady = true;
        }
        // Every reply decoded above has already zeroed delayFactor. This also covers replies that
        // were skipped (too short, or another first nibble) when mode starts with "at".
        if (mode.startsWith("at")) {
            delayFactor = 0;
        }
        // Reached for every reply except the resend above, so the next command is dispatched even
        // when nothing was decoded.
        processResponse(nextCommand, 0);
    }
}
