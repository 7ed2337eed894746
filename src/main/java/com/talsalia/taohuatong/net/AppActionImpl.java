/*
 * Sends each AppAction request as a form POST. Every method calls post with a path and name/value
 * pairs, which are URL-encoded into the body and sent to Configure.server_url followed by the
 * path. Replies are parsed as JSON objects and handed to the given listeners. One static Volley
 * queue, made from the application context by the first constructor or queue call, carries every
 * request.
 */
package com.talsalia.taohuatong.net;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.talsalia.taohuatong.entity.Configure;

import org.json.JSONObject;

/**
 * Posts form fields to Configure.server_url plus the request's path, on one app-wide queue.
 */
public class AppActionImpl implements AppAction {
	private static RequestQueue queue;

	public AppActionImpl(Context context) {
		queue(context);
	}

	/**
	 * Built lazily from the application context, so the queue doesn't hold on to the screen that
	 * first created it.
	 */
	public static RequestQueue queue(Context context) {
		if (queue == null)
			queue = Volley.newRequestQueue(context.getApplicationContext());
		return queue;
	}

	private void post(String path, Listener<JSONObject> listener, ErrorListener error, String... fields) {
		Uri.Builder form = new Uri.Builder();
		// Fields come in pairs, name then value: ("phone","p","password","w") becomes
		// phone=p&password=w. An odd count throws on the missing value.
		for (int i = 0; i < fields.length; i += 2)
			form.appendQueryParameter(fields[i], fields[i + 1]);
		// The encoded query string becomes the request body.
		Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, Configure.server_url + path,
				form.build().getEncodedQuery(), listener, error) {
			@Override
			public String getBodyContentType() {
				// Overrides JsonObjectRequest's JSON content type so the server reads the body as
				// form fields.
				return "application/x-www-form-urlencoded; charset=UTF-8";
			}
		};
		// Each reply is fetched fresh, never served from Volley's cache.
		request.setShouldCache(false);
		queue.add(request);
	}

	@Override
	public void Login(String phone, String password, Listener<JSONObject> listener, ErrorListener error) {
		post("login", listener, error, "phone", phone, "password", password);
	}

	@Override
	public void Register(String phone, String password, Listener<JSONObject> listener, ErrorListener error) {
		post("register", listener, error, "phone", phone, "password", password);
	}

	@Override
	public void ForgetPwd(String phone, String password, Listener<JSONObject> listener, ErrorListener error) {
		post("forget", listener, error, "phone", phone, "password", password);
	}

	@Override
	public void GetConfig(Listener<JSONObject> listener, ErrorListener error) {
		post("config", listener, error);
	}

	@Override
	public void CallBack(String uid, String number, Listener<JSONObject> listener, ErrorListener error) {
		post("callback", listener, error, "uid", uid, "number", number);
	}

	@Override
	public void GetTBListMsg(String order, Listener<JSONObject> listener, ErrorListener error) {
		post("order", listener, error, "order", order);
	}

	@Override
	public void GetTBListReward(String order, Listener<JSONObject> listener, ErrorListener error) {
		post("reward", listener, error, "order", order);
	}

	@Override
	public void GetGoodsList(String keyword, Listener<JSONObject> listener, ErrorListener error) {
		post("goods", listener, error, "keyword", keyword);
	}

	@Override
	public void GetTBCateList(Listener<JSONObject> listener, ErrorListener error) {
		post("cate", listener, error);
	}
}
