/*
 * Sends the hide delay and the request source, with the delay as text.
 */
package com.vivo.unionsdk.cmd;

public class HideAssitViewCommand extends BaseCommand {

    public void setCommandParams(long delay, String from) {
        put("delay", delay);
        put("from", from);
    }
}
