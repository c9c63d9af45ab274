/*
 * Keeps the sounds volume dialog's message in step with the seek bar. A level of 0 shows the
 * disabled text, and any other level shows the level text plus the number. The text is stored in
 * the dialog's message holder, and also written to its message view when that view exists. The
 * start and stop tracking callbacks do nothing.
 */
package com.zendeno.obd;

import android.widget.SeekBar;

public final class SoundVolumeSeekListener implements SeekBar.OnSeekBarChangeListener{
    public final SoundVolumePreferenceClick volumeHolder;

    public SoundVolumeSeekListener(SoundVolumePreferenceClick volumeHolder) {
        this.volumeHolder = volumeHolder;
    }
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * fromUser is ignored, so setProgress calls rewrite the message too.
     */
    @Override
    public final void onProgressChanged(SeekBar seekBar, int volume_level, boolean fromUser) {
        if (volume_level == 0) {
            // While the fragment holds no dialog, the new level changes nothing.
            if (volumeHolder.settingsFragment.soundsVolumeDialog != null) {
                String disabledValue = volumeHolder.settingsFragment.getResources().getString(R.string.soundsVolumeDisabled);
                alertdialog.DialogMessageHolder dialogMessageHolder = volumeHolder.settingsFragment.soundsVolumeDialog.messageHolder;
                dialogMessageHolder.message = disabledValue;
                if (dialogMessageHolder.messageView != null)
                    dialogMessageHolder.messageView.setText(disabledValue);
            }
        }
        else {
            if (volumeHolder.settingsFragment.soundsVolumeDialog !=null) {
                // Example: level 12 gives the level text, a space and 12.
                String levelValue = volumeHolder.settingsFragment.getResources().getString(R.string.soundsVolumeLevel) + " " + volume_level;
                alertdialog.DialogMessageHolder dialogMessageHolder = volumeHolder.settingsFragment.soundsVolumeDialog.messageHolder;
                dialogMessageHolder.message = levelValue;
                if (dialogMessageHolder.messageView != null)
                    dialogMessageHolder.messageView.setText(levelValue);
            }
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
