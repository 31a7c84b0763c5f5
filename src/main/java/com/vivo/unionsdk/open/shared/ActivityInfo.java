/*
 * Pairs an activity with an int state; both fields are public and mutable, so the state can be
 * updated in place.
 */
package com.vivo.unionsdk.open.shared;

import android.app.Activity;

/** An activity seen before the client was ready, with the last state it reached. */
public class ActivityInfo {
    public Activity mActivity;
    public int mState;

    public ActivityInfo(Activity activity, int state) {
        this.mActivity = activity;
        this.mState = state;
    }
}
