/*
 * Collects a phone number and password and sends them to the server. The same class serves
 * ForgetActivity, where instanceof picks both the title and ForgetPwd in place of Register. Both
 * buttons route to onClick.
 */
package com.talsalia.taohuatong.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talsalia.taohuatong.R;
import com.talsalia.taohuatong.net.AppAction;
import com.talsalia.taohuatong.net.AppActionImpl;
import com.talsalia.taohuatong.tools.TUtils;
import com.talsalia.taohuatong.tools.ViewUtils;

import org.json.JSONObject;

/**
 * Registers a phone number with a password; as ForgetActivity, sets a new password instead.
 * The server's msg is shown and success closes the screen.
 */
public class RegisterActivity extends BaseActivity implements ViewUtils.OnViewUtilsClick {
	private EditText edit_phone, edit_password;

	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.register);
		((TextView) getView(R.id.main_title)).setText(this instanceof ForgetActivity ? "找回密码" : "注册");
		edit_phone = (EditText) getView(R.id.edit_phone);
		edit_password = (EditText) getView(R.id.edit_password);
	}

	@Override
	public void initListener() {
		ViewUtils.getViewUtils(this).setOnclick(R.id.back_btn, this);
		ViewUtils.getViewUtils(this).setOnclick(R.id.register_commit, this);
	}

	@Override
	public void loadData() {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_btn) {
			finish();
			return;
		}
		String phone = edit_phone.getText().toString(), password = edit_password.getText().toString();
		// Only the length is checked, so any 11-character text passes, e.g. 13800000000; the
		// password is sent as typed, even when empty.
		if (phone.length() != 11) {
			TUtils.showShort(this, "请输入正确的手机号码");
			return;
		}
		Response.Listener<JSONObject> done = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject r) {
				// The toast uses the application context, which outlives this screen when a code 1
				// reply makes it finish.
				TUtils.showShort(getApplicationContext(), r.optString("msg"));
				if (r.optInt("code") == 1)
					finish();
			}
		};
		Response.ErrorListener failed = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				TUtils.showShort(getApplicationContext(), "请求失败，请稍后再试");
			}
		};
		AppAction app = new AppActionImpl(this);
		// Both requests share the callbacks above, so msg and code are handled the same way for
		// each.
		if (this instanceof ForgetActivity)
			app.ForgetPwd(phone, password, done, failed);
		else
			app.Register(phone, password, done, failed);
	}
}
