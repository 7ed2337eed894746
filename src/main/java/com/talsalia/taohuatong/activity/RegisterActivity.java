package com.talsalia.taohuatong.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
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
public class RegisterActivity extends BaseActivity {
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
		ViewUtils.getViewUtils(this).setOnclick(R.id.back_btn, v -> finish());
		ViewUtils.getViewUtils(this).setOnclick(R.id.register_commit, v -> commit());
	}

	@Override
	public void loadData() {
	}

	private void commit() {
		String phone = edit_phone.getText().toString(), password = edit_password.getText().toString();
		if (phone.length() != 11) {
			TUtils.showShort(this, "请输入正确的手机号码");
			return;
		}
		Response.Listener<JSONObject> done = r -> {
			TUtils.showShort(getApplicationContext(), r.optString("msg"));
			if (r.optInt("code") == 1)
				finish();
		};
		Response.ErrorListener failed = e -> TUtils.showShort(getApplicationContext(), "请求失败，请稍后再试");
		AppAction app = new AppActionImpl(this);
		if (this instanceof ForgetActivity)
			app.ForgetPwd(phone, password, done, failed);
		else
			app.Register(phone, password, done, failed);
	}
}
