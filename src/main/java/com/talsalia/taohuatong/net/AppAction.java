/*
 * Names each request the app sends. Every method takes a listener for the JSON reply and an error
 * listener for a failed request, and returns nothing, so results arrive only through those
 * callbacks.
 */
package com.talsalia.taohuatong.net;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import org.json.JSONObject;

/**
 * The server's requests; each reply is JSON {code, msg, data}, code 1 on success.
 */
public interface AppAction {
	void Login(String phone, String password, Listener<JSONObject> listener, ErrorListener error);

	void Register(String phone, String password, Listener<JSONObject> listener, ErrorListener error);

	void ForgetPwd(String phone, String password, Listener<JSONObject> listener, ErrorListener error);

	void GetConfig(Listener<JSONObject> listener, ErrorListener error);

	/**
	 * uid identifies the account, and number is the party the call connects to.
	 */
	void CallBack(String uid, String number, Listener<JSONObject> listener, ErrorListener error);

	/**
	 * order selects the order; GetTBListReward sends the same field to a different path.
	 */
	void GetTBListMsg(String order, Listener<JSONObject> listener, ErrorListener error);

	void GetTBListReward(String order, Listener<JSONObject> listener, ErrorListener error);

	void GetGoodsList(String keyword, Listener<JSONObject> listener, ErrorListener error);

	/** The recommended goods categories: data [{cate_name}, ...]. */
	void GetTBCateList(Listener<JSONObject> listener, ErrorListener error);
}
