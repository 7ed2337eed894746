/*
 * Shows the page at UserConfig.found_url in a WebView that makes up the fragment's whole view.
 */
package com.talsalia.taohuatong.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talsalia.taohuatong.entity.UserConfig;

/**
 * The found page: a web view of UserConfig.found_url.
 */
public class FoundFragment extends BaseFragment {
	private WebView webView;

	@Override
	public void initVariables() {
	}

	@Override
	public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		webView = new WebView(getActivity());
		return webView;
	}

	@Override
	public void loadData(View view) {
		String url = UserConfig.instance().found_url;
		if (!url.contains("://")) {
			url = "http://" + url;
		}
		// A plain WebViewClient keeps link clicks inside this view instead of handing them to a
		// browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
	}

	@Override
	public void initListener() {
	}
}
