/*
 * AlertDialog that also records its message in messageHolder. Other code can then read the text
 * and, after onCreate, change the on-screen TextView directly.
 */
package ui;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import alertdialog.DialogMessageHolder;

/**
 * The alert dialog made by AlertDialogBuilder.create(). Its messageHolder gives access to the
 * message text and, once the dialog is shown, to the view that displays it.
 */
public class VolumeDialog extends AlertDialog
{
    public final DialogMessageHolder messageHolder = new DialogMessageHolder();

    public VolumeDialog(Context context)
    {
        super(context);
    }

    @Override
    public void setMessage(CharSequence message)
    {
        messageHolder.message = message;
        super.setMessage(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The layout is built from the message held at this point.
        super.setMessage(messageHolder.message);
        super.onCreate(savedInstanceState);
        // Looked up only after super.onCreate has installed the layout, so messageView is filled
        // by this class no earlier than the dialog's creation.
        messageHolder.messageView = (TextView) findViewById(android.R.id.message);
    }
}
