/*
 * Shows short toast hints and keeps at most one: each show cancels the previous toast before
 * making a new one.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 激励视频上的轻提示
 */
public class HintView {
    private final Context context;
    private Toast toast;

    public HintView(Context context) {
        this.context = context;
    }

    public void show(String text) {
        hide();
        // hide has already run, so an empty text or missing context only clears the current hint.
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.show();
    }

    public void hide() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
