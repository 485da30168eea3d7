/*
 * Stand-in for the channel aggregator SDK's exit listener (a small working replacement): the result of the exit confirmation.
 */
package com.talrator.sdk.listener;

public interface OnExitListener {
	void onSuccess();
	void onFailure();
}
