/*
 * Sends the source and an arguments JSON string, which is nested as text under "args".
 */
package com.vivo.unionsdk.cmd;

public class VivoUnionCommand extends BaseCommand {

    public void setCommandParams(String from, String argsJson) {
        put("from", from);
        put("args", argsJson);
    }
}
