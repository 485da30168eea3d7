/*
 * Static bridge between native game code and Android device services: one-shot queries for model,
 * telephony IDs, screen size, memory, CPU, storage and network, plus private file I/O and install,
 * browser and uninstall intents, each reaching its Context through Game. Wi-Fi and battery
 * readings are pushed to native code: a Timer task and a broadcast receiver post Bundle messages
 * to one static Handler, which calls the native onUpdate methods. One PingThread, started by
 * StartPing and stopped by StopPing, runs system ping in a loop and keeps the average delay for
 * getPingDelay. A nested accelerometer listener turns tilt into landscape requests.
 */
package com.wellerix.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Device {
	/**
	 * Only setContext writes this field; the methods here resolve their Context through Game
	 * instead.
	 */
	public static Activity context = null;

	private static String TAG = "Device";

	/**
	 * Turns WIFI and ENERGY messages into native callbacks; the reading travels as a decimal
	 * string under the bundle key that matches the message type, and Integer.valueOf parses it
	 * back.
	 */
	static class QualityHandler extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case WIFI:
				onUpdateWifiQuality(Integer.valueOf(msg.getData().getString("wifi")));
				break;
			case ENERGY:
				onUpdateEnergyQuality(Integer.valueOf(msg.getData().getString("energy")));
				break;
			default:
				break;
			}

		}

	}
	/**
	 * Created during static initialization without a Looper argument, so it binds to the Looper of
	 * whichever thread first loads Device; the native callbacks run on that thread.
	 */
	private static Handler handler = new QualityHandler();

	private static final int WIFI = 1;
	private static final int ENERGY = 2;
	/**
	 * Outer instance that PingThread needs because it is an inner class, created as device.new
	 * PingThread().
	 */
	private static Device device = new Device();
	private static Timer wifiTimer = new Timer();
	private static Timer batteryTimer = new Timer();
	private static BroadcastReceiver batteryLevelRcvr = null;

	public static String GetDeviceMode() {
		return Build.MODEL;
	}

	/**
	 * Get Free Memory info
	 */
	public static int GetFreeMemory() {
		int free = 0;
		ActivityManager am = (ActivityManager) Game.getGameContext().getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(outInfo);
		// availMem is a byte count held in a long; amounts above 2147483647 bytes, which an int
		// can't hold, are given as Integer.MAX_VALUE.
		free = (int) Math.min(outInfo.availMem, Integer.MAX_VALUE);
		return free;
	}

	/**
	 * Each telephony getter fetches TelephonyManager anew and returns the platform's value as is,
	 * null included.
	 */
	public static String GetIMEI() {
		TelephonyManager tm = (TelephonyManager) Game.getGameContext().getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	public static String GetIMSI() {
		TelephonyManager tm = (TelephonyManager) Game.getGameContext().getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSubscriberId();
	}

	public static String GetLineNumber() {
		TelephonyManager tm = (TelephonyManager) Game.getGameContext().getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getLine1Number();
	}

	public static String GetMetrics() {
		Activity activity = Game.getGameContext();
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		// Pixel size as width:height in the current orientation, e.g. a 1920 by 1080 display gives
		// "1920:1080".
		String metrics = String.valueOf(screenWidth) + ":" + String.valueOf(screenHeight);
		return metrics;
	}

	public static String GetSIM() {
		TelephonyManager tm = (TelephonyManager) Game.getGameContext().getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSimSerialNumber();
	}

	public static String GetSimOperatorName() {
		TelephonyManager tm = (TelephonyManager) Game.getGameContext().getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSimOperatorName();
	}

	/**
	 * Get Used Memory info (private dirty memory of this process, in kB)
	 */
	public static int GetUsedMemory() {
		int total = 0;
		ActivityManager activityManager = (ActivityManager) Game.getGameContext().getSystemService(Context.ACTIVITY_SERVICE);
		// Only this process's pid is passed, so the returned array has exactly one entry, read at
		// index 0.
		android.os.Debug.MemoryInfo[] memoryInfo = activityManager.getProcessMemoryInfo(new int[] { android.os.Process.myPid() });
		total = memoryInfo[0].getTotalPrivateDirty() ;
		return total ;
	}

	public static boolean IsNetworkAvailable() {
		// Stays false when there is no ConnectivityManager or no active network.
		boolean isAvailableFlag = false;
		ConnectivityManager connectMgr = (ConnectivityManager) Game.getGameContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectMgr != null) {
			NetworkInfo mNetworkInfo = connectMgr.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				isAvailableFlag = mNetworkInfo.isAvailable();
			}
		}
		return isAvailableFlag;
	}

	public static void StartPing(int pingTime, String ip) {
		// A new thread is made only when none exists or the last one has left its loop; a Thread
		// can start only once, so a finished one is replaced. While one runs, a call with another
		// host or count has no effect.
		if (pingThread == null || pingThread.isRun == false) {
			pingThread = device.new PingThread();
			pingThread.exec(pingTime, ip);
		}
	}

	public static void StopPing() {
		if (pingThread != null) {
			// The interrupt breaks waitFor or sleep inside run, which clears isRun, and the loop
			// exits when its current pass finishes.
			pingThread.interrupt();
		}
	}

	// clearMemory
	public static void clearMemory() {
		ActivityManager mActivityManager = (ActivityManager) Game.getGameContext().getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcessInfoLst = mActivityManager.getRunningAppProcesses();
		// A null list means nothing is killed.
		if (appProcessInfoLst != null) {
			String[] pkgLst;
			for (int i = 0; i < appProcessInfoLst.size(); i++) {
				ActivityManager.RunningAppProcessInfo appProcessInfo = appProcessInfoLst.get(i);
				pkgLst = appProcessInfo.pkgList;
				if (appProcessInfo.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE) { // 数值大于RunningAppProcessInfo.IMPORTANCE_SERVICE的进程视为后台进程，可以被kill
					System.out.println("pid            " + appProcessInfo.pid);
					System.out.println("processName              " + appProcessInfo.processName);
					System.out.println("importance            " + appProcessInfo.importance);
					// A process can carry several packages, and each one is passed to
					// killBackgroundProcesses.
					for (int j = 0; j < pkgLst.length; j++) {
						mActivityManager.killBackgroundProcesses(pkgLst[j]);
					}
				}
			}
		}

	}

	public static String getAppPackageName() {
		Log.w(TAG, "getAppPackageName");
		Context activity = Game.getContext();
		String packagename = activity.getPackageName();
		Log.w(TAG, "package name:"+packagename);
		return packagename;
	}

	/**
	 * Free space of the given path in MB, or 1024 if it cannot be read.
	 */
	public static float getAppStorageFreeSize(String dir) {
		float storageFreeSize = 1024;
		try {
			StatFs stat = new StatFs(dir);
			// Block size is turned into MB before multiplying, e.g. 4096-byte blocks are
			// 0.00390625 MB, and 262144 free blocks give 1024 MB.
			float blockSize = stat.getBlockSize() / (float) (1024 * 1024);
			long availableSize = stat.getAvailableBlocks();
			storageFreeSize = blockSize * availableSize;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return storageFreeSize;
	}

	public static String getCpuName() {
		String CpuName = "N/A";
		try {
			// Takes the first line containing "processor" in any case and returns the text after
			// its colon and whitespace, e.g. "Processor\t: ARMv7 rev 1" gives "ARMv7 rev 1"; where
			// that line reads "processor : 0" the result is "0". "N/A" stays when no line matches
			// or reading fails.
			FileReader fr = new FileReader("/proc/cpuinfo");
			BufferedReader br = new BufferedReader(fr);
			String text = br.readLine();
			while (text != null) {
				if (text.toLowerCase().indexOf("processor") >= 0) {
					String[] array = text.split(":\\s");
					CpuName = array[1].trim();
					break;
				}
				text = br.readLine();
			}
			br.close();
			fr.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return CpuName;

	}

	public static String getCpuSerial() {
		String str = "", strCPU, strSerial = "0000000000000000";
		try {
			// Runs cat as a child process and reads its output until readLine returns null; the
			// first line containing "Serial" yields the trimmed text after its first colon, e.g.
			// "Serial : X1" gives "X1", otherwise the initial default is returned.
			Process process = Runtime.getRuntime().exec("cat /proc/cpuinfo");
			InputStreamReader ir = new InputStreamReader(process.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);
			for (; null != str;) {
				str = input.readLine();
				if (str != null) {

					if (str.indexOf("Serial") > -1) {
						strCPU = str;
						strSerial = strCPU.substring(strCPU.indexOf(":") + 1, strCPU.length()).trim();
						break;
					}

				}

			}
			input.close();
			process.destroy();
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		return strSerial;
	}

	public static String getPingDelay() {
		// "-1" when no ping was ever started; otherwise the thread's last value, which is "0"
		// until its first result.
		String str = "-1";
		if (pingThread != null) {
			Log.w(TAG, "Get ping delay:" + pingThread.getPingDelay());
			str = pingThread.getPingDelay();
		}
		return str;
	}

	public static String getSDPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	public static void installAPK(String apkFilepath) {
		File filepath = new File(apkFilepath);
		if (!filepath.exists()) {
			Log.e(TAG, "apkFilepath not exists");
		} else {
			// ACTION_VIEW with the APK MIME type hands the file to the package installer; the
			// process is killed right after startActivity, while a missing file only logs.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Log.i(TAG, "filepath=" + filepath.toString() + "  " + filepath.getPath());

			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(filepath), "application/vnd.android.package-archive");
			Game.getGameContext().startActivity(intent);
			android.os.Process.killProcess(android.os.Process.myPid()); // 结束进程
		}
	}

	/**
	 * Implemented in native code and called only from QualityHandler, with Wi-Fi RSSI plus 100 or a
	 * battery percentage.
	 */
	public native static void onUpdateWifiQuality(int quality);
	public native static void onUpdateEnergyQuality(int quality);

	public static void openBrower(String webUrl) {
		// Opens the URL in whatever app handles ACTION_VIEW for it; startActivity throws
		// ActivityNotFoundException when none does.
		Uri uri = Uri.parse(webUrl);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		Game.getGameContext().startActivity(it);
	}

	/**
	 * @Description:读内部存储
	 * @param filename
	 * @return:
	 */
	public static String readFileData(String filename) {

		Activity activity = Game.getGameContext();
		String result = "";
		try {

			// Reads the whole private file in one read sized by available(); any exception, a
			// missing file included, leaves result at its initial value, so callers can't tell
			// that from an empty file.
			FileInputStream fin = activity.openFileInput(filename);

			int length = fin.available();

			byte[] buffer = new byte[length];

			fin.read(buffer);

			result = new String(buffer, "UTF-8");

			fin.close();
		} catch (Exception e) {
		}
		return result;
	}
	
	public static native String getUpdateString();

	public static void setContext(Activity context) {
		Device.context = context;
	}

	public static Device shared() {
		return device;
	}

	public static void startBatteryListen() {
		// The null check allows one receiver at a time; later calls do nothing until
		// stopBatteryListen clears the field. ACTION_BATTERY_CHANGED is sticky, so registering
		// delivers the current state at once and then every change.
		if (batteryLevelRcvr == null) {
			batteryLevelRcvr = new BroadcastReceiver() {
				public void onReceive(Context context, Intent intent) {
					int rawlevel = intent.getIntExtra("level", 0);
					int scale = intent.getIntExtra("scale", 100);
					int status = intent.getIntExtra("status", -1);
					int health = intent.getIntExtra("health", -1);

					int level = -1; // percentage, or -1 for unknown
					if (rawlevel >= 0 && scale > 0) {
						// Integer percentage, e.g. rawlevel 45 on scale 50 gives 4500 / 50 = 90;
						// missing extras default to 0 of 100, giving 0.
						level = (rawlevel * 100) / scale;
					}

					// Unknown status sends 0, full sends 100 whatever the level, and charging,
					// discharging or not charging send the computed level; any other status,
					// including the -1 default, sends nothing.
					switch (status) {
					case BatteryManager.BATTERY_STATUS_UNKNOWN: {
						Message message = new Message();
						Bundle bundle = new Bundle();
						bundle.putString("energy", String.format("%d", 0));
						message.setData(bundle);
						message.what = ENERGY;
						handler.sendMessage(message);
						break;
					}
					case BatteryManager.BATTERY_STATUS_CHARGING:
					case BatteryManager.BATTERY_STATUS_DISCHARGING:
					case BatteryManager.BATTERY_STATUS_NOT_CHARGING: {

						Message message = new Message();
						Bundle bundle = new Bundle();
						bundle.putString("energy", String.format("%d", level));
						message.setData(bundle);
						message.what = ENERGY;
						handler.sendMessage(message);
						break;
					}
					case BatteryManager.BATTERY_STATUS_FULL: {
						Message message = new Message();
						Bundle bundle = new Bundle();
						bundle.putString("energy", String.format("%d", 100));
						message.setData(bundle);
						message.what = ENERGY;
						handler.sendMessage(message);
						break;
					}
					default:
						break;
					}
				}
			};

			IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
			// Registered on Game.getInstance(), the same context stopBatteryListen unregisters
			// from, as the platform requires.
			Game.getInstance().registerReceiver(batteryLevelRcvr, filter);
		}

	}

	public static void startCheckWifi() {
		// Runs on wifiTimer's background thread, first after 1 s and then every 10 s; each call
		// adds another task, and readings reach native code through the handler rather than from
		// the timer thread.
		wifiTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				WifiManager wifiManager = (WifiManager) Game.getGameContext().getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				Log.w(TAG, String.format("wifi:%d", wifiInfo.getRssi()));

				// RSSI (dBm) shifted into a positive quality value
				int strength = wifiInfo.getRssi() + 100;
				// For example, an RSSI of -65 dBm is sent as 35.
				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("wifi", String.format("%d", strength));
				message.setData(bundle);
				message.what = WIFI;
				handler.sendMessage(message);
			}

		}, 1000, 10000);

	}

	public static void stopBatteryListen() {
		if (batteryLevelRcvr != null)
			Game.getInstance().unregisterReceiver(batteryLevelRcvr);
		// Clearing the field lets a later startBatteryListen register a new receiver.
		batteryLevelRcvr = null;
	}

	public static void stopCheckBattery() {
		batteryTimer.purge();
	}

	public static void stopCheckWifi() {
		// purge() only drops cancelled tasks: cancel the timer and keep a fresh one for the next start.
		wifiTimer.cancel();
		wifiTimer = new Timer();
	}

	public static void uninstallAPK() {
		Activity context = Game.getGameContext();

		Uri packageUri = Uri.parse("package:com.example.updateversion");
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
		// Opens the system uninstall prompt for the package named in packageUri.
		context.startActivity(uninstallIntent);

	}

	/**零时保存数据
	 * @param filename  （文件名）
	 * @param data （需要保存的数据）
	 */
	public static void writeFileData(String filename, String data) {
		try {
			Context gameContext = Game.getGameContext();
			// MODE_PRIVATE replaces any existing content; getBytes uses the platform default
			// charset, UTF-8 on Android, which matches what readFileData decodes. Failures are
			// printed and swallowed.
			FileOutputStream fos = gameContext.openFileOutput(filename, Context.MODE_PRIVATE);
			// 将数据写入本地
			fos.write(data.getBytes());
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void hideUpdateView() {
		// The view change is posted to the UI thread, so this may be called from any thread.
		Cocos2dxActivity.getContext().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Cocos2dxActivity.getContext().hideUpdateView();
			}
		});
	}

	/**
	 * Being a non-static inner class, it is created through a Device instance such as shared().
	 * Construction registers it for accelerometer events at UI rate; each event becomes an angle
	 * from 0 to 359, or -1, sent to ChangeOrientationHandler until removeListener is called.
	 */
	public class OrientationSensorListener implements SensorEventListener {
		public static final int CHANGE_MSG = 0;
		public static final int ORIENTATION_UNKNOWN = -1;

		private Handler rotateHandler = null;
		private SensorManager sm = null;

		private final static int _DATA_X = 0;
		private final static int _DATA_Y = 1;
		private final static int _DATA_Z = 2;

		public class ChangeOrientationHandler extends Handler {

			private Activity activity;

			public ChangeOrientationHandler(Activity activity) {

				this.activity = activity;
			}

			@Override
			public void handleMessage(Message msg) {

				// Only 70 to 135 (reverse landscape) and 225 to 290 (landscape) act; every other
				// value, -1 included, leaves the requested orientation unchanged.
				if (msg.what == CHANGE_MSG) {
					int orientation = msg.arg1;
					if (orientation >= 70 && orientation <= 135) {
						this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
					} else if (orientation > 135 && orientation < 225) {
						// need not handle
						// reverse portrait
					} else if (orientation >= 225 && orientation <= 290) {

						this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					}

				}
				super.handleMessage(msg);
			}

		}

		public OrientationSensorListener(Activity activity) {

			// The handler binds to the constructing thread's Looper, so orientation requests run
			// on that thread.
			rotateHandler = new ChangeOrientationHandler(activity);
			sm = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
			sm.registerListener(this, sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);

		}

		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}

		public void onSensorChanged(SensorEvent event) {

			float[] values = event.values;
			int orientation = ORIENTATION_UNKNOWN;
			float X = -values[_DATA_X];
			float Y = -values[_DATA_Y];
			float Z = -values[_DATA_Z];
			// Squared length in the X-Z plane; the angle is used only when four times it reaches Y
			// squared, e.g. X=1, Z=0, Y=3 gives 4 < 9 and orientation stays -1.
			float magnitude = X * X + Z * Z;
			// Don't trust the angle if the magnitude is small compared to the
			// y value
			if (magnitude * 4 >= Y * Y) {
				float OneEightyOverPi = 57.29577957855f;
				// The constant is 180/π, turning atan2 radians into degrees; a raw x of -9.8 with
				// z 0 gives X=9.8, angle 0 and orientation 90, which the handler maps to reverse
				// landscape.
				float angle = (float) Math.atan2(-Z, X) * OneEightyOverPi;
				orientation = 90 - Math.round(angle);
				// normalize to 0 - 359 range
				while (orientation >= 360) {
					orientation -= 360;
				}
				while (orientation < 0) {
					orientation += 360;
				}
			}

			// Every event is posted, including -1 readings, which the handler ignores.
			if (rotateHandler != null) {
				Message msg = rotateHandler.obtainMessage(CHANGE_MSG, orientation, 0);
				msg.sendToTarget();
			}

		}

		public void removeListener() {
			if (sm != null) {
				// Stops sensor events; messages already queued on rotateHandler are still handled.
				sm.unregisterListener(this);
			}
		}
	}

	/**
	 * The one thread that StartPing, StopPing and getPingDelay work with; StartPing replaces it
	 * once it has stopped.
	 */
	private static PingThread pingThread;

	private class PingThread extends Thread {

		private int pingtime;
		private String pinghost;
		private Process process = null;
		/**
		 * Set true when exec starts the thread and false on bad arguments, an I/O error or
		 * interrupt; StartPing reads it to decide whether to make a new thread.
		 */
		private boolean isRun = false;
		/**
		 * Integer part of the last average round-trip in ms, as text, or "-1" after any failure.
		 */
		private String pingDelay = "0";

		/**
		 * Stores the arguments and starts the thread; StartPing always calls this on a fresh
		 * instance, as a Thread may start only once.
		 */
		public void exec(int pingtime, String pinghost) {
			this.pingtime = pingtime;
			this.pinghost = pinghost;
			if (isRun == false) {
				Log.w(TAG, "ping :" + pinghost);
				if (process != null) {
					process.destroy();
					process = null;
				}
				// Set before the thread starts, so a StartPing right after this one finds it running.
				isRun = true;
				start();
			}

		}

		public String getPingDelay() {
			return pingDelay;
		}

		public void interrupt() {
			super.interrupt();
		}

		// Pings the host repeatedly (every 5 s) until an error or interruption stops it
		public void run() {

			super.run();

			// An empty host or a count of zero or less ends the thread at once and clears isRun,
			// so the next StartPing replaces it.
			if (pinghost.isEmpty() || pingtime <= 0) {
				isRun = false;
				return;
			}
			isRun = true;
			while (true) {
				synchronized (this) {
					DataOutputStream osw = null;
					BufferedReader bufferedReader = null;
					BufferedReader err = null;
					try {
						// API 16 and below runs one command string, while newer levels pass the
						// arguments separately through ProcessBuilder; both send pingtime echo
						// requests, e.g. -c 4 for four.
						if (Build.VERSION.SDK_INT <= 16) {
							Log.w(TAG, "Ping begin(1)...");
							String command = "/system/bin/ping -c " + String.valueOf(pingtime) + " " + pinghost;
							process = Runtime.getRuntime().exec(command);
						} else {
							Log.w(TAG, "Ping begin(2)...");
							process = new ProcessBuilder().command("/system/bin/ping", "-c", String.valueOf(pingtime), pinghost).start();
						}

						if (process == null) {
							Log.w(TAG, "Ping fail...");
							pingDelay = "-1";
						} else {
							int status = 0;
							try {
								// waitFor blocks until ping has sent all its requests; a non-zero
								// exit sets -1, yet the output is still parsed below.
								status = process.waitFor();
							} catch (InterruptedException e) {
								e.printStackTrace();
								pingDelay = "-1";
								isRun = false;
							}
							if (status == 0) {
								Log.w(TAG, "Ping success...");
							} else {
								Log.w(TAG, "Ping fail...");
								pingDelay = "-1";
							}
							bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
							String line = null;
							// Each output line overwrites pingDelay, "avg" lines with a number and
							// all others with -1, so the value kept comes from the last line,
							// normally the summary.
							while ((line = bufferedReader.readLine()) != null) {
								Log.w(TAG, "Ping success result :" + line);
								if (line.contains("packet loss")) {
									int index = line.indexOf("received");
									int index1 = line.indexOf("%");
									System.out.println("\u5a11\u64b1\u57b9\u7035\u6a40\u60b3\u951f\ufffd:" + line.substring(index + 10, index1 + 1));
								}
								if (line.contains("avg")) {
									// For "rtt min/avg/max/mdev = 10.123/12.456/15.0/1.2 ms" the
									// first "/" at or after index 20 is at 29, the next "." at 32,
									// and substring(30, 32) gives "12".
									int index = line.indexOf("/", 20);
									int index1 = line.indexOf(".", index);
									System.out.println("\u7035\u3086\u513c\u7efb\ufffd:" + line.substring(index + 1, index1));
									pingDelay = line.substring(index + 1, index1);
								} else {
									pingDelay = "-1";
								}

							}
							// Any stderr line sets -1, even after a good average was parsed above.
							err = new BufferedReader(new InputStreamReader(process.getErrorStream()));

							String lineError = null;
							while ((lineError = err.readLine()) != null) {
								Log.w(TAG, "Ping error result :" + lineError);
								pingDelay = "-1";
							}
						}

					} catch (IOException e) {
						e.printStackTrace();
						pingDelay = "-1";
						isRun = false;
					} finally {
						try {
							if (osw != null) {
								osw.close();
							}
							if (bufferedReader != null) {
								bufferedReader.close();
							}
							if (err != null) {

								err.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
						// The process is destroyed on every pass, and the next pass starts a new
						// one.
						if (process != null) {
							process.destroy();
						}
					}
					try {
						// Waits 5 s between runs; an interrupt here, or an error or interrupt
						// caught earlier in the pass, clears isRun and ends the loop below.
						sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
						isRun = false;
						pingDelay = "-1";
					}

					if (isRun == false)
					{
						Log.w(TAG, "Ping exit!");
						break;
					}
				}
			}

		}

	}
}
