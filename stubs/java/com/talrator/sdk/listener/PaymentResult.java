/*
 * Stand-in for the channel aggregator SDK's payment result (a small working replacement): what a paid order hands back.
 */
package com.talrator.sdk.listener;

public class PaymentResult {
	public String msg;
}
