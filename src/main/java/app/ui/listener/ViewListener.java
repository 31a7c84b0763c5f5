/*
 * Smaller callback set passed to view creation. Unlike ViewEventListener, it has no intent,
 * touch-move, variable-binding, scroll, request, resume, delay or refresh callbacks and no layer
 * or bitmap factories.
 */
package app.ui.listener;

import android.view.MotionEvent;
import android.view.View;

import java.util.Map;

public interface ViewListener {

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

	void onTouchUp(MotionEvent me, int vx, int vy);

	void onStart();
	void onPage(String page);
	void onStop();
		
}
