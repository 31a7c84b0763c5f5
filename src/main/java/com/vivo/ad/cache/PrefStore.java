/*
 * Wraps a SharedPreferences instance with typed getters and setters for a cached id, its time, and
 * two intervals in seconds, and falls back to defaults when a key is absent. Every write goes
 * through apply, so the writes are asynchronous.
 */
package com.vivo.ad.cache;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads.strings.StringDecryptor;
import app.ads.strings.StringDecoder;

public class PrefStore {
  @NonNull private SharedPreferences prefs;

  private PrefStore(@NonNull SharedPreferences prefs) {
    this.prefs = prefs;
  }

  /**
   * A null prefs argument falls back to the shared instance from SharedPrefsProvider.
   */
  public static PrefStore of(Context context, @Nullable SharedPreferences prefs) {
    if(prefs == null) {
      prefs = SharedPrefsProvider.getPrefs(context);
    }
    return new PrefStore(prefs);
  }

  private SharedPreferences prefs() {
    return this.prefs;
  }

  public long getMaxAge(){
    // The default is 14400 seconds, which is four hours.
    return prefs().getLong(StringDecoder.decode(new byte[]{}, 178), 4 * 60 * 60);
  }

  @Nullable public String getCachedId(){
    return prefs().getString(StringDecryptor.decryptString(new byte[]{}, 82), null);
  }

  public long getSavedTime(){
    return prefs().getLong(StringDecryptor.decryptString(new byte[]{}, 147), 0L);
  }

  /**
   * Only positive values are written, and nothing is edited when both are non-positive. For
   * example, -1 and 3600 store only the retry interval.
   */
  public void saveTimes(long savedTime, long retryInterval){
    if(savedTime <= 0 && retryInterval <= 0){
      return;
    }
    SharedPreferences.Editor editor = prefs().edit();
    if(savedTime > 0){
      editor.putLong(StringDecryptor.decryptString(new byte[]{}, 250), savedTime);
    }
    if(retryInterval > 0){
      editor.putLong(StringDecoder.decode(new byte[]{}, 230), retryInterval);
    }
    editor.apply();
  }

  public void saveTimestamp(long timestamp) {
    prefs().edit().putLong(StringDecoder.decode(new byte[]{}, 224), timestamp).apply();
  }
  public long getRetryInterval(){
    // The default is 28800 seconds, which is eight hours.
    return prefs().getLong(StringDecryptor.decryptString(new byte[]{}, 109), 8 * 60 * 60);
  }

  /**
   * Stores the id and its creation time in a single edit.
   */
  public void saveId(String id, long currentTimeMillis) {
    prefs().edit()
            .putString(StringDecoder.decode(new byte[]{}, 22), id)
            .putLong(StringDecoder.decode(new byte[]{}, 4), currentTimeMillis)
            .apply();
  }
}
