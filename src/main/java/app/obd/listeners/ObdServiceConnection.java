/*
 * Binder glue: on connect it unwraps the in-process binder and stores the service on Main; on loss
 * it clears both fields.
 */
package app.obd.listeners;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.zendeno.obd.Main;
import com.zendeno.obd.ObdMonitorService;

/**
 * Hands the bound ObdMonitorService to Main and keeps Main's bound flag.
 */
public final class ObdServiceConnection implements ServiceConnection {
    public final Main main;

    public ObdServiceConnection(Main main) {
        this.main = main;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // The cast works only for the binder that ObdMonitorService.onBind returns in the same
        // process.
        main.obdMonitorService = ((ObdMonitorService.LocalBinder) binder).service;
        main.serviceBound = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Android calls this when the service's process is lost, not on unbindService, so
        // unbinding alone does not clear these fields.
        main.obdMonitorService = null;
        main.serviceBound = false;
    }
}
