/*
 * Robolectric tests that start Main against an Elm327Link harness over Wi-Fi or Bluetooth, tap
 * connect and follow connectionState. The state is 30 after a connect, 1 when no paired device
 * exists and 71 when the socket is refused. The readings start from the disconnect button, and the
 * frames published to AppState are then compared with the values elm sent. link.run takes a time
 * limit in milliseconds and a condition that must become true within it.
 */
package com.zendeno.obd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Set;

import elm327.Elm327;
import model.AppState;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From the connect tap through ObdMonitorService to the ELM327 stand-in, over Wi-Fi and Bluetooth. */
@RunWith(RobolectricTestRunner.class)
public class AdapterConnectionTest {
    @Test
    public void wifiTapConnectsToTheAdapter() throws Exception {
        Elm327Link link = new Elm327Link("WIFI");
        Main main = link.start();
        main.findViewById(R.id.button_connect).performClick();
        // 30 is the connected state, after which the connect button carries the settings label.
        assertTrue(link.run(5000, () -> main.connectionState == 30));
        assertTrue(main.serviceBound && main.disconnectButton.isEnabled());
        assertEquals(main.getString(R.string.button_settings), main.connectButton.getText().toString());
    }

    @Test
    public void bluetoothTapConnectsAndTheBlocksShowTheCarsValues() throws Exception {
        Elm327Link link = new Elm327Link("Bluetooth");
        Main main = link.start();
        main.findViewById(R.id.button_connect).performClick();
        // Bluetooth is off: the app asks the system to switch it on (request 104).
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Answers the enable-Bluetooth request as if the user accepted; setEnabled runs first so
        // the adapter is on when the result arrives.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertTrue(link.run(5000, () -> main.connectionState == 30));
        // Tapping button_disconnect here starts the readings that fill the blocks.
        main.findViewById(R.id.button_disconnect).performClick();
        // Each dashboard frame is published when a cycle ends, when no request is on its way.
        boolean[] shown = {false};
        // The |= keeps shown true once any frame has matched, so a later frame cannot undo it.
        AppState.getInstance().liveData.observeForever(frame -> shown[0] |= showsSent(main, link.elm));
        assertTrue(link.run(10000, () -> shown[0]));
        assertEquals("SW: 04L906026AG/9970", main.softwareLabel.getText().toString());
        // The filter limits were read: the soot load shows on the progress bar.
        assertTrue(main.progressBar.getProgress() > 0);
    }

    private static boolean showsSent(Main main, Elm327 elm) {
        for (int k = 0; k < 12; k++) {
            BigDecimal sent = elm.sent.get(Elm327.DASHBOARD[k]);
            String text = main.getValueText("" + k).getText().toString();
            // A block matches when its text, parsed as a number, equals the sent value cut down to
            // the text's decimal places; sent 12.345 with text "12.3" gives 12.3 and passes. A
            // missing value or "nd" fails, and a non-numeric text throws NumberFormatException.
            if (sent == null || text.equals("nd") || !new BigDecimal(text).equals(sent.setScale(new BigDecimal(text).scale(), RoundingMode.DOWN))) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void unpairedDeviceLeavesTheAppDisconnected() throws Exception {
        Elm327Link link = new Elm327Link("Bluetooth");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // With no bonded devices the app stores "--" as the address, stays at state 1 and never
        // starts the service.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Set.of());
        Main main = link.start();
        main.findViewById(R.id.button_connect).performClick();
        assertEquals("--", main.preferences.getString("bluetooth_mac", ""));
        assertEquals(1, main.connectionState);
        assertNull(shadowOf(link.app).getNextStartedService());
    }

    @Test
    public void refusedSocketStopsTheService() throws Exception {
        Elm327Link link = new Elm327Link("WIFI");
        // Closing the harness's server first makes the app's socket connect fail.
        link.server.close();
        Main main = link.start();
        main.findViewById(R.id.button_connect).performClick();
        assertTrue(link.run(5000, () -> shadowOf(link.service).isStoppedBySelf()));
        // 71 is the stopped state, and the connect button gets its connect label back.
        assertEquals(71, main.connectionState);
        assertEquals(main.getString(R.string.button_connect), ((TextView) main.findViewById(R.id.button_connect)).getText().toString());
    }

    /** A graphs change applied on return from settings rebuilds the blocks in place: Main, its link and the readings go on. */
    @Test
    public void layoutChangeOnReturnKeepsTheLinkAndReadings() throws Exception {
        Elm327Link link = new Elm327Link("WIFI");
        Main main = link.start();
        main.findViewById(R.id.button_connect).performClick();
        assertTrue(link.run(5000, () -> main.connectionState == 30));
        main.findViewById(R.id.button_disconnect).performClick();
        TextView soot = main.getValueText("0");
        assertTrue(link.run(10000, () -> !soot.getText().toString().equals("nd")));
        main.preferences.edit().putBoolean("graphs", false).commit();
        // Calls onActivityResult directly, as on return from settings with request 100. The graphs
        // change rebuilds the blocks, and the same soot TextView is reset to "nd" before the
        // readings fill it again.
        main.onActivityResult(100, Activity.RESULT_CANCELED, null);
        assertEquals("nd", soot.getText().toString());
        assertTrue(link.run(10000, () -> !soot.getText().toString().equals("nd")));
        // Main is not finishing, the service has not stopped itself and it is still bound, so the
        // link outlived the rebuild.
        assertTrue(!main.isFinishing() && !shadowOf(link.service).isStoppedBySelf() && main.serviceBound);
    }
}
