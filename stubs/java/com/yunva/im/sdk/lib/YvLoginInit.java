/*
 * Stand-in for the Yunva voice chat SDK (a plain stand-in: no voice service here). It only prints
 * the app id it is started with.
 */
package com.yunva.im.sdk.lib;

import android.content.Context;
import android.util.Log;

public class YvLoginInit {
	private static final String TAG = "YvLoginInit";

	public static void initApplicationOnCreate(Context context, String appId) {
		Log.i(TAG, "initApplicationOnCreate appId=" + appId + " context=" + context);
	}
}
