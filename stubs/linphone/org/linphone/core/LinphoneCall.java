// Stands in for the SIP engine's call: its state, remote address and parameters.
package org.linphone.core;

public class LinphoneCall {
	public enum State { IncomingReceived, OutgoingInit, StreamsRunning, CallEnd, Error, CallReleased }

	State state;
	private final LinphoneAddress remote;
	private final LinphoneCallParams params = new LinphoneCallParams();

	LinphoneCall(String number) {
		remote = new LinphoneAddress(number);
	}

	public State getState() {
		return state;
	}

	public LinphoneAddress getRemoteAddress() {
		return remote;
	}

	public LinphoneCallParams getRemoteParams() {
		return params;
	}

	public LinphoneCallParams getCurrentParamsCopy() {
		return params;
	}

	/** The stand-in sends no video. */
	public boolean cameraEnabled() {
		return false;
	}
}
