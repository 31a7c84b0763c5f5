/*
 * Runs a payment verification step as a page that shows one of two dialogs, chosen by a mode
 * parameter, and reports the outcome to VerifyManager as either onVerifyOk or notifyFailed with a
 * code. BrowserPromptDialog opens a constant target through Helpers.openByBrowser.
 * PayConfirmDialog fetches pay info through UnionController and starts a payment through the proxy
 * client. Both dialogs get a cancel listener that finishes the page, so button, back-key and
 * pay-callback cancels close it, while dismiss alone does not. PayReporter records each shown
 * dialog, each button press and each back press.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.vivo.sdkplugin.callback.PayListener;
import com.vivo.sdkplugin.command.PayInfoCommand;
import com.vivo.unionsdk.account.UnionController;
import com.vivo.unionsdk.account.VerifyManager;
import com.vivo.unionsdk.client.loader.UnionSdkManager;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.ui.BasePage;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

import app.ads.strings.StringDecoder;

public class PaymentDialog extends BasePage {
    /**
     * Holds the dialog shown by onCreate, and stays null when the mode is not recognised.
     */
    private CustomDialog currentDialog;

    public PaymentDialog(Activity context, Map<String, String> map) {
        super(context, map);
    }

    /**
     * Wraps the single event type into the array that PayReporter takes.
     */
    public static void reportEvent(Context context, String event, String eventType) {
        PayReporter.reportEvent(context, event, new String[]{eventType});
    }

    @Override
    public void onResume() {
        super.onResume();
        LOG.d(StringDecoder.decode(new byte[0], 147), StringDecoder.decode(new byte[0], 200));
        CustomDialog customDialog = this.currentDialog;
        if (customDialog != null) {
            // Re-enables the browser button of BrowserPromptDialog when the page resumes.
            customDialog.resetClicked();
        }
        // When this page parameter matches the constant, the page closes itself and reports
        // failure code 102 instead of leaving the dialog up.
        if (TextUtils.equals(this.params.get(StringDecoder.decode(new byte[0], 179)), StringDecoder.decode(new byte[0], 211))) {
            finish();
            VerifyManager.getInstance().notifyFailed(102);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String mode = this.params.get(StringDecoder.decode(new byte[0], 27));
        LOG.d(StringDecoder.decode(new byte[0], 123), StringDecoder.decode(new byte[0], 109) + mode);
        // String.valueOf turns a missing mode into the text "null", so the hashCode call below
        // cannot throw on a null parameter.
        String value = String.valueOf(mode);
        // Select the dialog for the requested mode.
        char dialogKind = 65535;
        int hashCode = value.hashCode();
        // The hash comparison only narrows the candidates, and equals against the constant
        // decides. Any other value leaves dialogKind at 65535, which falls through to default.
        if (hashCode != 49) {
            if (hashCode == 50 && value.equals(StringDecoder.decode(new byte[0], 200))) {
                dialogKind = 1;
            }
        } else if (value.equals(StringDecoder.decode(new byte[0], 249))) {
            dialogKind = 0;
        }
        switch (dialogKind) {
            case 0:
                PayReporter.reportEvent(this.activity, StringDecoder.decode(new byte[0], 238), new String[0]);
                this.currentDialog = new BrowserPromptDialog(this.activity);
                break;
            case 1:
                PayReporter.reportEvent(this.activity, StringDecoder.decode(new byte[0], 199), new String[0]);
                this.currentDialog = new PayConfirmDialog(this.activity);
                break;
            default:
                // For an unknown mode no dialog is created, the page finishes and code 107 is
                // reported.
                finish();
                VerifyManager.getInstance().notifyFailed(107);
                break;
        }
        if (this.currentDialog != null) {
            // Dialog.cancel triggers this listener, so canceling the dialog also finishes the
            // page, while a plain dismiss does not.
            this.currentDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    PaymentDialog.this.finish();
                }
            });
            this.currentDialog.show();
        }
    }

    @Override
    public boolean onBackPressed() {
        LOG.d(StringDecoder.decode(new byte[0], 137), StringDecoder.decode(new byte[0], 27));
        return super.onBackPressed();
    }

    @Override
    public int getPageType() {
        return 1;
    }

    public static class BrowserPromptDialog extends CustomDialog {
        public BrowserPromptDialog(Context context) {
            super(context);
            setupViews();
        }

        @Override
        public void onBackPressed() {
            // The base Dialog back handling cancels the dialog, which finishes the page through
            // the cancel listener. The code 101 matches the left button.
            super.onBackPressed();
            PaymentDialog.reportEvent(getContext(), StringDecoder.decode(new byte[0], 215), StringDecoder.decode(new byte[0], 71));
            VerifyManager.getInstance().notifyFailed(101);
        }

        public void setupViews() {
            setTitleText(StringDecoder.decode(new byte[0], 199));
            setContentText(StringDecoder.decode(new byte[0], 40));
            setRightButtonText(StringDecoder.decode(new byte[0], 49)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Open the browser only once until the page resumes.
                    if (!BrowserPromptDialog.this.clicked) {
                        BrowserPromptDialog.this.clicked = true;
                        PaymentDialog.reportEvent(BrowserPromptDialog.this.getContext(), StringDecoder.decode(new byte[0], 28), StringDecoder.decode(new byte[0], 179));
                        Helpers.openByBrowser((Activity) BrowserPromptDialog.this.getHostContext(), StringDecoder.decode(new byte[0], 177));
                    }
                }
            });
            setLeftButtonText(StringDecoder.decode(new byte[0], 52)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PaymentDialog.reportEvent(BrowserPromptDialog.this.getContext(), StringDecoder.decode(new byte[0], 120), StringDecoder.decode(new byte[0], 152));
                    // Failure is reported before cancel, so VerifyManager is notified before the
                    // page finishes.
                    VerifyManager.getInstance().notifyFailed(101);
                    BrowserPromptDialog.this.cancel();
                }
            });
            LOG.d(StringDecoder.decode(new byte[0], 241), StringDecoder.decode(new byte[0], 29));
        }
    }

    public static class PayConfirmDialog extends CustomDialog {
        public PayConfirmDialog(Context context) {
            super(context);
            setupViews();
        }

        public void setupViews() {
            setTitleText(StringDecoder.decode(new byte[0], 225));
            setContentText(StringDecoder.decode(new byte[0], 145));
            setRightButtonText(StringDecoder.decode(new byte[0], 143)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PaymentDialog.reportEvent(PayConfirmDialog.this.getContext(), StringDecoder.decode(new byte[0], 123), StringDecoder.decode(new byte[0], 114));
                    // This uses dismiss rather than cancel, so the page stays open while pay info
                    // is fetched and the payment runs. The later cancel calls finish it.
                    PayConfirmDialog.this.dismiss();
                    PayInfoCommand payRequest = new PayInfoCommand();
                    // The pay request reuses the parameters VerifyManager holds for the current
                    // verification.
                    payRequest.setParams(VerifyManager.getInstance().getParams());
                    UnionController.getInstance().sendCommandWithPayListener(payRequest, new PayListener() {
                        @Override
                        public void onPayInfo(VivoPayInfo payInfo) {
                            if (payInfo == null) {
                                // With no pay info, code 105 is reported and the dialog is
                                // canceled, which finishes the page.
                                VerifyManager.getInstance().notifyFailed(105);
                                PayConfirmDialog.this.cancel();
                                return;
                            }
                            // The cast requires the dialog's host context to be an Activity.
                            Activity activity = (Activity) PayConfirmDialog.this.getHostContext();
                            LOG.d(StringDecoder.decode(new byte[0], 112), StringDecoder.decode(new byte[0], 100));
                            UnionSdkManager.getInstance().getProxyClient().payV2(activity, payInfo, new VivoPayCallback() {
                                @Override
                                public void onVivoPayResult(int resultCode, OrderResultInfo orderResult) {
                                    // A result of 0 counts as success. Any other result code is
                                    // passed unchanged to notifyFailed, alongside the local codes
                                    // 101, 102, 105, 106 and 107.
                                    if (resultCode == 0) {
                                        VerifyManager.getInstance().onVerifyOk();
                                    } else {
                                        VerifyManager.getInstance().notifyFailed(resultCode);
                                    }
                                    // Canceling after either outcome finishes the page through the
                                    // listener set in onCreate.
                                    PayConfirmDialog.this.cancel();
                                }
                            });
                        }
                    }, PayConfirmDialog.this.getContext().getPackageName());
                }
            });
            setLeftButtonText(StringDecoder.decode(new byte[0], 226)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PaymentDialog.reportEvent(PayConfirmDialog.this.getContext(), StringDecoder.decode(new byte[0], 175), StringDecoder.decode(new byte[0], 237));
                    // Here cancel comes before notifyFailed, the reverse of the order in
                    // BrowserPromptDialog's left button.
                    PayConfirmDialog.this.cancel();
                    VerifyManager.getInstance().notifyFailed(106);
                }
            });
            LOG.d(StringDecoder.decode(new byte[0], 86), StringDecoder.decode(new byte[0], 235));
        }

        @Override
        public void onBackPressed() {
            super.onBackPressed();
            PaymentDialog.reportEvent(getContext(), StringDecoder.decode(new byte[0], 48), StringDecoder.decode(new byte[0], 142));
            // A back press reports the same code 106 as the left button.
            VerifyManager.getInstance().notifyFailed(106);
        }
    }
}
