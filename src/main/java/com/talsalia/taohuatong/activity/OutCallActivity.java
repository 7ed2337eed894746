/*
 * Starts a callback call: it shows the "name" and "phone" extras, then loadData posts the stored
 * user's uid and the phone to the server's callback path through AppActionImpl.CallBack.
 */
package com.talsalia.taohuatong.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talsalia.taohuatong.R;
import com.talsalia.taohuatong.entity.UserConfig;
import com.talsalia.taohuatong.net.AppActionImpl;
import com.talsalia.taohuatong.tools.ViewUtils;

import org.json.JSONObject;

/**
 * Callback call: asks the server to call the user back and connect extra "phone".
 */
public class OutCallActivity extends BaseActivity {
	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.outcall);
		((TextView) getView(R.id.tx_name)).setText(getIntent().getStringExtra("name"));
		((TextView) getView(R.id.tx_phone)).setText(getIntent().getStringExtra("phone"));
	}

	@Override
	public void initListener() {
		ViewUtils.getViewUtils(this).setOnclick(R.id.back_btn, new ViewUtils.OnViewUtilsClick() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void loadData() {
		final TextView msg = (TextView) getView(R.id.tx_msg);
		// uid comes from UserConfig, which BaseActivity loads before loadData runs. The server's
		// msg is shown whatever its code, so both success and refusal land in tx_msg. Only a
		// failed request shows the fixed retry notice.
		new AppActionImpl(this).CallBack(UserConfig.instance().uid, getIntent().getStringExtra("phone"),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject r) {
						msg.setText(r.optString("msg"));
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						msg.setText("请求失败，请稍后再试");
					}
				});
	}
}
