/*
 * Runtime-permission helper over a fixed table of twelve permissions, each paired with its own
 * request code. A static block splits the table into parallel arrays of codes and names at class
 * load. The three request methods act only on API 23+. They check each permission, ask the system
 * for missing ones and report every check to the single static delegate, which Game implements.
 * The system's answers arrive separately through the activity's onRequestPermissionsResult, and
 * setDelegate must be called before requesting or those reports are dropped.
 */
package com.wellerix.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil
{
	/**
	 * These callbacks fire synchronously from the request methods: one result per checked
	 * permission, and a rationale hint for each permission the system wants explained. The batch
	 * methods also make one finish call.
	 */
	public interface PermissionRequestDelegate
	{
		public void onPermissionVerifiedFinished();

		public void onPermissionVerifiedResult(int result, String permission);

		public void onShouldShowPermissionDetail(String name);
	}

	private static final int REQUEST_READ_EXTERNAL_STORAGE_CODE = 0x1002;
	private static final int REQUEST_WRITE_EXTERNAL_STORAGE_CODE = 0x1003;
	private static final int REQUEST_KILL_BACKGROUND_PROCESSES_CODE = 0x1005;
	private static final int REQUEST_INTERNET_CODE = 0x1006;
	private static final int REQUEST_ACCESS_NETWORK_STATE_CODE = 0x1007;
	private static final int REQUEST_WAKE_LOCK_CODE = 0x1008;
	private static final int REQUEST_READ_PHONE_STATE_CODE = 0x1009;
	private static final int REQUEST_SYSTEM_ALERT_WINDOW_CODE = 0x1010;
	private static final int REQUEST_SEND_SMS_CODE = 0x1011;
	private static final int REQUEST_ACCESS_WIFI_STATE_CODE = 0x1012;
	private static final int REQUEST_CHANGE_WIFI_STATE_CODE = 0x1013;
	private final static int REQUEST_ALL_PERMISSION_CODE = 0x1001;
	private final static int REQUEST_ACCESS_COARSE_LOCATION_CODE = 0x1014;
	// Each entry pairs a permission name with its request code written as a decimal string
	@SuppressLint("InlinedApi")
	private static String[][] PERMISSIONS_ITEMS = { { Manifest.permission.READ_EXTERNAL_STORAGE, String.format("%d", REQUEST_READ_EXTERNAL_STORAGE_CODE) }, { Manifest.permission.WRITE_EXTERNAL_STORAGE, String.format("%d", REQUEST_WRITE_EXTERNAL_STORAGE_CODE) }, { Manifest.permission.KILL_BACKGROUND_PROCESSES, String.format("%d", REQUEST_KILL_BACKGROUND_PROCESSES_CODE) }, { Manifest.permission.INTERNET, String.format("%d", REQUEST_INTERNET_CODE) }, { Manifest.permission.ACCESS_NETWORK_STATE, String.format("%d", REQUEST_ACCESS_NETWORK_STATE_CODE) }, { Manifest.permission.WAKE_LOCK, String.format("%d", REQUEST_WAKE_LOCK_CODE) }, { Manifest.permission.READ_PHONE_STATE, String.format("%d", REQUEST_READ_PHONE_STATE_CODE) }, { Manifest.permission.SYSTEM_ALERT_WINDOW, String.format("%d", REQUEST_SYSTEM_ALERT_WINDOW_CODE) }, { Manifest.permission.SEND_SMS, String.format("%d", REQUEST_SEND_SMS_CODE) }, { Manifest.permission.ACCESS_WIFI_STATE, String.format("%d", REQUEST_ACCESS_WIFI_STATE_CODE) }, { Manifest.permission.CHANGE_WIFI_STATE, String.format("%d", REQUEST_CHANGE_WIFI_STATE_CODE) }, { Manifest.permission.ACCESS_COARSE_LOCATION, String.format("%d", REQUEST_ACCESS_COARSE_LOCATION_CODE) } };
	private static final String TAG = "PermissionUtil";

	private static PermissionRequestDelegate delegate = null;

	/**
	 * Filled by the static block in table order, so index i here matches index i in
	 * permissionRequestedName.
	 */
	private static int[] permissionRequestCodes = new int[PERMISSIONS_ITEMS.length];

	private static List<String> permissionRequestedName = new ArrayList<String>();

	static
	{
		int index = 0;
		for(final String[] e : PERMISSIONS_ITEMS)
		{
			// Codes are stored as decimal strings in the table and parsed back here; a non-numeric
			// entry would throw NumberFormatException during class initialization.
			permissionRequestCodes[index] = Integer.valueOf(e[1]);
			permissionRequestedName.add(e[0]);
			index++;
		}
	}

	public static List<String> getAllPermissionNameRequested()
	{
		// Returns a new list on each call, so callers can change it without affecting the table.
		final List<String> res = new ArrayList<String>();
		for(final String s : permissionRequestedName)
		{
			res.add(s);
		}
		return res;
	}

	public static int[] getAllPermissionRequestCode()
	{
		// Returns the internal array itself, not a copy, so writing to it changes the codes Game
		// matches against.
		return permissionRequestCodes;
	}

	public static int getRequestedPermissionNum()
	{
		return PERMISSIONS_ITEMS.length;
	}

	/**
	 * On API 23+ every permission's check result reaches the delegate, granted or not. All missing
	 * permissions then go out in one request under the shared 0x1001 code rather than their own
	 * codes. onPermissionVerifiedFinished fires right after that request is sent, before the user
	 * answers, and below API 23 it is the only callback.
	 */
	public static void requestPermissions(final Activity activity)
	{
		final List<String> permissionList = new ArrayList<String>();
		final List<Integer> requestcodeList = new ArrayList<Integer>();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			for(final String[] permission : PERMISSIONS_ITEMS)
			{
				final int permissionResult = ActivityCompat.checkSelfPermission(activity, permission[0]);
				if (permissionResult != PackageManager.PERMISSION_GRANTED)
				{
					permissionList.add(permission[0]);
					requestcodeList.add(Integer.valueOf(permission[1]));
				}
				if (delegate != null)
				{
					delegate.onPermissionVerifiedResult(permissionResult, permission[0]);
				}
			}
			final String[] permissions = permissionList.toArray(new String[permissionList.size()]);
			ActivityCompat.requestPermissions(activity, permissions, REQUEST_ALL_PERMISSION_CODE);
		}
		if (delegate != null)
		{
			delegate.onPermissionVerifiedFinished();
		}
	}

	public static void setDelegate(final PermissionRequestDelegate delegate)
	{
		PermissionUtil.delegate = delegate;
	}

	/**
	 * Checks one permission and requests it under the caller's code if it is missing. The delegate
	 * gets the check result but no finish call, and nothing happens below API 23.
	 */
	public static void verifyPermissions(final Activity activity, final String permission, final int requestcode)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			final int permissionResult = ActivityCompat.checkSelfPermission(activity, permission);
			if (permissionResult != PackageManager.PERMISSION_GRANTED)
			{
				ActivityCompat.requestPermissions(activity, new String[] { permission }, requestcode);
			}
			if (delegate != null)
			{
				delegate.onPermissionVerifiedResult(permissionResult, permission);
			}
		}
	}

	/**
	 * Table index where verifyPermissionsOneByOne goes on after the answer to its last request.
	 */
	private static int nextItem = 0;

	/**
	 * Walks the table in order. For a missing permission it either asks the delegate to explain
	 * it, when a rationale is due, or requests that one permission under its own table code, which
	 * Game's result handler recognises. After a request it stops, as the system drops a request
	 * sent while another is pending, and Game calls it again with the answer to go on from the
	 * next entry. The delegate hears every check result and, once the table is done, one finish
	 * call.
	 */
	public static void verifyPermissionsOneByOne(final Activity activity)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			while (nextItem < PERMISSIONS_ITEMS.length)
			{
				final String[] permission = PERMISSIONS_ITEMS[nextItem++];
				boolean requested = false;
				final int permissionResult = ContextCompat.checkSelfPermission(activity, permission[0]);
				if (permissionResult != PackageManager.PERMISSION_GRANTED)
				{
					// This is true after an earlier denial that did not choose never-ask-again, so
					// in that case the rationale path replaces a fresh request.
					final boolean shouldProvideRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission[0]);
					if (shouldProvideRationale)
					{
						Log.w(PermissionUtil.TAG, "requestPermission shouldShowRequestPermissionRationale");
						if (delegate != null)
						{
							delegate.onShouldShowPermissionDetail(permission[0]);
						}
					}
					else
					{
						Log.w(PermissionUtil.TAG, "requestCameraPermission else");
						ActivityCompat.requestPermissions(activity, new String[] { permission[0] }, Integer.valueOf(permission[1]));
						requested = true;
					}
				}
				if (delegate != null)
				{
					delegate.onPermissionVerifiedResult(permissionResult, permission[0]);
				}
				if (requested)
				{
					return;
				}
			}
			nextItem = 0;
			if (delegate != null)
			{
				delegate.onPermissionVerifiedFinished();
			}
			return;
		}
	}
}
