/*
 * Stand-in for the channel aggregator SDK's login listener (a small working replacement): the result of a login.
 */
package com.talrator.sdk.listener;

public interface OnLoginListener {
	void onLoginSuccess(LoginResult result);
	void onLoginFailure(int code, String msg);
}
