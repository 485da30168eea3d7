/*
 * Stand-in for the VQS channel SDK's logout listener (sign-in and billing, a plain stand-in): told when the account signs out.
 */
package com.dalreno.sdk.http;

public interface LogOutListener {
	void LogOut(String debug);
}
