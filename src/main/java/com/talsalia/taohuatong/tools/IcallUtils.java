/*
 * Two helpers for activities: one hides the soft keyboard, and one places a call according to the
 * call mode stored in UserConfig. For a call, the mode decides whether an outgoing Linphone call
 * starts right away or a screen opens with the name and phone in a Bundle.
 */
package com.talsalia.taohuatong.tools;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.talsalia.taohuatong.activity.AppManager;
import com.talsalia.taohuatong.activity.MainActivity;
import com.talsalia.taohuatong.activity.OutCallActivity;
import com.talsalia.taohuatong.activity.SelectCallActivity;
import com.talsalia.taohuatong.entity.UserConfig;

import org.linphone.mediastream.LinphoneManager;

public class IcallUtils {

	public static void hideSoftInput(Activity activity) {
		View focus = activity.getCurrentFocus();
		// With no focused view there is no window token to pass, so the keyboard is left as it is.
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/**
	 * Places a call the way the stored mode says: "3" dials directly, "2" asks the server to call
	 * back, "1" lets the user pick on SelectCallActivity.
	 */
	public static void call(Activity activity, String name, String phone) {
		String state = UserConfig.instance().getState();
		if ("3".equals(state)) {
			// In mode 3 the callee is stored in MainActivity's static phone and name fields before
			// the call starts.
			MainActivity.phone = phone;
			MainActivity.name = name;
			LinphoneManager.getInstance().newOutgoingCall(phone);
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("name", name);
		bundle.putString("phone", phone);
		// Any state other than "2" or "3", including null, opens SelectCallActivity.
		AppManager.getAppManager().startActivity(activity,
				"2".equals(state) ? OutCallActivity.class : SelectCallActivity.class, bundle);
	}
}
