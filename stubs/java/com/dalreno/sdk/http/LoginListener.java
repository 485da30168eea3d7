/*
 * Stand-in for the VQS channel SDK's login listener (sign-in and billing, a plain stand-in): the result of a sign-in.
 */
package com.dalreno.sdk.http;

public interface LoginListener {
	void LoginSuccess(String debug, String userID, String username, String logintime, String sign);
	void LoginFailure(String debug);
}
