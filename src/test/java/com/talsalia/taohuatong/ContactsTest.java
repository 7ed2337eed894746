/*
 * Robolectric tests of the contacts page. setUp installs four contacts, with Chinese, Latin and
 * digit-led names, plus 30 generated Z names in the fake provider. contactsPage checks row order
 * and index headers, search filtering, jumping from the index column, and opening a contact's
 * detail and call screen. syncReloads checks that a contacts change notification makes
 * ContacterSyncService reload ContactDB.
 */
package com.talsalia.taohuatong;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talsalia.taohuatong.activity.ContactDetailActivity;
import com.talsalia.taohuatong.activity.MainActivity;
import com.talsalia.taohuatong.activity.SelectCallActivity;
import com.talsalia.taohuatong.entity.UserConfig;
import com.talsalia.taohuatong.service.ContacterSyncService;
import com.talsalia.taohuatong.tools.Contact;
import com.talsalia.taohuatong.tools.ContactDB;
import com.talsalia.taohuatong.ui.ContactView;
import com.talsalia.taohuatong.ui.SearchText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.service.LinphoneService;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
	@Before
	public void setUp() {
		Phones.install(new String[][] { { "张三", "1380" }, { "李四", "1390" }, { "alice", "5550" }, { "1号", "10086" } });
		// Adds names Z10 to Z39, 30 in all, which with the four above give 34 rows.
		for (int i = 10; i < 40; i++)
			Phones.rows.add(new String[] { "Z" + i, "" + i });
	}

	static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

	// a row's shown key and name
	static String row(ListView lv, int i) {
		View v = lv.getAdapter().getView(i, null, lv);
		TextView k = v.findViewById(R.id.contact_key), n = v.findViewById(R.id.contact_name);
		// Only the first row of a key group shows its key. The Z group holds Z10 to Z39 and then
		// 张三, because 'Z' sorts before that character, so row 3 is the Z header row and row 4
		// reads just Z11.
		return (k.getVisibility() == View.VISIBLE ? k.getText() + " " : "") + n.getText();
	}

	@Test
	public void contactsPage() {
		Robolectric.buildService(LinphoneService.class).create();
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (int id : new int[] { R.id.menu_bottom_2, R.id.menu_bottom_1, R.id.menu_bottom_2 }) {
			a.findViewById(id).performClick();
			idle();
		}
		ListView lv = a.findViewById(R.id.contactsList);
		// 34 rows are the 4 installed contacts plus the 30 generated ones. 1号 starts with a digit,
		// gets key "#" and sorts first.
		assertEquals(34, lv.getCount());
		assertEquals("# 1号", row(lv, 0));
		assertEquals("A alice", row(lv, 1));
		assertEquals("L 李四", row(lv, 2));
		assertEquals("Z11", row(lv, 4));
		SearchText search = a.findViewById(R.id.contacts_search);
		// Search matches names and numbers by substring: the Chinese character finds one contact,
		// 555 finds alice by her number, and empty text restores all 34.
		search.setText("李");
		assertEquals(1, lv.getCount());
		search.setText("555");
		assertEquals("A alice", row(lv, 0));
		search.setText("");
		assertEquals(34, lv.getCount());
		ContactView abc = a.findViewById(R.id.contacts_abc);
		// Uses the same row height as ContactView.onDraw; y is the middle of L's row, which is
		// index 12 in str.
		int b = (abc.getHeight() + 26) / 27;
		float y = b * abc.str.indexOf('L') + b / 2f;
		abc.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		idle();
		// Touching L scrolls the list so that L's first contact, at position 2, is at the top.
		assertEquals(2, lv.getFirstVisiblePosition());
		shadowOf(lv).performItemClick(2);
		Intent i = shadowOf(a).getNextStartedActivity();
		// The contact reaches the detail screen as a Serializable extra under the key
		// ContactDetailActivity.
		assertEquals("李四", ((Contact) i.getSerializableExtra("ContactDetailActivity")).name);
		ContactDetailActivity d = Robolectric.buildActivity(ContactDetailActivity.class, i).setup().get();
		assertEquals("1390", ((TextView) d.findViewById(R.id.detail_number)).getText() + "");
		// Mode 1 makes the detail call button open SelectCallActivity with that contact's number.
		UserConfig.instance().setState("1");
		d.findViewById(R.id.detail_call).performClick();
		Intent call = shadowOf(d).getNextStartedActivity();
		assertEquals(SelectCallActivity.class.getName(), call.getComponent().getClassName());
		assertEquals("1390", call.getStringExtra("phone"));
	}

	@Test
	public void syncReloads() {
		// The service is created before the rows change, so the reload checked below must come
		// from the notification.
		Robolectric.buildService(ContacterSyncService.class).create();
		Phones.rows.clear();
		Phones.rows.add(new String[] { "王五", "137" });
		RuntimeEnvironment.getApplication().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
		idle();
		// Index 2 of getAllOb is the sorted contact list.
		List<Contact> all = (List<Contact>) ContactDB.Instance().getAllOb()[2];
		assertEquals(1, all.size());
		assertEquals("王五", all.get(0).name);
	}
}
