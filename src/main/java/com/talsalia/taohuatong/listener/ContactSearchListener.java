package com.talsalia.taohuatong.listener;

import com.talsalia.taohuatong.tools.Contact;

import java.util.List;

/**
 * Receives the contacts that match the search box.
 */
public interface ContactSearchListener {
	void search(List<Contact> list);
}
