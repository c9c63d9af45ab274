/*
 * Shows a non-cancelable dialog with the app-warning title, the experimental-app message and a
 * single OK button that dismisses it, unless Main.activityDestroyed is set.
 */
package com.zendeno.obd;

import android.app.Dialog;
import android.preference.Preference;

public final class InfoDialogPreferenceClick implements Preference.OnPreferenceClickListener {
    public final Main.SettingsFragment settingsFragment;

    public InfoDialogPreferenceClick(Main.SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }
    @Override
    public final boolean onPreferenceClick(Preference preference)
    {
        dialogBuilder.AlertDialogBuilder builder = new dialogBuilder.AlertDialogBuilder(settingsFragment.activity);
        alertdialog.DialogParams builderParams = builder.params;
        builderParams.cancelable = false;
        builder.setPositiveButton(settingsFragment.getResources().getString(R.string.ok), new DismissClickListener());
        builderParams.title = settingsFragment.getResources().getString(R.string.AppWarning);
        builderParams.message = settingsFragment.getResources().getString(R.string.appExperimental);
        // A new dialog is built on each tap and is not stored anywhere, so no other code can close
        // or update it later.
        Dialog infoDialog = builder.create();
        if (!Main.activityDestroyed)
            infoDialog.show();
        // Returning true tells the preference framework that the click was handled.
        return true;
    }
}
