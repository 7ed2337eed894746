/*
 * Lets the user pick one of three call modes, stored in UserConfig as state "1", "2" or "3" and
 * shown as three switch images, and start a call to the number passed in the intent. initViews
 * maps the stored state to the three flags, and loadData then binds the views and draws each
 * switch from those flags. Tapping a switch that is off turns it on, turns the other two off and
 * saves the matching state. The two call buttons either open OutCallActivity with name and phone
 * or place the call directly through LinphoneManager.
 */
package com.talsalia.taohuatong.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsalia.taohuatong.R;
import com.talsalia.taohuatong.entity.UserConfig;

import org.linphone.mediastream.LinphoneManager;

public class SelectCallActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private TextView main_title;
	private TextView back_btn;
	/**
	 * Static reference set in initViews, which getinstance and isInstanced read.
	 */
	private static SelectCallActivity instance;
	private ImageView img_sel;
	private boolean isSel = false;
	private boolean isSelHB = true;
	private boolean isSelZB = false;
	private UserConfig config;
	private ImageView img_selhb;
	private ImageView img_selzb;
	private String name;
	private String phone;
	private TextView tx_hbCall;
	private TextView tx_zbCall;

	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.selectcall);
		instance = this;
		config = UserConfig.instance();
		String state = config.getState();
		initState(state);
	}

	private void initState(String state) {
		// "1" selects img_sel and "3" selects img_selzb; any other value, including "2", selects
		// img_selhb.
		if (state.equals("1")) {
			isSel = true;
			isSelHB = false;
			isSelZB = false;
		} else if (state.equals("3")) {
			isSel = false;
			isSelHB = false;
			isSelZB = true;
		} else {
			isSel = false;
			isSelHB = true;
			isSelZB = false;
		}
	}

	@Override
	public void loadData() {
		back_btn = (TextView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		main_title = (TextView) findViewById(R.id.main_title);
		main_title.setText(R.string.setCall);
		img_sel = (ImageView) findViewById(R.id.img_sel);
		img_selhb = (ImageView) findViewById(R.id.img_selhb);
		img_selzb = (ImageView) findViewById(R.id.img_selzb);
		img_sel.setOnClickListener(this);
		img_selhb.setOnClickListener(this);
		img_selzb.setOnClickListener(this);
		tx_hbCall = (TextView) findViewById(R.id.tx_hbCall);
		tx_zbCall = (TextView) findViewById(R.id.tx_zbCall);
		tx_hbCall.setOnClickListener(this);
		tx_zbCall.setOnClickListener(this);
		// Forwarded to OutCallActivity, or used for the direct call.
		name = getIntent().getStringExtra("name");
		phone = getIntent().getStringExtra("phone");
		if (isSel)
			img_sel.setImageResource(R.drawable.ios7_switch_on);
		else
			img_sel.setImageResource(R.drawable.ios7_switch_off);

		if (isSelHB)
			img_selhb.setImageResource(R.drawable.ios7_switch_on);
		else
			img_selhb.setImageResource(R.drawable.ios7_switch_off);

		if (isSelZB)
			img_selzb.setImageResource(R.drawable.ios7_switch_on);
		else
			img_selzb.setImageResource(R.drawable.ios7_switch_off);
	}

	public static SelectCallActivity getinstance() {
		return instance != null ? instance : null;
	}

	public static final boolean isInstanced() {
		return (instance != null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.img_sel:
			// Tapping a switch that is already on leaves it on, so there is always one selected
			// mode; only the off case redraws the switches and saves the state.
			if (isSel == true) {
				isSelHB = false;
				isSelZB = false;
				isSel = true;
			} else {
				img_sel.setImageResource(R.drawable.ios7_switch_on);
				img_selhb.setImageResource(R.drawable.ios7_switch_off);
				img_selzb.setImageResource(R.drawable.ios7_switch_off);
				isSelHB = false;
				isSelZB = false;
				isSel = true;
				config.setState("1");
			}
			break;
		case R.id.img_selhb:
			if (isSelHB == true) {
				isSelHB = true;
				isSelZB = false;
				isSel = false;
			} else {
				img_selhb.setImageResource(R.drawable.ios7_switch_on);
				img_sel.setImageResource(R.drawable.ios7_switch_off);
				img_selzb.setImageResource(R.drawable.ios7_switch_off);
				isSelHB = true;
				isSelZB = false;
				isSel = false;
				config.setState("2");
			}
			break;
		case R.id.img_selzb:
			if (isSelZB == true) {
				isSelHB = false;
				isSelZB = true;
				isSel = false;
			} else {
				img_selzb.setImageResource(R.drawable.ios7_switch_on);
				img_sel.setImageResource(R.drawable.ios7_switch_off);
				img_selhb.setImageResource(R.drawable.ios7_switch_off);
				isSelHB = false;
				isSelZB = true;
				isSel = false;
				config.setState("3");
			}
			break;
		case R.id.tx_hbCall:
			Bundle bundle = new Bundle();
			bundle.putString("name", name);
			bundle.putString("phone", phone);
			// The caller's name and phone are handed to OutCallActivity through AppManager, and
			// this screen then closes.
			AppManager.getAppManager().startActivity(this, OutCallActivity.class, bundle);
			finish();
			break;
		case R.id.tx_zbCall:
			outphone(instance, phone);
			break;
		default:
			break;
		}
	}

	private void selectState() {
		// Flips all three flags at once.
		isSel = !isSel;
		isSelHB = !isSelHB;
		isSelZB = !isSelZB;
	}

	private void outphone(SelectCallActivity instance, String phone) {
		try {
			// An outgoing call is placed only when acceptCallIfIncomingPending returns false.
			if (!LinphoneManager.getInstance().acceptCallIfIncomingPending()) {
				if (phone != null && phone.length() > 0) {
					// Sets the static fields on MainActivity before dialling, so other screens can
					// read who is being called.
					MainActivity.phone = phone;
					MainActivity.name = name;
					LinphoneManager.getInstance().newOutgoingCall(phone);
					// The screen closes only after a call was started; an empty phone leaves it
					// open, and any exception is swallowed, which also leaves it open.
					finish();
				}
			}
		} catch (Exception e) {
		}
	}

}
