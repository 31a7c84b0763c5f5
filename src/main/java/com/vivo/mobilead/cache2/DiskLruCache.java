/*
 * Stores files per key in one directory and evicts the least recently used keys once their summed
 * length passes the limit. open() builds the in-memory index by scanning the directory, and get()
 * hands out streams over committed files. edit() returns an Editor whose streams write temporary
 * files until commit() renames them into place through completeEdit(). The index and the size
 * field change only inside synchronized methods, and trimToSize() runs after every commit and on
 * flush().
 */
package com.vivo.mobilead.cache2;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A size-bounded cache of files in one directory. Each entry has {@code valueCount} values stored as
 * files "key.0", "key.1" ...; an edit writes "key.N.tmp" files that a commit renames into place. The
 * least recently used entries are removed when the total size passes {@code maxSize}. The index is
 * rebuilt from the directory when the cache is opened (no journal file).
 */
public final class DiskLruCache implements Closeable {
    private static final String TMP = ".tmp";
    private final File directory;
    private final int appVersion;
    private final int valueCount;
    private final long maxSize;
    /**
     * Access-ordered map from key to the summed length of its value files. Iteration starts at the
     * least recently used key, and every get or put moves a key to the end.
     */
    private final LinkedHashMap<String, Long> entries = new LinkedHashMap<>(16, 0.75f, true);
    /**
     * Sum of the lengths held in entries; every put or remove of an entry adjusts it by that
     * entry's length.
     */
    private long size;
    /**
     * Blocks only get(), edit() and flush(); remove() still works after close, which delete()
     * relies on.
     */
    private boolean closed;

    private DiskLruCache(File directory, int appVersion, int valueCount, long maxSize) {
        this.directory = directory;
        this.appVersion = appVersion;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    /** Opens (creating if needed) the cache in {@code directory}. */
    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        if (valueCount <= 0) {
            throw new IllegalArgumentException("valueCount <= 0");
        }
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        DiskLruCache cache = new DiskLruCache(directory, appVersion, valueCount, maxSize);
        cache.readDirectory();
        return cache;
    }

