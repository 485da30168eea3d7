/*
 * Stand-in for the channel aggregator SDK's adapter interface (a small working replacement): the
 * methods a channel adapter such as com.talrator.sdk.shanyou.MogeSDK implements, which
 * MGSDKManager hands its calls on to.
 */
package com.talrator.sdk.impl;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.talrator.sdk.bean.RoleInfo;
import com.talrator.sdk.listener.OnExitListener;
import com.talrator.sdk.listener.OnLoginListener;
import com.talrator.sdk.listener.OnPaymentListener;
import com.talrator.sdk.listener.OnSwitchAccountListener;
import com.talrator.sdk.listener.OnUserLogoutListener;

public interface MogeSDKImpl {
	void init(Context context);
	void onCreate();
	void login(Context context, boolean isAutoLogin, OnLoginListener listener);
	void logout();
	void exit(Context context, OnExitListener listener);
	void pay(Context context, String roleid, String rolename, String rolelevel, String money, String serverid,
			String productName, String productDesc, String attach, OnPaymentListener listener);
	void updateGameRoleData(Context context, RoleInfo role);
	void setSwitchAccountListener(OnSwitchAccountListener listener);
	void setUserLogoutListener(OnUserLogoutListener listener);
	void setUID(String uid);
	void onActivityResult(int requestCode, int resultCode, Intent data);
	void onNewIntent(Intent intent);
	void onStart();
	void onResume();
	void onPause();
	void onStop();
	void onRestart();
	void onDestroy();
	void onBackPressed();
	void onConfigurationChanged(Configuration newConfig);
}
