/*
 * Reads the distribution channel embedded in the app's own installed package file and reports it
 * to a callback from a background task. readChannel wraps the context's package name and the
 * callback in a ChannelReadTask and queues it on a worker thread. The task finds the package file
 * and picks a reader from the mode ChannelReaderUtil reports. It then passes either the channel or
 * an empty string to the callback.
 */
package com.vivo.unionsdk.channel;

import android.content.Context;

import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivounion.ic.channelreader.ChannelReaderUtil;
import com.vivounion.ic.channelreader.V1ChannelReader;
import com.vivounion.ic.channelreader.V2ChannelReader;
import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class ChannelLoader {
    /**
     * Returns at once and the result arrives later through the callback; context must be non-null
     * because its package name is read here, before queuing.
     */
    public static void readChannel(Context context, ChannelInfoCallback channelInfoCallback)  {
        ThreadUtils.runOnWorkerThread(new ChannelReadTask(context, context.getPackageName(), channelInfoCallback));
    }
    public static class ChannelReadTask extends SafetyTask {

        private final Context context;
        private final String packageName;
        private final ChannelInfoCallback callback;

        public ChannelReadTask(Context context, String packageName, ChannelInfoCallback callback) {
            this.context = context;
            this.packageName = packageName;
            this.callback = callback;
        }

        @Override
        public void doTask() {
            // With no callback there is nowhere to report, so the package file is not read at all.
            if (callback == null) {
                return;
            }
            try {
                // sourceDir is the path of the installed package file; an unknown package name
                // throws and lands in the catch below, giving an empty result.
                File appFile = new File(context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir);
                // Mode 1 or 2 replaces the general reader's result with the V1 or V2 reader's
                // result; any other mode keeps the result read on the next line.
                int result = ChannelReaderUtil.getMode(appFile, packageName);
                ChannalInfo len = ChannelReaderUtil.readChannel(appFile, packageName);
                if (result == 1) {
                    len = V1ChannelReader.readChannel(appFile, packageName);
                } else if (result == 2) {
                    len = V2ChannelReader.readChannl(appFile, packageName);
                }

                String channel;
                // A result that is not right gives an empty string rather than a partial channel,
                // so callers can test for emptiness.
                if (!len.isRight()) {
                    if (len.mException != null) {
                        LOG.i(StringDecryptor.decryptString(new byte[]{}, 65), StringDecryptor.decryptString(new byte[]{}, 20), len.mException);
                    } else {
                        LOG.i(StringDecoder.decode(new byte[]{}, 90), StringDecryptor.decryptString(new byte[]{}, 168));
                    }
                    callback.onReadResult("");
                } else {
                    channel = len.getChannel();
                    LOG.i(StringDecryptor.decryptString(new byte[]{}, 78), StringDecryptor.decryptString(new byte[]{}, 185) + channel);
                    callback.onReadResult(channel);
                }
            } catch (Exception exception) {
                // Any failure, such as a missing package or a reader throwing, still answers the
                // callback with an empty string.
                LOG.e(StringDecoder.decode(new byte[]{}, 239), StringDecoder.decode(new byte[]{}, 128), exception);
                callback.onReadResult("");
            }
        }
    }
}
