/*
 * One small type with two uses, told apart only by what target holds.
 */
package app.obd.listeners;

import androidx.car.app.model.TabTemplate;

/**
 * Two roles, as DpfTabScreen uses it: the holder of the LiveData a new screen observes (target is
 * AppState's liveData), and the tab callback of a built TabTemplate (target is the screen).
 */
public final class ScreenCallback implements TabTemplate.TabCallback
{
    public final Object target;

    public ScreenCallback(Object target)
    {
        this.target = target;
    }

    /**
     * The chosen tab stays active across rebuilds.
     */
    @Override
    public final void onTabSelected(String tabContentId)
    {
        // Must run on an instance whose target is a DpfTabScreen; on the LiveData-holding instance
        // this cast throws ClassCastException.
        DpfTabScreen screen = (DpfTabScreen) target;
        screen.activeTabId = tabContentId;
        // The id is stored before invalidate so the rebuilt template opens on the chosen tab.
        screen.invalidate();
    }
}
