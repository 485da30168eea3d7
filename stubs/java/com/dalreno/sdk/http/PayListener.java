/*
 * Stand-in for the VQS channel SDK's pay listener (sign-in and billing, a plain stand-in): the result of a payment.
 */
package com.dalreno.sdk.http;

public interface PayListener {
	void PaySuccess(String debug);
	void PayFailure(String debug);
	void PayCancel(String debug);
}
