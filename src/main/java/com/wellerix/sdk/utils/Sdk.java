/*
 * Base class for a platform SDK adapter: every SdkMotion action and Android lifecycle callback is
 * an empty method for subclasses to override, while the class stores the SDK's id, name, current
 * user, game Activity and a shield flag. One adapter is shared process-wide through the static
 * instanceSdk, which setInstanceSdk writes and both shared() and getInstanceSdk() read.
 */
package com.wellerix.sdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Sdk基类
 */
public class Sdk implements SdkMotion,  //基本的SDK手段：初始化、登陆、注销、切换登陆
		SdkLifeCycleListener  //android机生命周期
{
	/**
	 * 单例模式的各种Sdk
	 */
	protected static Sdk instanceSdk = null;
	/**
	 * Returns null until some code calls setInstanceSdk; the field is static, so setting it
	 * through any instance replaces it for every caller.
	 */
	public static Sdk shared(){ return instanceSdk; }
	public Sdk getInstanceSdk(){ return instanceSdk; }
	public void setInstanceSdk(Sdk sdk) { instanceSdk = sdk; }
	
	/**
	 * 这个SDK的ID号
	 */
	protected int id;
	public int getId() { return id; }
	public void setId(int id) { this.id  = id; }
	
	/**
	 * 这个SDK的名号
	 */
	protected String name;
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }	
	
	/**
	 * 用户信息
	 */
	protected SdkUserInfo userInfo = null;
	public SdkUserInfo getUserInfo() { return userInfo; }
	public void setUserInfo(SdkUserInfo newUser) { userInfo = newUser; }	
	
	/**
	 * 游戏Activity
	 */
	protected Activity gameContext = null;
	/**
	 * onCreate also writes gameContext, so whichever of the two runs last decides the Activity
	 * kept.
	 */
	public void setGameActivity(Activity ctx) { gameContext = ctx; }
	//进入登陆界面时通知SDK
	public void onLoginShown(){}
	
	/**
	 * 保存调游戏方法的返回值
	 */
	protected int loginGameResult = -1;

	public void setLoginGameResult(int _loginGameResult){
		this.loginGameResult=_loginGameResult;
	}

	/**
	 * Returns -1 until setLoginGameResult has stored a value.
	 */
	public int getLoginGameResult(){
		return loginGameResult;
	}
	
	/**
	 * The base class only stores this flag and never reads it itself, so what shielding skips is
	 * left to subclasses and callers.
	 */
	protected boolean bShieldSdk = false;	 //是否屏蔽SDk
	public void enableShield(boolean bShield) {  this.bShieldSdk = bShield; }
	public boolean isShielded() { return this.bShieldSdk; }

	/**
	 * 实现SdkMotion的方法
	 */
	@Override
	public void doInit()			{}
	@Override
	public void doLogin()			{}
	@Override
	public void doSwitchLogin()		{}
	@Override
	public void doLogout()			{}
	@Override
	public void doExit()			{}

	public void doPay(String jsonPayInfo)			{}

	@Override
	public void doSubmitUserData(String jsonRoleInfo) {}

	@Override
	public void doOrder() {}
	
	/////////////////////////////////////////////////////////////////////////////
	// 实现SdkLifeCycleListener接口的方法
	/////////////////////////////////////////////////////////////////////////////
	public void onStart() {}

	public void onStop() {}

	public void onResume() { }

	public void onPause() { }

	public void onRestart() { }

	public void onBackPressed() { }

	public void onNewIntent(Intent intent) {}

	public void onDestroy(){}	

	public void onConfigurationChanged(Configuration newConfig) {}

	/**
	 * The only lifecycle method with a body: it keeps the game Activity in gameContext for
	 * subclasses to use later.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState, Activity game_mainActivity) { gameContext = game_mainActivity; }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {}

}
