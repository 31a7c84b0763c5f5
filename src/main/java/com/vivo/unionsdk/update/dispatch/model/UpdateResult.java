/*
 * Extends the generic response with plain public fields that the update check fills and reads
 * directly.
 */
package com.vivo.unionsdk.update.dispatch.model;

import com.vivo.unionsdk.request.ResponseData;

/** The update server's answer: the plugin to download and how to check it. */
public class UpdateResult extends ResponseData {
    public String name;
    public int version;
    public String url;
    public String digest;
    public boolean needUpdate;
}
