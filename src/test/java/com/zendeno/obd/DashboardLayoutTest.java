/*
 * Robolectric tests, with native graphics so views get real sizes, that measure Main's screen.
 * start writes the theme, orientation and sounds-off preferences before building the visible
 * activity, since Main reads them when it is created. The tests check positions against the decor
 * view, the contrast of text over its background and the initial button state.
 */
package com.zendeno.obd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** What the main screen shows: every block in landscape, whole identity texts, readable captions, start state of the buttons. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DashboardLayoutTest {
    private static Main start(String theme, String orientation) {
        // commit() finishes before the activity is built, so Main reads these values at creation.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("sounds", false)
                .putString("app_theme", theme).putString("screen_orientation", orientation).commit();
        return Robolectric.buildActivity(Main.class).setup().visible().get();
    }

    private static int[] bounds(View v) {
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        // Left, top, right and bottom in window pixels: a view at (10, 20) sized 100 by 30 gives
        // {10, 20, 110, 50}.
        return new int[]{xy[0], xy[1], xy[0] + v.getWidth(), xy[1] + v.getHeight()};
    }

    /** In landscape the fourth row's captions end inside the window, and each identity text keeps within the screen. */
    @Test
    @Config(qualifiers = "w891dp-h411dp-land")
    public void landscapeShowsEveryBlockAndIdentityText() {
        Main main = start("Blue", "Landscape");
        // Demo mode fills the blocks and identity labels with text before anything is measured.
        main.startDemoMode();
        View root = main.getWindow().getDecorView();
        for (int k = 0; k < 12; k++) {
            View units = main.getValuePanelView(String.valueOf(k)).findViewById(R.id.units);
            // A units view of zero height would pass the bottom-edge check trivially, so a
            // positive height is required too.
            assertTrue("block" + k, units.getHeight() > 0 && bounds(units)[3] <= root.getHeight());
        }
        for (TextView identity : new TextView[]{main.softwareLabel, main.hardwareLabel, main.engineTypeLabel, main.engineYearLabel}) {
            // Index 2 is the right edge, which must not pass the decor view's width.
            assertTrue(identity.getText().toString(), bounds(identity)[2] <= root.getWidth());
        }
    }

    /** The caption (units) and the reading above it contrast with what lies behind them, on every theme; each theme's strip has its colour. */
    @Test
    public void captionsReadOnEveryTheme() {
        for (String theme : new String[]{"Blue", "Orange", "Green", "Dark", "Black/White"}) {
            Main main = start(theme, "Portrait");
            View block = main.getValuePanelView("0");
            TextView units = block.findViewById(R.id.units);
            TextView reading = main.getValueText("0");
            // The casts expect a plain ColorDrawable behind the units and a GradientDrawable on
            // the data section, and they throw for any other kind.
            int plate = ((ColorDrawable) units.getBackground()).getColor();
            int frame = ((GradientDrawable) block.findViewById(R.id.data_section).getBackground()).getColor().getDefaultColor();
            // 4.5 is the usual minimum contrast ratio for normal-size text.
            assertTrue(theme, ColorUtils.calculateContrast(units.getCurrentTextColor(), plate) >= 4.5);
            assertTrue(theme, ColorUtils.calculateContrast(reading.getCurrentTextColor(), frame) >= 4.5);
        }
        Main main = start("Blue", "Portrait");
        // Each strip colour must be dominated by its own channel: blue above both red and green
        // for blueColor, and green above both others for greenColor.
        assertTrue(Color.blue(main.blueColor) > Math.max(Color.red(main.blueColor), Color.green(main.blueColor)));
        assertTrue(Color.green(main.greenColor) > Math.max(Color.red(main.greenColor), Color.blue(main.greenColor)));
    }

    /** At launch the start-reading readout is disabled as setButtonEnabled(false) leaves it, and the log button has its word. */
    @Test
    public void launchStateOfTheButtons() {
        Main main = start("Blue", "Portrait");
        View reading = main.findViewById(R.id.button_disconnect);
        assertFalse(reading.isEnabled());
        // The disabled state shows as half opacity.
        assertEquals(0.5f, reading.getAlpha(), 0f);
        assertEquals(main.getString(R.string.button_log), main.actionButton.getText().toString());
    }
}
