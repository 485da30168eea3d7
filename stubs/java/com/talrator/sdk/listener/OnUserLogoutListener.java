/*
 * Stand-in for the channel aggregator SDK's user logout listener (a small working replacement): the result of a logout.
 */
package com.talrator.sdk.listener;

public interface OnUserLogoutListener {
	void onLogoutSuccess(int code, String msg);
	void onLogoutFailure(int code, String msg);
}
