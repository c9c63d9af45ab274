/*
 * Robolectric tests of the settings screen that Main opens from its options menu, each driving it
 * as a user would and checking what Main or the stored preferences show afterwards. Every test
 * starts with openSettings, which builds Main, clicks the settings item, takes the activity Main
 * started for a result and builds it from that same intent, then finds its preference fragment.
 * tap then clicks a preference's row and runs the main looper so the work the click posts has
 * finished. A return to Main is played by handing a result back on the intent Main started with,
 * so Main reacts as it would on coming back from settings.
 */
package com.zendeno.obd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.content.pm.ActivityInfo;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.Collections;

import model.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * These four are filled only by openSettings; a test that skips it meets null here.
     */
    private Main main;
    /**
     * The launch Main asked for, kept so a test can check its request code and later return a
     * result on its intent.
     */
    private ShadowActivity.IntentForResult started;
    private Activity settings;
    private Main.SettingsFragment fragment;

    /** Opens the settings screen as the options menu's item does. */
    private void openSettings() {
        // setup() takes Main through create, start and resume, so it is running and has its menu
        // when the item is clicked.
        main = Robolectric.buildActivity(Main.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        // This pops the launch from the shadow's queue of started activities, and gives null if
        // the click started nothing, so the next line would fail.
        started = shadowOf(main).getNextStartedActivityForResult();
        // Robolectric records the launch but does not run it, so the settings activity is built
        // here from the very intent Main sent.
        settings = Robolectric.buildActivity(Main.SetPreferenceActivity.class, started.intent).setup().get();
        // The fragment is looked up in the framework fragment manager under android.R.id.content,
        // and the cast fails if any other fragment is there.
        fragment = (Main.SettingsFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Taps the preference's row in the settings list. */
    private void tap(String key) {
        // android.R.id.list is the list a framework preference fragment shows its rows in; getView
        // is null until the activity is set up.
        ListView list = fragment.getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        // Rows are matched by identity with the Preference object, so headers and other rows are
        // passed over, and a key with no row clicks nothing; the row index serves as both position
        // and id.
        for (int i = 0; i < adapter.getCount(); i++)
            if (adapter.getItem(i) == fragment.findPreference(key)) list.performItemClick(null, i, i);
        // The click may post work to the main looper, such as showing a dialog or starting a
        // request; idling runs it before the test looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Adapter type picked in its list: the device list is switched off there, and Main turns to Wi-Fi on return. */
    @Test
    public void adapterTypeSwitchedInSettingsAppliedOnReturn() {
        openSettings();
        // receiveResult later finds this request code again from the same intent, so the result
        // reaches Main's result handler under 100.
        assertEquals(100, started.requestCode);
        tap("adapter_connection_type");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        ListPreference mac = (ListPreference) fragment.findPreference("bluetooth_mac");
        assertFalse(mac.isEnabled());
        assertEquals("--", mac.getValue());
        settings.finish();
        // The result carries no data, so the change Main makes on return cannot come from the
        // result intent.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertTrue(main.wifiMode);
    }

    /** The music volume is saved as a string, the notification volume as an int, each read back so. */
    @Test
    public void volumesSavedAsTheTypeEachReads() {
        openSettings();
        // The same store the preference dialogs save into, read back with typed getters below.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(main);
        tap("sounds_volume");
        // The dialog's seek bar is set directly, and its positive button then stores the choice.
        fragment.soundsSeekBar.setProgress(5);
        fragment.soundsVolumeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5", preferences.getString("sounds_volume", ""));
        // The chosen 5 is stored as text and also applied to the music stream through the
        // fragment's AudioManager.
        assertEquals(5, fragment.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        tap("custom_sound_notification");
        fragment.notificationSeekBar.setProgress(40);
        fragment.notificationVolumeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // SharedPreferences throws ClassCastException when a key is read as the wrong type, so
        // this getInt and the getString above pin the type each key is saved as.
        assertEquals(40, preferences.getInt("custom_sound_notification", 0));
        tap("sounds_volume");
        // Reopening the dialog shows 5 again, so the saved string is read back into the seek bar.
        assertEquals(5, fragment.soundsSeekBar.getProgress());
    }

    /** The device list asks for the permission (195), then for Bluetooth (103); once on, it lists the paired devices. */
    @Test
    public void deviceListAsksPermissionThenBluetoothThenListsPairedDevices() {
        // Robolectric reports the Bluetooth feature only when declared; the adapter is then
        // switched off so the flow has to ask for it to be turned on.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.disable();
        openSettings();
        tap("bluetooth_mac");
        // Robolectric records a runtime permission request as an activity started for a result,
        // popped here.
        ShadowActivity.IntentForResult ask = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(195, ask.requestCode);
        // Granting first makes the permission check agree with the result handed back next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        // The extras carry the permission names and grant results under the keys the platform's
        // permission result uses.
        shadowOf(settings).receiveResult(ask.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.BLUETOOTH_CONNECT})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_GRANTED}));
        ShadowActivity.IntentForResult enable = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.intent.getAction());
        assertEquals(103, enable.requestCode);
        // The paired set and the device name are put in place before the adapter is switched on,
        // so they are there when settings get the enable result.
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName("OBDII");
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        adapter.enable();
        shadowOf(settings).receiveResult(enable.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        ListPreference mac = (ListPreference) fragment.findPreference("bluetooth_mac");
        // Each paired device gives one entry: its name is the text shown and its address the value
        // stored.
        assertEquals("OBDII", mac.getEntries()[0]);
        assertEquals("00:11:22:33:44:55", mac.getEntryValues()[0]);
        assertTrue(Main.bluetoothEnabledByApp);
        // The rebuilt rows keep their taps: the info row opens its dialog.
        tap("app_info");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Bluetooth still not on after the 30 tries: the progress closes, and the next attempt polls again. */
    @Test
    public void enablingProgressClosesWhenBluetoothStaysOff() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        // The adapter is left turning on and never reaches on in this test.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_TURNING_ON);
        openSettings();
        tap("bluetooth_mac");
        ShadowActivity.IntentForResult enable = shadowOf(settings).getNextStartedActivityForResult();
        shadowOf(settings).receiveResult(enable.intent, Activity.RESULT_OK, null);
        // idleFor moves the main looper's clock on by ten seconds and runs every delayed step
        // posted in that span, so all the tries run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(Main.bluetoothProgressDialog.isShowing());
        // Handing back the same enable result again starts a new attempt; a plain idle is enough
        // for its dialog to show.
        shadowOf(settings).receiveResult(enable.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Main.bluetoothProgressDialog.isShowing());
    }

    /** Back with °F and Italian: captions, thresholds and the car screen's record follow at once. */
    @Test
    public void unitsAndLanguageShowAtOnceOnReturn() {
        openSettings();
        // commit() writes synchronously, so both values are stored before Main gets the result.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("temp_unit", "\u00b0F").putString("dpf_data_language", "Italian").commit();
        settings.finish();
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        // Panel "6" carries the DPF temperature caption, already in Italian and in °F.
        assertEquals("Temperatura DPF (\u00b0F)", ((TextView) main.getValuePanelView("6").findViewById(R.id.units)).getText().toString());
        // BigDecimal.equals also compares scale, so a threshold held as 1112.0 would fail this
        // check.
        assertEquals(new BigDecimal("1112"), main.dpfTempLevel4);
        // The record in AppState's live data already carries the new caption in its titles.
        assertTrue(AppState.getInstance().liveData.getValue().titles.contains("Temperatura DPF (\u00b0F)"));
    }

    /** Up from settings leads to Main, which as single top takes it in its running instance (no new Main), as Back does. */
    @Test
    public void upReturnsToTheRunningMain() throws Exception {
        openSettings();
        // getSupportParentActivityIntent builds the Up intent from the parent activity the
        // manifest names for settings.
        Intent up = ((AppCompatActivity) settings).getSupportParentActivityIntent();
        ActivityInfo info = main.getPackageManager().getActivityInfo(up.getComponent(), 0);
        assertEquals(Main.class.getName(), info.name);
        // The manifest's launch mode is checked rather than pressing Up, since single top is what
        // lets the running Main take the Up intent.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, info.launchMode);
    }
}
