package com.callerel;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * Shares the token that NativeWrapper.setToken keeps, with this app and with others: one column
 * "token", one row when a token is stored and none otherwise.
 */
public class TokenProvider extends ContentProvider {
	public static Uri getContentUri(final String authority) {
		return Uri.parse("content://" + authority);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String token = getContext().getSharedPreferences("token_pref", Context.MODE_PRIVATE).getString("token", null);
		MatrixCursor cursor = new MatrixCursor(new String[] {"token"});
		if (token != null) {
			cursor.addRow(new Object[] {token});
		}
		return cursor;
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
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
