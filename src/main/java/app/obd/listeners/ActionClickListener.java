/*
 * Click handler bound to one screen; each click only asks that screen for a fresh template.
 */
package app.obd.listeners;

import androidx.car.app.model.OnClickListener;

/**
 * The blue grid action of each tab: rebuilds the screen's template.
 */
public final class ActionClickListener implements OnClickListener
{
    public final DpfTabScreen screen;

    public ActionClickListener(DpfTabScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public final void onClick()
    {
        // Screen.invalidate makes the car host call onGetTemplate again, so the rebuilt template
        // reflects the current data.
        screen.invalidate();
    }
}
