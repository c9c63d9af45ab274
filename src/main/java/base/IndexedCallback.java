/*
 * Receiver that ignores the intent's content; receiving the broadcast is itself the signal.
 */
package base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver that Main registers for the local "BROADCAST_FINISH" broadcast. Every mode closes the
 * activity it was made with.
 */
public final class IndexedCallback extends BroadcastReceiver
{
    public final int mode;
    public final Activity activity;

    public IndexedCallback(int mode, Activity activity)
    {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        // With no cases, mode has no effect; every value reaches default.
        switch (mode)
        {
            default:
                // Finishes the activity given at construction, not anything derived from context.
                activity.finish();
                break;
        }
    }
}
