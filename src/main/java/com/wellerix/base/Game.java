/*
 * Cocos2d-x activity that forwards its lifecycle, back-press, configuration, intent and
 * activity-result callbacks to Sdk.shared(). It also starts and stops the Device battery and Wi-Fi
 * listeners as it resumes and pauses. Static setters hold game library names and version config
 * for other code to read back. As PermissionUtil's delegate and the receiver of the system's
 * permission results, it counts permissionCnt down as each listed permission is settled. onDestroy
 * removes the sensor listener that onCreate creates, so onCreate must run first.
 */
package com.wellerix.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.wellerix.sdk.utils.Sdk;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Game extends Cocos2dxActivity implements PermissionUtil.PermissionRequestDelegate, ActivityCompat.OnRequestPermissionsResultCallback
{
	public final static int REQUEST_APP_SETTING_DETAILS_CODE = 256;
	/**
	 * Same path as LIBUPDATEPATH without the leading slash; getUnzipGameLibEntryPath returns this
	 * one and getLibUpdatePath returns the other.
	 */
	private static final String GAMELIBUNZIPENTRYPATH = "lib/armeabi/";
	private static final String LIBUPDATEPATH = "/lib/armeabi/";

	private static final String TAG = "Game";

	/**
	 * These four names stay null until their setters run; the getters return whatever was stored
	 * last.
	 */
	private static String gameLibName;
	private static String gameLibNameWithSuffix;
	private static String gameVersionConfig;
	private static String gameZipLibName;

	protected static Game instance = null;

	private Device.OrientationSensorListener sensorlistener;

	/**
	 * Starts at the size of PermissionUtil's table, which has twelve entries, and is lowered once
	 * per settled permission by the callbacks below.
	 */
	public int permissionCnt = PermissionUtil.getRequestedPermissionNum();

	public static Activity getGameContext()
	{
		// Delegates to the inherited static Cocos2dxActivity.getContext(), so callers need no Game
		// reference.
		return Game.getContext();
	}

	public static String getGameLibName()
	{
		return gameLibName;
	}

	public static String getGameLibNameWithSuffix()
	{
		return gameLibNameWithSuffix;
	}

	public static String getGameVersionConfig()
	{
		return gameVersionConfig;
	}

	public static String getGameZipLibName()
	{
		return gameZipLibName;
	}

	public static Game getInstance()
	{
		return instance;
	}

	public static String getLibUpdatePath()
	{
		return Game.LIBUPDATEPATH;
	}

	public static String getUnzipGameLibEntryPath()
	{
		return Game.GAMELIBUNZIPENTRYPATH;
	}

	public static void setGameLibName(final String gameLibName)
	{
		Game.gameLibName = gameLibName;
	}

	public static void setGameLibNameWithSuffix(final String gameLibNameWithSuffix)
	{
		Game.gameLibNameWithSuffix = gameLibNameWithSuffix;
	}

	public static void setGameVersionConfig(final String gameVersionConfig)
	{
		Game.gameVersionConfig = gameVersionConfig;
	}

	public static void setGameZipLibName(final String gameZipLibName)
	{
		Game.gameZipLibName = gameZipLibName;
	}

	public void cleanUp()
	{}

	protected Handler mUpdateHandler = new Handler();

	/**
	 * Exceptions from switchToUpdateView are caught and printed, so a failed switch does not
	 * propagate out of the handler callback.
	 */
	protected Runnable mUpdateRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			try
			{
				Log.w(Game.TAG, "Start switchToUpdateView so!");
				switchToUpdateView();
			}
			catch (final Exception e)
			{
				e.printStackTrace();
			}
		}
	};

	/**
	 * Each call posts another run of mUpdateRunnable. The Handler was built with the activity, so
	 * the switch runs on that thread's looper after delayMillis.
	 */
	public void delayUpdate(final long delayMillis)
	{
		mUpdateHandler.postDelayed(mUpdateRunnable, delayMillis);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		Sdk.shared().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		Sdk.shared().onBackPressed();
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		Sdk.shared().onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Sdk.shared().onCreate(savedInstanceState, this);

		sensorlistener = Device.shared().new OrientationSensorListener(this);
		PermissionUtil.setDelegate(this);
		PermissionUtil.verifyPermissionsOneByOne(this);

	}

	@Override
	protected void onDestroy()
	{
		sensorlistener.removeListener();
		Device.stopCheckWifi();
		Device.stopBatteryListen();
		Sdk.shared().onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(final Intent intent)
	{
		super.onNewIntent(intent);
		Sdk.shared().onNewIntent(intent);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		Device.stopBatteryListen();
		Device.stopCheckWifi();
		Sdk.shared().onPause();
	}

	@Override
	public void onPermissionVerifiedFinished()
	{}

	@Override
	public void onPermissionVerifiedResult(final int result, final String permission)
	{
		Log.w(Game.TAG, "request permission < " + permission + ">");
		Log.w(Game.TAG, "Sdcard :" + Environment.getExternalStorageDirectory().getPath());
		// On API 23+ only a granted result counts as settled here; a denied one is left for
		// onRequestPermissionsResult or the rationale dialog. Below API 23 every reported
		// permission counts. Example: with 10 of 12 permissions already granted,
		// verifyPermissionsOneByOne drops permissionCnt to 2 here, and the other two are settled
		// later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && result == PackageManager.PERMISSION_GRANTED)
		{
			permissionCnt = permissionCnt - 1;
		}
		else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
		{
			permissionCnt = permissionCnt - 1;
		}
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults)
	{
		Log.w(Game.TAG, "onRequestPermissionsResult");
		Log.w(Game.TAG, "requestCode :" + requestCode);
		// Only a requestCode equal to one of PermissionUtil's per-permission codes is counted;
		// results under any other code are just logged.
		final int[] list = PermissionUtil.getAllPermissionRequestCode();
		for(final int element : list)
		{
			if (element == requestCode)
			{
				int i = 0;
				// grantResults is read in step with permissions, so both arrays must have the same
				// length. Each permission lowers the count once, whether it was granted or denied.
				for(final String per : permissions)
				{
					Log.w(Game.TAG, "request permission:" + per);
					if (grantResults[i++] != PackageManager.PERMISSION_GRANTED)
					{
						Log.w(Game.TAG, per + "is denied!");
						permissionCnt = permissionCnt - 1;

					}
					else
					{
						Log.w(Game.TAG, per + "is granted!");
						permissionCnt = permissionCnt - 1;
					}
				}
				// The answer came: go on asking for the next missing permission.
				PermissionUtil.verifyPermissionsOneByOne(this);
				break;
			}
		}
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		Sdk.shared().onRestart();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		Sdk.shared().setGameActivity(this);
		// Battery and Wi-Fi listening starts only once UpdateView.updated is set, while onPause
		// stops it unconditionally.
		if (UpdateView.updated)
		{
			Device.startBatteryListen();
			Device.startCheckWifi();
		}
		Sdk.shared().onResume();
	}

	@Override
	public void onShouldShowPermissionDetail(final String name)
	{
		// Shown when the system says a rationale is due. Only Cancel settles the permission in
		// permissionCnt; Re-enable leaves it counted and opens the app's settings page.
		final AlertDialog mPermissionDialog = new AlertDialog.Builder(this).setMessage("If the permission <" + name + "> is not enabled, the program may not start properly").setNegativeButton("Cancel", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(final DialogInterface dialog, final int which)
			{
				permissionCnt = permissionCnt - 1;
			}
		}).setPositiveButton("Re-enable", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(final DialogInterface dialog, final int which)
			{
				final Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				// API 9 and up use the application-details settings action for this package. Older
				// releases open the settings app's InstalledAppDetails screen by class name,
				// passing the package as an extra.
				if (Build.VERSION.SDK_INT >= 9)
				{
					intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
					intent.setData(Uri.fromParts("package", getPackageName(), null));
				}
				else if (Build.VERSION.SDK_INT <= 8)
				{
					intent.setAction(Intent.ACTION_VIEW);
					intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
					intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
				}
				// The result returns through onActivityResult with code 256, where it is only
				// forwarded to Sdk.
				startActivityForResult(intent, REQUEST_APP_SETTING_DETAILS_CODE);
			}
		}).create();
		// Not cancelable, so the dialog closes only through one of its two buttons.
		mPermissionDialog.setCancelable(false);
		mPermissionDialog.show();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		Sdk.shared().onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		Sdk.shared().onStop();
	}

	public void restartApplication()
	{}

}
