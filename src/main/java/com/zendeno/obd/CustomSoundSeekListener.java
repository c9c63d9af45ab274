/*
 * Keeps the notification volume dialog's message in step with the seek bar. A level of 0 shows the
 * disabled text, and any other level shows the level text plus the number. The new text goes into
 * the dialog's message holder, and also onto its message view when that view exists. The start and
 * stop tracking callbacks do nothing.
 */
package com.zendeno.obd;

import android.widget.SeekBar;

public final class CustomSoundSeekListener implements SeekBar.OnSeekBarChangeListener{
    public final CustomSoundPreferenceClick customSoundHolder;

    public CustomSoundSeekListener(CustomSoundPreferenceClick customSoundHolder) {
        this.customSoundHolder = customSoundHolder;
    }
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * fromUser is not checked, so changes made in code, such as setProgress, also rewrite the
     * message.
     */
    @Override
    public final void onProgressChanged(SeekBar seekBar, int volume_level, boolean fromUser) {
        if (volume_level == 0) {
            // While the fragment holds no dialog, the new level changes nothing.
            if (customSoundHolder.settingsFragment.notificationVolumeDialog != null) {
                String disabledValue = customSoundHolder.settingsFragment.getResources().getString(R.string.notificationVolumeDisabled);
                alertdialog.DialogMessageHolder dialogMessageHolder = customSoundHolder.settingsFragment.notificationVolumeDialog.messageHolder;
                dialogMessageHolder.message = disabledValue;
                if (dialogMessageHolder.messageView != null)
                    dialogMessageHolder.messageView.setText(disabledValue);
            }
        }
        else {
            if (customSoundHolder.settingsFragment.notificationVolumeDialog !=null) {
                // Example: level 25 gives the level text, a space and 25.
                String levelValue = customSoundHolder.settingsFragment.getResources().getString(R.string.notificationVolumeLevel) + " " + volume_level;
                alertdialog.DialogMessageHolder dialogMessageHolder = customSoundHolder.settingsFragment.notificationVolumeDialog.messageHolder;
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
