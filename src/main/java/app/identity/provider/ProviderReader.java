/*
 * Reads one string from a content provider chosen by a numeric id. It returns the named column of
 * the first row, or null when the cursor is null or has no rows.
 */
package app.identity.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class ProviderReader {
    public Context context;

    public ProviderReader(Context context) {
        this.context = context;
    }

    public String queryProvider(int providerId, String packageName) {
        Uri uri = null;
        // Only ids 0, 1, 2 and 4 set a URI. Ids 1 and 2 append the given package name to a decoded
        // prefix, while 0 and 4 use a fixed URI.
        switch(providerId) {
            case 0:
                uri = Uri.parse(StringDecryptor.decryptString(new byte[0], 169));
                break;
            case 1:
                uri = Uri.parse(StringDecoder.decode(new byte[0], 34) + packageName);
                break;
            case 2:
                uri = Uri.parse(StringDecoder.decode(new byte[0], 159) + packageName);
                break;
            case 4:
                uri = Uri.parse(StringDecryptor.decryptString(new byte[0], 112));
                break;
            default:
                break;
        }
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            String result = null;
            // Only the first row is read; an empty cursor is still closed and yields null.
            if (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex(StringDecryptor.decryptString(new byte[0], 185)));
                result = name;
            }
            cursor.close();
            return result;
        } else {
            Log.d(StringDecryptor.decryptString(new byte[0], 196), StringDecryptor.decryptString(new byte[0], 14));
            return  null;
        }
    }
}
