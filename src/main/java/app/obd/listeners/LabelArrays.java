/*
 * Lookup tables built once at class load: RECORDS are split into BY_CODE by their strA code,
 * getField and its two aliases read one key from a record, and nextCode walks the script picked by
 * mode. The many public array names are references to a few private arrays, so any label, unit,
 * symbol, ident or check table a caller asks for is one of those scripts. Nothing in this class
 * changes the tables after initialization.
 */
package app.obd.listeners;

import java.util.HashMap;

/**
 * The command tables. A command is named by its code, the request held as hex text ("4154..." is
 * an AT command); "01020304" marks the end of a script. Each record is "key=value|..." with the
 * keys Main reads: strA request, str0 name, str1 block ids, str2 reply header, str3 "si" when an
 * AT command is required, str4 mode, str5 parse type, str6/str7 English/Italian label (m: miles,
 * f: Fahrenheit variants, aa: short keys), str8 divisor (m, f variants), str9 value subtracted
 * from ("null" for none), str10 offset (f variant), str11 decimals, str12 reply lines expected,
 * str14 unit kind ("chilometri", "celsius"), str15 graph key ("1" to "19" draw the value in the
 * block's chart), str16 car screen icon.
 * Scripts are arrays of codes ending with the marker; one script per mode. Engine codes share the
 * scripts where nothing in the code tells them apart.
 */
public final class LabelArrays {
    /**
     * Script terminator; it has no record, so getField on it returns "".
     */
    public static final String END = "01020304";

    /**
     * Shared tail of every dashboard record, appended right after str1. Because field returns the
     * first match, a key repeated later in a record would not override a key set here.
     */
    private static final String DP = "|str2=7E8|str4=dp1|str5=nu|str9=null|str12=1|str15=1";
    /**
     * Order here does not affect lookup, since BY_CODE is keyed by code; script order comes from
     * the arrays below. A record without strA would be stored under "". The odometer record has an
     * empty str1, so it reads as having no block ids, and its parse type comes from DP with nu
     * replaced.
     */
    private static final String[] RECORDS = {
            // adapter set-up, mode "at"
            "strA=41545A|str2=ELM|str3=si|str4=at",
            "strA=41544530|str2=OK|str3=si|str4=at",
            "strA=41544831|str2=OK|str3=si|str4=at",
            "strA=4154535036|str2=OK|str3=si|str4=at",
            "strA=41545348374530|str2=OK|str3=si|str4=at",
            // ECU answers, mode "dummy"
            "strA=31303033|str2=7E8|str4=dummy",
            // identification, mode "static"
            "strA=323246313843|str2=7E8|str4=static|str5=as",
            "strA=323246313837|str2=7E8|str4=static|str5=as",
            "strA=323246313839|str2=7E8|str4=static|str5=as",
            "strA=323246313931|str2=7E8|str4=static|str5=as",
            "strA=323246314144|str2=7E8|str4=static|str5=as",
            "strA=323246313937|str2=7E8|str4=static|str5=as",
            "strA=323246313930|str2=7E8|str4=static|str5=as",
            "strA=323246313845|str2=7E8|str4=static|str5=as",
            // filter limits, mode "limits"
            "strA=323231314330|str2=7E8|str4=limits|str5=nu|str8=100|str10=0|str11=0",
            "strA=323231314331|str2=7E8|str4=limits|str5=nu|str8=100|str10=0|str11=0",
            "strA=323231314332|str2=7E8|str4=limits|str5=nu|str8=1|str10=0|str11=0",
            // dashboard, mode "dp1"
            "strA=323232363039|str1=0" + DP + "|str6=Soot Mass Measured (g)|str7=Massa particolato misurata (g)|str8=100|str10=0|str11=2|str16=car_filter_managed",
            "strA=323231414330|str1=1" + DP + "|str6=Regeneration Progress (%)|str7=Avanzamento rigenerazione (%)|str8=1|str10=0|str11=0|str16=car_filter_fill",
            "strA=323231414241|str1=2" + DP + "|str6=Distance Since Last Regeneration (km)|str7=Distanza dall'ultima rigenerazione (km)|str6m=Distance Since Last Regeneration (mi)|str7m=Distanza dall'ultima rigenerazione (mi)|str8=1|str8m=1.609344|str10=0|str11=0|str14=chilometri|str16=car_distance",
            "strA=323231414333|str1=3" + DP + "|str6=Time Since Last Regeneration (min)|str7=Tempo dall'ultima rigenerazione (min)|str8=1|str10=0|str11=0|str16=car_time_managed",
            "strA=323231414244|str1=4" + DP + "|str6=Oil Ash Residue (g)|str7=Residuo ceneri olio (g)|str8=100|str10=0|str11=2|str16=car_filter_oil_ash",
            "strA=323231374634|str1=5" + DP + "|str6=Engine Load (%)|str7=Carico motore (%)|str8=1|str10=0|str11=0|str16=car_injector",
            "strA=323231314232|str1=6" + DP + "|str6=DPF Temperature (\u00b0C)|str7=Temperatura DPF (\u00b0C)|str6f=DPF Temperature (\u00b0F)|str7f=Temperatura DPF (\u00b0F)|str8=10|str8f=5.555555555|str10=0|str10f=32|str11=0|str14=celsius|str16=car_temp",
            "strA=323231304639|str1=7" + DP + "|str6=Exhaust Temperature (\u00b0C)|str7=Temperatura gas di scarico (\u00b0C)|str6f=Exhaust Temperature (\u00b0F)|str7f=Temperatura gas di scarico (\u00b0F)|str8=10|str8f=5.555555555|str10=0|str10f=32|str11=0|str14=celsius|str16=car_temp",
            "strA=323231414245|str1=8" + DP + "|str6=Soot Mass Calculated (g)|str7=Massa particolato calcolata (g)|str8=100|str10=0|str11=2|str16=car_filter",
            "strA=323231363342|str1=9" + DP + "|str6=Differential Pressure (mbar)|str7=Pressione differenziale (mbar)|str8=100|str10=0|str11=2|str16=car_pressure",
            "strA=323231363744|str1=10" + DP + "|str6=EGR Valve (%)|str7=Valvola EGR (%)|str8=100|str10=0|str11=2|str16=car_egr",
            "strA=323231344635|str1=11" + DP + "|str6=Exhaust Flow (kg/h)|str7=Flusso gas di scarico (kg/h)|str8=1|str10=0|str11=0|str16=car_fan",
            "strA=323231364139|str1=" + DP.replace("str5=nu", "str5=distanceDriven_type1") + "|str6=Odometer (km)|str7=Contachilometri (km)|str6m=Odometer (mi)|str7m=Contachilometri (mi)|str8=1|str8m=1.609344|str10=0|str11=0|str14=chilometri",
    };
    /**
     * Maps a code to its whole record text; it is filled in the static block and only read
     * afterwards. A duplicate strA keeps the later record.
     */
    private static final HashMap<String, String> BY_CODE = new HashMap<>();

