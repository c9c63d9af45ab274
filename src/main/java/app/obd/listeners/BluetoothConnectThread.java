/*
 * Opens the link to the adapter on its own thread and hands the connected socket to
 * ObdMonitorService.attachConnection. When Main.wifiMode is set it uses a TCP socket; otherwise it
 * uses a Bluetooth RFCOMM socket that the constructor builds from the SPP UUID. On Bluetooth, run
 * tries that socket first and then retries once through createRfcommSocket(int). Each outcome is
 * reported through service.sendStatus. On success, run clears service.connectThread while holding
 * the service lock and then attaches the socket. closeSocket closes the socket for the current
 * mode, and in Wi-Fi mode that is only a socket that has finished connecting.
 */
package app.obd.listeners;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zendeno.obd.Main;
import com.zendeno.obd.ObdMonitorService;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;

public final class BluetoothConnectThread extends Thread {
    public final ObdMonitorService service;
    /**
     * The Bluetooth socket that run connects and attaches: the primary socket first, then the
     * fallback socket after a failure.
     */
    public BluetoothSocket socket;
    public BluetoothSocket primarySocket = null;
    public BluetoothSocket fallbackSocket = null;
    public BluetoothDevice device;
    public Socket tcpSocket = null;
    /**
     * Set only after connect and setKeepAlive succeed. While tcpSocket is still connecting, or
     * after it has failed, closeSocket and the attach step both see null here.
     */
    public Socket connectedTcpSocket;

    public BluetoothConnectThread(ObdMonitorService obdMonitorService, BluetoothDevice bluetoothdevice) {
        service = obdMonitorService;
        // In Wi-Fi mode, device and every Bluetooth socket stay null. run and closeSocket read
        // Main.wifiMode again, so the flag has to keep its value for the whole life of this
        // thread.
        if(Main.wifiMode) {
            return;
        }else {
            this.device = bluetoothdevice;
            // If creating the socket throws, primarySocket and socket stay null. The connect call
            // in run then throws, and that sends run down the fallback path.
            try {
                primarySocket = device.createRfcommSocketToServiceRecord(ObdMonitorService.sppUuid);
            } catch (IOException ioexception) {
            }
            socket = primarySocket;
        }
    }

    /**
     * An IOException from close is dropped, so the caller cannot tell whether the close worked.
     */
    public final void closeSocket() {
        try {
            if (Main.wifiMode) {
                if (connectedTcpSocket != null) {
                    connectedTcpSocket.close();
                }
            } else if (socket != null) {
                socket.close();
            }
            return;
        } catch (IOException ioexception2) {
            return;
        }
    }

    @Override
    public final void run() {
        setName("ConnectThread");
        if(Main.wifiMode){
            try{
                tcpSocket = new Socket();
                // The adapter address is a setting; the defaults are the usual ELM327 Wi-Fi ones.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(service);
                SocketAddress socketaddress = new InetSocketAddress(prefs.getString("wifi_adapter_host", "192.168.0.10"),
                        prefs.getInt("wifi_adapter_port", 35000));
                // Waits at most 10000 ms, which is 10 seconds, for the TCP connection. A timeout
                // is raised as an IOException and lands in the second catch.
                tcpSocket.connect(socketaddress, 10000);
                tcpSocket.setKeepAlive(true);
                // In this thread the first argument is 6 on every success and 7 on every failure.
                // The second argument tells apart which path produced the status.
                service.sendStatus(6, 2, 0, new byte[0]);
            } catch(UnknownHostException unknownhostexception) {
                service.sendStatus(7, 3, 0, new byte[0]);
                return;
            }
            catch(IOException ioexception){
                service.sendStatus(7, 4, 0, new byte[0]);
                return;
            }
            connectedTcpSocket = tcpSocket;
        }else{
            // Two 250 ms sleeps make a 500 ms pause before the first connect. An interrupt only
            // prints a stack trace, so it can cut a pause short but never cancels the attempt.
            try {
                try {
                    sleep(250);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    sleep(250);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // connect blocks until the RFCOMM link is made or fails. Any exception here,
                // including one from a null socket, moves on to the fallback.
                socket.connect();
                service.sendStatus(6, 0, 0, new byte[0]);
            } catch (Exception exception) {
                // At this point socket and primarySocket are the same object, so both closes
                // target it. An IOException from the first close skips the second.
                try {
                    if (socket != null) {
                        socket.close();
                    }
                    if (primarySocket != null) {
                        primarySocket.close();
                    }
                } catch (IOException e) {
                }
                try {
                    // fall back to the hidden createRfcommSocket(int) on channel 1
                    Method m = device.getClass().getMethod("createRfcommSocket", new Class[]{int.class});
                    // Channel 1 is passed as a boxed Integer to the reflected method. socket now
                    // points at the fallback, so closeSocket and the attach step use it.
                    socket = fallbackSocket = (BluetoothSocket) m.invoke(device, 1);
                    // Eight 250 ms sleeps, 2 seconds in all, pass before the fallback connect.
                    try {
                        sleep(250);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        sleep(250);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        sleep(250);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        sleep(250);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        sleep(250);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        sleep(250);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        sleep(250);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        sleep(250);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    socket.connect();
                    service.sendStatus(6, 1, 0, new byte[0]);
                } catch (Exception e) {
                    // Both attempts have failed. The sockets are closed, a failure status is sent,
                    // and service.disconnect is called. The thread then ends without clearing
                    // connectThread or attaching anything.
                    e.printStackTrace();
                    try {
                        if (socket != null) {
                            socket.close();
                        }
                        if (fallbackSocket != null) {
                            fallbackSocket.close();
                        }
                    } catch (IOException ignored) {
                    }
                    service.sendStatus(7, 0, 0, new byte[0]);
                    service.disconnect();
                    return;
                }
            }
        }
        // connectThread is cleared under the service's monitor, ordered against other code that
        // synchronizes on the service, and before attachConnection is called.
        synchronized (service) {
            service.connectThread = null;
        }
        if (Main.wifiMode) {
            if (connectedTcpSocket != null) {
                ObdMonitorService.attachConnection(service, null, connectedTcpSocket);
            }
        } else {
            // socket is whichever of the primary or fallback sockets connected.
            ObdMonitorService.attachConnection(service, socket, null);
        }
    }
}
