/*
 * Sends info and error messages to the Android log only while the public enabled flag is set, and
 * puts a fixed prefix in front of each tag.
 */
package com.vivo.ad.cache;

import android.util.Log;

import app.ads.strings.StringDecryptor;
import app.ads.strings.StringDecoder;

public class DebugLog {
  public static boolean enabled = false;

  public static void info(String tag, String message) {
    if(enabled) {
      Log.i(StringDecryptor.decryptString(new byte[]{}, 197) + tag, message);
    }
  }

  public static void error(String tag, String message, Throwable tr) {
    if(enabled) {
      Log.e(StringDecoder.decode(new byte[]{}, 7) + tag, message, tr);
    }
  }
}
