// Stand-in for the Pangle (ByteDance) ad SDK (com.bytedance.sdk.openadsdk), not served by any registry. Plain:
// delivers one placeholder express ad view and calls the listeners the way the code expects; called members only.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value, boolean enforce);

        void onCancel();

        void onShow();
    }
}
