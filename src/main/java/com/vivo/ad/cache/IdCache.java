/*
 * Returns a cached id from PrefStore, or asks ProviderFetcher for a new one when none is stored or
 * the stored time is older than the retry interval. Between the max age and the retry interval, it
 * keeps the id but resets the stored time. The method is synchronized on the class, so concurrent
 * callers cannot both request a new id.
 */
package com.vivo.ad.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.ads.strings.StringDecryptor;
import app.ads.strings.StringDecoder;

public class IdCache {
  synchronized static public String getId(Context context, SharedPreferences prefs) {
    PrefStore store = PrefStore.of(context, prefs);
    long currentTimeMs = System.currentTimeMillis();
    String id = store.getCachedId();
    long savedTime = store.getSavedTime();
    // The difference is absolute, so a clock set backwards still counts as elapsed time, and it is
    // divided down to seconds to match the stored intervals.
    long diff = Math.abs(currentTimeMs - savedTime);
    long retryInterval = store.getRetryInterval();
    long offset = diff / 1000;

    if (TextUtils.isEmpty(id) || offset > retryInterval) { // No cached id, or retry interval has elapsed.
      String result = ProviderFetcher.requestId(context, store, currentTimeMs);
      if(DebugLog.enabled) {
        String t = StringDecryptor.decryptString(new byte[]{}, 191) + result + StringDecoder.decode(new byte[]{}, 75) + savedTime + StringDecoder.decode(new byte[]{}, 25) + retryInterval;
        DebugLog.info(StringDecoder.decode(new byte[]{}, 183), t);
      }
      return result;
    }
    else {
      // With the default values of 14400 and 28800 seconds, a gap of five hours is 18000 seconds.
      // That is past the max age but inside the retry interval, so only the timestamp is
      // rewritten.
      if(offset > store.getMaxAge()) { // Max age has elapsed: refresh the saved timestamp.
        store.saveTimestamp(currentTimeMs);
        if(DebugLog.enabled){
          String t = StringDecoder.decode(new byte[]{}, 46) + id + StringDecryptor.decryptString(new byte[]{}, 124) + savedTime + StringDecoder.decode(new byte[]{}, 43) + store.getMaxAge();
          DebugLog.info(StringDecoder.decode(new byte[]{}, 52), t);
        }
        return id;
      }else{
        if(DebugLog.enabled){
          String t = StringDecoder.decode(new byte[]{}, 12) + id + StringDecryptor.decryptString(new byte[]{}, 188) + savedTime + StringDecoder.decode(new byte[]{}, 157) + store.getMaxAge();
          DebugLog.info(StringDecoder.decode(new byte[]{}, 213), t);
        }
        return id;
      }
    }
  }
}
