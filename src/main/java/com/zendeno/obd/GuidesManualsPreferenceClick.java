/*
 * Listener whose only state is the fragment used to launch the intent.
 */
package com.zendeno.obd;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

/**
 * Opens the app's manual page in a browser, the same page as the "manual" menu item of the main
 * screen.
 */
public final class GuidesManualsPreferenceClick implements Preference.OnPreferenceClickListener {
    public final Main.SettingsFragment settingsFragment;

    public GuidesManualsPreferenceClick(Main.SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }
    @Override
    public final boolean onPreferenceClick(Preference preference)
    {
        // The system picks the app for ACTION_VIEW; with none available, startActivity throws
        // ActivityNotFoundException.
        settingsFragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/forum/viewtopic.php?f=9&t=319")));
        // Returning true tells the preference the click was handled.
        return true;
    }
}
