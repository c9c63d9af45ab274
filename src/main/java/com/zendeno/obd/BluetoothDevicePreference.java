/*
 * Entries and values are built once, in the constructor, from static Main fields.
 */
package com.zendeno.obd;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

import java.util.ArrayList;

/**
 * The "bluetooth_mac" list of xml/preferences2: the paired devices by name, each stored as its
 * address, which is what Main.startConnection looks up. The list is filled when the screen is
 * inflated (SettingsFragment.refreshPreferences inflates it again once permission or Bluetooth is
 * granted); without permission, adapter or paired device it holds only "--".
 */
public final class BluetoothDevicePreference extends ListPreference {
    public BluetoothDevicePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        ArrayList<CharSequence> names = new ArrayList<>(), addresses = new ArrayList<>();
        // Both the adapter and the permission flag are checked before getBondedDevices is called.
        if (Main.bluetoothAdapter != null && Main.bluetoothPermissionGranted) {
            for (BluetoothDevice device : Main.bluetoothAdapter.getBondedDevices()) {
                // Names and addresses are added in pairs, so entry i and value i always describe
                // the same device.
                names.add(device.getName());
                addresses.add(device.getAddress());
            }
        }
        // The "--" entry keeps the list from being empty; choosing it stores "--" as the address.
        if (names.isEmpty()) {
            names.add("--");
            addresses.add("--");
        }
        setEntries(names.toArray(new CharSequence[0]));
        setEntryValues(addresses.toArray(new CharSequence[0]));
    }
}
