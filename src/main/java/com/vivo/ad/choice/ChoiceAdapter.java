/*
 * Shows ad choice items as list rows that are built in code and recycled through a ViewHolder
 * stored as each row's tag. Callers load rows with setItems for the top level or setCompactItems
 * for a drilled-down sub-list. Both replace the shared item list and set the compact flag, which
 * getItemViewType and the simple row's padding read. getView picks one of three row builders from
 * the view type, then hides the divider on the last row. Four view types are declared so the list
 * only passes back recycled rows made by the same builder.
 */
package com.vivo.ad.choice;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.util.BitmapUtils;
import com.vivo.mobilead.util.DensityUtil2;
import com.vivo.mobilead.util.ViewIdUtil;

import java.util.ArrayList;

import app.ads.strings.StringDecryptor;
import app.ads.strings.StringDecoder;

public class ChoiceAdapter extends BaseAdapter {
    /**
     * True after setCompactItems and false after setItems; while true, every row is type 1 and
     * uses the tighter simple-row padding.
     */
    private boolean compact = false;
    private Context context;
    /**
     * The adapter keeps its own list: the setters clear it and copy the caller's elements in, so
     * later changes to the passed list are not seen here.
     */
    private ArrayList<AdItem> items = new ArrayList<>();

    public ChoiceAdapter(Context context) {
        this.context = context;
    }

