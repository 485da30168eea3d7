/*
 * Test helper shared by every test class, so that all run in one Robolectric sandbox: the shadows
 * that record the native callbacks, an update server at the port of localVersion.xml, the app's
 * statics set back before each test, and a start of Reign as the program joins it.
 */
package org.cocos2dx.Reign;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.os.Debug;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dalreno.sdk.VqsManager;
import com.dalreno.sdk.http.PlayerCallBackInterface;
import com.sun.net.httpserver.HttpServer;
import com.wellerix.base.Device;
import com.wellerix.base.PermissionUtil;
import com.wellerix.base.UpdateView;
import com.wellerix.base.VersionManager;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { NativeCalls.SdkJniHelperShadow.class, NativeCalls.DeviceShadow.class, GameTestBase.ProcessMemoryShadow.class })
public abstract class GameTestBase {
	/** The host gives no process memory figures: this one says the process holds 4096 kB private dirty memory. */
	@Implements(ActivityManager.class)
	public static class ProcessMemoryShadow extends ShadowActivityManager {
		@Implementation
		protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
			Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
			for (int i = 0; i < pids.length; i++) {
				infos[i] = new Debug.MemoryInfo();
				infos[i].otherPrivateDirty = 4096;
			}
			return infos;
		}
	}

	/** What the update server answers, by path. */
	protected static final Map<String, byte[]> served = new ConcurrentHashMap<String, byte[]>();
	private static HttpServer server = null;

	@Before
	public void resetApp() throws Exception {
		served.clear();
		served.put("/update.xml", Files.readAllBytes(Paths.get("stubs/update/update.xml")));
		NativeCalls.calls.clear();
		System.clearProperty("vqs.userId");
		System.clearProperty("vqs.userName");
		UpdateView.updated = false;
		Field versionManager = VersionManager.class.getDeclaredField("versionManager");
		versionManager.setAccessible(true);
		versionManager.set(null, null);
		new OneSdkUtil();
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		app.grantPermissions(PermissionUtil.getAllPermissionNameRequested().toArray(new String[0]));
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18720), 0);
			server.createContext("/", exchange -> {
				byte[] body = served.get(exchange.getRequestURI().getPath());
				exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					if (body != null) {
						out.write(body);
					}
				}
			});
			server.start();
		}
	}

	@After
	public void stopMonitors() {
		Device.stopCheckWifi();
		Device.stopBatteryListen();
	}

	/** Creates Reign and runs the start until the update has finished and the game view is up. */
	protected static Reign startGame() {
		Reign reign = Robolectric.buildActivity(Reign.class).setup().get();
		waitFor(() -> UpdateView.updated);
		return reign;
	}

	/** Runs the main looper one task at a time until done says so, for at most 20 s. */
	protected static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			if (shadowOf(Looper.getMainLooper()).isIdle()) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			} else {
				shadowOf(Looper.getMainLooper()).runOneTask();
			}
		}
	}

	/** The views of Cocos2dxActivity's frame, bottom first. */
	protected static ViewGroup frame(Reign reign) {
		return (ViewGroup) ((ViewGroup) reign.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** The text the update view shows now, or null without an update view. */
	protected static String updateMessage(Reign reign) {
		for (int i = 0; i < frame(reign).getChildCount(); i++) {
			View view = frame(reign).getChildAt(i);
			if (view instanceof UpdateView) {
				try {
					Field minfo = UpdateView.class.getDeclaredField("minfo");
					minfo.setAccessible(true);
					return (String) minfo.get(view);
				} catch (ReflectiveOperationException e) {
					throw new AssertionError(e);
				}
			}
		}
		return null;
	}

	/** The role data VqsManager keeps, or null when none was set. */
	protected static List<String> gameInfo() {
		AtomicReference<List<String>> info = new AtomicReference<List<String>>();
		VqsManager.getInstance().getGameInfo(new PlayerCallBackInterface() {
			@Override
			public void onSuccess(String playerid, String nickname, String profession, String lvl, String gang, String diamonds,
					String viplvl, String gamename, String servicename) {
				info.set(Arrays.asList(playerid, nickname, profession, lvl, gang, diamonds, viplvl, gamename, servicename));
			}

			@Override
			public void onFailure(String meg) {
			}
		});
		return info.get();
	}
}
