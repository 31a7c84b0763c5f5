/*
 * Contract for a host that supplies an Activity and accepts placement-tagged ad views.
 */
package ad.core;

import android.app.Activity;
import android.view.View;

public interface AdContainer {
    Activity getActivity();

    void addADView(View view, String placementId);
}
