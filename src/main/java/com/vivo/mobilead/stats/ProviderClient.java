/*
 * Wraps ContentResolver access to encoded content URIs, chosen by an integer type code.
 * insertValues bulk-inserts rows for types 6 and 7, appends source to the base URI, and reports
 * whether any row was written. queryValue builds a URI for types 0 to 5, appending source for
 * types 1, 2 and 4, and returns one string column from the first row. An unknown type or any
 * exception gives false or null.
 */
package com.vivo.mobilead.stats;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class ProviderClient {

    private Context context;

    public ProviderClient(Context context) {
        this.context = context;
    }

    public boolean insertValues(int type, String source, ContentValues[] values) {
        Uri uri = null;
        switch (type) {
            case 6:
                uri = Uri.parse(StringDecryptor.decryptString(new byte[]{}, 162) + source);
                break;
            case 7:
                uri = Uri.parse(StringDecoder.decode(new byte[]{}, 87) + source);
                break;
            default:
                break;
        }
        // Any type other than 6 or 7 ends here, without touching the resolver.
        if (uri == null) return false;
        try {
            int result = context.getContentResolver().bulkInsert(uri, values);
            Logger.info(StringDecoder.decode(new byte[]{}, 205), StringDecryptor.decryptString(new byte[]{}, 203) + result);
            // bulkInsert returns how many rows were inserted, so three rows give true and zero
            // rows give false.
            return result != 0;
        } catch (Exception e) {
            Logger.error(StringDecryptor.decryptString(new byte[]{}, 55), StringDecoder.decode(new byte[]{}, 222));
        }
        return false;
    }

    public String queryValue(int type, String source) {
        Uri uri = null;
        switch (type) {
            case 0:
                uri = Uri.parse(StringDecryptor.decryptString(new byte[]{}, 193));
                break;
            case 3:
                uri = Uri.parse(StringDecryptor.decryptString(new byte[]{}, 5));
                break;
            case 5:
                uri = Uri.parse(StringDecoder.decode(new byte[]{}, 60));
                break;
            case 1:
                uri = Uri.parse(StringDecoder.decode(new byte[]{}, 17) + source);
                break;
            case 2:
                uri = Uri.parse(StringDecoder.decode(new byte[]{}, 69) + source);
                break;
            case 4:
                uri = Uri.parse(StringDecoder.decode(new byte[]{}, 29) + source);
                break;
            default:
                break;
        }
        // Type codes outside 0 to 5 return null before any query is made.
        if (uri == null) return null;
        Cursor cursor = null;
        String result = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                // Only the first row is read; an empty cursor leaves result as null.
                if (cursor.moveToNext()) {
                    int index = cursor.getColumnIndex(StringDecryptor.decryptString(new byte[]{}, 14));
                    result = cursor.getString(index);
                }
            } else {
                Logger.info(StringDecryptor.decryptString(new byte[]{}, 199), StringDecryptor.decryptString(new byte[]{}, 96));
            }
            return result;
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 1), StringDecryptor.decryptString(new byte[]{}, 124));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
