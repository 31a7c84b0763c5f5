package com.vivo.mobilead.antifraud.identifier.reader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.ads.strings.BannerAgent;

public final class ProviderIdFetcher extends IdFetcher {
	private Context context;
	public ProviderIdFetcher(Context context){
		this.context = context;
	}

	@Override
	public final String fetchId() {
		try {
			Uri parse = Uri.parse(BannerAgent.decryptString(new byte[]{}, 101));
			Cursor query = context.getContentResolver().query(parse, null, null, new String[]{BannerAgent.decryptString(new byte[]{}, 238)}, null);
			String str = "";
			if (query != null) {
				query.moveToFirst();
				int columnIndex = query.getColumnIndex(BannerAgent.decryptString(new byte[]{}, 58));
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
