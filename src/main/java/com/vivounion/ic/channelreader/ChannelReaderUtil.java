/*
 * Chooses between the two channel readers, trying the signing-block reader first and the
 * zip-comment reader only when the first result is not valid.
 */
package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

/** Finds where the APK keeps its channel: 2 = signing block, 1 = zip comment, 0 = none. */
public class ChannelReaderUtil {

    private ChannelReaderUtil() {
    }

    public static int getMode(File apk, String packageName) {
        try {
            // Any reader exception yields 0, the same as finding no channel.
            String value = V2ChannelReader.readValue(apk);
            if (value != null && !value.isEmpty()) {
                return 2;
            }
            String comment = V1ChannelReader.readComment(apk);
            if (comment != null && !comment.isEmpty()) {
                return 1;
            }
        } catch (Exception e) {
            return 0;
        }
        return 0;
    }

    public static ChannalInfo readChannel(File apk, String packageName) {
        ChannalInfo info = V2ChannelReader.readChannl(apk, packageName);
        return info.isRight() ? info : V1ChannelReader.readChannel(apk, packageName);
    }
}
