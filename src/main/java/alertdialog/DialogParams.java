/*
 * Settings bag with no behavior: every field starts null except cancelable, which starts true, so
 * a builder reading an unset field gets null or true.
 */
package alertdialog;

import android.content.DialogInterface;
import android.view.View;

/**
 * What an AlertDialogBuilder puts into the dialogs it creates. Callers set the fields directly.
 */
public final class DialogParams
{
    public CharSequence title;
    /** Shown in place of the title when set. */
    public View customTitleView;
    public CharSequence message;
    /** Shown below the message when set. */
    public View view;
    public CharSequence positiveButtonText;
    public DialogInterface.OnClickListener positiveButtonListener;
    public CharSequence negativeButtonText;
    public DialogInterface.OnClickListener negativeButtonListener;
    /** When false, Back and touches outside do not close the dialog. */
    public boolean cancelable = true;
    public DialogInterface.OnKeyListener onKeyListener;
}
