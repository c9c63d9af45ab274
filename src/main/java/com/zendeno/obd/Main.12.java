package com.zendeno.obd;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import files.LogFileHandle;
import app.obd.listeners.DelayedTask;
import app.obd.listeners.DialogButtonListener;
import listeners.DialogModeListener;
import app.obd.listeners.ObdServiceConnection;
import util.MessageFormatter;
import f.w_2;
import java.io.File;
import java.math.BigDecimal;

public class Main extends AppCompatActivity
{
    public static BluetoothAdapter bluetoothAdapter;
    public static Boolean bluetoothEnabledByApp;
    public static Boolean wifiEnabledByApp;
    public static File logFile;
    public static LogFileHandle logDocument;
    public static Boolean logFileGranted;
    public static Boolean bluetoothPermissionGranted;
    public static Boolean wifiMode;
    public static Boolean activityDestroyed;
    public static boolean bluetoothMode;
    public static String appTheme;
    public static a0.a_2 messengerHandler;
    public AudioManager audioManager;
    public WifiManager wifiManager;
    public ObdMonitorService obdMonitorService;
    public TableRow inputRelativeLayout;
    public TableRow additionPanel;
    public boolean isPaused = false;
    public boolean isRunning = false;
    public Boolean bluetoothAvailable;
    public Boolean enabled;
    public int vehicleSpeed;
    public String dataCommand;
    public String deviceName;
    public String accountName;
    public String send1;
    public BigDecimal floorLevel;
    public boolean dirty;
    public boolean autoScroll2;
    public String lastError;
    public String capacityText;
    public String responseText;
    public String commandText;
    public boolean horizontal;
    public boolean horizontal2;
    public final boolean debugBuild;
    public Boolean hasAlert;
    public Boolean isActive;
    public boolean inPictureInPicture;
    public boolean isFinished;
    public boolean isRecording2;
    public int additionalData;
    public Boolean autoConnect;
    public Boolean autoDisableBluetoothWifi;
    public Boolean writeLog;
    public Boolean soundsEnabled;
    public Boolean floatMode;
    public boolean serviceBound;
    public final Handler uiHandler; // Handler for UI updates
    public final DelayedTask refreshTask;
    public final ObdServiceConnection serviceConnection;   // Service binding instance
    public TableLayout tableLayout1;
    public View allInputRelativeLayout;
    public View layout8;
    public View layout9;
    public Toast connectToast;
    public TextView connectMessageView;
    public Toast permissionToast;
    public TextView messageView;
    public Toolbar toolbar;
    public RelativeLayout contentLayout;
    public TableRow secondaryPanel;
    public TableRow gaugeTable0;
    public TableRow gaugeTable1;
    public View divider0;
    public View divider2;
    public View exitMessageView;
    public View headerView;
    public SharedPreferences preferences;
    /**
     * Options menu items
     */
    public MenuItem logMenuItem, soundMenuItem;
    public int blueColor, greenColor, orangeColor, darkColor, highColor, lowColor, textColorAccent, activeColor,
            whiteColor, backgroundColor;
    public ProgressDialog progressDialog;
    public final w_2 stateReceiver; // Broadcast receiver instance

	 /**
	 * Activity component for handling preference display
	 */
	public static class SetPreferenceActivity extends AppCompatActivity
	{
	    /**
	     * Called when the activity is created. Sets up the fragment-based
	     * preference display.
	     */
	    @Override
	    public final void onCreate(Bundle savedInstanceState)
	    {
	        // Any value other than these five names leaves the orientation to the system.
	        // orientationName must be non-null.
	        super.onCreate(savedInstanceState);
	        // Determine screen orientation from preferences
	        if(orientationName.equals("Portrait"))
	        {
	            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	        }
	        else if(orientationName.equals("Landscape_reverse")|| orientationName.equals("Landscape_2_reverse"))
	        {
	            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
	        }
	        else if(orientationName.equals("Landscape")|| orientationName.equals("Landscape_2"))
	        {
	            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	        }

			// Enable up navigation
            if (getSupportActionBar() != null) {
			    // The activity's theme may provide no action bar, hence the null check.
			    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
	        // Display the settings fragment
	        getFragmentManager().beginTransaction().replace(android.R.id.content,
	                new SettingsFragment()).commit();
	    }
	}

    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu from XML
	    getMenuInflater().inflate(2131558400, menu);
        // The volume is stored as a string, and a non-numeric value throws NumberFormatException.
        // A value of 0, the default, leaves the music stream volume untouched. Flags 0 changes it
        // without showing the volume UI.
        int volume = Integer.parseInt(preferences.getString("sounds_volume",
                "0"));

