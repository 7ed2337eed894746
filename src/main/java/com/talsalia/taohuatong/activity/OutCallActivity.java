package com.talsalia.taohuatong.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.talsalia.taohuatong.R;
import com.talsalia.taohuatong.entity.UserConfig;
import com.talsalia.taohuatong.net.AppActionImpl;
import com.talsalia.taohuatong.tools.ViewUtils;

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
		ViewUtils.getViewUtils(this).setOnclick(R.id.back_btn, v -> finish());
	}

	@Override
	public void loadData() {
		final TextView msg = (TextView) getView(R.id.tx_msg);
		new AppActionImpl(this).CallBack(UserConfig.instance().uid, getIntent().getStringExtra("phone"),
				r -> msg.setText(r.optString("msg")), e -> msg.setText("请求失败，请稍后再试"));
	}
}
