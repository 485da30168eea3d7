/*
 * Splash view that draws an asset logo centered on white and fades it in and out. startShine runs
 * a background thread that steps mAlpha and asks the UI thread to redraw. It then sets
 * bShineAniEnd and calls switchToUpdateView on the Cocos2dx activity. The constructor first checks
 * the network and offers to exit when it is down.
 */
package com.wellerix.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import org.cocos2dx.lib.Cocos2dxActivity;

public class ShineView extends View
{
	private Bitmap bitmapPlatform = null;
	private Bitmap bitmapLogo = null;

	private boolean bShineAniEnd = false;

	/**
	 * Starts at 1, so the logo is nearly invisible until startShine runs.
	 */
	private int mAlpha = 1;

	public ShineView(final Context context)
	{
		super(context);
		// The dialog is shown but construction continues; only its OK button kills the process.
		if (!Device.IsNetworkAvailable())
		{
			onExit();
		}
		Device.clearMemory();
		final VersionManager version = VersionManager.shared();

		bitmapLogo = getImageFromAssetsFile("CocoUI/UIRes/Login_JZ/boot_v5.png");

		if (version.pid == 101)
		{
			bitmapPlatform = getImageFromAssetsFile("CocoUI/jiuyou1024x768.png");
		}

		setBackgroundColor(Color.WHITE);
	}

	/**
	 * Returns null when the asset cannot be opened or decoded, and onDraw expects bitmapLogo to be
	 * non-null.
	 */
	private Bitmap getImageFromAssetsFile(final String fileName)
	{
		final AssetManager am = getResources().getAssets();
		Bitmap bm = null;
		try
		{
			final InputStream is = am.open(fileName);
			bm = BitmapFactory.decodeStream(is);
			is.close();
		}
		catch (final IOException e)
		{
			e.printStackTrace();
		}
		return bm;
	}

	public boolean isShineAnimationEnd()
	{
		return bShineAniEnd;
	}

	@Override
	protected void onDraw(final Canvas canvas)
	{
		canvas.drawColor(Color.WHITE);
		final float height = canvas.getHeight();
		final float width = canvas.getWidth();

		// Scale the logo relative to a 1280px-wide layout and center it
		final float scale = width / 1280.00f;
		final float bitmapHeight = bitmapLogo.getHeight();
		final float bitmapWidth = bitmapLogo.getWidth();

		final float left = (width - (bitmapWidth * scale)) / 2.0f;
		final float top = (height - (bitmapHeight * scale)) / 2.0f;

		// With a null source, the whole bitmap is scaled into this destination rectangle. For a
		// 1920-wide canvas the scale is 1.5, so a 400x200 logo becomes 600x300 with left =
		// (1920-600)/2 = 660.
		final Rect dst = new Rect((int) left, (int) top, (int) (left + (bitmapWidth * scale)), (int) (top + (bitmapHeight * scale)));
		final Paint paint = new Paint();
		paint.setAlpha(mAlpha);
		canvas.drawBitmap(bitmapLogo, null, dst, paint);

	}

	public boolean onExit()
	{
		// Builds the dialog on the Cocos2dx activity rather than this view's own context, and
		// always returns true.
		final AlertDialog.Builder builder = new AlertDialog.Builder(Cocos2dxActivity.getContext());
		builder.setTitle(TextManager.get("TIP"));
		builder.setMessage(TextManager.get("NO_NETWORK"));
		builder.setPositiveButton(TextManager.get("OK"), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(final DialogInterface dialog, final int which)
			{
				dialog.dismiss();
				android.os.Process.killProcess(android.os.Process.myPid());

			}
		});
		builder.setNegativeButton(TextManager.get("CANCEL"), null);
		builder.show();
		return true;
	}

	public void startShine()
	{
		new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					// Rises 1, 8, ... 253 in 37 steps of about 33 ms each, roughly 1.2 s; the fall
					// from 255 down to 3 takes the same.
					for (int i = 1; i < 256; i += 7)
					{
						mAlpha = i;
						// mAlpha is written on this thread but read in onDraw, so each step posts
						// invalidate to the UI thread.
						Cocos2dxActivity.getContext().runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								invalidate();
							}
						});
						Thread.sleep(33);
					}

					for (int i = 255; i > 0; i -= 7)
					{
						mAlpha = i;
						Cocos2dxActivity.getContext().runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								invalidate();
							}
						});
						Thread.sleep(33);
					}

					bShineAniEnd = true;

					Cocos2dxActivity.getContext().runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							Cocos2dxActivity.getContext().switchToUpdateView();
						}
					});
				}
				catch (final Exception e)
				{
					e.printStackTrace();
				}
			}

		}.start();
	}

}
