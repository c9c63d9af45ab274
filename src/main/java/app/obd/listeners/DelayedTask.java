/*
 * One Runnable type serves several handlers, picked by id. sentAt and demoReplyDue live in the
 * instance, so the timeout check works because each run re-posts the same instance with
 * postDelayed(this, ...). For id 2, one run sends and re-posts itself after the reply wait. The
 * next run either reports NODATA or, if a reply arrived, sends again. The radio ids poll every 300
 * ms until their radio is on, then start the connection once.
 */
package app.obd.listeners;

import com.zendeno.obd.Main;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * The work Main posts on its handlers, chosen by id: 2 sends the current command (or, in demo
 * mode, answers it from the sample series) and later times it out, 3 starts the next dashboard
 * cycle, 4 the ten-second hold, 5 ends the back-twice window, 7 and 10 wait for Wi-Fi, 8 for
 * Bluetooth. Other ids do nothing.
 */
public final class DelayedTask implements Runnable {
    /** Reply wait before a command counts as unanswered. */
    private static final long TIMEOUT_MS = 3000L;

    /** Demo mode: time the sample series takes to answer a command. */
    private static final long DEMO_REPLY_MS = 100L;

    public final Main main;
    public final int id;
    /** Id 2: when the pending command was sent, 0 when none is pending. */
    public long sentAt;
    /** Id 2 in demo mode: the answer to the current command is pending. */
    private boolean demoReplyDue;

    public DelayedTask(Main main, int id) {
        this.main = main;
        this.id = id;
    }

    @Override
    public void run() {
        switch (id) {
            case 2:
                if (main.demoMode) {
                    // The sample answers a moment after the command, as an adapter would.
                    demoReplyDue = !demoReplyDue;
                    if (demoReplyDue) {
                        main.serialHandler.postDelayed(this, DEMO_REPLY_MS);
                    } else {
                        answerFromDemo();
                    }
                } else if (sentAt != 0 && main.lastReplyMillis < sentAt) {
                    // Nothing arrived since the command went out (onSerialData removes this post
                    // when a reply frame completes).
                    sentAt = 0;
                    // Reports the miss once. With sentAt back at 0, a later run of this task sends
                    // the command instead of repeating NODATA.
                    main.handleStatus("NODATA", false);
                } else if (main.connected && main.obdMonitorService != null) {
                    main.obdMonitorService.write(Main.hexToText(main.pendingCommandHex) + main.commandSuffix + "\r");
                    // Example: sent at 1000 and a reply stamped 1500 gives 1500 >= 1000, so the
                    // check after TIMEOUT_MS does not report NODATA.
                    sentAt = System.currentTimeMillis();
                    main.serialHandler.postDelayed(this, TIMEOUT_MS);
                }
                break;
            case 3:
                // Restarts the dashboard from the first script entry, index 0.
                main.processResponse(main.dashboardScript[0], 0);
                break;
            case 4:
                main.viewExtraData = !main.viewExtraData;
                break;
            case 5:
                main.exitRequested = false;
                break;
            case 7:
            case 10:
                // Polls every 300 ms with no limit until Wi-Fi is on; removing this runnable from
                // wifiHandler is the only way to stop it earlier.
                if (main.wifiManager.isWifiEnabled()) {
                    main.startConnection();
                } else {
                    main.wifiHandler.postDelayed(this, 300L);
                }
                break;
            case 8:
                // The same polling runs on bluetoothHandler; Main.bluetoothAdapter is dereferenced
                // here, so it must be non-null.
                if (Main.bluetoothAdapter.isEnabled()) {
                    main.startConnection();
                } else {
                    main.bluetoothHandler.postDelayed(this, 300L);
                }
                break;
        }
    }

    /**
     * Demo mode: the value for the current command comes from its sample series (column
     * columnIndex), shown on its block, and the script moves on. It counts as an answer, as
     * parseFrame marks one, so the dashboard cycle goes on. The odometer, which has no block, is
     * answered as the car would: its sample (km) in a reply frame that parseFrame reads.
     */
    private void answerFromDemo() {
        // Counts as a received reply at this time, as parseFrame marks one and onSerialData times
        // it, so the frame end keeps the cycle going and the reply time shows.
        main.replyReceived = true;
        main.lastReplyMillis = System.currentTimeMillis();
        // mode is tested with contains, so any mode holding "dp" qualifies, while parseType must
        // match exactly.
        if (main.mode.contains("dp") && main.parseType.equals("distanceDriven_type1")) {
            // 7E8, six bytes: 62, the two identifier bytes of the request (22 xx xx), three data bytes.
            main.parseFrame("7E80662" + Main.hexToText(main.currentCommand).substring(2)
                    + String.format("%06X", Long.parseLong(Main.lookupByCode(main))));
            // Skips processResponse; the built frame goes through parseFrame as a real reply
            // would. Example: a sample of 1000 km becomes the six hex digits "0003E8". A sample
            // that is not an integer makes Long.parseLong throw NumberFormatException.
            return;
        }
        if (main.mode.contains("dp") && !main.blockIds.isEmpty()) {
            // BigDecimal keeps the sample exact; the unscaled value is also passed to
            // updateReading as its last argument.
            BigDecimal value = new BigDecimal(Main.lookupByCode(main));
            // RoundingMode.DOWN truncates toward zero. With decimalPlaces "2", 12.789 becomes
            // 12.78 and -1.239 becomes -1.23. decimalPlaces must parse as an int.
            main.updateReading(value.setScale(Integer.parseInt(main.decimalPlaces), RoundingMode.DOWN),
                    main.currentCommand, main.blockIds, main.decimalPlaces, value);
        }
        // Moves on even when no block was updated, so the demo script never stalls on a command.
        main.processResponse(main.nextCommand, 0);
    }
}
