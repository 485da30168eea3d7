/*
 * Adapts the MogeSDKImpl interface onto VqsManager. init builds three VqsManager listeners and
 * registers them, and each later call (login, pay, logout, role update, lifecycle) is forwarded to
 * VqsManager. The caller's login or payment listener is stored when that call is made, and the
 * VqsManager callbacks invoke it later. So init must run before every other method, and each
 * callback relies on its matching listener having been stored first.
 */
package com.talrator.sdk.shanyou;

import java.util.List;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;

import com.talrator.sdk.bean.RoleInfo;
import com.talrator.sdk.impl.MogeSDKImpl;
import com.talrator.sdk.listener.LoginResult;
import com.talrator.sdk.listener.OnExitListener;
import com.talrator.sdk.listener.OnLoginListener;
import com.talrator.sdk.listener.OnPaymentListener;
import com.talrator.sdk.listener.OnSwitchAccountListener;
import com.talrator.sdk.listener.OnUserLogoutListener;
import com.talrator.sdk.listener.PaymentResult;
import com.dalreno.sdk.VqsManager;
import com.dalreno.sdk.http.LogOutListener;
import com.dalreno.sdk.http.LoginListener;
import com.dalreno.sdk.http.PayListener;

/**
 * 类说明：基于VqsManager的SDK实现
 */
public class MogeSDK implements MogeSDKImpl {

