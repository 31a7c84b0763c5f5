/*
 * Runs SDK initialisation and the reflected calls queued for it on the UI thread. Calls enqueued
 * before init has supplied a client wait in a bounded queue. Once a client is set, processQueue
 * drains the queue one call per UI task: each task polls one call, invokes it on the client, and
 * schedules the next drain. Both init and enqueue start a drain, so calls added later are also
 * picked up.
 */
package com.vivo.unionsdk.init.reflect;

import android.content.Context;

import com.vivo.unionsdk.client.loader.UnionSdkManager;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class SdkInitQueue {
    private ISdkClient sdkClient;
    /**
     * ArrayBlockingQueue.offer returns false instead of blocking when all 100 slots are full, so
     * any call enqueued beyond that is dropped.
     */
    private ArrayBlockingQueue<ReflectiveCall> pendingTasks = new ArrayBlockingQueue<ReflectiveCall>(100);

    public SdkInitQueue() {

    }

    public void init(ISdkClient sdkClient, final Context context, final String configFile,
                     final Map<String, String> configs, final SdkInitCallback sdkInitCallback, final InitCallback initCallback) {
        this.sdkClient = sdkClient;
        // The init task is scheduled before the first drain task, so queued calls are handed to
        // the UI thread after initSdk.
        initOnUiThread(context, configFile, configs, sdkInitCallback, initCallback);
        processQueue();
    }

    private void initOnUiThread(final Context context, final String configFile, final Map<String, String> configs,
                                final SdkInitCallback sdkInitCallback, final InitCallback initCallback) {
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                try {
                    LOG.d(StringDecryptor.decryptString(new byte[]{}, 143), StringDecoder.decode(new byte[]{}, 39));
                    sdkClient.initSdk(context, configFile, configs, sdkInitCallback, initCallback);
                } catch (Throwable e) {
                    LOG.e(StringDecryptor.decryptString(new byte[]{}, 112), StringDecoder.decode(new byte[]{}, 197));
                    UnionSdkManager.getInstance().getProxyClient().onCrash(e);
                }
            }
        });
    }

    public void enqueue(ReflectiveCall reflectiveCall) {
        pendingTasks.offer(reflectiveCall);
        processQueue();
    }

    private void processQueue() {
        LOG.d(StringDecryptor.decryptString(new byte[]{}, 59), StringDecoder.decode(new byte[]{}, 190));
        // With no client yet, queued calls stay put until init sets one and drains again.
        if (pendingTasks.isEmpty() || sdkClient == null) {
            return;
        }
        LOG.d(StringDecoder.decode(new byte[]{}, 233), StringDecoder.decode(new byte[]{}, 83));

        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                // The queue is checked again here because another drain task may already have
                // emptied it between scheduling and running.
                if (!pendingTasks.isEmpty()) {
                    pendingTasks.poll().invoke(sdkClient);
                }
                // Rescheduling after every call, instead of looping, runs one queued call per UI
                // task; the chain stops at the early return once the queue is empty.
                processQueue();
            }
        });
    }
}
