/*
 * Sends channelInfo and packageVersion; a null argument is sent as JSON null.
 */
package com.vivo.unionsdk.cmd;

public class ClientLaunchCommand extends BaseCommand {

    public void setParams(String channelInfo, String packageVersion) {
        put("channelInfo", channelInfo);
        put("packageVersion", packageVersion);
    }
}
