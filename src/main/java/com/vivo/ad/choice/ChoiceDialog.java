/*
 * Shows a rounded two-level list of ad choice items in a dialog and reports the picked leaf item.
 * Builder collects the model, source tag and listeners, then creates a dialog whose constructor
 * builds the window and list before calling show. show refuses to open without items, and toasts
 * instead when the model's choice status is already chosen. Tapping an item with sub-items
 * switches the adapter to compact sub-items and inserts a header with a back button above the
 * list; the back button or a new show restores the top level. Tapping a leaf dismisses, notifies
 * the listener, reports the choice and marks the status chosen.
 */
package com.vivo.ad.choice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vivo.mobilead.listener.DismissListenerWrapper;
import com.vivo.mobilead.listener.ShowListenerWrapper;
import androidx.annotation.NonNull;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.BitmapUtils;
import com.vivo.mobilead.util.DensityUtil2;
import com.vivo.mobilead.util.ViewIdUtil;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdModel;

import java.util.ArrayList;

import app.ads.strings.StringDecryptor;
import app.ads.strings.StringDecoder;

public class ChoiceDialog extends Dialog {
    private Context context;
    private TextView titleView;
    private ChoiceAdapter adapter;
    private ListView listView;
    /**
     * Created on the first drill-down and reused afterwards; attached to the container at index 0
     * only while sub-items are shown.
     */
    private View headerView;
    private AdModel model;
    private String sourceTag;
    /**
     * Holds the optional header and the list; a child count of 2 is how updateList knows the
     * header is attached.
     */
    private ChoiceContainer container;
    private OnChoiceListener listener;

    /**
     * position is a Gravity value for the window and fx a vertical offset in dp; the whole view
     * tree is built here, before any data is set.
     */
    public ChoiceDialog(@NonNull Context context, int position, float fx) {
        super(context);
        this.context = context;
        initWindow(position, fx);
    }

    private void showErrorToast() {
        // Casts the context to Activity, which show already requires before the dialog can appear;
        // gravity 17 centers the short toast.
        if (!((Activity) this.context).isFinishing()) {
            Toast toast = Toast.makeText(this.context, StringDecryptor.decryptString(new byte[]{}, 218), 0);
            toast.setGravity(17, 0, 0);
            toast.show();
        }
    }

    @Override
    public void show() {
        // Opens only for a live Activity; with no model or no choice items it returns silently,
        // and once a choice was made it shows the toast instead of the list.
        if (this.context != null && (this.context instanceof Activity) && !((Activity) this.context).isFinishing()) {
            AdModel adModel = this.model;
            if (adModel == null || adModel.getChoiceItems() == null || this.model.getChoiceItems().size() == 0) {
                return;
            }
            if (this.model.getChoiceStatus() != null && this.model.getChoiceStatus().isChosen()) {
                showErrorToast();
                return;
            }
            // Resetting to the top-level rows before showing means a reopened dialog never starts
            // inside a sub-list.
            updateList();
            super.show();
        }
    }

    private void updateList() {
        // Two children means header plus list, so the header is removed; setItems then reloads the
        // model's top-level items and clears compact mode, so the model must be set first.
        if (this.headerView != null && this.container.getChildCount() == 2) {
            this.container.removeView(this.headerView);
        }
        this.adapter.setItems(this.model.getChoiceItems());
    }

