/*
 * Full-screen incoming-call screen for a Linphone call, shown over the lock screen. On each resume
 * it registers as a call-state listener, picks the first call in the IncomingReceived state and
 * shows the caller's name. The accept and hang-up buttons, and the back or home key, answer or end
 * that call and then close the screen. The listener also closes the screen when that call ends,
 * and it is removed again in onPause.
 */
package com.talsalia.taohuatong.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsalia.taohuatong.R;

import java.util.List;

import org.linphone.core.LinphoneAddress;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCallParams;
import org.linphone.core.Log;
import org.linphone.mediastream.LinphoneManager;
import org.linphone.mediastream.LinphoneUtils;
import org.linphone.service.LinphoneSimpleListener;

@SuppressWarnings("deprecation")
public class InCallZBActivity extends BaseActivity implements View.OnClickListener,
		LinphoneSimpleListener.LinphoneOnCallStateChangedListener {
	/**
	 * The incoming call chosen in onResume; every action on this screen targets it.
	 */
	private LinphoneCall mCall;
	private ImageView img_hangup,img_acept;	
	private TextView tx;
	@Override
	public void initViews(Bundle savedInstanceState) {
		getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.incallzb);
		// show the incoming call over the lock screen and wake the display
		getWindow().addFlags(LayoutParams.FLAG_TURN_SCREEN_ON
				| LayoutParams.FLAG_DISMISS_KEYGUARD
				| LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		// The window flags and layout are set here; the views are looked up later, in loadData.
		instance = this;
	}
  private InCallZBActivity instance;
	@SuppressLint("Wakelock")
	@Override
	protected void onResume() {
		super.onResume();
		instance = this;
		// Paired with removeListener in onPause, so call-state events only arrive while the screen
		// is in the foreground.
		LinphoneManager.addListener(this);
		if( LinphoneManager.getLcIfManagerNotDestroyedOrNull() != null ){

			List<LinphoneCall> calls = LinphoneUtils.getLinphoneCalls(LinphoneManager.getLc());
			// Only the first call found in the IncomingReceived state is kept; any other ringing
			// calls are ignored.
			for (LinphoneCall call : calls) {
				if (LinphoneCall.State.IncomingReceived == call.getState()) {
					mCall = call;
					break;
				}
			}
		}
		
		// With no ringing call there is nothing to show, so the screen closes before any view is
		// touched.
		if (mCall == null) {
			Log.e("Couldn't find incoming call");
			finish();
			return;
		}
		
		LinphoneAddress address = mCall.getRemoteAddress();
		if (address != null) {
			// Resolves the caller against the device contacts so that getDisplayName below returns
			// the contact's name when one exists.
			LinphoneUtils.findUriPictureOfContactAndSetDisplayName(address, getContentResolver());
		}

		// A display name equal to this fixed value is shown as the unknown-number label instead of
		// the raw name.
		if ("00000000".equals(address.getDisplayName())) {
			tx.setText("未知号码");
		} else {
			tx.setText(address.getDisplayName());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		LinphoneManager.removeListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back or home ends the call before the key is passed on, so leaving this screen also
		// rejects the call.
		if (LinphoneManager.isInstanciated() && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)) {
			LinphoneManager.getLc().terminateCall(mCall);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void loadData() {
		img_hangup=(ImageView) findViewById(R.id.img_hangup);
		img_acept=(ImageView) findViewById(R.id.img_acept);
		img_hangup.setOnClickListener(this);
		img_acept.setOnClickListener(this);
		// tx is only assigned here, and onResume writes to it, so this must run before the first
		// onResume.
		tx=(TextView) findViewById(R.id.tx);
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_acept:
			answer();
			finish();
			break;
		case R.id.img_hangup:
			decline();
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onCallStateChanged(LinphoneCall call, LinphoneCall.State state,
			String message) {
		// Only the end of the tracked call closes the screen; the end of any other call is
		// ignored.
		if (call == mCall && LinphoneCall.State.CallEnd == state) {
			finish();
		}

		if (state == LinphoneCall.State.StreamsRunning) {
			// Once media is flowing, the current speaker setting is applied again to the running
			// call.
			LinphoneManager.getLc().enableSpeaker(LinphoneManager.getLc().isSpeakerEnabled());
		}	
	}
	

	private void decline() {
		LinphoneManager.getLc().terminateCall(mCall);
	}

	private void answer() {
		// Starts from the core's default parameters and only changes video and bandwidth.
		LinphoneCallParams params = LinphoneManager.getLc().createDefaultCallParameters();
		
		if (mCall != null && mCall.getRemoteParams() != null && mCall.getRemoteParams().getVideoEnabled() 
				&& LinphoneManager.isInstanciated() && LinphoneManager.getInstance().isAutoAcceptCamera()) {
			params.setVideoEnabled(true);
		} else {
			params.setVideoEnabled(false);
		}
		params.setVideoEnabled(false);

		// On a connection that is not high-bandwidth, the call is accepted in low-bandwidth mode.
		boolean isLowBandwidthConnection = !LinphoneUtils.isHightBandwidthConnection(this);
		if (isLowBandwidthConnection) {
			params.enableLowBandwidth(true);
			Log.d("Low bandwidth enabled in call params");
		}
		// The main screen is only updated when the core accepts the call.
		if (LinphoneManager.getInstance().acceptCallWithParams(mCall, params))	{
			if (MainActivity.isInstanciated()) {
				MainActivity.phone = mCall.getRemoteAddress().getUserName();
				MainActivity.name = mCall.getRemoteAddress().getDisplayName();

				LinphoneCallParams remoteParams = mCall.getRemoteParams();
				// Audio-only calls, or calls where the camera is not auto-accepted, move straight
				// to the in-call screen.
				if (remoteParams == null || !remoteParams.getVideoEnabled() || !LinphoneManager.getInstance().isAutoAcceptCamera()) {
					MainActivity.instance().startIncallActivity(mCall);
				}
			}
		}
	}
}
