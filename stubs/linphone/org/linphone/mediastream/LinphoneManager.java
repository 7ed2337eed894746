// Stands in for the SIP engine's manager: owns the core; listeners are kept even with no manager.
package org.linphone.mediastream;

import java.util.ArrayList;
import java.util.List;

import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCallParams;
import org.linphone.core.LinphoneCore;
import org.linphone.service.LinphoneSimpleListener;

public class LinphoneManager {
	public interface EcCalibrationListener extends LinphoneSimpleListener {
		void onEcCalibrationStatus(LinphoneCore.EcCalibratorStatus status, int delayMs);
	}

	private static final List<LinphoneSimpleListener> listeners = new ArrayList<LinphoneSimpleListener>();
	private static LinphoneManager instance;
	private final LinphoneCore lc = new LinphoneCore();

	public static void create() {
		instance = new LinphoneManager();
	}

	public static boolean isInstanciated() {
		return instance != null;
	}

	public static LinphoneManager getInstance() {
		return instance;
	}

	public static LinphoneCore getLc() {
		return instance.lc;
	}

	public static LinphoneCore getLcIfManagerNotDestroyedOrNull() {
		return instance == null ? null : instance.lc;
	}

	public static void addListener(LinphoneSimpleListener l) {
		listeners.add(l);
	}

	public static void removeListener(LinphoneSimpleListener l) {
		listeners.remove(l);
	}

	public static void callStateChanged(LinphoneCall call, LinphoneCall.State state) {
		for (LinphoneSimpleListener l : new ArrayList<LinphoneSimpleListener>(listeners)) {
			if (l instanceof LinphoneSimpleListener.LinphoneOnCallStateChangedListener) {
				((LinphoneSimpleListener.LinphoneOnCallStateChangedListener) l).onCallStateChanged(call, state, "");
			}
		}
	}

	public void initFromConf() {
	}

	public boolean isAutoAcceptCamera() {
		return false;
	}

	/**
	 * This stub ignores params and accepts only a ringing call, while the SIP engine accepts with
	 * the given parameters, such as video.
	 */
	public boolean acceptCallWithParams(LinphoneCall call, LinphoneCallParams params) {
		return lc.accept(call);
	}

	public boolean acceptCallIfIncomingPending() {
		for (LinphoneCall c : lc.getCalls()) {
			if (c.getState() == LinphoneCall.State.IncomingReceived) return lc.accept(c);
		}
		return false;
	}

	public void newOutgoingCall(String number) {
		lc.invite(number);
	}
}
