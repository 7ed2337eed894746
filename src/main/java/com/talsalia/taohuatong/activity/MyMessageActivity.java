/*
 * Shows the notice kept in default shared preferences under "title" and "msg", the keys PreLoading
 * writes; a key that was never stored shows as empty text.
 */
package com.talsalia.taohuatong.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.talsalia.taohuatong.R;

/**
 * Shows the server's notice stored under "title" and "msg".
 */
public class MyMessageActivity extends BaseActivity {

	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.my_message);
	}

	@Override
	public void loadData() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		((TextView) findViewById(R.id.main_title)).setText(sp.getString("title", ""));
		((TextView) findViewById(R.id.message_text)).setText(sp.getString("msg", ""));
		// The back listener is attached here in loadData, not in initListener; BaseActivity calls
		// both once from onCreate.
		findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
