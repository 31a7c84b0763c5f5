/*
 * Plugin that additionally takes a FinishListener through one setter method.
 */
package app.ads.callback;

import app.ads.listener.FinishListener;

public interface ServiceKey extends Plugin {
    void setFinishListener(FinishListener listener);
}
