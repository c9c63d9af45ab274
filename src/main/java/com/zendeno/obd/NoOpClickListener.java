/*
 * Ignores every click; it serves as Cancel in the sounds volume dialog.
 */
package com.zendeno.obd;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener{
    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
    }
}
