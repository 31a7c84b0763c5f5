/*
 * Instantiates Task classes named by values in the given map, registers each with the shared
 * TaskManager, and then starts every registered task. A class that cannot be loaded, created or
 * cast is logged and reported, and the loop goes on to the next entry.
 */
package com.vivo.unionsdk.task;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class TaskLoader {

    public static void loadTasks(Context context, Map<String, String> map) {

        // Entries whose key carries the task prefix name a Task class to instantiate
        for (String key : map.keySet()) {
            if (!TextUtils.isEmpty(key)
                    && key.startsWith(StringDecoder.decode(new byte[]{}, 70))) {
                String cls = map.get(key);
                if (!TextUtils.isEmpty(cls)) {
                    try {
                        Class<?> clz = Class.forName(cls);
                        // newInstance needs a public no-argument constructor, and the cast throws
                        // when the class is not a Task; the catch below handles both cases.
                        Task task = (Task) clz.newInstance();
                        TaskManager.getInstance().add(task);
                    } catch (Exception e) {
                        LOG.e(StringDecoder.decode(new byte[]{}, 35),
                                StringDecoder.decode(new byte[]{}, 255) + cls + StringDecryptor.decrypt(new byte[]{}, 44), e);
                        StabilityReporter.getInstance().report(e, false);
                    }
                }
            }
        }

        // startAll runs over the whole shared list, so tasks added by earlier calls to loadTasks
        // are started again as well.
        TaskManager.getInstance().startAll(context);
    }
}
