/*
 * The cocos2d-x activity, cut down to what this shell calls. It keeps the running activity for
 * getContext() and shows the start screens in one frame: the ShineView logo, then the UpdateView,
 * then the game's view under the update view until hideUpdateView takes that away.
 * The engine's GL surface and native renderer are not rebuilt here: a plain placeholder view (one
 * dark green fill) stands where the game's GL view would be.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.wellerix.base.ShineView;
import com.wellerix.base.UpdateView;

public class Cocos2dxActivity extends Activity {
	private static Cocos2dxActivity sContext = null;

	private FrameLayout mFrameLayout = null;
	private UpdateView mUpdateView = null;

	public static Cocos2dxActivity getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		mFrameLayout = new FrameLayout(this);
		setContentView(mFrameLayout);
	}

	public void switchToShineView() {
		ShineView shineView = new ShineView(this);
		mFrameLayout.removeAllViews();
		mFrameLayout.addView(shineView);
		shineView.startShine();
	}

	public void switchToUpdateView() {
		mUpdateView = new UpdateView(this);
		mFrameLayout.removeAllViews();
		mFrameLayout.addView(mUpdateView);
		mUpdateView.startUpdate();
	}

	// 游戏视图放在更新界面之下，等游戏调用hideUpdateView后露出
	public void beginSwitchToGlView() {
		View glView = new View(this);
		glView.setBackgroundColor(Color.rgb(0, 100, 40));
		mFrameLayout.addView(glView, 0);
	}

	// 由游戏结束进程时调用，子类在此做清理
	public void kill() {
	}

	public void hideUpdateView() {
		mFrameLayout.removeView(mUpdateView);
	}
}
