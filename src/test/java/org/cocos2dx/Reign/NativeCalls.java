/*
 * Test helper: Robolectric shadows that record what reaches the native game (the SDK callbacks of
 * SdkJniHelper and the device readings of Device) in place of libReign.so, as text like
 * "loginCallBack(1,0,token,0)".
 */
package org.cocos2dx.Reign;

import com.wellerix.base.Device;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public class NativeCalls {
	public static final List<String> calls = new CopyOnWriteArrayList<String>();

	/** The recorded calls of one native method, in order. */
	public static List<String> of(String method) {
		return calls.stream().filter(c -> c.startsWith(method + "(")).collect(Collectors.toList());
	}

	@Implements(SdkJniHelper.class)
	public static class SdkJniHelperShadow {
		@Implementation
		protected static void loginCallBack(String token, String userID, String userName, int code) {
			calls.add("loginCallBack(" + token + "," + userID + "," + userName + "," + code + ")");
		}

		@Implementation
		protected static void logoutCallBack(String code, String message) {
			calls.add("logoutCallBack(" + code + "," + message + ")");
		}

		@Implementation
		protected static void exitCallBack(String code, String message) {
			calls.add("exitCallBack(" + code + "," + message + ")");
		}
	}

	@Implements(Device.class)
	public static class DeviceShadow {
		@Implementation
		protected static void onUpdateWifiQuality(int quality) {
			calls.add("onUpdateWifiQuality(" + quality + ")");
		}

		@Implementation
		protected static void onUpdateEnergyQuality(int quality) {
			calls.add("onUpdateEnergyQuality(" + quality + ")");
		}
	}
}
