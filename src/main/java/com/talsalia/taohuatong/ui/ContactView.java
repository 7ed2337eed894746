/*
 * Draws each of the 27 characters of str centred in its own equal row. A letter is orange when the
 * map passed to setData holds it as a key and grey otherwise; the map's values are not read here.
 */
package com.talsalia.taohuatong.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Index sidebar: 27 equal rows, "#" then A-Z; letters that have contacts stand out.
 */
public class ContactView extends View {
	public String str = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private Map<String, Integer> data = new HashMap<String, Integer>();
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ContactView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * getResources().getDisplayMetrics().density);
	}

	public void setData(Map<String, Integer> data) {
		this.data = data;
		// invalidate makes onDraw run again with the new colours.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Rows as tall as the fragment's touch arithmetic reckons them.
		int b = (getHeight() + 26) / 27;
		for (int i = 0; i < 27; i++) {
			String s = str.substring(i, i + 1);
			paint.setColor(data.containsKey(s) ? Color.rgb(255, 140, 0) : Color.GRAY);
			// The baseline is the row top plus half of the row height plus the text size. For
			// example, a height of 540 gives b = 566 / 27 = 20, and with 12 px text row 2 draws at
			// 40 + 16 = 56.
			canvas.drawText(s, getWidth() / 2f, i * b + (b + paint.getTextSize()) / 2, paint);
		}
	}
}
