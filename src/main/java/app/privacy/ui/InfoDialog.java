/*
 * Shows a TipDialog with a title, a body text that can hold clickable links, and a confirm button.
 * The confirm button runs the optional callback and then dismisses the dialog. The views are
 * looked up by resource name through ResourceIds.
 */
package app.privacy.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.privacy.res.ResourceIds;

public class InfoDialog {
    public Context context;
    public InfoDialogCallback callback;

    public interface InfoDialogCallback {
        void onClick();
    }

    public InfoDialog(Context context) {
        this.context = context;
    }

    public void showInfo(String title, String info) {
        TipDialog dialog = new TipDialog(context);
        TextView title_tips = (TextView) dialog.findViewById(ResourceIds.getAnyResourceId(context.getApplicationContext(), "mos_title"));
        TextView info_txt = (TextView) dialog.findViewById(ResourceIds.getAnyResourceId(context.getApplicationContext(), "mos_txtinfo"));
        TextView btn_confirm = (TextView) dialog.findViewById(ResourceIds.getAnyResourceId(context.getApplicationContext(), "btn_enter"));

        // The dialog is shown before its texts and window size are set.
        dialog.show();

        title_tips.setText(title);

        info_txt.setHighlightColor(Color.TRANSPARENT);
        // LinkMovementMethod lets link spans in the text take taps; the transparent highlight
        // hides the press background.
        info_txt.setMovementMethod(LinkMovementMethod.getInstance());
        info_txt.setText(info);

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // Width is 80% of the display and the window is lifted by 15% of its height, e.g. on a
        // 1080x1920 display: width 864, y -288.
        p.width = (int) (d.getWidth() * 0.8);
        p.y = -(int) (d.getHeight() * 0.15);
        dialog.getWindow().setAttributes(p);

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // callback is optional and is assigned by the caller.
                if (callback != null) {
                    callback.onClick();
                }
                dialog.dismiss();
            }
        });
    }
}
