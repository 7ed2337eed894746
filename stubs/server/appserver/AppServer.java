// Stands in for the app's backend server (not to be had here); see the README.
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.StringJoiner;

/**
 * Stand-in for the app's server: accounts in memory, the rest from data.properties; form posts in,
 * JSON {code, msg, data} out. Alone: java stubs/server/appserver/AppServer.java [port [data file]]
 */
public class AppServer {
	static String data = "stubs/server/appserver/data.properties";
	private final HttpServer server;
	private final Properties props = new Properties();
	// phone -> {password, uid}
	private final Map<String, String[]> accounts = new HashMap<>();
	// order number -> fields as named in FIELDS
	private final Map<String, String[]> orders = new HashMap<>();
	private static final String[] FIELDS = "sdfl jies sd create_time goods_title goods_price goods_num pay_price sd_price".split(" ");

	public static void main(String[] a) throws IOException {
		if (a.length > 1)
			data = a[1];
		System.out.println("listening on " + start(a.length > 0 ? Integer.parseInt(a[0]) : 8090).port());
	}

	/** Serves on 127.0.0.1; port 0 takes a free one. */
	public static AppServer start(int port) throws IOException {
		return new AppServer(port);
	}

	private AppServer(int port) throws IOException {
		try (Reader r = Files.newBufferedReader(Paths.get(data))) {
			props.load(r);
		}
		for (String k : props.stringPropertyNames()) {
			String[] v = props.getProperty(k).split("\\|", -1);
			if (k.startsWith("user."))
				accounts.put(v[0], new String[] {v[1], k.substring(5)});
			else if (k.startsWith("order."))
				orders.put(k.substring(6), v);
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<>();
		for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			int i = pair.indexOf('=');
			if (i > 0)
				p.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
		}
		String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
		byte[] out = reply(ex.getRequestURI().getPath().substring(1), p, base).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private String reply(String path, Map<String, String> p, String base) {
		String phone = p.getOrDefault("phone", ""), pwd = p.getOrDefault("password", "");
		String[] account = accounts.get(phone), order = orders.get(p.getOrDefault("order", ""));
		if (pwd.isEmpty() && path.matches("register|forget"))
			return json(0, "请输入密码", null);
		switch (path) {
		case "login":
			if (account == null || !account[0].equals(pwd))
				return json(0, "手机号或密码错误", null);
			return json(1, "登录成功", obj("uid", account[1]));
		case "register":
			if (account != null)
				return json(0, "该手机号已注册", null);
			String uid = String.valueOf(10001 + accounts.size());
			accounts.put(phone, new String[] {pwd, uid});
			return json(1, "注册成功", obj("uid", uid));
		case "forget":
			if (account == null)
				return json(0, "该手机号未注册", null);
			account[0] = pwd;
			return json(1, "密码已重置，请用新密码登录", null);
		case "config":
			return json(1, "ok", obj("isupdate", props.getProperty("update", "0"), "update_url", base + "version",
					"title", props.getProperty("notice.title", ""), "msg", props.getProperty("notice.msg", "")));
		case "version":
			return json(1, "ok", obj("version", props.getProperty("version"), "url", base + props.getProperty("download")));
		case "callback":
			for (String[] a : accounts.values())
				if (a[1].equals(p.get("uid")))
					return json(1, "回拨已发起，请留意来电，接听后将为您接通 " + p.get("number"), null);
			return json(0, "请先登录后再使用回拨", null);
		case "order":
			if (order == null)
				return json(0, "订单不存在", null);
			String[] kv = new String[FIELDS.length * 2 + 2];
			kv[0] = "order_sn";
			kv[1] = p.get("order");
			for (int i = 0; i < FIELDS.length; i++) {
				kv[2 * i + 2] = FIELDS[i];
				kv[2 * i + 3] = order[i];
			}
			return json(1, "ok", obj(kv));
		case "reward":
			if (order == null || !order[0].equals("1") || !order[1].equals("1"))
				return json(0, "该订单没有返利", null);
			if (order[2].equals("0"))
				return json(0, "返利已领取", null);
			order[2] = "0";
			return json(1, "领取成功，返利 " + order[8] + " 元", null);
		case "goods":
			StringBuilder list = new StringBuilder();
			String key = p.getOrDefault("keyword", "").toLowerCase();
			for (String k : props.stringPropertyNames()) {
				String[] g = props.getProperty(k).split("\\|");
				if (k.startsWith("goods.") && !key.isEmpty() && g[0].toLowerCase().contains(key))
					list.append(list.length() == 0 ? "" : ",").append(obj("title", g[0], "price", g[1]));
			}
			if (list.length() == 0)
				return json(0, "没有找到相关商品", null);
			return json(1, "ok", "[" + list + "]");
		case "cate":
			StringJoiner cates = new StringJoiner(",", "[", "]");
			for (int i = 1; props.containsKey("cate." + i); i++)
				cates.add(obj("cate_name", props.getProperty("cate." + i)));
			return json(1, "ok", cates.toString());
		default:
			return json(0, "未知接口 " + path, null);
		}
	}

	private static String json(int code, String msg, String data) {
		return "{\"code\":" + code + ",\"msg\":" + str(msg) + (data == null ? "" : ",\"data\":" + data) + "}";
	}

	private static String obj(String... kv) {
		StringBuilder b = new StringBuilder("{");
		for (int i = 0; i < kv.length; i += 2)
			b.append(i == 0 ? "" : ",").append(str(kv[i])).append(':').append(str(kv[i + 1]));
		return b.append('}').toString();
	}

	private static String str(String s) {
		StringBuilder b = new StringBuilder("\"");
		for (char c : s.toCharArray())
			b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		return b.append('"').toString();
	}
}
