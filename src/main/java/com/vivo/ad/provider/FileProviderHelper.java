/*
 * Builds a Uri for a file with Uri.fromFile, so the result has the file scheme and the file's
 * absolute path.
 */
package com.vivo.ad.provider;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * content:// URIs for files the app shares (the downloaded APK). Without a FileProvider library the
 * app has no provider for the authority, so the file URI is given (the installer may refuse it on
 * Android 7 and later).
 */
public class FileProviderHelper {
    /**
     * A static helper that keeps no state and needs no instance.
     */
    public static Uri getUriForFile(Context context, String authority, File file) {
        return Uri.fromFile(file);
    }
}
