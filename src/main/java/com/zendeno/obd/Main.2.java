package com.zendeno.obd;

import android.media.RingtoneManager;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import base.BaseActivity;
import base.IndexedCallback;
import java.math.BigDecimal;

import support.AppState;
import app.obd.listeners.DelayedTask;
import app.obd.listeners.LabelArrays;
import app.obd.listeners.ObdServiceConnection;

/**
 * The activity keeps all of its screen, sample and scheduling state in public fields. Every field
 * that is assigned in the constructor gets its starting value there, before any lifecycle callback
 * runs.
 */
public class Main extends BaseActivity {
    /**
     * readingValue is not assigned in the constructor and stays null, unlike the other BigDecimal
     * fields, which all start non-null.
     */
    public BigDecimal readingValue;
    /**
     * These are boxed Boolean, not boolean. Unboxing one that holds null throws
     * NullPointerException, so every optionFlag field gets a non-null value in the constructor.
     */
    public Boolean optionFlag1;
    public Boolean optionFlag2;
    public Boolean optionFlag3;
    public int selectionIndex;
    public String labelText;
    public int deviceType;
    public String fieldText1;
    public String fieldText2;
    public String fieldText3;
    public String fieldText4;
    public String fieldText5;
    public String fieldText6;
    public String fieldText7;
    public String fieldText8;
    public String fieldText9;
    public String fieldText10;
    public String fieldText11;
    public String fieldText12;
    public String fieldText13;
    public String fieldText14;
    public String fieldText15;
    public String fieldText16;
    public String fieldText17;
    public String fieldText18;
    public String fieldText19;
    public String fieldText20;
    public String fieldText21;
    public String fieldText22;
    public String fieldText23;
    public BigDecimal measuredValue1;
    public BigDecimal measuredValue2;
    public BigDecimal primaryThreshold1;
    public BigDecimal primaryThreshold2;
    public BigDecimal primaryThreshold3;
    public BigDecimal primaryThreshold4;
    public BigDecimal secondaryThreshold1;
    public BigDecimal secondaryThreshold2;
    public BigDecimal secondaryThreshold3;
    public BigDecimal secondaryThreshold4;
    public boolean activeFlag1;
    public long timeMark1;
    public long timeMark2;
    public boolean activeFlag2;
    public String dataText1;
    public String dataText2;
    public String dataText3;
    public String dataText4;
    public String dataText5;
    public String dataText6;
    public String dataText7;
    public String dataText8;
    public String dataText9;
    public String dataText10;
    public String dataText11;
    public String dataText12;
    public String dataText13;
    public String dataText14;
    public String dataText15;
    public String dataText16;
    public String dataText17;
    public String dataText18;
    public String dataText19;
    public String dataText20;
    public String dataText21;
    public int levelIndex;
    public int lowestLevel;
    public int highestLevel;
    /**
     * Final, so the same StringBuilder is reused. Clearing it means calling setLength(0), not
     * assigning a new builder.
     */
    public final StringBuilder outputBuffer;
    public String[] colorNames;
    public String[] itemNames;
    public String[] optionNames;
    public String[] monthNames;
    public String[] currentNames;
    public String[] modeNames;
    public int selectedIndex;
    public boolean stateFlag1;
    public boolean stateFlag2;
    public boolean stateFlag3;
    public String noteText1;
    public String noteText2;
    public boolean stateFlag4;
    public boolean enabledFlag;
    public boolean stateFlag5;
    /**
     * These three are final and always true after construction. Unlike the itemEnabled fields,
     * they cannot be switched off at runtime.
     */
    public final boolean featureEnabled1;
    public final boolean featureEnabled2;
    public final boolean featureEnabled3;
    public boolean itemEnabled1;
    public boolean itemEnabled2;
    public boolean itemEnabled3;
    public boolean itemEnabled4;
    public boolean itemEnabled5;
    public boolean itemEnabled6;
    public boolean itemEnabled7;
    public boolean itemEnabled8;
    public boolean itemEnabled9;
    public boolean itemEnabled10;
    public boolean itemEnabled11;
    public boolean itemEnabled12;
    public boolean itemEnabled13;
    public boolean itemEnabled14;
    public boolean itemEnabled15;
    public boolean itemEnabled16;
    public boolean itemEnabled17;
    public boolean itemEnabled18;
    public boolean itemEnabled19;
    public boolean itemEnabled20;
    public boolean itemEnabled21;
    /**
     * Final, so the step stays 1 for the life of the object.
     */
    public final int stepSize;
    public int position1;
    public int position2;
    public BigDecimal accumulatedValue;
    public boolean stateFlag6;
    public Boolean optionFlag4;
    public Boolean optionFlag5;
    public String noteText3;
    public String noteText4;
    public Boolean optionFlag6;
    public long timeMark3;
    public String countText;
    public BigDecimal currentValue;
    public BigDecimal changeValue;
    /**
     * Final like outputBuffer. logText is a separate String and does not track what is appended
     * here.
     */
    public final StringBuilder logBuffer;
    public String logText;
    public String noteText5;
    public Boolean optionFlag7;
    public String noteText6;
    public String noteText7;
    public String noteText8;
    public Boolean optionFlag8;
    public Boolean optionFlag9;
    public Boolean optionFlag10;
    public int position3;
    public int position4;
    public String displayMode;
    public String logRegistrationState;
    public boolean stateFlag7;
    public boolean stateFlag8;
    public String noteText9;
    public long timeMark4;
    public String noteText10;
    public BigDecimal totalValue;
    public boolean stateFlag9;
    /**
     * The sample series are final strings fixed at construction and are never rebuilt.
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
    public int position5;
    public String noteText11;
    public String placeholderText;
    public String noteText12;
    public String noteText13;
    public String noteText14;
    public String noteText15;
    public String noteText16;
    public int modeValue;
    public Boolean optionFlag11;
    public Boolean optionFlag12;
    public Boolean optionFlag13;
    public Boolean optionFlag14;
    public Boolean optionFlag15;
    public Boolean optionFlag16;
    public Boolean optionFlag17;
    public Boolean optionFlag18;
    public Boolean optionFlag19;
    public Boolean optionFlag20;
    public Boolean optionFlag21;
    public String noteText17;
    public String noteText18;
    public String noteText19;
    public int position6;
    public int position7;
    public final AppState appState;
    public boolean stateFlag10;
    public final Handler taskHandler2;
    public final DelayedTask task2;
    public final Handler taskHandler3;
    public final DelayedTask task3;
    public final Handler taskHandler6;
    public final DelayedTask task6;
    public final Handler taskHandler7;
    public final DelayedTask task7;
    public final Handler taskHandler8;
    public final DelayedTask task8;
    public final Handler taskHandler9;
    public final DelayedTask task9;
    /**
     * Starts at 0 in the constructor, alongside the other per-task counters.
     */
    public int task9Ticks;
    public final Handler taskHandler10;
    public final DelayedTask task10;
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
    public TextView levelView;
    public TextView buttonHistory;
    public TextView valueView1;
    public TextView valueView2;
    public TextView valueView3;
    public TextView valueView4;
    public LinearLayout chartLayout;
    public TableLayout tableLayout;
    public TextView fuelValueText;
    public TextView unitText;
    public TextView gPsView;
    public TextView extraTextView;
    public View rowCharts;
    public View rowLevel;
    public View rowButtons;
    public View rowInfo;
    public View graph5v;
    public View rowMeters;
    public View mainArea;
    public View overlayView;

