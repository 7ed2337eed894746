/*
 * Runs a search screen that shows up to ten past search terms, kept in the default
 * SharedPreferences under "SEARCH_CODE", and a grid of categories passed in the launching intent.
 * Tapping a history term or a category, or typing text and tapping tx_search_start, opens
 * CommodyMoreListActivity with that text and the same intent extras, then finishes this screen.
 * initViews binds the views and reads the extras, and loadData needs those views to build both
 * grids and the shared editor. Each search checks the network first, and any failure is sent to
 * handle, which shows a toast.
 */
package com.talsalia.taohuatong.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talsalia.taohuatong.R;
import com.talsalia.taohuatong.adapter.Grid2Adapter;
import com.talsalia.taohuatong.entity.CommodyListTj;
import com.talsalia.taohuatong.entity.TBbean;
import com.talsalia.taohuatong.tools.NetWorkUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SearchActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	/**
	 * Points at this activity so anonymous listeners and the handler can use it as a Context.
	 */
	private SearchActivity instance;
	private EditText edit;
	private LinearLayout lin_list;
	private TextView tx_search_start;
	private SharedPreferences share;
	private SharedPreferences.Editor editor;
	/**
	 * Serves as the default when nothing is stored yet, and is rebuilt from myList before each
	 * save so the stored set matches what is shown plus the new term.
	 */
	private Set<String> strList = new HashSet<String>();
	/**
	 * Backs Grid1Adapter directly, so clearing it empties the history grid once
	 * notifyDataSetChanged runs.
	 */
	private List<String> myList = new ArrayList<String>();

	private GridView gridview1, gridview2;
	private ImageView img_search;
	private ArrayList<TBbean> tBbeanList;
	private CommodyListTj commodyListTj;
	private CommodyListTj commodyTj;
	private ImageView img_clean;
	private Grid1Adapter adapter;

	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.search_act);
		instance = this;
		setView();
		// Both extras are passed on unchanged with every search, and tBbeanList also fills the
		// second grid.
		tBbeanList = getIntent().getParcelableArrayListExtra("listTb");
		commodyTj = (CommodyListTj) getIntent().getSerializableExtra("commodyTj");
	}

	@SuppressLint("NewApi")
	@Override
	public void loadData() {
		// The editor is created here and reused by the click handlers, so the save paths in
		// onClick depend on loadData having run.
		share = PreferenceManager.getDefaultSharedPreferences(instance);
		editor = share.edit();
		// Entries come back in the set's iteration order, not in the order they were searched.
		Set<String> list = share.getStringSet("SEARCH_CODE", strList);
		for (Iterator it = list.iterator(); it.hasNext();) {
			myList.add((String) it.next());
		}
		if (myList != null && myList.size() > 0) {
			// only the first 10 history entries are shown
			if (myList.size() > 10) {
				// With 14 stored terms only 10 are shown, and the other 4 drop out at the next
				// save because strList is rebuilt from myList.
				myList = myList.subList(0, 10);
			}
			// The adapter exists only when there was history to show.
			adapter = new Grid1Adapter(instance, myList);
			gridview1.setAdapter(adapter);
			gridview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The grid position indexes myList directly, because the adapter renders that
					// same list in order.
					String code = myList.get(position);
					hideSoftWorldInput(edit, true);
					if (NetWorkUtils.isNetWorkAvailable(instance)) {
						startActivity(new Intent(SearchActivity.this,
								CommodyMoreListActivity.class).putExtra("str",
								code).putParcelableArrayListExtra("listTb",tBbeanList).putExtra("commodyTj", commodyTj));
						SearchActivity.this.finish();
					} else {
						// Message 2 makes handle show the network-error toast.
						handle.sendEmptyMessage(2);
					}
				}
			});
		}
		if(tBbeanList != null&&tBbeanList.size()>0){
			Grid2Adapter adapterTj = new Grid2Adapter(instance,tBbeanList);
			gridview2.setAdapter(adapterTj);
			gridview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The category name is used as the search text.
					String code = tBbeanList.get(position).getCate_name();
					hideSoftWorldInput(edit, true);
					if (NetWorkUtils.isNetWorkAvailable(instance)) {
						// Rebuilding from the shown history and checking contains keeps a term
						// from being stored twice, so a repeat search writes nothing.
						strList = new HashSet<String>(myList);
						if (!strList.contains(code)) {
							strList.add(code);
							editor.putStringSet("SEARCH_CODE",
									strList);
							// commit writes synchronously, so the term is saved before this
							// activity finishes.
							editor.commit();
						}
						startActivity(new Intent(SearchActivity.this,
								CommodyMoreListActivity.class).putExtra("str",
								code).putParcelableArrayListExtra("listTb",tBbeanList).putExtra("commodyTj", commodyTj));
						SearchActivity.this.finish();
					} else {
						handle.sendEmptyMessage(2);
					}
				}
			});
		}
		showSoftInput();
	}

	private void showSoftInput() {
		edit.setFocusable(true);
		edit.requestFocus();
		// The 300 ms delay runs the keyboard call after focus has been requested on the freshly
		// laid-out field.
		edit.postDelayed(new Runnable() {
			@Override
			public void run() {
				hideSoftWorldInput(edit, false);
			}
		}, 300);
	}

	private void setView() {
		// Hides the back button, title text and list from the shared layout and shows the search
		// field, search icon and start button instead.
		findViewById(R.id.back_btn).setVisibility(View.GONE);
		findViewById(R.id.text_search).setVisibility(View.GONE);
		findViewById(R.id.lin_list).setVisibility(View.GONE);
		img_search = (ImageView) findViewById(R.id.img_search);
		img_search.setVisibility(View.VISIBLE);
		img_search.setOnClickListener(this);
		edit = (EditText) findViewById(R.id.edit);
		edit.setVisibility(View.VISIBLE);
		edit.setOnClickListener(this);
		tx_search_start = (TextView) findViewById(R.id.tx_search_start);
		tx_search_start.setVisibility(View.VISIBLE);
		tx_search_start.setOnClickListener(this);
		gridview1 = (GridView) findViewById(R.id.gridview1);
		gridview2 = (GridView) findViewById(R.id.gridview2);
		img_clean = (ImageView) findViewById(R.id.img_clean);
		img_clean.setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_clean:
			// Because the adapter is created whenever myList starts non-empty, this guard also
			// ensures adapter is set before notifyDataSetChanged runs.
			if (myList != null && myList.size() > 0) {
				myList.clear();
				// Stores an empty set, so the cleared history stays empty on the next visit.
				editor.putStringSet("SEARCH_CODE", new HashSet<String>(myList));
				editor.commit();
				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.img_search:
			// The search icon acts as a close control here: it hides the keyboard and finishes.
			hideSoftWorldInput(edit, true);
			finish();
			break;
		case R.id.edit:
			edit.setFocusable(true);
			edit.requestFocus();
			break;
		case R.id.tx_search_start:
			// The text is not trimmed, so input made only of spaces counts as non-empty and is
			// searched and saved.
			String str = edit.getText().toString();
			if (NetWorkUtils.isNetWorkAvailable(instance)) {
				if (!TextUtils.isEmpty(str)) {
					strList = new HashSet<String>(myList);
					if (!strList.contains(str)) {
						strList.add(str);
						editor.putStringSet("SEARCH_CODE", strList);
						editor.commit();
					}
					hideSoftWorldInput(edit, true);
						startActivity(new Intent(this,
								CommodyMoreListActivity.class).putExtra("str",
								edit.getText().toString()).putParcelableArrayListExtra("listTb",tBbeanList).putExtra("commodyTj", commodyTj));
						finish();
				} else {
					// Message 1 shows the toast asking the user to enter search text.
					handle.sendEmptyMessage(1);
				}
			} else {
				handle.sendEmptyMessage(2);
			}
			break;
		}
	}

	/**
	 * Created with the no-argument constructor, so it uses the looper of the thread that builds
	 * the activity; both codes are posted from UI click handlers.
	 */
	public Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(instance, "请输入搜索内容", Toast.LENGTH_SHORT)
						.show();
				break;
			case 2:
				Toast.makeText(instance, R.string.net_error,
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Caches the history cell's text view so recycled cells skip findViewById.
	 */
	public class ViewHolder {
		public TextView tx_search_his;
	}

	/**
	 * Keeps the caller's list reference rather than a copy, which is why changes to myList appear
	 * after notifyDataSetChanged.
	 */
	public class Grid1Adapter extends BaseAdapter {
		private Context context = null;
		private List<String> list = null;

		public Grid1Adapter(Context context, List<String> list) {
			this.context = context;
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

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A layout is inflated only when there is no recycled view; otherwise the holder is
			// read back from the view's tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.grid_search_history, null);
				holder.tx_search_his = (TextView) convertView
						.findViewById(R.id.tx_search_his);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String str = list.get(position);
			holder.tx_search_his.setText(str);
			return convertView;
		}
	}

}
