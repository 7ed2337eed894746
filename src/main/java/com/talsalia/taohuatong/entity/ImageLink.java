/*
 * Plain holder of three public strings, icon, link and title, all null until assigned.
 */
package com.talsalia.taohuatong.entity;

public class ImageLink {
	public String icon;
	public String link;
	public String title;

}
