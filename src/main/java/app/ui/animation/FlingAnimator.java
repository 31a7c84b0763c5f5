/*
 * Runs a time-stepped animation on the main looper. A Handler re-posts itself, works out a factor
 * from the elapsed time, and reports distance times that factor to the callback until the last
 * target in values is passed. The fields hold running state between ticks, and each start call
 * resets them.
 */
package app.ui.animation;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

public class FlingAnimator {
	public static float DEFAULT_VALUES[] = { 0, 0 };

	public int index;
	public float velocity;
	public float position;
	public float friction;
	public float deceleration;
	public float[] values;

	public void start(final float initialVelocity, final float acceleration,
			final float distance, final Callback2 callback, float[] vals) {
		final long startTime = SystemClock.uptimeMillis();

		if (vals != null) {
			values = vals.clone();
		}

		if (values == null) {
			// With no new array, the values from an earlier start are reused. DEFAULT_VALUES is
			// shared, not copied.
			values = DEFAULT_VALUES;
		}
		index = 1;
		velocity = 0;
		position = 0;
		friction = 0.036f;
		deceleration = 0.0006f;
		// Steps every 16 ms until the last target value has been reached.
		new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				float t = (SystemClock.uptimeMillis() - startTime) / 1000.0f;
				// This is the share of distance left under constant acceleration. With distance
				// 100, initialVelocity 200 and acceleration 0, at t = 0.25 s it is (100 - 50) /
				// 100 = 0.5. Once it goes negative, the friction-driven position takes over,
				// falling by at least 0.01 per tick.
				float factor = (distance - (initialVelocity * t + acceleration
						* t * t / 2.0f))
						/ distance;
				if (factor < 0) {
					position -= friction;
					friction -= deceleration;
					if (friction < 0.01f) {
						friction = 0.01f;
					}
					factor = position;
				}

				// Moves from the previous target toward the current one, in the direction they
				// run. On reaching it, factor snaps to the target, velocity grows by both
				// magnitudes and index advances. No message is posted after the last target, and
				// onFinish then fires.
				if (!(factor > 0)) {

					if (values[index] >= values[index - 1]) {
						factor = values[index - 1] - factor - velocity;

						if (factor >= values[index]) {
							factor = values[index];
							velocity += Math.abs(values[index])
									+ Math.abs(values[index - 1]);
							index++;

						}
						if (index < values.length) {
							sendEmptyMessageDelayed(0, 16);
						}
					} else {
						factor = values[index - 1] + factor + velocity;

						if (factor <= values[index]) {
							factor = values[index];
							velocity += Math.abs(values[index])
									+ Math.abs(values[index - 1]);
							index++;
						}
						if (index < values.length) {
							sendEmptyMessageDelayed(0, 16);
						}
					}
				} else {
					sendEmptyMessageDelayed(0, 16);
				}

				callback.onUpdate(distance * factor);

				if (!hasMessages(0))
					callback.onFinish();
			}
		}.sendEmptyMessageDelayed(0, 16);
	}

	public static interface Callback2 {
		public void onUpdate(float factor);

		public void onFinish();
	}
}
