/*
 * Stand-in for the channel aggregator SDK's switch account listener (a small working replacement): the result of an account switch.
 */
package com.talrator.sdk.listener;

public interface OnSwitchAccountListener {
	void onSuccess(LoginResult result);
	void onFailure(int code, String msg);
	void onCancel();
}
