/*
 * Closes the dialog when Back is released, and returns true for every key event, so all keys,
 * including Back's press, are consumed here.
 */
package com.zendeno.obd;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class SoundVolumeBackKeyListener implements DialogInterface.OnKeyListener{
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
            dialog.dismiss();
        }
        return true;
    }
}
