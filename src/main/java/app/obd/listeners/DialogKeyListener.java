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
                // Back (key code 4) dismisses on release (action 1). Returning true swallows every
                // other key as well.
                if (keyCode == 4 && event.getAction() == 1)
                    dialog.dismiss();
                break;
        }
        return true;
    }
}
