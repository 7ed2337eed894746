package com.talsalia.taohuatong.tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the phone's contacts as last loaded by LoadPhone2.
 */
public class ContactDB {
	private static final ContactDB db = new ContactDB();
	private List<Contact> contacts = new ArrayList<Contact>();

	public static ContactDB Instance() {
		return db;
	}

	public void setContacts(List<Contact> list) {
		contacts = list;
	}

	/**
	 * [0] the keys present, [1] each key's first position, [2] the contacts sorted by key ("#" first) then name.
	 */
	public Object[] getAllOb() {
		List<Contact> list = new ArrayList<Contact>(contacts);
		Collections.sort(list, new Comparator<Contact>() {
			@Override
			public int compare(Contact a, Contact b) {
				return a.key.equals(b.key) ? a.name.compareTo(b.name) : a.key.compareTo(b.key);
			}
		});
		List<String> keys = new ArrayList<String>();
		Map<String, Integer> first = new HashMap<String, Integer>();
		for (int i = 0; i < list.size(); i++) {
			String k = list.get(i).key;
			if (!first.containsKey(k)) {
				keys.add(k);
				first.put(k, i);
			}
		}
		return new Object[] { keys, first, list };
	}
}
