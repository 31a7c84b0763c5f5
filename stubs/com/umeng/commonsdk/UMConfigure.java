package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Stand-in for the Umeng SDK's configuration entry (an outside analytics service): keeps the call.
 */
public class UMConfigure {

    public static void preInit(Context context, String appKey, String channel) {
        MobclickAgent.onEventObject(context, "UMConfigure.preInit " + appKey + " " + channel, null);
    }
}
