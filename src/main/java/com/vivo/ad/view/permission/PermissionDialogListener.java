/*
 * Callbacks for when the permission explanation dialog is shown and dismissed.
 */
package com.vivo.ad.view.permission;

/**
 * 应用权限说明弹窗的显示与关闭
 */
public interface PermissionDialogListener {
    void onShow();

    void onDismiss();
}
