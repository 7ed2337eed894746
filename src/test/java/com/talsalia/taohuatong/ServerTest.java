/*
 * Drives the app's screens under Robolectric against a local HTTP server that is started again for
 * each test, so the requests the screens send get real answers over the loopback. The @Before step
 * starts the server on a free port and points Configure.server_url at it. The @After step stops it
 * and restores the URL and the shared update flag. Each test builds activities, types into fields
 * and clicks, then polls with await until a toast, dialog, started intent or view change appears.
 * Accounts and claimed rebates live only as long as that test's server.
 */
package com.talsalia.taohuatong;

import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import appserver.AppServer;

import com.talsalia.taohuatong.activity.*;
import com.talsalia.taohuatong.entity.Configure;
import com.talsalia.taohuatong.entity.UserConfig;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.service.LinphoneService;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServerTest {
	private final String savedUrl = Configure.server_url;
	private final Context app = RuntimeEnvironment.getApplication();
	private AppServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the server take any free port, so a busy fixed port cannot fail the run; the
		// chosen port is read back to build the URL.
		server = AppServer.start(0);
		Configure.server_url = "http://127.0.0.1:" + server.port() + "/";
	}

	@After
	public void stopServer() {
		server.stop();
		Configure.server_url = savedUrl;
		// UserConfig.instance() is shared by every test in the JVM, so an isupdate raised during
		// one test is cleared here rather than carried into the next.
		UserConfig.instance().isupdate = false;
	}

	/** Idles the main looper until check holds, for up to 5 s. */
	private static void await(BooleanSupplier check) throws InterruptedException {
		// 250 rounds with a 20 ms sleep give about 5 s. Each round first runs the work queued on
		// the main looper, which is where answers posted back to the main thread get handled.
		for (int i = 0; i < 250 && !check.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// The condition is checked once more, so one that never held fails the test here instead
		// of being passed over.
		assertTrue(check.getAsBoolean());
	}

	private static String toastAfterClick(Activity a, int id) throws InterruptedException {
		// The toasts are cleared first so an older toast cannot satisfy the wait below. The text
		// returned is the latest toast at the moment the poll first sees one.
		ShadowToast.reset();
		a.findViewById(id).performClick();
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * setup() takes the activity through create, start and resume, so its views exist before the
	 * two fields are filled; nothing is clicked here.
	 */
	private static <T extends Activity> T fill(Class<T> screen, String phone, String password) {
		T a = buildActivity(screen).setup().get();
		((EditText) a.findViewById(R.id.edit_phone)).setText(phone);
		((EditText) a.findViewById(R.id.edit_password)).setText(password);
		return a;
	}

	private String login(String phone, String password) throws InterruptedException {
		return toastAfterClick(fill(LoginActivity.class, phone, password), R.id.login_commit);
	}

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(app);
	}

	/**
	 * This only clicks search and returns at once; callers wait for whatever toast, dialog or
	 * started activity the answer leads to.
	 */
	private static Search_My_OrderActivity lookUp(String order) {
		Search_My_OrderActivity a = buildActivity(Search_My_OrderActivity.class).setup().get();
		((EditText) a.findViewById(R.id.edit_view)).setText(order);
		a.findViewById(R.id.tx_search).performClick();
		return a;
	}

	@Test
	public void loginChecksTheNumberAndAsksTheServer() throws Exception {
		// A ten-digit number is refused with a text the server never sends, so it is checked
		// before any request. A wrong password for a known number gets the server's refusal.
		assertEquals("请输入正确的手机号码", login("1380000000", "123456"));
		assertEquals("手机号或密码错误", login("13800000000", "654321"));
		LoginActivity a = fill(LoginActivity.class, "13800000000", "123456");
		assertEquals("登录成功！", toastAfterClick(a, R.id.login_commit));
		assertEquals("10001", prefs().getString(app.getString(R.string.icallstorage_uid), ""));
		// Every stored preference value is scanned for the password.
		assertFalse("the password is not stored", prefs().getAll().containsValue("123456"));
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// With the server stopped the request itself fails, which gives the general failure toast
		// instead of a server message.
		server.stop();
		assertEquals("请求失败，请稍后再试", login("13800000000", "123456"));
	}

	@Test
	public void registerAndForgottenPasswordGiveAccountsThatLogIn() throws Exception {
		// The number is already taken, so registration is refused and the screen stays open; a new
		// number succeeds and its screen finishes.
		RegisterActivity taken = fill(RegisterActivity.class, "13800000000", "abc123");
		assertEquals("该手机号已注册", toastAfterClick(taken, R.id.register_commit));
		assertFalse(taken.isFinishing());
		RegisterActivity r = fill(RegisterActivity.class, "13911112222", "abc123");
		assertEquals("注册成功", toastAfterClick(r, R.id.register_commit));
		assertTrue(r.isFinishing());
		assertEquals("登录成功！", login("13911112222", "abc123"));

		// ForgetActivity's submit button shares the register_commit id. After the reset only the
		// new password logs in.
		ForgetActivity f = fill(ForgetActivity.class, "13911112222", "xyz789");
		assertEquals("密码已重置，请用新密码登录", toastAfterClick(f, R.id.register_commit));
		assertTrue(f.isFinishing());
		assertEquals("手机号或密码错误", login("13911112222", "abc123"));
		assertEquals("登录成功！", login("13911112222", "xyz789"));
	}

	@Test
	public void orderLookupOpensTheRebateScreenWhoseButtonClaimsOnce() throws Exception {
		Search_My_OrderActivity s = buildActivity(Search_My_OrderActivity.class).setup().get();
		assertEquals("请输入订单号", toastAfterClick(s, R.id.tx_search));
		// This reset makes the wait below match only the toast from this lookup.
		ShadowToast.reset();
		lookUp("123");
		await(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));

		Search_My_OrderActivity found = lookUp("20160101001");
		await(() -> shadowOf(found).peekNextStartedActivity() != null);
		Intent rebate = shadowOf(found).getNextStartedActivity();
		assertEquals(GetMoneyActivity.class.getName(), rebate.getComponent().getClassName());
		// The rebate screen is built from the very intent the lookup started, so it gets the
		// extras the lookup put in, such as the order number.
		GetMoneyActivity g = buildActivity(GetMoneyActivity.class, rebate).setup().get();
		assertEquals("20160101001", text(g, R.id.tx_order_num));
		TextView button = g.findViewById(R.id.back_money);
		assertEquals("领取返利", button.getText().toString());
		button.performClick();
		// The claim goes to the server, and the button is disabled and relabelled only once the
		// answer is back.
		await(() -> !button.isEnabled());
		assertEquals("已领取", button.getText().toString());
		// A fresh lookup shows that the server kept the claim for this order, not only the old
		// screen.
		Search_My_OrderActivity again = lookUp("20160101001");
		await(() -> shadowOf(again).peekNextStartedActivity() != null);
		g = buildActivity(GetMoneyActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
		assertEquals("已领取", text(g, R.id.back_money));

		// This order leads to a dialog carrying the_act_not_start text instead of the rebate
		// screen.
		lookUp("20160101002");
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		Dialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.the_act_not_start), ((TextView) d.findViewById(R.id.dialog_text_about)).getText().toString());
	}

	/** The More page's 商品搜索 row, as a user reaches the goods search screen. */
	private static Intent searchFromTheMorePage() throws InterruptedException {
		MainActivity main = buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.menu_bottom_4).performClick();
		// This runs what the tab click queued on the main looper before the More page's search row
		// is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.more_search).performClick();
		await(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent in = shadowOf(main).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), in.getComponent().getClassName());
		return in;
	}

	@Test
	public void goodsSearchKeepsHistoryAndListsWhatTheServerFinds() throws Exception {
		Intent in = searchFromTheMorePage();
		SearchActivity s = buildActivity(SearchActivity.class, in).setup().get();
		assertEquals("请输入搜索内容", toastAfterClick(s, R.id.tx_search_start));
		((EditText) s.findViewById(R.id.edit)).setText("耳机");
		s.findViewById(R.id.tx_search_start).performClick();
		// The keyword is saved as the only member of the SEARCH_CODE set when the button is
		// clicked, before any answer arrives.
		assertEquals(Collections.singleton("耳机"), prefs().getStringSet("SEARCH_CODE", null));
		CommodyMoreListActivity list = buildActivity(CommodyMoreListActivity.class, shadowOf(s).getNextStartedActivity()).setup().get();
		ListView goods = list.findViewById(R.id.list_goods);
		// The goods list gets its adapter only after the server's answer, hence the wait.
		await(() -> goods.getAdapter() != null);
		assertEquals(2, goods.getAdapter().getCount());
		assertTrue(goods.getAdapter().getItem(0).toString().contains("耳机"));

		// A new search screen built from the same intent reads the stored history back as one
		// entry. The clean button empties both the grid and the stored set.
		s = buildActivity(SearchActivity.class, in).setup().get();
		GridView history = s.findViewById(R.id.gridview1);
		assertEquals(1, history.getAdapter().getCount());
		s.findViewById(R.id.img_clean).performClick();
		assertEquals(0, history.getAdapter().getCount());
		assertTrue(prefs().getStringSet("SEARCH_CODE", null).isEmpty());
		GridView recommended = s.findViewById(R.id.gridview2);
		assertEquals(3, recommended.getAdapter().getCount());
		// Cell 1 of the recommended grid is rendered to read its label. Clicking it opens the
		// goods list with that label as the str extra.
		TextView cell = recommended.getAdapter().getView(1, null, recommended).findViewById(R.id.tx_search_his);
		assertEquals("T恤", cell.getText().toString());
		recommended.performItemClick(null, 1, 1);
		Intent open = shadowOf(s).getNextStartedActivity();
		assertEquals(CommodyMoreListActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("T恤", open.getStringExtra("str"));

		server.stop();
		// Without the server the More page still opens the search screen, but the intent carries
		// no extras.
		assertNull("no server, no categories", searchFromTheMorePage().getExtras());
	}

	@Test
	public void startupShowsTheServerNoticeAndLoginOffersTheUpdate() throws Exception {
		// Creating LinphoneService first creates the SIP manager and its core and makes
		// LinphoneService.instance() non-null before MainActivity starts.
		Robolectric.buildService(LinphoneService.class).create();
		buildActivity(MainActivity.class).setup();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("系统公告", ((TextView) notice.findViewById(R.id.dialog_text)).getText().toString());
		assertEquals("系统公告", prefs().getString("title", ""));

		LoginActivity login = buildActivity(LoginActivity.class).setup().get();
		// LoginActivity shows a second dialog, the update offer, which is told apart from the
		// notice by identity. Its positive button opens a view intent for the download link under
		// Configure.server_url.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != notice);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> shadowOf(login).peekNextStartedActivity() != null);
		Intent download = shadowOf(login).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(Configure.server_url + "download/app-1.1.apk", download.getDataString());
	}

	@Test
	public void callbackShowsTheServersAnswer() throws Exception {
		UserConfig config = UserConfig.instance();
		// The stored config is loaded before uid is changed, so saving writes the other fields
		// back as they were. 10001 is the uid the login test gets for 13800000000.
		config.getUserConfig(app);
		config.uid = "10001";
		config.saveUserConfig(app);
		Intent in = new Intent(app, OutCallActivity.class).putExtra("name", "张三").putExtra("phone", "13700001111");
		OutCallActivity a = buildActivity(OutCallActivity.class, in).setup().get();
		assertEquals("张三", text(a, R.id.tx_name));
		// The message view is filled from the server's callback answer, which names the dialled
		// number.
		await(() -> text(a, R.id.tx_msg).contains("接通 13700001111"));
	}
}
