/*
 * Builds a non-cancelable retention dialog on demand. show creates a fresh Dialog with a vertical
 * column: title, description, then the subclass's buttons. It then runs onContentCreated so
 * subclasses can fill in ad data, and attaches show and dismiss hooks that call every registered
 * listener. Each button records the screen position of its touches. A click goes through perform,
 * which dismisses the dialog and hands the action number and that position to the
 * DialogActionListener. bindAd is where subclasses receive the data to display.
 */
package com.vivo.mobilead.unified.base.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.model.AdEnums;
import com.vivo.mobilead.unified.base.view.dialog.listener.DialogActionListener;
import com.vivo.mobilead.unified.base.view.dialog.model.ClickPosition;
import com.yx.jjgtb.vivo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 激励视频的挽留弹窗：标题、说明，以及各操作按钮（操作号见 {@link DialogActionListener}）
 *
 * @param <T> 弹窗展示的广告数据
 */
public abstract class ActionDialog<T> {
    protected final Context context;
    protected Dialog dialog;
    protected LinearLayout content;
    protected TextView titleView;
    protected TextView descView;
    protected DialogActionListener actionListener;
    /**
     * These lists outlive any single Dialog. Each show call re-attaches them to the newly built
     * Dialog.
     */
    private final List<DialogInterface.OnShowListener> showListeners = new ArrayList<>();
    private final List<DialogInterface.OnDismissListener> dismissListeners = new ArrayList<>();
    /**
     * Screen coordinates of the last touch on any button, shared by all buttons and read in
     * perform.
     */
    private int touchX;
    private int touchY;

    public ActionDialog(Context context) {
        this.context = context;
    }

    public abstract void bindAd(T data);

    /** 按钮：说明文字与点击后的操作号 */
    protected abstract void addButtons(LinearLayout content);

    public void setActionListener(DialogActionListener listener) {
        this.actionListener = listener;
    }

    public void addShowListener(DialogInterface.OnShowListener listener) {
        // Null and already-registered listeners are skipped, so adding the same listener twice
        // still notifies it once.
        if (listener != null && !showListeners.contains(listener)) {
            showListeners.add(listener);
        }
    }

    public void addDismissListener(DialogInterface.OnDismissListener listener) {
        if (listener != null && !dismissListeners.contains(listener)) {
            dismissListeners.add(listener);
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        // Prevents stacking a second dialog over a visible one. Once dismissed, the next show
        // rebuilds every view.
        if (isShowing()) {
            return;
        }
        dialog = new Dialog(context);
        // The back key and outside taps do not close the dialog; only a button or dismiss does.
        dialog.setCancelable(false);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        // 20dp on every side, for example 60px at density 3.0.
        int pad = dp(20);
        content.setPadding(pad, pad, pad, pad);
        content.setBackgroundColor(context.getResources().getColor(R.color.unified_dialog_bg));
        titleView = text(18);
        descView = text(14);
        content.addView(titleView);
        content.addView(descView);
        // Buttons are added after the title and description so they sit beneath them.
        // onContentCreated runs after that, so every subclass view exists when it fills in data.
        addButtons(content);
        onContentCreated();
        dialog.setContentView(content);
        if (dialog.getWindow() != null) {
            // A transparent window background leaves only the content's own colour visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // Iterating over a copy lets a listener add further listeners during the callback
                // without a ConcurrentModificationException.
                for (DialogInterface.OnShowListener l : new ArrayList<>(showListeners)) {
                    l.onShow(d);
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                for (DialogInterface.OnDismissListener l : new ArrayList<>(dismissListeners)) {
                    l.onDismiss(d);
                }
            }
        });
        dialog.show();
    }

    /** 内容建好后填入广告数据 */
    protected void onContentCreated() {
    }

    public void dismiss() {
        // Does nothing before the first show. The Dialog object is kept afterwards, but isShowing
        // then reports false.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    protected TextView text(int sp) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(context.getResources().getColor(R.color.unified_dialog_text));
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    /** 一个按钮：点击时关闭弹窗并交出操作号与点击位置 */
    protected TextView addButton(LinearLayout parent, CharSequence label, final int action) {
        TextView button = text(16);
        button.setText(label);
        button.setTextColor(context.getResources().getColor(R.color.unified_dialog_button));
        button.setPadding(0, dp(12), 0, dp(12));
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Raw coordinates are relative to the screen, not the button. Every touch event
                // overwrites them, so the values used on click come from the last event before it,
                // normally the finger lifting.
                touchX = (int) event.getRawX();
                touchY = (int) event.getRawY();
                // Returning false lets the button's click listener still fire.
                return false;
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                perform(action);
            }
        });
        parent.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return button;
    }

    /** 执行一个操作：关闭弹窗并通知 */
    public void perform(int action) {
        // perform can also be called directly, by subclasses or callers. In that case the position
        // is whatever the last button touch left, or 0,0 if no button was touched.
        dismiss();
        if (actionListener != null) {
            // The click mode passed here is always CLICK.
            actionListener.onAction(action, new ClickPosition(touchX, touchY), AdEnums.ClickMode.CLICK);
        }
    }

    protected int dp(float dp) {
        // The cast truncates, for example 12dp at density 2.75 is 33px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
