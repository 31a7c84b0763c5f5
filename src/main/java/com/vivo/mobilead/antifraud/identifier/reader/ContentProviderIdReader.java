/*
 * Reads one identifier string from a content provider by querying a URI built from a decoded
 * string and taking a named column from the first row of the result, with an empty string as the
 * fallback.
 */
package com.vivo.mobilead.antifraud.identifier.reader;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.ads.strings.StringDecoder;

public final class ContentProviderIdReader extends IdFetcher {
    private Context context;

    public ContentProviderIdReader(Context context) {
        this.context = context;
    }

    @Override
    public final String readId() {
        String id;
        Uri uri = Uri.parse(StringDecoder.decode(new byte[]{}, 138));
        ContentResolver contentResolver = this.context.getContentResolver();
        // Without a resolver no query is attempted and the result is an empty string.
        if (contentResolver == null) {
            return "";
        }
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        // A null cursor means the provider could not be queried, which also gives an empty string.
        if (cursor != null) {
            cursor.moveToNext();
            id = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 2)));
            cursor.close();
        } else {
            id = "";
        }
        return id;
    }
}
