/*
 * Lazily opens one private SharedPreferences file and returns the same instance to every caller,
 * using double-checked locking on a volatile field. The context of the first caller is the one
 * that opens the file.
 */
package com.vivo.ad.cache;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import app.ads.strings.StringDecoder;

public class SharedPrefsProvider {
  private static volatile SharedPreferences prefs;

  @NonNull public static SharedPreferences getPrefs(Context context) {
    if(prefs == null) {
      synchronized (SharedPrefsProvider.class) {
        if(prefs == null) {
          prefs = context.getSharedPreferences(StringDecoder.decode(new byte[]{}, 248), Context.MODE_PRIVATE);
        }
      }
    }

    return prefs;
  }
}
