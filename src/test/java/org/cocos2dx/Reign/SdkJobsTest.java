/*
 * The channel SDK jobs the native game calls through SdkJniHelper, from a started Reign through
 * OneSdkUtil, MGSDKManager, MogeSDK and VqsManager, and what comes back to the native side.
 */
package org.cocos2dx.Reign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.game456.tzy.R;
import com.wellerix.base.UpdateView;
import com.wellerix.sdk.utils.Sdk;

import java.security.Permission;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Calls each SdkJniHelper entry as the native game would, then checks the recorded native
 * callbacks, the logs and the toasts.
 */
public class SdkJobsTest extends GameTestBase {

	/**
	 * Returns just the message texts that were logged under one tag.
	 */
	private static List<String> logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
	}

	/**
	 * Toasts are compared by their resolved resource text.
	 */
	private static String toastOf(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void loginReportsTheJoinedTokenAndOfflineLoginFails() {
		// The user id and name given here appear inside the joined login string.
		System.setProperty("vqs.userId", "u1001");
		System.setProperty("vqs.userName", "Tom");
		startGame();

		// The callback is posted, so the main looper must idle before it is recorded.
		SdkJniHelper.login();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, NativeCalls.of("loginCallBack").size());
		// In the shadow's argument order, success passes token 1 and user id 0. The user name slot
		// carries the string u1001|32 hex|digits|Tom, and the code is 0.
		assertTrue(NativeCalls.of("loginCallBack").get(0).matches("loginCallBack\\(1,0,u1001\\|[0-9a-f]{32}\\|\\d+\\|Tom,0\\)"));

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, login fails at once.
		shadowOf(cm).setActiveNetworkInfo(null);
		SdkJniHelper.login();
		shadowOf(Looper.getMainLooper()).idle();
		// The failed login sends token -1 with an empty user id and name, and a no-network toast
		// appears.
		assertEquals("loginCallBack(-1,,,0)", NativeCalls.of("loginCallBack").get(1));
		assertEquals(toastOf(R.string.bt_nonet), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void payChargesTheAmountInCentsAndBadJsonShowsError() {
		startGame();

		// realMoney is 6 and the charge is 600, so the amount is in hundredths. Both the
		// description and the custom field take the value of "others".
		SdkJniHelper.pay("{\"roleId\":\"r1\",\"roleName\":\"Tom\",\"roleLevel\":\"12\",\"realMoney\":6,\"serverId\":\"s1\","
				+ "\"goodName\":\"60 gems\",\"others\":\"order-1\"}");
		shadowOf(Looper.getMainLooper()).idle();
		// The pay call reaches VqsManager and ends in PayFailure with the message "unpaid".
		assertTrue(logs("VqsManager").contains("Pay money=600 name=60 gems desc=order-1 custom=order-1 -> PayFailure: unpaid"));

		// JSON that lacks the role name, level, server and goods fields gives the data-error
		// toast.
		SdkJniHelper.pay("{\"roleId\":\"r1\",\"realMoney\":6}");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(toastOf(R.string.bt_pay_data_error), ShadowToast.getTextOfLatestToast());
		// Resetting makes the next assertion prove that a new toast was shown.
		ShadowToast.reset();
		// Malformed JSON gets the same toast without idling, so that toast is shown during the
		// call itself.
		SdkJniHelper.pay("{\"roleId\":");
		assertEquals(toastOf(R.string.bt_pay_data_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logoutAndSwitchAccountReportLogout() {
		startGame();

		// Logout and account switch both report code 100012 with the same message.
		SdkJniHelper.logout();
		SdkJniHelper.changeAccount();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("logoutCallBack(100012,Logout Sdk!)", "logoutCallBack(100012,Logout Sdk!)"), NativeCalls.of("logoutCallBack"));
	}

	@Test
	public void exitAsksForConfirmationAndCancelCloses() {
		startGame();

		// Exit does not leave straight away: it first shows a confirmation dialog.
		SdkJniHelper.exitSDK();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("确定要退出吗", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// Cancel only closes the dialog, and the game gets no exit callback.
		assertTrue(NativeCalls.of("exitCallBack").isEmpty());

		// 确定会结束进程：这里拦下System.exit，只看游戏是否先收到退出回调
		SdkJniHelper.exitSDK();
		shadowOf(Looper.getMainLooper()).idle();
		// This security manager allows everything except exit, which it turns into an exception so
		// the JVM keeps running.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// The positive button sends the exit callback and then calls System.exit(0), which is
			// caught below.
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// The security manager is removed again even if the click ended some other way.
			System.setSecurityManager(null);
		}
		assertEquals(Arrays.asList("exitCallBack(0,Exit Game!)"), NativeCalls.of("exitCallBack"));
	}

	@Test
	public void shieldedBuildTakesBackAndRotationWithoutTheSdk() {
		ActivityController<Reign> controller = Robolectric.buildActivity(Reign.class);
		// Shield is set after the controller is built but before setup, so Reign's creation
		// already sees it.
		Sdk.shared().enableShield(true);
		Reign reign = controller.setup().get();
		waitFor(() -> UpdateView.updated);

		reign.onConfigurationChanged(new Configuration(reign.getResources().getConfiguration()));
		reign.onBackPressed();
		// With the shield on, back simply finishes the activity.
		assertTrue(reign.isFinishing());
	}

	@Test
	public void roleReportSendsNineFieldsExceptOnEnterGame() {
		startGame();
		// The shared role fields; each report adds its own "event" prefix, and the event value is
		// UserEvent's ordinal.
		String role = "\"id\":\"r1\",\"name\":\"Tom\",\"level\":\"12\",\"serverId\":\"s1\",\"serverName\":\"S1\","
				+ "\"balance\":\"300\",\"vip\":\"2\",\"createTime\":\"1700000000\",\"leagueName\":\"Wolves\"}";

		// Event 0 (ENTER_GAME) makes no role report to MGSDKManager, so three submissions give two
		// reports.
		SdkJniHelper.submitUserData("{\"event\":0," + role);
		SdkJniHelper.submitUserData("{\"event\":1," + role);
		// The role level 12 becomes 13, which no other field contains.
		SdkJniHelper.submitUserData("{\"event\":2," + role.replace("12", "13"));
		// Reports arrive off the main thread, so the test waits for VqsManager's two setGameInfo
		// lines.
		waitFor(() -> logs("VqsManager").stream().filter(m -> m.startsWith("setGameInfo")).count() == 2);

		List<String> reports = logs("MGSDKManager").stream().filter(m -> m.startsWith("updateGameRoleData")).collect(Collectors.toList());
		assertEquals(2, reports.size());
		// Event 1 reports createRole=true, and event 2 reports createRole=false.
		assertTrue(reports.get(0).endsWith("createRole=true"));
		assertTrue(reports.get(1).endsWith("createRole=false"));
		// VqsManager keeps the last report: an empty profession, the balance as diamonds, a fixed
		// game name and the server name. The server id and the create time are not kept.
		assertEquals(Arrays.asList("r1", "Tom", "", "13", "Wolves", "300", "2", "天之愉", "S1"), gameInfo());

		// Incomplete role data shows the user-data error toast, and the stored role stays r1.
		SdkJniHelper.submitUserData("{\"event\":1,\"id\":\"r2\"}");
		waitFor(() -> toastOf(R.string.bt_user_data_error).equals(ShadowToast.getTextOfLatestToast()));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("r1", gameInfo().get(0));
	}

	@Test
	public void restOfTheBridge() {
		startGame();

		SdkJniHelper.initSDK("game", true);
		shadowOf(Looper.getMainLooper()).idle();
		// initSDK logs exactly one init line from MGSDKManager.
		assertEquals(1, logs("MGSDKManager").stream().filter(m -> m.startsWith("init ")).count());
		assertFalse(SdkJniHelper.isSdkShield());

		SdkJniHelper.login_finished(true);
		// login_finished(true) makes islogin answer true.
		assertTrue(SdkJniHelper.islogin());
		SdkJniHelper.setLoginGameResult(3);
		assertEquals(3, Sdk.shared().getLoginGameResult());
		SdkJniHelper.loginShown();

		SdkJniHelper.googlePay("extra", "gem60", "order-7");
		// googlePay keeps the product id and the order string in SdkJniHelper's static fields.
		assertEquals("gem60", SdkJniHelper.prudectID);
		assertEquals("order-7", SdkJniHelper.randomStr);
		SdkJniHelper.pay(6, "CNY", "token", "gem60", "v", "http://127.0.0.1/notify", "order-8");
		// The seven-argument pay logs its last argument under the SdkJniHelper tag.
		assertTrue(logs("SdkJniHelper").contains("order-8"));
	}
}
