/*
 * Fake contacts provider for tests. install replaces the static row list and registers the
 * provider under the contacts authority. query returns the rows as a two-column cursor of display
 * name and number. A uri containing phone_lookup keeps only rows whose number equals the uri's
 * last path segment, while any other uri gets every row; insert, update and delete change nothing.
 */
package com.talsalia.taohuatong;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * The phone's part: its contacts provider, holding rows of display name and number.
 */
public class Phones extends ContentProvider {
	/**
	 * Static, so tests can add or clear rows after install and later queries see the change.
	 */
	static final List<String[]> rows = new ArrayList<String[]>();

	/** Registers the provider for "com.android.contacts", holding these contacts. */
	static void install(String[]... contacts) {
		rows.clear();
		rows.addAll(Arrays.asList(contacts));
		Robolectric.setupContentProvider(Phones.class, "com.android.contacts");
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		MatrixCursor cursor = new MatrixCursor(new String[] { Phone.DISPLAY_NAME, Phone.NUMBER });
		boolean lookup = uri.toString().contains("phone_lookup");
		for (String[] row : rows) {
			// Lookup compares the whole number exactly, so a caller number that is not in the list
			// yields an empty cursor.
			if (!lookup || row[1].equals(uri.getLastPathSegment())) {
				cursor.addRow(row);
			}
		}
		return cursor;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
