/*
 * Thin facade that builds an AnimationEngine from a context and an event listener. It forwards
 * view creation, start, stop, pause, reset, mode and frame-rate changes to the engine, and reads
 * frameCount, count, mode, scale and title straight from its fields. Property calls do nothing, or
 * return null, while the engine has no property cache. The text and bitmap helpers push content
 * into a view only when it has the matching type.
 */
package app.ui.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import app.ui.drawing.BindableView;
import app.ui.engine.drawing.AdSession;
import app.ui.listener.Snapshot;
import app.ui.listener.ViewEventListener;
import app.ui.listener.ViewListener;

public class AnimationController {

	public AnimationEngine engine;

	public AnimationController(Context context, ViewEventListener listener) {
		super();
		engine = new AnimationEngine(context, listener);
	}

	public View createView(String source, ViewListener callback) {
		return engine.createView(source, callback);
	}

	public int getFrameCount() {
		return engine.frameCount;
	}

	public void setMode(int mode) {
		engine.setMode(mode);
	}

	public void stopAll() {
		engine.stopAll();
	}

	/**
	 * Does nothing without a cache. Otherwise, when called off the engine's main thread, the value
	 * may only be applied after this returns, so an immediate getProperty can still see the old
	 * value.
	 */
	public void setProperty(String property, String value) {
		if (engine.propertyCache != null)
			engine.propertyCache.setProperty(property, value);
	}

	public String getProperty(String property) {
		// Null here means there is no property cache.
		return engine.propertyCache == null ? null
				: engine.propertyCache.getProperty(property);
	}

	/**
	 * Views that are not a BindableView, including null, are ignored.
	 */
	public void applyText(View view, String text) {
		if (view != null && view instanceof BindableView) {
			((BindableView) view).setContent(text);
		}

	}

	/**
	 * Only an image (AdSession) takes a bitmap; other views and null are ignored.
	 */
	public void applyBitmap(View view, String property, Bitmap bitmap) {
		if (view != null && view instanceof AdSession) {
			((AdSession) view).setSourceBitmap(property, bitmap);
		}
	}

	public void addListener(Snapshot layer) {
		engine.addListener(layer);
	}

	public View findView(String variableName) {
		return engine.findView(variableName);
	}

	public String getTitle() {
		return engine.title;
	}

	public void startAll() {
		engine.startAll();
	}

	public float getFloatValue(String key) {
		return engine.getFloatValue(key);
	}

	public int getMode() {
		return engine.mode;
	}

	public int getCount() {
		return engine.count;
	}

	public void setFrameRate(int framerate) {
		engine.setFrameRate(framerate);
	}

	public void setPaused(boolean value) {
		engine.setPaused(value);
	}

	public float getScale() {
		return engine.scale;
	}

	public void reset() {
		engine.reset();
	}

}
