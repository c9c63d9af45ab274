/*
 * Setters only write fields of the public params object. Callers may also set customTitleView,
 * view, cancelable and onKeyListener directly, since those have no setter here. create() is the
 * single point where all of these fields reach a VolumeDialog, and no dialog exists before it
 * runs.
 */
package dialogBuilder;

import android.content.Context;
import android.content.DialogInterface;

import alertdialog.DialogParams;
import ui.VolumeDialog;

/**
 * Collects the parts of an alert dialog in params and makes a new dialog from them on each
 * create() call, so one builder can be changed and used again.
 */
public class AlertDialogBuilder
{
    public final DialogParams params = new DialogParams();
    public final Context context;

    public AlertDialogBuilder(Context context)
    {
        this.context = context;
    }

    public void setTitle(CharSequence title)
    {
        params.title = title;
    }

    public void setMessage(CharSequence message)
    {
        params.message = message;
    }

    public void setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener)
    {
        params.positiveButtonText = text;
        params.positiveButtonListener = listener;
    }

    public void setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener)
    {
        params.negativeButtonText = text;
        params.negativeButtonListener = listener;
    }

    public VolumeDialog create()
    {
        VolumeDialog dialog = new VolumeDialog(context);
        // A custom title view replaces the text title, and title is then not applied at all.
        if (params.customTitleView != null)
            dialog.setCustomTitle(params.customTitleView);
        else
            dialog.setTitle(params.title);
        dialog.setMessage(params.message);
        if (params.view != null)
            dialog.setView(params.view);
        // A button is added only when its text is set; a listener given with null text adds no
        // button.
        if (params.positiveButtonText != null)
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, params.positiveButtonText, params.positiveButtonListener);
        if (params.negativeButtonText != null)
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, params.negativeButtonText, params.negativeButtonListener);
        // cancelable and onKeyListener are always applied, even when never set, so the dialog gets
        // whatever DialogParams holds by default.
        dialog.setCancelable(params.cancelable);
        dialog.setOnKeyListener(params.onKeyListener);
        return dialog;
    }
}
