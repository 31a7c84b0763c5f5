// Stand-in for the VirtualView template library bundled with the vivo ad SDK (repackaged as com.vivo.advv);
// not served by any registry. Plain: holds a tree of virtual views, called members only.
package com.vivo.advv.vaf.virtualview.core;

import com.vivo.advv.vaf.framework.VafContext;

/** A virtual view that only groups other virtual views. */
public class Layout extends ViewBase {
    public Layout(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
    }
}
