/*
 * Plain holder with no logic; the two fields are kept in step by the code that writes them.
 */
package alertdialog;

import android.widget.TextView;

/**
 * The message of a shown VolumeDialog. Whoever changes message also sets it on messageView,
 * which stays null until the dialog has been shown.
 */
public final class DialogMessageHolder
{
    public CharSequence message;
    public TextView messageView;
}
