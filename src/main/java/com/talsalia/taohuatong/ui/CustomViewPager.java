/*
 * A ViewPager with only the standard constructor and no behaviour of its own.
 */
package com.talsalia.taohuatong.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The main screen's page holder.
 */
public class CustomViewPager extends ViewPager {
	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
