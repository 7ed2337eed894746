/*
 * Keeps MainActivity's bottom menu in step with ViewPager swipes by mapping the selected page
 * index to a tab.
 */
package com.talsalia.taohuatong.listener;

import android.support.v4.view.ViewPager;

import com.talsalia.taohuatong.activity.FragmentsAvailable;
import com.talsalia.taohuatong.activity.MainActivity;

/**
 * Marks the bottom item of the page that is shown.
 */
public class MainFragmentChangeListener implements ViewPager.OnPageChangeListener {
	private final MainActivity activity;

	public MainFragmentChangeListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		// The page position indexes FragmentsAvailable directly, so pages must follow enum order,
		// e.g. page 2 marks BOTTOM_3; a position past 3 throws.
		activity.selectMenu(FragmentsAvailable.values()[position]);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