    static {
        // Static initializers run in textual order, so this loop sees RECORDS and BY_CODE already
        // set.
        for (String record : RECORDS) {
            BY_CODE.put(field(record, "strA"), record);
        }
    }

    // The scripts, each ending with the marker.
    private static final String[] AT = {"41545A", "41544530", "41544831", "4154535036", "41545348374530", END};
    /**
     * A one-command script: the single check command, then END.
     */
    private static final String[] CHECK = {"31303033", END};
    // Index 1 to 7 are the identification replies Main tells apart (software, version, hardware,
    // engine code, engine type, two for the model year).
    private static final String[] IDENT = {"323246313843", "323246313837", "323246313839", "323246313931",
            "323246314144", "323246313937", "323246313930", "323246313845", END};
    /**
     * Order matters to nextCode, since each code's successor is the next element. LIMITS2 is
     * LIMITS without its first code, so stepping from the second code of LIMITS gives the same
     * sequence.
     */
    private static final String[] LIMITS = {"323231314330", "323231314331", "323231314332", END};
    // Engines whose capacity is fixed in Main read only the second and third limits.
    private static final String[] LIMITS2 = {"323231314331", "323231314332", END};
    /**
     * Dashboard order: the str1 block ids 0 to 11 follow this order, and the odometer, which has
     * no block, comes last before END.
     */
    private static final String[] DASH = {"323232363039", "323231414330", "323231414241", "323231414333",
            "323231414244", "323231374634", "323231314232", "323231304639", "323231414245", "323231363342",
            "323231363744", "323231344635", "323231364139", END};

