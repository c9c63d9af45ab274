/*
 * Ignores every click; it serves as Cancel in the notification volume dialog.
 */
package com.zendeno.obd;

import android.content.DialogInterface;

public final class EmptyClickListener implements DialogInterface.OnClickListener{
    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
    }
}
