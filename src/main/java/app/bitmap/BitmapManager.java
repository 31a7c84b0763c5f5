/*
 * Caches decoded bitmaps per file name and scale, loading them synchronously or on a background
 * HandlerThread and notifying listeners on the main thread. getBitmap clamps the requested load
 * level, finds or creates a BitmapHolder keyed by name and scale, and records its estimated byte
 * size. It then returns a cached bitmap, queues a file-preload or decode message to WorkerHandler,
 * or decodes at once. Decoded results go through postLoad to the main looper, where loadEntry
 * prunes and notifies the holder's listeners. FileCache supplies the file bytes that BitmapCache
 * decodes, and destroy stops the worker thread and clears every map.
 */
package app.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

public class BitmapManager {
	/**
	 * Keyed by buildKey, so the same file at two scales gets two separate holders.
	 */
	public HashMap<String, BitmapHolder> entries = new HashMap<String, BitmapHolder>();
	public FileCache fileCache = new FileCache();
	public BitmapCache decoder = new BitmapCache();
	public ResultHandler resultHandler;
	public Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * In low-memory mode, requests whose requestCount is below this value are forced to decode
	 * immediately; with the default 1, only the first request (count 0) is forced.
	 */
	public int cacheLevel = 1;

	/**
	 * Together with entrySizes, records each holder once its size has been estimated as
	 * width*height*4 bytes, for example 100x50 giving 20000.
	 */
	public ArrayList<BitmapHolder> activeEntries = new ArrayList<BitmapHolder>();
	public HashMap<BitmapHolder, Long> entrySizes = new HashMap<BitmapHolder, Long>();
	/**
	 * Stays -1 until setScreenSize runs, and serves as the target size for scale -1 requests.
	 */
	public int screenWidth = -1;
	public int screenHeight = -1;
	public int maxLevel = 4;
	public int minLevel = 0;

	public class ResultHandler extends Handler {}

	/**
	 * Runs on handlerThread. If setWait was called, it blocks once for waitMillis before handling
	 * the next message; scheduleCleanup arms that delay and cancelWait ends it early.
	 */
	public class WorkerHandler extends Handler {
		public volatile boolean waiting = false;
		public volatile long waitMillis = 0;
		public volatile boolean cancelled = false;

		public WorkerHandler(Looper looper) {
			super(looper);
		}

		public synchronized void setWait(long millis) {
			waiting = true;
			waitMillis = millis;
		}

		public synchronized void wake() {
			waiting = false;
			this.notify();
		}

		/**
		 * wake runs first so a thread blocked in wait returns and sees the flag. Only what-0
		 * messages are removed; queued what-1 messages still arrive but return at the cancelled
		 * check.
		 */
		public synchronized void cancel(boolean flag) {
			cancelled = flag;
			this.wake();
			this.removeMessages(0);
		}

		@Override
		public void handleMessage(Message msg) {
			// Checked again after the wait because cancel can be called while this thread is
			// blocked.
			if (cancelled) return;
			synchronized (this) {
				if (waiting) {
					try {
						// A waitMillis of 0 waits with no timeout until wake notifies.
						wait(waitMillis);
					} catch (InterruptedException ex) {
					}
					waiting = false;
				}
			}
			if (cancelled) return;
			BitmapHolder entry = (BitmapHolder) msg.obj;
			// Skips holders already filled, for example by the decode-now path in getBitmap.
			if (entry.getBitmap() != null) return;
			if (msg.what == 0) {
				fileCache.load(entry.name);
			} else {
				Bitmap bmp = decodeBitmap(entry.name, entry.scale);
				if (bmp != null) {
					// A cancel that lands during decoding discards the new bitmap instead of
					// storing it.
					if (cancelled) {
						bmp.recycle();
						return;
					}
					entry.setBitmap(bmp);
					postLoad(entry.name, entry.scale, true);
				}
			}
		}
	}

	public HandlerThread handlerThread;
	public WorkerHandler handler;
	public boolean lowMemory = false;
	/**
	 * Starts at -1 so the first getBitmap call raises it to 0.
	 */
	public int requestCount = -1;

	public class ReleaseHandler extends Handler {
		public void setReleased(boolean flag) {
			throw null;
		}
	}

