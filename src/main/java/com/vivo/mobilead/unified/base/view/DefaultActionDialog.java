/*
 * Retention dialog that shows the ad's title and description and offers a continue and a close
 * button. bindAd must run before the content is created, since onContentCreated reads the stored
 * model.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.view.dialog.ActionDialog;
import com.yx.jjgtb.vivo.R;

/**
 * 默认的挽留弹窗：广告标题与描述，“继续观看”和“关闭广告”
 */
public class DefaultActionDialog extends ActionDialog<AdModel> {
    protected AdModel adModel;

    public DefaultActionDialog(Context context) {
        super(context);
    }

    @Override
    public void bindAd(AdModel data) {
        this.adModel = data;
    }

    @Override
    protected void onContentCreated() {
        // Without a bound model, the title and description keep whatever the base dialog set.
        if (adModel != null) {
            titleView.setText(adModel.getTitle());
            descView.setText(adModel.getDescription());
        }
    }

    @Override
    protected void addButtons(LinearLayout content) {
        // Continue is added before close, and each button carries its own code: 502 for continue,
        // 501 for close.
        addButton(content, context.getString(R.string.unified_reward_continue), 502);
        addButton(content, context.getString(R.string.unified_reward_close), 501);
    }
}
