/*
 * Plain holder of eight public string fields with no logic. The full constructor copies its
 * arguments in declaration order, which is alphabetical, so starttime is the last argument. The
 * no-argument constructor leaves every field null.
 */
package com.talsalia.taohuatong.entity;

public class HuJiaobean {
	public String called;
	public String caller;
	public String calltime;
	public String calltype;
	public String endtime;
	public String prefixprice;
	public String price;
	public String starttime;
	
	public HuJiaobean() {
		super();
	}

	public HuJiaobean(String called, String caller, String calltime,
			String calltype, String endtime, String prefixprice, String price,
			String starttime) {
		super();
		this.called = called;
		this.caller = caller;
		this.calltime = calltime;
		this.calltype = calltype;
		this.endtime = endtime;
		this.prefixprice = prefixprice;
		this.price = price;
		this.starttime = starttime;
	}
	
}
