// Stands in for the SIP engine's listener interfaces.
package org.linphone.service;

import org.linphone.core.LinphoneAddress;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneChatMessage;
import org.linphone.core.LinphoneCore;

/**
 * This stub declares only three listener kinds; the SIP library's interface declares more.
 */
public interface LinphoneSimpleListener {
	interface LinphoneOnRegistrationStateChangedListener extends LinphoneSimpleListener {
		void onRegistrationStateChanged(LinphoneCore.RegistrationState state);
	}

	interface LinphoneOnCallStateChangedListener extends LinphoneSimpleListener {
		void onCallStateChanged(LinphoneCall call, LinphoneCall.State state, String message);
	}

	interface LinphoneOnMessageReceivedListener extends LinphoneSimpleListener {
		void onMessageReceived(LinphoneAddress from, LinphoneChatMessage message);
	}
}
