// Stands in for the SIP engine's chat message.
package org.linphone.core;

public class LinphoneChatMessage {
}
