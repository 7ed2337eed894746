/*
 * Runs start-up work in its constructor: it loads the stored account into UserConfig, then
 * requests the server's config and copies the update flag and update URL into it.
 */
package com.talsalia.taohuatong.net;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.android.volley.Response;
import com.talsalia.taohuatong.entity.UserConfig;

import org.json.JSONObject;

/**
 * Start-up work: loads the stored account and asks the server's settings; a notice is stored
 * as "title"/"msg" and announced with "action_xiaoxi".
 */
public class PreLoading {
	public PreLoading(final Context context) {
		final UserConfig config = UserConfig.instance();
		config.getUserConfig(context);
		new AppActionImpl(context).GetConfig(new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject r) {
				JSONObject data = r.optJSONObject("data");
				// Only a code 1 reply with a data object is read. Other replies are dropped, and
				// no error listener is passed, so a failed request goes unhandled here.
				if (r.optInt("code") != 1 || data == null)
					return;
				config.isupdate = "1".equals(data.optString("isupdate"));
				config.update_url = data.optString("update_url");
				String title = data.optString("title"), msg = data.optString("msg");
				// The notice is stored and announced when title or msg is non-empty. The
				// "action_xiaoxi" broadcast lets open screens react, and MyMessageActivity reads
				// the stored pair later.
				if (title.length() + msg.length() > 0) {
					PreferenceManager.getDefaultSharedPreferences(context).edit()
							.putString("title", title).putString("msg", msg).commit();
					context.sendBroadcast(new Intent("action_xiaoxi"));
				}
			}
		}, null);
	}
}
