/*
 * Shows a consent screen with tappable agreement links, records the user's agree or decline choice
 * in the PermissionHelper singleton and then finishes. onCreate reads NoticeConfig and
 * RemoteConfig to decide which tips, badge image and buttons appear, and builds the linked text
 * with createSpannableString. Button taps arrive in onClick, which either grants at once, denies
 * through closeDialog, or shows a second confirmation dialog from showCancelDialog that hides the
 * main layout until it is dismissed. RemoteConfig's result code, mapped by getAgreementFlag,
 * controls both the button layout and whether a decline is confirmed first.
 */
package com.valvatec.protocol;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.yx.jjgtb.vivo.R;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;
import app.permission.PermissionHelper;
import app.permission.dialog.SizedDialog;
import app.settings.remote.NoticeConfig;
import app.config.remote.RemoteConfig;
import ad.sdk.core.EventReporter;
import app.ads.task.util.AppSettings;
import app.ads.task.util.Logger;

/**
 * The activity itself is the click listener for its buttons, and each button is told apart by its
 * integer tag.
 */
public class ProtocolDialogActivity extends FragmentActivity implements View.OnClickListener {
    private final String TAG = StringDecoder.decode(new byte[]{}, 134);
    private View rootView = null;
    private Button positiveBtn, nagativeBtn, closeBtn;
    /**
     * Holds NoticeConfig's start page value, set in onCreate; it picks the badge image and is
     * passed to buildMessage when the badge is tapped.
     */
    public int flag = 0;
    /**
     * Kept as a field so the confirmation dialog's own listeners can cancel it.
     */
    private Dialog cancelDialog;
    // 当前文案条目
    public int companyIndex = 0;
    /**
     * Optional badge image; it has no tag, so onClick treats it through the null-tag branch.
     */
    private ImageView ageAppropriateTips;

    /**
     * Decline path: clears the stored grant, notifies the callback's onDenied if one is
     * registered, and closes the activity.
     */
    private void closeDialog() {
        PermissionHelper.getInstance(ProtocolDialogActivity.this).clearGranted();
        if (PermissionHelper.getInstance(ProtocolDialogActivity.this).callback != null) {
            PermissionHelper.getInstance(ProtocolDialogActivity.this).callback.onDenied();
        }
        finish();
    }

    /**
     * 创建弹窗内容
     *
     * @param title           提示标题
     * @param positiveBtnText 确定文案
     * @param nagativeBtnText 取消文案
     * @param closeListener   确定按钮点击回调
     * @param positiveListener   取消按钮点击回调
     * @param nagativeListener   关闭弹窗回调
     * @return 返回nagativeDialog
     */
    private Dialog createMyDialog(Context context, String title, String positiveBtnText, String nagativeBtnText,
                                   View.OnClickListener closeListener,  View.OnClickListener positiveListener, View.OnClickListener nagativeListener) {
        // Builds a fixed-width dialog; the second float, -2, is the value of
        // ViewGroup.LayoutParams.WRAP_CONTENT, which suggests the height wraps its content.
        Dialog nagativeDialog = new SizedDialog(context, 330.0F, -2.0F, R.layout.m2w, R.style.m_3);
        nagativeDialog.setContentView(R.layout.m2w);
        TextView nagativeTitle = nagativeDialog.findViewById(R.id.ckm);
        // View ids and roles are crossed: closeBtn is R.id.btn_positive and shows positiveBtnText,
        // positiveBtn is R.id.btn_negative and shows nagativeBtnText, and the image R.id.knh
        // receives nagativeListener.
        Button closeBtn = nagativeDialog.findViewById(R.id.btn_positive);
        Button positiveBtn = nagativeDialog.findViewById(R.id.btn_negative);
        ImageView nagativeBtn = (AppCompatImageView) nagativeDialog.findViewById(R.id.knh);
        // LinkMovementMethod is needed for the ClickableSpans in the text to receive taps.
        nagativeTitle.setMovementMethod(LinkMovementMethod.getInstance());
        // The dialog body is always the type 1 agreement text, and the title argument is not
        // shown.
        nagativeTitle.setText(createSpannableString(1), TextView.BufferType.SPANNABLE);
        closeBtn.setText(positiveBtnText);
        positiveBtn.setText(nagativeBtnText);
        if (closeListener != null) {
            closeBtn.setOnClickListener(closeListener);
        }
        if (positiveListener != null) {
            positiveBtn.setOnClickListener(positiveListener);
        }
        if (nagativeListener !=null) {
            nagativeBtn.setOnClickListener(nagativeListener);
        }
        return nagativeDialog;
    }

