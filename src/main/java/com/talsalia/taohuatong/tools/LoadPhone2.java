/*
 * Reads the display name and number of every phone row from the contacts provider into a new list
 * on the calling thread. It then replaces ContactDB's contacts with that list, all inside the
 * constructor.
 */
package com.talsalia.taohuatong.tools;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the phone's numbers with their display names into ContactDB.
 */
public class LoadPhone2 {
	public LoadPhone2(Context context) {
		List<Contact> list = new ArrayList<Contact>();
		Cursor c = context.getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, null);
		// A null cursor leaves the list empty, so ContactDB is cleared rather than kept.
		if (c != null) {
			while (c.moveToNext())
				list.add(new Contact(c.getString(0), c.getString(1)));
			c.close();
		}
		ContactDB.Instance().setContacts(list);
	}
}
