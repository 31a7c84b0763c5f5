/*
 * Sends the logout source code as its single parameter "from".
 */
package com.vivo.unionsdk.cmd;

public class ClientRequestLogoutCommand extends BaseCommand {

    public void setCommandParams(int from) {
        put("from", from);
    }
}
