/*
 * Bridge from the service's Messenger to Main on a chosen thread.
 */
package broadcast;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zendeno.obd.Main;

/**
 * Receives what ObdMonitorService sends through its Messenger and hands it to Main on this
 * handler's looper: 2 carries adapter text (arg1 bytes in obj), 6 a link that opened, 7 a link
 * that failed or was lost.
 */
public final class ServiceMessageHandler extends Handler {
    public final Main main;

    /**
     * The int is the caller's handler kind (2 for the service messages); this class has no other.
     */
    public ServiceMessageHandler(Main main, Looper looper, int kind) {
        // The looper decides the thread on which every Main call below runs.
        super(looper);
        this.main = main;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages with any other what value are ignored.
        switch (msg.what) {
            case 2:
                // Decodes the first arg1 bytes with the platform default charset; arg1 must not
                // exceed the array length, and the service sends a copy of exactly that length.
                Main.onSerialData(main, new String((byte[]) msg.obj, 0, msg.arg1));
                break;
            case 6:
                main.enterStateDone();
                break;
            case 7:
                main.handleDisconnection();
                break;
        }
    }
}
