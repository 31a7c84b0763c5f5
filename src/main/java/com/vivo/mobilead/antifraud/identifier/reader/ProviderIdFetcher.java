/*
 * Queries a content provider and returns the string in one named column of the first row. The
 * empty string comes back when there is no cursor, the column is absent, or any Throwable is
 * thrown.
 */
package com.vivo.mobilead.antifraud.identifier.reader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.ads.strings.StringDecryptor;

public final class ProviderIdFetcher extends IdFetcher {
	private Context context;
	public ProviderIdFetcher(Context context){
		this.context = context;
	}

	@Override
	public final String fetchId() {
		try {
			Uri uri = Uri.parse(StringDecryptor.decryptString(new byte[]{}, 101));
			Cursor cursor = context.getContentResolver().query(uri, null, null, new String[]{StringDecryptor.decryptString(new byte[]{}, 238)}, null);
			String id = "";
			if (cursor != null) {
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(StringDecryptor.decryptString(new byte[]{}, 58));
				// getColumnIndex gives -1 for an unknown column, which leaves id empty.
				if (columnIndex >= 0) {
					id = cursor.getString(columnIndex);
				}
				cursor.close();
			}
			return id;
		} catch (Throwable e) {
		}
		return "";
	}

}
