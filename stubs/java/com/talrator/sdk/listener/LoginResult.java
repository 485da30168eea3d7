/*
 * Stand-in for the channel aggregator SDK's login result (a small working replacement): what a login hands back.
 */
package com.talrator.sdk.listener;

public class LoginResult {
	public String username;
	public String memkey;
	public long logintime;
	public String sign;
}
