/*
 * Sample activity showing the VqsManager call order. onCreate builds the listeners, then calls
 * init and registers the logout listener. The button handlers call login, Pay and LogOut, and each
 * lifecycle hook calls VqsManager before the superclass. A login success uploads placeholder role
 * data.
 */
package com.dalreno.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.dalreno.sdk.http.LogOutListener;
import com.dalreno.sdk.http.LoginListener;
import com.dalreno.sdk.http.PayListener;
import com.dalreno.sdk.http.PlayerCallBackInterface;

public class MainActivity extends Activity {
	private VqsManager vqsManager;
	private LoginListener loginListener;
	private PayListener payListener;
	private LogOutListener logOutListener;
	/**
	 * Raised on each pay tap and appended to the third Pay argument, so successive requests
	 * differ.
	 */
	private int i = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The listeners must exist before init receives them on the next lines.
		initCallback();
		vqsManager = VqsManager.getInstance();
		/**
		 * 初始化SDK
		 */
		vqsManager.init(this, loginListener, payListener);
		vqsManager.setLogOutListerner(logOutListener);
	}

	/**
	 * 上传角色信息
	 */
	private void setGameInfo() {
		// playerid（游戏中的角色ID）
		// nickname（玩家角色名称）
		// profession（角色职业）
		// lvl（角色等级）
		// gang（所在公会）
		// diamonds（游戏币数量）
		// viplvl（vip等级）
		vqsManager.setGameInfo("playerid", "nickname", "profession", "lvl", "gang", "diamonds", "viplvl", "gamename", "servicename");
	}

	/**
	 * 获取角色数据
	 */
	private void getGameInfo() {
		// The result is delivered through the callback: onSuccess receives the same nine fields
		// that setGameInfo sends, and onFailure receives a message.
		vqsManager.getGameInfo(new PlayerCallBackInterface() {
			@Override
			public void onSuccess(String playerid, String nickname, String profession, String lvl, String gang, String diamonds, String viplvl, String gamename, String servicename) {

			}

			@Override
			public void onFailure(String meg) {

			}
		});
	}

	private void initCallback() {
		/**
		 * 登录
		 */
		loginListener = new LoginListener() {

			@Override
			public void LoginFailure(String debug) {

			}

			@Override
			public void LoginSuccess(String debug, String userID, String username, String logintime, String sign) {
				// Uploads placeholder role data as soon as login succeeds, passing null for the
				// last field.
				vqsManager.setGameInfo("playerid", "nickname", "profession", "lvl", "gang", "diamonds", "viplvl", "gamename", null);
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

			}
		};
	}

	/**
	 * 登陆接口集成
	 * 
	 * @param v
	 */
	public void login(View v) {
		vqsManager.login();
	}

	/**
	 * 充值接口集成
	 * 
	 * @param v
	 */
	public void pay(View v) {
		// Incremented before use, so the first tap appends 1, the second 2.
		i++;
		// Sends amount "1". The last argument is a fixed custom parameter.
		vqsManager.Pay("1", "\u6d5c\u0443\u6427\u935a\u5d87\u041e", "\u5a13\u544a\u5799\u7481\u3220\u5d1fid" + i, "customparameter");
	}

	/**
	 * 注销接口集成
	 * 
	 * @param v
	 */
	public void cancel(View v) {
		vqsManager.LogOut();
	}
	@Override
	protected void onResume() {
		// VqsManager is notified before the superclass in this and the following hooks.
		vqsManager.onResume();
		super.onResume();
	}
	@Override
	protected void onPause() {
		vqsManager.onPause();
		super.onPause();
	}
	@Override
	protected void onStop() {
		vqsManager.onStop();
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		vqsManager.onDestroy();
		super.onDestroy();
	}
}
