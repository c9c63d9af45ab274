package com.zendeno.obd;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.preference.PreferenceManager;

import elm327.Elm327;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * Joins the app to the ELM327 stand-in (stubs/elm327) as a phone would: settings for the adapter type,
 * the stand-in on 127.0.0.1 for Wi-Fi, a paired adapter (Bluetooth switched off) whose Robolectric
 * socket streams the stand-in serves, and the service that Android would start and bind. run() turns
 * the main looper.
 */
final class Elm327Link {
    /**
     * Stored as bluetooth_mac and given to the only bonded device, so a lookup by the saved
     * address finds that device.
     */
    static final String MAC = "00:1D:A5:68:98:8B";
    final Application app = RuntimeEnvironment.getApplication();
    final Elm327 elm = new Elm327();
    final ServerSocket server;
    final ObdMonitorService service = Robolectric.setupService(ObdMonitorService.class);
    private boolean talking;

    Elm327Link(String type) throws IOException {
        // Port 0 lets the system choose a free port; the chosen one is read back below for
        // wifi_adapter_port.
        server = elm.serve(0);
        // commit writes synchronously, so these values are in place before start() builds the
        // activity; sounds are off so no MediaPlayer is made.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("sounds", false)
                .putString("adapter_connection_type", type).putString("bluetooth_mac", MAC)
                .putString("wifi_adapter_host", "127.0.0.1").putInt("wifi_adapter_port", server.getLocalPort()).commit();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // Only the first network gets these capabilities; code that checks it sees a Wi-Fi
        // transport with internet.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getAllNetworks()[0], wifi);
        // The Bluetooth feature and the BLUETOOTH_CONNECT permission let the app's feature and
        // permission checks pass.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH, true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Set.of(ShadowBluetoothDevice.newInstance(MAC)));
        // bindService for ObdMonitorService now hands out this service's binder, so the activity
        // and the test share one service object.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ObdMonitorService.class), service.onBind(null));
    }

    Main start() {
        return Robolectric.buildActivity(Main.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
    }

    /** Runs the main looper, its clock in step, until done holds (true) or ms pass (false). */
    boolean run(long ms, BooleanSupplier done) throws Exception {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(5)) {
            // Robolectric records startService calls instead of running them, so each is delivered
            // here by hand.
            for (Intent start; (start = shadowOf(app).getNextStartedService()) != null; ) {
                service.onStartCommand(start, 0, 1);
            }
            // The socket appears only after the service opens it; talk blocks, so it runs on its
            // own thread.
            if (service.bluetoothSocket != null && !talking) {
                talking = true;
                ShadowBluetoothSocket socket = shadowOf(service.bluetoothSocket);
                new Thread(() -> {
                    try {
                        // The sink receives what the app writes and the feeder supplies what it
                        // reads; an IOException just ends the thread.
                        elm.talk(socket.getOutputStreamSink(), socket.getInputStreamFeeder());
                    } catch (IOException e) {
                    }
                }).start();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // Checked after idling, so a condition met by tasks run in this pass returns true at
            // once.
            if (done.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }
}
