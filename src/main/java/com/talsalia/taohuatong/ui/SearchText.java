/*
 * Registers itself as its own text watcher in the constructor. setContacts supplies the listener
 * and setContactsLists the list to filter; both must be set before the first text change, or
 * afterTextChanged has nothing to read.
 */
package com.talsalia.taohuatong.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.talsalia.taohuatong.listener.ContactSearchListener;
import com.talsalia.taohuatong.tools.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * Search box: each change hands the listener the contacts whose name or number holds the text.
 */
public class SearchText extends EditText implements TextWatcher {
	private ContactSearchListener listener;
	private List<Contact> contacts;

	public SearchText(Context context, AttributeSet attrs) {
		super(context, attrs);
		addTextChangedListener(this);
	}

	public void setContacts(ContactSearchListener listener) {
		this.listener = listener;
	}

	public void setContactsLists(List<Contact> contacts) {
		this.contacts = contacts;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The match is a case-sensitive substring test, so empty text matches every contact and
		// hands back the full list in its original order.
		String t = s.toString();
		List<Contact> found = new ArrayList<Contact>();
		for (Contact c : contacts) {
			if (c.name.contains(t) || c.number.contains(t))
				found.add(c);
		}
		listener.search(found);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