	public boolean destroyed = false;
	public boolean enabled = true;
	public ReleaseHandler releaseHandler;
	public ReleaseHandler decodeHandler;

	{
		startHandlerThread();
	}

	public final void startHandlerThread() {
		handlerThread = new HandlerThread("BitmapManager", -1);
		handlerThread.start();
	}

	/**
	 * After this, the next enqueueEntry or scheduleCleanup creates a fresh WorkerHandler on the
	 * same looper.
	 */
	public synchronized void releaseWorker() {
		if (handler != null) {
			handler.cancel(true);
			handler = null;
		}
	}

	/**
	 * Hops to the main looper so listeners run there, even when called from the worker; loadEntry
	 * checks destroyed again when it runs.
	 */
	public final void postLoad(String name, float scale, boolean notify) {
		if (destroyed) return;
		mainHandler.post(new Runnable() {
			public void run() {
				BitmapManager.this.loadEntry(name, scale, notify);
			}
		});
	}

	/**
	 * Returns null when destroy has nulled the decoder or when any Throwable, including
	 * OutOfMemoryError, is raised. Explicit scales pass 0x0 as the target size.
	 */
	public final Bitmap decodeBitmap(String name, float targetScale) {
		int targetWidth, targetHeight;
		Bitmap bmp = null;

		// A scale of -1 means the bitmap is fitted to the screen size
		if (targetScale == -1.0F) {
			synchronized (this) {
				targetWidth = BitmapManager.this.screenWidth;
				targetHeight = BitmapManager.this.screenHeight;
			}
		} else {
			targetWidth = 0;
			targetHeight = 0;
		}
		try {
			if (decoder != null) {
				// Goes through fileCache, so bytes already read by a what-0 preload are reused.
				bmp = decoder.getOrDecode(name, targetScale, targetWidth, targetHeight, fileCache.load(name));
			}
		} catch (Throwable e) {}
		return bmp;
	}

	/**
	 * Creates the worker lazily. Nothing is queued while disabled, and a message with the same
	 * what and the same holder object is not queued twice.
	 */
	public final synchronized void enqueueEntry(BitmapHolder entry, boolean cancelExist) {
		if (handler == null) handler = new WorkerHandler(handlerThread.getLooper());
		// what 0 only preloads the file bytes, what 1 decodes the bitmap
		int what = cancelExist ? 0 : 1;
		if (!enabled) {
			return;
		}
		if (handler.hasMessages(what, entry)) return;
		Message message = handler.obtainMessage(what, entry);
		handler.sendMessage(message);
	}

	public final synchronized void cancelMainHandler() {
		if (resultHandler != null) resultHandler.removeMessages(0);
	}

	public final synchronized void cancelLoader() {
		if (releaseHandler != null) {
			releaseHandler.setReleased(true);
			throw null;
		}
	}

	public final synchronized void cancelPendingDecode() {
		if (decodeHandler != null) {
			decodeHandler.setReleased(true);
			throw null;
		}
	}

	public synchronized void cancelPendingLoads() {
		cancelLoader();
		fileCache.clear();
	}

