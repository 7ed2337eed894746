/*
 * Watches the system contacts for as long as the service lives and rebuilds the local copy through
 * LoadPhone2 on each change.
 */
package com.talsalia.taohuatong.service;

import android.app.Service;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.IBinder;
import android.provider.ContactsContract;

import com.talsalia.taohuatong.tools.LoadPhone2;

/**
 * Reloads ContactDB whenever the phone's contacts change.
 */
public class ContacterSyncService extends Service {
	private ContentObserver observer;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The Handler ties the callbacks to the thread running onCreate, the main thread, so
		// LoadPhone2 starts there.
		observer = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				new LoadPhone2(ContacterSyncService.this);
			}
		};
		// true also reports changes under descendant URIs, such as single contacts; onDestroy
		// unregisters the observer.
		getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, observer);
	}

	@Override
	public void onDestroy() {
		getContentResolver().unregisterContentObserver(observer);
		super.onDestroy();
	}
}
