/*
 * Lists the goods the server finds for the query in extra "str". initViews shows the query as the
 * title, and loadData posts it as the keyword through AppActionImpl.GetGoodsList. The reply fills
 * the list with one text row per item. A reply whose code isn't 1, or that has no data array, only
 * shows its msg, and a failed request shows a retry notice.
 */
package com.talsalia.taohuatong.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talsalia.taohuatong.R;
import com.talsalia.taohuatong.net.AppActionImpl;
import com.talsalia.taohuatong.tools.TUtils;
import com.talsalia.taohuatong.tools.ViewUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The goods the server finds for the query in extra "str".
 */
public class CommodyMoreListActivity extends BaseActivity {
	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.commody_list);
		((TextView) getView(R.id.main_title)).setText(getIntent().getStringExtra("str"));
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
		final ListView list = (ListView) getView(R.id.list_goods);
		new AppActionImpl(this).GetGoodsList(getIntent().getStringExtra("str"), new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject r) {
				JSONArray goods = r.optJSONArray("data");
				// Both checks guard the loop below: goods is null when data is missing or isn't an
				// array.
				if (r.optInt("code") != 1 || goods == null) {
					TUtils.showShort(CommodyMoreListActivity.this, r.optString("msg"));
					return;
				}
				ArrayList<String> rows = new ArrayList<String>();
				for (int i = 0; i < goods.length(); i++) {
					JSONObject g = goods.optJSONObject(i);
					// Each row joins title and price, e.g. "Tea" and "12.5" give "Tea  ￥12.5";
					// optString gives an empty string for a missing field.
					rows.add(g.optString("title") + "  ￥" + g.optString("price"));
				}
				list.setAdapter(new ArrayAdapter<String>(CommodyMoreListActivity.this,
						android.R.layout.simple_list_item_1, rows));
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				TUtils.showShort(CommodyMoreListActivity.this, "请求失败，请稍后再试");
			}
		});
	}
}
