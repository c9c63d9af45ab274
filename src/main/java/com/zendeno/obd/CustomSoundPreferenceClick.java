/*
 * Opens a dialog that sets the notification volume on a 0 to 100 scale, with a seek bar starting
 * at the stored custom_sound_notification value. The builder, seek bar and created dialog are kept
 * in fields of the settings fragment. CustomSoundSeekListener uses them to rewrite the message
 * while the bar moves, and CustomSoundSaveListener reads the final position when Save is pressed.
 * Cancel's listener does nothing, and Back closes the dialog through CustomSoundBackKeyListener.
 */
package com.zendeno.obd;

import android.preference.Preference;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public final class CustomSoundPreferenceClick implements Preference.OnPreferenceClickListener{
    public final Main.SettingsFragment settingsFragment;

    public CustomSoundPreferenceClick(Main.SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }
    @Override
    public final boolean onPreferenceClick(Preference preference)
    {
        // Reads 0 when nothing is stored yet, and the dialog shows 0 as disabled.
        int currentVolume = settingsFragment.preferenceStore.getInt("custom_sound_notification", 0);
        settingsFragment.notificationVolumeBuilder = new dialogBuilder.AlertDialogBuilder(settingsFragment.activity);
        settingsFragment.notificationSeekBar = new SeekBar(settingsFragment.activity);
        settingsFragment.notificationVolumeBuilder.params.view = settingsFragment.notificationSeekBar;
        settingsFragment.notificationVolumeBuilder.params.cancelable = false;
        settingsFragment.notificationVolumeBuilder.setNegativeButton(settingsFragment.getResources().getString(R.string.cancel), new EmptyClickListener());
        settingsFragment.notificationVolumeBuilder.setPositiveButton(settingsFragment.getResources().getString(R.string.save), new CustomSoundSaveListener(this));
        settingsFragment.notificationVolumeBuilder.params.onKeyListener = new CustomSoundBackKeyListener();
        settingsFragment.notificationSeekBar.setOnSeekBarChangeListener(new CustomSoundSeekListener(this));
        settingsFragment.notificationSeekBar.setMax(100);
        // This runs before the dialog is created, so the opening message is set below rather than
        // left to the seek listener.
        settingsFragment.notificationSeekBar.setProgress(currentVolume);
        TextView notificationVolumeSettingsTitle = new TextView(settingsFragment.getActivity().getApplicationContext());
        notificationVolumeSettingsTitle.setText(R.string.notificationVolume);
        notificationVolumeSettingsTitle.setTextColor(settingsFragment.getResources().getColor(R.color.colorGrey));
        notificationVolumeSettingsTitle.setTextSize(18.0f);
        notificationVolumeSettingsTitle.setContentDescription(settingsFragment.getResources().getString(R.string.notificationVolume));
        LinearLayout.LayoutParams notificationVolumeSettingsTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins and padding are in pixels, so their size on screen varies with display density.
        notificationVolumeSettingsTextParams.setMargins(30, 30, 30, 30);
        notificationVolumeSettingsTitle.setLayoutParams(notificationVolumeSettingsTextParams);
        notificationVolumeSettingsTitle.setPadding(30, 30, 30, 30);
        settingsFragment.notificationVolumeBuilder.params.customTitleView = notificationVolumeSettingsTitle;
        // Example: a stored 0 gives the disabled text, and a stored 40 gives the level text, a
        // space and 40.
        if (currentVolume == 0)
            settingsFragment.notificationVolumeBuilder.params.message = settingsFragment.getResources().getString(R.string.notificationVolumeDisabled);
        else
            settingsFragment.notificationVolumeBuilder.params.message = settingsFragment.getResources().getString(R.string.notificationVolumeLevel) + " " + currentVolume;
        settingsFragment.notificationVolumeDialog = settingsFragment.notificationVolumeBuilder.create();
        // Skipped once Main.activityDestroyed is set, so no dialog is shown over an activity that
        // is being torn down.
        if (!Main.activityDestroyed)
            settingsFragment.notificationVolumeDialog.show();
        return true;
    }
}
