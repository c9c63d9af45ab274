package com.zendeno.obd;

import android.bluetooth.BluetoothAdapter;

/**
 * Polls the adapter while Bluetooth is switching on and keeps a progress dialog up until the
 * adapter reports on or the retries run out.
 */
public final class BluetoothEnableWaiter implements Runnable{
    public final Main.SettingsFragment settingsFragment;

    public BluetoothEnableWaiter(Main.SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }
    @Override
    public final void run() {
        if (Main.bluetoothAdapter != null) {
            // Re-check every 300 ms, at most 30 times, until the adapter is on
            if ((!(Main.bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON)) && (settingsFragment.retryCount < 30)) {
                // retryCount lives on the fragment and is reset to 0 when polling ends, so each
                // attempt polls at most 30 times, 300 ms apart, about 9 seconds.
                settingsFragment.retryCount = settingsFragment.retryCount + 1;
                Main.bluetoothProgressDialog.setTitle(settingsFragment.getResources().getString(R.string.progress));
                Main.bluetoothProgressDialog.setMessage(settingsFragment.getResources().getString(R.string.enablingbt));
                // The dialog is only shown while the activity is alive.
                if (!Main.activityDestroyed)
                    Main.bluetoothProgressDialog.show();
                settingsFragment.pollHandler.postDelayed(settingsFragment.bluetoothEnableWaiter, 300);
                return;
            }
            // On or out of tries: the dialog closes and the next attempt starts from 0.
            settingsFragment.retryCount = 0;
            if (Main.bluetoothProgressDialog != null) {
                if (Main.bluetoothProgressDialog.isShowing()) {
                    Main.bluetoothProgressDialog.dismiss();
                }
            }
            if (Main.bluetoothAdapter.isEnabled()){
                Main.bluetoothEnabledByApp = true;
            }
        }
    }
}
