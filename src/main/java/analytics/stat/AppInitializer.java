/*
 * Abstract startup hook; subclasses set up with the Application and return success.
 */
package analytics.stat;

import android.app.Application;

public abstract class AppInitializer {
    public abstract boolean init(Application application);
}
