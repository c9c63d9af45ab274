/*
 * Touch listener that posts a task to run after a ten-second press, but only while the one-column
 * flags show blocks 0 to 3 enabled and blocks 4 to 11 disabled. When the flags match, lifting the
 * finger removes the pending task. onTouch always returns true, so the view gets no other touch
 * handling.
 */
package app.obd.listeners;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.zendeno.obd.Main;

public final class TouchHandler implements android.view.View.OnTouchListener
{
    public final Main activity;
    public final Handler handler;
    public final DelayedTask task;

    public TouchHandler(Main activity, Handler handler, DelayedTask task)
    {
        this.activity = activity;
        this.handler = handler;
        this.task = task;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        if(activity.block0Dp1Enabled && activity.block1Dp1Enabled && activity.block2Dp1Enabled && activity.block3Dp1Enabled && !activity.block4Dp1Enabled && !activity.block5Dp1Enabled && !activity.block6Dp1Enabled && !activity.block7Dp1Enabled && !activity.block8Dp1Enabled && !activity.block9Dp1Enabled && !activity.block10Dp1Enabled && !activity.block11Dp1Enabled) {
            // holding the touch for ten seconds runs the task; moving keeps it pending
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    handler.postDelayed(task, 10000L);
                    break;

                case MotionEvent.ACTION_MOVE:
                    break;

                // Any action other than down or move removes the pending task. That includes up,
                // cancel, and a second finger's pointer events, whose action values carry a
                // pointer index.
                default:
                    handler.removeCallbacks(task);
                    break;
            }
        }
        return true;
    }
}
