/*
 * Sends the account name, token, openId and extra data as four string parameters; nulls become
 * JSON null.
 */
package com.vivo.unionsdk.cmd;

public class RegisterLoginCommand extends BaseCommand {

    public void setCommandParams(String name, String token, String openId, String extraData) {
        put("name", name);
        put("token", token);
        put("openId", openId);
        put("extraData", extraData);
    }
}
