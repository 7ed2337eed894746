/*
 * Keeps one shared, lazily created object that holds the user's state in public fields, and
 * mirrors part of that state to the default SharedPreferences. getUserConfig loads the stored
 * values and remembers the context and preferences it used. saveUserConfig writes values back, and
 * exit clears the login and identity fields in memory and in storage. setState and getState use
 * the remembered context and preferences, so getUserConfig must first run with a non-null context
 * or they throw NullPointerException. Fields such as balance, isLive and hotline live only in
 * memory.
 */
package com.talsalia.taohuatong.entity;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.talsalia.taohuatong.R;

public class UserConfig {

	/**
	 * Created on the first call to instance() and kept in this static field; nothing here resets
	 * it.
	 */
	private static UserConfig instance;
	/**
	 * Set only by getUserConfig; setState and getState use both this and share.
	 */
	private Context context;
	private SharedPreferences share;
	public boolean isLogin = false;
	public boolean isFirst = true;
	public boolean isLive = false;
	
	public String balance = "";
	public String validate = "";
	public String phone;
	public String password;
	public String uid;
	public String icon;
	public String nickname;
	public boolean isupdate = false;
	public String update_url = "";
	public String hotline = "";
	public String sound = "";
	public String found_url = "www.baidu.com";
	public String shop_token = "";
	public String title = "";
	
	public String packages;
	public String packages_time;
	public String user_icon_l = "";
	public String nickname_l = "";
	/**
	 * Defaults to "3", the same default getState uses when nothing is stored.
	 */
	public String selState = "3";
	private UserConfig() {
		super();
	}

	public static UserConfig instance() {
		if (instance == null) {
			instance = new UserConfig();
		}
		return instance;
	}

	/**
	 * Defaults are false for login, true for first launch and empty strings otherwise. Icon and
	 * nickname are saved but not read back here. A null context leaves every field unchanged.
	 */
	public void getUserConfig(Context context) {
		if (context == null)
			return;
		this.context=context;
		share = PreferenceManager.getDefaultSharedPreferences(context);
		isLogin = share.getBoolean(
				context.getString(R.string.icallstorage_login), false);
		isFirst = share.getBoolean(
				context.getString(R.string.icallstorage_first), true);
		phone = share.getString(context.getString(R.string.icallstorage_pho),
				"");
		password = share.getString(
				context.getString(R.string.icallstorage_pwd), "");
		uid = share.getString(context.getString(R.string.icallstorage_uid), "");
		sound = share.getString(
				context.getString(R.string.icallstorage_sound_url), "");
		shop_token=share.getString(context.getString(R.string.icallstorage_shop_token),
				"");
		user_icon_l=share.getString(context.getString(R.string.icallstorage_shop_icon),
				"");
		nickname_l=share.getString(context.getString(R.string.icallstorage_shop_name),
				"");
	}

	/**
	 * A null context saves nothing. Null fields are written as null strings. The password is not
	 * stored, and one stored before is removed.
	 */
	public void saveUserConfig(Context context) {
		if (context == null)
			return;
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(context.getString(R.string.icallstorage_login),
				isLogin);
		editor.putString(context.getString(R.string.icallstorage_pho), phone);
		editor.remove(context.getString(R.string.icallstorage_pwd));
		editor.putBoolean(context.getString(R.string.icallstorage_first),
				isFirst);
		editor.putString(context.getString(R.string.icallstorage_uid), uid);
		editor.putString(context.getString(R.string.icallstorage_icon), icon);
		editor.putString(context.getString(R.string.icallstorage_nickname),
				nickname);
		editor.putString(context.getString(R.string.icallstorage_sound_url),
				sound);
		editor.putString(context.getString(R.string.icallstorage_shop_token),
						shop_token);
		editor.putString(context.getString(R.string.icallstorage_shop_icon),
				user_icon_l);
		editor.putString(context.getString(R.string.icallstorage_shop_name),
				nickname_l);
		editor.commit();
	}

	public void exit(Context context) {
		if (context == null)
			return;
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		isLogin = false;
		// Stored as false, so the next getUserConfig reads isFirst as false instead of its default
		// true.
		isFirst = false;
		isLive = false;

		uid = "";
		phone = "";
		password = "";
		user_icon_l = "";
		nickname_l = "";
		editor.putBoolean(context.getString(R.string.icallstorage_login),
				isLogin);
		editor.putBoolean(context.getString(R.string.icallstorage_first),
				isFirst);
		editor.putString(context.getString(R.string.icallstorage_pho), phone);
		// Stores an empty string under the password key, whereas saveUserConfig removes that key;
		// getUserConfig reads either case as empty.
		editor.putString(context.getString(R.string.icallstorage_pwd), password);
		editor.putString(context.getString(R.string.icallstorage_uid), uid);
		// Icon and nickname are cleared in storage, but their fields keep their values; sound and
		// shop_token are not touched.
		editor.putString(context.getString(R.string.icallstorage_icon), "");
		editor.putString(context.getString(R.string.icallstorage_nickname), "");
		editor.putString(context.getString(R.string.icallstorage_shop_icon),user_icon_l);
		editor.putString(context.getString(R.string.icallstorage_shop_name),nickname_l);
		editor.commit();

	}
	/**
	 * Stores a non-null state and then updates selState; null is ignored.
	 */
	public void setState(String state)
	{
		if(state!=null){
			SharedPreferences.Editor editor=share.edit();
			editor.putString(context.getString(R.string.icallstorage_call_sel), state);
			editor.commit();
			selState=state;
		}
	}
	/**
	 * Reads storage rather than the cached selState, falling back to "3".
	 */
	public String getState()
	{
		String state=share.getString(context.getString(R.string.icallstorage_call_sel),"3");
		selState=state;
		return selState;
	}
}
