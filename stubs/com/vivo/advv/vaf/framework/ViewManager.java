// Stand-in for the VirtualView template library bundled with the vivo ad SDK (repackaged as com.vivo.advv);
// not served by any registry. Plain: holds a tree of virtual views, called members only.
package com.vivo.advv.vaf.framework;

import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

import java.util.HashMap;
import java.util.Map;

/** Builds virtual views by type name from the builders registered with it. */
public class ViewManager {
    private final VafContext context;
    private final Map<String, ViewBase.IBuilder> builders = new HashMap<>();

    public ViewManager(VafContext context) {
        this.context = context;
    }

    public void registerBuilder(String type, ViewBase.IBuilder builder) {
        builders.put(type, builder);
    }

    /** A new view of a registered type, or null when no builder has that type. */
    public ViewBase getView(String type) {
        ViewBase.IBuilder builder = builders.get(type);
        return builder == null ? null : builder.build(context, new ViewCache());
    }

    public int rp2px(double value) {
        return (int) (value * context.forViewConstruction().getResources().getDisplayMetrics().widthPixels / 750.0 + 0.5);
    }
}
