/*
 * Sends an account's openId, uid, token and userName; the parent account's fields use the same
 * names prefixed with "parent.".
 */
package com.vivo.unionsdk.cmd;

import com.vivo.sdkplugin.info.PayParams;

public class RestoreLoginStateCommand extends BaseCommand {

    public void setCommandPrams(PayParams account) {
        putAccount("", account);
    }

    public void addParentParam(PayParams parent) {
        putAccount("parent.", parent);
    }

    private void putAccount(String prefix, PayParams account) {
        if (account == null) {
            // A null account adds none of its keys.
            return;
        }
        put(prefix + "openId", account.getOpenId());
        put(prefix + "uid", account.getUid());
        put(prefix + "token", account.getToken());
        put(prefix + "userName", account.getUserName());
    }
}
