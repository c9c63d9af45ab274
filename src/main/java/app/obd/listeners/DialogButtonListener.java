/*
 * Carries out a dialog button press on the Main activity, with the action picked by the mode given
 * at construction. The actions are turning log writing off, saving that a warning was dismissed,
 * opening a folder picker, copying a fixed string to the clipboard, and switching demo mode. Each
 * action reads and changes the activity's fields and preferences directly. A folder pick comes
 * back to the activity with request code 397 or 398, depending on the mode.
 */
package app.obd.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.zendeno.obd.Main;

import util.MessageFormatter;

public final class DialogButtonListener implements DialogInterface.OnClickListener
{
    public final int mode;
    public final Main activity;

    public DialogButtonListener(Main main, int mode)
    {
        this.mode = mode;
        activity = main;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        switch (mode)
        {
            // Modes 4 and 2 do the same thing. They turn log writing off in memory and in
            // preferences, then apply it. The permission toast shows only when setMessageText returns
            // false and the activity is not destroyed.
            case 4:
                activity.logFileGranted = false;
                // apply writes the preference to storage in the background, while the in-memory
                // flag is already false. setRecordingState then receives that false value.
                activity.preferences.edit().putBoolean(Main.KEY_WRITE_LOG, false).apply();
                activity.setRecordingState(activity.logFileGranted);
                if (!MessageFormatter.setMessageText(activity, 2131755196, activity.longToastText) && !Main.activityDestroyed)
                    activity.longToast.show();
                break;
            case 0:
                activity.preferences.edit().putBoolean("engine_unknown_warning_dismiss", true).apply();
                dialog.dismiss();
                break;
            case 3:
                dialog.dismiss();
                // Modes 3 and 1 build the same document-tree picker with a chooser title from
                // resources. They differ only in the request code: 398 here and 397 in mode 1.
                Intent pickDirIntent2 = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                pickDirIntent2.addCategory(Intent.CATEGORY_DEFAULT);
                activity.startActivityForResult(Intent.createChooser(pickDirIntent2, activity.getResources().getString(2131755127)), 398);
                break;
            case 1:
                dialog.dismiss();
                Intent pickDirIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                pickDirIntent.addCategory(Intent.CATEGORY_DEFAULT);
                activity.startActivityForResult(Intent.createChooser(pickDirIntent, activity.getResources().getString(2131755127)), 397);
                break;
            case 2:
                activity.logFileGranted = false;
                activity.preferences.edit().putBoolean(Main.KEY_WRITE_LOG, false).apply();
                activity.setRecordingState(activity.logFileGranted);
                if (!MessageFormatter.setMessageText(activity, 2131755196, activity.longToastText) && !Main.activityDestroyed)
                    activity.longToast.show();
                break;
            // Modes 5 and 6 copy the same string resource to the clipboard under the label "text"
            // and make no dismiss call.
            case 5:
                ((android.content.ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(android.content.ClipData.newPlainText("text", activity.getResources().getString(2131755189)));
                break;
            case 6:
                ((android.content.ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(android.content.ClipData.newPlainText("text", activity.getResources().getString(2131755189)));
                break;
            // Any other mode dismisses the dialog and flips demo mode: it turns demo mode off if
            // demoMode is set, and otherwise turns it on through startDemoMode.
            default:
                dialog.dismiss();
                if (activity.demoMode)
                {
                    activity.demoMode = false;
                    activity.demoText.setVisibility(View.INVISIBLE);
                    // The saved engine_custom_select string is parsed back into the engine choice,
                    // defaulting to 99 when unset. A stored value that is not a number makes
                    // parseInt throw NumberFormatException.
                    activity.engineSelection = Integer.parseInt(activity.preferences.getString("engine_custom_select", "99"));
                    activity.applyLabels();
                    activity.resetViews();
                    activity.softwareLabel.setText("");
                    activity.hardwareLabel.setText("");
                    activity.engineTypeLabel.setText("");
                    activity.engineYearLabel.setText("");
                    // The three status flags end up false. Each if only skips a write that would
                    // not change the value.
                    if (activity.adapterInitOk)
                        activity.adapterInitOk = false;
                    if (activity.limitsRead)
                        activity.limitsRead = false;
                    if (activity.ecuAnswered)
                        activity.ecuAnswered = false;
                    activity.enterStateStopped();
                    // The callbacks are removed after entering the stopped state, so refreshTask
                    // and pollTask do not run again from these handlers.
                    activity.uiHandler.removeCallbacks(activity.refreshTask);
                    activity.serialHandler.removeCallbacks(activity.pollTask);
                } else
                {
                    activity.startDemoMode();
                }
                break;
        }
    }
}
