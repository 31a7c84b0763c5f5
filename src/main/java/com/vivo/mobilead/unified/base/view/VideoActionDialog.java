/*
 * Retention dialog for interactive video that puts an action button before the inherited continue
 * and close buttons, and carries an end-card config and a start time set by its caller.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.vivo.ad.model.AdConfig;
import com.yx.jjgtb.vivo.R;

/**
 * 互动视频的挽留弹窗：除“继续观看”“关闭广告”外，带广告的主按钮；记录曝光开始时间
 */
public class VideoActionDialog extends DefaultActionDialog {
    private final AdConfig endCardConfig;
    private long startTime;

    public VideoActionDialog(Context context, AdConfig endCardConfig) {
        super(context);
        this.endCardConfig = endCardConfig;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public AdConfig getEndCardConfig() {
        return endCardConfig;
    }

    @Override
    protected void addButtons(LinearLayout content) {
        // Uses the ad's own action text when it is present and non-empty, otherwise the default
        // action string.
        CharSequence label = adModel != null && adModel.getAdText() != null && adModel.getAdText().length() > 0
                ? adModel.getAdText() : context.getString(R.string.unified_reward_action);
        // Added before the parent's buttons, so it comes first, followed by continue and close.
        addButton(content, label, 503);
        super.addButtons(content);
    }
}
