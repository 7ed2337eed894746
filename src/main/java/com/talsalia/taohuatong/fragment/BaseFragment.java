/*
 * Splits onCreateView into four hooks that each subclass supplies.
 */
package com.talsalia.taohuatong.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Builds its view through initVariables, initViews, loadData and initListener, in that order.
 */
public abstract class BaseFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		initVariables();
		View view = initViews(inflater, container, savedInstanceState);
		// loadData receives the view that initViews returned and runs before initListener, so
		// DialerFragment finds its widgets in loadData and attaches listeners to them afterwards.
		loadData(view);
		initListener();
		return view;
	}

	public abstract void initVariables();

	public abstract View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	public abstract void loadData(View view);

	public abstract void initListener();
}
