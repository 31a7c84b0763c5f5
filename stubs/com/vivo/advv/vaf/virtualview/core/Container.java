// Stand-in for the VirtualView template library bundled with the vivo ad SDK (repackaged as com.vivo.advv);
// not served by any registry. Plain: holds a tree of virtual views, called members only.
package com.vivo.advv.vaf.virtualview.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Shows a virtual view tree: the native views of the tree, stacked in order, each filling the container. */
public class Container extends FrameLayout implements IContainer {
    private ViewBase virtualView;

    public Container(Context context) {
        super(context);
    }

    public void setVirtualView(ViewBase view) {
        virtualView = view;
        removeAllViews();
        attach(view);
    }

    private void attach(ViewBase view) {
        if (view == null) {
            return;
        }
        View nativeView = view.getNativeView();
        if (nativeView != null && nativeView.getParent() == null) {
            addView(nativeView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        for (ViewBase child : view.getChildren()) {
            attach(child);
        }
    }

    @Override
    public ViewBase getVirtualView() {
        return virtualView;
    }
}
