package com.zendeno.obd;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.mikephil.charting.charts.LineChart;

import base.ActivityExtension;
import base.BaseActivity;
import app.obd.listeners.ObdServiceConnection;
import listeners.StateReceiver;
import listeners.TaskRunner;
import logging.LogFileHandle;
import model.AppState;
import ui.DisplayController;
import java.io.File;
import java.math.BigDecimal;

public class Main extends BaseActivity {
    /**
     * The static fields belong to the class, not to an activity instance. A value written by one
     * Main instance is seen by every later instance in the same process. These fields outlive a
     * recreated activity and are lost only when the process ends. The adapter and manager here are
     * not set in the static block, so they stay null until assigned elsewhere.
     */
    public static BluetoothAdapter bluetoothAdapter;
    public static WifiManager wifiManager;
    public static Boolean sharedFlag1;
    public static Boolean sharedFlag2;
    public static File sharedFile1;
    public static File sharedFile2;
    public static File sharedFile3;
    public static LogFileHandle logHandle1;
    public static LogFileHandle logHandle2;
    public static Boolean sharedFlag3;
    public static Boolean sharedFlag4;
    public static Boolean sharedFlag5;
    public static String sharedText1;
    public static String sharedText2;
    public static String sharedText3;
    public static String sharedText4;
    public static String sharedText5;
    public static String sharedText6;
    public static Boolean sharedFlag6;
    public static boolean sharedSwitch1;
    public static boolean sharedSwitch2;
    public static String sharedText7;
    public static String sharedText8;
    public static String sharedText9;
    public static AppState appState;
    public static ProgressDialog sharedProgressDialog;
    public int intValue1;
    /**
     * BigDecimal fields default to null. Calling add, compareTo or another method on one that was
     * never assigned throws.
     */
    public BigDecimal decimalValue1;
    public BigDecimal decimalValue2;
    public BigDecimal decimalValue3;
    public MediaPlayer mediaPlayer;
    public AudioManager audioManager;
    public ImageView imageView1;
    public WifiManager wifiService;
    public Button button;
    public boolean stateFlag1;
    public boolean stateFlag2;
    public boolean stateFlag3;
    public ObdMonitorService obdMonitorService;
    public TableRow tableRow1;
    public TableRow tableRow2;
    /**
     * The explicit false equals the default for a primitive boolean field. The other stateFlag
     * fields start false without it.
     */
    public boolean stateFlag4 = false;
    public boolean stateFlag5 = false;
    /**
     * Boolean wrapper fields default to null, unlike primitive booleans. Reading one where a
     * boolean is expected unboxes it and throws a NullPointerException if it was never assigned.
     * The same applies to every optionFlag field.
     */
    public Boolean optionFlag1;
    public Boolean optionFlag2;
    public Boolean optionFlag3;
    public int intValue2;
    public String textValue1;
    public int intValue3;
    public String textValue2;
    public String textValue3;
    public String textValue4;
    public String textValue5;
    public String textValue6;
    public String textValue7;
    public String textValue8;
    public String textValue9;
    public String textValue10;
    public String textValue11;
    public String textValue12;
    public String textValue13;
    public String textValue14;
    public String textValue15;
    public String textValue16;
    public String textValue17;
    public String textValue18;
    public String textValue19;
    public String textValue20;
    public String textValue21;
    public String textValue22;
    public String textValue23;
    public String textValue24;
    public BigDecimal decimalValue4;
    public BigDecimal decimalValue5;
    public BigDecimal decimalValue6;
    public BigDecimal decimalValue7;
    public BigDecimal decimalValue8;
    public BigDecimal decimalValue9;
    public BigDecimal decimalValue10;
    public BigDecimal decimalValue11;
    public BigDecimal decimalValue12;
    public BigDecimal decimalValue13;
    public boolean stateFlag6;
    public long longValue1;
    public long longValue2;
    public boolean stateFlag7;
    public String textValue25;
    public String textValue26;
    public String textValue27;
    public String textValue28;
    public String textValue29;
    public String textValue30;
    public String textValue31;
    public String textValue32;
    public String textValue33;
    public String textValue34;
    public String textValue35;
    public String textValue36;
    public String textValue37;
    public String textValue38;
    public String textValue39;
    public String textValue40;
    public String textValue41;
    public String textValue42;
    public String textValue43;
    public String textValue44;
    public String textValue45;
    public int intValue4;
    public int intValue5;
    public int intValue6;
    /**
     * Final fixes only the reference. The buffer's contents can still be changed, so every reader
     * sees the same builder and its current text.
     */
    public final StringBuilder textBuffer1;
    public String[] textArray1;
    public String[] textArray2;
    public String[] textArray3;
    public String[] textArray4;
    public String[] textArray5;
    public String[] textArray6;
    public int intValue7;
    public boolean stateFlag8;
    public boolean stateFlag9;
    public boolean stateFlag10;
    public String textValue46;
    public String textValue47;
    public boolean stateFlag11;
    public boolean stateFlag12;
    public boolean stateFlag13;
    /**
     * Java requires each final field to be assigned exactly once, in an initializer or in every
     * constructor path. None can be reassigned after construction.
     */
    public final boolean fixedFlag1;
    public final boolean fixedFlag2;
    public final boolean fixedFlag3;
    public boolean stateFlag14;
    public boolean stateFlag15;
    public boolean stateFlag16;
    public boolean stateFlag17;
    public boolean stateFlag18;
    public boolean stateFlag19;
    public boolean stateFlag20;
    public boolean stateFlag21;
    public boolean stateFlag22;
    public boolean stateFlag23;
    public boolean stateFlag24;
    public boolean stateFlag25;
    public boolean stateFlag26;
    public boolean stateFlag27;
    public boolean stateFlag28;
    public boolean stateFlag29;
    public boolean stateFlag30;
    public boolean stateFlag31;
    public boolean stateFlag32;
    public boolean stateFlag33;
    public boolean stateFlag34;
    /**
     * Unlike the other int fields, this one is final. It keeps the value it gets during
     * construction for the life of the instance.
     */
    public final int intValue8;
    public int intValue9;
    public int intValue10;
    public BigDecimal decimalValue14;
    public boolean stateFlag35;
    public Boolean optionFlag4;
    public Boolean optionFlag5;
    public String textValue48;
    public String textValue49;
    public Boolean optionFlag6;
    public long longValue3;
    public String textValue50;
    public BigDecimal decimalValue15;
    public BigDecimal decimalValue16;
    public final StringBuilder textBuffer2;
    public String textValue51;
    public String textValue52;
    public Boolean optionFlag7;
    public String textValue53;
    public String textValue54;
    public String textValue55;
    public Boolean optionFlag8;
    public Boolean optionFlag9;
    public Boolean optionFlag10;
    public int intValue11;
    public int intValue12;
    public String textValue56;
    public String textValue57;
    public boolean stateFlag36;
    public boolean stateFlag37;
    public String textValue58;
    public long longValue4;
    public String textValue59;
    public BigDecimal decimalValue17;
    public boolean stateFlag38;
    /**
     * These final strings are fixed per instance once construction ends. They cannot be swapped at
     * run time the way the textValue fields can.
     */
    public final String fixedText1;
    public final String fixedText2;
    public final String fixedText3;
    public final String fixedText4;
    public final String fixedText5;
    public final String fixedText6;
    public final String fixedText7;
    public final String fixedText8;
    public final String fixedText9;
    public final String fixedText10;
    public final String fixedText11;
    public final String fixedText12;
    public final String fixedText13;
    public int intValue13;
    public String textValue60;
    public String textValue61;
    public String textValue62;
    public String textValue63;
    public String textValue64;
    public String textValue65;
    public String textValue66;
    public int intValue14;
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
    public String textValue67;
    public String textValue68;
    public String textValue69;
    public int intValue15;
    public int intValue16;
    /**
     * The connection object is final, so the same instance used to bind stays available to unbind
     * later.
     */
    public final ObdServiceConnection serviceConnection;
    public boolean stateFlag39;
    /**
     * Each Handler is declared next to a TaskRunner. All of them are final, so the same pair of
     * objects lasts for the life of the activity.
     */
    public final Handler handler1;
    public final TaskRunner task1;
    public final Handler handler2;
    public final TaskRunner task2;
    public final Handler handler3;
    public final TaskRunner task3;
    public final Handler handler4;
    public final TaskRunner task4;
    public final Handler handler5;
    public final TaskRunner task5;
    public final Handler handler6;
    public final TaskRunner task6;
    public int intValue17;
    public final Handler handler7;
    public final TaskRunner task7;
    public int intValue18;
    public final Handler handler8;
    public final TaskRunner task8;
    public int intValue19;
    public final Handler handler9;
    public final TaskRunner task9;
    public int intValue20;
    public final Handler handler10;
    public final TaskRunner task10;
    public final StateReceiver stateReceiver;
    public final Handler handler11;
    public final TaskRunner task11;
    public TextView textView1;
    public TextView textView2;
    public TextView textView3;
    public TextView textView4;
    public TextView textView5;
    public TextView textView6;
    public LinearLayout linearLayout;
    public TableLayout tableLayout;
    public TextView textView7;
    public TextView textView8;
    public TextView textView9;
    public TextView textView10;
    /**
     * The block fields come in twelve numbered sets: views, texts, charts, value texts and panels,
     * numbered 1 to 12. Adding or removing a block means changing every set together, or the
     * numbers stop lining up.
     */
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
    public View blockView12;
    public AutoResizeTextView blockText1;
    public AutoResizeTextView blockText2;
    public AutoResizeTextView blockText3;
    public AutoResizeTextView blockText4;
    public AutoResizeTextView blockText5;
    public AutoResizeTextView blockText6;
    public AutoResizeTextView blockText7;
    public AutoResizeTextView blockText8;
    public AutoResizeTextView blockText9;
    public AutoResizeTextView blockText10;
    public AutoResizeTextView blockText11;
    public AutoResizeTextView blockText12;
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
    public AutoResizeTextView blockValueText1;
    public AutoResizeTextView blockValueText2;
    public AutoResizeTextView blockValueText3;
    public AutoResizeTextView blockValueText4;
    public AutoResizeTextView blockValueText5;
    public AutoResizeTextView blockValueText6;
    public AutoResizeTextView blockValueText7;
    public AutoResizeTextView blockValueText8;
    public AutoResizeTextView blockValueText9;
    public AutoResizeTextView blockValueText10;
    public AutoResizeTextView blockValueText11;
    public AutoResizeTextView blockValueText12;
    public View blockPanel1;
    public View blockPanel2;
    public View blockPanel3;
    public View blockPanel4;
    public View blockPanel5;
    public View blockPanel6;
    public View blockPanel7;
    public View blockPanel8;
    public View blockPanel9;
    public View blockPanel10;
    public View blockPanel11;
    public View blockPanel12;
    /**
     * There are thirty-nine numbered AutoResizeTextView fields in this series, separate from the
     * block texts above.
     */
    public AutoResizeTextView resizeText1;
    public AutoResizeTextView resizeText2;
    public AutoResizeTextView resizeText3;
    public AutoResizeTextView resizeText4;
    public AutoResizeTextView resizeText5;
    public AutoResizeTextView resizeText6;
    public AutoResizeTextView resizeText7;
    public AutoResizeTextView resizeText8;
    public AutoResizeTextView resizeText9;
    public AutoResizeTextView resizeText10;
    public AutoResizeTextView resizeText11;
    public AutoResizeTextView resizeText12;
    public AutoResizeTextView resizeText13;
    public AutoResizeTextView resizeText14;
    public AutoResizeTextView resizeText15;
    public AutoResizeTextView resizeText16;
    public AutoResizeTextView resizeText17;
    public AutoResizeTextView resizeText18;
    public AutoResizeTextView resizeText19;
    public AutoResizeTextView resizeText20;
    public AutoResizeTextView resizeText21;
    public AutoResizeTextView resizeText22;
    public AutoResizeTextView resizeText23;
    public AutoResizeTextView resizeText24;
    public AutoResizeTextView resizeText25;
    public AutoResizeTextView resizeText26;
    public AutoResizeTextView resizeText27;
    public AutoResizeTextView resizeText28;
    public AutoResizeTextView resizeText29;
    public AutoResizeTextView resizeText30;
    public AutoResizeTextView resizeText31;
    public AutoResizeTextView resizeText32;
    public AutoResizeTextView resizeText33;
    public AutoResizeTextView resizeText34;
    public AutoResizeTextView resizeText35;
    public AutoResizeTextView resizeText36;
    public AutoResizeTextView resizeText37;
    public AutoResizeTextView resizeText38;
    public AutoResizeTextView resizeText39;
    public ImageView imageView2;
    public ImageView imageView3;
    public ImageView imageView4;
    public ImageView imageView5;
    public ImageView imageView6;
    public ImageView imageView7;
    public ImageView imageView8;
    public ImageView imageView9;
    public GradientDrawable gradientDrawable;
    public ProgressBar progressBar;
    public SwipeRefreshLayout swipeRefreshLayout;
    public ObjectAnimator animator;
    public Toast toast1;
    public TextView toastText1;
    public Toast toast2;
    public TextView toastText2;
    public ImageView imageView10;
    public Toolbar toolbar;
    public RelativeLayout relativeLayout;
    public TableRow tableRow3;
    public TableRow tableRow4;
    public TableRow tableRow5;
    public View extraView1;
    public View extraView2;
    public View extraView3;
    public DisplayController displayController1;
    public DisplayController displayController2;
    public ImageView imageView11;
    public View extraView4;
    public SharedPreferences preferences;
    public MenuItem menuItem1;
    public MenuItem menuItem2;
    public String textValue70;
    /**
     * Twenty numbered int fields follow, from 21 to 40. They start at zero until assigned.
     */
    public int intValue21;
    public int intValue22;
    public int intValue23;
    public int intValue24;
    public int intValue25;
    public int intValue26;
    public int intValue27;
    public int intValue28;
    public int intValue29;
    public int intValue30;
    public int intValue31;
    public int intValue32;
    public int intValue33;
    public int intValue34;
    public int intValue35;
    public int intValue36;
    public int intValue37;
    public int intValue38;
    public int intValue39;
    public int intValue40;
    public Typeface typeface;
    public float floatValue;
    public ProgressDialog progressDialog;
    /**
     * Final like the other helpers. It must be assigned during construction and then stays the
     * same object.
     */
    public final ActivityExtension activityExtension;

