/*
 * Non-cancelable dialog that applies the PrivacyThemeDialog style and inflates dialog_tip by name;
 * back and outside taps cannot close it.
 */
package app.privacy.ui;

import android.app.Dialog;
import android.content.Context;

import app.privacy.res.ResourceIds;

public class TipDialog extends Dialog {
    public TipDialog(Context context) {
        super(context);

        int theme = ResourceIds.getStyleId(getContext(), "PrivacyThemeDialog");
        getContext().setTheme(theme);

        int layout = ResourceIds.getLayoutId(getContext(), "dialog_tip");
        this.setContentView(layout);

        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }
}
