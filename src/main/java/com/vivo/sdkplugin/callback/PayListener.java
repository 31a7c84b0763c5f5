/*
 * Single-method callback receiving the VivoPayInfo for a verify-pay page.
 */
package com.vivo.sdkplugin.callback;

import com.vivo.unionsdk.open.VivoPayInfo;

/** Hears the order the service app hands back for a verify-pay page. */
public interface PayListener {
    void onPayInfo(VivoPayInfo info);
}
