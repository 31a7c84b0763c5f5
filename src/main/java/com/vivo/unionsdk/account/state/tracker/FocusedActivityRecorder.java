/*
 * Extends the base recorder to follow which activity is in front and to turn lifecycle events into
 * app-level states on the StateDispatcher singleton. On resume, the activity's hash is remembered
 * as special or normal depending on ActivityFilter, and getCurrentActivity prefers the special
 * one. After the base map is updated, and unless the dispatcher is in state 1, it emits 3 for the
 * first activity, 7 or 5 when the special activity stops or pauses, 4 when it resumes, and 6 once
 * the map is empty. restoreActivities seeds the map from another recorder and subscribes until
 * event 2 arrives.
 */
package com.vivo.unionsdk.account.state.tracker;

import android.app.Activity;
import android.util.SparseArray;

import com.vivo.unionsdk.ActivityFilter;
import com.vivo.unionsdk.account.state.ActivityListener;
import com.vivo.unionsdk.account.state.StateDispatcher;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

/**
 * 活动焦点的 Activity Recorder
 */
public class FocusedActivityRecorder extends ActivityRecorder implements ActivityListener {

    private int specialActivityHash;
    private int normalActivityHash;

    /**
     * Entries already tracked keep their own info. A copied entry in state 3 becomes the special
     * activity whether or not ActivityFilter would classify it as special.
     */
    public void restoreActivities(SparseArray<ActivityInfo> activities) {
        int size = activities.size();
        for (int index = 0; index < size; ++index) {
            int hash = activities.keyAt(index);
            LOG.d(StringDecryptor.decryptString(new byte[]{}, 249), StringDecryptor.decryptString(new byte[]{}, 86) + hash);
            if (this.activities.get(hash) == null) {
                this.activities.put(hash, activities.valueAt(index));
                if (activities.valueAt(index).mState == 3) {
                    specialActivityHash = hash;
                }
            }
        }
        StateDispatcher.getInstance().addListener(this);
    }


    /**
     * The remembered hashes are never cleared, so a destroyed activity is skipped only because its
     * map entry is gone. The normal activity is used as the fallback.
     */
    public Activity getCurrentActivity() {
        ActivityInfo info = activities.get(specialActivityHash);
        LOG.d(StringDecoder.decode(new byte[]{}, 204), StringDecoder.decode(new byte[]{}, 37) + specialActivityHash + StringDecoder.decode(new byte[]{}, 153) + info);
        if (info != null) {
            return info.mActivity;
        }
        info = activities.get(normalActivityHash);
        return info == null ? null : info.mActivity;
    }


    @Override
    public void updateActivityState(Activity activity, int lifecycle) {
        int hash = activity.hashCode();
        // Sampled before super adds the entry. When the map starts empty, the first event, such as
        // state 1 for the first activity, makes the size 1 and emits state 3.
        boolean activitiesEmpty = activities.size() == 0;
        boolean specialActivityStopped = false;
        boolean specialActivityPaused = false;
        if (lifecycle == 3) {
            if (ActivityFilter.isSpecialActivity(activity.getClass().getCanonicalName())) {
               LOG.d(StringDecoder.decode(new byte[]{}, 124),StringDecoder.decode(new byte[]{}, 99));
               // 只管关注的 Activity 的切换，其他 Activity 不关注
                specialActivityHash = hash;
            } else {
                LOG.d(StringDecoder.decode(new byte[]{}, 47), StringDecoder.decode(new byte[]{}, 86));
                normalActivityHash = hash;
            }
        } else if (specialActivityHash == hash && lifecycle == 5) {
            LOG.d(StringDecryptor.decryptString(new byte[]{}, 233), StringDecoder.decode(new byte[]{}, 135));
            specialActivityStopped = true;
        } else if (specialActivityHash == hash && lifecycle == 4) {
            LOG.d(StringDecoder.decode(new byte[]{}, 204), StringDecoder.decode(new byte[]{}, 33));
            specialActivityPaused = true;
        }
        String updateMsg = StringDecoder.decode(new byte[]{}, 116)
                + hash + StringDecoder.decode(new byte[]{}, 72) + lifecycle;
        LOG.i(StringDecryptor.decryptString(new byte[]{}, 141), updateMsg);

        // 处理父类的，维护其他的 Activity
        super.updateActivityState(activity, lifecycle);
        // 状态为 1 时不再派发后续状态
        if (StateDispatcher.getInstance().getState() == 1) {
            return;
        }

        // 第一个 Activity 启动的, 认为 App 启动了
        if (activitiesEmpty) {
            StateDispatcher.getInstance().setState(3);
        }
        if (specialActivityStopped) {
            StateDispatcher.getInstance().setState(7);
        }
        // Pause takes precedence over resume. For example, special activity A resumed emits 4,
        // paused emits 5 and stopped emits 7.
        if (specialActivityPaused) {
            StateDispatcher.getInstance().setState(5);
        } else if (lifecycle == 3 && ActivityFilter.isSpecialActivity(activity.getClass().getCanonicalName())) {
            StateDispatcher.getInstance().setState(4);
        }

        // Checked after super has removed the entry, so destroying the last tracked activity emits
        // 6.
        if (activities.size() == 0) {
            StateDispatcher.getInstance().setState(6);
        }
    }

    @Override
    public void onStateChanged(int event) {
        // Event 2 is handled once: the listener removes itself, then replays 3 if any activity is
        // tracked and 4 if the special activity still is.
        if (event == 2) {
            StateDispatcher.getInstance().removeListener(this);
            if (activities.size() > 0) {
                StateDispatcher.getInstance().setState(3);
            }

            if (activities.get(specialActivityHash) != null) {
                StateDispatcher.getInstance().setState(4);
            }
        }
    }
}
