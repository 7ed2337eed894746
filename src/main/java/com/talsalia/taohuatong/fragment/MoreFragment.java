/*
 * Builds the more page and routes each row's click through AppManager. The login, callback call
 * and order rows open their screens directly, the search row opens its screen after a request, and
 * the exit row logs out through UserConfig. The view from initViews is kept so that initListener,
 * which BaseFragment runs later, can find the rows.
 */
package com.talsalia.taohuatong.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talsalia.taohuatong.R;
import com.talsalia.taohuatong.activity.AppManager;
import com.talsalia.taohuatong.activity.LoginActivity;
import com.talsalia.taohuatong.activity.SearchActivity;
import com.talsalia.taohuatong.activity.Search_My_OrderActivity;
import com.talsalia.taohuatong.activity.SelectCallActivity;
import com.talsalia.taohuatong.entity.TBbean;
import com.talsalia.taohuatong.entity.UserConfig;
import com.talsalia.taohuatong.net.AppActionImpl;
import com.talsalia.taohuatong.tools.TUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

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
		// Each id must exist in fragment_more, since a null from findViewById would throw when its
		// listener is set.
		int[] ids = { R.id.more_login, R.id.more_call, R.id.more_order, R.id.more_search, R.id.more_exit };
		for (int id : ids) {
			view.findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		final AppManager manager = AppManager.getAppManager();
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
			// The recommended categories go on as "listTb"; without the server the screen opens
			// without them.
			final Activity activity = getActivity();
			// The search screen opens only once the category request finishes, either way. The
			// activity is captured beforehand because these callbacks run after onClick returns.
			new AppActionImpl(activity).GetTBCateList(new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject r) {
					ArrayList<TBbean> cates = new ArrayList<TBbean>();
					JSONArray data = r.optJSONArray("data");
					// data [{cate_name:"A"},{cate_name:"B"}] gives TBbeans A and B. A missing or
					// non-array data gives an empty list, which is still passed on.
					for (int i = 0; data != null && i < data.length(); i++) {
						cates.add(new TBbean(data.optJSONObject(i).optString("cate_name")));
					}
					Bundle bundle = new Bundle();
					bundle.putParcelableArrayList("listTb", cates);
					manager.startActivity(activity, SearchActivity.class, bundle);
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					manager.startActivity(activity, SearchActivity.class);
				}
			});
			break;
		case R.id.more_exit:
			// Logs out through UserConfig and shows a toast; the page itself stays open.
			UserConfig.instance().exit(getActivity());
			TUtils.showShort(getActivity(), "已退出登录");
			break;
		default:
			break;
		}
	}
}
