/*
 * Deletes the app's storage trees. cleanAll runs the cache, external cache, two package-path and
 * files-directory cleaners in that order, then cleans each extra path the caller passes. Every
 * cleaner builds a File and hands it to deleteRecursive, which logs each entry and keeps going
 * when a single entry fails.
 */
package app.ads.task.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class AppCleaner {
    public static void cleanAll(Context context, String... paths) {
        cleanCacheDir(context);
        cleanExternalCache(context);
        cleanPackageDir(context);
        cleanAltPackageDir(context);
        cleanFilesDir(context);
        for (String path : paths) {
            cleanPath(path);
        }
    }

    public static void cleanCacheDir(Context context) {
        deleteRecursive(context.getCacheDir());
    }

    public static void cleanExternalCache(Context context) {
        // The external cache is cleaned only when the storage state matches the decoded string.
        // getExternalCacheDir can still return null, and deleteRecursive ignores null.
        if (Environment.getExternalStorageState().equals(StringDecoder.decodeString(new byte[]{}, 162))) {
            deleteRecursive(context.getExternalCacheDir());
        }
    }

    public static void cleanFilesDir(Context context) {
        deleteRecursive(context.getFilesDir());
    }

    public static void cleanPackageDir(Context context) {
        // The path is a decoded prefix, the package name and a decoded suffix joined with no
        // separator added, so any slashes must come from the decoded parts.
        deleteRecursive(new File(StringDecryptor.decryptString(new byte[]{}, 32) + context.getPackageName() + StringDecryptor.decryptString(new byte[]{}, 56)));
    }

    public static void cleanAltPackageDir(Context context) {
        deleteRecursive(new File(StringDecoder.decodeString(new byte[]{}, 224) + context.getPackageName() + StringDecoder.decodeString(new byte[]{}, 115)));
    }

    public static void cleanPath(String path) {
        deleteRecursive(new File(path));
    }


    public static void deleteRecursive(File file) {
        // Only an existing directory is processed. A null, missing or plain-file argument does
        // nothing, so cleanPath on a single file deletes nothing.
        if (file != null && file.exists() && file.isDirectory()) {
            File[] children = file.listFiles();
            // listFiles returns null when the directory cannot be read, and the directory itself
            // is then left in place.
            if (children == null) {
                return;
            }
            for (File delFile : children) {
                String logMessage = StringDecoder.decodeString(new byte[]{}, 29) + delFile.getPath();
                Log.i(StringDecryptor.decryptString(new byte[]{}, 45), logMessage);
                try {
                    if (delFile.isDirectory()) {
                        deleteRecursive(delFile);
                    } else {
                        boolean result = delFile.delete();
                        Log.i(StringDecryptor.decryptString(new byte[]{}, 76), StringDecryptor.decryptString(new byte[]{}, 243) + result);
                    }
                } catch (Exception e) {
                    String errorMessage = StringDecryptor.decryptString(new byte[]{}, 65) + e.toString();
                    Log.i(StringDecryptor.decryptString(new byte[]{}, 133), errorMessage);
                }
            }
            // The directory is deleted last because delete only succeeds once it is empty. The
            // result is discarded, so a leftover child silently keeps the directory.
            file.delete();
        }
    }
}
