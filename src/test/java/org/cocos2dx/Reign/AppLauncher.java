/*
 * The start command's host (not a test: it asserts nothing, and the README's test command leaves
 * it out). Robolectric stands in for Android here: it creates GameApplication, launches the
 * launcher activity GameSplashActivity, follows the activity that it starts, and runs the main
 * looper until the game's view is up. Like a device it holds a battery reading; like the update
 * server it serves stubs/update/ over HTTP at the port of localVersion.xml's <url>. It prints each
 * screen it reaches and the app's log; the stand-ins print their own lines.
 */
package org.cocos2dx.Reign;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;
import com.wellerix.base.UpdateView;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void start() throws Exception {
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			System.out.println(item.tag + ": " + item.msg);
		}
		ShadowLog.stream = System.out;
		HttpServer server = serveUpdates();

		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
		battery.putExtra("level", 80).putExtra("scale", 100).putExtra("status", BatteryManager.BATTERY_STATUS_DISCHARGING);
		RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setRssi(-55);
		shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);

		GameSplashActivity splash = Robolectric.buildActivity(GameSplashActivity.class).setup().get();
		System.out.println("== screen: GameSplashActivity");
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(splash).getNextStartedActivity();
		System.out.println("== GameSplashActivity finishing=" + splash.isFinishing() + ", started " + next.getComponent().getClassName());

		Reign reign = Robolectric.buildActivity(Reign.class, next).setup().get();
		ViewGroup frame = (ViewGroup) ((ViewGroup) reign.findViewById(android.R.id.content)).getChildAt(0);
		String screen = "";
		long end = System.currentTimeMillis() + 60000;
		while (System.currentTimeMillis() < end && !UpdateView.updated) {
			shadowOf(Looper.getMainLooper()).idle();
			String now = "";
			for (int i = 0; i < frame.getChildCount(); i++) {
				now += (i > 0 ? " under " : "") + frame.getChildAt(i).getClass().getSimpleName();
			}
			if (!now.equals(screen)) {
				System.out.println("== screen: Reign [" + now + "]");
				screen = now;
			}
			Thread.sleep(20);
		}
		// 游戏视图已就位；再等一次Wi-Fi读数
		for (int i = 0; i < 75; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		System.out.println("== screen: Reign [" + frame.getChildAt(0).getClass().getSimpleName() + " (game view) under "
				+ frame.getChildAt(frame.getChildCount() - 1).getClass().getSimpleName() + "]");
		server.stop(0);
	}

	// 更新服务器：按localVersion.xml里<url>的端口提供stubs/update/下的文件
	private static HttpServer serveUpdates() throws Exception {
		String config = new String(Files.readAllBytes(new File("src/main/assets/localVersion.xml").toPath()), "UTF-8");
		Matcher url = Pattern.compile("<url>(.*)</url>").matcher(config);
		url.find();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", new URL(url.group(1)).getPort()), 0);
		server.createContext("/", exchange -> {
			File file = new File("stubs/update", exchange.getRequestURI().getPath());
			byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
			System.out.println("== update server: GET " + exchange.getRequestURI() + " -> " + (file.isFile() ? 200 : 404));
			exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}
}
