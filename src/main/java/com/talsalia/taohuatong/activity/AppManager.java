package com.talsalia.taohuatong.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts the app's screens from another one.
 */
public class AppManager {
	private static AppManager instance;

	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void startActivity(Activity activity, Class<?> cls) {
		activity.startActivity(new Intent(activity, cls));
	}

	/**
	 * The bundle becomes the new screen's extras.
	 */
	public void startActivity(Activity activity, Class<?> cls, Bundle bundle) {
		activity.startActivity(new Intent(activity, cls).putExtras(bundle));
	}

	/**
	 * finish true closes the calling screen after starting the new one.
	 */
	public void startActivity(Activity activity, Class<?> cls, boolean finish) {
		startActivity(activity, cls);
		if (finish) {
			activity.finish();
		}
	}
}