	public final BitmapFactory.Options readBounds(String name) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(name, options);
		return options;
	}

	public final synchronized BitmapHolder getOrCreateEntry(String name, float scale, boolean create) {
		String key = buildKey(name, scale);
		BitmapHolder entry = entries.get(key);
		if (create && entry == null) {
			entry = new BitmapHolder(name, scale);
			entries.put(key, entry);
		}
		return entry;
	}

	public final void loadEntry(String name, float scale, boolean notify) {
		if (destroyed) return;
		BitmapHolder entry = getOrCreateEntry(name, scale, false);
		if (entry == null) return;
		// Returns early when pruneListeners reports no remaining listeners.
		int count = entry.pruneListeners();
		if (count == 0) return;
		entry.notifyListeners(notify);
	}

	/**
	 * For example, "a.png" at 0.5 gives "a.png_0.5", and at -1 gives "a.png_-1.0".
	 */
	public String buildKey(String filename, float scale) {
		return filename + "_" + scale;
	}

	public synchronized void setCacheLevel(int level) {
		cacheLevel = level;
	}

	/**
	 * Creates the holder if it is absent, so a listener can be attached before any load.
	 */
	public void addCallback(String filename, float scale, ChangeListener callback) {
		BitmapHolder entry = getOrCreateEntry(filename, scale, true);
		entry.addListener(callback);
	}

	public synchronized void setScreenSize(int width, int height) {
		// 480x853 is treated as 480x854
		if (width == 480 && height == 853) {
			height = 854;
		}
		this.screenWidth = width;
		this.screenHeight = height;
	}

	/**
	 * Affects only the next message the worker handles; the flag is cleared after one wait.
	 */
	public synchronized void scheduleCleanup(long wait) {
		if (handler == null) handler = new WorkerHandler(handlerThread.getLooper());
		handler.setWait(wait);
	}

	public synchronized BitmapHolder getEntry(String filename, float scale) {
		String key = buildKey(filename, scale);
		return entries.get(key);
	}

	public synchronized void cancelWait() {
		if (handler == null) return;
		handler.wake();
	}

	// Load levels: 0 cached only, 2 preload file, 3 decode on worker, 4 decode now
	public Bitmap getBitmap(String name, float scale, int loadLevel) {
		synchronized (this) {
			requestCount++;
			// Clamps to the range minLevel..maxLevel: 7 becomes 4 and -2 becomes 0.
			if (loadLevel > maxLevel) {
				loadLevel = maxLevel;
			} else if (loadLevel < minLevel) {
				loadLevel = minLevel;
			}
			if (lowMemory && requestCount < cacheLevel) {
				loadLevel = 4;
			}
		}

		BitmapHolder entry = getOrCreateEntry(name, scale, true);
		Bitmap bmp = entry.getBitmap();
		if (bmp != null) return bmp;
		if (loadLevel == 0) {
			return null;
		}
		try {
			if (loadLevel != 4) {
				// Level 4 skips this estimate; its size is recorded after decoding below.
				if (!entry.isSizeKnown()) {
					BitmapFactory.Options options = readBounds(name);
					int newWidth, newHeight;
					if (scale == -1.0F) {
						synchronized (this) {
							newWidth = screenWidth;
							newHeight = screenHeight;
						}
						entry.setSize(newWidth, newHeight);
					} else {
						// Rounds to the nearest pixel: a 301x200 file at 0.5 gives 151x100, and
						// then 60400 bytes.
						entry.setSize((int) (options.outWidth * scale + 0.5f), (int) (options.outHeight * scale + 0.5f));
					}
					long size = entry.getWidth() * entry.getHeight();
					size *= 4;
					synchronized (this) {
						if (!entrySizes.containsKey(entry)) {
							entrySizes.put(entry, size);
							activeEntries.add(entry);
						}
					}
				}
			}
		} catch (Exception ex) {}
		// Enqueue failures are swallowed, so the method just returns whatever the holder has.
		try {
			if (loadLevel == 2) {
				enqueueEntry(entry, true);
			} else if (loadLevel == 3) {
				enqueueEntry(entry, false);
			}
		} catch (Exception ex) {}
		if (loadLevel == 4) {
			bmp = decodeBitmap(name, scale);
			if (bmp != null) {
				entry.setBitmap(bmp);
				long size = entry.getWidth() * entry.getHeight();
				size *= 4;
				synchronized (this) {
					if (!entrySizes.containsKey(entry)) {
						entrySizes.put(entry, size);
						activeEntries.add(entry);
					}
				}
				postLoad(name, scale, true);
			}
		}
		// For levels 2 and 3 this is usually null, unless the worker has already filled the
		// holder.
		return entry.getBitmap();
	}

	/**
	 * Recycles every tracked holder and posts a notify=false reload for each.
	 */
	public synchronized void reloadAll() {
		cancelPendingDecode();
		for (int i = 0; i < activeEntries.size(); i++) {
			BitmapHolder entry = activeEntries.get(i);
			entry.recycle();
			postLoad(entry.name, entry.scale, false);
		}
	}

	public synchronized void destroy() {
		// Set first, so the postLoad calls made by reloadAll and by the worker return without
		// posting anything.
		destroyed = true;
		releaseWorker();
		reloadAll();
		cancelPendingLoads();
		handlerThread.quit();
		cancelMainHandler();
		entries.clear();
		fileCache.clear();
		decoder = null;
		activeEntries.clear();
		entrySizes.clear();
	}
}