    /**
     * Aliases, not copies: each name refers to the same array object as DASH, LIMITS and the
     * others. An element written through any name changes what nextCode and every other alias see.
     */
    public static final String[] DASH_SCRIPT = DASH, MODE_NAMES = DASH, LIMITS_SCRIPT = LIMITS, IDENT_SCRIPT = IDENT,
            CHECK_SCRIPT = CHECK, AT_SCRIPT = AT;
    /**
     * These tables hold codes, not text; the label text comes from getField with str6 or str7.
     */
    public static final String[] doubleLabels = DASH, singleLabels = DASH, doubleValueLabels = IDENT, singleValueLabels = IDENT;
    public static final String[] labels0 = DASH, labels1 = DASH, labels2 = DASH, labels3 = DASH, labels4 = DASH,
            labels5 = DASH, labels6 = DASH, labels7 = DASH, labels8 = DASH, labels9 = DASH, labels10 = DASH,
            labels11 = DASH, labels12 = DASH, labels13 = DASH, labels14 = DASH, labels15 = DASH, labels16 = DASH,
            labels17 = DASH, labels18 = DASH, labels20 = DASH, labels21 = DASH, labels22 = DASH, labels94 = DASH,
            labels95 = DASH, labels96 = DASH, labels97 = DASH, labels98 = DASH;
    public static final String[] labels0Alt = DASH, labels1Alt = DASH, labels2Alt = DASH, labels3Alt = DASH,
            labels4Alt = DASH, labels5Alt = DASH, labels6Alt = DASH, labels7Alt = DASH, labels8Alt = DASH,
            labels9Alt = DASH, labels10Alt = DASH, labels11Alt = DASH, labels12Alt = DASH, labels13Alt = DASH,
            labels14Alt = DASH, labels15Alt = DASH, labels16Alt = DASH, labels17Alt = DASH, labels18Alt = DASH,
            labels20Alt = DASH, labels21Alt = DASH, labels22Alt = DASH, labels94Alt = DASH, labels95Alt = DASH,
            labels96Alt = DASH, labels97Alt = DASH, labels98Alt = DASH;
    public static final String[] units0 = DASH, units1 = DASH, units2 = DASH, units3 = DASH, units4 = DASH,
            units5 = DASH, units6 = DASH, units7 = DASH, units8 = DASH, units9 = DASH, units10 = DASH,
            units11 = DASH, units12 = DASH, units13 = DASH, units14 = DASH, units15 = DASH, units16 = DASH,
            units17 = DASH, units18 = DASH, units20 = DASH, units21 = DASH, units22 = DASH, units94 = DASH,
            units95 = DASH, units96 = DASH, units97 = DASH, units98 = DASH;
    public static final String[] units0Alt = DASH, units1Alt = DASH, units2Alt = DASH, units3Alt = DASH,
            units4Alt = DASH, units5Alt = DASH, units6Alt = DASH, units7Alt = DASH, units8Alt = DASH,
            units9Alt = DASH, units10Alt = DASH, units11Alt = DASH, units12Alt = DASH, units13Alt = DASH,
            units14Alt = DASH, units15Alt = DASH, units16Alt = DASH, units17Alt = DASH, units18Alt = DASH,
            units20Alt = DASH, units21Alt = DASH, units22Alt = DASH, units94Alt = DASH, units95Alt = DASH,
            units96Alt = DASH, units97Alt = DASH, units98Alt = DASH;
    /**
     * Which engine tables get LIMITS and which get LIMITS2 is fixed here; nextCode does not read
     * these names.
     */
    public static final String[] symbols0 = LIMITS, symbols1 = LIMITS2, symbols5 = LIMITS2, symbols6 = LIMITS2,
            symbols10 = LIMITS, symbols14 = LIMITS2, symbols18 = LIMITS2;
    public static final String[] identScriptDefault = IDENT, identScript94 = IDENT, identScript95 = IDENT, identScript96 = IDENT;
    public static final String[] checkScriptDefault = CHECK, checkScript94 = CHECK, checkScript96 = CHECK, checkScript97 = CHECK;

    /**
     * No instances; everything is static.
     */
    private LabelArrays() {
    }

    /**
     * Linear scan of the pairs of one record, in record order.
     */
    private static String field(String record, String key) {
        // The pipe is escaped because split takes a regular expression; an unescaped "|" would
        // split between every character.
        for (String pair : record.split("\\|")) {
            // Matching on key plus "=" keeps "str1" from hitting "str10=0" and "str6" from hitting
            // "str6m=..."; the first matching pair wins.
            if (pair.startsWith(key + "=")) {
                // The value is everything after the key's "=", so it may contain "=" but never
                // "|".
                return pair.substring(key.length() + 1);
            }
        }
        // "" stands for a missing key. A present key with an empty value, such as the odometer's
        // "str1=", also gives "", so callers cannot tell the two apart.
        return "";
    }

    /**
     * The value of key in the record of the command code; "" when the code has no record or the
     * record has no such key.
     */
    public static String getField(String code, String key) {
        // An unknown code, END included, gives null here and "" below.
        String record = BY_CODE.get(code);
        return record == null ? "" : field(record, key);
    }

    public static String readField(String code, String key) {
        // Same lookup as getField under another name.
        return getField(code, key);
    }

    public static String getLabel(String code, String key) {
        // Also just getField; the key alone decides whether a label, unit or any other field comes
        // back.
        return getField(code, key);
    }

    /**
     * The code that follows code in the script of its mode; the marker when code is last or not in
     * that script. activeEngineCode and doubleValues choose the engine's script, which all engines share.
     */
    public static String nextCode(String code, String mode, int activeEngineCode, Boolean doubleValues) {
        // Only mode picks the script; activeEngineCode and doubleValues are not read. "at" is a
        // prefix test and the others are exact, so any other mode, such as "dp1", gets DASH.
        String[] script = mode.startsWith("at") ? AT : mode.equals("dummy") ? CHECK : mode.equals("static") ? IDENT
                : mode.equals("limits") ? LIMITS : DASH;
        // Stops one short of the end so script[i + 1] stays in range, which also means END is
        // never matched as a code. Example: nextCode("41545A", "at", ...) gives "41544530".
        for (int i = 0; i < script.length - 1; i++) {
            if (script[i].equals(code)) {
                return script[i + 1];
            }
        }
        // Also returned for a code from another mode's script, so passing the wrong mode ends the
        // script at once.
        return END;
    }
}
