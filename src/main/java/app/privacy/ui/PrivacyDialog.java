/*
 * Non-cancelable dialog that applies the PrivacyThemeDialog style and inflates dialog_privacy by
 * name; back and outside taps cannot close it.
 */
package app.privacy.ui;

import android.app.Dialog;
import android.content.Context;

import app.privacy.res.ResourceIds;

public class PrivacyDialog extends Dialog {
    public PrivacyDialog(Context context) {
        super(context);

        int theme = ResourceIds.getStyleId(getContext(), "PrivacyThemeDialog");
        getContext().setTheme(theme);

        int layout = ResourceIds.getLayoutId(getContext(), "dialog_privacy");
        this.setContentView(layout);

        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }
}
