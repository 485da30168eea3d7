/*
 * Bridges the game to the channel SDK: it forwards activity lifecycle events to it, runs its
 * login, logout, exit, payment and role-report calls, and reports results back through the
 * activity's SdkMotionListener callbacks. Every SDK call is posted to the UI thread through
 * gameActivity. Nearly every entry point returns at once when the inherited bShieldSdk flag is
 * set. The activity reference is set in onCreate, and onCreate also starts init, so onCreate must
 * run before any other call. Login state (bLoging, curUserInfo) is shared between the request
 * methods and the SDK listeners.
 */
package org.cocos2dx.Reign;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.wellerix.base.Device;
import com.wellerix.sdk.utils.Sdk;
import com.wellerix.sdk.utils.SdkGameRoleInfo;
import com.wellerix.sdk.utils.SdkMotionListener;
import com.wellerix.sdk.utils.SdkUserInfo;
import com.game456.tzy.R;
import com.talrator.sdk.MGSDKManager;
import com.talrator.sdk.bean.RoleInfo;
import com.talrator.sdk.listener.LoginResult;
import com.talrator.sdk.listener.OnExitListener;
import com.talrator.sdk.listener.OnLoginListener;
import com.talrator.sdk.listener.OnPaymentListener;
import com.talrator.sdk.listener.OnSwitchAccountListener;
import com.talrator.sdk.listener.OnUserLogoutListener;
import com.talrator.sdk.listener.PaymentResult;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class OneSdkUtil extends Sdk {
	private static final String TAG = "OneSdkUtil";

	private static final int DEFAULT_CHANNEL_ID = 1;
	private Reign gameActivity = null;
	private MGSDKManager sdk;
	private boolean bInit = false;
	private boolean bLoging = false;
	private SdkUserInfo curUserInfo;

	static {
		// Creating an instance at class load makes instanceSdk non-null before any activity
		// exists. The constructor also assigns it, so the most recently constructed instance wins.
		instanceSdk = new OneSdkUtil();
	}

	public OneSdkUtil() {
		instanceSdk = this;
		gameActivity = null;
		this.bInit = false;
		this.bLoging = false;
		// curUserInfo is one object that is reused for every login and cleared on logout and exit,
		// never replaced.
		this.curUserInfo = new SdkUserInfo();
	}

	public void doExit() {
		Log.w(TAG,"doExit");
		if(bShieldSdk)
			return;
		// Exit is confirmed asynchronously. The game only hears about a successful exit, which
		// also clears the stored user id. A failed exit is only logged.
		this.gameActivity.runOnUiThread(new Runnable(){

			@Override
			public void run() {
				sdk.exit(gameActivity, new OnExitListener(){

					@Override
					public void onFailure() {
						Log.d("exit","onFailure");                             
					}

					@Override
					public void onSuccess() {
						Log.d("exit","onSuccess");           
						curUserInfo.setId(null);
						gameActivity.onSdkExit(SdkMotionListener.MotionStatus.Motion_Success);
					}
				});
			}
		});
	}

	public void doInit() {
		Log.d(TAG,"doInit");
		// Needs gameActivity, so it is a no-op if called before onCreate assigns it. bInit keeps a
		// second call from creating and registering the SDK again.
		if(this.gameActivity == null || bShieldSdk || bInit){
			return;
		}

		this.gameActivity.runOnUiThread(new Runnable(){

			@Override
			public void run() {
				// The sdk field is assigned only here, inside the posted runnable, so it stays
				// null until this runnable has run on the UI thread.
				sdk = MGSDKManager.getInstance(gameActivity);
				sdk.init(gameActivity);   
				sdk.onCreate();
				// A logout from any source, including doSwitchLogin, ends up here: it clears the
				// pending-login flag and the user id, then tells the game.
				sdk.setUserLogoutListener(new OnUserLogoutListener(){

					@Override
					public void onLogoutFailure(int code, String msg) {
						Log.d("UserLogout", "onLogoutFailure");
					}

					@Override
					public void onLogoutSuccess(int code, String msg) {
						Log.w(TAG, "Sdk logout success.");
						bLoging = false;
						curUserInfo.setId(null);
						gameActivity.onSdkLogout(SdkMotionListener.MotionStatus.Motion_Success);
					}                 
				});

				// A successful account switch is only logged. The game is not given the new user
				// through this listener.
				sdk.setSwitchAccountListener(new OnSwitchAccountListener(){

					@Override
					public void onCancel() {
						Log.d("SwitchAccount", "onCancel");
					}

					@Override
					public void onFailure(int code, String msg) {
						Log.d("SwitchAccount", "onFailure");
					}

					@Override
					public void onSuccess(LoginResult result) {
						Log.d("SwitchAccount", "onSuccess");
						Log.d("Username", result.username);
						Log.d("logintime", ""+ result.logintime);
					}
				});   					
			}

		});
	}

	public void doLogin() {
		Log.w(TAG,"doLogin");
		// The network check comes before the shield check, so even a shielded build reports a
		// failed login when offline.
		if (!Device.IsNetworkAvailable()) {
			bLoging = false;
			this.gameActivity.runOnUiThread(new Runnable() {
				public void run(){
					gameActivity.tipNoNetworkValid();
					gameActivity.onSdkLogin(null, SdkMotionListener.MotionStatus.Motion_Fail);
				}
			});
			return;
		}

		if(bShieldSdk)
			return;

		// Set before posting, so it stays true until a login callback fires or onResume clears it.
		bLoging = true;
		this.gameActivity.runOnUiThread(new Runnable(){

			@Override
			public void run() {
				sdk.login(gameActivity, false, new OnLoginListener(){

					@Override
					public void onLoginFailure(int code, String msg) {
						Log.d("OnClickListener", "onLoginFailure");
						bLoging = false;
						gameActivity.onSdkLogin(null, SdkMotionListener.MotionStatus.Motion_Fail);
					}

					@Override
					public void onLoginSuccess(LoginResult result) {
						Log.d("OnClickListener", "onLoginSuccess");
						Log.d("Username", result.username);
						Log.d("logintime", ""+ result.logintime);

						// Joins four login fields with '|' into one token, e.g. username "u", sign
						// "s", logintime 9, memkey "m" give "u|s|9|m". The game side must split it
						// in this order.
						String tokenString = result.username + "|" + result.sign + "|" + result.logintime + "|" + result.memkey;                            
						try {
							bLoging = false;
							// The id is always "0" and the channel 0, so the token is the only
							// value that tells users apart.
							curUserInfo.setId("0");
							curUserInfo.setToken(tokenString);
							curUserInfo.setChannelId(0);
							Log.w(TAG, "new login Token");
							gameActivity.onSdkLogin(curUserInfo, SdkMotionListener.MotionStatus.Motion_Success);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				});
			}
		});
	}

	public void doLogout() {
		Log.w(TAG,"doLogout");
		if(bShieldSdk)
			return;
		this.gameActivity.runOnUiThread(new Runnable(){

			@Override
			public void run() {
				sdk.logout();
			}
		});
	}

	public void doOrder() {
		Log.d(TAG,"doOrder");
	}

	/**
	 * payJson must be a JSON object with roleId, roleName, roleLevel, realMoney (an integer),
	 * serverId, goodName and others. It is parsed on the caller's thread, and the fields are read
	 * later on the UI thread.
	 */
	public void doPay(String payJson){
		Log.w(TAG, "payJson:" + payJson);
		if(bShieldSdk)
			return;
		JSONObject userData;
		JSONTokener jsonTokener;

		jsonTokener = new JSONTokener(payJson);
		try{
			userData = (JSONObject) jsonTokener.nextValue();
			this.gameActivity.runOnUiThread(new Runnable(){

				@Override
				public void run() {
					try {
						// realMoney is read as an int and passed as its decimal string. goodName
						// fills two of the argument slots. Payment results are only logged, not
						// reported to the game.
						sdk.pay(gameActivity,userData.getString("roleId"),userData.getString("roleName"),
								userData.getString("roleLevel"),String.valueOf(userData.getInt("realMoney")), 
								userData.getString("serverId"), userData.getString("goodName"),
								userData.getString("goodName"), userData.getString("others"),
								new OnPaymentListener(){

									@Override
									public void onPayFailure(int code, String msg,
											String orderId) {
										Log.d("onPayFailure", "onPayFailure");
									}

									@Override
									public void onPaySuccess(PaymentResult result) {
										Log.d("onPaySuccess", "onPaySuccess");
									}

								});
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(gameActivity, gameActivity.getString(R.string.bt_pay_data_error), Toast.LENGTH_SHORT).show();
					}
				}

			});
		} catch(JSONException e){
			e.printStackTrace();
			Toast.makeText(gameActivity, gameActivity.getString(R.string.bt_pay_data_error), Toast.LENGTH_SHORT).show();
		}
	}

	public void doSubmitUserData(final String userJson) {
		Log.w(TAG, "doSubmitUserData:\r\n" + userJson);
		if(bShieldSdk)
			return;

		this.gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The task is created and started from the UI thread. Parsing then runs in
				// doInBackground, and the SDK call runs in onPostExecute back on the UI thread.
				new SdkUserDataTask(userJson).execute();
			}
		});
	}

	public void doSwitchLogin() {
		Log.w(TAG, "doSwitchLogin");
		if(bShieldSdk)
			return;

		this.gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Switching accounts is done as a plain logout, so the game is told through the
				// logout listener registered in doInit.
				sdk.logout();
			}
		});
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG,"onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
		if(bShieldSdk)
			return;
		sdk.onActivityResult(requestCode, resultCode, data);
	}

	public void onBackPressed() {
		if(bShieldSdk)
			return;
		sdk.onBackPressed();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		if(!bShieldSdk)
			sdk.onConfigurationChanged(newConfig);
		super.onConfigurationChanged(newConfig);
	}

	public void onCreate(Bundle bundle, Activity aGameActivity) {
		Log.d(TAG,"onCreate");
		super.onCreate(bundle, aGameActivity);
		// The activity must be the game's Reign class, because later calls use its own callbacks
		// such as onSdkLogin and tipNoNetworkValid.
		this.gameActivity = (Reign)aGameActivity;
		if(!bShieldSdk){
			doInit();
			// Success is reported as soon as init has been posted, without waiting for the SDK's
			// own init to run. bInit is set only after doInit has already checked it.
			gameActivity.onSdkInit(SdkMotionListener.MotionStatus.Motion_Success);
			bInit = true;
		}
	}

	public void onDestroy() {
		// Stop and destroy go to the SDK before the base class; start, pause and restart go after
		// it.
		if(!bShieldSdk)
			sdk.onDestroy();
		Log.d(TAG,"onDestroy");
		super.onDestroy();
	}

	public void onLoginShown() {

	}

	public void onNewIntent(Intent intent) {
		Log.d(TAG,"onNewIntent");
		super.onNewIntent(intent);
		if(bShieldSdk)
			return;
		sdk.onNewIntent(intent);
	}

	public void onPause() {
		Log.d(TAG,"onPause");
		super.onPause();
		if(bShieldSdk)
			return;
		sdk.onPause();
	}

	public void onRestart() {
		Log.d(TAG,"onRestart");
		super.onRestart();
		if(bShieldSdk)
			return;
		sdk.onRestart();  
	}

	public void onResume() {
		if(!bShieldSdk)
			sdk.onResume();
		// Coming back to the foreground clears any pending login flag, whether or not a login
		// callback arrived.
		if(bLoging){
			bLoging = false;
		}

		Log.d(TAG,"onResume");
		super.onResume();
	}

	public void onStart() {
		Log.d(TAG,"onStart");
		super.onStart();
		if(bShieldSdk)
			return;
		sdk.onStart();
	}

	public void onStop() {
		if(!bShieldSdk)
			sdk.onStop();
		Log.d(TAG,"onStop");
		super.onStop();
	}

	public void showToast(int resId) {
		Toast.makeText(gameActivity, gameActivity.getString(resId), Toast.LENGTH_SHORT).show();
	}

	class SdkUserDataTask extends AsyncTask<Void, Void, SdkGameRoleInfo> {
		private String jsonData;
		/**
		 * Set only in doInBackground and read in onPostExecute. It stays null if parsing fails
		 * before the event field is read.
		 */
		private SdkUserInfo.UserEvent event;

		public SdkUserDataTask(String userJson) {
			this.jsonData = userJson;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected SdkGameRoleInfo doInBackground(Void... arg0) {
			SdkGameRoleInfo ret = new SdkGameRoleInfo();
			JSONObject userData;
			JSONTokener jsonTokener;

			jsonTokener = new JSONTokener(this.jsonData);
			try {
				userData = (JSONObject) jsonTokener.nextValue();
				// The "event" integer indexes UserEvent.values() by ordinal, so its numbering must
				// match the enum's declaration order.
				this.event = SdkUserInfo.UserEvent.values()[userData.getInt("event")];
				ret.setRoleId(userData.getString("id"));
				ret.setRoleName(userData.getString("name"));
				ret.setRoleLevel(userData.getString("level"));
				ret.setServerId(userData.getString("serverId"));
				ret.setServerName(userData.getString("serverName"));
				ret.setRoleBalance(userData.getString("balance"));
				ret.setRoleVip(userData.getString("vip"));
				ret.setRoleCreatedTime(userData.getString("createTime"));
				ret.setLeagueName(userData.getString("leagueName"));
			} catch (JSONException e) {
				e.printStackTrace();
				// Toasts have to be shown from the UI thread
				gameActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(gameActivity, gameActivity.getString(R.string.bt_user_data_error), Toast.LENGTH_SHORT).show();
					}
				});
			} 

			return ret;
		}

		@Override
		protected void onPostExecute(SdkGameRoleInfo result) {
			// ENTER_GAME sends nothing to the SDK. Every other event, including a null event left
			// by a failed parse, goes on; a role left without its fields by a failed parse ends in
			// the error toast below and is not reported.
			if (this.event == SdkUserInfo.UserEvent.ENTER_GAME) {
				// Entering the game needs no role data update
			} else {
				JSONObject roleJson = new JSONObject();
				try {
					roleJson.put("roleId", result.getRoleId());
					roleJson.put("roleName", result.getRoleName());
					roleJson.put("roleLevel", result.getRoleLevel());
					roleJson.put("zoneId", result.getServerId());
					roleJson.put("zoneName", result.getServerName());
					roleJson.put("balance", result.getRoleBalance());
					roleJson.put("vip", result.getRoleVip());
					roleJson.put("roleCTime", result.getRoleCreatedTime());
					// Current time in whole seconds: e.g. 12345 ms gives "12".
					roleJson.put("roleLevelMTime", Long.toString(new Date().getTime()/1000));
					// An empty league name becomes a fixed placeholder in partyName. The RoleInfo
					// below receives the raw value instead.
					if (result.getLeagueName().length() == 0) {
						roleJson.put("partyName", "无帮派");
					} else {
						roleJson.put("partyName", result.getLeagueName());
					}

					RoleInfo roleInfo = new RoleInfo();
					roleInfo.setPartyName(result.getLeagueName());    
					roleInfo.setRoleBalance(result.getRoleBalance());   //角色余额
					roleInfo.setRoleCreateTime(result.getRoleCreatedTime());  //角色创建时间
					roleInfo.setRoleID(result.getRoleId());  //角色ID
					roleInfo.setRoleLevel(result.getRoleLevel());  //角色等级
					roleInfo.setRoleName(result.getRoleName()); //角色名称
					roleInfo.setServerID(result.getServerId());  //区服ID
					roleInfo.setServerName(result.getServerName()); //区服名称
					roleInfo.setVipLevel(result.getRoleVip());  //VIP等级
					
					// Only a CREATE_ROLE event marks the report as a role creation.
					if (this.event == SdkUserInfo.UserEvent.CREATE_ROLE) {
						roleInfo.setCreateRole(true);
					} else {
						roleInfo.setCreateRole(false);
					}
					
					sdk.updateGameRoleData(gameActivity, roleInfo);
				} catch (Exception e) {
					e.printStackTrace();
					showToast(R.string.bt_user_data_error);
				}

			}
		}
	}
}
