// Stands in for the SIP engine's address: a number, shown by its display name (at first the number).
package org.linphone.core;

public class LinphoneAddress {
	private final String number;
	private String displayName;

	LinphoneAddress(String number) {
		this.number = number;
		displayName = number;
	}

	public String getUserName() {
		return number;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String name) {
		displayName = name;
	}
}
