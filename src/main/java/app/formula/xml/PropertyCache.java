/*
 * Keeps one Variable per property name for the engine, creating it lazily whenever a property is
 * read, watched or written, so that listeners and values meet on the same entry. screen_height and
 * screen_width are answered from the engine while it reports a nonzero size. Every public method
 * is synchronized on the cache, and writes are applied on the engine's main thread.
 */
package app.formula.xml;

import app.ui.animation.AnimationEngine;

import java.util.HashMap;

public class PropertyCache {

	public AnimationEngine engine;

	public HashMap<String, Variable> values = new HashMap<String, Variable>();

	public PropertyCache(AnimationEngine engine) {
		this.engine = engine;
	}

	/**
	 * With a screen height of 1920 this returns "1920"; if the engine reports 0, the lookup falls
	 * through to a Variable named screen_height.
	 */
	public synchronized String getProperty(String property) {
		if ("screen_height".equals(property)
				&& engine.getScreenHeight() != 0) {
			return engine.getScreenHeight() + "";

		}

		if ("screen_width".equals(property)
				&& engine.getScreenWidth() != 0) {
			return engine.getScreenWidth() + "";

		}
		Variable entry = values.get(property);
		if (entry == null) {
			entry = new Variable(engine, property);
			putEntry(entry);
		}
		return entry.getValue();
	}

	public synchronized void clear() {
		values.clear();
	}

	/**
	 * The first entry stored for a name wins, and a later Variable with the same name is dropped
	 * rather than replacing it.
	 */
	public synchronized void putEntry(Variable ve) {
		if (values.get(ve.getName()) == null) {
			values.put(ve.getName(), ve);
		}
	}

	public synchronized void addListener(String property,
			PropertyListener listener) {
		Variable entry = values.get(property);
		if (entry == null) {
			entry = new Variable(engine, property);
			putEntry(entry);
		}
		entry.addListener(listener);
	}

	/**
	 * Called off the main thread, the value is applied later, after this method has returned.
	 */
	public synchronized void setProperty(final String property,
			final String value) {
		Runnable r = new Runnable() {
			public void run() {

				Variable entry = values.get(property);
				if (entry == null) {
					entry = new Variable(engine, property);
					putEntry(entry);
				}

				entry.setValue(value);

			}
		};
		// Values are applied on the engine's thread; other threads post to its handler.
		if (engine == null || Thread.currentThread() == engine.mainThread) {
			r.run();
		} else {
			engine.handler.post(r);
		}
	}

	public synchronized Variable findEntry(String name) {

		return values.get(name);
	}

}
