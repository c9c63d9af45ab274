/*
 * Closes the dialog on any button press; it serves as the info dialog's OK button.
 */
package com.zendeno.obd;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
}
