package com.talsalia.taohuatong;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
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

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
	static List<String[]> rows = new ArrayList<>();

	// the phone's contacts
	public static class Phones extends ContentProvider {
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] { Phone.DISPLAY_NAME, Phone.NUMBER });
			for (String[] r : rows) c.addRow(r);
			return c;
		}
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Before
	public void setUp() {
		rows.clear();
		for (String[] r : new String[][] { { "张三", "1380" }, { "李四", "1390" }, { "alice", "5550" }, { "1号", "10086" } })
			rows.add(r);
		for (int i = 10; i < 40; i++)
			rows.add(new String[] { "Z" + i, "" + i });
		Robolectric.setupContentProvider(Phones.class, "com.android.contacts");
	}

	static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

	// a row's shown key and name
	static String row(ListView lv, int i) {
		View v = lv.getAdapter().getView(i, null, lv);
		TextView k = v.findViewById(R.id.contact_key), n = v.findViewById(R.id.contact_name);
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
		assertEquals(34, lv.getCount());
		assertEquals("# 1号", row(lv, 0));
		assertEquals("A alice", row(lv, 1));
		assertEquals("L 李四", row(lv, 2));
		assertEquals("Z11", row(lv, 4));
		SearchText search = a.findViewById(R.id.contacts_search);
		search.setText("李");
		assertEquals(1, lv.getCount());
		search.setText("555");
		assertEquals("A alice", row(lv, 0));
		search.setText("");
		assertEquals(34, lv.getCount());
		ContactView abc = a.findViewById(R.id.contacts_abc);
		int b = (abc.getHeight() + 26) / 27;
		float y = b * abc.str.indexOf('L') + b / 2f;
		abc.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		idle();
		assertEquals(2, lv.getFirstVisiblePosition());
		shadowOf(lv).performItemClick(2);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals("李四", ((Contact) i.getSerializableExtra("ContactDetailActivity")).name);
		ContactDetailActivity d = Robolectric.buildActivity(ContactDetailActivity.class, i).setup().get();
		assertEquals("1390", ((TextView) d.findViewById(R.id.detail_number)).getText() + "");
		UserConfig.instance().setState("1");
		d.findViewById(R.id.detail_call).performClick();
		Intent call = shadowOf(d).getNextStartedActivity();
		assertEquals(SelectCallActivity.class.getName(), call.getComponent().getClassName());
		assertEquals("1390", call.getStringExtra("phone"));
	}

	@Test
	public void syncReloads() {
		Robolectric.buildService(ContacterSyncService.class).create();
		rows.clear();
		rows.add(new String[] { "王五", "137" });
		RuntimeEnvironment.getApplication().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
		idle();
		List<Contact> all = (List<Contact>) ContactDB.Instance().getAllOb()[2];
		assertEquals(1, all.size());
		assertEquals("王五", all.get(0).name);
	}
}
