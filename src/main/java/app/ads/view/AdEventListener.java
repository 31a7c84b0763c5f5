/*
 * Contract for an ad view's click, display and data-binding events, plus registering an
 * AdCloseListener.
 */
package app.ads.view;

import ad.core.AdContainer;

public interface AdEventListener {

    void onClick();
    void bindData(AdContainer container);
    void onDisplay();
    void setCloseListener(AdCloseListener listener);

}
