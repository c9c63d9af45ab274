/*
 * Exercises jobs of Main's screen other than adapter data: menu items, sounds and volume, dialogs
 * that copy text, theme colours, picture-in-picture, back-press exit, font scale, permission and
 * start actions, broadcasts and pull-to-refresh. Most tests write settings, build a fresh activity
 * through start(), then act on Main's fields, menu or callbacks directly and check views,
 * preferences, the clipboard or started intents. Sound tests first give ShadowMediaPlayer a media
 * info provider so players can be prepared.
 */
package com.zendeno.obd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** The main screen's menu, window, sound, theme and picture-in-picture jobs. */
@RunWith(RobolectricTestRunner.class)
public class MenuWindowTest {
    private static Context app() { return RuntimeEnvironment.getApplication(); }

    /**
     * Takes key and value pairs as strings; an odd count fails with an index error, and booleans
     * are written directly in the tests that need them.
     */
    private static Main start(String... prefs) {
        android.content.SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(app()).edit();
        for (int i = 0; i < prefs.length; i += 2) e.putString(prefs[i], prefs[i + 1]);
        e.commit();
        return Robolectric.buildActivity(Main.class).setup().get();
    }

    private static boolean tap(Main main, int itemId) {
        // Dispatches the menu item as a tap would and returns whether it was handled.
        return main.toolbar.getMenu().performIdentifierAction(itemId, 0);
    }

    /** The sound item switches sounds (title, icon and setting); sounds_volume sets the music stream. */
    @Test
    public void soundItemAndVolume() {
        Main main = start("sounds_volume", "5");
        // The string "5" becomes music stream volume 5.
        assertEquals(5, main.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Sounds start enabled, so the first tap turns them off and the second on again.
        tap(main, R.id.action_sound);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("sounds", true));
        assertEquals(main.getString(R.string.unmute_sounds), main.soundMenuItem.getTitle().toString());
        tap(main, R.id.action_sound);
        assertTrue(main.soundsEnabled);
        assertEquals(main.getString(R.string.mute_sounds), main.soundMenuItem.getTitle().toString());
    }

    /** Back to the Wi-Fi panel with Wi-Fi on but no network: the "Device not paired" dialog, its warning sound, its button. */
    @Test
    public void notPairedDialogWarnsAndCopies() {
        // Every data source gets a 100 ms duration with no preparation delay, so players can be
        // prepared under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        Main main = start("sound_style", "1");
        main.onActivityResult(102, Activity.RESULT_OK, null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(R.raw.police, shadowOf(main.mediaPlayer).getSourceResId());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs work posted by the button click before reading the clipboard.
        ShadowLooper.idleMainLooper();
        ClipboardManager clip = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(main.getString(R.string.website_address), clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** Style 1 plays a burn at most once in 30 s, counted from the last burn status; style 2 always. */
    @Test
    public void burnSoundThrottle() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        Main main = start("sound_style", "1");
        main.playSoundFor("burn");
        assertEquals(R.raw.gasalarm, shadowOf(main.mediaPlayer).getSourceResId());
        // Clearing the player lets the next call show whether a new one was made.
        main.mediaPlayer = null;
        // No clock moves between the two calls, so this second burn falls inside the 30 s window.
        main.playSoundFor("burn");
        assertNull(main.mediaPlayer);
        main.soundStyle = "2";
        // Style 2 skips the throttle and uses a different sound.
        main.playSoundFor("burn");
        assertEquals(R.raw.c480, shadowOf(main.mediaPlayer).getSourceResId());
    }

    @Test
    public void themeSetsBlockColours() {
        Main main = start("app_theme", "Orange");
        // Block "4" is one of the value panels; its caption takes the theme colour.
        View caption = main.getValuePanelView("4").findViewById(R.id.caption);
        assertEquals(main.orangeColor, ((ColorDrawable) caption.getBackground()).getColor());
        assertEquals(R.drawable.toolbar_orange, shadowOf(main.toolbar.getBackground()).getCreatedFromResId());
    }

    /** Leaving the app in float mode with a link open enters picture-in-picture, which shows only the overlay. */
    @Test
    public void floatModeEntersPictureInPicture() {
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("float_mode", true).commit();
        // Without this feature picture-in-picture cannot be entered.
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        ActivityController<Main> c = Robolectric.buildActivity(Main.class).setup();
        Main main = c.get();
        assertFalse(main.pipOverlay.isShown());
        // Message 6 goes through the static handler on the main looper, hence the idle after it.
        Message.obtain(Main.messengerHandler, 6).sendToTarget();
        ShadowLooper.idleMainLooper();
        // userLeaving delivers the user-leave hint that starts picture-in-picture.
        c.userLeaving();
        assertTrue(main.isInPictureInPictureMode());
        // The mode change callback is called by hand to drive the layout switch both ways.
        main.onPictureInPictureModeChanged(true, new Configuration());
        assertEquals(View.GONE, main.toolbar.getVisibility());
        assertEquals(View.GONE, main.blockView0.getVisibility());
        assertTrue(main.pipOverlay.isShown());
        main.onPictureInPictureModeChanged(false, new Configuration());
        assertEquals(View.VISIBLE, main.toolbar.getVisibility());
        assertEquals(View.GONE, main.pipOverlay.getVisibility());
    }

    @Test
    public void quitForumAndManualItems() {
        Main main = start();
        tap(main, R.id.action_forum);
        Intent forum = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, forum.getAction());
        assertTrue(forum.getDataString().contains("viewforum"));
        tap(main, R.id.action_manual);
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().contains("viewtopic"));
        tap(main, R.id.action_quit);
        assertTrue(main.isFinishing());
    }

