/*
 * The cocos2d-x helper, cut down to what this shell calls: it keeps the game's main activity.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxHelper {
	private static Activity sActivity = null;

	public static void setMainActivity(Activity activity) {
		sActivity = activity;
	}
}
