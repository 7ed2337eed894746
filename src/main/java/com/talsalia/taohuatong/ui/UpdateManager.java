/*
 * checkUpdate queues a JSON request on the queue from AppActionImpl. The response's data object is
 * compared by its version string, and any mismatch shows a dialog whose confirm button opens
 * data's url with ACTION_VIEW.
 */
package com.talsalia.taohuatong.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talsalia.taohuatong.net.AppActionImpl;

import org.json.JSONObject;

/**
 * Asks url for the newest version and, when it differs from the running one, offers its download.
 */
public class UpdateManager {
	private final Context context;
	private final String url, version;

	public UpdateManager(Context context, String url, String version) {
		this.context = context;
		this.url = url;
		this.version = version;
	}

	public void checkUpdate() {
		AppActionImpl.queue(context).add(new JsonObjectRequest(url, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject r) {
				final JSONObject data = r.optJSONObject("data");
				// This is plain string inequality, so a lower server version also prompts.
				if (data == null || data.optString("version").equals(version))
					return;
				// The negative button has no listener and only dismisses the dialog.
				new AlertDialog.Builder(context).setTitle("发现新版本 " + data.optString("version"))
						.setMessage("当前版本 " + version + "，是否下载新版本？")
						.setNegativeButton("以后再说", null)
						.setPositiveButton("更新", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.optString("url"))));
							}
						}).show();
			}
		}, null));
	}
}
