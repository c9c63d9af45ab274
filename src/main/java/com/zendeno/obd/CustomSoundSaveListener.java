/*
 * Saves the seek bar's position (0 to 100) under custom_sound_notification when Save is pressed.
 * apply() writes it in the background, and a 0 is stored as is, which reads back as disabled.
 */
package com.zendeno.obd;

import android.content.DialogInterface;

public final class CustomSoundSaveListener implements DialogInterface.OnClickListener{
    public final CustomSoundPreferenceClick customSoundHolder;

    public CustomSoundSaveListener(CustomSoundPreferenceClick customSoundHolder) {
        this.customSoundHolder = customSoundHolder;
    }
    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        int newVolume = customSoundHolder.settingsFragment.notificationSeekBar.getProgress();
        customSoundHolder.settingsFragment.defaultPreferences.edit()
                .putInt("custom_sound_notification", newVolume).apply();
    }
}