    static {
        // The static block runs once when the class is first loaded, before any instance exists.
        // The shared fields are therefore set once per process, not on each activity creation. One
        // Boolean.FALSE reference is reused, which is fine because Boolean is immutable.
        Boolean falseValue = Boolean.FALSE;
        // The Boolean wrappers start as FALSE rather than null, so unboxing them in a condition
        // does not throw a NullPointerException. Any later assignment of null brings that
        // exception back.
        sharedFlag1 = falseValue;
        sharedFlag2 = falseValue;
        sharedFile1 = null;
        sharedFile2 = null;
        sharedFile3 = null;
        logHandle1 = null;
        logHandle2 = null;
        sharedFlag3 = falseValue;
        sharedFlag4 = falseValue;
        sharedFlag5 = falseValue;
        // The shared strings start as non-null, so calling String methods on them works without a
        // null check until something assigns null.
        sharedText1 = "";
        sharedText2 = "";
        sharedText3 = "";
        sharedText4 = "";
        sharedText5 = "";
        sharedText6 = "";
        sharedFlag6 = falseValue;
        // These are primitive booleans and cannot hold null. Setting them false here gives the
        // same value as the language default.
        sharedSwitch1 = false;
        sharedSwitch2 = false;
        sharedText7 = "";
        sharedText8 = "";
        sharedText9 = "";
        // Explicit null matches the default. Nothing in this block creates an AppState or a
        // ProgressDialog, so code reading these must handle null.
        appState = null;
        sharedProgressDialog = null;
    }
}
