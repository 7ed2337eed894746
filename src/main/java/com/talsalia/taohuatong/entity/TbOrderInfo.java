/*
 * Holds an order's fields as strings behind read-only getters. Being Serializable lets it travel
 * in an intent extra, as GetMoneyActivity reads it from "info".
 */
package com.talsalia.taohuatong.entity;

import java.io.Serializable;

/**
 * An order as the server sends it.
 */
public class TbOrderInfo implements Serializable {
	/**
	 * No code here sets these, so each getter returns null until the fields are filled.
	 */
	private String sdfl, jies, sd, order_sn, create_time, goods_title, goods_price, goods_num, pay_price, sd_price;

	public String getSdfl() {
		return sdfl;
	}

	public String getJies() {
		return jies;
	}

	public String getSd() {
		return sd;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getGoods_title() {
		return goods_title;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public String getGoods_num() {
		return goods_num;
	}

	public String getPay_price() {
		return pay_price;
	}

	public String getSd_price() {
		return sd_price;
	}
}
