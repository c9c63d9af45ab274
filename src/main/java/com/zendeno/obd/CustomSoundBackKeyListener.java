/*
 * Closes the dialog when Back is released and returns true, so every key event, including Back's
 * press, is consumed here.
 */
package com.zendeno.obd;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class CustomSoundBackKeyListener implements DialogInterface.OnKeyListener{
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
            dialog.dismiss();
        }
        return true;
    }
}
