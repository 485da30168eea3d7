/*
 * Stand-in for the channel aggregator SDK's splash activity (a small working replacement): it shows
 * no art of its own and ends the splash by calling the subclass's onFinish() once the activity has
 * been created.
 */
package com.talrator.sdk.mg;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

public abstract class MogeSplashActivity extends Activity {
	private static final String TAG = "MogeSplashActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "splash shown");
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				Log.i(TAG, "splash finished");
				onFinish();
			}
		});
	}

	public abstract void onFinish();
}
