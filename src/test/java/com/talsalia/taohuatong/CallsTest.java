/*
 * Robolectric tests of calling. setUp installs one contact in the fake provider, starts the
 * Linphone service, loads UserConfig and sets up MainActivity. It then drains the main looper and
 * discards every started activity, so each test begins with an empty queue. The tests cover an
 * incoming call that is answered or declined, a direct dial in mode 3, and routing between the
 * three call modes, reading started screens in order through next().
 */
package com.talsalia.taohuatong;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.OrientationEventListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsalia.taohuatong.activity.*;
import com.talsalia.taohuatong.entity.UserConfig;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.mediastream.LinphoneManager;
import org.linphone.service.LinphoneService;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CallsTest {
	ActivityController<MainActivity> main;
	LinphoneCore lc;

	@Before
	public void setUp() {
		Phones.install(new String[] { "王五", "13700000003" });
		Robolectric.buildService(LinphoneService.class).create();
		lc = LinphoneManager.getLc();
		UserConfig.instance().getUserConfig(RuntimeEnvironment.getApplication());
		main = Robolectric.buildActivity(MainActivity.class).setup();
		// Runs posted work first; the loop that follows then empties the started-activity queue,
		// so later checks that no screen opened refer only to the test's own actions.
		idle();
		while (next() != null);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * getNextStartedActivity removes and returns the oldest started intent, or null when none is
	 * left.
	 */
	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * Fails unless the next started intent targets c; an empty queue throws a NullPointerException
	 * here.
	 */
	static Intent next(Class<?> c) {
		Intent i = next();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	void dial(String number) {
		((TextView) main.get().findViewById(R.id.dialer_phone)).setText(number);
		// Uses main.get(), so after main is replaced the new activity is the one dialled from.
		click(main.get(), R.id.dialer_call);
	}

	/** The network rings the phone; the service brings MainActivity forward. Exactly one screen opens. */
	InCallZBActivity ring(String number) {
		lc.receiveCall(number);
		// The service's start of MainActivity is delivered to the existing instance as a new
		// intent, after which InCallZBActivity is the next started screen.
		main.newIntent(next(MainActivity.class));
		Intent i = next(InCallZBActivity.class);
		assertNull(next());
		return Robolectric.buildActivity(InCallZBActivity.class, i).setup().get();
	}

	@Test
	public void ringingCallShowsTheContactAndAnswerOpensTheCallScreen() {
		// A stale static number that differs from the caller's; the ring screen must still name
		// the caller.
		MainActivity.phone = "13800000009";
		InCallZBActivity in = ring("13700000003");
		assertEquals("王五", text(in, R.id.tx));
		click(in, R.id.img_acept);
		// Answering puts the call into StreamsRunning on the core.
		assertEquals(LinphoneCall.State.StreamsRunning, lc.getCalls()[0].getState());
		Intent out = next(OutCallZBActivity.class);
		assertEquals("13700000003", out.getStringExtra("phone"));
		assertEquals("王五", out.getStringExtra("name"));
		// The ring screen finishes once the call screen is launched with the caller's phone and
		// name.
		assertTrue(in.isFinishing());
	}

	@Test
	public void unknownCallerDeclineAndCallerHangingUp() {
		InCallZBActivity in = ring("00000000");
		// A number not in the provider shows the unknown-number label.
		assertEquals("未知号码", text(in, R.id.tx));
		click(in, R.id.img_hangup);
		// Hanging up from the ring screen declines the call, leaving the core with no calls.
		assertEquals(0, lc.getCallsNb());

		in = ring("13700000003");
		// The remote side ending the call closes the ring screen without any tap.
		lc.terminateCall(lc.getCalls()[0]);
		assertTrue(in.isFinishing());
	}

	@Test
	public void directCallFromTheDialPage() throws Exception {
		// Mode 3 dials straight through Linphone, as IcallUtils.call does.
		UserConfig.instance().setState("3");
		// The login restart: the first MainActivity is destroyed and a new one takes its place.
		main.pause().stop().destroy();
		main = Robolectric.buildActivity(MainActivity.class).setup();
		dial("13800000001");
		// The outgoing call screen follows from the call itself, and only one such screen may
		// open.
		ActivityController<OutCallZBActivity> oc = Robolectric.buildActivity(OutCallZBActivity.class, next(OutCallZBActivity.class)).setup();
		assertNull("one call, one call screen", next());
		assertEquals("13800000001", text(oc.get(), R.id.tx_phone));

		// mOrientationHelper is private, so reflection reaches it to feed in a rotation.
		Field f = MainActivity.class.getDeclaredField("mOrientationHelper");
		f.setAccessible(true);
		((OrientationEventListener) f.get(main.get())).onOrientationChanged(100);
		// A 100-degree reading maps to a core rotation of 270.
		assertEquals(270, lc.deviceRotation);

		click(oc.get(), R.id.img_hangup);
		assertTrue(oc.get().isFinishing());
		assertEquals("通话结束", ShadowToast.getTextOfLatestToast());
		// The ended call leaves no entry in the core's call logs.
		assertEquals(0, lc.getCallLogs().length);
		oc.destroy();

		// A number containing letters fails to place: a toast appears and no screen opens.
		dial("12ab");
		assertEquals("呼叫失败", ShadowToast.getTextOfLatestToast());
		assertNull(next());
	}

	@Test
	public void callModeSwitchesAndRouting() {
		// Mode 1 routes dials to SelectCallActivity.
		UserConfig.instance().setState("1");
		dial("13800000001");
		// A name is added to the intent so the later routes can be checked to carry it.
		Intent i = next(SelectCallActivity.class).putExtra("name", "张三");
		Activity sel = Robolectric.buildActivity(SelectCallActivity.class, i).setup().get();
		int[] ids = { R.id.img_sel, R.id.img_selhb, R.id.img_selzb };
		// Clicks the third, first, second and second switch in turn. Index k sets state k + 1, and
		// after each click exactly one switch shows the on image, including after the repeated
		// click on a switch that is already on.
		for (int k : new int[] { 2, 0, 1, 1 }) {
			click(sel, ids[k]);
			assertEquals("" + (k + 1), UserConfig.instance().getState());
			for (int j = 0; j < 3; j++)
				assertEquals(j == k ? R.drawable.ios7_switch_on : R.drawable.ios7_switch_off,
						shadowOf(((ImageView) sel.findViewById(ids[j])).getDrawable()).getCreatedFromResId());
		}

		// The two call rows open OutCallActivity and OutCallZBActivity with the selected name and
		// phone.
		click(sel, R.id.tx_hbCall);
		assertEquals("张三", next(OutCallActivity.class).getStringExtra("name"));
		click(sel, R.id.tx_zbCall);
		Intent zb = next(OutCallZBActivity.class);
		assertEquals("张三", zb.getStringExtra("name"));
		assertEquals("13800000001", zb.getStringExtra("phone"));

		// A dial now routes to OutCallActivity, the screen IcallUtils.call opens for state 2.
		dial("13800000002");
		assertEquals("13800000002", next(OutCallActivity.class).getStringExtra("phone"));
	}
}
