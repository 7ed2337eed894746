/*
 * Shows contacts in a list with a letter sidebar and a search box. loadData finds the views and
 * calls loadContactsAdapter. That method takes from ContactDB an array of index letters, a map
 * from each letter to its first position, and the contacts, then fills the adapter. initListener
 * uses the views that loadData found, so it must run after loadData. Searches replace the shown
 * rows through search, and posting FRESH to handler reloads everything from the database.
 */
package com.talsalia.taohuatong.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talsalia.taohuatong.R;
import com.talsalia.taohuatong.activity.AppManager;
import com.talsalia.taohuatong.activity.ContactDetailActivity;
import com.talsalia.taohuatong.adapter.ContactsListAdapter;
import com.talsalia.taohuatong.listener.ContactSearchListener;
import com.talsalia.taohuatong.tools.Contact;
import com.talsalia.taohuatong.tools.ContactDB;
import com.talsalia.taohuatong.ui.ContactView;
import com.talsalia.taohuatong.ui.SearchText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ContactFragment extends BaseFragment implements ContactSearchListener{
	private ContactsListAdapter adapter;
	private ListView contactsList;
	private SearchText contacts_search;// 搜索
	private ContactView contacts_abc;// sidebar
	private List<String> list_str;// 联系人的类型
	private List<Contact> lists;
	/**
	 * Rows currently shown; search narrows this copy while lists keeps every contact.
	 */
	private List<Contact> list_adapter;
	private Map<String, Integer> ints;// 首个index

	/**
	 * Last array from ContactDB: [0] index letters, [1] letter to first list position, [2]
	 * contacts.
	 */
	private Object[] os;
	private LayoutInflater inflater;

	@Override
	public void initVariables() {
		lists = new ArrayList<Contact>();
		list_adapter = new ArrayList<Contact>();
	}

	@Override
	public View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.fragment_contacts, null);
		return view;
	}

	@Override
	public void loadData(View view) {
		contactsList = (ListView) view.findViewById(R.id.contactsList);
		contacts_search = (SearchText) view.findViewById(R.id.contacts_search);
		contacts_search.setContacts(this);// 查仔搜索代理
		contacts_abc = (ContactView) view.findViewById(R.id.contacts_abc);
		loadContactsAdapter();// 加载联系人

	}

	@Override
	public void initListener() {
		// contactsList
		contactsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Bundle bundle=new Bundle();
				// position indexes list_adapter, so after a search the contact sent is the tapped
				// row of the filtered list.
				bundle.putSerializable("ContactDetailActivity", list_adapter.get(position));
				AppManager.getAppManager().startActivity(
						getActivity(), ContactDetailActivity.class,bundle);
			}

		});
		// contacts_abc
		contacts_abc.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				try {
					// Only handles events whose meta state is zero, meaning no modifier keys are
					// held.
					if (event.getMetaState() == 0) {// 判断有点击
						// the sidebar is split into 27 equal rows, one per index letter
						int h = contacts_abc.getHeight();
						// Row height is rounded up: a 540 px sidebar gives 20 px rows, and a touch
						// at y=45 gives 45/20+1=3.25, cast to n=3, the third letter.
						int b = h % 27 == 0 ? h / 27 : h / 27 + 1;
						float s = event.getY();
						int n = (int) (s % b == 0 ? s / b : s / b + 1);
						if (n > 27) {
							n = 27;
						} else if (n < 0)
							n = 0;
						String st = contacts_abc.str.substring(n - 1, n);
						// "#" jumps to the top. Other letters scroll only if some contact falls
						// under them, and "@" is looked up under the "#" key.
						if ("#".equals(st)) {
							contactsList.setSelection(0);
						} else {
							if (list_str.contains(st)) {
								if ("@".equals(st)) {
									st = "#";
								}
								contactsList.setSelection(ints.get(st));
							}
						}
					}
				} catch (Exception e) {
				}
				// Always consumes the touch; any exception from the lookup is dropped and the list
				// stays where it is.
				return true;
			}
		});

	}

	/**
	 * 加载联系人
	 */
	private void loadContactsAdapter() {
		setAbcAdapter(0);
		if (os != null)
			lists = (List<Contact>) os[2];
		list_adapter.clear();
		list_adapter.addAll(lists);
		// A new adapter is built on each load so that it gets the fresh ints map.
		adapter = new ContactsListAdapter(inflater, list_adapter, ints);
		if (contactsList != null)
			contactsList.setAdapter(adapter);
		// The search box filters against the full list, not the shown one.
		contacts_search.setContactsLists(lists);
	}

	/**
	 * 设置侧边abc搜索
	 * 
	 */
	private void setAbcAdapter(int method) {
		// Only method 0 reloads from ContactDB; any other value reuses the previous os.
		switch (method) {
		case 0:
			os = ContactDB.Instance().getAllOb();
			break;
		default:
			break;
		}
		// When ContactDB returns nothing, empty collections are used, so the casts below succeed
		// and the list shows empty.
		if (os == null) {
			os = new Object[3];
			os[0] = new LinkedList<String>();
			os[1] = new HashMap<String, Integer>();
			os[2] = new LinkedList<Contact>();
		}
		ints = (Map<String, Integer>) os[1];// 首个index
		list_str = (List<String>) os[0];// 联系人的类型
		if (contacts_abc != null) {
			contacts_abc.setData(ints);
		}
	}

	/**
	 * 执行搜索
	 */
	@Override
	public void search(List<Contact> list) {
		list_adapter.clear();
		list_adapter.addAll(list);
		// Needs the adapter that loadContactsAdapter creates.
		adapter.notifyDataSetChanged();
	}
	public final static int FRESH = 0;
	/**
	 * The no-argument Handler binds to the creating thread's looper, so a FRESH message reloads on
	 * that thread.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FRESH:
				loadContactsAdapter();
				break;
			}
		}

	};
}
