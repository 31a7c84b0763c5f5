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
			Uri parse = Uri.parse(StringDecryptor.decryptString(new byte[]{}, 101));
			Cursor query = context.getContentResolver().query(parse, null, null, new String[]{StringDecryptor.decryptString(new byte[]{}, 238)}, null);
			String str = "";
			if (query != null) {
				query.moveToFirst();
				int columnIndex = query.getColumnIndex(StringDecryptor.decryptString(new byte[]{}, 58));
				if (columnIndex > 0) {
					str = query.getString(columnIndex);
				}
				query.close();
			}
			return str;
		} catch (Throwable e) {
		}
		return "";
	}

}
