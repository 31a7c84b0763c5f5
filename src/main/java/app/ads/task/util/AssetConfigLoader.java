/*
 * Reads text files from the APK assets. loadEntries lists a folder, keeps the names starting with
 * the prefix and reads each through readContent, returning their text in listing order.
 * loadEntriesForKey passes an empty prefix, which every name starts with, so it takes all files.
 * Errors never escape: a folder that cannot be listed gives an empty list, and an unreadable file
 * is left out.
 */
package app.ads.task.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Reads the app's configuration entries shipped as asset files. */
public final class AssetConfigLoader {

    /** The entries are read as plain text (no Base64 layer). */
    public static final int LOAD_MODE_PLAIN = 3;

    private AssetConfigLoader() {
    }

    public static int getLoadMode() {
        // Always returns LOAD_MODE_PLAIN, since no other mode exists in this class.
        return LOAD_MODE_PLAIN;
    }

    /** The text of every file in the asset folder {@code folder}. */
    public static List<String> loadEntriesForKey(Context context, String folder) {
        return loadEntries(context, "", folder);
    }

    /** The text of every file in the asset folder {@code folder} whose name starts with {@code prefix}. */
    public static List<String> loadEntries(Context context, String prefix, String folder) {
        List<String> entries = new ArrayList<>();
        String[] names;
        try {
            names = context.getAssets().list(folder);
        } catch (IOException e) {
            return entries;
        }
        // AssetManager.list may return null, which is handled like a failed listing.
        if (names == null) {
            return entries;
        }
        for (String name : names) {
            if (!name.startsWith(prefix)) {
                continue;
            }
            // An empty folder stands for the asset root, so the name is used alone without a
            // leading slash. For example, folder cfg and name a.json open cfg/a.json.
            String content = readContent(context, folder.isEmpty() ? name : folder + "/" + name);
            if (content != null) {
                entries.add(content);
            }
        }
        return entries;
    }

    /** The text of the asset file {@code fileName}, or null when there is none. */
    public static String readContent(Context context, String fileName) {
        // try-with-resources closes the stream on every path, including a read that fails part
        // way.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Bytes are gathered first and decoded once at the end, so a UTF-8 character split
            // across two 4096-byte reads still decodes correctly.
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            // A missing file and a read error both give null, which loadEntries skips.
            return null;
        }
    }
}
