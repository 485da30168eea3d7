/*
 * Stand-in for the channel aggregator SDK's manager (a small working replacement). It creates the
 * channel adapter com.talrator.sdk.shanyou.MogeSDK, the project's own class, and hands every call
 * on to it, printing one line per call with its arguments.
 */
package com.talrator.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.talrator.sdk.bean.RoleInfo;
import com.talrator.sdk.impl.MogeSDKImpl;
import com.talrator.sdk.listener.OnExitListener;
import com.talrator.sdk.listener.OnLoginListener;
import com.talrator.sdk.listener.OnPaymentListener;
import com.talrator.sdk.listener.OnSwitchAccountListener;
import com.talrator.sdk.listener.OnUserLogoutListener;
import com.talrator.sdk.shanyou.MogeSDK;

public class MGSDKManager {
	private static final String TAG = "MGSDKManager";
	private static MGSDKManager instance = null;

	private final MogeSDKImpl channel = new MogeSDK();

	public static MGSDKManager getInstance(Activity activity) {
		if (instance == null) {
			instance = new MGSDKManager();
		}
		Log.i(TAG, "getInstance " + activity);
		return instance;
	}

	public void init(Activity activity) {
		Log.i(TAG, "init " + activity);
		channel.init(activity);
	}

	public void onCreate() {
		Log.i(TAG, "onCreate");
		channel.onCreate();
	}

	public void setUserLogoutListener(OnUserLogoutListener listener) {
		Log.i(TAG, "setUserLogoutListener");
		channel.setUserLogoutListener(listener);
	}

	public void setSwitchAccountListener(OnSwitchAccountListener listener) {
		Log.i(TAG, "setSwitchAccountListener");
		channel.setSwitchAccountListener(listener);
	}

	public void login(Activity activity, boolean isAutoLogin, OnLoginListener listener) {
		Log.i(TAG, "login autoLogin=" + isAutoLogin);
		channel.login(activity, isAutoLogin, listener);
	}

	public void logout() {
		Log.i(TAG, "logout");
		channel.logout();
	}

	public void exit(Activity activity, OnExitListener listener) {
		Log.i(TAG, "exit");
		channel.exit(activity, listener);
	}

	public void pay(Activity activity, String roleId, String roleName, String roleLevel, String money, String serverId,
			String productName, String productDesc, String attach, OnPaymentListener listener) {
		Log.i(TAG, "pay roleId=" + roleId + " roleName=" + roleName + " roleLevel=" + roleLevel + " money=" + money
				+ " serverId=" + serverId + " productName=" + productName + " productDesc=" + productDesc + " attach=" + attach);
		channel.pay(activity, roleId, roleName, roleLevel, money, serverId, productName, productDesc, attach, listener);
	}

	public void updateGameRoleData(Activity activity, RoleInfo role) {
		Log.i(TAG, "updateGameRoleData " + role);
		channel.updateGameRoleData(activity, role);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);
		channel.onActivityResult(requestCode, resultCode, data);
	}

	public void onNewIntent(Intent intent) {
		Log.i(TAG, "onNewIntent " + intent);
		channel.onNewIntent(intent);
	}

	public void onStart() {
		Log.i(TAG, "onStart");
		channel.onStart();
	}

	public void onResume() {
		Log.i(TAG, "onResume");
		channel.onResume();
	}

	public void onPause() {
		Log.i(TAG, "onPause");
		channel.onPause();
	}

	public void onStop() {
		Log.i(TAG, "onStop");
		channel.onStop();
	}

	public void onRestart() {
		Log.i(TAG, "onRestart");
		channel.onRestart();
	}

	public void onDestroy() {
		Log.i(TAG, "onDestroy");
		channel.onDestroy();
	}

	public void onBackPressed() {
		Log.i(TAG, "onBackPressed");
		channel.onBackPressed();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		Log.i(TAG, "onConfigurationChanged " + newConfig);
		channel.onConfigurationChanged(newConfig);
	}
}
