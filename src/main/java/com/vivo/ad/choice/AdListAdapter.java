/*
 * Feeds an AdapterView with rows built in code from a list of AdItem entries, one row per item.
 * setItems swaps in the data and a mode flag. getView hands off to bindView, which builds a row
 * and its ViewHolder once and rebinds recycled rows on later calls. Each row shows a title, an
 * optional description, an icon loaded asynchronously by URL, an arrow when the item has sub-items
 * and a bottom divider. The mode flag and the endClickable flag are both set from outside; they
 * change how the empty icon slot and the last row look.
 */
package com.vivo.ad.choice;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.BitmapUtils;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.DensityUtil2;
import com.vivo.mobilead.util.ViewIdUtil;
import com.vivo.mobilead.util.image.ImageLoader;
import com.vivo.mobilead.util.image.callback.ImageLoadCallback;

import java.util.ArrayList;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class AdListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<AdItem> items = new ArrayList<>();
    /**
     * Set through setItems. With 0 a hidden icon stays INVISIBLE and keeps its width; any other
     * value makes it GONE.
     */
    private int mode;
    /**
     * When true, the last row is turned into a clickable row with its own title text and colors
     * instead of its item's content.
     */
    private boolean endClickable;

    public AdListAdapter(Context context) {
        this.context = context;
    }

    public static int getMode(AdListAdapter adapter) {
        return adapter.mode;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public AdItem getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id names a slot, not an item; after setItems the same id
        // can belong to a different AdItem.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        return bindView(position, view);
    }

    /**
     * mode is stored even when the list is ignored. A null or empty list leaves the previous items
     * in place and skips notifyDataSetChanged, so the new mode shows only when rows are rebound
     * for another reason.
     */
    public void setItems(ArrayList<AdItem> adItemArrayList, int mode) {
        this.mode = mode;
        if (adItemArrayList != null && adItemArrayList.size() > 0) {
            // The entries are copied into the adapter's own list, so later changes to the caller's
            // list do not reach the adapter until setItems is called again.
            this.items.clear();
            this.items.addAll(adItemArrayList);
            notifyDataSetChanged();
        }
    }

    /**
     * Builds a row only when there is nothing to recycle, then binds every field from the item.
     * Every value a previous item could have changed is set again, because recycled rows keep
     * their old state.
     */
    private View bindView(int position, View view) {
        ViewHolder viewHolder;
        View inflate;
        if (view == null) {
            RelativeLayout relativeLayout = new RelativeLayout(this.context);
            // The row is full width (-1 is MATCH_PARENT) and a fixed 67.6dp tall.
            relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, DensityUtil2.dp2px(this.context, 67.6f)));
            ImageView imageView = new ImageView(this.context);
            imageView.setId(ViewIdUtil.generateViewId());
            imageView.setImageDrawable(BitmapUtils.loadDrawable(this.context, StringDecryptor.decryptString(new byte[]{}, 130)));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil2.dp2px(this.context, 7.67f), DensityUtil2.dp2px(this.context, 13.27f));
            // Rules 11 and 15 pin the arrow to the right edge and center it vertically.
            layoutParams.addRule(11);
            layoutParams.addRule(15);
            layoutParams.leftMargin = DensityUtil2.dp2px(this.context, 20.53f);
            layoutParams.rightMargin = DensityUtil2.dp2px(this.context, 20.53f);
            relativeLayout.addView(imageView, layoutParams);
            ImageView imageView2 = new ImageView(this.context);
            imageView2.setId(ViewIdUtil.generateViewId());
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(DensityUtil2.dp2px(this.context, 20.0f), DensityUtil2.dp2px(this.context, 20.0f));
            // Rules 9 and 15 put the 20dp icon at the left edge, vertically centered. It starts
            // INVISIBLE (4) and is shown only once an image arrives.
            layoutParams2.addRule(9);
            layoutParams2.addRule(15);
            layoutParams2.leftMargin = DensityUtil2.dp2px(this.context, 19.0f);
            imageView2.setVisibility(4);
            relativeLayout.addView(imageView2, layoutParams2);
            LinearLayout linearLayout = new LinearLayout(this.context);
            // Orientation 1 is vertical, and gravity 16 centers the title and description as a
            // block within the row height.
            linearLayout.setOrientation(1);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
            linearLayout.setGravity(16);
            TextView textView = new TextView(this.context);
            textView.setId(ViewIdUtil.generateViewId());
            // -16777216 is 0xFF000000, opaque black; text size unit 1 is dp.
            textView.setTextColor(-16777216);
            textView.setTextSize(1, 16.0f);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setSingleLine();
            linearLayout.addView(textView);
            TextView textView2 = new TextView(this.context);
            textView2.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 201)));
            textView2.setTextSize(1, 12.0f);
            textView2.setSingleLine();
            textView2.setEllipsize(TextUtils.TruncateAt.END);
            linearLayout.addView(textView2);
            RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(linearLayout.getLayoutParams());
            // Rule 1 (RIGHT_OF) places the text column after the icon. The right margin keeps the
            // text clear of the arrow on the right edge.
            layoutParams3.addRule(1, imageView2.getId());
            layoutParams3.leftMargin = DensityUtil2.toPx(this.context, 17.0f);
            layoutParams3.rightMargin = DensityUtil2.toPx(this.context, 46.0f);
            relativeLayout.addView(linearLayout, layoutParams3);
            ImageView imageView3 = new ImageView(this.context);
            imageView3.setBackgroundColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 148)));
            RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(-1, DensityUtil2.dp2px(this.context, 0.5f));
            // Rule 12 pins the 0.5dp divider to the bottom edge of the row.
            layoutParams4.addRule(12);
            relativeLayout.addView(imageView3, layoutParams4);
            ViewHolder viewHolder2 = new ViewHolder();
            viewHolder2.titleView = textView;
            viewHolder2.subtitleView = textView2;
            viewHolder2.dividerView = imageView3;
            viewHolder2.arrowView = imageView;
            viewHolder2.rootView = relativeLayout;
            viewHolder2.logoImage = imageView2;
            // The holder rides on the root's tag, so a recycled view gives its child views back
            // without any lookup.
            relativeLayout.setTag(viewHolder2);
            inflate = relativeLayout;
            viewHolder = viewHolder2;
        } else {
            viewHolder = (ViewHolder) view.getTag();
            inflate = view;
        }
        AdItem item = getItem(position);
        // With mode 0 the icon is hidden but keeps its 20dp slot, so the text indent is unchanged.
        // Other modes use GONE, which drops the slot from layout.
        if (mode == 0) {
            viewHolder.logoImage.setVisibility(4);
        } else {
            viewHolder.logoImage.setVisibility(8);
        }
        viewHolder.titleView.setText(item.getTitle());
        // The color is reset on every bind because a recycled view may have been the special last
        // row, whose title color differs.
        viewHolder.titleView.setTextColor(-16777216);
        // A null or empty description makes the subtitle GONE, so the title alone is centered
        // vertically.
        if (!TextUtils.isEmpty(item.getDescription())) {
            viewHolder.subtitleView.setText(item.getDescription());
            viewHolder.subtitleView.setVisibility(0);
        } else {
            viewHolder.subtitleView.setVisibility(8);
        }
        final String iconUrl = item.getIconUrl();
        if (!TextUtils.isEmpty(iconUrl)) {
            // The tag records which URL this row currently wants; the icon stays hidden until that
            // image loads.
            viewHolder.logoImage.setTag(iconUrl);
            viewHolder.logoImage.setVisibility(4);
            final ViewHolder viewHolder3 = viewHolder;
            // Example: a row bound to position 3 starts loading URL A and is recycled for position
            // 9 with URL B before A finishes. The tag is now B, so A's bitmap is dropped.
            ImageLoader.getInstance().load(iconUrl, new ImageLoadCallback() {
                // Results are applied only if the recycled row still shows the same URL.
                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    Object tag = viewHolder3.logoImage.getTag();
                    if (tag instanceof String) {
                        String shownUrl = (String) tag;
                        if (TextUtils.equals(shownUrl, iconUrl)) {
                            viewHolder3.logoImage.setVisibility(0);
                            viewHolder3.logoImage.setImageBitmap(bitmap);
                        }
                    }
                }

                @Override
                public void onFailure(VivoAdError vivoAdError) {
                    Object tag = viewHolder3.logoImage.getTag();
                    if (tag instanceof String) {
                        String shownUrl = (String) tag;
                        if (TextUtils.equals(shownUrl, iconUrl)) {
                            // mode is read when the callback runs, so a failed load hides the icon
                            // according to the mode current at that moment.
                            if (mode == 0) {
                                viewHolder3.logoImage.setVisibility(4);
                            } else {
                                viewHolder3.logoImage.setVisibility(8);
                            }
                        }
                    }
                }
            });
        } else {
            // Clearing the tag makes any pending callback for this row's earlier URL fail the
            // instanceof check, so a late image never lands on a row without an icon.
            viewHolder.logoImage.setTag(null);
        }
        // The arrow shows only for items with at least one sub-item. INVISIBLE keeps the row
        // layout unchanged either way.
        if (item.getSubItems() != null && item.getSubItems().size() > 0) {
            viewHolder.arrowView.setVisibility(0);
        } else {
            viewHolder.arrowView.setVisibility(4);
        }
        // The last row has no divider. With getCount() of 5, only position 4 hides it.
        if (position == getCount() - 1) {
            viewHolder.dividerView.setVisibility(4);
        } else {
            viewHolder.dividerView.setVisibility(0);
        }
        // Clickability is reset because a recycled view may have been the clickable end row.
        inflate.setClickable(false);
        // Runs after normal binding, so it overwrites the title, subtitle, arrow and divider set
        // above for the last position. The icon keeps whatever image loads, tinted by the color
        // filter set here.
        if (position == getCount() - 1 && this.endClickable) {
            inflate.setClickable(true);
            viewHolder.logoImage.setColorFilter(ColorUtil.parseColor(StringDecoder.decode(new byte[]{}, 152)));
            viewHolder.titleView.setText(StringDecryptor.decryptString(new byte[]{}, 76));
            viewHolder.titleView.setTextColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 227)));
            viewHolder.subtitleView.setVisibility(8);
            viewHolder.arrowView.setVisibility(4);
            viewHolder.dividerView.setVisibility(4);
        } else {
            // setColorFilter(int) uses SRC_ATOP, so the icon's opaque pixels are drawn in solid
            // black on all other rows.
            viewHolder.logoImage.setColorFilter(-16777216);
        }
        return inflate;
    }

    /**
     * Does not call notifyDataSetChanged; the flag takes effect when the last row is next bound.
     */
    public void setEndClickable(boolean clickable) {
        this.endClickable = clickable;
    }

    /**
     * Caches one row's child views, stored in the row root's tag by bindView.
     */
    public static class ViewHolder {
        public ImageView logoImage;
        public TextView titleView;
        public TextView subtitleView;
        public ImageView dividerView;
        public ImageView arrowView;
        public View rootView;
    }
}
