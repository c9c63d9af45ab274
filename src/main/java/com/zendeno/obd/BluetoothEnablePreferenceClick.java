/*
 * Handles a tap on the Bluetooth enable setting by getting Bluetooth permission first and then
 * turning the adapter on if it is off. On Android 12 and later, a missing BLUETOOTH_CONNECT grant
 * clears Main.bluetoothPermissionGranted, closes the bluetooth_mac list dialog and asks for the
 * permission, so nothing is enabled on that tap; a grant sets the flag. Android 13 and later ask
 * the user through the system enable screen. Older versions call enable() directly and post the
 * fragment's bluetoothEnableWaiter to pollHandler to wait for the adapter to come on.
 */
package com.zendeno.obd;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.ListPreference;
import android.preference.Preference;

import compat.PermissionRequester;
import permissions.PermissionChecker;

public final class BluetoothEnablePreferenceClick implements Preference.OnPreferenceClickListener {
    public final Main.SettingsFragment settingsFragment;

    public BluetoothEnablePreferenceClick(Main.SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }
    @Override
    public final boolean onPreferenceClick(Preference preference)
    {
        Activity activity = settingsFragment.getActivity();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            int btConnectPerm = PermissionChecker.checkPermission(activity, Manifest.permission.BLUETOOTH_CONNECT);
            if (btConnectPerm != PackageManager.PERMISSION_GRANTED) {
                Main.bluetoothPermissionGranted = false;
                ListPreference btMacPreference = (ListPreference) settingsFragment.findPreference("bluetooth_mac");
                // getDialog() is null when the list was never opened; otherwise the list is closed
                // so it is not left open behind the permission prompt.
                if (btMacPreference.getDialog() != null) {
                    btMacPreference.getDialog().dismiss();
                }
                PermissionRequester.requestPermissions(settingsFragment, new String[]{Manifest.permission.BLUETOOTH_CONNECT});
            } else {
                Main.bluetoothPermissionGranted = true;
                // Nothing happens when there is no adapter or it is already enabled.
                if ((Main.bluetoothAdapter != null) && (!Main.bluetoothAdapter.isEnabled())) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        // The user's answer comes back to the fragment's onActivityResult under
                        // request code 103.
                        settingsFragment.startActivityForResult(enableBtIntent, 103);
                    } else {
                        Main.bluetoothAdapter.enable();
                        settingsFragment.pollHandler.post(settingsFragment.bluetoothEnableWaiter);
                    }
                }
            }
        } else {
            Main.bluetoothPermissionGranted = true;
            if ((Main.bluetoothAdapter != null) && (!Main.bluetoothAdapter.isEnabled())) {
                Main.bluetoothAdapter.enable();
                settingsFragment.pollHandler.post(settingsFragment.bluetoothEnableWaiter);
            }
        }
        return true;
    }
}
