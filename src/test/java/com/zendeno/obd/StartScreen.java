/*
 * A manual run that builds Main from the launcher intent at a fixed screen size, can drive a
 * connection through Elm327Link first, then draws the whole window into a bitmap and writes it as
 * a PNG. The system property adapter picks the link and screen the output path.
 */
package com.zendeno.obd;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the launcher does (README: "Start") and saves the window as target/screen.png.
 * With -Dadapter=WIFI or -Dadapter=Bluetooth it first joins the ELM327 stand-in (Elm327Link), taps
 * Connect, then the readout that starts reading, and lets the readings run for a few seconds.
 * Not part of the test run: surefire runs it only when named with -Dtest=StartScreen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartScreen {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String adapter = System.getProperty("adapter", "");
        // An empty property means no link: Main starts unconnected and only the start screen is
        // captured.
        Elm327Link link = adapter.isEmpty() ? null : new Elm327Link(adapter);
        if (link != null) {
            // Bluetooth reports on before Main is built, whichever link type is used.
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // visible() attaches the window so the decor view is laid out; without it the width and
        // height are 0 and createBitmap throws.
        Main main = Robolectric.buildActivity(Main.class, launch).setup().visible().get();
        if (link != null) {
            main.findViewById(R.id.button_connect).performClick();
            link.run(10000, () -> main.connectionState == 30);
            main.findViewById(R.id.button_disconnect).performClick();
            link.run(8000, () -> false);
        }
        View root = main.getWindow().getDecorView();
        // The qualifiers give 411×891 dp at xxhdpi, three pixels per dp, so the bitmap is
        // 1233×2673 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Under NATIVE graphics mode this draws real pixels into the bitmap.
        root.draw(new Canvas(bitmap));
        // try-with-resources closes the file even when compress fails; a missing folder on the
        // path makes the open throw.
        try (FileOutputStream out = new FileOutputStream(System.getProperty("screen", "target/screen.png"))) {
            // The quality argument is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
