/*
 * Feeds adapter replies to Main as if read from the serial link, with a request from the command
 * tables pending. Each test connects through Elm327Link on Wi-Fi, marks Main connected, then uses
 * ask to make a request pending and answer to deliver a reply; hex data is wrapped into adapter
 * frames by Elm327, while status texts pass through as they are. Checks cover value scaling,
 * units, burn detection and its sound, retry counts after NO DATA and busy replies, bus init
 * errors and a dismissable warning.
 */
package com.zendeno.obd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.math.BigInteger;

import app.obd.listeners.LabelArrays;
import elm327.Elm327;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Adapter replies fed to Main.onSerialData while a request of the command tables is pending. */
@RunWith(RobolectricTestRunner.class)
public class ReplyParsingTest {
    private Main main;

    private Main start() throws Exception {
        main = new Elm327Link("WIFI").start();
        // Set by hand so replies are handled as on an open link.
        main.connected = true;
        return main;
    }

    /** Sends the request, then hands Main the adapter's reply. */
    private void ask(String code, String reply) {
        // Passing the code to processResponse makes it the pending request.
        main.processResponse(code, 0);
        answer(code, reply);
    }

    /** The reply: service + 0x40, the request's identifier, then data (hex), or a status text. */
    private void answer(String code, String reply) {
        // Only all-hex replies are framed; anything with spaces or letters beyond hex, such as "NO
        // DATA" or a raw frame line, is sent as it is; a service 22 request gets a reply starting
        // 62.
        String text = reply.matches("[0-9A-F]+") ? Elm327.frames("6" + Main.hexToText(code).substring(1) + reply) : reply;
        // The ">" prompt ends the reply, as the adapter's prompt does.
        Main.onSerialData(main, text + "\r\r>");
    }

    private String title(String block) {
        return ((TextView) main.getValuePanelView(block).findViewById(R.id.units)).getText().toString();
    }

    private static String hex(String text) {
        // The ASCII bytes as upper-case hex, "A" becoming "41"; the sign argument 1 keeps the
        // value positive.
        return new BigInteger(1, text.getBytes()).toString(16).toUpperCase();
    }

    @Test
    public void singleAndMultiFrameReplies() throws Exception {
        start();
        // 0x07D0 is 2000, shown as "20.00".
        ask(main.sootMassCommand, "07D0");
        assertEquals("20.00", main.getValueText("0").getText().toString());
        // Eleven text bytes need more than one frame, which tests multi-frame assembly.
        ask(main.softwareNumberCommand, hex("04L906026AG"));
        assertEquals("SW: 04L906026AG", main.softwareLabel.getText().toString());
        // The model year is the VIN's tenth letter: R is 2024.
        ask(main.modelYearCommand, hex("WVWZZZ3CZRE123456"));
        // Answered without a new request: the alternative request is already pending after the
        // first reply.
        answer(main.modelYearAltCommand, hex("WVWZZZ3CZRE123456"));
        assertTrue(main.engineYearLabel.getText().toString().endsWith(": 2024"));
    }

    /** Falling soot is a burn: its sound plays once as it starts, without a capacity too; rising soot ends it. */
    @Test
    public void burnSoundOnceAndStateBackToNormal() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        start();
        main.soundsEnabled = true;
        // 0x0190 is 4.00 g and 0x00C8 is 2.00 g, so soot falls and a burn starts.
        ask(main.sootMassCommand, "0190");
        ask(main.sootMassCommand, "00C8");
        assertEquals(R.raw.c480, shadowOf(main.mediaPlayer).getSourceResId());
        main.mediaPlayer = null;
        // 0x0064 is 1.00 g, still falling in the same burn, so no new sound.
        ask(main.sootMassCommand, "0064");
        assertNull(main.mediaPlayer);
        // Capacity 24 g, limit 40 g: the state shows the filter's level, 18 g is level 2.
        ask(main.sootLimitCommand, "0960");
        ask(main.sootLimitMaxCommand, "0FA0");
        main.processResponse(LabelArrays.END, 0);
        // 16.00, 17.00 and 18.00 g in turn: rising soot ends the burn, and 18 of 24 g is level 2.
        for (String rising : new String[]{"0640", "06A4", "0708"}) ask(main.sootMassCommand, rising);
        assertEquals(R.drawable.state_2_ic, shadowOf(main.stateIcon.getDrawable()).getCreatedFromResId());
        // Back to 16.00 g is a fall, so a new burn starts at level 2 with its sound.
        ask(main.sootMassCommand, "0640");
        assertEquals(R.drawable.state_burn_2_ic, shadowOf(main.stateIcon.getDrawable()).getCreatedFromResId());
        assertEquals(R.raw.c480, shadowOf(main.mediaPlayer).getSourceResId());
    }

    @Test
    public void milesAndFahrenheit() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("distance_unit", "mi").putString("temp_unit", "\u00b0F").commit();
        start();
        // 0x00A1 is 161 km, shown as 100 mi.
        ask(main.distanceCommand, "00A1");
        assertEquals("100", main.getValueText("2").getText().toString());
        // 0x03E8 is 1000, shown as 212, which is 100 °C converted.
        ask(main.dpfTempCommand, "03E8");
        assertEquals("212", main.getValueText("6").getText().toString());
        assertTrue(title("2").endsWith("(mi)") && title("6").endsWith("(\u00b0F)"));
    }

    @Test
    public void pendingNoDataAndRetries() throws Exception {
        start();
        // 7F 22 78: the ECU is still busy; the request goes out again, with no error counted.
        ask(main.sootMassCommand, "7E8 03 7F 22 78 55 55 55 55");
        answer(main.sootMassCommand, "07D0");
        assertEquals("20.00", main.getValueText("0").getText().toString());
        // A dashboard request without data is asked once more, then left for the next one.
        String request = main.currentCommand;
        answer(request, "NO DATA");
        assertEquals(request, main.currentCommand);
        // The second NO DATA moves on, and both count as errors.
        answer(request, "NO DATA");
        assertNotEquals(request, main.currentCommand);
        assertEquals("2 err", main.errorLabel.getText().toString());
        // Other requests are asked three more times.
        main.processResponse(main.softwareNumberCommand, 0);
        for (int i = 0; i < 3; i++) {
            answer(main.softwareNumberCommand, "NO DATA");
            assertEquals(main.softwareNumberCommand, main.currentCommand);
        }
        // The fourth NO DATA leaves the request and moves to the software version request.
        answer(main.softwareNumberCommand, "NO DATA");
        assertEquals(main.softwareVersionCommand, main.currentCommand);
    }

    @Test
    public void busInitErrorRestartsTheSetUpOnce() throws Exception {
        start();
        ask(main.initCommand, "BUS INIT: ...ERROR");
        assertTrue(main.adapterInitOk);
        assertEquals(main.initCommand, main.currentCommand);
        // A second bus init error stops the set-up: no pending request and the error toast.
        answer(main.initCommand, "BUS INIT: ...ERROR");
        assertEquals("", main.currentCommand);
        assertEquals(main.getString(R.string.error_bus_init), main.longToastText.getText().toString());
    }

    @Test
    public void unknownEngineCodeWarnsUntilDismissed() throws Exception {
        start();
        // An all-zero engine code is not known, so the warning dialog opens.
        ask(main.engineCodeCommand, "00000000");
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.preferences.getBoolean("engine_unknown_warning_dismiss", false));
        ask(main.engineCodeCommand, "00000000");
        // The same dialog is still the latest, so no new warning was shown after dismissal.
        assertSame(warning, ShadowDialog.getLatestDialog());
    }
}
