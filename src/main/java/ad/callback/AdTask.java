/*
 * A task bound to a remote config and an owner, with a public active flag.
 */
package ad.callback;

import ad.core.RemoteConfig;

public abstract class AdTask {
    public interface Owner {
    }
    public boolean active;
    public abstract void bindTo(RemoteConfig remoteConfig, Owner owner);
}
