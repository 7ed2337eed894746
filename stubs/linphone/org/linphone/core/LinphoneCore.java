// Stands in for the SIP engine's core: calls and logs in memory; listeners hear each change at once.
package org.linphone.core;

import java.util.ArrayList;
import java.util.List;

import org.linphone.mediastream.LinphoneManager;
import org.linphone.service.LinphoneService;

public class LinphoneCore {
	public enum EcCalibratorStatus { Done }
	public enum RegistrationState { RegistrationOk }

	private final List<LinphoneCall> calls = new ArrayList<LinphoneCall>();
	private final List<LinphoneCallLog> logs = new ArrayList<LinphoneCallLog>();
	private boolean speaker;
	public int deviceRotation;

	public LinphoneCallLog[] getCallLogs() {
		return logs.toArray(new LinphoneCallLog[0]);
	}

	public void removeCallLog(LinphoneCallLog log) {
		logs.remove(log);
	}

	public int getCallsNb() {
		return calls.size();
	}

	public LinphoneCall[] getCalls() {
		return calls.toArray(new LinphoneCall[0]);
	}

	/** The first call that is not ringing. */
	public LinphoneCall getCurrentCall() {
		for (LinphoneCall c : calls) {
			if (c.state != LinphoneCall.State.IncomingReceived) return c;
		}
		return null;
	}

	/**
	 * This stub has an empty body: the SIP engine publishes the presence status, while nothing is
	 * sent or kept here.
	 */
	public void setPresenceInfo(int minutesAway, String note, OnlineStatus status) {
	}

	public void setDeviceRotation(int rotation) {
		deviceRotation = rotation;
	}

	/**
	 * This stub ignores both arguments, while the SIP engine renegotiates the running call with
	 * the new parameters.
	 */
	public void updateCall(LinphoneCall call, LinphoneCallParams params) {
	}

	public void terminateCall(LinphoneCall call) {
		if (!calls.remove(call)) return;
		logs.add(new LinphoneCallLog());
		setState(call, LinphoneCall.State.CallEnd);
		setState(call, LinphoneCall.State.CallReleased);
	}

	public void enableSpeaker(boolean on) {
		speaker = on;
	}

	public boolean isSpeakerEnabled() {
		return speaker;
	}

	public LinphoneCallParams createDefaultCallParameters() {
		return new LinphoneCallParams();
	}

	/** The network: a call arrives from number and rings. */
	public LinphoneCall receiveCall(String number) {
		LinphoneCall call = new LinphoneCall(number);
		calls.add(call);
		setState(call, LinphoneCall.State.IncomingReceived);
		LinphoneService.instance().onIncomingReceived();
		return call;
	}

	public void invite(String number) {
		LinphoneCall call = new LinphoneCall(number);
		if (!number.matches("\\d+")) {
			setState(call, LinphoneCall.State.Error);
			return;
		}
		calls.add(call);
		setState(call, LinphoneCall.State.OutgoingInit);
	}

	public boolean accept(LinphoneCall call) {
		if (call.state != LinphoneCall.State.IncomingReceived) return false;
		setState(call, LinphoneCall.State.StreamsRunning);
		return true;
	}

	private void setState(LinphoneCall call, LinphoneCall.State state) {
		call.state = state;
		LinphoneManager.callStateChanged(call, state);
	}
}
