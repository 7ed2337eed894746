package com.talsalia.taohuatong.activity;

import com.talsalia.taohuatong.entity.TbOrderInfo;

/**
 * The rebate screen: Search_My_OrderActivity showing the order in extra "info", whose back_money
 * claims the rebate.
 */
public class GetMoneyActivity extends Search_My_OrderActivity {
	@Override
	public void loadData() {
		info = (TbOrderInfo) getIntent().getSerializableExtra("info");
		setData();
	}
}
