/*
 * Extends ResponseData with a channel string and a success flag, read and written through plain
 * accessors; until they are set, they are null and false.
 */
package com.vivo.unionsdk.channel;

import com.vivo.unionsdk.request.ResponseData;

/** The channel server's answer. */
public class ChannelResponse extends ResponseData {
    private String channel;
    private boolean success;
    private boolean enabled;

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
