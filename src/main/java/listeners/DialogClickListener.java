/*
 * Dismisses the dialog whose button was pressed. mode is stored for the switch, which has only the
 * default case.
 */
package listeners;

import android.content.DialogInterface;

/**
 * Dialog button handler that needs nothing from the activity. Every mode closes the dialog, and
 * the button index is not read.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener
{
    public final int mode;

    public DialogClickListener(int mode)
    {
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        switch (mode)
        {
            default:
                dialog.dismiss();
                break;
        }
    }
}
