/*
 * The VQS sample screen: its Login, Pay and Logout buttons reach VqsManager.
 */
package com.dalreno.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.cocos2dx.Reign.GameTestBase;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/**
 * Drives the sample screen through its three buttons in order: Login, then Pay twice, then Logout.
 */
public class MainActivityTest extends GameTestBase {

	@Test
	public void buttonsLogInPayAndLogOut() {
		// The login reads its user from these two properties, and GameTestBase clears them before
		// each test.
		System.setProperty("vqs.userId", "u7");
		System.setProperty("vqs.userName", "Ann");
		MainActivity sample = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewGroup buttons = (ViewGroup) ((ViewGroup) sample.findViewById(android.R.id.content)).getChildAt(0);
		// The content view's first child holds exactly the three buttons, so indexes 0, 1 and 2
		// are Login, Pay and Logout.
		assertEquals(3, buttons.getChildCount());

		buttons.getChildAt(0).performClick();
		// After Login, VqsManager holds role data whose eight fields are their own names, with a
		// null ninth (server name) field.
		assertEquals(Arrays.asList("playerid", "nickname", "profession", "lvl", "gang", "diamonds", "viplvl", "gamename", null), gameInfo());

		buttons.getChildAt(1).performClick();
		buttons.getChildAt(1).performClick();
		buttons.getChildAt(2).performClick();
		// The test reads the calls from VqsManager's log lines, since these calls leave no native
		// callback to check.
		List<String> calls = ShadowLog.getLogsForTag("VqsManager").stream().map(l -> l.msg).collect(Collectors.toList());
		// Two Pay clicks still leave exactly one failed-payment line for money 1 with the custom
		// parameter, so the count is asserted rather than just its presence.
		assertTrue(calls.stream().filter(m -> m.startsWith("Pay money=1 ") && m.contains("id2 custom=customparameter -> PayFailure")).count() == 1);
		// The Logout call and its result must be the last line VqsManager logs.
		assertEquals("LogOut -> LogOut", calls.get(calls.size() - 1));
	}
}
