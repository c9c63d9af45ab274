/*
 * Key listener for a dialog that keeps all key handling to itself. Releasing Back closes the
 * dialog, and because onKey returns true, the dialog's own key handling never runs.
 */
package app.obd.listeners;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class DialogKeyListener implements DialogInterface.OnKeyListener
{
    public final int mode;
    public DialogKeyListener(int mode)
    {
        this.mode = mode;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        switch (mode)
        {
            default:
                // Back dismisses on release. Returning true swallows every other key as well.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
                    dialog.dismiss();
                break;
        }
        return true;
    }
}
