/*
 * Initializes the Yunva voice SDK once at process start, using the application context and the app
 * id read from string resources.
 */
package org.cocos2dx.Reign;

import android.app.Application;
import android.content.Context;

import com.game456.tzy.R;
import com.yunva.im.sdk.lib.YvLoginInit;

public class GameApplication extends Application{
	@Override
	public void onCreate() {
		super.onCreate();

		Context context = this.getApplicationContext();
		YvLoginInit.initApplicationOnCreate(context, context.getString(R.string.bt_yunva_appid));
	}
}
