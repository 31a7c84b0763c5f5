/*
 * Holds a read channel together with the failure, if any. isRight is true only when there is no
 * exception and the channel is non-empty.
 */
package com.vivounion.ic.channelunit.item;

/** The channel read from the APK, or why none was read. */
public class ChannalInfo {
    private final String channel;
    public Exception mException;

    public ChannalInfo(String channel, Exception exception) {
        this.channel = channel;
        this.mException = exception;
    }

    public boolean isRight() {
        return mException == null && channel != null && !channel.isEmpty();
    }

    public String getChannel() {
        return channel;
    }
}
