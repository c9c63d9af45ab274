/*
 * Robolectric tests that tap Main's controls and move the main looper's clock forward so timed
 * work runs. Each test gets a fresh Main with sounds off. The demo test uses the report menu's
 * dialog twice, first to start demo mode and then to stop it. The other tests drive
 * connectionState and one block's enabled preference.
 */
package com.zendeno.obd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Demo mode, the regeneration button and the block toggles, each from its tap. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTapsTest {
    Main main;

    @Before
    public void start() {
        // Robolectric's MediaPlayer.create gives null for the raw sounds.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("sounds", false).commit();
        main = Robolectric.buildActivity(Main.class).setup().get();
    }

    void idle(int seconds) {
        // idleFor moves the looper's fake clock forward and runs everything due within that span,
        // so a 20-second wait costs no real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Opens the report menu's dialog and taps its positive button; returns the dialog's message. */
    String reportDialogYes() {
        // The report menu item opens a dialog whose message tells whether demo mode will start or
        // stop.
        shadowOf(main).clickMenuItem(R.id.action_report);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // idle(1) after the tap lets work posted by the positive button run before the caller
        // checks anything.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1);
        return message;
    }

    @Test
    public void demoModeStepsThroughTheSeriesAndStopsFromTheSameDialog() {
        assertEquals(main.getString(R.string.demo_mode_start), reportDialogYes());
        TextView block0 = main.getValueText("0");
        String first = block0.getText().toString();
        // The first value shown is the first field of demoSeries1, set as soon as the demo starts.
        assertEquals(Main.splitField(main.demoSeries1, 0), first);
        idle(20);
        // After 20 seconds the demo has moved on to another value.
        assertNotEquals(first, block0.getText().toString());
        // The odometer answers too, and each answer's time is the reply time.
        assertTrue(main.distanceView.getText().toString().matches("760\\d\\d km"));
        assertTrue(main.elapsedText.getText().toString().matches("\\d{1,4} ms"));

        assertEquals(main.getString(R.string.demo_mode_stop), reportDialogYes());
        assertFalse(main.demoMode);
        String stopped = block0.getText().toString();
        // Five more seconds with no change show that the demo has stopped updating.
        idle(5);
        assertEquals(stopped, block0.getText().toString());
    }

    @Test
    public void actionButtonStartsAndStopsRegeneration() {
        // From 30 the action button moves to 32 and keeps the screen on; a second tap returns to
        // 30 and clears the flag.
        main.setConnectionState(30);
        main.actionButton.performClick();
        assertEquals(32, main.connectionState);
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(main.getString(R.string.start_regeneration), main.disconnectButton.getText().toString());
        main.actionButton.performClick();
        assertEquals(30, main.connectionState);
        assertEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Outside the codes 20 to 69 (here: stopped) the button does nothing.
        main.setConnectionState(71);
        main.actionButton.performClick();
        assertEquals(71, main.connectionState);
    }

    @Test
    public void tappingABlockTurnsItOffDimsItSavesItAndPollingSkipsIt() {
        // The tap dims block 3 to half opacity and stores false under mBlock3dp1Enabled. The demo
        // then leaves block 3 at "nd" while block 4 still gets values.
        main.blockView3.performClick();
        assertEquals(0.5f, main.blockView3.getAlpha(), 0f);
        assertFalse(main.preferences.getBoolean("mBlock3dp1Enabled", true));
        main.startDemoMode();
        idle(5);
        assertEquals("nd", main.getValueText("3").getText().toString());
        assertNotEquals("nd", main.getValueText("4").getText().toString());
        // A second tap restores full opacity and stores true.
        main.blockView3.performClick();
        assertEquals(1f, main.blockView3.getAlpha(), 0f);
        assertTrue(main.preferences.getBoolean("mBlock3dp1Enabled", false));
    }
}
