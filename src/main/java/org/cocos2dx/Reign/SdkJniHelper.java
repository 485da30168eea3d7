/*
 * Static bridge between native game code and the object returned by Sdk.shared(): each public
 * entry point logs a tag message and forwards one action (init, login, pay, account switch,
 * logout, exit, user data) to that shared object. Login state lives in the static bLoginSuccess,
 * written by login_finished and read by islogin. googlePay only records its product and order
 * strings in static fields for later readers. The native methods at the end are implemented in
 * native code, one for the result of each action.
 */
package org.cocos2dx.Reign;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.wellerix.sdk.utils.Sdk;

import java.util.UUID;

public class SdkJniHelper {
	private static final String TAG="SdkJniHelper";
	/**
	 * Written only by googlePay; together with randomStr it holds the last requested product id
	 * and order code.
	 */
	public static String prudectID = "";
	public static String randomStr = "";
	/**
	 * Starts false and changes only through login_finished.
	 */
	public static boolean bLoginSuccess = false;
	/**
	 * Status codes run from 1 to 10, while purchaseStatus starts at 0, which matches none of them.
	 */
	public static final int PURCHASE_IS_OK = 1;
	public static final int PURCHASE_IS_NO = 2;
	public static final int HAS_NO_GOOGLE_PLAY = 3;
	public static final int CAN_NOT_CONNECT = 4;
	public static final int BUY_BUT_NO_CONSUME = 5;
	public static final int CONSUME_SUCCESS = 6;
	public static final int VIDEO_ISRECORDING = 7;
	public static final int SHARE_ISSHOWING = 8;
	public static final int SHARE_ISCLOSE = 9;
	public static final int CONSUME_SECOND = 10;
	static final int RC_REQUEST = 10001;
	private static SdkJniHelper single = null;
    public static Activity _act = null;
	static Context ct = null;
	
	public static int purchaseStatus = 0;
	public static String uid = null;

	String base64EncodedPublicKey = "";

	/**
	 * Creates the instance on the first call and returns that same one on every later call.
	 */
	static public SdkJniHelper getInstance() {
		if (single == null) {
			single = new SdkJniHelper();
		}
		return single;
	}

	private SdkJniHelper() {
		
	}
	void complain(String message) {
		Log.e(TAG, "**** TrivialDrive Error: " + message);
	}

	public static void pay(int money, String strMoneyName, String strToken,
			String goodsId, String strValue1, String notify_url,
			String orderCode)
	{
		Log.d(TAG, orderCode);
	}
	
	// Random UUID with the dashes removed
	private static String makeSerial() {
		// A 36-character UUID string such as 8-4-4-4-12 hex groups becomes 32 hex characters once
		// the four dashes are removed.
		return UUID.randomUUID().toString().replace("-", "");
	}

	public static void googlePay(
			String extra,
			String productId,
			String orderCode)
	{
		Log.d(TAG, orderCode);
		// Each call overwrites the earlier values; no purchase is started here.
		SdkJniHelper.prudectID = productId;
		SdkJniHelper.randomStr = orderCode;
	}
	
    /**
     * 初始化
     */
    public static void initSDK(String game_id, boolean is_main){
        Log.w(TAG,"initSDK");
        // game_id and is_main are not passed on, because doInit takes no arguments.
        Sdk.shared().doInit();
    }
    /**
     * 设置登录结果
     */
    public static void setLoginGameResult(int result){
    	Log.w(TAG, "setLoginResult:"+String.valueOf(result));
        Sdk.shared().setLoginGameResult(result);
    }
    /**
     * 打开登陆界面
     */
    public static void login(){
        Log.w(TAG,"Login");
        Sdk.shared().doLogin();
    }

	/**
	 * 登陆界面已经打开
	 */
	public static void loginShown(){
		Log.w(TAG, "loginShown");
		Sdk.shared().onLoginShown();
	}


    // Exit through the SDK
    public static void exitSDK(){
        Log.w(TAG, "exitSDK");
        Sdk.shared().doExit();
    }
    
    /**
     * 提交用户数据
     */
    public static void submitUserData(String user_payload){
        Log.w(TAG,"submitUserData:"+user_payload);
        Sdk.shared().doSubmitUserData(user_payload);
    }
    /**
     * 支付
     */
    public static void pay(String json){
        Log.w(TAG,"pay");
        // Unlike the seven-argument pay overload, which only logs the order code, this one hands
        // the JSON string to the SDK unchanged.
        Sdk.shared().doPay(json);
    }

    /**
     * 切换账号
     */
    public static void changeAccount(){
        Log.w(TAG,"changeAccount");
        Sdk.shared().doSwitchLogin();
    }
    /**
     * 退出账号
     */
    public static void logout(){
        Log.w(TAG,"logout");
        Sdk.shared().doLogout();
    }
	public static boolean isSdkShield()
	{
		// Asks the SDK each time; the result is not cached here.
		return Sdk.shared().isShielded();
	}
	public static boolean islogin() {
		return bLoginSuccess;
	}

	public static void login_finished(boolean isSuccess) {
		bLoginSuccess = isSuccess;
	}
	public static void enterGame(String lvl, String szRolename, String vip,
			String szZoneid, String szZonename, String strLevel) 
	{

	}
    public static native void initCallBack(String code,String message);
    public static native void loginCallBack(String token,String userID,String userName,int code);
    public static native void payCallBack(String code,String message);
    public static native void exitCallBack(String code,String message);
    public static native void logoutCallBack(String code,String message);
    public static native void changeAccountCallBack(String code,String message);

    /**
     * These underscore variants have empty bodies, so calling them changes nothing.
     */
    public static void _initCallBack(String code,String message){
    }
    public static void _loginCallBack(String token,String userID,String userName){
    }
    public static void _payCallBack(String code,String message){
    }
    public static void _exitCallBack(String code,String message){
    }
    public static void _logoutCallBack(String code,String message){
    }
}
