/*
 * Receives an HTTP reply as a string, or notice of cancellation.
 */
package com.wellerix.utils;

public interface SdkHttpListener 
{
	public abstract void onResponse(String str);
	public abstract void onCancelled();
}
