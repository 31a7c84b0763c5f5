/*
 * Reads whole files into byte arrays and keeps one entry per path, so repeated loads return the
 * same array. The map lock only covers lookup. Each CacheEntry locks itself while reading, so
 * different files can be read in parallel, while callers wanting the same file wait for one read.
 */
package app.bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

public class FileCache {

	public HashMap<String, CacheEntry> entries = new HashMap<String, CacheEntry>();

	public byte[] load(String path) {
		CacheEntry entry;
		synchronized (this) {
			entry = entries.get(path);
			if (entry == null) {
				entry = new CacheEntry(path);
				entries.put(path, entry);
			}
		}
		return entry.read();
	}

	public synchronized void clear() {
		entries.clear();
	}

	public class CacheEntry {
		public byte[] data;
		public String path;

		public CacheEntry(String path) {
			this.path = path;
		}

		public synchronized byte[] read() {
			// A failed read leaves data null, so a later call tries again.
			if (data != null) return data;
			FileInputStream fis = null;
			try {
				File file = new File(path);
				fis = new FileInputStream(file);
				int size = (int) file.length();
				data = new byte[size];
				int cnt = 0;
				while (cnt < size) {
					int n = fis.read(data, cnt, size - cnt);
					// If the stream ends early, the loop stops and the rest of the array stays
					// zero.
					if (n == -1) break;
					cnt += n;
				}
			} catch (Exception ex) {
				data = null;
			} finally {
				try {
					if (fis != null) fis.close();
				} catch (IOException ex) {
				}
			}
			return data;
		}
	}
}
