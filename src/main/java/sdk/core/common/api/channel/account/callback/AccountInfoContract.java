package sdk.core.common.api.channel.account.callback;

/** Marks the account data a channel login hands over (user name, token, open id). */
public interface AccountInfoContract {
}
