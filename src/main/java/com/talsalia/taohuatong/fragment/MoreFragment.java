package com.talsalia.taohuatong.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talsalia.taohuatong.R;
import com.talsalia.taohuatong.activity.AppManager;
import com.talsalia.taohuatong.activity.LoginActivity;
import com.talsalia.taohuatong.activity.SearchActivity;
import com.talsalia.taohuatong.activity.Search_My_OrderActivity;
import com.talsalia.taohuatong.activity.SelectCallActivity;
import com.talsalia.taohuatong.entity.UserConfig;
import com.talsalia.taohuatong.tools.TUtils;

/**
 * The more page: a row for each screen that nothing else opens, and logging out.
 */
public class MoreFragment extends BaseFragment implements View.OnClickListener {
	private View view;

	@Override
	public void initVariables() {
	}

	@Override
	public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_more, container, false);
		return view;
	}

	@Override
	public void loadData(View view) {
	}

	@Override
	public void initListener() {
		int[] ids = { R.id.more_login, R.id.more_call, R.id.more_order, R.id.more_search, R.id.more_exit };
		for (int id : ids) {
			view.findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		AppManager manager = AppManager.getAppManager();
		switch (v.getId()) {
		case R.id.more_login:
			manager.startActivity(getActivity(), LoginActivity.class);
			break;
		case R.id.more_call:
			manager.startActivity(getActivity(), SelectCallActivity.class);
			break;
		case R.id.more_order:
			manager.startActivity(getActivity(), Search_My_OrderActivity.class);
			break;
		case R.id.more_search:
			manager.startActivity(getActivity(), SearchActivity.class);
			break;
		case R.id.more_exit:
			UserConfig.instance().exit(getActivity());
			TUtils.showShort(getActivity(), "已退出登录");
			break;
		default:
			break;
		}
	}
}
