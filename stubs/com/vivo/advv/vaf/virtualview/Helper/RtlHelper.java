// Stand-in for the VirtualView template library bundled with the vivo ad SDK (repackaged as com.vivo.advv);
// not served by any registry. Plain: holds a tree of virtual views, called members only.
package com.vivo.advv.vaf.virtualview.Helper;

public class RtlHelper {
    /** Swaps the left (1) and right (2) alignment bits. */
    public static int resolveRtlGravity(int gravity) {
        if ((gravity & 1) != 0) {
            return (gravity & ~1) | 2;
        }
        if ((gravity & 2) != 0) {
            return (gravity & ~2) | 1;
        }
        return gravity;
    }
}