    /**
     * Values are assigned in a fixed order, and later steps pass this activity to helper objects.
     * Fields that those helpers might read must be set above the point where the helper is
     * created.
     */
    public Main() {
        // The Boolean.FALSE and Boolean.TRUE constants are shared immutable instances, so reusing
        // one for many fields is harmless.
        Boolean falseValue = Boolean.FALSE;
        optionFlag1 = falseValue;
        optionFlag2 = falseValue;
        optionFlag3 = falseValue;
        selectionIndex = 0;
        labelText = "";
        deviceType = 11;
        fieldText1 = "";
        fieldText2 = "";
        fieldText3 = "";
        fieldText4 = "";
        fieldText5 = "";
        fieldText6 = "";
        fieldText7 = "";
        fieldText8 = "";
        fieldText9 = "";
        fieldText10 = "";
        fieldText11 = "";
        fieldText12 = "";
        fieldText13 = "";
        fieldText14 = "";
        fieldText15 = "";
        fieldText16 = "";
        fieldText17 = "";
        fieldText18 = "";
        fieldText19 = "";
        fieldText20 = "";
        fieldText21 = "";
        fieldText22 = "";
        fieldText23 = "";
        // BigDecimal is immutable, so one ZERO instance can back several fields. Assigning a new
        // value to one field never changes the others.
        BigDecimal zero = BigDecimal.ZERO;
        measuredValue1 = zero;
        measuredValue2 = zero;
        // Built from strings, so each value is exact with scale 0. Primary and secondary values
        // interleave in strictly descending order: 600 > 550 > 500 > 450 > 425 > 385 > 350 > 325.
        // Each secondary sits 50, 50, 40 and 25 below its primary.
        primaryThreshold1 = new BigDecimal("600");
        primaryThreshold2 = new BigDecimal("500");
        primaryThreshold3 = new BigDecimal("425");
        primaryThreshold4 = new BigDecimal("350");
        secondaryThreshold1 = new BigDecimal("550");
        secondaryThreshold2 = new BigDecimal("450");
        secondaryThreshold3 = new BigDecimal("385");
        secondaryThreshold4 = new BigDecimal("325");
        activeFlag1 = false;
        timeMark1 = 0L;
        timeMark2 = 0L;
        activeFlag2 = false;
        dataText1 = "";
        dataText2 = "";
        dataText3 = "";
        dataText4 = "";
        dataText5 = "";
        dataText6 = "";
        dataText7 = "";
        dataText8 = "";
        dataText9 = "";
        dataText10 = "";
        dataText11 = "";
        dataText12 = "";
        dataText13 = "";
        dataText14 = "";
        dataText15 = "";
        dataText16 = "";
        dataText17 = "";
        dataText18 = "";
        dataText19 = "";
        dataText20 = "";
        dataText21 = "";
        levelIndex = 0;
        // The pair starts inverted, with lowest at 99 above highest at 0. It describes no real
        // range until both have been updated.
        lowestLevel = 99;
        highestLevel = 0;
        outputBuffer = new StringBuilder();
        // No arrays are copied here. colorNames, names and later currentNames all refer to the
        // same LabelArrays.COLOR_NAMES array, so writing an element through any of them changes it
        // for the others and for LabelArrays.
        String[] names = colorNames = LabelArrays.COLOR_NAMES;
        itemNames = LabelArrays.ITEM_NAMES;
        optionNames = LabelArrays.OPTION_NAMES;
        monthNames = LabelArrays.MONTH_NAMES;
        // currentNames starts as the very same array object as colorNames. Reassigning
        // currentNames to another list leaves colorNames untouched, but editing its elements does
        // not.
        currentNames = names;
        modeNames = LabelArrays.MODE_NAMES;
        selectedIndex = 0;
        stateFlag1 = false;
        stateFlag2 = false;
        stateFlag3 = false;
        noteText1 = "";
        noteText2 = "";
        this.stateFlag4 = false;
        enabledFlag = true;
        stateFlag5 = false;
        featureEnabled1 = true;
        featureEnabled2 = true;
        featureEnabled3 = true;
        itemEnabled1 = true;
        itemEnabled2 = true;
        itemEnabled3 = true;
        itemEnabled4 = true;
        itemEnabled5 = true;
        itemEnabled6 = true;
        itemEnabled7 = true;
        itemEnabled8 = true;
        itemEnabled9 = true;
        itemEnabled10 = true;
        itemEnabled11 = true;
        itemEnabled12 = true;
        itemEnabled13 = true;
        itemEnabled14 = true;
        itemEnabled15 = true;
        itemEnabled16 = true;
        itemEnabled17 = true;
        itemEnabled18 = true;
        itemEnabled19 = true;
        itemEnabled20 = true;
        itemEnabled21 = true;
        stepSize = 1;
        position1 = 0;
        position2 = 0;
        accumulatedValue = zero;
        stateFlag6 = false;
        optionFlag4 = falseValue;
        Boolean trueValue = Boolean.TRUE;
        optionFlag5 = trueValue;
        noteText3 = "";
        noteText4 = "";
        optionFlag6 = falseValue;
        timeMark3 = 0L;
        // countText holds the digit as text, not a number.
        countText = "0";
        // Starts at -1 rather than zero, so it differs from changeValue, accumulatedValue and the
        // other values that start at zero.
        currentValue = new BigDecimal(-1);
        changeValue = zero;
        logBuffer = new StringBuilder();
        logText = "**INIT LOG**";
        noteText5 = "";
        optionFlag7 = falseValue;
        noteText6 = "";
        noteText7 = "";
        noteText8 = "";
        optionFlag8 = falseValue;
        optionFlag9 = falseValue;
        optionFlag10 = falseValue;
        position3 = 0;
        position4 = 0;
        displayMode = "Normal0";
        logRegistrationState = "log_registration_OFF";
        stateFlag7 = false;
        stateFlag8 = false;
        noteText9 = "";
        timeMark4 = 0L;
        noteText10 = "";
        // Equal to BigDecimal.ZERO in value and scale, 0 with scale 0, so both equals and
        // compareTo treat it as zero.
        totalValue = new BigDecimal(0);
        stateFlag9 = false;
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
        position5 = 0;
        noteText11 = "";
        placeholderText = "--";
        noteText12 = "";
        noteText13 = "";
        noteText14 = "";
        noteText15 = "";
        noteText16 = "";
        modeValue = 2;
        optionFlag11 = trueValue;
        optionFlag12 = trueValue;
        optionFlag13 = trueValue;
        optionFlag14 = trueValue;
        optionFlag15 = falseValue;
        optionFlag16 = falseValue;
        optionFlag17 = falseValue;
        optionFlag18 = trueValue;
        optionFlag19 = falseValue;
        optionFlag20 = falseValue;
        optionFlag21 = trueValue;
        noteText17 = "";
        noteText18 = "";
        noteText19 = "";
        position6 = 0;
        position7 = 0;
        // Captured once during construction. The field is final, so this activity keeps the same
        // AppState reference for its whole life.
        appState = AppState.getInstance();
        stateFlag10 = false;
        // Each handler runs the task with the matching id
        taskHandler2 = new Handler();
        // The no-arg Handler above binds to the Looper of the thread running this constructor and
        // throws if that thread has none. Each DelayedTask is handed this activity before the
        // constructor finishes, so at that moment only the fields assigned above it are set.
        // Views, displayText, the tick counters and activityCallback are still at their Java
        // defaults.
        task2 = new DelayedTask(this, 2);
        taskHandler3 = new Handler();
        task3 = new DelayedTask(this, 3);
        taskHandler6 = new Handler();
        task6 = new DelayedTask(this, 6);
        taskHandler7 = new Handler();
        task7 = new DelayedTask(this, 7);
        taskHandler8 = new Handler();
        task8 = new DelayedTask(this, 8);
        taskHandler9 = new Handler();
        task9 = new DelayedTask(this, 9);
        // Tasks 9 through 12 each pair with their own counter, all starting at 0. The other tasks
        // have no counter here.
        task9Ticks = 0;
        taskHandler10 = new Handler();
        task10 = new DelayedTask(this, 10);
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
        levelView = null;
        buttonHistory = null;
        valueView1 = null;
        valueView2 = null;
        valueView3 = null;
        valueView4 = null;
        chartLayout = null;
        tableLayout = null;
        fuelValueText = null;
        unitText = null;
        gPsView = null;
        extraTextView = null;
        rowCharts = null;
        rowLevel = null;
        rowButtons = null;
        rowInfo = null;
        graph5v = null;
        rowMeters = null;
        mainArea = null;
        overlayView = null;
        boundView1 = null;
        boundView2 = null;
        boundView3 = null;
        boundView4 = null;
        boundView5 = null;
        boundView6 = null;
        boundView7 = null;
        boundView8 = null;
        boundView9 = null;
        boundView10 = null;
        boundView11 = null;
        boundView12 = null;
        boundView13 = null;
        boundView14 = null;
        boundView15 = null;
        boundView16 = null;
        boundView17 = null;
        boundView18 = null;
        boundView19 = null;
        boundView20 = null;
        boundView21 = null;
        boundView22 = null;
        boundView23 = null;
        boundView24 = null;
        boundView25 = null;
        boundView26 = null;
        boundView27 = null;
        boundView28 = null;
        boundView29 = null;
        boundView30 = null;
        boundView31 = null;
        boundView32 = null;
        boundView33 = null;
        boundView34 = null;
        boundView35 = null;
        boundView36 = null;
        boundView37 = null;
        boundView38 = null;
        boundView39 = null;
        boundView40 = null;
        boundView41 = null;
        boundView42 = null;
        boundView43 = null;
        boundView44 = null;
        boundView45 = null;
        boundView46 = null;
        boundView47 = null;
        boundView48 = null;
        boundView49 = null;
        boundView50 = null;
        boundView51 = null;
        boundView52 = null;
        boundView53 = null;
        boundView54 = null;
        boundView55 = null;
        boundView56 = null;
        boundView57 = null;
        boundView58 = null;
        boundView59 = null;
        boundView60 = null;
        boundView61 = null;
        boundView62 = null;
        boundView63 = null;
        boundView64 = null;
        boundView65 = null;
        boundView66 = null;
        boundView67 = null;
        boundView68 = null;
        boundView69 = null;
        boundView70 = null;
        boundView71 = null;
        boundView72 = null;
        boundView73 = null;
        boundView74 = null;
        boundView75 = null;
        boundView76 = null;
        boundView77 = null;
        boundView78 = null;
        boundView79 = null;
        boundView80 = null;
        boundView81 = null;
        boundView82 = null;
        boundView83 = null;
        boundView84 = null;
        boundView85 = null;
        boundView86 = null;
        boundView87 = null;
        boundView88 = null;
        boundView89 = null;
        boundView90 = null;
        boundView91 = null;
        boundView92 = null;
        boundView93 = null;
        boundView94 = null;
        boundView95 = null;
        boundView96 = null;
        boundView97 = null;
        boundView98 = null;
        boundView99 = null;
        boundView100 = null;
        boundView101 = null;
        boundView102 = null;
        boundView103 = null;
        boundView104 = null;
        boundView105 = null;
        boundView106 = null;
        boundView107 = null;
        boundView108 = null;
        boundView109 = null;
        boundView110 = null;
        boundView111 = null;
        boundView112 = null;
        boundView113 = null;
        boundView114 = null;
        boundView115 = null;
        boundView116 = null;
        boundView117 = null;
        boundView118 = null;
        boundView119 = null;
        boundView120 = null;
        boundView121 = null;
        boundView122 = null;
        boundView123 = null;
        displayText = "";
        tickCount1 = 0;
        tickCount2 = 0;
        tickCount3 = 0;
        tickCount4 = 0;
        tickCount5 = 0;
        tickCount6 = 0;
        tickCount7 = 0;
        tickCount8 = 0;
        tickCount9 = 0;
        tickCount10 = 0;
        tickCount11 = 0;
        tickCount12 = 0;
        tickCount13 = 0;
        tickCount14 = 0;
        tickCount15 = 0;
        tickCount16 = 0;
        tickCount17 = 0;
        tickCount18 = 0;
        tickCount19 = 0;
        tickCount20 = 0;
        pendingItem = null;
        // 2 is RingtoneManager.TYPE_NOTIFICATION. The returned Uri is not stored.
        RingtoneManager.getDefaultUri(2);
        // Float.parseFloat ignores locale and yields 1.0f.
        scaleFactor = Float.parseFloat("1");
        pendingResult = null;
        // This is the last step, so IndexedCallback receives this activity only after every other
        // field has its starting value. Moving it earlier would expose half-built state to it.
        activityCallback = new IndexedCallback(1, this);
    }
}
