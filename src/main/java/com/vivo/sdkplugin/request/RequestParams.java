/*
 * Merges the caller's values into BaseCommand's params; a null map leaves them unchanged.
 */
package com.vivo.sdkplugin.request;

import com.vivo.unionsdk.cmd.BaseCommand;

import java.util.Map;

/** The verify request sent to the service app. */
public class RequestParams extends BaseCommand {

    public void putAll(Map<String, String> values) {
        if (values != null) {
            params.putAll(values);
        }
    }
}
