/*
 * Long-click listener that consumes every long click, whatever its mode, and does nothing else.
 * Because it reports the event as handled, no ordinary click follows the long press.
 */
package app.obd.listeners;

import android.view.View;

import com.zendeno.obd.Main;

public final class LongClickHandler implements View.OnLongClickListener
{
    public final int mode;

    public LongClickHandler(Main main, int mode)
    {
        this.mode = mode;
    }

    @Override
    public final boolean onLongClick(View v)
    {
        switch (mode)
        {
            case 0:
            default:
                return true;
        }
    }
}
