/*
 * Opens a dialog for the sounds volume, with a seek bar spanning the music stream's range and
 * starting at the stored sounds_volume value. The builder, seek bar and created dialog live in
 * fields of the settings fragment. SoundVolumeSeekListener uses them to update the message as the
 * bar moves, and SoundVolumeSaveListener reads the final position on Save. Cancel does nothing,
 * and Back closes the dialog through SoundVolumeBackKeyListener.
 */
package com.zendeno.obd;

import android.media.AudioManager;
import android.preference.Preference;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public final class SoundVolumePreferenceClick implements Preference.OnPreferenceClickListener{
    public final Main.SettingsFragment settingsFragment;

    public SoundVolumePreferenceClick(Main.SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }
    @Override
    public final boolean onPreferenceClick(Preference preference)
    {
        // The bar's top matches the device's music stream maximum, so saved positions map straight
        // onto stream volume steps.
        int maxVolume = settingsFragment.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Stored as a string: a missing value reads as 0, and a non-numeric one makes parseInt
        // throw NumberFormatException.
        int currentVolume = Integer.parseInt(settingsFragment.preferenceStore.getString("sounds_volume", "0"));
        settingsFragment.soundsVolumeBuilder = new dialogBuilder.AlertDialogBuilder(settingsFragment.activity);
        settingsFragment.soundsSeekBar = new SeekBar(settingsFragment.activity);
        settingsFragment.soundsVolumeBuilder.params.view = settingsFragment.soundsSeekBar;
        settingsFragment.soundsVolumeBuilder.params.cancelable = false;
        settingsFragment.soundsVolumeBuilder.setNegativeButton(settingsFragment.getResources().getString(R.string.cancel), new NoOpClickListener());
        settingsFragment.soundsVolumeBuilder.setPositiveButton(settingsFragment.getResources().getString(R.string.save), new SoundVolumeSaveListener(this));
        settingsFragment.soundsVolumeBuilder.params.onKeyListener = new SoundVolumeBackKeyListener();
        settingsFragment.soundsSeekBar.setOnSeekBarChangeListener(new SoundVolumeSeekListener(this));
        settingsFragment.soundsSeekBar.setMax(maxVolume);
        // This runs before the dialog exists, so the opening message is worked out below rather
        // than by the seek listener.
        settingsFragment.soundsSeekBar.setProgress(currentVolume);
        TextView soundsVolumeSettingsTitle = new TextView(settingsFragment.getActivity().getApplicationContext());
        soundsVolumeSettingsTitle.setText(R.string.soundsVolume);
        soundsVolumeSettingsTitle.setTextColor(settingsFragment.getResources().getColor(R.color.colorGrey));
        soundsVolumeSettingsTitle.setTextSize(18.0f);
        soundsVolumeSettingsTitle.setContentDescription(settingsFragment.getResources().getString(R.string.soundsVolume));
        LinearLayout.LayoutParams soundsVolumeSettingsTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        soundsVolumeSettingsTextParams.setMargins(30, 30, 30, 30);
        soundsVolumeSettingsTitle.setLayoutParams(soundsVolumeSettingsTextParams);
        soundsVolumeSettingsTitle.setPadding(30, 30, 30, 30);
        settingsFragment.soundsVolumeBuilder.params.customTitleView = soundsVolumeSettingsTitle;
        // Example: a stored 7 gives the level text, a space and 7, and a stored 0 gives the
        // disabled text.
        if (currentVolume == 0)
            settingsFragment.soundsVolumeBuilder.params.message = settingsFragment.getResources().getString(R.string.soundsVolumeDisabled);
        else
            settingsFragment.soundsVolumeBuilder.params.message = settingsFragment.getResources().getString(R.string.soundsVolumeLevel) + " " + currentVolume;
        settingsFragment.soundsVolumeDialog = settingsFragment.soundsVolumeBuilder.create();
        // Not shown once Main.activityDestroyed is set.
        if (!Main.activityDestroyed)
            settingsFragment.soundsVolumeDialog.show();
        return true;
    }
}
