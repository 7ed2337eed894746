// Stands in for the SIP engine's helpers.
package org.linphone.mediastream;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.ContactsContract.PhoneLookup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.linphone.core.LinphoneAddress;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;

public class LinphoneUtils {
	public static List<LinphoneCall> getLinphoneCalls(LinphoneCore lc) {
		return Arrays.asList(lc.getCalls());
	}

	public static List<LinphoneCall> getCallsInState(LinphoneCore lc, Collection<LinphoneCall.State> states) {
		List<LinphoneCall> found = new ArrayList<LinphoneCall>();
		for (LinphoneCall c : lc.getCalls()) {
			if (states.contains(c.getState())) found.add(c);
		}
		return found;
	}

	/** A connected Wi-Fi or Ethernet network is high bandwidth. */
	public static boolean isHightBandwidthConnection(Context context) {
		NetworkInfo ni = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// In this stub any mobile network counts as low bandwidth, while the SIP library also
		// treats most mobile types as high, all but slow ones such as EDGE or GPRS.
		return ni != null && ni.isConnected()
				&& (ni.getType() == ConnectivityManager.TYPE_WIFI || ni.getType() == ConnectivityManager.TYPE_ETHERNET);
	}

	/** Names the address after the phone's contact with its number; unchanged when none is found. */
	public static void findUriPictureOfContactAndSetDisplayName(LinphoneAddress address, ContentResolver resolver) {
		Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(address.getUserName()));
		Cursor c = resolver.query(uri, new String[] { PhoneLookup.DISPLAY_NAME }, null, null, null);
		if (c == null) return;
		if (c.moveToFirst()) address.setDisplayName(c.getString(0));
		c.close();
	}
}
