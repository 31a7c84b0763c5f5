/*
 * Callbacks for intents; value, view, track, tag and timed events; actions, flings, touches and
 * scrolling; sensor variable bindings; paging, requests and lifecycle. It also creates layers and
 * blank bitmaps, returning each as a Snapshot.
 */
package app.ui.listener;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import java.util.Map;

public interface ViewEventListener {
	void onIntent(Intent intent);

	void onValueEvent(String event, int index, String value);

	void onViewEvent(View view, Map params);

	void onTrackEvent(String trackId, int flag, int count,
			Map params);

	void onTagEvent(String tag, int color, int first, int count,
			Map params);

	void onTimedEvent(String tag, int color, int first, int count,
			Map params);

	void onAction(String action, int screenWidth, int screenHeight,
			int screenMode, Map params);

	void onFling(MotionEvent me1, MotionEvent me2, float vx, float vy);

	void onTouchDown(MotionEvent me, int vx, int vy);

	void onTouchMove(MotionEvent me, int vx, int vy);

	void onTouchUp(MotionEvent me, int vx, int vy);

	/**
	 * As VariableBinder builds them, type is the SensorBinder type attribute (null if absent).
	 * variables has four slots filled by each Variable's index, and slots never named stay null.
	 */
	void onSetVariables(String type, String[] variables);
	
	void onScrollEvent(String tagMap, float x, boolean left, boolean start);
	void onPage(String page);

	void onRequest(String fwallpaper, String[] optional,
			String url, String[] returnValues, String method,
			String messageProperty, String[] parameters, String[] headers);

	void onResume();

	void onDelay(long delay);

	void onStart();

	void onStop();

	void onRefresh();
	/**
	 * Both return a Snapshot, read through getWidth, getHeight and getBitmap.
	 */
	Snapshot createLayer(String name, float zOrder, int type);
	Snapshot createBitmap(int width, int height, Bitmap.Config bitmapConfig);

}
