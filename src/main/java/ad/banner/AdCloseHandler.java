/*
 * When the ad data reports a close, this drops the ad's cached view and AdView from the manager's
 * id-keyed maps, then has the manager stop and release its tracked video view; any Throwable is
 * ignored.
 */
package ad.banner;

import ad.core.AdData;

public class AdCloseHandler implements AdData.AdCloseCallback {
    public final AdLoadHandler handler;

    public AdCloseHandler(AdLoadHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClose() {
        try {
            this.handler.manager.mNativeViews.remove(this.handler.adData.getId());
            this.handler.manager.mNativeBeans.remove(this.handler.adData.getId());
            this.handler.manager.closeMsg(this.handler.adData);
        } catch (Throwable e) {
        }

    }
}
