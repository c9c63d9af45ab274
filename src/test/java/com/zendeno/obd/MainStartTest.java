package com.zendeno.obd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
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
        for (int k = 0; k < 12; k++) {
            assertNotNull("block" + k, main.findViewById(main.getResources().getIdentifier("block" + k, "id", app.getPackageName())));
        }
        assertEquals(main.getString(R.string.button_connect), ((TextView) main.findViewById(R.id.button_connect)).getText().toString());
    }
}
