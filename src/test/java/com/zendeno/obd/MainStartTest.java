/*
 * Checks that Main starts from its launcher intent with the dashboard built, and that the
 * screen_orientation setting chooses both the requested orientation and where the data table sits
 * in its row.
 */
package com.zendeno.obd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainStartTest {
    @Test
    public void startsFromLauncherAndShowsDashboard() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Main main = Robolectric.buildActivity(Main.class, launch).setup().get();
        // Looks up block0 to block11 by name; a name missing from the resources yields no view and
        // fails that index.
        for (int k = 0; k < 12; k++) {
            assertNotNull("block" + k, main.findViewById(main.getResources().getIdentifier("block" + k, "id", app.getPackageName())));
        }
        assertEquals(main.getString(R.string.button_connect), ((TextView) main.findViewById(R.id.button_connect)).getText().toString());
    }

    /** screen_orientation picks the requested orientation and which of the three layouts is set. */
    @Test
    public void orientationSettingPicksLayout() {
        // Requested values are ActivityInfo constants: 1 portrait, 8 reverse landscape, 0
        // landscape; an unknown value falls back to portrait.
        assertLayout("Portrait", 1, LinearLayout.VERTICAL, 1);
        assertLayout("Landscape_reverse", 8, LinearLayout.HORIZONTAL, 1);
        assertLayout("Landscape_2", 0, LinearLayout.HORIZONTAL, 0);
        assertLayout("unknown", 1, LinearLayout.VERTICAL, 1);
    }

    private static void assertLayout(String orientation, int requested, int direction, int tableIndex) {
        Context app = RuntimeEnvironment.getApplication();
        // Shared preferences persist between calls in one test, so each call overwrites the
        // previous orientation before building a new activity.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("screen_orientation", orientation).commit();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        View table = main.findViewById(R.id.data_layout);
        LinearLayout row = (LinearLayout) table.getParent();
        assertEquals(orientation, requested, main.getRequestedOrientation());
        assertEquals(orientation, direction, row.getOrientation());
        // tableIndex tells whether data_layout is the first or second child of its row.
        assertEquals(orientation, tableIndex, row.indexOfChild(table));
    }
}
