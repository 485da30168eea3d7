/*
 * Splash screen built on MogeSplashActivity. When onFinish fires, it starts the Reign activity and
 * then finishes itself.
 */
package org.cocos2dx.Reign;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.talrator.sdk.mg.MogeSplashActivity;

public class GameSplashActivity extends MogeSplashActivity {

	private static final String TAG = "GameSplashActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onFinish() {

		Log.w(TAG, "onSplashStop");

		// 开始游戏启动
		Intent i = new Intent(GameSplashActivity.this, Reign.class);

		Log.w(TAG, "Intent:" + i);
		startActivity(i);

		// Finishing removes the splash from the back stack, so pressing back in the game does not
		// reopen it.
		finish();

	}
}
