/*
 * The helpers callers use: the progress dialog, the network check, order serials and the top
 * task's package name.
 */
package com.wellerix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.game456.tzy.R;
import com.talrator.sdk.shanyou.MogeSDK;
import com.wellerix.base.OrderUtil;

import java.util.Collections;

import org.cocos2dx.Reign.GameTestBase;
import org.cocos2dx.Reign.Reign;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Covers the helper utilities on a started Reign.
 */
public class HelpersTest extends GameTestBase {

	@Test
	public void progressDialogShowsUpdatesAndCloses() {
		Reign reign = startGame();

		// The dialog shows right away with the given title and message.
		ProgressDialog pd = ProgressUtil.show(reign, "Loading", "50%");
		assertTrue(pd.isShowing());
		// A null title is passed, and only the new message is checked.
		ProgressUtil.setText(pd, null, "80%");
		assertEquals("80%", shadowOf(pd).getMessage().toString());
		ProgressUtil.dismiss(pd);
		assertFalse(pd.isShowing());
		// Dismissing null must not throw.
		ProgressUtil.dismiss(null);

		// The overload taking resource ids shows the resolved strings.
		ProgressDialog fromIds = ProgressUtil.show(reign, R.string.app_name, R.string.bt_nonet);
		assertEquals(reign.getString(R.string.bt_nonet), shadowOf(fromIds).getMessage().toString());
	}

	@Test
	public void networkCheckSerialAndTopPackage() {
		Reign reign = startGame();

		ConnectivityManager cm = (ConnectivityManager) reign.getSystemService(Context.CONNECTIVITY_SERVICE);
		assertTrue(Utils.isNetAvailable(reign));
		// With both mobile and Wi-Fi disconnected, the check must answer false.
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI }) {
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
		}
		assertFalse(Utils.isNetAvailable(reign));
		// A Wi-Fi connection still connecting already counts as available.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
		assertTrue(Utils.isNetAvailable(reign));

		String serial = OrderUtil.makeSerial();
		// A serial is 32 lowercase hex characters, and two calls give different serials.
		assertTrue(serial.matches("[0-9a-f]{32}"));
		assertNotEquals(serial, OrderUtil.makeSerial());

		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName("com.other.app", "com.other.app.Main");
		// MogeSDK answers with the package of the top task's top activity.
		shadowOf((ActivityManager) reign.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
		assertEquals("com.other.app", MogeSDK.getAppPackageName(reign));
	}
}
