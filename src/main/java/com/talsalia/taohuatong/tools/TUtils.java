/*
 * Shows a short-duration toast with the given message.
 */
package com.talsalia.taohuatong.tools;

import android.content.Context;
import android.widget.Toast;

public class TUtils {
	public static void showShort(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
