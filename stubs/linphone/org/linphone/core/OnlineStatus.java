// Stands in for the SIP engine's presence status.
package org.linphone.core;

public enum OnlineStatus { Online }
