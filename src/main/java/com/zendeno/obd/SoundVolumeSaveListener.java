/*
 * When Save is pressed, stores the seek bar position as the sounds_volume string, and for a
 * nonzero level also sets the music stream to it.
 */
package com.zendeno.obd;

import android.content.DialogInterface;
import android.media.AudioManager;

public final class SoundVolumeSaveListener implements DialogInterface.OnClickListener{
    public final SoundVolumePreferenceClick volumeHolder;

    public SoundVolumeSaveListener(SoundVolumePreferenceClick volumeHolder) {
        this.volumeHolder = volumeHolder;
    }
    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        int newVolume = volumeHolder.settingsFragment.soundsSeekBar.getProgress();
        // A 0 is saved but leaves the stream volume unchanged; flags 0 set the volume without
        // showing the system volume panel.
        if (newVolume > 0)
            volumeHolder.settingsFragment.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
        volumeHolder.settingsFragment.defaultPreferences.edit()
                .putString("sounds_volume", String.valueOf(newVolume)).apply();
    }
}
