/*
 * Mutable static string settings read app-wide, such as a signing key and a server base URL.
 */
package com.talsalia.taohuatong.entity;

public class Configure {
	public static String sign_key = "YOUR_SIGN_KEY";
	public static String agent_id = "72";

	public static String vcode_time = "1800";
	public static String server_url = "http://127.0.0.1:8090/";
}
