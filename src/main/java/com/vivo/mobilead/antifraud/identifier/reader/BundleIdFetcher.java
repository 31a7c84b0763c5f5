package com.vivo.mobilead.antifraud.identifier.reader;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import app.ads.strings.StringDecryptor;

public final class BundleIdFetcher extends IdFetcher {

	private final Context context;

	public BundleIdFetcher(Context context){
		this.context = context;
	}

	@Override
	public final String fetchId() {
		String str = "";
		Bundle bundle;
		Uri parse = Uri.parse(StringDecryptor.decryptString(new byte[]{}, 247));
		try {
			int i = Build.VERSION.SDK_INT;
			if (i > 17) {
				ContentProviderClient acquireContentProviderClient = context.getContentResolver().acquireContentProviderClient(parse);
				if (acquireContentProviderClient != null) {
					bundle = acquireContentProviderClient.call(StringDecryptor.decryptString(new byte[]{}, 254), null, null);
					if (i >= 24) {
						acquireContentProviderClient.close();
					} else {
						acquireContentProviderClient.release();
					}
				} else {
					bundle = null;
				}
			} else {
				bundle = context.getContentResolver().call(parse, StringDecryptor.decryptString(new byte[]{}, 213), null, null);
			}
			if ((bundle != null ? bundle.getInt(StringDecryptor.decryptString(new byte[]{}, 101), -1) : -1) == 0) {
				str = bundle.getString(StringDecryptor.decryptString(new byte[]{}, 131));
			}

		} catch (Exception ignored) {
		}
		return str;
	}

}
