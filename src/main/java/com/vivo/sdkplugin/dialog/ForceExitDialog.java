/*
 * Shows a page whose dialog cannot be closed by an outside touch or the back key, and whose single
 * button ends the current process. onCreate takes the message from the page parameters and passes
 * it to KillProcessDialog. The page also consumes the back key, so for the user the button is the
 * way out.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.vivo.unionsdk.ui.BasePage;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

import app.ads.strings.StringDecoder;

public class ForceExitDialog extends BasePage {
    public ForceExitDialog(Activity context, Map<String, String> map) {
        super(context, map);
    }

    @Override
    public void onResume() {
        super.onResume();
        LOG.d(StringDecoder.decode(new byte[0], 212), StringDecoder.decode(new byte[0], 168));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A missing or empty parameter is tolerated here, because KillProcessDialog falls back to
        // a built-in message.
        new KillProcessDialog(this.activity, this.params.get(StringDecoder.decode(new byte[0], 94))).show();
    }

    @Override
    public boolean onBackPressed() {
        LOG.d(StringDecoder.decode(new byte[0], 240), StringDecoder.decode(new byte[0], 38));
        // Returns true without calling super, unlike PaymentDialog, which leaves back handling to
        // BasePage.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getPageType() {
        return 1;
    }

    public static class KillProcessDialog extends CustomDialog {
        public String message;

        public KillProcessDialog(Context context, String message) {
            super(context);
            // message is set only after super returns, so setupViews is called here rather than
            // from the CustomDialog constructor, where message would still be null.
            this.message = message;
            setupViews();
        }

        // The dialog cannot be dismissed with the back key.
        @Override
        public void onBackPressed() {
        }

        @Override
        public void initContentView() {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            // Replaces the base layout with the single-button style, so setupViews configures only
            // the right button.
            DialogContentLayout layout = new DialogContentLayout(this.context, DialogContentLayout.Style.SINGLE_BUTTON);
            setContentView(layout, layout.getDefaultLayoutParams());
            this.contentLayout = layout;
        }

        public void setupViews() {
            setTitleText(StringDecoder.decode(new byte[0], 66));
            if (TextUtils.isEmpty(this.message)) {
                this.message = StringDecoder.decode(new byte[0], 193);
            }
            setContentText(this.message);
            View contentView = getContentView();
            // getContentView is already typed TextView, so this check fails only when the layout
            // supplied no content view.
            if (contentView instanceof TextView) {
                // Unit 1 is COMPLEX_UNIT_DIP, so 16 dp becomes left padding in pixels (for example
                // 32 px at density 2.0), with the other three sides set to 0.
                contentView.setPadding((int) TypedValue.applyDimension(1, 16.0f, this.context.getResources().getDisplayMetrics()), 0, 0, 0);
            }
            setRightButtonText(StringDecoder.decode(new byte[0], 195)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Helpers.killCurrentProcess();
                }
            });
        }
    }
}
