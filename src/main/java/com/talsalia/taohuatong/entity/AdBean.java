/*
 * Plain holder of three public strings, title, content and link, each starting empty rather than
 * null.
 */
package com.talsalia.taohuatong.entity;

public class AdBean {
	public String title = "";
	public String content = "";
	public String link = "";

	public AdBean() {
		super();
	}

}
