/*
 * The actions every platform SDK adapter offers the game: init, login, switch login, logout, exit,
 * role data report and order.
 */
package com.wellerix.sdk.utils;

/**
 * SDK基本行为
 */
public interface SdkMotion 
{
	void doInit();
	void doLogin();
	void doSwitchLogin();
	void doLogout();
	void doExit();
	void doSubmitUserData(String jsonRoleInfo);
	void doOrder();
}
