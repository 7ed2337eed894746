// Stands in for the SIP engine's log.
package org.linphone.core;

import java.util.Arrays;

public class Log {
	public static void e(Object... o) {
		System.err.println(Arrays.toString(o));
	}

	public static void d(Object... o) {
		System.out.println(Arrays.toString(o));
	}
}
