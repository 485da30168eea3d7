/*
 * Stand-in for the VQS channel SDK's manager (sign-in and billing: a plain stand-in, no server).
 * login() signs in the account named by the system properties vqs.userId and vqs.userName, and
 * fails when none is set; Pay always answers unpaid; setGameInfo keeps the role data that
 * getGameInfo hands back. Each call prints one line with its arguments and its answer.
 */
package com.dalreno.sdk;

import android.app.Activity;
import android.util.Log;

import com.dalreno.sdk.http.LogOutListener;
import com.dalreno.sdk.http.LoginListener;
import com.dalreno.sdk.http.PayListener;
import com.dalreno.sdk.http.PlayerCallBackInterface;

import java.security.MessageDigest;

public class VqsManager {
	private static final String TAG = "VqsManager";
	private static VqsManager instance = null;

	private LoginListener loginListener;
	private PayListener payListener;
	private LogOutListener logOutListener;
	private String[] gameInfo = null;

	public static VqsManager getInstance() {
		if (instance == null) {
			instance = new VqsManager();
		}
		return instance;
	}

	public void init(Activity activity, LoginListener loginListener, PayListener payListener) {
		Log.i(TAG, "init " + activity);
		this.loginListener = loginListener;
		this.payListener = payListener;
	}

	public void setLogOutListerner(LogOutListener logOutListener) {
		Log.i(TAG, "setLogOutListerner");
		this.logOutListener = logOutListener;
	}

	public void login() {
		String userId = System.getProperty("vqs.userId");
		String userName = System.getProperty("vqs.userName");
		if (userId == null || userName == null) {
			Log.i(TAG, "login -> LoginFailure: no account");
			loginListener.LoginFailure("no account");
			return;
		}
		String loginTime = String.valueOf(System.currentTimeMillis());
		String sign = md5(userId + loginTime);
		Log.i(TAG, "login -> LoginSuccess userId=" + userId + " userName=" + userName + " logintime=" + loginTime + " sign=" + sign);
		loginListener.LoginSuccess("login success", userId, userName, loginTime, sign);
	}

	public void Pay(String money, String name, String desc, String custom) {
		Log.i(TAG, "Pay money=" + money + " name=" + name + " desc=" + desc + " custom=" + custom + " -> PayFailure: unpaid");
		payListener.PayFailure("unpaid");
	}

	public void LogOut() {
		Log.i(TAG, "LogOut -> LogOut");
		logOutListener.LogOut("logout");
	}

	public void setGameInfo(String playerid, String nickname, String profession, String lvl, String gang,
			String diamonds, String viplvl, String gamename, String servicename) {
		gameInfo = new String[] { playerid, nickname, profession, lvl, gang, diamonds, viplvl, gamename, servicename };
		Log.i(TAG, "setGameInfo " + String.join(",", playerid, nickname, profession, lvl, gang, diamonds,
				viplvl, gamename, servicename));
	}

	public void getGameInfo(PlayerCallBackInterface callBack) {
		if (gameInfo == null) {
			Log.i(TAG, "getGameInfo -> onFailure");
			callBack.onFailure("no game info");
			return;
		}
		Log.i(TAG, "getGameInfo -> onSuccess");
		callBack.onSuccess(gameInfo[0], gameInfo[1], gameInfo[2], gameInfo[3], gameInfo[4], gameInfo[5], gameInfo[6],
				gameInfo[7], gameInfo[8]);
	}

	public void onResume() {
		Log.i(TAG, "onResume");
	}

	public void onPause() {
		Log.i(TAG, "onPause");
	}

	public void onStop() {
		Log.i(TAG, "onStop");
	}

	public void onDestroy() {
		Log.i(TAG, "onDestroy");
	}

	private static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