    private void readDirectory() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            // Temp files left by edits that were never committed or aborted are deleted, so they
            // are never taken for values.
            if (name.endsWith(TMP)) {
                file.delete();
                continue;
            }
            int dot = name.lastIndexOf('.');
            // Each key is found once, through its ".0" file. The last dot splits the name, so
            // "img.a.0" gives the key "img.a", while a name like ".0" with nothing before the dot
            // is skipped.
            if (dot <= 0 || !name.substring(dot + 1).equals("0")) {
                continue;
            }
            String key = name.substring(0, dot);
            long length = entryLength(key);
            // A key with any value file missing (-1) stays out of the index, and its files stay on
            // disk.
            if (length >= 0) {
                entries.put(key, length);
                size += length;
            }
        }
    }

    /**
     * Adds the lengths of all value files of the key and returns -1 as soon as one is missing.
     * With valueCount 2 and files of 10 and 30 bytes, it returns 40.
     */
    private long entryLength(String key) {
        long total = 0;
        for (int i = 0; i < valueCount; i++) {
            File file = cleanFile(key, i);
            if (!file.exists()) {
                return -1;
            }
            total += file.length();
        }
        return total;
    }

    /** The file of value {@code index} of the entry {@code key}, or null when the entry has no such file. */
    public File a(String key, int index) {
        File file = cleanFile(key, index);
        return file.exists() ? file : null;
    }

    private File cleanFile(String key, int index) {
        return new File(directory, key + "." + index);
    }

    private File dirtyFile(String key, int index) {
        return new File(directory, key + "." + index + TMP);
    }

    /** Closes a snapshot quietly (null is allowed). */
    public static void a(Snapshot snapshot) {
        if (snapshot != null) {
            snapshot.close();
        }
    }

    /** A snapshot of the entry, or null when there is none (or it is incomplete). */
    public synchronized Snapshot get(String key) throws IOException {
        checkNotClosed();
        // The lookup also marks the key as most recently used. A key that is not yet indexed but
        // complete on disk is indexed here, and its length is added to size without trimming.
        Long known = entries.get(key);
        if (known == null) {
            long length = entryLength(key);
            if (length < 0) {
                return null;
            }
            entries.put(key, length);
            size += length;
        }
        InputStream[] ins = new InputStream[valueCount];
        long[] lengths = new long[valueCount];
        try {
            for (int i = 0; i < valueCount; i++) {
                File file = cleanFile(key, i);
                lengths[i] = file.length();
                ins[i] = new FileInputStream(file);
            }
        } catch (FileNotFoundException e) {
            for (InputStream in : ins) {
                closeQuietly(in);
            }
            remove(key);
            return null;
        }
        // The caller owns the streams and must close the snapshot; the static a(Snapshot) does
        // this for a snapshot that may be null.
        return new Snapshot(key, ins, lengths);
    }

    /** An editor for the entry (a new edit replaces what is stored on commit). */
    public synchronized Editor edit(String key) throws IOException {
        checkNotClosed();
        // Nothing touches disk until a stream is opened; on commit, values that were not rewritten
        // keep their committed file.
        return new Editor(key);
    }

    /**
     * Deletes every value file, even for a key missing from the index. Returns true when any file
     * was deleted or the key was indexed, and false for a key with neither.
     */
    public synchronized boolean remove(String key) {
        Long length = entries.remove(key);
        boolean removed = false;
        for (int i = 0; i < valueCount; i++) {
            removed |= cleanFile(key, i).delete();
        }
        if (length != null) {
            size -= length;
        }
        return removed || length != null;
    }

    public synchronized long size() {
        return size;
    }

    public long getMaxSize() {
        return maxSize;
    }

    public File getDirectory() {
        return directory;
    }

    public synchronized void flush() throws IOException {
        checkNotClosed();
        trimToSize();
    }

    public synchronized boolean isClosed() {
        return closed;
    }

    @Override
    public synchronized void close() {
        closed = true;
    }

    /** Closes the cache and deletes all its entries. */
    public synchronized void delete() {
        close();
        // The keys are copied because remove() changes the map that is being iterated.
        for (String key : new ArrayList<>(entries.keySet())) {
            remove(key);
        }
    }

    /**
     * Collects keys from the least recently used one until the projected size fits, then removes
     * them. With maxSize 100 and entries A=40 (eldest), B=50 and C=30, the size of 120 drops to 80
     * after evicting only A.
     */
    private void trimToSize() {
        Iterator<Map.Entry<String, Long>> it = entries.entrySet().iterator();
        List<String> evict = new ArrayList<>();
        long current = size;
        while (current > maxSize && it.hasNext()) {
            Map.Entry<String, Long> eldest = it.next();
            evict.add(eldest.getKey());
            current -= eldest.getValue();
        }
        for (String key : evict) {
            remove(key);
        }
    }

    private void checkNotClosed() throws IOException {
        if (closed) {
            throw new IOException("cache is closed");
        }
    }

    private synchronized void completeEdit(Editor editor, boolean success) throws IOException {
        String key = editor.key;
        // An abort deletes only the temp files and leaves the index and the committed files
        // unchanged.
        if (!success) {
            for (int i = 0; i < valueCount; i++) {
                dirtyFile(key, i).delete();
            }
            return;
        }
        for (int i = 0; i < valueCount; i++) {
            // An unwritten value is allowed only when its committed file already exists, so every
            // value of a new entry must be written.
            if (!editor.written[i] && !cleanFile(key, i).exists()) {
                for (int j = 0; j < valueCount; j++) {
                    dirtyFile(key, j).delete();
                }
                throw new IllegalStateException("value " + i + " of a new entry was not written");
            }
        }
        // The old length is subtracted before the files change; the new length is measured
        // afterwards from the renamed files.
        Long old = entries.remove(key);
        if (old != null) {
            size -= old;
        }
        for (int i = 0; i < valueCount; i++) {
            File dirty = dirtyFile(key, i);
            if (dirty.exists()) {
                File clean = cleanFile(key, i);
                // The committed file is deleted first because File.renameTo is not guaranteed to
                // replace an existing target.
                clean.delete();
                if (!dirty.renameTo(clean)) {
                    throw new IOException("cannot commit " + clean);
                }
            }
        }
        long length = entryLength(key);
        if (length >= 0) {
            entries.put(key, length);
            size += length;
        }
        // When the new entry alone is larger than maxSize, trimming evicts every key, including
        // this one.
        trimToSize();
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    /** The values of one entry, read from its files. */
    public final class Snapshot implements Closeable {
        private final String key;
        private final InputStream[] ins;
        private final long[] lengths;

        private Snapshot(String key, InputStream[] ins, long[] lengths) {
            this.key = key;
            this.ins = ins;
            this.lengths = lengths;
        }

        public String getKey() {
            return key;
        }

        public InputStream getInputStream(int index) {
            return ins[index];
        }

        public long getLength(int index) {
            return lengths[index];
        }

        @Override
        public void close() {
            for (InputStream in : ins) {
                closeQuietly(in);
            }
        }
    }

    /** Writes the values of one entry; commit() publishes them, abort() drops them. */
    public final class Editor {
        private final String key;
        /**
         * One flag per value, set when newOutputStream() opens it; completeEdit() reads these
         * flags to require every value of a new entry.
         */
        private final boolean[] written = new boolean[valueCount];
        private boolean done;

        private Editor(String key) {
            this.key = key;
        }

        public OutputStream newOutputStream(int index) throws IOException {
            // An index outside 0..valueCount-1 throws here, before any file is opened.
            written[index] = true;
            return new FileOutputStream(dirtyFile(key, index));
        }

        public void commit() throws IOException {
            if (!done) {
                // done is set before completeEdit(), so after a commit or abort, even one that
                // threw, any further commit() or abort() does nothing.
                done = true;
                completeEdit(this, true);
            }
        }

        public void abort() throws IOException {
            if (!done) {
                done = true;
                completeEdit(this, false);
            }
        }
    }
}
