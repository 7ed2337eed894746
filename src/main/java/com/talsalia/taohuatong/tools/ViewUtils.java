/*
 * getViewUtils makes one ViewUtils per activity. setOnclick wraps each callback in a platform
 * click listener on the view found by that id.
 */
package com.talsalia.taohuatong.tools;

import android.app.Activity;
import android.view.View;

/**
 * Binds click handlers to an activity's views by id.
 */
public class ViewUtils {
	private final Activity activity;

	public interface OnViewUtilsClick {
		void onClick(View v);
	}

	private ViewUtils(Activity activity) {
		this.activity = activity;
	}

	public static ViewUtils getViewUtils(Activity activity) {
		return new ViewUtils(activity);
	}

	public void setOnclick(int id, final OnViewUtilsClick click) {
		// The id must exist in the activity's current layout, since findViewById returns null for
		// an unknown id.
		activity.findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				click.onClick(v);
			}
		});
	}
}
