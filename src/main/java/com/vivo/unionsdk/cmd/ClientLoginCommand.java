/*
 * Sends the access token and the auto-login flag, the flag as "true" or "false".
 */
package com.vivo.unionsdk.cmd;

public class ClientLoginCommand extends BaseCommand {

    public void setCommandParams(String accessToken, boolean autoLogin) {
        put("accessToken", accessToken);
        put("autoLogin", autoLogin);
    }
}
