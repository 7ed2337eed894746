/*
 * The constructor builds a hidden, full-width view as tall as the platform's status_bar_height
 * dimension and pins it to the top of the window's decor view. Callers then show the view and give
 * it a background.
 */
package com.talsalia.taohuatong.tools;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Colours the area under a translucent status bar with a view of the bar's height.
 */
public class SystemBarTintManager {
	private final View statusBarView;

	public SystemBarTintManager(Activity activity) {
		Resources res = activity.getResources();
		int id = res.getIdentifier("status_bar_height", "dimen", "android");
		// If the platform has no such dimension the id is 0 and the view gets height 0.
		int height = id > 0 ? res.getDimensionPixelSize(id) : 0;
		statusBarView = new View(activity);
		statusBarView.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
		// Stays hidden until setStatusBarTintEnabled(true) is called.
		statusBarView.setVisibility(View.GONE);
		((ViewGroup) activity.getWindow().getDecorView()).addView(statusBarView);
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		statusBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	public void setStatusBarTintResource(int res) {
		statusBarView.setBackgroundResource(res);
	}
}
