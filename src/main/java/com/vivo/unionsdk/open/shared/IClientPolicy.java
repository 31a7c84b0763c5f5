/*
 * Creates either a degrade client or a full client; the full client also takes a name, the pending
 * activities and the app type.
 */
package com.vivo.unionsdk.open.shared;

import android.content.Context;
import android.util.SparseArray;

public interface IClientPolicy {
    ISdkClient createDegradeClient(Context context);

    ISdkClient createClient(Context context, String name, SparseArray<ActivityInfo> activities, int appType);
}
