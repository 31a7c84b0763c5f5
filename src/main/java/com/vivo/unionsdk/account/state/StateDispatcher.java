/*
 * Broadcasts an integer state to ActivityListeners through a singleton that starts in state 1.
 * addListener registers a listener once and then replays, on the UI thread, the chain of steps
 * that leads to the current state. setState stores a new value and calls each listener
 * synchronously on the caller's thread, and it ignores repeats. init registers the
 * FocusedActivityRecorder with the context and restores earlier activity info into it, and
 * getActivity reads the current activity from that recorder.
 */
package com.vivo.unionsdk.account.state;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.vivo.unionsdk.account.state.tracker.FocusedActivityRecorder;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class StateDispatcher {

	/**
	 * The holder class is loaded on first access, so the instance is created lazily without
	 * explicit locking.
	 */
	public static class InstanceHolder {
		private static final StateDispatcher instance = new StateDispatcher();
		public static StateDispatcher getInstance() { return InstanceHolder.instance; }
	}

	public static StateDispatcher getInstance() {
		return InstanceHolder.getInstance();
	}

	public int getState() {
		return this.state;
	}

	private int state;
	private List<ActivityListener> listeners;
	private FocusedActivityRecorder activityTracker;

	public void removeListener(ActivityListener listener) {
		this.listeners.remove(listener);
	}

	// Replays the steps up to the current state to the given listener on the UI thread
	private void applyStateTo(ActivityListener listener) {
		// The state is read when the task is posted, so a later setState does not change what is
		// replayed. For example, state 4 replays 1, 2, 3, 4; states 3 and 5 replay 1, 2, 3; states
		// 2 and 6 replay 1, 2; any other value, including 1, replays only 1.
		final int s = this.state;
		final ActivityListener t = listener;
		ThreadUtils.runOnUiThread(new SafetyTask() {
			@Override
			public void doTask() {
				t.onStateChanged(1);
				if (s == 2 || s == 6) {
					t.onStateChanged(2);
				}
				if (s == 3 || s == 5) {
					t.onStateChanged(2);
					t.onStateChanged(3);
				}
				if (s == 4) {
					t.onStateChanged(2);
					t.onStateChanged(3);
					t.onStateChanged(4);
				}

			}
		});
	}

	private StateDispatcher() {
		this.listeners = new ArrayList<ActivityListener>();
		this.activityTracker = new FocusedActivityRecorder();
		this.state = 1;
	}

	public void init(Context context, SparseArray<ActivityInfo> previousInfo) {
		this.activityTracker.register(context);
		this.activityTracker.restoreActivities(previousInfo);
	}

	public Activity getActivity() {
		return this.activityTracker.getCurrentActivity();
	}

	public void addListener(ActivityListener listener) {
		// A listener that is already present is not added twice but still gets the replay, so it
		// sees the steps again.
		if (!this.listeners.contains(listener)) this.listeners.add(listener);
		applyStateTo(listener);
	}

	public void setState(int newState) {
		// An equal state is only logged and notifies no listener.
		if (this.state == newState) {
			LOG.d(StringDecryptor.decryptString(new byte[]{}, 193), StringDecoder.decodeString(new byte[]{}, 225) + newState);
			return;
		}
		this.state = newState;
		LOG.d(StringDecryptor.decryptString(new byte[]{}, 132), StringDecoder.decodeString(new byte[]{}, 151) + newState);
		// Iterating over a copy lets listeners add or remove listeners from inside onStateChanged
		// without breaking the loop.
		List<ActivityListener> list = new ArrayList<ActivityListener>(this.listeners);
		Iterator<ActivityListener> iter = list.iterator();
		while (iter.hasNext()) {
			ActivityListener ctx = (ActivityListener)iter.next();
			ctx.onStateChanged(newState);
		}
	}

}
