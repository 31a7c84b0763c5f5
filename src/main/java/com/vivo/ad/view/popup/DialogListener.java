/*
 * Callbacks for when a dialog on the card is shown and dismissed.
 */
package com.vivo.ad.view.popup;

/**
 * 卡片上弹窗的显示与关闭
 */
public interface DialogListener {
    void onShow();

    void onDismiss();
}
