/*
 * Shows the privacy consent prompt in a PrivacyDialog. It loads the tips text and two key phrases
 * from string resources, then makes each phrase blue, 18dp and tappable: the first opens the user
 * agreement and the second the privacy policy through CallbackHub. Confirm runs the optional
 * callback, dismisses the dialog, and writes storageKey→storageValue and storageName→true to
 * shared preferences, so those static fields must be set before confirm is pressed. The exit
 * button only dismisses, and it is shown only when asked.
 */
package app.privacy.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.ads.task.util.Logger;
import app.cdkey.redeem.CallbackHub;
import app.privacy.res.ResourceIds;
import app.privacy.res.SharedPrefsWriter;

public class PrivacyTipsDialog {
    public Context context;
    /**
     * These three are static, so they are shared by every instance and read only when confirm is
     * pressed.
     */
    public static String storageKey;
    public static long storageValue;
    public static String storageName;
    public PrivacyTipsCallback callback;

    public interface PrivacyTipsCallback {
        void onClick();
    }

    public PrivacyTipsDialog(Context context) {
        this.context = context;
    }

    public void showDialog(boolean isShowCloseBtn) {
        Logger.debugMessage("SHLog", "点击：");
        PrivacyDialog dialog = new PrivacyDialog(context);
        // findViewById works before show because the PrivacyDialog constructor already set the
        // content view.
        TextView tv_privacy_tips = dialog.findViewById(ResourceIds.getAnyResourceId(context.getApplicationContext(), "tv_privacy_tips"));
        TextView btn_exit = dialog.findViewById(ResourceIds.getAnyResourceId(context.getApplicationContext(), "btn_exit"));
        TextView btn_enter = dialog.findViewById(ResourceIds.getAnyResourceId(context.getApplicationContext(), "btn_enter"));
        dialog.show();

        String tipsText = context.getResources().getString(ResourceIds.getStringId(context.getApplicationContext(), "privacy_tips"));
        String key1 = context.getResources().getString(ResourceIds.getStringId(context.getApplicationContext(), "privacy_tips_key1"));
        String key2 = context.getResources().getString(ResourceIds.getStringId(context.getApplicationContext(), "privacy_tips_key2"));

        // Only the first occurrence of each phrase gets styled; every span covers [start,
        // start+length), e.g. key1 "A" found at 5 in "Read A and B" covers 5..6.
        int key1Start = tipsText.indexOf(key1);
        int key2Start = tipsText.indexOf(key2);

        SpannableString spannableString = new SpannableString(tipsText);

        // EXCLUSIVE_INCLUSIVE spans grow when text is inserted at their end, but not at their
        // start.
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(ResourceIds.getColorId(context.getApplicationContext(), "colorBlue"))),
                key1Start,
                key1Start + key1.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        );
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(ResourceIds.getColorId(context.getApplicationContext(), "colorBlue"))),
                key2Start,
                key2Start + key2.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        );

        // The true flag makes 18 a dip size, so it is scaled by screen density.
        spannableString.setSpan(new AbsoluteSizeSpan(18, true),
                key1Start,
                key1Start + key1.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        );

        spannableString.setSpan(new AbsoluteSizeSpan(18, true),
                key2Start,
                key2Start + key2.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        );

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                CallbackHub.getInstance().openUserAgreement();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, key1Start,
                key1Start + key1.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        );

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                CallbackHub.getInstance().openPrivacyPolicy();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, key2Start,
                key2Start + key2.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        );

        // LinkMovementMethod is needed for the ClickableSpans to receive taps; the transparent
        // highlight hides the press background.
        tv_privacy_tips.setHighlightColor(Color.TRANSPARENT);
        tv_privacy_tips.setMovementMethod(LinkMovementMethod.getInstance());
        tv_privacy_tips.setText(spannableString);

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // Same sizing as InfoDialog: 80% of the display width, lifted by 15% of its height.
        layoutParams.width = (int) (display.getWidth() * 0.8);
        layoutParams.y = -(int) (display.getHeight() * 0.15);
        dialog.getWindow().setAttributes(layoutParams);

        // GONE removes the exit button from the layout entirely instead of leaving an empty gap.
        btn_exit.setVisibility(isShowCloseBtn ? View.VISIBLE : View.GONE);
        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClick();
                }
                dialog.dismiss();
                // Consent is recorded only on this path; exit writes nothing.
                SharedPrefsWriter.putPreference(context, storageKey, storageValue);
                SharedPrefsWriter.putPreference(context, storageName, true);
            }
        });
    }
}
