/*
 * Device services the native game calls, the device monitors, the orientation sensor, ping, and
 * the permission check that Game runs when it is created.
 */
package com.wellerix.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.Reign.GameTestBase;
import org.cocos2dx.Reign.NativeCalls;
import org.cocos2dx.Reign.Reign;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * Checks the device services against values planted in Robolectric's shadows, with Reign started
 * as the game starts it.
 */
public class DeviceTest extends GameTestBase {

	/**
	 * The type of the system service comes from the assignment target, so a wrong target type
	 * fails with ClassCastException at the caller.
	 */
	private static <T> T service(String name) {
		@SuppressWarnings("unchecked")
		T service = (T) RuntimeEnvironment.getApplication().getSystemService(name);
		return service;
	}

	@Test
	public void queriesAnswerFromTheDevice() throws Exception {
		// Reign must be up first, because Device answers through the running activity.
		Reign reign = startGame();
		TelephonyManager tm = service(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("860000000000001");
		shadowOf(tm).setSubscriberId("460001234567890");
		shadowOf(tm).setLine1Number("13800000000");
		shadowOf(tm).setSimSerialNumber("89860000000000000001");
		shadowOf(tm).setSimOperatorName("CMCC");
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		memory.availMem = 512L * 1024 * 1024;
		shadowOf((ActivityManager) service(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		// Only the 262144 available blocks matter here; at Robolectric's 4096-byte block size they
		// make exactly 1 GiB.
		ShadowStatFs.registerStats("/data/game", 300000, 262144, 262144);

		assertEquals(android.os.Build.MODEL, Device.GetDeviceMode());
		// 512 MiB is 536870912 bytes, which still fits in an int.
		assertEquals(512 * 1024 * 1024, Device.GetFreeMemory());
		memory.availMem = 3L * 1024 * 1024 * 1024;
		shadowOf((ActivityManager) service(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		// 3 GiB is 3221225472 bytes, above Integer.MAX_VALUE, so GetFreeMemory caps at 2147483647
		// rather than wrapping to a negative number.
		assertEquals(Integer.MAX_VALUE, Device.GetFreeMemory());
		// The 4096 comes from ProcessMemoryShadow, which reports 4096 kB private dirty memory for
		// every process.
		assertEquals(4096, Device.GetUsedMemory());
		assertEquals(Arrays.asList("860000000000001", "460001234567890", "13800000000", "89860000000000000001", "CMCC"),
				Arrays.asList(Device.GetIMEI(), Device.GetIMSI(), Device.GetLineNumber(), Device.GetSIM(), Device.GetSimOperatorName()));
		DisplayMetrics dm = reign.getResources().getDisplayMetrics();
		// GetMetrics joins width and height with a colon, for example "1080:1920".
		assertEquals(dm.widthPixels + ":" + dm.heightPixels, Device.GetMetrics());
		// 1 GiB free reads as 1024, so the size is given in MiB.
		assertEquals(1024f, Device.getAppStorageFreeSize("/data/game"), 0.001f);
		assertEquals(Environment.getExternalStorageDirectory().getPath(), Device.getSDPath());
		assertEquals("com.game456.tzy", Device.getAppPackageName());

		// The host's own /proc/cpuinfo is read, so the expected values come from the machine
		// running the test and it must be a Linux host.
		List<String> cpuinfo = Files.readAllLines(Paths.get("/proc/cpuinfo"));
		// The CPU name is the text after ": " on the first line containing "processor", matched in
		// any case.
		assertEquals(cpuinfo.stream().filter(l -> l.toLowerCase().contains("processor")).findFirst().get().split(":\\s")[1].trim(),
				Device.getCpuName());
		// The serial is the text after the colon on the first "Serial" line, or sixteen zeros when
		// there is no such line.
		assertEquals(cpuinfo.stream().filter(l -> l.contains("Serial")).map(l -> l.substring(l.indexOf(':') + 1).trim())
				.findFirst().orElse("0000000000000000"), Device.getCpuSerial());

		assertTrue(Device.IsNetworkAvailable());
		// With no active network info the check answers false.
		shadowOf((ConnectivityManager) service(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(Device.IsNetworkAvailable());
	}

	@Test
	public void filesAndActions() throws Exception {
		Reign reign = startGame();

		// Non-ASCII text comes back unchanged through a write and a read.
		Device.writeFileData("save.txt", "关卡 7");
		assertEquals("关卡 7", Device.readFileData("save.txt"));
		// A missing file reads as an empty string, not null.
		assertEquals("", Device.readFileData("missing.txt"));

		Device.openBrower("http://127.0.0.1/news");
		Intent browse = shadowOf(reign).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals("http://127.0.0.1/news", browse.getDataString());

		// A path to a missing APK starts no activity.
		Device.installAPK(new File(reign.getFilesDir(), "missing.apk").getPath());
		assertNull(shadowOf(reign).getNextStartedActivity());
		File apk = new File(reign.getFilesDir(), "new.apk");
		// One byte is enough; the installer intent only needs the file to exist.
		Files.write(apk.toPath(), new byte[] { 1 });
		Device.installAPK(apk.getPath());
		assertEquals("application/vnd.android.package-archive", shadowOf(reign).getNextStartedActivity().getType());

		// The uninstall intent puts the package name in its data URI.
		Device.uninstallAPK();
		Intent uninstall = shadowOf(reign).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:com.example.updateversion", uninstall.getDataString());

		ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo("bg", 11, new String[] { "com.other.bg" });
		background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		ActivityManager.RunningAppProcessInfo foreground = new ActivityManager.RunningAppProcessInfo("fg", 12, new String[] { "com.other.fg" });
		foreground.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		ActivityManager am = service(Context.ACTIVITY_SERVICE);
		// Only the cached process should be killed; the foreground one must be left running.
		shadowOf(am).setProcesses(Arrays.asList(foreground, background));
		Device.clearMemory();
		// The shadow keeps the package passed to killBackgroundProcesses, which is the background
		// process here.
		assertEquals("com.other.bg", shadowOf(am).getBackgroundPackage());
	}

	@Test
	public void batteryAndWifiReadingsReachTheNativeSide() throws Exception {
		// The Wi-Fi reading has to be in place before start, since the monitor begins with the
		// game.
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setRssi(-60);
		shadowOf((WifiManager) service(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		startGame();
		// 第一次Wi-Fi读数(1秒后)之前停止：之后不应再有读数
		Device.stopCheckWifi();
		// Waiting 1.5 s passes the 1 s point of the first reading; idling the main looper then
		// runs any reading that was posted.
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(NativeCalls.of("onUpdateWifiQuality").isEmpty());

		// Each row is status, level and scale, and -1 means the broadcast carries no status extra.
		// FULL reports 100 whatever the level, UNKNOWN reports 0, and DISCHARGING at 45 of 50
		// reports 90. With no status nothing is reported, so four broadcasts give three calls.
		int[][] readings = { { BatteryManager.BATTERY_STATUS_FULL, 10, 100 }, { BatteryManager.BATTERY_STATUS_UNKNOWN, 50, 100 },
				{ BatteryManager.BATTERY_STATUS_DISCHARGING, 45, 50 }, { -1, 30, 100 } };
		for (int[] reading : readings) {
			Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
			if (reading[0] != -1) {
				battery.putExtra("status", reading[0]);
			}
			RuntimeEnvironment.getApplication().sendBroadcast(battery.putExtra("level", reading[1]).putExtra("scale", reading[2]));
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(Arrays.asList("onUpdateEnergyQuality(100)", "onUpdateEnergyQuality(0)", "onUpdateEnergyQuality(90)"),
				NativeCalls.of("onUpdateEnergyQuality"));

		Device.startCheckWifi();
		// After the restart, the RSSI of -60 set above must reach the native side as 40.
		waitFor(() -> NativeCalls.calls.contains("onUpdateWifiQuality(40)"));
	}

	@Test
	public void accelerometerTurnsTheScreen() {
		SensorManager sm = service(Context.SENSOR_SERVICE);
		// The sensor must exist before Reign starts so that Reign finds an accelerometer to listen
		// to.
		shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		Reign reign = startGame();

		// Tilts are applied in sequence, and each expected value follows from the one before: x =
		// -9.8 turns to reverse landscape, and a reading along y or z keeps that. Only x = 9.8
		// turns the screen back to landscape.
		float[][] tilts = { { -9.8f, 0, 0 }, { 0, 9.8f, 0 }, { 0, 0, -9.8f }, { 9.8f, 0, 0 } };
		int[] expected = { ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE,
				ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE };
		for (int i = 0; i < tilts.length; i++) {
			shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setValues(tilts[i])
					.setSensor(sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).build());
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("tilt " + i, expected[i], reign.getRequestedOrientation());
		}
	}

	@Test
	public void pingMeasuresTheRoundTripUntilStopped() {
		// Before any ping has run, the delay reads "-1".
		assertEquals("-1", Device.getPingDelay());
		Device.StartPing(1, "127.0.0.1");
		// The ping summary appears in the "Device" log tag once the first run ends.
		waitFor(() -> ShadowLog.getLogsForTag("Device").stream().anyMatch(l -> l.msg.contains("rtt min/avg/max")));
		String rtt = ShadowLog.getLogsForTag("Device").stream().filter(l -> l.msg.contains("rtt min/avg/max")).findFirst().get().msg;
		// The average is the second slash-separated value after "=": " 0.031/0.045/0.060/0.011 ms"
		// gives "0.045".
		String average = rtt.split("=")[1].split("/")[1].trim();
		// getPingDelay reports only the integer part of the average, so "0.045" is expected as
		// "0".
		waitFor(() -> average.substring(0, average.indexOf('.')).equals(Device.getPingDelay()));
		Device.StopPing();
		// Stopping resets the delay to "-1".
		waitFor(() -> "-1".equals(Device.getPingDelay()));
	}

	/** The user answers the permission request on screen, and the system hands the answer back. */
	private static void answer(Reign reign, int result) {
		// Robolectric records a permission request as an activity started for result, and taking
		// it here consumes it. The next answer therefore reaches the next request.
		Intent request = shadowOf(reign).getNextStartedActivityForResult().intent;
		// Every permission asked in the request gets the same result.
		String[] asked = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
		int[] results = new int[asked.length];
		Arrays.fill(results, result);
		shadowOf(reign).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
	}

	@Test
	public void permissionCheckCountsEachSettledPermission() {
		List<String> names = PermissionUtil.getAllPermissionNameRequested();
		int[] codes = PermissionUtil.getAllPermissionRequestCode();
		// Denying three of the requested permissions leaves three unsettled. The indexes need at
		// least twelve requested permissions.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(names.get(9), names.get(10), names.get(11));
		// Only the twelfth permission shows a rationale, so only it ends in a dialog.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(names.get(11), true);
		Reign reign = startGame();
		// permissionCnt counts permissions still waiting for an answer.
		assertEquals(3, reign.permissionCnt);

		// 一次只请求一个权限，用户回答之后才请求下一个
		assertEquals(codes[9], shadowOf(reign).getLastRequestedPermission().requestCode);
		answer(reign, PackageManager.PERMISSION_GRANTED);
		assertEquals(2, reign.permissionCnt);
		assertEquals(codes[10], shadowOf(reign).getLastRequestedPermission().requestCode);
		// A result delivered directly with code 0x1001, rather than through the pending request,
		// settles nothing and leaves the count at 2.
		reign.onRequestPermissionsResult(0x1001, new String[] { names.get(10) }, new int[] { PackageManager.PERMISSION_DENIED });
		assertEquals(2, reign.permissionCnt);
		// A denial with no rationale still settles that permission.
		answer(reign, PackageManager.PERMISSION_DENIED);
		assertEquals(1, reign.permissionCnt);

		// The last permission's answer is this dialog naming it; pressing its negative button
		// settles it and the count reaches 0.
		AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(rationale).getMessage().toString().contains(names.get(11)));
		rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, reign.permissionCnt);
	}
}
