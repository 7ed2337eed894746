package com.talsalia.taohuatong.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.talsalia.taohuatong.entity.UserConfig;

/**
 * Loads the stored account, then runs initViews, initListener and loadData in that order.
 */
public abstract class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UserConfig.instance().getUserConfig(getApplicationContext());
		initViews(savedInstanceState);
		initListener();
		loadData();
	}

	public abstract void initViews(Bundle savedInstanceState);

	public void initListener() {
	}

	public abstract void loadData();

	public View getView(int id) {
		return findViewById(id);
	}

	/**
	 * true hides the soft keyboard of edit, false shows it.
	 */
	public void hideSoftWorldInput(EditText edit, boolean hide) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (hide) {
			imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
		} else {
			imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
		}
	}
}
