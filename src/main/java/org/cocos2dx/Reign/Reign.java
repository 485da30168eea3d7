/*
 * Game activity that configures and loads the native libraries, owns the channel SDK wrapper, and
 * receives its results as an SdkMotionListener. Each SDK result is turned into a SdkJniHelper
 * callback carrying a status string, so the native game learns about login, logout, switch and
 * exit. Lifecycle teardown also stops the device monitors and the SDK wrapper.
 */
package org.cocos2dx.Reign;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.wellerix.base.CodeStatus;
import com.wellerix.base.Device;
import com.wellerix.base.Game;
import com.wellerix.base.TextManager;
import com.wellerix.base.VersionManager;
import com.wellerix.sdk.utils.Sdk;
import com.wellerix.sdk.utils.SdkMotionListener;
import com.wellerix.sdk.utils.SdkUserInfo;
import com.game456.tzy.R;

import org.cocos2dx.lib.Cocos2dxHelper;

public class Reign extends Game 
implements SdkMotionListener {

	public static final String TAG = "Reign";
	private boolean bSdkInited = false;
	public static final String GAMELIBNAME = "Reign";
	public static final String GAMELIBNAMEWITHSUFFIX = "libReign.so";
	public static final String GAMEZIPLIBNAME = "libReign.zip";
	public static final String GAMEVERSIONCONFIG = "localVersion.xml";
	
/**
 * Static initializers run in source order, so the wrapper is built, setting its shared instance,
 * before the library names are configured and the native libraries load.
 */
public static Sdk sdk = new OneSdkUtil();
	static {
		Game.setGameLibNameWithSuffix(GAMELIBNAMEWITHSUFFIX);
		Game.setGameLibName(GAMELIBNAME);
		Game.setGameZipLibName(GAMEZIPLIBNAME);
		Game.setGameVersionConfig(GAMEVERSIONCONFIG);
		// These libraries load when the class is first used, before any activity instance exists.
		System.loadLibrary("AudioDecode");
		System.loadLibrary("AudioDecode_compat");
		System.loadLibrary("OpenAL32_static");
		System.loadLibrary("YvImSdk");
	}
	
	public Reign(){
		super();
		instance = this;
		// Turns the shield off, so the wrapper's SDK paths run.
		Sdk.shared().enableShield(false);
	}

	@Override
	public void cleanUp() {
		super.cleanUp();
		Device.stopCheckWifi();
		Device.stopBatteryListen();
		// Stops the wrapper before destroying it.
		Sdk.shared().onStop();
		Sdk.shared().onDestroy();
	}
	
	@Override
	public void kill() {
		// Teardown runs on the UI thread, then the process ends with status 1.
		runOnUiThread(new Runnable(){

			@Override
			public void run() {
				Device.stopCheckWifi();
				Device.stopBatteryListen();
				Sdk.shared().onDestroy();
				System.exit(1);
			}
			
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.w(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		Cocos2dxHelper.setMainActivity(this);
		VersionManager.shared();
		Device.context = this;

		// Offline start shows the quit dialog, but onCreate still goes on to finish setup.
		if (!Device.IsNetworkAvailable()) {
			onExit();
		}
		
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		
		// A shielded wrapper never calls onSdkInit, so this is the only place where startup moves
		// on in that mode.
		if(Sdk.shared().isShielded()){
			delayUpdate(0);
		}
	}

	@Override
	protected void onDestroy() {
		System.out.println("============onDestroy=============");
		super.onDestroy();
	}

	public boolean onExit() {
		final AlertDialog.Builder dialog = new AlertDialog.Builder(Reign.this);
		dialog.setTitle(TextManager.get("TIP"));
		dialog.setMessage(TextManager.get("NO_NETWORK"));
		// Confirming kills the process right away. Cancel only closes the dialog.
		dialog.setPositiveButton(TextManager.get("OK"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	dialog.dismiss();
            	android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
		dialog.setNegativeButton(TextManager.get("CANCEL"),null);
		dialog.show();

		return true;
	}

	@Override
	public void onPause() {
		Log.w(TAG, "onPause");
		super.onPause();
	}

	@Override
	protected void onRestart() {
		Log.w(TAG, "onRestart");
		super.onRestart();
	}

	@Override
	public void onResume() {
		Log.w(TAG, "onResume");
		super.onResume();
	}

	@Override
	public void onSdkExit(MotionStatus motionStatus) {
		Log.w(TAG, "onSdkExit");
		if (motionStatus == SdkMotionListener.MotionStatus.Motion_Success) {
			SdkJniHelper.exitCallBack(CodeStatus.SDK_EXIT_SUCCESS, "Exit Game!");
		}
	}

	@Override
	public void onSdkInit(MotionStatus motionStatus) {
		// switchToShineView runs at most once, even if init is reported more than once.
		if(!bSdkInited){
			Log.w(TAG, "onSdkInit");
			switchToShineView();
			bSdkInited = true;
		}
	}

	@Override
	public void onSdkLogin(SdkUserInfo userInfo, MotionStatus motionStatus) {
		if (motionStatus == SdkMotionListener.MotionStatus.Motion_Success) {
			// With OneSdkUtil the id is "0" and the channel is 0. The token carries the joined
			// login fields.
			SdkJniHelper.loginCallBack("1", userInfo.getId(), userInfo.getToken(), userInfo.getChannelId());
		}
		else {
			// A failure sends "-1" with empty id and token, so the native side cannot reuse a
			// stale user.
			SdkJniHelper.loginCallBack("-1", "", "", 0);
		}
	}

	@Override
	public void onSdkLogout(MotionStatus motionStatus) {
		Log.w(TAG, "onSdkLogout");
		if (motionStatus == SdkMotionListener.MotionStatus.Motion_Success) {
			SdkJniHelper.logoutCallBack(CodeStatus.SDK_LOGOUT_SUCCESS_NOLOGIN, "Logout Sdk!");
		}
	}

	@Override
	public void onSdkSwitchLogin(SdkUserInfo userInfo, MotionStatus motionStatus) {
		Log.w(TAG, "onSwitchLogin:" + motionStatus);
		// A successful switch sends the switch result and then a login with the new user. Cancel
		// sends only the switch result. A failure sends nothing.
		if (motionStatus == SdkMotionListener.MotionStatus.Motion_Success) {
			SdkJniHelper.changeAccountCallBack("0", "do switch");
			SdkJniHelper.loginCallBack("1", userInfo.getId(), userInfo.getToken(), userInfo.getChannelId());
		}
		else if (motionStatus == SdkMotionListener.MotionStatus.Motion_Cancel){
			SdkJniHelper.changeAccountCallBack("1", "cancel switch");
		}
	}

	@Override
	protected void onStart() {
		Log.w(TAG, "onStart");
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public void restartApplication() {
		super.restartApplication();
		// Ends the process after the base class runs its restart step.
		System.exit(0);
	}

	public void tipNoNetworkValid() {
		// Uses the application context, and the wrapper calls it from the UI thread.
		Toast.makeText(getApplicationContext(), getResources().getString(R.string.bt_nonet), Toast.LENGTH_SHORT).show();
	}
}