    private void initWindow(int position, float fx) {
        // Window features are set before setContentView at the end of this method, since
        // requesting them after content is added throws.
        setFeatureDrawableAlpha(0, 0);
        // 移除标题
        requestWindowFeature(1);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            // The dp offset is applied along with the gravity; for example showAt(80, 20f) places
            // the dialog 20 dp up from the bottom.
            window.getAttributes().y = DensityUtil2.dp2px(this.context, fx);
            window.setGravity(position);
            // 背景颜色
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        if (this.context instanceof Activity) {
            setOwnerActivity((Activity) this.context);
        }
        // Shape 0 is a rectangle and color -1 opaque white, with 10 dp corners; the same drawable
        // backs container and list, and the transparent window background lets the corners show.
        GradientDrawable itemBg = new GradientDrawable();
        itemBg.setShape(0);
        itemBg.setColor(-1);
        itemBg.setCornerRadius(DensityUtil2.dp2px(this.context, 10.0f));
        // 249 dp is passed to ChoiceContainer along with the context.
        this.container = new ChoiceContainer(this.context, DensityUtil2.dp2px(this.context, 249.0f));
        this.container.setOrientation(1);
        this.container.setBackground(itemBg);
        this.adapter = new ChoiceAdapter(this.context);
        this.listView = new ListView(this.context);
        this.listView.setBackground(itemBg);
        // Height 0 because each row draws its own divider view.
        this.listView.setDividerHeight(0);
        this.listView.setAdapter(this.adapter);
        // 子项点击逻辑
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Leaves close the dialog with a result; items with sub-items open their sub-list
                // in place. A sub-item that has its own sub-items opens one more level under the
                // same header, and back returns straight to the top level.
                AdItem adItem = ChoiceDialog.this.adapter.getItem(position);
                if (adItem != null) {
                    if (adItem.getSubItems() == null || adItem.getSubItems().size() == 0) {
                        ChoiceDialog.this.finishWithItem(adItem);
                    } else {
                        ChoiceDialog.this.showGroupHeader(adItem.getTitle(), adItem.getSubItems());
                    }
                }
            }
        });
        this.container.addView(this.listView, new LinearLayout.LayoutParams(-1, -2));
        // Content width is fixed at 320 dp, and height wraps the list.
        setContentView(this.container, new ViewGroup.LayoutParams(DensityUtil2.dp2px(this.context, 320.0f), -2));
    }
    /**
     * 创建头部布局: 返回按钮、标题和分隔线
     * */
    private View createHeaderView() {
        RelativeLayout container = new RelativeLayout(this.context);
        container.setPadding(0, 0, DensityUtil2.dp2px(this.context, 20.33f), 0);

        int padding = DensityUtil2.dip2px(this.context, 10.0f);
        RelativeLayout backContainer = new RelativeLayout(this.context);
        backContainer.setId(ViewIdUtil.generateViewId());
        // The 20.33 dp left padding lines the back arrow up with the rows' side padding, and the
        // 10 dp padding elsewhere widens the tap area.
        backContainer.setPadding(DensityUtil2.dp2px(this.context, 20.33f), padding, padding, padding);

        ImageView backView = new ImageView(this.context);
        backView.setImageDrawable(BitmapUtils.loadDrawable(this.context, StringDecoder.decode(new byte[]{}, 171)));
        backContainer.addView(backView, new RelativeLayout.LayoutParams(DensityUtil2.dp2px(this.context, 7.67f), DensityUtil2.dp2px(this.context, 13.27f)));

        RelativeLayout.LayoutParams backLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
        // Rule 5 aligns it left and rule 15 centers it vertically.
        backLayoutParams.addRule(5);
        backLayoutParams.addRule(15);
        container.addView(backContainer, backLayoutParams);
        backContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the header and reloads the top-level items.
                ChoiceDialog.this.updateList();
            }
        });
        this.titleView = new TextView(this.context);
        this.titleView.setId(ViewIdUtil.generateViewId());
        this.titleView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 101)));
        this.titleView.setTextSize(1, 14.67f);
        this.titleView.setSingleLine();
        this.titleView.setEllipsize(TextUtils.TruncateAt.END);
        this.titleView.setGravity(17);
        this.titleView.setPadding(DensityUtil2.dp2px(this.context, 5.0f), DensityUtil2.dp2px(this.context, 15.33f), DensityUtil2.dp2px(this.context, 5.0f), DensityUtil2.dp2px(this.context, 16.67f));
        RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
        // The title spans from right of the back area (rule 1) to the parent's right edge (rule
        // 11) less 17.67 dp, with its text centered.
        textLayoutParams.addRule(11);
        textLayoutParams.addRule(1, backContainer.getId());
        textLayoutParams.rightMargin = DensityUtil2.dip2px(this.context, 17.67f);
        container.addView(this.titleView, textLayoutParams);
        ImageView line = new ImageView(this.context);
        line.setImageDrawable(new ColorDrawable(Color.parseColor(StringDecoder.decode(new byte[]{}, 9))));
        RelativeLayout.LayoutParams lineLayoutParams = new RelativeLayout.LayoutParams(-1, DensityUtil2.dp2px(this.context, 0.5f));
        // The line sits below the title, inset 20.33 dp on the left like the row content.
        lineLayoutParams.addRule(3, this.titleView.getId());
        lineLayoutParams.leftMargin = DensityUtil2.dp2px(this.context, 20.33f);
        container.addView(line, lineLayoutParams);
        return container;
    }

    /**
     * Runs in order: dismiss, toast, listener with the item id, report with model and tag, then
     * marking chosen so later show calls only toast. The model's choice status is read without a
     * null check here.
     */
    private void finishWithItem(AdItem item) {
        dismiss();
        showErrorToast();
        if (this.listener != null) {
            this.listener.onSelect(item.getId());
        }
        AdReporter.reportChoice(this.model, item.getId(), this.sourceTag);
        this.model.getChoiceStatus().setChosen(true);
    }

    // 参数: 父级标题, 子级列表
    private void showGroupHeader(String title, ArrayList<AdItem> items) {
        // Does nothing for a null or empty sub-list or an empty title, leaving the current rows in
        // place.
        if (items != null && items.size() != 0 && !TextUtils.isEmpty(title)) {
            if (this.headerView == null) {
                this.headerView = createHeaderView();
            }
            // The shared title view is updated on every drill-down, since the header is reused.
            this.titleView.setText(title);
            // The parent check keeps the header from being added twice, which would throw for a
            // view that already has a parent.
            if (this.headerView.getParent() == null) {
                this.container.addView(this.headerView, 0, new LinearLayout.LayoutParams(-1, -2));
            }
            this.adapter.setCompactItems(items);
        }
    }

    public void setData(AdModel adModel, String tag) {
        // Must run before show, because show and updateList read the model.
        this.model = adModel;
        this.sourceTag = tag;
    }

    public void setOnSelectListener(OnChoiceListener listener) {
        this.listener = listener;
    }

    public static class Builder {
        private AdModel model;
        private OnChoiceListener selectListener;
        private DialogInterface.OnDismissListener onDismissListener;
        private DialogInterface.OnShowListener onShowListener;
        private String sourceTag;
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setModel(AdModel adModel) {
            this.model = adModel;
            return this;
        }

        public Builder setSourceTag(String tag) {
            this.sourceTag = tag;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
            return this;
        }

        public Builder setOnShowListener(DialogInterface.OnShowListener onShowListener) {
            this.onShowListener = onShowListener;
            return this;
        }

        public Builder setOnSelectListener(OnChoiceListener listener) {
            this.selectListener = listener;
            return this;
        }

        public void show2() {
            // Gravity 17 centers the dialog with no vertical offset.
            showAt(17, 0.0f);
        }

        public void showAt(int position, float fx) {
            // Every call builds and shows a new dialog; the stored listeners are passed on as
            // given, even if null.
            ChoiceDialog dialog = new ChoiceDialog(this.context, position, fx);
            dialog.setData(this.model, this.sourceTag);
            dialog.setOnDismissListener(new DismissListenerWrapper<>(this.onDismissListener));
            dialog.setOnShowListener(new ShowListenerWrapper<>(this.onShowListener));
            dialog.setOnSelectListener(this.selectListener);
            dialog.show();
        }
    }

    public interface OnChoiceListener {
        void onSelect(String itemId);
    }

    public static ChoiceAdapter getAdapter(ChoiceDialog dialog) {
        // These static helpers let outside code reach the private adapter and the private refresh,
        // leaf and group actions.
        return dialog.adapter;
    }

    public static void refresh(ChoiceDialog dialog) {
        dialog.updateList();
    }

    public static void handleItemClick(ChoiceDialog dialog, AdItem item) {
        dialog.finishWithItem(item);
    }

    public static void handleGroupClick(ChoiceDialog dialog, String title, ArrayList<AdItem> items) {
        dialog.showGroupHeader(title, items);
    }
}
