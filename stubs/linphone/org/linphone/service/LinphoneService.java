// Stands in for the SIP engine's service: creating it creates the manager and its core.
package org.linphone.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.linphone.mediastream.LinphoneManager;

public class LinphoneService extends Service {
	private static LinphoneService instance;
	private Class<? extends Activity> incomingActivity;

	public static boolean isReady() {
		return instance != null;
	}

	public static LinphoneService instance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LinphoneManager.create();
		instance = this;
	}

	public void setActivityToLaunchOnIncomingReceived(Class<? extends Activity> activity) {
		incomingActivity = activity;
	}

	/** A call rings: the chosen activity is started as a new task. */
	public void onIncomingReceived() {
		if (incomingActivity != null) {
			startActivity(new Intent(this, incomingActivity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
