// Stands in for the SIP engine's call parameters.
package org.linphone.core;

public class LinphoneCallParams {
	private boolean video;

	public boolean getVideoEnabled() {
		return video;
	}

	public void setVideoEnabled(boolean on) {
		video = on;
	}

	public void enableLowBandwidth(boolean on) {
	}
}
