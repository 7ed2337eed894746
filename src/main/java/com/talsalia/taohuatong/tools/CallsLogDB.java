/*
 * SQLite helper for the call-log database, version 1. On first creation it makes a calllog table
 * with an autoincrement _id and text columns for name, phone and time. An upgrade changes nothing.
 */
package com.talsalia.taohuatong.tools;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's call-log database.
 */
public class CallsLogDB extends SQLiteOpenHelper {

	public CallsLogDB(Context context) {
		super(context, "callslog.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS calllog (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, phone TEXT, time TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
