/*
 * Holds the user name, token and open id of one login and renders them as one string.
 */
package app.vivo.account;

import sdk.core.common.api.channel.account.callback.AccountInfoContract;
import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class AccountInfo implements AccountInfoContract {

    public String userName;
    public String token;
    public String openId;

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserName(String username) {
        this.userName = username;
    }

    public void setOpenId(String ssoid) {
        this.openId = ssoid;
    }

    @Override
    public String toString() {
        // Joins decoded label pieces with each field, adding a quote after every field and a
        // closing brace at the end.
        return StringDecoder.decode(new byte[]{}, 118) + userName + '\'' +
                StringDecryptor.decrypt(new byte[]{}, 98) + openId + '\'' +
                StringDecoder.decode(new byte[]{}, 48) + token + '\'' +
                '}';
    }
}
