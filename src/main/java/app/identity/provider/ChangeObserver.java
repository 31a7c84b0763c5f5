/*
 * ContentObserver that, on each change notification, asks a SettingsCache to request the value for
 * its stored id and key, and logs an error when no cache was given.
 */
package app.identity.provider;

import android.database.ContentObserver;
import android.util.Log;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class ChangeObserver extends ContentObserver {

    public SettingsCache callback;
    public int id;
    public String key;


    public ChangeObserver(SettingsCache callback, int id, String key){
        // A null Handler makes onChange run directly rather than being posted to a Handler's
        // looper.
        super(null);
        this.callback = callback;
        this.id = id;
        this.key = key;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (callback != null) {
            callback.requestValue(id, key);
        } else {
            Log.e(StringDecoder.decode(new byte[0],155), StringDecryptor.decryptString(new byte[0],98));
        }
    }

}
