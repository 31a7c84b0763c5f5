/*
 * Base for modules that InitManager instantiates by name; init returning true keeps the module in
 * the manager's list.
 */
package app.module;

import android.content.Context;

public abstract class ModuleBase {
    public abstract boolean init(Context context);
}
