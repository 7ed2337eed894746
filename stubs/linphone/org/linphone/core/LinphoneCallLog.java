// Stands in for the SIP engine's record of an ended call.
package org.linphone.core;

public class LinphoneCallLog {
}
