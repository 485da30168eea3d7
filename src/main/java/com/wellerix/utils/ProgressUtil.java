/*
 * Static helpers that create, show, update and dismiss ProgressDialog objects, catching and
 * printing any exception. The show methods return null on failure, and dismiss and setText accept
 * null, so a caller can pass the result back without checking it.
 */
package com.wellerix.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

//进度条的工具类，用于代替系统API
public class ProgressUtil 
{
	/**
	 * title and message are resource ids: the message is resolved through context.getText, while
	 * the title uses the dialog's resource-id setter.
	 */
	public static ProgressDialog show(Context context, int title, int message) 
	{
		ProgressDialog pd = null;
		try 
		{
			pd = new ProgressDialog(context);
			pd.setTitle(title);
			pd.setMessage(context.getText(message));
			// With cancelable false the back key does not close the dialog, so it stays until
			// dismiss is called.
			pd.setCancelable(false);
			pd.show();
		} catch (Exception e) {
			e.printStackTrace();
			pd = null;
		}
		return pd;
	}

	public static ProgressDialog show(Context context, int title, int message, DialogInterface.OnCancelListener listener) 
	{
		ProgressDialog pd = null;
		try 
		{
			pd = new ProgressDialog(context);
			pd.setTitle(title);
			pd.setMessage(context.getText(message));
			pd.setCancelable(false);
			// Since the dialog is not cancelable by the user, this listener runs when code calls
			// cancel() on it.
			pd.setOnCancelListener(listener);
			pd.show();
		} catch (Exception e) {
			e.printStackTrace();
			pd = null;
		}
		return pd;
	}

	public static ProgressDialog show(Context context, String title, String message) 
	{
		ProgressDialog pd = null;
		try
		{
			pd = new ProgressDialog(context);
			pd.setTitle(title);
			pd.setMessage(message);
			pd.setCancelable(false);
			pd.show();
		} catch (Exception e) 
		{
			e.printStackTrace();
			pd = null;
		}
		return pd;
	}

	public static void dismiss(ProgressDialog pd) 
	{
		// Dialogs already hidden or without a window are skipped, and an exception from dismiss is
		// only printed.
		if (pd != null && pd.isShowing() && pd.getWindow() != null) 
		{
			try 
			{
				pd.dismiss();
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}

	public static void setText(ProgressDialog pd, String title, String message) 
	{
		if (pd != null) {
			// A null title or message leaves the current text as it is.
			if (title != null)
				pd.setTitle(title);
			if (message != null)
				pd.setMessage(message);
		}
	}

	public static void setText(ProgressDialog pd, String title, String message, DialogInterface.OnCancelListener listener) 
	{
		if (pd != null) 
		{
			if (listener != null)
				pd.setOnCancelListener(listener);
			if (title != null)
				pd.setTitle(title);
			if (message != null)
				pd.setMessage(message);
		}
	}
}
