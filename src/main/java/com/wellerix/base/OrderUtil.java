/*
 * Builds an order serial from a random UUID with its hyphens removed, giving 32 hex characters.
 */
package com.wellerix.base;

import java.util.UUID;

public class OrderUtil
{
	public static String makeSerial()
	{
		return UUID.randomUUID().toString().replace("-", "");
	}
}