	/**
	 * 获取当前最近运行任务的栈顶activity所在包名
	 *
	 * @param context
	 * @return
	 */
	public static String getAppPackageName(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);// 获取系统管理类
		/*
		 * getRunningTasks() : Return a list of the tasks that are currently
		 * running,with the most recent being first and older ones after in
		 * order. 返回的是一个正在运行的任务列表，且最近的任务在最前，以此类推。
		 */
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
		// Index 0 is the most recent task because getRunningTasks(1) returns at most one entry. An
		// empty list makes get(0) throw IndexOutOfBoundsException.
		ActivityManager.RunningTaskInfo runningTaskInfo = taskInfo.get(0);
		ComponentName componentInfo = runningTaskInfo.topActivity;
		String packageName = componentInfo.getPackageName();
		return packageName;
	}

	private Context mContext;
	private LoginListener loginListener;
	private PayListener payListener;
	private LogOutListener logOutListener;
	/**
	 * Assigned only in init. Every forwarding method dereferences it, so calling any of them
	 * before init throws NullPointerException.
	 */
	private VqsManager vqsManager;
	private OnExitListener mExitListener;
	private OnSwitchAccountListener mOnSwitchAccountListener;

	public MogeSDK() {

	}

	/**
	 * SDK退出
	 */
	@Override
	public void exit(Context context,OnExitListener mExitListener) {
		this.mExitListener = mExitListener;
		// The context is cast to Activity for the dialog builder, so any other Context throws
		// ClassCastException.
		new AlertDialog.Builder((Activity) context).setTitle("确定要退出吗")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Confirming closes the dialog, tells the caller's exit listener and then
						// ends the whole process with status 0. Cancelling only dismisses the dialog.
						mExitListener.onSuccess();
						System.exit(0);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * SDK初始化
	 */
	@Override
	public void init(Context context) {
		// Must come first because the listener fields are passed to vqsManager.init below as
		// values. If they were built afterwards, init would receive nulls.
		initCallback();
		mContext = context;
		vqsManager = VqsManager.getInstance();
		// The context is cast to Activity here too, so init must be given an Activity.
		vqsManager.init((Activity) mContext, loginListener, payListener);
		vqsManager.setLogOutListerner(logOutListener);
	}

	/**
	 * 初始化SDK回调
	 */
	private void initCallback() {
		/**
		 * 登录
		 */
		loginListener = new LoginListener() {
			@Override
			public void LoginSuccess(String debug, String userID, String username, String logintime, String sign) {
				LoginResult loginResult = new LoginResult();
				// The callback's userID goes into username and its username goes into memkey.
				// logintime comes from the device clock in milliseconds, not from the callback's
				// string.
				loginResult.username = userID;
				loginResult.memkey = username;
				loginResult.logintime = System.currentTimeMillis();
				loginResult.sign = sign;
				// Uses the listener stored by the latest login call. A success that arrives before
				// any login call throws NullPointerException.
				mLoginListener.onLoginSuccess(loginResult);
			}

			@Override
			public void LoginFailure(String debug) {

			}
		};
		/**
		 * 充值
		 */
		payListener = new PayListener() {

			@Override
			public void PayFailure(String debug) {
			}

			@Override
			public void PaySuccess(String debug) {
				// Reports success to the listener stored by the latest pay call, with the fixed
				// message "success".
				PaymentResult presult = new PaymentResult();
				presult.msg = "success";
				mPaymentListener.onPaySuccess(presult);
			}

			@Override
			public void PayCancel(String debug) {
			}
		};
		/**
		 * 注销
		 */
		logOutListener = new LogOutListener() {
			@Override
			public void LogOut(String debug) {
				// Reports code 0 with fixed text. setUserLogoutListener must have been called
				// first, or this throws NullPointerException.
				mUserLogoutListener.onLogoutSuccess(0, "logoutsuccess");
			}
		};
	}

	private OnLoginListener mLoginListener;

	/**
	 * 登录
	 */
	@Override
	public void login(Context context, boolean isAutoLogin,OnLoginListener mLoginListener) {
		// Stored so the login callback built in initCallback can reach it when VqsManager reports
		// a result.
		this.mLoginListener = mLoginListener;
		vqsManager.login();
	}

	/**
	 * SDK注销
	 */
	@Override
	public void logout() {
		vqsManager.LogOut();
	}

	/**
	 * 支付
	 */
	private OnPaymentListener mPaymentListener;
	@Override
	public void pay(Context context, String roleid, String rolename, String rolelevel, String money, String serverid,
			String productName, String productDesc, String attach, OnPaymentListener mPaymentListener) {
		this.mPaymentListener = mPaymentListener;
		// The amount is parsed as a whole number and multiplied by 100 before being sent as text,
		// so "6" becomes "600". A value such as "6.00" makes parseInt throw NumberFormatException,
		// and values above 21474836 overflow int.
		vqsManager.Pay((Integer.parseInt(money) * 100) + "", productName, attach, attach);
	}

	/**
	 * 更新角色信息
	 */
	@Override
	public void updateGameRoleData(Context context,RoleInfo role) {
		// The third argument (profession in the sample activity) is sent as an empty string, and
		// the eighth (game name) is a fixed literal. The rest come from RoleInfo getters.
		vqsManager.setGameInfo(role.getRoleID(), role.getRoleName(), "", role.getRoleLevel(),
				role.getPartyName(), role.getRoleBalance(),
				role.getVipLevel(), "天之愉", role.getServerName());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onNewIntent(Intent intent) {

	}


	/**
	 * 设置切换账号回调
	 */
	@Override
	public void setSwitchAccountListener(OnSwitchAccountListener onSwitchAccountListener) {

	}

	@Override
	public void setUID(String uid) {

	}

	/**
	 * 退出接口结果回调
	 */
	private OnUserLogoutListener mUserLogoutListener;
	@Override
	public void setUserLogoutListener(OnUserLogoutListener userLogoutListener) {
		// Must be set before VqsManager can fire its logout callback, which dereferences this
		// field.
		mUserLogoutListener = userLogoutListener;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onResume() {
		// The lifecycle hooks only forward to VqsManager, so each one needs init to have run.
		vqsManager.onResume();
	}

	@Override
	public void onPause() {
		vqsManager.onPause();
	}

	@Override
	public void onStop() {
		vqsManager.onStop();
	}

	@Override
	public void onRestart() {

	}

	@Override
	public void onDestroy() {
		vqsManager.onDestroy();
	}

	@Override
	public void onBackPressed() {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

	}

	@Override
	public void onCreate() {

	}
}
