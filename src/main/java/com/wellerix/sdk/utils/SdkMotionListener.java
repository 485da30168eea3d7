/*
 * Callbacks through which an SDK reports the outcome of init, login, switch login, logout and
 * exit; both login results also carry the user info.
 */
package com.wellerix.sdk.utils;

/**
 * sdk行为监听器
 */
public interface SdkMotionListener 
{
	public enum MotionStatus //Sdk行为返回状态
	{
		Motion_Success,
		Motion_Fail,
		Motion_Cancel
	}
	
	void onSdkInit(MotionStatus status);
	void onSdkLogin(SdkUserInfo userInfo, MotionStatus status);
	void onSdkSwitchLogin(SdkUserInfo userInfo, MotionStatus status);
	void onSdkLogout(MotionStatus status);
	void onSdkExit(MotionStatus status);
}
