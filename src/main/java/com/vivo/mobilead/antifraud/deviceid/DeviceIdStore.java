/*
 * Keeps one device identifier in several places, in app SharedPreferences files and in files under
 * external storage, and reads it back from whichever copy is present. A singleton holds six
 * IdSource objects that stay null until init builds them; saveValue writes to the hashed-prefs and
 * external-file sources, getDeviceId falls back across three prefs sources, and populate hands
 * each source's value to a callback. Each source guards its reads and writes with its own fair
 * read-write lock, and reads give up after 50 ms. File sources check a permission and a block list
 * before touching storage, and two sources pass stored values through SMSDK.xx6 keyed by their
 * file or prefs name.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.dfp.SMSDK;
import com.vivo.mobilead.antifraud.report.AppContextHolder;
import com.vivo.mobilead.antifraud.util.Base64Util;
import com.vivo.mobilead.antifraud.util.StringUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class DeviceIdStore {
    /**
     * Created lazily by getInstance under a class-level lock, with a second null check inside the
     * lock so only one instance is built.
     */
    private static DeviceIdStore instance;

    /**
     * These six sources are null until init runs, so every getter below checks for null and falls
     * back to emptyValue.
     */
    private IdSource defaultPrefsSource;
    private IdSource fixedListSource;
    private IdSource fileSource;
    private IdSource packagePrefsSource;
    private IdSource hashedPrefsSource;
    private IdSource multiPathSource;

    /**
     * Stands for "no value" in most paths instead of null, though some readValue paths return
     * null, so callers test with TextUtils.isEmpty.
     */
    private static String emptyValue = "";

    private DeviceIdStore() {
    }

    public static DeviceIdStore getInstance() {
        if (instance == null) {
            synchronized (DeviceIdStore.class) {
                if (instance == null) {
                    instance = new DeviceIdStore();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the first non-empty value in list order and skips sources that throw; for example,
     * sources yielding "" then "x" give "x", and if none yields a value the result is emptyValue.
     */
    private static String firstNonEmpty(List<IdSource> sources) {
        String backup;
        for (IdSource src : sources) {
            try {
                backup = src.getValue();
                if (TextUtils.isEmpty(backup)) continue;
                return backup;
            } catch (Throwable ignored) {}
        }
        return emptyValue;
    }

    /**
     * Each setter gets one source's value; the hashed id comes from getPackageValue, which reads
     * hashedPrefsSource, and setDeviceId gets the fallback result of getDeviceId, so
     * hashedPrefsSource is read twice.
     */
    public final void populate(DeviceIdCallback callback) {
        callback.setHashedId(getPackageValue());
        callback.setFileId(getFileValue());
        callback.setDefaultPrefsId(defaultPrefsSource != null ? defaultPrefsSource.getValue() : emptyValue);
        callback.setFixedListId(fixedListSource != null ? fixedListSource.getValue() : emptyValue);
        callback.setPackagePrefsId(packagePrefsSource != null ? packagePrefsSource.getValue() : emptyValue);
        callback.setMultiPathId(multiPathSource != null ? multiPathSource.getValue() : emptyValue);
        callback.setDeviceId(getDeviceId());
    }

    /**
     * Only these two sources are written; empty values are dropped inside LockedIdSource.setValue,
     * and the external file source stores an encoded form rather than the raw value.
     */
    public final void saveValue(String value) {
        if (hashedPrefsSource != null) {
            hashedPrefsSource.setValue(value);
        }
        if (fileSource != null) {
            fileSource.setValue(value);
        }
    }

    /**
     * An exception in any constructor stops the sequence; sources built before it stay set and
     * later ones stay null. Calling init again replaces every source.
     */
    public final synchronized void init(String appId, String corporation) {
        try {
            hashedPrefsSource = new HashedPrefsIdSource(corporation);
            fileSource = new ExternalFileIdSource(corporation, appId);
            defaultPrefsSource = new DefaultPrefsIdSource();
            fixedListSource = new FixedListFileIdSource();
            packagePrefsSource = new PackagePrefsIdSource();
            multiPathSource = new MultiPathFileIdSource(appId);
        } catch (Exception e) {
        }
    }

    public final synchronized String getFileValue() {
        if (fileSource != null) {
            return fileSource.getValue();
        } else {
            return emptyValue;
        }
    }

    /**
     * Priority is hashed prefs, then package prefs, then default prefs; for example, "" from the
     * hashed source and "abc" from the package source yields "abc".
     */
    public final synchronized String getDeviceId() {
        List<IdSource> sources = new ArrayList<>();
        if (this.hashedPrefsSource != null) {
            sources.add(this.hashedPrefsSource);
        }
        if (this.packagePrefsSource != null) {
            sources.add(this.packagePrefsSource);
        }
        if (this.defaultPrefsSource != null) {
            sources.add(this.defaultPrefsSource);
        }
        for (IdSource source : sources) {
            String value = source.getValue();
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return emptyValue;
    }

    /**
     * Reads hashedPrefsSource, not packagePrefsSource; getAaid and populate depend on this.
     */
    public final synchronized String getPackageValue() {
        if (hashedPrefsSource != null) {
            return hashedPrefsSource.getValue();
        } else {
            return emptyValue;
        }
    }

    /** The device's OAID as the ad SDK read it ("" when unknown). */
    public final String getOaid() {
        // Does not depend on init; a null from DeviceIdentifier becomes "".
        return valueOrEmpty(com.vivo.mobilead.identifier.DeviceIdentifier.getInstance().getOaid());
    }

    /** The device's VAID as the ad SDK read it ("" when unknown). */
    public final String getVaid() {
        return valueOrEmpty(com.vivo.mobilead.identifier.DeviceIdentifier.getInstance().getVaid());
    }

    /** The app-scoped id: the id stored for this package ("" when none). */
    public final String getAaid() {
        // Turns a null from the hashed prefs source into "".
        return valueOrEmpty(getPackageValue());
    }

    private static String valueOrEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * getValue is expected to return empty rather than fail; setValue may change the value before
     * storing it, as ExternalFileIdSource does.
     */
    public interface IdSource {
        String getValue();

        void setValue(String value);
    }

    /**
     * Subclasses supply readValue and doWrite, and this class wraps them in a per-instance fair
     * lock so a read never sees a write half done.
     */
    public abstract static class LockedIdSource implements IdSource {
        private ReadWriteLock lock;

        public LockedIdSource() {
            this.lock = new ReentrantReadWriteLock(true);
        }

        public abstract String readValue();

        public abstract void doWrite(String value);

        // Gives up with an empty value if the read lock is not obtained within 50 ms
        @Override
        public final String getValue() {
            try {
                // If a writer holds the lock past 50 ms, or the thread is interrupted, the result
                // is emptyValue, which looks the same as having nothing stored.
                if (lock.readLock().tryLock(50, TimeUnit.MILLISECONDS)) {
                    try {
                        return readValue();
                    } finally {
                        lock.readLock().unlock();
                    }
                }
            } catch (Exception e) {}
            return emptyValue;
        }

        @Override
        public void setValue(String src) {
            // Null and empty values are never stored, so a saved id cannot be cleared through
            // setValue.
            if (TextUtils.isEmpty(src)) {
                return;
            }
            try {
                lock.writeLock().lock();
                // Any exception from doWrite is swallowed; the write lock is released in finally.
                doWrite(src);
            } catch (Exception e) {
            } finally {
                lock.writeLock().unlock();
            }
        }
    }

    // region FileIdSource

    public abstract static class FileIdSource extends LockedIdSource {
        /**
         * Paths are relative and are joined to the external storage root with a separator.
         */
        public abstract List<String> getFilePaths();

        private static String getStorageRoot() {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }

        @Override
        public String readValue() {
            try {
                // A failed permission check returns null, not emptyValue.
                if (!Base64Util.checkPermission(StringDecryptor.decryptString(new byte[]{104, 43, 109, 78, 47, 53, 68, 53, 110, 98, 80, 68, 112, 116, 83, 53, 48, 75, 80, 81, 117, 100, 97, 52, 108, 115, 83, 66, 119, 73, 84, 98, 110, 115, 97, 83, 49, 52, 88, 76, 105, 115, 97, 90, 121, 112, 55, 82, 103, 56, 75, 70, 119, 65, 61, 61, 10}, 230))) {
                    return null;
                }
                final Set<String> blockList = VivoAntiFraud.option.getBlockList();
                // If the block list holds the encoded entry, reading is turned off and the result
                // is "".
                if (blockList != null && blockList.contains(StringUtils.decode(StringDecoder.decodeString(new byte[]{}, 177)))) {
                    return emptyValue;
                }
                final List<String> filePaths = getFilePaths();
                if (filePaths == null || filePaths.size() == 0) {
                    return null;
                }
                final String storageRoot = getStorageRoot();
                // Paths are tried in list order; the first existing file wins, and a file that
                // fails to read is skipped for the next one. If none exists the result is "".
                for (final String name : filePaths) {
                    final File file = new File(storageRoot + File.separator + name);
                    try {
                        if (!file.exists()) continue;
                        return Base64Util.readFile(file);
                    } catch (Exception e) {
                        continue;
                    }
                }
                return emptyValue;
            } catch (Exception e) {
                return emptyValue;
            }
        }

        @Override
        public final void doWrite(String value) {
            try {
                // Writing uses the same permission and block-list gate as reading, with its own
                // encoded names.
                if (!Base64Util.checkPermission(StringDecoder.decodeString(new byte[]{}, 23))) {
                    return;
                }
                final Set<String> blockList = VivoAntiFraud.option.getBlockList();
                if (blockList != null && blockList.contains(StringUtils.decode(StringDecoder.decodeString(new byte[]{}, 31)))) {
                    return;
                }
                final List<String> filePaths = getFilePaths();
                if (filePaths == null || filePaths.size() == 0) {
                    return;
                }
                final String storageRoot = getStorageRoot();
                for (final String name : filePaths) {
                    final String path = storageRoot + File.separator + name;
                    final File target = new File(path);
                    try {
                        // Existing files are never overwritten, so only missing locations get the
                        // new value and an older value in an existing file stays.
                        if (target.exists()) continue;
                        target.getParentFile().mkdirs();
                        // FileWriter 写入
                        String filePath = target.getPath() + StringDecryptor.decryptString(new byte[]{}, 222);
                        final File tempFile = new File(filePath);
                        FileWriter writer = null;
                        try {
                            // An empty value raises IOException, which the catch for this path
                            // absorbs, so nothing is written there.
                            if (StringUtils.isEmpty(value)) {
                                throw new IOException(StringDecoder.decodeString(new byte[]{90, 51, 95, 58, 26, 117, 7, 39, 69, 60, 72, 45, 94, 126, 27, 118, 6, 114, 11}, 60));
                            }
                            writer = new FileWriter(tempFile);
                            writer.write(value);
                        } finally {
                            if (writer != null) {
                                // Closed in finally so the handle is released even when write
                                // throws.
                                writer.close();
                            }
                        }
                        tempFile.renameTo(target);
                    } catch (Exception e) {

                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Each path is one of four directories joined to prefix plus appId. Values are stored as
     * Base64 of corporation, an encoded separator and the value; reads return that encoded text
     * unchanged, since readValue is not overridden.
     */
    public static final class ExternalFileIdSource extends FileIdSource {
        private static final String fileNamePrefix;
        private static final String[] directories;

        private List<String> filePaths;
        private String baseDir;

        static {
            fileNamePrefix = StringUtils.decode(StringDecoder.decodeString(new byte[]{}, 10));
            directories = new String[]{};
        }

        public ExternalFileIdSource(String corporation, String appId) {
            this.baseDir = corporation;
            String file = fileNamePrefix + appId;
            filePaths = new ArrayList<>();
            // Needs directories to hold at least four entries; otherwise the constructor throws
            // ArrayIndexOutOfBoundsException, which init catches, leaving this source and those
            // built after it null.
            for (int i = 0; i < 4; i++) {
                filePaths.add(directories[i] + File.separator + file);
            }
        }

        @Override
        public List<String> getFilePaths() {
            return filePaths;
        }

        @Override
        public final void setValue(String value) {
            try {
                String path = baseDir + StringDecoder.decodeString(new byte[]{}, 220) + value;
                // For corporation "c" and value "v", the stored text is Base64 of "c", the
                // separator, then "v"; an IOException from encoding drops the write.
                super.setValue(Base64Util.encode(path.getBytes()));
            } catch (IOException e) {
            }
        }
    }

    /**
     * A single file name with no appId in it; saveValue never writes this source, so it is only
     * read, through populate.
     */
    public static final class FixedListFileIdSource extends FileIdSource {
        private static final String fileName = StringUtils.decode(StringDecryptor.decryptString(new byte[]{}, 131));

        private List<String> paths;

        public FixedListFileIdSource() {
            paths = new ArrayList<>();
            paths.add(fileName);
        }

        @Override
        public List<String> getFilePaths() {
            return paths;
        }
    }

    /**
     * One file name, prefix plus appId, under each of five directories; the first directory is "",
     * so its path is the separator plus fileName, which after joining with the root becomes root,
     * separator, separator, name.
     */
    public static final class MultiPathFileIdSource extends FileIdSource {
        private static final String fileNamePrefix;
        private static final String[] directories;

        private List<String> filePaths;

        private String fileName;

        static {
            fileNamePrefix = StringUtils.decode(StringDecryptor.decryptString(new byte[]{}, 53));
            directories = new String[]{"", StringUtils.decode(StringDecoder.decodeString(new byte[]{}, 80)), StringUtils.decode(StringDecryptor.decryptString(new byte[]{}, 199)), StringUtils.decode(StringDecoder.decodeString(new byte[]{}, 10)), StringUtils.decode(StringDecoder.decodeString(new byte[]{}, 196)),};
        }

        public MultiPathFileIdSource(String appId) {
            this.fileName = fileNamePrefix + appId;
            filePaths = new ArrayList<>();
            for (String directory : directories) {
                filePaths.add(directory + File.separator + fileName);
            }
        }

        @Override
        public List<String> getFilePaths() {
            return filePaths;
        }

        @Override
        public String readValue() {
            // A non-empty raw value is passed to SMSDK.xx6 with fileName as the second argument;
            // an empty or null raw value gives "".
            String encrypted = super.readValue();
            if (TextUtils.isEmpty(encrypted)) {
                return emptyValue;
            }
            return SMSDK.xx6(encrypted, fileName);
        }
    }

    // endregion

    // region PrefsIdSource

    public abstract static class PrefsIdSource extends LockedIdSource {
        /**
         * A null or empty name or key makes readValue return null and doWrite do nothing.
         */
        public abstract String getPrefsName();

        public abstract String getPrefsKey();

        /**
         * Returns null while AppContextHolder.context is unset, so reads and writes before that
         * point find nothing.
         */
        private static SharedPreferences openPrefs(String name) {
            Context app = AppContextHolder.context;
            if (app == null) {
                return null;
            }
            return app.getSharedPreferences(name, Context.MODE_PRIVATE);
        }

        @Override
        public String readValue() {
            try {
                String name = getPrefsName();
                String key = getPrefsKey();
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(key)) {
                    return null;
                }
                SharedPreferences prefs = openPrefs(name);
                if (prefs == null) {
                    return null;
                }
                // A missing key yields emptyValue.
                return prefs.getString(key, emptyValue);
            } catch (Exception e) {
                return emptyValue;
            }
        }

        @Override
        public final void doWrite(String value) {
            try {
                String name = getPrefsName();
                String key = getPrefsKey();
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(key)) {
                    return;
                }
                SharedPreferences prefs = openPrefs(name);
                if (prefs == null) {
                    return;
                }
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(key, value);
                // apply updates the in-memory prefs at once and writes to disk in the background,
                // so an immediate read sees the new value.
                editor.apply();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Uses fixed, encoded prefs name and key.
     */
    public static final class DefaultPrefsIdSource extends PrefsIdSource {

        @Override
        public String getPrefsName() {
            return StringUtils.decode(StringDecoder.decodeString(new byte[]{}, 234));
        }

        @Override
        public String getPrefsKey() {
            return StringUtils.decode(StringDecoder.decodeString(new byte[]{}, 17));
        }
    }

    /**
     * The name and key are the same string: a hash of the package name plus an encoded suffix,
     * recomputed on each call.
     */
    public static final class PackagePrefsIdSource extends PrefsIdSource {
        private static final String suffix = StringUtils.decode(StringDecoder.decodeString(new byte[]{}, 71));

        @Override
        public String getPrefsName() {
            Context app = AppContextHolder.context;
            if (app == null) {
                return null;
            }
            return Base64Util.hash(app.getPackageName() + suffix);
        }

        @Override
        public String getPrefsKey() {
            return getPrefsName();
        }

        @Override
        public String readValue() {
            // Values read here are passed through SMSDK.xx6 keyed by the prefs name, while doWrite
            // in the base class stores the value as given.
            String value = super.readValue();
            if (TextUtils.isEmpty(value)) {
                return emptyValue;
            }
            return SMSDK.xx6(value, getPrefsName());
        }
    }

    /**
     * The name is fixed once at construction from corporation, an encoded separator and the
     * package name, and it serves as both file name and key.
     */
    public static final class HashedPrefsIdSource extends PrefsIdSource {

        private String prefsName;

        public HashedPrefsIdSource(String crop) {
            Context app = AppContextHolder.context;
            // Without a context, or if hashing throws, prefsName stays null for the life of this
            // instance, so reads return null and writes do nothing until init builds a new one.
            if (app == null) {
                return;
            }
            try {
                String value = crop + StringDecoder.decodeString(new byte[]{}, 206) + app.getPackageName();
                prefsName = Base64Util.hash(value);
            } catch (Exception e) {
            }
        }

        @Override
        public String getPrefsName() {
            return prefsName;
        }

        @Override
        public String getPrefsKey() {
            return prefsName;
        }
    }

    // endregion

    public static final class ConstantPrefsIdSource extends PrefsIdSource {
        private static final String prefsName = StringUtils.decode(StringDecoder.decodeString(new byte[]{}, 226));

        private static final String prefsKey = StringUtils.decode(StringDecoder.decodeString(new byte[]{}, 253));

        @Override
        public String getPrefsName() {
            return prefsName;
        }

        @Override
        public String getPrefsKey() {
            return prefsKey;
        }
    }
}