    /**
     * Picks a text resource by type and by whether an extra link is configured, then colours and
     * makes clickable fixed character ranges. For type 0 the ranges are [7,13), [14,20) and
     * [21,29); for type 1 they are [2,6), [7,11) and [12,18). The third range applies only when
     * the extra link is non-empty. Because the offsets are hard-coded, the string resources must
     * be at least that long, or setSpan throws IndexOutOfBoundsException.
     */
    private SpannableStringBuilder createSpannableString(int type) {
        String privacyLink = NoticeConfig.getInstance().getExtraLink();
        String privacy = TextUtils.isEmpty(privacyLink) ? getResources().getString(R.string.ne_) : getResources().getString(R.string.iw_);
        // Defaults for the type 0 text used on the main screen.
        int tipGameStartIndex = 7;
        int tipServerStartIndex = 14;
        int tipPrivacyStartIndex = 21;
        int tipGameLength = 6;
        int tipPrivacyLength = 8;
        // Type 1 is the shorter text used inside the confirmation dialog.
        if (type == 1) {
            privacy = TextUtils.isEmpty(privacyLink) ? getResources().getString(R.string.qyf) : getResources().getString(R.string.g2s);
            tipGameStartIndex = 2;
            tipServerStartIndex = 7;
            tipPrivacyStartIndex = 12;
            tipGameLength = 4;
            tipPrivacyLength = 6;
        }
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(privacy);
        // Without an extra link only two colour spans are applied, because that text has no third
        // link.
        if (TextUtils.isEmpty(privacyLink)) {
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 128))), tipGameStartIndex,
                    tipGameStartIndex + tipGameLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // The second range reuses tipGameLength, so the first two links must have the same
            // length.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 88))), tipServerStartIndex,
                    tipServerStartIndex + tipGameLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 48))), tipGameStartIndex,
                    tipGameStartIndex + tipGameLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 240))), tipServerStartIndex,
                    tipServerStartIndex + tipGameLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            // 第三段协议文字着色
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecryptor.decode(new byte[]{}, 55))), tipPrivacyStartIndex,
                    tipPrivacyStartIndex + tipPrivacyLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // 点击游戏
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {  // 修改颜色
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(StringDecryptor.decode(new byte[]{}, 94)));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                // companyIndex is read at tap time, so the value set in onCreate is the one passed
                // to RemoteConfig.
                EventReporter.reportEvent(StringDecryptor.decode(new byte[]{}, 45));
                RemoteConfig.obtain().openFirstLink(ProtocolDialogActivity.this, companyIndex);
            }
        }, tipGameStartIndex, tipGameStartIndex + tipGameLength, 0);
        // 点击第二个链接
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {  // 修改颜色
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(StringDecryptor.decode(new byte[]{}, 205)));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                RemoteConfig.obtain().openSecondLink(ProtocolDialogActivity.this, companyIndex);
                EventReporter.reportEvent(StringDecryptor.decode(new byte[]{}, 110));
            }
        }, tipServerStartIndex, tipServerStartIndex + tipGameLength, 0);
        // The third link is clickable only when NoticeConfig has an extra link, matching the text
        // chosen at the top of this method.
        if (!TextUtils.isEmpty(privacyLink)) {
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {  // 修改颜色
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor(StringDecryptor.decode(new byte[]{}, 177)));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View view) {
                    RemoteConfig.obtain().openThirdLink(ProtocolDialogActivity.this, companyIndex);
                    EventReporter.reportEvent(StringDecoder.decode(new byte[]{}, 129));
                }
            }, tipPrivacyStartIndex, tipPrivacyStartIndex + tipPrivacyLength, 0);
        }

        return spannableString;
    }

    /**
     * RemoteConfig's -1 result is treated as 6. Code 6 shows the reject button and confirms every
     * decline with a second dialog.
     */
    private int getAgreementFlag() {
        int code = RemoteConfig.obtain().getResultCode();
        return code == -1 ? 6 : code;
    }

    // 最后的提示弹窗
    private void showCancelDialog(int flag) {
        // The flag parameter shadows the field, and the listeners capture this parameter, which is
        // the agreement code and not the start page.
        EventReporter.reportEvent(StringDecryptor.decode(new byte[]{}, 65));
        this.cancelDialog = createMyDialog(this, "", getString(R.string.ya9), getString(R.string.uv5),
                 new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Accepting from the confirmation dialog does the same as the main agree
                        // button: it marks the grant, calls onGranted, and finishes.
                        EventReporter.reportEvent(StringDecoder.decode(new byte[]{}, 10));
                        cancelDialog.cancel();
                        PermissionHelper.getInstance(ProtocolDialogActivity.this).markGranted();
                        if (PermissionHelper.getInstance(ProtocolDialogActivity.this).callback != null) {
                            PermissionHelper.getInstance(ProtocolDialogActivity.this).callback.onGranted();
                        }
                        finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventReporter.reportEvent(StringDecryptor.decode(new byte[]{}, 202));
                        // For codes 3 and 6 this button declines for good; for codes 2 and 5 it
                        // closes the dialog and brings back the consent screen.
                        if (flag == 3 || flag == 6) {
                            closeDialog();
                        } else {
                            cancelDialog.cancel();
                            // 返回协议页面
                            rootView.setVisibility(View.VISIBLE);
                        }
                    }
                },  new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The image control never declines; it only dismisses the dialog and shows
                        // the consent screen again.
                        EventReporter.reportEvent(StringDecryptor.decode(new byte[]{}, 110));
                        cancelDialog.cancel();
                        // 返回协议页面
                        rootView.setVisibility(View.VISIBLE);
                    }
                });
        // Back press and outside taps cannot dismiss the dialog, so rootView stays hidden until
        // one of the three listeners restores it or the activity finishes.
        cancelDialog.setCancelable(false);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();
        // 遮盖协议弹窗
        rootView.setVisibility(View.INVISIBLE);
    }
    
    @Override
    public void onClick(View v) {
        // Only the badge image has no tag. Tapping it builds a message from the start page flag
        // and shows it only when the result is non-empty.
        if (v.getTag() == null) {
            if (v.getId() == R.id.bib) {
                String url = NoticeConfig.getInstance().buildMessage(this, flag);
                if (!TextUtils.isEmpty(url)) {
                    NoticeConfig.getInstance().showDialog(this, url);
                }
            }
        } else {
            int tag = (int) v.getTag();
            switch (tag) {
                // Tag 1 is closeBtn. With codes 2, 3, 5 and 6, including -1 mapped to 6, it asks
                // for confirmation first; any other code declines at once.
                case 1: { // 不同意
                    EventReporter.reportEvent(StringDecoder.decode(new byte[]{}, 184));
                    int code = getAgreementFlag();
                    if (code == 2 || code == 3 || code == 5 || code == 6) {
                        // 显示提示弹窗
                        showCancelDialog(code);
                    } else {
                        closeDialog();
                    }
                    break;
                }
                case 2: { // 同意
                    EventReporter.reportEvent(StringDecoder.decode(new byte[]{}, 42));
                    // The grant is stored before the callback runs, so a callback that reads
                    // PermissionHelper already sees it.
                    PermissionHelper.getInstance(ProtocolDialogActivity.this).markGranted();
                    if (PermissionHelper.getInstance(ProtocolDialogActivity.this).callback != null) {
                        PermissionHelper.getInstance(ProtocolDialogActivity.this).callback.onGranted();
                    }
                    finish();
                    break;
                }
                // Tag 3 is the reject button, visible only for codes 4 to 6. Only 5 and 6 confirm
                // first, so code 4 declines at once.
                case 3: { // 拒绝协议，弹窗
                    EventReporter.reportEvent(StringDecoder.decode(new byte[]{}, 96));

                    int code = getAgreementFlag();
                    if (code == 5 || code == 6) {
                        // 弹窗提示
                        showCancelDialog(code);
                    } else {
                        closeDialog();
                    }
                    break;
                }

            }
        }
    }

    /**
     * Returning false skips Activity's own touch handling, so a touch outside the window does not
     * finish the activity and skip the choice.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Android 8.0/8.1 且 targetSdk>=28 时不设置屏幕方向
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.P
                && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // On API 26 and 27 with targetSdk 28 or higher, the orientation request is skipped and
            // only a debug line is logged.
            Logger.debugTagged(StringDecryptor.decode(new byte[]{}, 91), StringDecryptor.decode(new byte[]{}, 243));
        } else {
            // 使用后台配置的屏幕方向
            setRequestedOrientation(NoticeConfig.getInstance().getRetryCount());
        }
        // Called before super.onCreate and setContentView, so the window flags are set before the
        // content is added.
        NoticeConfig.getInstance().applyFullscreen(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wb_protocol_dialog);
        rootView = findViewById(R.id.l7j);
        // The window spans the screen width, wraps its height, and is centred, so the activity
        // looks like a dialog.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        TextView tip1 = findViewById(R.id.nms);
        TextView tip2 = findViewById(R.id.a85);
        TextView tip3 = findViewById(R.id.sw);
        // 初始默认都隐藏
        tip1.setVisibility(View.GONE);
        tip2.setVisibility(View.GONE);
        tip3.setVisibility(View.GONE);
        // Each configured segment is checked for three substrings, and one segment may turn on
        // more than one tip. With a null or empty list, only tip2 is shown.
        String[] permessions = NoticeConfig.getInstance().getSegments();
        if (permessions != null && permessions.length > 0) {
            // getSegments is called again on each pass, so the loop relies on it returning the
            // same array each time.
            for (int i = 0; i < NoticeConfig.getInstance().getSegments().length; i++) {
                String key = NoticeConfig.getInstance().getSegments()[i];
                if (key.contains(StringDecoder.decode(new byte[]{}, 120))) {
                    tip2.setVisibility(View.VISIBLE);
                    tip2.setText(getResources().getString(R.string.q8i) + getResources().getString(R.string.uf1));

                }
                if (key.contains(StringDecoder.decode(new byte[]{}, 15))) {
                    tip1.setVisibility(View.VISIBLE);
                    tip1.setText(getResources().getString(R.string.s8r) + getResources().getString(R.string.lbl));
                }
                if (key.contains(StringDecryptor.decode(new byte[]{}, 29))) {
                    tip3.setVisibility(View.VISIBLE);
                    tip3.setText(getResources().getString(R.string.mnk) + getResources().getString(R.string.r5u));
                }
            }
        } else {
            // 未配置权限时显示默认提示
            tip2.setVisibility(View.VISIBLE);
            tip2.setText(getResources().getString(R.string.q8i) + getResources().getString(R.string.uf1));
        }

        // 获取当前文案条目
        companyIndex = getIntent().getIntExtra(StringDecoder.decode(new byte[]{}, 139), 0);

        TextView title = findViewById(R.id.mso);
        title.setMovementMethod(LinkMovementMethod.getInstance());
        // Type 0 gives the longer link text for the main screen.
        title.setText(createSpannableString(0), TextView.BufferType.SPANNABLE);
        closeBtn = findViewById(R.id.jan);
        // These tags are what onClick switches on: 1 is decline, 2 is agree and 3 is reject.
        closeBtn.setTag(1);
        nagativeBtn = findViewById(R.id.zw3);
        nagativeBtn.setTag(3);
        positiveBtn = findViewById(R.id.caj);
        positiveBtn.setTag(2);
        ageAppropriateTips = findViewById(R.id.bib);
        Logger.debugTagged(StringDecryptor.decode(new byte[]{}, 126), StringDecoder.decode(new byte[]{}, 251) + NoticeConfig.getInstance().getStartPage());
        flag = NoticeConfig.getInstance().getStartPage();
        // Start page values 1 to 3 each show their own badge drawable; any other value hides the
        // badge.
        switch (flag) {
            default: {
                ageAppropriateTips.setVisibility(View.GONE);
                break;
            }
            case 1: {
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.b3o));
                break;
            }
            case 2: {
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.ts4));
                break;
            }
            case 3: {
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.wy1));
                break;
            }
        }
        closeBtn.setOnClickListener(this);
        nagativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);
        ageAppropriateTips.setOnClickListener(this);
        // 根据后台动参数，决定界面展示
        int code = getAgreementFlag();
        // Codes 4, 5 and 6 show the separate reject button; for the others only closeBtn offers a
        // decline.
        if (code == 4 || code == 5 || code == 6) {
            // 双按钮完整显示
            nagativeBtn.setVisibility(View.VISIBLE);
        } else {
            // 单按钮不需要显示拒绝协议按钮
            nagativeBtn.setVisibility(View.GONE);
        }
        AppSettings.setImmersiveMode(this);
        EventReporter.reportEvent(StringDecryptor.decode(new byte[]{}, 193));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consuming the back key leaves the buttons as the only way to close the screen, so
            // one of the grant or deny paths always runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
