/*
 * Looks up string configuration values for a package by trying an ordered list of sources, one
 * backed by SharedPreferences and one reading a JSON file, and returns the caller's fallback when
 * none gives a non-empty value. A singleton holds the application context, which init must set
 * before getString can do anything but return the fallback. Source lists are built lazily per
 * package name and cached in a map, so each source keeps its lazily loaded data across calls. Both
 * sources share parseJson, which turns a JSON object holding an array of key/value items into a
 * map, and readFile, which loads a whole file into memory.
 */
package com.vivo.ic.dm.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

import app.ads.strings.StringDecryptor;
import app.ads.strings.StringDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigStore {

    private ConfigStore() {
    }

    /**
     * Creates the single instance on first use; the second null check inside the class lock stops
     * two threads that both saw null from each building one.
     */
    public static ConfigStore getInstance() {
        if (instance == null) {
            synchronized (ConfigStore.class) {
                if (instance == null) instance = new ConfigStore();
            }
        }
        return instance;
    }
    
    public static String getLogTag() {
        return logTag;
    }

    // 带上下文
    public void init(Context ctx) {
        if (ctx == null) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, 49));
            return;
        }
        context = ctx.getApplicationContext();
    }

    public String getString(String key, String fallback) {
        return getString(key, fallback, StringDecryptor.decryptString(new byte[]{}, 238));
    }

    /**
     * Synchronized so the lazily built map and per-package lists are created and read by one
     * thread at a time; a missing context or a null or empty key returns the fallback without
     * touching any source.
     */
    public synchronized String getString(String key, String fallback, String pkg) {
        if (context == null) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, 93));
            return fallback;
        }
        if (TextUtils.isEmpty(key)) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, 199));
            return fallback;
        }

        String packageName;
        // A null package means the app's own package, so both overloads end up keyed by a concrete
        // name.
        if (pkg == null) {
            packageName = context.getPackageName();
        } else {
            packageName = pkg;
        }

        if (sourcesByPackage == null) {
            sourcesByPackage = new HashMap<String, List<ConfigSource>>();
        }

        Log.d(logTag, StringDecryptor.decryptString(new byte[]{}, 49) + sourcesByPackage.size());

        List<ConfigSource> sources = sourcesByPackage.get(packageName);
        // The first lookup for a package builds its list once; order matters because the
        // preferences source is asked before the file source, so its value wins when both hold the
        // key.
        if (sources == null) {
            sources = new ArrayList<ConfigSource>();
            sources.add(new PrefsConfigSource(packageName));
            sources.add(new FileConfigSource(packageName));
            sourcesByPackage.put(packageName, sources);
        }

        String value = lookup(key, sources);
        // lookup never returns null, so an empty result means no source had a non-empty value; for
        // example a key absent from both sources gives "" and the fallback is returned.
        if (TextUtils.isEmpty(value) || "".equals(value)) {
            return fallback;
        }
        return value;
    }

    /**
     * Walks the sources in order, skipping any that report unavailable, and stops at the first
     * non-empty value; a later source is asked only when every earlier one gave empty, and a final
     * null or empty becomes "".
     */
    private String lookup(String key, List<ConfigSource> sources) {
        String value = null;
        for (ConfigSource source : sources) {
            // For the preferences source this call also runs its one-time import, so it has a side
            // effect and must come before getValue.
            if (!source.isAvailable()) {
                continue;
            }
            value = source.getValue(key);
            if (!TextUtils.isEmpty(value)) {
                break;
            }
        }
        return TextUtils.isEmpty(value) ? "" : value;
    }

    private static ConfigStore instance;

    private Context context;

    /**
     * Maps package name to its ordered sources; only touched inside the synchronized getString.
     */
    private Map<String, List<ConfigSource>> sourcesByPackage;

    private static final String placeholder = null;

    private static final String logTag = StringDecryptor.decryptString(new byte[]{}, 221);

    public interface ConfigSource {
        boolean isAvailable();

        public String getValue(String key);
    }

    /**
     * Inner, not static, so each source can use the outer context and the shared readFile and
     * parseJson helpers.
     */
    public abstract class BaseConfigSource implements ConfigSource {

        public String packageName;

        public BaseConfigSource(String packageName) {
            this.packageName = packageName;
        }
    }

    private static final String prefsKey = StringDecryptor.decryptString(new byte[]{}, 7);

    private static final String cacheDir = StringDecoder.decode(new byte[]{}, 114);

    private static final String fileName = StringDecoder.decode(new byte[]{}, 89);

    private static final String keyPrefix = StringDecryptor.decryptString(new byte[]{}, 2);

    private static final String sharedPrefsName = StringDecryptor.decryptString(new byte[]{}, 179);

    private static final String filterSuffix = StringDecoder.decode(new byte[]{}, 226);

    private static final String emptyValue = StringDecoder.decode(new byte[]{}, 189);

    public class PrefsConfigSource extends BaseConfigSource implements ConfigSource {

        private Map<String, ?> prefsCache;
        /**
         * Set before any check or I/O, so the import is tried at most once per source object even
         * when it returns early or throws.
         */
        private boolean copied = false;

        public PrefsConfigSource(String packageName) {
            super(packageName);
        }

        private void importFromFile() {
            if (copied) {
                return;
            }
            copied = true;
            // Takes the first entry whose path ends with the package name; File.listFiles gives no
            // defined order, so with several matches the one chosen is arbitrary.
            File root = new File(StringDecoder.decode(new byte[]{}, 128));
            File packageCache = null;
            if (root.exists()) {
                File[] files = root.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        if (pathname == null) return false;
                        String path = pathname.getPath();
                        return !TextUtils.isEmpty(path) && path.endsWith(packageName);
                    }
                });
                if (files != null && files.length > 0) {
                    packageCache = files[0];
                }
            }

            if (packageCache == null || !packageCache.exists()) {
                return;
            }

            String cacheName = packageCache.getName();
            // The part of the name before the package name is the checksum text; if the package
            // name starts the name (0) or is absent (-1) there is no prefix and the import stops.
            // Example: name "abc123com.x" with package "com.x" gives index 6 and prefix "abc123".
            int index = cacheName.lastIndexOf(packageName);
            if (index <= 0) {
                return;
            }

            try {
                SharedPreferences preferences = context.getSharedPreferences(StringDecoder.decode(new byte[]{}, 242), 0);
                String packageNameCache = cacheName.substring(0, index);
                // A marker stored per package holds the prefix already imported; when it matches,
                // the same file was handled before and is not read again.
                if (preferences.getString(StringDecryptor.decryptString(new byte[]{}, 149) + packageName, "").equals(packageNameCache)) {
                    Log.i(getLogTag(), StringDecryptor.decryptString(new byte[]{}, 150));
                    return;
                }

                byte[] content = readFile(packageCache);
                if (content == null) {
                    Log.e(getLogTag(), StringDecoder.decode(new byte[]{}, 230));
                    return;
                }
                // The checksum covers the raw bytes before parsing, so any change to the file,
                // even whitespace, alters it.
                CRC32 crc = new CRC32();
                crc.update(content);
                // the file name prefix must equal the formatted CRC32 of the file content
                String cacheMd5 = String.format(StringDecryptor.decryptString(new byte[]{}, 49), crc.getValue());
                if (!packageNameCache.equals(cacheMd5)) {
                    Log.e(getLogTag(), StringDecryptor.decryptString(new byte[]{}, 183));
                    return;
                }

                Map<String, String> data = parseJson(content);
                // The marker is written in the same commit as the entries, so a failed commit
                // records no marker; an empty or null parse writes nothing at all.
                if (data != null && data.size() > 0) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString(StringDecryptor.decryptString(new byte[]{}, 89) + packageName, cacheMd5);
                    for (Map.Entry<String, String> entry : data.entrySet()) {
                        editor.putString(entry.getKey(), entry.getValue());
                    }
                    if (!editor.commit()) {
                        Log.e(getLogTag(), StringDecoder.decode(new byte[]{}, 8));
                    }
                }
            } catch (Exception e) {
                Log.e(getLogTag(), StringDecryptor.decryptString(new byte[]{}, 170), e);
            }
        }

        @Override
        public boolean isAvailable() {
            // Always reports available, so this source is consulted on every lookup.
            importFromFile();
            return true;
        }

        @Override
        public String getValue(String key) {
            SharedPreferences sharedPrefs = context.getSharedPreferences(StringDecryptor.decryptString(new byte[]{}, 38), 0);
            // The snapshot is taken on the first getValue and never refreshed, so later writes to
            // that preferences file are not seen by this source object.
            if (prefsCache == null) {
                prefsCache = sharedPrefs.getAll();
            }

            Object value = prefsCache.get(key);
            if (value == null) {
                return "";
            }

            // Values stored as other types, such as ints or booleans, read as "".
            if (value instanceof String) {
                return (String) value;
            }

            return "";
        }
    }

    public class FileConfigSource extends BaseConfigSource implements ConfigSource {

        /**
         * Null until the first loadEntries; afterwards non-null even when the file could not be
         * read, which also makes isAvailable return true from then on.
         */
        private Map<String, String> entries;

        public FileConfigSource(String packageName) {
            super(packageName);
        }

        /**
         * Loads at most once; a read failure leaves an empty map, and a parse failure adds nothing
         * because putAll runs only after parsing succeeds.
         */
        private void loadEntries() {
            if (entries == null) {
                entries = new HashMap<String, String>();
                File file = new File(StringDecoder.decode(new byte[]{}, 128) + packageName);
                byte[] content = readFile(file);
                if (content == null) {
                    Log.e(getLogTag(), StringDecryptor.decryptString(new byte[]{}, 131));
                    return;
                }

                try {
                    Map<String, String> data = parseJson(content);
                    if (data != null) {
                        entries.putAll(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public boolean isAvailable() {
            // Before loading, availability depends on whether a file named from a decoded prefix
            // plus the package name exists.
            return entries != null || new File(StringDecoder.decode(new byte[]{}, 236) + packageName).exists();
        }

        @Override
        public String getValue(String key) {
            loadEntries();

            String value = entries.get(key);
            // A missing key returns null from the map, which is turned into "".
            return TextUtils.isEmpty(value) ? "" : value;
        }
    }

    /**
     * Returns null when the top-level object lacks the checked field; items whose key or value is
     * empty are skipped, a later item with the same key overwrites an earlier one, and an item
     * missing either field throws JSONException, aborting the whole parse.
     */
    private Map<String, String> parseJson(byte[] content) throws UnsupportedEncodingException, JSONException {
        JSONObject jsonObject = new JSONObject(new String(content, StringDecryptor.decryptString(new byte[]{}, 63)).trim());
        if (!jsonObject.has(StringDecoder.decode(new byte[]{}, 181))) {
            return null;
        }

        JSONArray jsonArray = jsonObject.getJSONArray(StringDecoder.decode(new byte[]{}, 42));

        Map<String, String> data = new HashMap<String, String>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject itemJson = jsonArray.getJSONObject(i);
            String key = itemJson.getString(StringDecryptor.decryptString(new byte[]{}, 184));
            String value = itemJson.getString(StringDecoder.decode(new byte[]{}, 52));
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                continue;
            }

            data.put(key, value);
        }

        return data;
    }

    /**
     * Reads the whole file into memory in 1024-byte chunks and returns null on any failure,
     * including a missing file; the input stream is closed in finally whether or not reading
     * succeeded.
     */
    private byte[] readFile(File file) {
        FileInputStream inputStrm = null;
        ByteArrayOutputStream arrayOutputStream = null;
        try {
            inputStrm = new FileInputStream(file);

            byte[] buff = new byte[1024];
            arrayOutputStream = new ByteArrayOutputStream(buff.length);
            while (true) {
                int n = inputStrm.read(buff);
                if (n == (-1)) {
                    break;
                }
                arrayOutputStream.write(buff, 0, n);//依次读取到输出流
            }

            return arrayOutputStream.toByteArray();
        } catch (Exception e) {
            Log.e(getLogTag(), StringDecoder.decode(new byte[]{}, 199), e);
            return null;
        } finally {
            if (inputStrm != null) {
                try {
                    inputStrm.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (arrayOutputStream != null) {
                try {
                    arrayOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
