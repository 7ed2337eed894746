package com.talsalia.taohuatong.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsalia.taohuatong.R;
import com.talsalia.taohuatong.tools.Contact;

import java.util.List;
import java.util.Map;

/**
 * Rows of name and number; a group's key shows over its first row.
 */
public class ContactsListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Contact> list;

	// The key positions hold for the full list only: a search result finds its group starts itself.
	public ContactsListAdapter(LayoutInflater inflater, List<Contact> list, Map<String, Integer> ints) {
		this.inflater = inflater;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null)
			view = inflater.inflate(R.layout.item_contact, parent, false);
		Contact c = list.get(position);
		TextView key = (TextView) view.findViewById(R.id.contact_key);
		key.setText(c.key);
		key.setVisibility(position == 0 || !list.get(position - 1).key.equals(c.key) ? View.VISIBLE : View.GONE);
		((TextView) view.findViewById(R.id.contact_name)).setText(c.name);
		((TextView) view.findViewById(R.id.contact_number)).setText(c.number);
		return view;
	}
}
