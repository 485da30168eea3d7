/*
 * Stand-in for the channel aggregator SDK's payment listener (a small working replacement): the result of a payment.
 */
package com.talrator.sdk.listener;

public interface OnPaymentListener {
	void onPaySuccess(PaymentResult result);
	void onPayFailure(int code, String msg, String orderId);
}
