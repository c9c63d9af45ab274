/*
 * Click handler for two items that behave the same.
 */
package app.obd.listeners;

import androidx.car.app.model.OnClickListener;

/**
 * Click on the grid's refresh strip action (0) or on the first cell of tab 0 (1): both rebuild the
 * screen's template, which also advances the animated icon one frame.
 */
public final class ItemClickListener implements OnClickListener
{
    public final DpfTabScreen screen;

    /**
     * The item index is accepted but not kept, so the listener acts the same for every item.
     */
    public ItemClickListener(DpfTabScreen screen, int item)
    {
        this.screen = screen;
    }

    @Override
    public final void onClick()
    {
        // Only requests a new template from the host; no state changes here.
        screen.invalidate();
    }
}
