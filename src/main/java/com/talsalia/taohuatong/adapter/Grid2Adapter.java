/*
 * Feeds a grid one text cell per TBbean, showing its category name. The list is kept by reference,
 * and a cell is inflated from grid_search_history only when no recycled view is passed in.
 */
package com.talsalia.taohuatong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsalia.taohuatong.R;
import com.talsalia.taohuatong.entity.TBbean;

import java.util.ArrayList;

/**
 * Recommended categories, one cell per category name.
 */
public class Grid2Adapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<TBbean> list;

	public Grid2Adapter(Context context, ArrayList<TBbean> list) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view already holds tx_search_his, so only its text is replaced. Inflating
		// with the parent but without attaching leaves adding the cell to the grid.
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_search_history, parent, false);
		((TextView) convertView.findViewById(R.id.tx_search_his)).setText(list.get(position).getCate_name());
		return convertView;
	}
}
