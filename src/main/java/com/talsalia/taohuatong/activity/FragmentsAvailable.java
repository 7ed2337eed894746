package com.talsalia.taohuatong.activity;

/**
 * The four bottom tabs, in page order.
 */
public enum FragmentsAvailable {
	BOTTOM_1, BOTTOM_2, BOTTOM_3, BOTTOM_4
}
