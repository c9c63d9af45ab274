/*
 * Bound to Main's swipeRefresh layout, it turns the spinner off on each pull, so
 * activity.swipeRefresh must exist before a pull can arrive.
 */
package listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zendeno.obd.Main;

/**
 * Pull-to-refresh on the dashboard. The readings update on their own, so a pull only takes the
 * refresh indicator away again.
 */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener
{
    public final Main activity;

    public RefreshListener(Main main)
    {
        activity = main;
    }

    @Override
    public final void onRefresh()
    {
        activity.swipeRefresh.setRefreshing(false);
    }
}
