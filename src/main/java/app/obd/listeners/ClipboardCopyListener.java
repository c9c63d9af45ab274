/*
 * Dialog button listener that puts the text given at construction on the system clipboard, as
 * plain text labelled "text", when a button is pressed. Every mode and every button reach the same
 * default branch.
 */
package app.obd.listeners;

import android.content.Context;
import android.content.DialogInterface;

import com.zendeno.obd.Main;

public final class ClipboardCopyListener implements DialogInterface.OnClickListener
{
    public final Main activity;
    public final String text;
    public final int mode;

    public ClipboardCopyListener(Main activity, String text, int mode)
    {
        this.mode = mode;
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void onClick(DialogInterface d, int id)
    {
        switch (mode)
        {
            default:
                ((android.content.ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(android.content.ClipData.newPlainText("text", text));
                break;
        }
    }
}