        if(volume>0)
        {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,volume,0);
        }

	    // The theme is reapplied each time the menu is created, so appTheme must be non-null by
	    // then.
	    applyTheme(appTheme);

	    return true;
    }

	@Override
	public final void onDestroy()
	{
		super.onDestroy();
		activityDestroyed=true;
		// Unbind from service
		if(serviceBound)
		{
			// unbindService throws IllegalArgumentException for a connection that is not bound, so
			// serviceBound guards the call and is cleared straight after.
			unbindService(serviceConnection);
			serviceBound =false;
		}

		// Cleanup network connections
		if(bluetoothMode)
		{
			disconnectBluetooth();
		}
		// Disable Bluetooth/WiFi if we enabled them
		if(bluetoothEnabledByApp && autoDisableBluetoothWifi)
		{
			// bluetoothEnabledByApp and autoDisableBluetoothWifi are unboxed and must be non-null.
			// Bluetooth is turned off only if this app turned it on.
			bluetoothAdapter.disable();
		}
		// From API 29, setWifiEnabled no longer changes the Wi-Fi state for ordinary apps, so it
		// is attempted only up to API 28.
		if(Build.VERSION.SDK_INT<= Build.VERSION_CODES.P &&wifiEnabledByApp && autoDisableBluetoothWifi)
		{
			wifiManager.setWifiEnabled(false);
		}
		// Dismiss progress dialog if showing
		if((progressDialog!= null)&&(progressDialog.isShowing()))
		{
			progressDialog.dismiss();
		}

		// Cleared so that later lifecycle calls see no dialog rather than a dismissed one.
		progressDialog = null;

		// Stop all refresh operations
		stopRefreshing();

		// Unregister broadcast receiver
		try
		{
			// An IllegalArgumentException from unregistering is swallowed so that the handler
			// cleanup below still runs.
			a0.c.a(this).c(stateReceiver);
		}
		catch (IllegalArgumentException ignored)
		{
		}
		if(messengerHandler != null)
		{
			// A null token removes every pending callback and message, so nothing posted to this
			// handler runs after destroy.
			messengerHandler.removeCallbacksAndMessages(null);
		}
	}

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        Intent intent;
        K.j_2 alertDialogBuilder;
        f.e_2 alertParams;
        Dialog alertDialog;
        // Handle preferences menu click
        if(item.getItemId()==R.id.action_settings)
        {
            intent=new Intent();
            intent.setClass(this, SetPreferenceActivity.class);
            // Request code 100 marks the return from the settings screen.
            startActivityForResult(intent, 100);
            return true;
        }
        // Handle logging toggle
        else if(item.getItemId()==R.id.action_log)
        {
            // The item's title holds the state. When it matches this string, logging is switched
            // off; otherwise logging is switched on, but only once storage access has been
            // granted.
            if(item.getTitle().equals(getResources().getString(2131755035)))
            {
                MessageFormatter.saveBoolean(preferences, "write_log", false);
                updateWriteLogMenu(false);
                return true;
            }
            else if(!logFileGranted)
            {
                // Request storage permission if needed
                requestStoragePermission();
	            return true;
            }

            MessageFormatter.saveBoolean(preferences, "write_log", true);
            updateWriteLogMenu(true);
            return true;
        }
        // Handle sound
        else if(item.getItemId()==R.id.action_sound)
        {
            // This is the same title-as-state toggle as logging. The field and the stored
            // preference are updated together so they agree.
            if(item.getTitle().equals(getResources().getString(2131755040)))
            {
                soundsEnabled=false;
                preferences.edit().putBoolean("sounds", false).apply();

                setSoundsMenuState(false);
                return true;
            }

	        soundsEnabled=true;
            preferences.edit().putBoolean("sounds", true).apply();

	        setSoundsMenuState(true);
            return true;
        }
        // Handle exit
        else if(item.getItemId()==R.id.action_quit)
        {
            finish();
            return true;
        }
        // Handle forum menu click
        else if(item.getItemId()==R.id.action_forum)
        {
	        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/forum/viewforum.php?f=9"));
            startActivity(browserIntent);
            return true;
        }
        // Handle manual menu click
        else if(item.getItemId()==R.id.action_manual)
        {
	        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/forum/viewtopic.php?f=9&t=319"));
            startActivity(browserIntent);
            return true;
        }
        // Handle report menu click
        else if(item.getItemId()==R.id.action_report)
        {
            alertDialogBuilder=new K.j_2(this);
            alertParams=(f.e_2) alertDialogBuilder.c;
            alertParams.k=false;
            alertDialogBuilder.d(
                    getResources().getString(2131755198),
                    new DialogButtonListener(this,7));
            alertDialogBuilder.c(
                    getResources().getString(2131755140),new DialogModeListener(2));
            alertParams.d=getResources().getString(2131755096);
	        if(isRecording2)
	        {
		        alertParams.f=getResources().getString(2131755098);
	        }
	        else
		        {
			        alertParams.f=getResources().getString(2131755097);
		        }
	        alertDialog=alertDialogBuilder.a();
            // Showing a dialog for a finishing or hidden activity can fail with a window token
            // error, so it is shown only while the activity is live.
            if ( !isFinishing() && !activityDestroyed) {
                alertDialog.show();
            }
            return true;
        }
        else if(item.getItemId() == 2131296482)
        {
            Intent upIntent=z.a_2.w(this);

            // A missing parent intent is a manifest error. It is reported with an exception
            // instead of ignoring the press.
            if(upIntent == null)
            {
                throw new IllegalArgumentException("Activity "+
                        getClass().getSimpleName()+
                        " does not have a parent activity name specified."+
                        " (Did you forget to add the android.support.PARENT_ACTIVITY "+
                        "<meta-data>  element in your manifest?)");
            }

            D.o_2.b(this,upIntent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles activity pausing - dismisses any active progress dialogs.
     * Called when the activity is no longer in the foreground.
     */
    @Override
    public final void onPause()
    {
        // Call parent pause handler
        super.onPause();

        // Dismiss progress dialog if showing
        if((progressDialog != null)&&(progressDialog.isShowing() ))
        {
            progressDialog.dismiss();
        }
	    // In float mode the activity can stay on screen in picture-in-picture after pausing, so
	    // the flag is left false and toasts may still show.
	    if(!floatMode)
	    {
		    // Mark activity as paused
		    activityDestroyed  = true;
	    }
    }

	@Override
	public final void onPictureInPictureModeChanged(boolean isInPip, Configuration conf)
	{
		// The overload taking a Configuration exists only from API 26, so the super call is
		// skipped below that.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			super.onPictureInPictureModeChanged(isInPip, conf);
		}
		if (isInPip)
		{
			inPictureInPicture = true;
			// Hide all view items
			toolbar.setVisibility(View.GONE);
			contentLayout.setVisibility(View.GONE);
			inputRelativeLayout.setVisibility(View.GONE);

			// Only these two rows are null-checked. Every other view touched here must already be
			// set, or this throws.
			if (additionPanel != null)
			{
				additionPanel.setVisibility(View.GONE);
			}
			if (secondaryPanel != null)
			{
				secondaryPanel.setVisibility(View.GONE);
			}
			allInputRelativeLayout.setVisibility(View.GONE);
			layout8.setVisibility(View.GONE);
			layout9.setVisibility(View.GONE);
			gaugeTable0.setVisibility(View.GONE);
			gaugeTable1.setVisibility(View.GONE);
			divider0.setVisibility(View.GONE);
			divider2.setVisibility(View.GONE);

			// exitMessageView is the only view shown in picture-in-picture. The restore branch
			// below must mirror this list exactly.
			exitMessageView.setVisibility(View.VISIBLE);
		}
		else
		{
			inPictureInPicture = false;
			// Restore all view items
			toolbar.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.VISIBLE);
			inputRelativeLayout.setVisibility(View.VISIBLE);

			if (additionPanel != null)
			{
				additionPanel.setVisibility(View.VISIBLE);
			}
			if (secondaryPanel != null)
			{
				secondaryPanel.setVisibility(View.VISIBLE);
			}
			allInputRelativeLayout.setVisibility(View.VISIBLE);
			layout8.setVisibility(View.VISIBLE);
			layout9.setVisibility(View.VISIBLE);

			gaugeTable0.setVisibility(View.VISIBLE);
			gaugeTable1.setVisibility(View.VISIBLE);
			divider0.setVisibility(View.VISIBLE);
			divider2.setVisibility(View.VISIBLE);

			exitMessageView.setVisibility(View.GONE);

		}
	}

    @Override
    public final boolean onPrepareOptionsMenu(final Menu menu)
    {
        // Find the menu items and restore their states
        MenuItem menuItem=menu.findItem(R.id.action_settings);
        logMenuItem=menu.findItem(R.id.action_log);
	    soundMenuItem=menu.findItem(R.id.action_sound);
        menuItem=menu.findItem(R.id.action_quit);
        menuItem=menu.findItem(R.id.action_forum);
        menuItem=menu.findItem(R.id.action_manual);
        menuItem=menu.findItem(R.id.action_report);

	    setSoundsMenuState(soundsEnabled);
        updateWriteLogMenu(writeLog);

        return super.onPrepareOptionsMenu(menu);
    }

	/**
	 * Handles permission request results for the application.
	 *
	 * This method processes the results of permission requests and takes appropriate
	 * action based on whether permissions were granted or denied. It handles
	 * notification, Bluetooth and log storage permissions.
	 *
	 * @param requestCode The request code passed in ActivityCompat.requestPermissions()
	 * @param permissions The requested permissions.
	 * @param grantResults The grant results for the corresponding permissions which is either
	 *                     PERMISSION_GRANTED or PERMISSION_DENIED.
	 */
	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions,
	                                       int[] grantResults)
	{
		// Handle the result of a permission request.
		super.onRequestPermissionsResult(requestCode, permissions,
		  grantResults);
		switch(requestCode)
		{
			// Notification permission
			case 193:
				// An empty grantResults array, which arrives when the request is cancelled, counts
				// as a denial in every case.
				if(!((grantResults.length>0)&&
				  (grantResults[0]==PackageManager.PERMISSION_GRANTED)))
				{
					// Permission request was denied.
					MessageFormatter.saveBoolean(preferences, "view_statusbar_icon",
					  false);
				}
				break;
			// Code 194 connects only while isFinished is still set, and onResume clears it on
			// exit. So a grant delivered after onResume does not connect here, whereas code 196
			// always connects.
			case 194:
				if((grantResults.length>0)&&
				  (grantResults[0]==PackageManager.PERMISSION_GRANTED))
				{
					// Permission request was granted.
					bluetoothPermissionGranted=true;
					if(isFinished)
					{
						connectBluetooth();
					}
				}
				else
				{
					// Permission request was denied.
					bluetoothPermissionGranted=false;
					// The toast is shown only when showRationale returns false, and only while the
					// activity is visible.
					if(!MessageFormatter.showRationale(this, 2131755099,
					  messageView))
					{
                        if (!activityDestroyed) {
                            permissionToast.show();
                        }
					}
				}
				break;
			case 196:
				if((grantResults.length>0)&&
				  (grantResults[0]==PackageManager.PERMISSION_GRANTED))
				{
					// Permission request was granted.
					bluetoothPermissionGranted=true;
					connectBluetooth();
				}
				else
				{
					// Permission request was denied.
					bluetoothPermissionGranted=false;
					if(!MessageFormatter.showRationale(this, 2131755099,
					  messageView))
					{
                        if (!activityDestroyed) {
                            permissionToast.show();
                        }
					}
				}
				break;
			// 197 only records the result and, on denial, turns logging off. 198 also turns
			// logging on and rechecks the file size when granted. 199 records the result but
			// leaves write_log untouched on denial.
			case 197:
				if((grantResults.length>0)&&
				  (grantResults[0]==PackageManager.PERMISSION_GRANTED))
				{
					logFileGranted=true;
				}
				else
				{
					// Permission request was denied.
					logFileGranted=false;
					preferences.edit().putBoolean("write_log", false).apply();

					updateWriteLogMenu(false);

					if(!MessageFormatter.showRationale(this,2131755196,messageView))
					{
                        if (!activityDestroyed) {
                            permissionToast.show();
                        }
					}
				}
				break;
			case 198:
				if((grantResults.length>0)&&
				  (grantResults[0]==PackageManager.PERMISSION_GRANTED))
				{
					// Permission request was granted.
					logFileGranted=true;
					preferences.edit().putBoolean("write_log", true).apply();
					updateWriteLogMenu(true);
					checkFileSize(logFile,logDocument,false);
				}
				else
				{
					// Permission request was denied.
					logFileGranted=false;
					preferences.edit().putBoolean("write_log", false).apply();
					updateWriteLogMenu(false);
					if(!MessageFormatter.showRationale(this,2131755196,messageView))
					{
                        if (!activityDestroyed) {
                            permissionToast.show();
                        }
					}
				}
				break;
			case 199:
				if((grantResults.length>0)&&
				  (grantResults[0]==PackageManager.PERMISSION_GRANTED))
				{
					// Permission request was granted.
					logFileGranted=true;
				}
				else
				{
					// Permission request was denied.
					logFileGranted=false;

					if(!MessageFormatter.showRationale(this,2131755196,messageView))
					{
                        if (!activityDestroyed) {
                            permissionToast.show();
                        }
					}
				}
				break;
			default:
				break;
		}
	}

    @Override
    public final synchronized void onResume()
    {
	    PowerManager powerManager;
	    KeyguardManager keyguardManager;
        // Call the superclass onResume
        super.onResume();

	    // activityDestroyed tracks visibility rather than destruction alone. It is set on stop, on
	    // destroy and on pause outside float mode, and it gates the toasts and dialogs in this
	    // class.
	    activityDestroyed=false;

	    // isFinished is a one-shot flag for this resume pass. It is set only when isActive was
	    // true, either autoConnect or isPaused holds, and isRunning is false. It is cleared again
	    // at the end of onResume.
	    if(isActive && (autoConnect || isPaused) && !isRunning)
	    {
		    isFinished = true;
	    }

        // The three state flags are consumed here, so whatever set them before pausing must set
        // them again for the next resume to reconnect.
        isActive=false;
	    isPaused = false;
	    isRunning = false;

	    // Check permission to write logs
        checkStoragePermission(writeLog);
        checkFileSize(logFile,logDocument,false);

	    // The Bluetooth branch below is reached only when wifiMode is false. Both transports also
	    // need bluetoothAvailable and enabled to be true; otherwise the display is reset.
	    if(wifiMode && bluetoothAvailable && enabled)
	    {
		    // isFinished takes priority and triggers a fresh connect. hasAlert alone only resumes
		    // logging and refreshing, and only while the service reports a non-zero connection
		    // state.
		    if(isFinished || hasAlert)
		    {
			    if(isFinished)
			    {
				    connectWifi();
			    }
			    else if(hasAlert && wifiManager.isWifiEnabled() && obdMonitorService != null &&
					    ObdMonitorService.getConnectionState()!= 0)
			    {
				    // Logging resumes only while the screen is on and unlocked. Otherwise the
				    // alert is dropped without a toast, because hasAlert is cleared below either
				    // way.
				    powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
				    keyguardManager = (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);

					// Only when the screen is on and unlocked
					if(hasAlert && powerManager.isInteractive() && !keyguardManager.inKeyguardRestrictedInputMode())
					{
						connectMessageView.setText(getResources().getString(2131755062));
                        if ( !isFinishing() && !activityDestroyed) {
                            connectToast.show();
                        }
						startLogging();
						// A zero delay still queues refreshTask on the handler, so it runs after
						// onResume returns rather than inside it.
						uiHandler.postDelayed(refreshTask,0);
					}

			    }

			    // hasAlert is cleared here only when this branch ran. In the Bluetooth branch it
			    // is cleared unconditionally.
			    hasAlert = false;

		    }
	    }

	    // If Bluetooth support
	    else if(bluetoothAvailable && enabled)
	    {
		    if(isFinished || hasAlert)
		    {
			    // The permission request comes first and bluetoothPermissionGranted is read right
			    // after it. A grant that arrives later is handled in onRequestPermissionsResult
			    // instead.
			    requestBluetoothPermission(false);
			    // If Bluetooth permission was granted
			    if(bluetoothPermissionGranted)
			    {
				    if(isFinished)
				    {
					    connectBluetooth();
				    }
				    else if(hasAlert && bluetoothAdapter != null && bluetoothAdapter.isEnabled() && bluetoothMode &&
						    ObdMonitorService.getConnectionState()!= 0)
				    {
					    connectMessageView.setText(getResources().getString(2131755062));

                        if ( !isFinishing() && !activityDestroyed) {
                            connectToast.show();
                        }

					    startLogging();
					    uiHandler.postDelayed(refreshTask,0);
				    }
			    }
	        }

		    hasAlert = false;
	    }
	    else
	    {
		    resetDisplay(); // Clear data on display
	    }

        if(wifiMode)
        {
            if(obdMonitorService != null)
            {
                ObdMonitorService.getConnectionState();
            }
        }
        else if(bluetoothMode)
        {
            ObdMonitorService.getConnectionState();
        }

	    if(inPictureInPicture)
	    {
		    inPictureInPicture = false;
	    }

	    isFinished =false;
    }

    @Override
    public final void onStart()
    {
        super.onStart();
	    activityDestroyed = false;

	    // For Android 13+ if not notification permission granted yet
	    if(Build.VERSION.SDK_INT >= 33)
	    {
		    // POST_NOTIFICATIONS is a runtime permission from API 33. It is requested on every
		    // start while missing, and a denial turns off the status bar icon under code 193.
		    if (ContextCompat.checkSelfPermission(this,android.Manifest.permission.POST_NOTIFICATIONS)
		      != PackageManager.PERMISSION_GRANTED)
		    {
			    ActivityCompat.requestPermissions(this,
			      new String[]{android.Manifest.permission.POST_NOTIFICATIONS}
			      , 193);
		    }
	    }
    }

    @Override
    public final void onStop()
    {
        super.onStop();
	    activityDestroyed  = true;
    }

	/**
	 * Enters picture-in-picture mode when the user leaves the activity,
	 * if float mode is enabled and the device supports it.
	 */
	@Override
	public final void onUserLeaveHint()
	{
		// Picture-in-picture is requested only in float mode, on API 26 or later with the feature
		// present, and only for vehicleSpeed 20 to 69 inclusive. At 19 or 70, leaving the app just
		// backgrounds it.
		if (floatMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				// Check if device supports PiP feature
				&& getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE))
		{
			// Only allow PiP within this value range
			if(vehicleSpeed >19)
			{
				if(vehicleSpeed <70)
				{
					// An IllegalStateException from the request is only printed, so it never
					// blocks leaving the activity.
					try
					{
						D.q_2.i();
						D.q_2.n(this, D.q_2.e().build());
					}
					catch (IllegalStateException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
	}

    /**
     * Applies the selected color theme to all UI elements.
     * @param themeName The name of the theme to apply
     */
	public final void applyTheme(String themeName)
    {
        // An unrecognised theme name leaves the toolbar, header, high and low colours as they
        // were. The loop below then changes no item colours except the value text in mode 2.
        View gaugePanel;
        RelativeLayout itemLayout;
        View dividerPanel;
        AutoResizeTextView labelView;
        AutoResizeTextView valueView;
        AutoResizeTextView unitView;
        AutoResizeTextView titleView;
        View colorIndicatorView;
        // Apply theme based on selection
        if(themeName.equals("Blue"))
        {
            toolbar.setBackgroundResource(2131230913);
            headerView.setBackgroundResource(2131230882);
            highColor = ContextCompat.getColor(getApplicationContext(), 2131099769);
            lowColor = ContextCompat.getColor(getApplicationContext(), 2131099870);
            // Update main content area
            contentLayout.setBackgroundResource(2131230889);
            tableLayout1.setBackgroundColor(backgroundColor);
        }
        else if(themeName.equals("Orange"))
        {
            toolbar.setBackgroundResource(2131230917);
            headerView.setBackgroundResource(2131230886);
            highColor = ContextCompat.getColor(getApplicationContext(), 2131099748);
            lowColor = ContextCompat.getColor(getApplicationContext(), 2131099870);
            // Update main content area
            contentLayout.setBackgroundResource(2131230889);
            tableLayout1.setBackgroundColor(backgroundColor);
        }
        else if(themeName.equals("Green"))
        {
            toolbar.setBackgroundResource(2131230916);
            headerView.setBackgroundResource(2131230885);
            highColor = ContextCompat.getColor(getApplicationContext(), 2131099769);
            lowColor = ContextCompat.getColor(getApplicationContext(), 2131099870);
            // Update main content area
            contentLayout.setBackgroundResource(2131230889);
            tableLayout1.setBackgroundColor(backgroundColor);
        }
        else if(themeName.equals("Dark"))
        {
            toolbar.setBackgroundResource(2131230915);
            headerView.setBackgroundResource(2131230884);
            // Dark and Black/White use one colour for both high and low, while Blue and Green
            // share the same high colour.
            highColor = ContextCompat.getColor(getApplicationContext(), 2131099820);
            lowColor = ContextCompat.getColor(getApplicationContext(), 2131099820);
            // Update main content area
            contentLayout.setBackgroundResource(2131230889);
            tableLayout1.setBackgroundColor(backgroundColor);
        }
        else if(themeName.equals("Black/White"))
        {
            toolbar.setBackgroundResource(2131230914);
            headerView.setBackgroundResource(2131230883);
            highColor = ContextCompat.getColor(getApplicationContext(), 2131099820);
            lowColor = ContextCompat.getColor(getApplicationContext(), 2131099820);
            // Update main content area
            contentLayout.setBackgroundResource(2131230860);
            // Black/White is the only theme with a white table background and its own content
            // background.
            tableLayout1.setBackgroundColor(whiteColor);
        }

        // Update UI components for each display item
        for(int i=0; i<12; i++)
        {
            // Get references to UI components
            gaugePanel=getItemView(String.valueOf(i));
            // Items are looked up by the names "0" to "11". getItemView must return a view for
            // each, and each view must contain all seven child views or this throws.
            itemLayout=gaugePanel.findViewById(2131296416);
            dividerPanel=gaugePanel.findViewById(
                    R.id.divider);
            labelView=gaugePanel.findViewById(R.id.caption);
            valueView=gaugePanel.findViewById(R.id.value);
            unitView=gaugePanel.findViewById(R.id.units);
            titleView=gaugePanel.findViewById(2131296420);
            colorIndicatorView=gaugePanel.findViewById(R.id.bottomBar);
            // Apply theme-specific colors and styles
            if(themeName.equals("Blue"))
            {
                itemLayout.setBackgroundResource(2131230870);
                dividerPanel.setBackgroundResource(2131230859);
                labelView.setBackgroundColor(blueColor);
                valueView.setBackgroundColor(blueColor);
                colorIndicatorView.setBackgroundColor(blueColor);
                unitView.setTextColor(backgroundColor);
                titleView.setTextColor(
                        textColorAccent);
            }
            else if(themeName.equals("Orange"))
            {
                itemLayout.setBackgroundResource(2131230874);
                dividerPanel.setBackgroundResource(2131230863);
                labelView.setBackgroundColor(orangeColor);
                valueView.setBackgroundColor(orangeColor);
                colorIndicatorView.setBackgroundColor(orangeColor);
                unitView.setTextColor(backgroundColor);
                titleView.setTextColor(
                        textColorAccent);
            }
            else if(themeName.equals("Green"))
            {
                itemLayout.setBackgroundResource(2131230873);
                dividerPanel.setBackgroundResource(2131230862);
                labelView.setBackgroundColor(greenColor);
                valueView.setBackgroundColor(greenColor);
                colorIndicatorView.setBackgroundColor(greenColor);
                unitView.setTextColor(backgroundColor);
                titleView.setTextColor(
                        textColorAccent);
            }
            else if(themeName.equals("Dark"))
            {
                itemLayout.setBackgroundResource(2131230872);
                dividerPanel.setBackgroundResource(2131230861);
                labelView.setBackgroundColor(darkColor);
                valueView.setBackgroundColor(darkColor);
                colorIndicatorView.setBackgroundColor(darkColor);
                unitView.setTextColor(backgroundColor);
                titleView.setTextColor(
                        textColorAccent);
            }
            else if(themeName.equals("Black/White"))
            {
                itemLayout.setBackgroundResource(2131230871);
                dividerPanel.setBackgroundResource(2131230860);
                labelView.setBackgroundColor(backgroundColor);
                valueView.setBackgroundColor(backgroundColor);
                colorIndicatorView.setBackgroundColor(backgroundColor);
                unitView.setTextColor(activeColor);
                titleView.setTextColor(activeColor);
            }
            // In mode 2 the value text takes the theme's high color
	        if(additionalData == 2)
	        {
                valueView.setTextColor(highColor);
            }
        }
    }
}
