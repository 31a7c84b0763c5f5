/*
 * Receives the action number chosen in the retention dialog, together with the screen position of
 * the touch and the click mode. ActionDialog always passes CLICK as the mode.
 */
package com.vivo.mobilead.unified.base.view.dialog.listener;

import com.vivo.mobilead.model.AdEnums;
import com.vivo.mobilead.unified.base.view.dialog.model.ClickPosition;

/**
 * 激励视频挽留弹窗的操作：501 关闭广告，502 继续观看，503 点击主按钮，504 放弃奖励，505 点击次按钮
 */
public interface DialogActionListener {
    void onAction(int action, ClickPosition position, AdEnums.ClickMode clickMode);
}
