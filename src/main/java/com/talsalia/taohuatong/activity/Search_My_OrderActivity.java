/*
 * Looks up a single order by the number typed into edit_view. getOrderInfo sends the number
 * through AppActionImpl.GetTBListMsg, maps the response's "data" object into TbOrderInfo with
 * Gson, and goDitalAct then either opens GetMoneyActivity or shows a notice dialog, depending on
 * the sdfl field. Server messages and request errors become Message objects with what = 1, which
 * handler shows as toasts. The back_money button calls getOrderReward with the order number of the
 * last looked-up info and greys itself out once the server answers with code 1. setData fills the
 * details panel from the same info field and sets the button's label, colour and enabled state.
 */
package com.talsalia.taohuatong.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.talsalia.taohuatong.R;
import com.talsalia.taohuatong.entity.TbOrderInfo;
import com.talsalia.taohuatong.net.AppActionImpl;

import org.json.JSONException;
import org.json.JSONObject;

public class Search_My_OrderActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	/**
	 * Used as the Context inside Volley callbacks and the handler.
	 */
	private Search_My_OrderActivity instance;
	private TextView main_title;
	private EditText edit_view;
	private LinearLayout lin_rool;
	private TextView back_btn;
	private TextView tx_search;
	private TextView tx_order_num;// 订单编号
	private TextView tx_time;// 订单时间
	private TextView title;// 订单标题
	private TextView price_num;// 订单金额
	private TextView num_code;
	private TextView price_num2;
	private TextView phone_money;
	private TextView back_money;
	private String code;
	private AppActionImpl app;
	private Gson gson;
	/**
	 * Null until a lookup succeeds; each successful lookup replaces it, and goDitalAct, the
	 * back_money click and setData all read it.
	 */
	protected TbOrderInfo info;
	private Button dialog_ok_one;
	/**
	 * A new dialog is built on each showDialog call, and the OK button dismisses the most recent
	 * one.
	 */
	private Dialog dialog;

	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.my_order);
		instance = this;
		initView();
		app = new AppActionImpl(this);
		gson = new Gson();
	}

	private void initView() {
		main_title = (TextView) findViewById(R.id.main_title);
		main_title.setText(R.string.order_search);
		edit_view = (EditText) findViewById(R.id.edit_view);
		lin_rool = (LinearLayout) findViewById(R.id.lin_rool);
		back_btn = (TextView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		tx_search = (TextView) findViewById(R.id.tx_search);
		tx_search.setOnClickListener(this);
		tx_order_num = (TextView) findViewById(R.id.tx_order_num);
		tx_time = (TextView) findViewById(R.id.tx_time);
		title = (TextView) findViewById(R.id.title);
		price_num = (TextView) findViewById(R.id.price_num);
		num_code = (TextView) findViewById(R.id.num_code);
		price_num2 = (TextView) findViewById(R.id.price_num2);
		phone_money = (TextView) findViewById(R.id.phone_money);
		back_money = (TextView) findViewById(R.id.back_money);
		back_money.setOnClickListener(this);
		showSoftInput();
	}

	private void showSoftInput() {
		edit_view.setFocusable(true);
		edit_view.requestFocus();
		edit_view.postDelayed(new Runnable() {
			@Override
			public void run() {
				hideSoftWorldInput(edit_view, false);
			}
		}, 300);
	}

	/**
	 * Nothing is loaded up front; all requests start from clicks.
	 */
	@Override
	public void loadData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The dialog's OK button is wired to this same listener and is told apart here by its id.
		case R.id.dialog_ok_one:
			dialog.dismiss();
			break;
		case R.id.back_btn:
			hideSoftWorldInput(edit_view, true);
			finish();
			break;
		case R.id.tx_search:
			hideSoftWorldInput(edit_view, true);
            // Trimmed, so an entry made only of spaces counts as empty and shows the toast instead
            // of a request.
            code = edit_view.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
				Toast.makeText(instance, "请输入订单号", Toast.LENGTH_SHORT).show();
			} else {
				getOrderInfo(code);
			}
			break;
		case R.id.back_money:
			getOrderReward(info.getOrder_sn());
			break;

		default:
			break;
		}
	}


	private void getOrderReward(String code) {
		// Code 1 means the reward was granted; the button is then greyed out and disabled so the
		// request can't be sent again from this screen.
		app.GetTBListReward(code, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					// This local code hides the method's parameter of the same name inside the
					// callback.
					int code = response.getInt("code");
					if (code == 1) {
						back_money.setText(getString(R.string.back_money_get));
						back_money.setBackgroundColor(Color.GRAY);
						back_money.setEnabled(false);
					} else {
						String str = response.getString("msg");
						// Passes the server's msg text to handler, which shows it as a toast.
						Message message = new Message();
						message.what = 1;
						message.obj = str;
						handler.sendMessage(message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
	}

	/**
	 * Handles only what = 1, and expects msg.obj to be a String.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String str = (String) msg.obj;
				Toast.makeText(instance, str, Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}
	};
	
	// 获取订单详情
	private void getOrderInfo(String order) {
		app.GetTBListMsg(order, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					int code = response.getInt("code");
					if (code == 1) {
						JSONObject object = response.getJSONObject("data");
						// Gson fills TbOrderInfo from the fields of the "data" object, and info is
						// set before goDitalAct reads it.
						info = gson.fromJson(object.toString(), TbOrderInfo.class);
						goDitalAct();
					} else {
						String msg = response.getString("msg");
						Message message = new Message();
						message.what = 1;
						message.obj = msg;
						handler.sendMessage(message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Message message = new Message();
				message.what = 1;
				// The Volley error's text is shown as-is to the user.
				message.obj = error.toString();
				handler.sendMessage(message);
			}
		});
	}

	protected void goDitalAct() {
		if (info != null) {
			// An sdfl value of "1" opens GetMoneyActivity with the order passed as the "info"
			// extra; any other value shows the notice dialog.
			if (info.getSdfl().equals("1"))
				startActivity(new Intent(instance, GetMoneyActivity.class).putExtra("info", info));
			else
				showDialog();
		}
	}

	// 显示提示
	public void showDialog() {
		RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.act_dialog, null);
		dialog = new AlertDialog.Builder(this).create();
		// The content view is set after show(), because an AlertDialog installs its own layout
		// when first shown and would replace content set earlier.
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setContentView(view);
		LinearLayout lin_bt = (LinearLayout) view.findViewById(R.id.lin_bt);
		// Hides the two-button bar and shows the single OK button that dismisses the dialog.
		lin_bt.setVisibility(View.GONE);
		dialog_ok_one = (Button) view.findViewById(R.id.dialog_ok_one);
		dialog_ok_one.setVisibility(View.VISIBLE);
		dialog_ok_one.setOnClickListener(this);
		TextView dialog_text_about = (TextView) view.findViewById(R.id.dialog_text_about);
		TextView dialog_text = (TextView) view.findViewById(R.id.dialog_text);
		dialog_text.setText(R.string.title);
		dialog_text_about.setText(R.string.the_act_not_start);
	}

	protected void setData() {
		// Button states by jies/sd: "1" with sd "0" gives a grey, disabled back_money_get; "1"
		// with any other sd gives a red, enabled back_money; "0" gives a grey, disabled
		// back_money_no; any other jies leaves the button as it was.
		if (info == null) {
			lin_rool.setVisibility(View.GONE);
		}else{
			lin_rool.setVisibility(View.VISIBLE);
			String js = info.getJies();
			String sd = info.getSd();
			if(!TextUtils.isEmpty(js)&&js.equals("1")){
				if(!TextUtils.isEmpty(sd)&&sd.equals("0")){
					back_money.setText(getString(R.string.back_money_get));
					back_money.setBackgroundColor(Color.GRAY);
					back_money.setEnabled(false);
				}else{
					back_money.setText(getString(R.string.back_money));
					back_money.setBackgroundColor(Color.RED);
					back_money.setEnabled(true);
				}
			}else if(!TextUtils.isEmpty(js)&&js.equals("0")){
				back_money.setText(getString(R.string.back_money_no));
				back_money.setBackgroundColor(Color.GRAY);
				back_money.setEnabled(false);
			}
			
			tx_order_num.setText(info.getOrder_sn());// 订单编号
			tx_time.setText(info.getCreate_time());// 订单时间
			title.setText(info.getGoods_title());// 订单标题
			price_num.setText(info.getGoods_price());// 订单金额
			num_code.setText(info.getGoods_num());// 订单数量
			price_num2.setText(info.getPay_price());// 支付金额
			phone_money.setText(info.getSd_price());//返利金额
		}
	}

}
