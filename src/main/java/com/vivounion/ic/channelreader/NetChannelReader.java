/*
 * Starts a new named thread per call that locates the package's installed APK, reads its channel
 * through ChannelReaderUtil and reports the result.
 */
package com.vivounion.ic.channelreader;

import android.content.Context;

import com.vivounion.ic.channelunit.item.ChannalInfo;
import com.vivo.unionsdk.open.ChannelInfoCallback;

import java.io.File;

/** Reads the channel of an installed package off the calling thread and hands it to the callback ("" when none). */
public class NetChannelReader {

    private NetChannelReader() {
    }

    public static void getChannelInfo(final Context context, final String packageName, final ChannelInfoCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String channel = "";
                try {
                    // A package that is not installed throws here and ends as an empty channel.
                    File apk = new File(context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir);
                    ChannalInfo info = ChannelReaderUtil.readChannel(apk, packageName);
                    if (info.isRight()) {
                        // Only a result that passes isRight is used; otherwise the channel stays
                        // empty.
                        channel = info.getChannel();
                    }
                } catch (Exception e) {
                    channel = "";
                }
                if (callback != null) {
                    // The callback runs on the reader thread, not the caller's, so UI work must be
                    // posted from inside it.
                    callback.onReadResult(channel);
                }
            }
        }, "channel-reader").start();
    }
}
