/*
 * Merges the caller's values into BaseCommand's params; a null map adds nothing.
 */
package com.vivo.sdkplugin.command;

import com.vivo.unionsdk.cmd.BaseCommand;

import java.util.Map;

/** Asks the service app for the order to pay. */
public class PayInfoCommand extends BaseCommand {

    public void setParams(Map<String, String> values) {
        if (values != null) {
            params.putAll(values);
        }
    }
}
