/*
 * Mirrors the Android Activity callbacks so a game's main Activity can forward each one to an SDK;
 * onCreate also hands over that Activity itself.
 */
package com.wellerix.sdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * SDK生命周期监听器
 */
public interface SdkLifeCycleListener 
{
	void onCreate(Bundle savedInstanceState, Activity game_mainActivity); //必须实现的实例交互对象:游戏自己的Activity

	void onStart();

	void onStop();

	void onPause();

	void onResume();

	void onDestroy();

	void onRestart();

	void onBackPressed();

	void onNewIntent(Intent intent);	

	void onConfigurationChanged(Configuration newConfig);

	void onActivityResult(int requestCode, int resultCode, Intent data);
}
