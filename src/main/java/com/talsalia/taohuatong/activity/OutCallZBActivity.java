/*
 * Shows the running direct call and tracks it through LinphoneManager. initViews records the
 * current call and registers for call state changes, the hang-up button terminates that call, and
 * onCallStateChanged closes the screen when that same call ends or fails. The static instance lets
 * other code reach the open screen; it is set in initViews and cleared in onDestroy, where the
 * listener is also removed.
 */
package com.talsalia.taohuatong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talsalia.taohuatong.R;

import org.linphone.core.LinphoneCall;
import org.linphone.mediastream.LinphoneManager;
import org.linphone.service.LinphoneSimpleListener;

/**
 * Direct-call screen: shows the "name" and "phone" extras for the running call, hangs it up, and
 * closes when it ends.
 */
public class OutCallZBActivity extends BaseActivity implements
		LinphoneSimpleListener.LinphoneOnCallStateChangedListener {
	/**
	 * Non-null from initViews until onDestroy; isInstanciated and instance read it.
	 */
	private static OutCallZBActivity instance;
	private LinphoneCall mCall;

	public static boolean isInstanciated() {
		return instance != null;
	}

	public static OutCallZBActivity instance() {
		return instance;
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.outcallzb);
		instance = this;
		// Captured once, so a later current call never changes which call this screen hangs up or
		// watches.
		mCall = LinphoneManager.getLc().getCurrentCall();
		LinphoneManager.addListener(this);
	}

	@Override
	public void loadData() {
		((TextView) findViewById(R.id.tx_name)).setText(getIntent().getStringExtra("name"));
		((TextView) findViewById(R.id.tx_phone)).setText(getIntent().getStringExtra("phone"));
		findViewById(R.id.img_hangup).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LinphoneManager.getLc().terminateCall(mCall);
			}
		});
	}

	@Override
	public void onCallStateChanged(LinphoneCall call, LinphoneCall.State state, String message) {
		// Compared by identity with the captured call, so state changes of any other call are
		// ignored.
		if (call == mCall && (state == LinphoneCall.State.CallEnd || state == LinphoneCall.State.Error)) {
			finish();
		}
	}

	/** A call rang while this one runs: the incoming screen takes it. */
	public void startIncomingCallActivity() {
		startActivity(new Intent(this, InCallZBActivity.class));
	}

	@Override
	protected void onDestroy() {
		LinphoneManager.removeListener(this);
		instance = null;
		super.onDestroy();
	}
}
