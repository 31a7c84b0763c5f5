/*
 * Reads an identifier string by invoking a content provider's call method and returns it only when
 * the returned Bundle reports an int status of 0. Any failure, a missing provider or another
 * status gives the empty string. Above API level 17 it goes through an acquired
 * ContentProviderClient; otherwise it uses ContentResolver.call directly.
 */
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
		String id = "";
		Bundle bundle;
		Uri uri = Uri.parse(StringDecryptor.decryptString(new byte[]{}, 247));
		try {
			int sdkInt = Build.VERSION.SDK_INT;
			if (sdkInt > 17) {
				ContentProviderClient acquireContentProviderClient = context.getContentResolver().acquireContentProviderClient(uri);
				if (acquireContentProviderClient != null) {
					bundle = acquireContentProviderClient.call(StringDecryptor.decryptString(new byte[]{}, 254), null, null);
					// ContentProviderClient.close exists from API 24 on, so earlier levels use
					// release instead.
					if (sdkInt >= 24) {
						acquireContentProviderClient.close();
					} else {
						acquireContentProviderClient.release();
					}
				} else {
					bundle = null;
				}
			} else {
				bundle = context.getContentResolver().call(uri, StringDecryptor.decryptString(new byte[]{}, 213), null, null);
			}
			// A null bundle or an absent status key counts as -1, so only an explicit 0 reads the
			// id.
			if ((bundle != null ? bundle.getInt(StringDecryptor.decryptString(new byte[]{}, 101), -1) : -1) == 0) {
				id = bundle.getString(StringDecryptor.decryptString(new byte[]{}, 131));
			}

		} catch (Exception ignored) {
		}
		return id;
	}

}