    /** A second back press within 2 s exits; after 2 s the first press is forgotten. */
    @Test
    public void backTwiceExits() {
        Main main = start();
        main.onBackPressed();
        assertEquals(main.getString(R.string.press_back_again), main.shortToastText.getText().toString());
        // Moves the clock exactly 2 s, so the first press counts as forgotten at the boundary.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // This press is within 2 s of the previous one, so it exits.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** font_scale scales the text; an override configuration keeps the base one and takes only its uiMode. */
    @Test
    public void fontScaleAndOverrideConfiguration() {
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("font_scale", "1.5").commit();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // scaledDensity is density times fontScale, here 1.5 times density.
        assertEquals(1.5f * main.getResources().getDisplayMetrics().density, main.getResources().getDisplayMetrics().scaledDensity, 1e-3f);
        Main fresh = new Main();
        // attachBaseContext applies the font scale from settings to this unstarted activity.
        fresh.attachBaseContext(app());
        Configuration override = new Configuration();
        override.fontScale = 1f;
        override.uiMode = Configuration.UI_MODE_NIGHT_YES;
        // The override asks for font scale 1 and night mode; the asserts show 1.5 kept and only
        // the night bits taken.
        fresh.applyOverrideConfiguration(override);
        assertEquals(1.5f, fresh.getResources().getConfiguration().fontScale, 0f);
        // Masking compares only the night bits of uiMode.
        assertEquals(Configuration.UI_MODE_NIGHT_YES, fresh.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
    }

    @Test
    public void deniedNotificationPermissionHidesStatusbarIcon() {
        Main main = start();
        assertEquals(193, shadowOf(main).getLastRequestedPermission().requestCode);
        // The denial is delivered with request code 193, the one checked above.
        main.onRequestPermissionsResult(193, new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("view_statusbar_icon", true));
    }

    /** START_CONNECT asks for Bluetooth once, from onResume; START_UNCONNECT overrides autoconnect_on_start. */
    @Test
    public void startActions() {
        // Granted beforehand so no notification permission request is made at start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH, true);
        Main main = Robolectric.buildActivity(Main.class, new Intent("android.intent.action.START_CONNECT")).setup().get();
        assertEquals(194, shadowOf(main).getNextStartedActivityForResult().requestCode);
        // A second poll returning null proves the Bluetooth request was made only once.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("autoconnect_on_start", true).commit();
        // autoconnect_on_start is true, yet this action must still start nothing.
        main = Robolectric.buildActivity(Main.class, new Intent("android.intent.action.START_UNCONNECT")).setup().get();
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    /** The end of the static script with no identification read shows the help dialog; its button copies the text. */
    @Test
    public void helpDialogCopiesItsText() {
        Main main = start();
        // Set by hand so END is handled as the end of a connected static script; a fresh activity
        // has read no identification.
        main.connected = true;
        main.mode = "static";
        main.processResponse(app.obd.listeners.LabelArrays.END, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        ClipboardManager clip = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().startsWith(main.getString(R.string.alert_static_carousel)));
    }

    @Test
    public void finishBroadcastClosesActivity() {
        Main main = start();
        // Local broadcasts are delivered on the main looper, hence the idle.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("BROADCAST_FINISH"));
        ShadowLooper.idleMainLooper();
        assertTrue(main.isFinishing());
    }

    @Test
    public void pullToRefreshStopsIndicator() {
        Main main = start();
        main.swipeRefresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(main.swipeRefresh, "mListener")).onRefresh();
        assertFalse(main.swipeRefresh.isRefreshing());
    }
}
