/*
 * The flow runs: start intent, then connect thread, then attachConnection, then reader thread,
 * then Main. A stop intent or a lost link ends in disconnect(). The bound instance and the started
 * instance are the same object, so Main writes on the link onStartCommand opened. write,
 * disconnect and the socket hand-over share the instance lock. connectionState is static, so it
 * can be read without binding.
 */
package com.zendeno.obd;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Arrays;
import java.util.UUID;

import app.obd.listeners.BluetoothConnectThread;

/**
 * Foreground service that owns the adapter link (Bluetooth RFCOMM or Wi-Fi TCP). Started with
 * ACTION_START_FOREGROUND_SERVICE and the extras serviceMessenger and deviceAddress; everything
 * the adapter sends goes back to Main through that Messenger as message 2 (arg1 = byte count,
 * obj = bytes). Main writes commands with write(String) on the bound instance.
 */
public final class ObdMonitorService extends Service {
    /** Serial Port Profile, the RFCOMM service ELM327 adapters offer. */
    public static final UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /** 0 no link, 1 connecting, 2 connected. */
    private static int connectionState = 0;

    /**
     * One binder for all clients; it exposes the service object itself, so it works only within
     * the same process.
     */
    public final IBinder binder = new LocalBinder();
    public Messenger messenger;
    public BluetoothConnectThread connectThread;
    public BluetoothSocket bluetoothSocket;
    public Socket tcpSocket;
    public OutputStream outputStream;
    /**
     * disconnect() sets this before closing sockets, so the reader thread can tell an intended
     * close from a lost link.
     */
    public boolean stopping;

    public final class LocalBinder extends Binder {
        public final ObdMonitorService service = ObdMonitorService.this;
    }

    public static int getConnectionState() {
        return connectionState;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is treated like an unknown action and does nothing.
        String action = intent == null ? null : intent.getAction();
        if ("ACTION_START_FOREGROUND_SERVICE".equals(action)) {
            // startForeground comes before the connect, since Android expects a foreground-started
            // service to call it soon after the start.
            startForeground(1, buildNotification());
            // Drops any previous link. disconnect sets stopping, so the flag must be reset
            // afterwards; swapping these two lines would leave later losses unreported.
            disconnect();
            stopping = false;
            // Without a messenger, sendStatus drops every message.
            messenger = intent.getParcelableExtra("serviceMessenger");
            String address = intent.getStringExtra("deviceAddress");
            // Stays 1 until attachConnection sets 2 or disconnect sets 0.
            connectionState = 1;
            // In Wi-Fi mode no device is passed. Otherwise getRemoteDevice throws
            // IllegalArgumentException for an invalid address, and the "--" placeholder of the
            // device list is one.
            connectThread = new BluetoothConnectThread(this, Main.wifiMode ? null
                    : BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address));
            connectThread.start();
        } else if ("ACTION_STOP_FOREGROUND_SERVICE".equals(action)) {
            // Closes the link before leaving the foreground and stopping.
            disconnect();
            stopForeground(true);
            stopSelf();
        }
        // START_NOT_STICKY: a service killed with its process is not recreated until started
        // again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        disconnect();
        super.onDestroy();
    }

    private Notification buildNotification() {
        Intent open = new Intent(this, Main.class);
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later; tapping the
        // notification opens Main.
        PendingIntent pending = PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android 8; creating the same id again updates the channel
            // rather than adding one.
            NotificationChannel channel = new NotificationChannel("obd_service", getApplicationInfo().loadLabel(getPackageManager()),
                    NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            builder = new Notification.Builder(this, "obd_service");
        } else {
            builder = new Notification.Builder(this);
        }
        // setOngoing keeps the notification from being swiped away while the service runs.
        return builder.setSmallIcon(getApplicationInfo().icon)
                .setContentTitle(getApplicationInfo().loadLabel(getPackageManager()))
                .setContentIntent(pending)
                .setOngoing(true)
                .build();
    }

    /**
     * Sends one message to Main. The bytes travel in obj.
     */
    public void sendStatus(int what, int arg1, int arg2, byte[] bytes) {
        if (messenger == null) {
            return;
        }
        try {
            // The target handler is left null because the Messenger delivers to its own handler; a
            // failed send drops the message.
            messenger.send(Message.obtain(null, what, arg1, arg2, bytes));
        } catch (RemoteException e) {
        }
    }

    /**
     * Called by the connect thread once a link is open (one of the two sockets is null): keeps the
     * output stream and starts a thread that passes everything read to Main.
     */
    public static void attachConnection(ObdMonitorService service, BluetoothSocket socket, Socket tcp) {
        final InputStream in;
        try {
            // Same lock as write and disconnect, so write never sees a socket without its stream.
            synchronized (service) {
                service.bluetoothSocket = socket;
                service.tcpSocket = tcp;
                // Exactly one socket is expected to be non-null; with both null this throws
                // NullPointerException, which the IOException catch does not handle.
                service.outputStream = socket != null ? socket.getOutputStream() : tcp.getOutputStream();
                in = socket != null ? socket.getInputStream() : tcp.getInputStream();
            }
        } catch (IOException e) {
            // what 7 with arg1 5 is the same report the reader sends on a loss, so Main treats a
            // failed hand-over like a dropped link.
            service.sendStatus(7, 5, 0, new byte[0]);
            service.disconnect();
            return;
        }
        // Set only after both streams are in hand.
        connectionState = 2;
        Thread reader = new Thread(() -> {
            // One buffer is reused across reads, so each read is copied before it is sent.
            byte[] buffer = new byte[1024];
            try {
                int n;
                // read returns -1 when the peer closes, ending the loop; a close from disconnect
                // makes the blocked read throw instead, which also ends it.
                while ((n = in.read(buffer)) > 0) {
                    // Example: a 7-byte read sends what 2, arg1 7 and a 7-byte copy.
                    service.sendStatus(2, n, 0, Arrays.copyOf(buffer, n));
                }
            } catch (IOException e) {
            }
            // A link that ends without disconnect() was lost.
            if (!service.stopping) {
                // disconnect also clears the fields, so the next start begins with no link.
                service.sendStatus(7, 5, 0, new byte[0]);
                service.disconnect();
            }
        }, "ReadThread");
        reader.start();
    }

    /**
     * Sends text to the adapter. Does nothing while no link is open.
     */
    public synchronized void write(String text) {
        // Tested under the lock, so disconnect cannot clear the stream between this check and the
        // write.
        if (outputStream == null) {
            return;
        }
        try {
            // getBytes uses the platform default charset.
            outputStream.write(text.getBytes());
            outputStream.flush();
        } catch (IOException e) {
        }
    }

    /**
     * Closes the link (or the pending connect) and forgets it.
     */
    public synchronized void disconnect() {
        // Set before any socket closes, so the reader sees it when its read fails.
        stopping = true;
        connectionState = 0;
        if (connectThread != null) {
            // Asks the connect thread to close its socket, then drops the thread.
            connectThread.closeSocket();
            connectThread = null;
        }
        try {
            if (bluetoothSocket != null) {
                bluetoothSocket.close();
            }
            if (tcpSocket != null) {
                tcpSocket.close();
            }
        } catch (IOException e) {
        }
        // Cleared whether or not a close threw; after this, write does nothing until
        // attachConnection opens a new link.
        bluetoothSocket = null;
        tcpSocket = null;
        outputStream = null;
    }
}