    /**
     * Builds or rebinds a type 2 row: a vertical LinearLayout holding a title, a smaller subtitle
     * and a 0.5 dp divider, with 20.33 dp side padding. A recycled view is cast to carry the
     * holder set below, which holds because the list only recycles it for the same view type.
     */
    private View createSubtitleView(int i, View view) {
        ViewHolder viewHolder;
        if (view == null) {
            LinearLayout linearLayout = new LinearLayout(this.context);
            linearLayout.setOrientation(1);
            linearLayout.setPadding(DensityUtil2.dp2px(this.context, 20.33f), 0, DensityUtil2.dp2px(this.context, 20.33f), 0);
            TextView textView = new TextView(this.context);
            textView.setTextColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 10)));
            // Unit 1 is dip, so the text is 14.67 dp; single line with an end ellipsis keeps every
            // row one text line tall.
            textView.setTextSize(1, 14.67f);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setSingleLine();
            textView.setPadding(0, DensityUtil2.dp2px(this.context, 10.33f), 0, 0);
            linearLayout.addView(textView, new LinearLayout.LayoutParams(-1, -2));
            TextView textView2 = new TextView(this.context);
            textView2.setTextColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 139)));
            textView2.setTextSize(1, 11.33f);
            textView2.setSingleLine();
            textView2.setEllipsize(TextUtils.TruncateAt.END);
            textView2.setPadding(0, DensityUtil2.dp2px(this.context, 2.33f), 0, DensityUtil2.dp2px(this.context, 9.33f));
            linearLayout.addView(textView2, new LinearLayout.LayoutParams(-1, -2));
            ImageView imageView = new ImageView(this.context);
            imageView.setBackgroundColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 124)));
            linearLayout.addView(imageView, new LinearLayout.LayoutParams(-1, DensityUtil2.dp2px(this.context, 0.5f)));
            ViewHolder viewHolder2 = new ViewHolder();
            viewHolder2.title = textView;
            viewHolder2.subtitle = textView2;
            viewHolder2.divider = imageView;
            // The holder rides on the view tag so rebinds and getView reach the child views
            // without searching the tree.
            linearLayout.setTag(viewHolder2);
            view = linearLayout;
            viewHolder = viewHolder2;
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Only the texts are rebound; layout and colors are fixed when the row is first created.
        AdItem item = getItem(i);
        viewHolder.title.setText(item.getTitle());
        viewHolder.subtitle.setText(item.getSubtitle());
        return view;
    }

    /**
     * Builds or rebinds the title-only row used for types 0 and 1; its holder's subtitle stays
     * null, and nothing here reads it for these types.
     */
    private View createSimpleView(int i, View view) {
        ViewHolder viewHolder;
        if (view == null) {
            LinearLayout linearLayout = new LinearLayout(this.context);
            linearLayout.setOrientation(1);
            linearLayout.setPadding(DensityUtil2.dp2px(this.context, 20.33f), 0, DensityUtil2.dp2px(this.context, 20.33f), 0);
            TextView textView = new TextView(this.context);
            textView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 84)));
            textView.setTextSize(1, 14.67f);
            textView.setSingleLine();
            // Gravity 3 is left.
            textView.setGravity(3);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            linearLayout.addView(textView, new LinearLayout.LayoutParams(-1, -2));
            ImageView imageView = new ImageView(this.context);
            imageView.setBackgroundColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 218)));
            linearLayout.addView(imageView, new LinearLayout.LayoutParams(-1, DensityUtil2.dp2px(this.context, 0.5f)));
            ViewHolder viewHolder2 = new ViewHolder();
            viewHolder2.title = textView;
            viewHolder2.divider = imageView;
            linearLayout.setTag(viewHolder2);
            view = linearLayout;
            viewHolder = viewHolder2;
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        AdItem item = getItem(i);
        viewHolder.title.setText(item.getTitle());
        // Padding is applied on every bind from the current flag: compact rows get 14.33 dp top
        // and bottom, others 19.33 dp top and 20.33 dp bottom.
        if (this.compact) {
            viewHolder.title.setPadding(0, DensityUtil2.dp2px(this.context, 14.33f), 0, DensityUtil2.dp2px(this.context, 14.33f));
        } else {
            viewHolder.title.setPadding(0, DensityUtil2.dp2px(this.context, 19.33f), 0, DensityUtil2.dp2px(this.context, 20.33f));
        }
        return view;
    }

    /**
     * Builds or rebinds a type 3 row for items with sub-items: a RelativeLayout with an arrow
     * image on the right, title and subtitle to its left and a divider below.
     */
    private View createGroupView(int i, View view) {
        ViewHolder viewHolder;
        if (view == null) {
            RelativeLayout relativeLayout = new RelativeLayout(this.context);
            relativeLayout.setPadding(DensityUtil2.dp2px(this.context, 20.33f), 0, DensityUtil2.dp2px(this.context, 20.33f), 0);
            ImageView imageView = new ImageView(this.context);
            // Generated ids let the title, subtitle and divider rules refer to the arrow and the
            // title.
            imageView.setId(ViewIdUtil.generateViewId());
            imageView.setImageDrawable(BitmapUtils.loadDrawable(this.context, StringDecryptor.decryptString(new byte[]{}, 166)));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil2.dp2px(this.context, 7.67f), DensityUtil2.dp2px(this.context, 13.27f));
            // Rule 11 pins the arrow to the right edge; its margins plus its height (25.67 + 13.27
            // + 29.73 = 68.67 dp) set the row height, because the divider is placed below the
            // arrow.
            layoutParams.addRule(11);
            layoutParams.topMargin = DensityUtil2.dp2px(this.context, 25.67f);
            layoutParams.bottomMargin = DensityUtil2.dp2px(this.context, 29.73f);
            layoutParams.leftMargin = DensityUtil2.dp2px(this.context, 20.53f);
            relativeLayout.addView(imageView, layoutParams);
            TextView textView = new TextView(this.context);
            textView.setId(ViewIdUtil.generateViewId());
            textView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 210)));
            textView.setTextSize(1, 14.67f);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setSingleLine();
            textView.setPadding(0, DensityUtil2.dp2px(this.context, 14.0f), 0, 0);
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
            // Rules 9 and 10 pin the title top left, and rule 0 keeps it left of the arrow so long
            // titles ellipsize before reaching it.
            layoutParams2.addRule(9);
            layoutParams2.addRule(10);
            layoutParams2.addRule(0, imageView.getId());
            relativeLayout.addView(textView, layoutParams2);
            TextView textView2 = new TextView(this.context);
            textView2.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 252)));
            textView2.setTextSize(1, 11.33f);
            textView2.setSingleLine();
            textView2.setEllipsize(TextUtils.TruncateAt.END);
            textView2.setPadding(0, DensityUtil2.dp2px(this.context, 2.33f), 0, DensityUtil2.dp2px(this.context, 14.67f));
            RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(-2, -2);
            layoutParams3.addRule(9);
            layoutParams3.addRule(0, imageView.getId());
            // Rule 3 puts the subtitle below the title, still left of the arrow.
            layoutParams3.addRule(3, textView.getId());
            relativeLayout.addView(textView2, layoutParams3);
            ImageView imageView2 = new ImageView(this.context);
            imageView2.setBackgroundColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 205)));
            RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(-1, DensityUtil2.dp2px(this.context, 0.5f));
            // The divider hangs below the arrow, not the subtitle, so moving the arrow margins
            // moves the divider.
            layoutParams4.addRule(3, imageView.getId());
            relativeLayout.addView(imageView2, layoutParams4);
            ViewHolder viewHolder2 = new ViewHolder();
            viewHolder2.title = textView;
            viewHolder2.subtitle = textView2;
            viewHolder2.divider = imageView2;
            relativeLayout.setTag(viewHolder2);
            view = relativeLayout;
            viewHolder = viewHolder2;
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        AdItem item = getItem(i);
        viewHolder.title.setText(item.getTitle());
        viewHolder.subtitle.setText(item.getSubtitle());
        return view;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the values 0 to 3 from getItemViewType; the list keeps a separate recycle pool
        // per type, which is what makes each builder's tag cast hold.
        return 4;
    }

    /**
     * Replaces the rows with a top-level list and leaves compact mode; a null or empty list is
     * ignored, keeping the current rows and flag.
     */
    public void setItems(ArrayList<AdItem> arrayList) {
        if (arrayList != null && arrayList.size() > 0) {
            this.compact = false;
            this.items.clear();
            this.items.addAll(arrayList);
            notifyDataSetChanged();
        }
    }

    /**
     * Like setItems but enters compact mode for a group's sub-items; null or empty input is
     * likewise ignored.
     */
    public void setCompactItems(ArrayList<AdItem> arrayList) {
        if (arrayList != null && arrayList.size() > 0) {
            this.compact = true;
            this.items.clear();
            this.items.addAll(arrayList);
            notifyDataSetChanged();
        }
    }

    @Override
    public long getItemId(int i) {
        // The position itself serves as id.
        return (long) i;
    }

    // 1: 子级列表项, 3: 含子项, 2: 带副标题, 0: 普通项
    @Override
    public int getItemViewType(int i) {
        // Compact mode wins over content: a sub-item with a subtitle and its own sub-items is
        // still type 1. Otherwise, present sub-items give 3, a non-empty subtitle gives 2, and
        // anything else gives 0. The item is fetched first, so a bad position throws even in
        // compact mode.
        AdItem item = getItem(i);
        if (this.compact) {
            return 1;
        }
        if (item.getSubItems() == null || item.getSubItems().size() <= 0) {
            return !TextUtils.isEmpty(item.getSubtitle()) ? 2 : 0;
        }
        return 3;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public AdItem getItem(int i) {
        // Positions outside 0 to getCount() - 1 throw as ArrayList.get does.
        return this.items.get(i);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Type 3 goes to the group builder, type 2 to the subtitle builder, and both 0 and 1 to
        // the simple builder.
        View createGroupView = getItemViewType(i) == 3 ? createGroupView(i, view) : getItemViewType(i) == 2 ? createSubtitleView(i, view) : createSimpleView(i, view);
        ViewHolder viewHolder = (ViewHolder) createGroupView.getTag();
        // The last row's divider turns invisible (4) but keeps its space; every other row resets
        // it to visible (0), since a recycled row may have been last before.
        if (i == getCount() - 1) {
            viewHolder.divider.setVisibility(4);
        } else {
            viewHolder.divider.setVisibility(0);
        }
        return createGroupView;
    }

    public static class ViewHolder {
        public ImageView divider;
        public TextView subtitle;
        public TextView title;
    }
}
