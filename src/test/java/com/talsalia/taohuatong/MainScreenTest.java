/*
 * Robolectric tests of MainActivity's four-tab screen. They cover tab selection and the dial panel
 * toggle, the no-network notice, the two-step back exit, and the notice broadcast with its dialog
 * and message screen. They also cover the address the third page loads and the fourth page's rows
 * and logout. Each test launches a fresh activity through launch() and runs posted main-looper
 * work after each click, so checks see the settled state.
 */
package com.talsalia.taohuatong;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.talsalia.taohuatong.activity.*;
import com.talsalia.taohuatong.ui.CustomViewPager;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	private MainActivity launch() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return main;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * performClick runs the handler at once; idle then runs whatever the handler posted.
	 */
	private static void click(MainActivity main, int id) {
		main.findViewById(id).performClick();
		idle();
	}

	@Test
	public void tabsShowTheirPagesAndTheDialTabTogglesItsPanel() {
		MainActivity main = launch();
		CustomViewPager pager = (CustomViewPager) main.findViewById(R.id.main_fragment);
		// There are four pages, and the dial tab is selected at start.
		assertEquals(4, pager.getAdapter().getCount());
		assertTrue(main.findViewById(R.id.menu_bottom_1).isSelected());
		EditText number = (EditText) main.findViewById(R.id.dialer_phone);
		// A number is typed so that leaving the dial page can be seen to clear it.
		number.setText("13800000000");

		int[] tabs = { R.id.menu_bottom_2, R.id.menu_bottom_3, R.id.menu_bottom_4 };
		for (int i = 0; i < tabs.length; i++) {
			click(main, tabs[i]);
			// Tab i + 1 selects page i + 1 and takes the selected state away from the dial tab.
			assertEquals(i + 1, pager.getCurrentItem());
			assertTrue(main.findViewById(tabs[i]).isSelected());
			assertFalse(main.findViewById(R.id.menu_bottom_1).isSelected());
		}
		assertEquals("leaving the dial page clears the number", "", number.getText().toString());

		click(main, R.id.menu_bottom_1);
		assertEquals(0, pager.getCurrentItem());
		View panel = main.findViewById(R.id.dialer_num);
		assertEquals(View.VISIBLE, panel.getVisibility());
		// Once the dial page is showing, each further click on its tab toggles the number panel
		// and the icon, between bottom_over_up when hidden and bottom_bg_1 when shown.
		click(main, R.id.menu_bottom_1);
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals(R.drawable.bottom_over_up, iconOf(main));
		click(main, R.id.menu_bottom_1);
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals(R.drawable.bottom_bg_1, iconOf(main));
	}

	private static int iconOf(MainActivity main) {
		// getCreatedFromResId tells which drawable resource the background was inflated from.
		return shadowOf(main.findViewById(R.id.image_1).getBackground()).getCreatedFromResId();
	}

	@Test
	public void theDialPageShowsANoticeOnlyWithoutNetwork() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		assertEquals(View.GONE, launch().findViewById(R.id.dialer_net).getVisibility());
		shadowOf(cm).setActiveNetworkInfo(null);
		// A new launch follows the network change, and only that launch shows dialer_net.
		assertEquals(View.VISIBLE, launch().findViewById(R.id.dialer_net).getVisibility());
	}

	@Test
	public void theFirstBackToastsAndIsDisarmedTwoSecondsLater() throws Exception {
		MainActivity main = launch();
		// The first back press returns false and only shows a toast; isExit is private and is read
		// by reflection to see that exit is armed.
		assertFalse(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		Field armed = MainActivity.class.getDeclaredField("isExit");
		armed.setAccessible(true);
		assertTrue(armed.getBoolean(main));
		// Advancing the looper clock by two seconds runs the delayed reset.
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		assertFalse(armed.getBoolean(main));
	}

	@Test
	public void theServerNoticeOpensInADialogAndOnItsOwnScreen() {
		MainActivity main = launch();
		// action_xiaoxi with no stored title or message shows no dialog.
		main.sendBroadcast(new Intent("action_xiaoxi"));
		idle();
		assertNull("no notice, no dialog", ShadowDialog.getLatestDialog());

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(main);
		// The notice is read from the default SharedPreferences keys title and msg; commit writes
		// them before the broadcast is sent.
		sp.edit().putString("title", "停机维护").putString("msg", "今晚十点维护").commit();
		main.sendBroadcast(new Intent("action_xiaoxi"));
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("停机维护", ((TextView) dialog.findViewById(R.id.dialog_text)).getText().toString());
		assertEquals("今晚十点维护", ((TextView) dialog.findViewById(R.id.dialog_text_about)).getText().toString());
		// OK closes the dialog and opens MyMessageActivity, which shows the same title and text.
		dialog.findViewById(R.id.dialog_ok).performClick();
		assertFalse(dialog.isShowing());
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(MyMessageActivity.class.getName(), next.getComponent().getClassName());
		MyMessageActivity message = Robolectric.buildActivity(MyMessageActivity.class, next).setup().get();
		assertEquals("停机维护", ((TextView) message.findViewById(R.id.main_title)).getText().toString());
		assertEquals("今晚十点维护", ((TextView) message.findViewById(R.id.message_text)).getText().toString());
	}

	@Test
	public void theFoundPageLoadsTheConfiguredAddress() {
		MainActivity main = launch();
		click(main, R.id.menu_bottom_3);
		CustomViewPager pager = (CustomViewPager) main.findViewById(R.id.main_fragment);
		String url = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Each pager child wraps its page view, so the WebView's last loaded address is found
			// one level down.
			View page = ((ViewGroup) pager.getChildAt(i)).getChildAt(0);
			if (page instanceof WebView) {
				url = shadowOf((WebView) page).getLastLoadedUrl();
			}
		}
		assertEquals("http://www.baidu.com", url);
	}

	@Test
	public void theMorePageOpensItsScreensAndLogsOut() {
		MainActivity main = launch();
		click(main, R.id.menu_bottom_4);
		int[] login = new int[2], bar = new int[2];
		// Looks up the platform's action_bar_container by name in order to compare on-screen
		// positions.
		View actionBar = main.getWindow().getDecorView().findViewById(main.getResources().getIdentifier("action_bar_container", "id", "android"));
		actionBar.getLocationInWindow(bar);
		main.findViewById(R.id.more_login).getLocationInWindow(login);
		assertTrue("the 登录 row starts below the action bar", login[1] >= bar[1] + actionBar.getHeight());
		// 商品搜索 asks the server first: ServerTest follows it.
		int[] rows = { R.id.more_login, R.id.more_call, R.id.more_order };
		// The rows open LoginActivity, SelectCallActivity and Search_My_OrderActivity, in that
		// order.
		Class<?>[] screens = { LoginActivity.class, SelectCallActivity.class, Search_My_OrderActivity.class };
		for (int i = 0; i < rows.length; i++) {
			click(main, rows[i]);
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(main);
		// Stores a logged-in state with a login flag, uid and phone, plus a shop token and sound
		// url that logout must keep.
		sp.edit().putBoolean(main.getString(R.string.icallstorage_login), true)
				.putString(main.getString(R.string.icallstorage_uid), "42")
				.putString(main.getString(R.string.icallstorage_pho), "13800000000")
				.putString(main.getString(R.string.icallstorage_shop_token), "token")
				.putString(main.getString(R.string.icallstorage_sound_url), "ring.mp3").commit();
		click(main, R.id.more_exit);
		assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
		// The defaults of true and null show that each key was written rather than removed. The
		// login and first flags become false, uid and phone become empty strings, and the shop
		// token and sound url stay unchanged.
		assertFalse(sp.getBoolean(main.getString(R.string.icallstorage_login), true));
		assertFalse(sp.getBoolean(main.getString(R.string.icallstorage_first), true));
		assertEquals("", sp.getString(main.getString(R.string.icallstorage_uid), null));
		assertEquals("", sp.getString(main.getString(R.string.icallstorage_pho), null));
		assertEquals("token", sp.getString(main.getString(R.string.icallstorage_shop_token), null));
		assertEquals("ring.mp3", sp.getString(main.getString(R.string.icallstorage_sound_url), null));
	}
}
