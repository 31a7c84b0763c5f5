/*
 * Implements a payment channel, pay type 13 with pay attribute 2, that forwards each order to two
 * other registered pay agents of types 10 and 11. pay builds a non-cancelable two-button dialog
 * and lets each of tryShowAltChannel11 and tryShowAltChannel10 attach a button that reports a copy
 * of the order for its channel. It then shows the dialog when both agents are ready, hands the
 * order straight to PaymentBridge as JSON when only one is, and finishes with status 1 when
 * neither is. The temporary order info held by OrderPayManager is state shared across methods:
 * close, confirm, report and show steps each read it and send an analytics event built from it
 * plus device identifiers. Each closing path sets a status code, calls onPayFinish and only then
 * dismisses the dialog.
 */
package com.pay.channel.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.talmetec.dispatch.AnalyticsHub;
import com.jwvqpe.PaymentBridge;
import com.devicekit.DeviceInfoHelper;
import com.payment.PayChannelBase;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.device.info.OrderPayManager;
import app.device.info.PayAgent;
import app.device.info.PaymentParams;
import app.device.info.TwoButtonDialog;
import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;
import app.ads.task.util.Logger;
import app.ads.task.util.PreferenceStore;
import ad.sdk.core.AdSdkManager;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderPayChannel extends PayChannelBase {
    /**
     * Holds the same value that getPayAttribute returns as a literal, so the two must be changed
     * together.
     */
    public static final int PAY_ATTRIBUTE = 2;
    /**
     * Holds the same value that getPayType returns as a literal; a change here does not change
     * what getPayType reports.
     */
    public static final int PAY_TYPE = 13;
    public static final String PLACEHOLDER_TEXT = null;

    /**
     * Used by the alternate-channel button listeners with a copied PaymentParams and channel 10 or
     * 11.
     */
    public static void reportOrder(PaymentParams paymentParams, int payChannel) {
        sendOrderReport(paymentParams, payChannel);
    }

    /**
     * Builds the dialog from the SDK's shared context with the order's count and id, wires its
     * close or confirm views, and returns it unshown, because pay decides afterwards whether it
     * appears. Callers receive null when the dialog has no window.
     */
    public final TwoButtonDialog createPayDialog(final PaymentParams paymentParams) {
        final TwoButtonDialog twoButtonDialog = new TwoButtonDialog(AdSdkManager.getSharedInstance().getContext(), paymentParams.getCount(), paymentParams.getOrderId());
        // With cancel disabled, the back key cannot dismiss the dialog, so it ends only through
        // the click handlers here or through an agent's finish listener.
        twoButtonDialog.setCancelable(false);
        twoButtonDialog.setTitle(StringDecoder.decodeString(new byte[]{}, 251));
        // Views can only be looked up through the window, so without one no button can be wired
        // and null is returned.
        if (twoButtonDialog.getWindow() == null) {
            return null;
        }
        Window window = twoButtonDialog.getWindow();
        // The view id is resolved by name against the app package at run time. getIdentifier gives
        // 0 for an unknown resource and findViewById then returns null, which sends control to the
        // else branch.
        ImageView imageView = (ImageView) window.findViewById(AdSdkManager.getSharedInstance().getContext().getResources().getIdentifier(((StringDecryptor) null).decryptString(new byte[]{}, 208), ((StringDecryptor) null).decryptString(new byte[]{}, 247), DeviceInfoHelper.getPackageName()));
        if (imageView != null) {
            // With this view present, a click closes the order. It sends an analytics event when
            // temp info exists, then finishes with status 2 and dismisses the dialog.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HashMap<String, String> orderTempInfo = OrderPayManager.getInstance().getOrderTempInfo();
                    // The analytics event is skipped when OrderPayManager holds no temp info, but
                    // the finish steps below still run.
                    if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
                        HashMap hashMap = new HashMap();
                        String deviceHash = DeviceInfoHelper.getDeviceHash();
                        hashMap.put(((StringDecryptor) null).decryptString(new byte[]{}, 185), deviceHash);
                        String serialNumber = DeviceInfoHelper.getSerialNumber();
                        hashMap.put(StringDecoder.decodeString(new byte[]{}, 173), serialNumber);
                        // Temp-info entries are copied under new keys. A missing entry puts a null
                        // value, which HashMap accepts.
                        hashMap.put(((StringDecryptor) null).decryptString(new byte[]{}, 46), orderTempInfo.get(((StringDecryptor) null).decryptString(new byte[]{}, 41)));
                        hashMap.put(((StringDecryptor) null).decryptString(new byte[]{}, 243), orderTempInfo.get(((StringDecryptor) null).decryptString(new byte[]{}, 101)));
                        hashMap.put(StringDecoder.decodeString(new byte[]{}, 62), orderTempInfo.get(StringDecoder.decodeString(new byte[]{}, 1)));
                        hashMap.put(StringDecoder.decodeString(new byte[]{}, 87), orderTempInfo.get(((StringDecryptor) null).decryptString(new byte[]{}, 46)));
                        hashMap.put(StringDecoder.decodeString(new byte[]{}, 7), orderTempInfo.get(((StringDecryptor) null).decryptString(new byte[]{}, 45)));
                        hashMap.put(StringDecoder.decodeString(new byte[]{}, 198), orderTempInfo.get(((StringDecryptor) null).decryptString(new byte[]{}, 102)));
                        String jsonData = orderTempInfo.get(StringDecoder.decodeString(new byte[]{}, 236));
                        // JSON extras are merged last, so any key they share with an entry above
                        // overwrites it. A parse failure is only logged, and the event is still
                        // sent without the extras.
                        if (jsonData != null && jsonData.length() > 0) {
                            try {
                                hashMap.putAll(PreferenceStore.parseStringMap(jsonData));
                            } catch (Exception e) {
                                String message = StringDecoder.decodeString(new byte[]{}, 34) + e.toString();
                                Logger.debug(StringDecoder.decodeString(new byte[]{}, 5), message);
                            }
                        }
                        AnalyticsHub.getInstance().event(AdSdkManager.getSharedInstance().getContext(), ((StringDecryptor) null).decryptString(new byte[]{}, 187), hashMap);
                    }
                    // The status is set before onPayFinish so the finish callback sees 2. The
                    // dismiss comes last, after the result has been delivered.
                    paymentParams.setStatusCode(2);
                    OrderPayChannel.this.onPayFinish(paymentParams);
                    twoButtonDialog.dismiss();
                }
            });
        } else {
            // When the close view is absent, two other views are looked up, and each one that
            // exists routes to onDialogConfirm, so either click has the same outcome.
            final TwoButtonDialog twoButtonDialog2 = twoButtonDialog;
            Window window2 = twoButtonDialog.getWindow();
            ImageView imageView2 = (ImageView) window2.findViewById(AdSdkManager.getSharedInstance().getContext().getResources().getIdentifier(((StringDecryptor) null).decryptString(new byte[]{}, 90), ((StringDecryptor) null).decryptString(new byte[]{}, 91), DeviceInfoHelper.getPackageName()));
            ImageView imageView3 = (ImageView) twoButtonDialog.getWindow().findViewById(AdSdkManager.getSharedInstance().getContext().getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 207), ((StringDecryptor) null).decryptString(new byte[]{}, 224), DeviceInfoHelper.getPackageName()));
            Logger.debugTagged(StringDecoder.decodeString(new byte[]{}, 164), StringDecoder.decodeString(new byte[]{}, 162));
            // Each view is checked on its own; when a layout lacks one of them, only the view that
            // exists gets a listener.
            if (imageView2 != null) {
                imageView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OrderPayChannel.this.onDialogConfirm(paymentParams, twoButtonDialog2);
                    }
                });
            }
            if (imageView3 != null) {
                imageView3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OrderPayChannel.this.onDialogConfirm(paymentParams, twoButtonDialog2);
                    }
                });
            }
        }
        // Passes the order's discount to the dialog before it is returned. This runs for both
        // branches above.
        twoButtonDialog.setProgress(paymentParams.getDiscount());
        return twoButtonDialog;
    }

    /**
     * Builds a raw map of order fields, overlays the params' extras, and hands it to
     * OrderPayManager.orderPay. Temp info is read only after that call, so the event uses whatever
     * temp info is held once orderPay returns.
     */
    public static void sendOrderReport(PaymentParams paymentParams, int payChannel) {
        Map hashMap = new HashMap();
        hashMap.put(StringDecryptor.decryptString(new byte[]{}, 188), paymentParams.getRemark());
        hashMap.put(StringDecoder.decodeString(new byte[]{}, 50), paymentParams.getCount());
        hashMap.put(StringDecoder.decodeString(new byte[]{}, 61), paymentParams.getOrderId());
        hashMap.put(StringDecoder.decodeString(new byte[]{}, 159), paymentParams.getPayType());
        hashMap.put(StringDecryptor.decryptString(new byte[]{}, 245), paymentParams.getSubject());
        hashMap.put(StringDecoder.decodeString(new byte[]{}, 73), paymentParams.getReturnUrl2());
        HashMap extras = paymentParams.getExtras();
        if (extras != null && !extras.isEmpty()) {
            // Extras are copied after the base fields, so an extra whose key matches a base field
            // replaces that field's value in the map sent to orderPay.
            for (String key : (Set<String>) extras.keySet()) {
                hashMap.put(key, extras.get(key));
            }
        }
        OrderPayManager.getInstance().orderPay(hashMap);
        HashMap<String, String> orderTempInfo = OrderPayManager.getInstance().getOrderTempInfo();
        // When no temp info is held, the order is still passed to orderPay above and only the
        // analytics event is skipped.
        if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
            HashMap hashMap2 = new HashMap();
            String deviceHash = DeviceInfoHelper.getDeviceHash();
            hashMap2.put(StringDecoder.decodeString(new byte[]{}, 140), deviceHash);
            hashMap2.put(StringDecryptor.decryptString(new byte[]{}, 149), DeviceInfoHelper.getSerialNumber());
            hashMap2.put(StringDecryptor.decryptString(new byte[]{}, 175), orderTempInfo.get(StringDecoder.decodeString(new byte[]{}, 150)));
            hashMap2.put(StringDecryptor.decryptString(new byte[]{}, 238), orderTempInfo.get(StringDecryptor.decryptString(new byte[]{}, 229)));
            hashMap2.put(StringDecryptor.decryptString(new byte[]{}, 125), orderTempInfo.get(StringDecoder.decodeString(new byte[]{}, 80)));
            hashMap2.put(StringDecoder.decodeString(new byte[]{}, 165), orderTempInfo.get(StringDecoder.decodeString(new byte[]{}, 220)));
            hashMap2.put(StringDecoder.decodeString(new byte[]{}, 243), orderTempInfo.get(StringDecryptor.decryptString(new byte[]{}, 131)));
            // The channel number is stored as text, for example 10 becomes "10", so the event
            // records which alternate channel reported the order.
            hashMap2.put(StringDecoder.decodeString(new byte[]{}, 178), String.valueOf(payChannel));
            String jsonData = orderTempInfo.get(StringDecryptor.decryptString(new byte[]{}, 85));
            if (jsonData != null && jsonData.length() > 0) {
                try {
                    // As in the other events, a malformed JSON string is logged and the event goes
                    // out without the extra entries.
                    hashMap2.putAll(PreferenceStore.parseStringMap(jsonData));
                } catch (Exception e) {
                    String message = StringDecoder.decodeString(new byte[]{}, 41) + e.toString();
                    Logger.debug(StringDecryptor.decryptString(new byte[]{}, 199), message);
                }
            }
            AnalyticsHub.getInstance().event(AdSdkManager.getSharedInstance().getContext(), StringDecoder.decodeString(new byte[]{}, 83), hashMap2);
        }
    }

    /**
     * Shared by both confirm views of the dialog. It logs, sends an analytics event when temp info
     * exists, then finishes with status 2 and dismisses the dialog.
     */
    public final void onDialogConfirm(PaymentParams paymentParams, TwoButtonDialog twoButtonDialog) {
        Logger.debugTagged(StringDecryptor.decryptString(new byte[]{}, 18), StringDecryptor.decryptString(new byte[]{}, 17));
        HashMap<String, String> orderTempInfo = OrderPayManager.getInstance().getOrderTempInfo();
        if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
            HashMap hashMap = new HashMap();
            String deviceHash = DeviceInfoHelper.getDeviceHash();
            hashMap.put(StringDecoder.decodeString(new byte[]{}, 234), deviceHash);
            hashMap.put(StringDecoder.decodeString(new byte[]{}, 121), DeviceInfoHelper.getSerialNumber());
            hashMap.put(StringDecoder.decodeString(new byte[]{}, 91), orderTempInfo.get(StringDecoder.decodeString(new byte[]{}, 96)));
            hashMap.put(StringDecryptor.decryptString(new byte[]{}, 154), orderTempInfo.get(StringDecoder.decodeString(new byte[]{}, 99)));
            hashMap.put(StringDecryptor.decryptString(new byte[]{}, 34), orderTempInfo.get(StringDecryptor.decryptString(new byte[]{}, 43)));
            hashMap.put(StringDecryptor.decryptString(new byte[]{}, 172), orderTempInfo.get(StringDecoder.decodeString(new byte[]{}, 253)));
            hashMap.put(StringDecoder.decodeString(new byte[]{}, 73), orderTempInfo.get(StringDecryptor.decryptString(new byte[]{}, 180)));
            hashMap.put(StringDecryptor.decryptString(new byte[]{}, 175), orderTempInfo.get(StringDecryptor.decryptString(new byte[]{}, 192)));
            String jsonData = orderTempInfo.get(StringDecoder.decodeString(new byte[]{}, 139));
            if (jsonData != null && jsonData.length() > 0) {
                try {
                    hashMap.putAll(PreferenceStore.parseStringMap(jsonData));
                } catch (Exception e) {
                    String message = StringDecryptor.decryptString(new byte[]{}, 107) + e.toString();
                    Logger.debug(StringDecryptor.decryptString(new byte[]{}, 211), message);
                }
            }
            AnalyticsHub.getInstance().event(AdSdkManager.getSharedInstance().getContext(), StringDecoder.decodeString(new byte[]{}, 82), hashMap);
        }
        // These steps run whether or not temp info existed, so every confirm click ends the order
        // with status 2.
        paymentParams.setStatusCode(2);
        onPayFinish(paymentParams);
        twoButtonDialog.dismiss();
    }

    /**
     * Returns false and leaves the dialog untouched when agent 10 is not registered or not
     * initialised. Otherwise it makes that agent's finish dismiss this dialog and sets the right
     * button to report a copy of the order for channel 10.
     */
    public final boolean tryShowAltChannel10(final TwoButtonDialog dialog, PaymentParams paymentParams) {
        PayChannelBase findPayAgent = PayAgent.getPayAgentClassNames().findPayAgent(10);
        if (findPayAgent == null || !findPayAgent.isInited()) {
            return false;
        }
        // The listener only dismisses the dialog; it does not call this channel's onPayFinish.
        findPayAgent.setOnBasePayFinish(new PayChannelBase.PayFinishListener() {
            @Override
            public void onPayFinish(PaymentParams finishedParams) {
                Dialog twoButtonDialog = dialog;
                if (twoButtonDialog != null) {
                    twoButtonDialog.dismiss();
                }
            }
        });
        // The copy is built from the original's map form, and the level and pay type are set on
        // this copy rather than on the caller's params.
        final PaymentParams paymentParams2 = new PaymentParams(PaymentParams.toMap(paymentParams));
        paymentParams2.setLevel(2);
        paymentParams2.setPayType(10);
        // The report uses the copy prepared above, with level 2 and pay type 10, together with
        // channel number 10.
        dialog.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderPayChannel.reportOrder(paymentParams2, 10);
            }
        });
        return true;
    }

    /**
     * Same as tryShowAltChannel10, but for agent 11. The copied order gets pay type 11 and is
     * attached to the left button.
     */
    public final boolean tryShowAltChannel11(final TwoButtonDialog dialog, PaymentParams paymentParams) {
        PayChannelBase findPayAgent = PayAgent.getPayAgentClassNames().findPayAgent(11);
        if (findPayAgent == null || !findPayAgent.isInited()) {
            return false;
        }
        findPayAgent.setOnBasePayFinish(new PayChannelBase.PayFinishListener() {
            @Override
            public void onPayFinish(PaymentParams finishedParams) {
                Dialog twoButtonDialog = dialog;
                if (twoButtonDialog != null) {
                    twoButtonDialog.dismiss();
                }
            }
        });
        final PaymentParams paymentParams2 = new PaymentParams(PaymentParams.toMap(paymentParams));
        paymentParams2.setLevel(2);
        paymentParams2.setPayType(11);
        // The left button is the one tied to channel 11, while the right button belongs to channel
        // 10.
        dialog.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderPayChannel.reportOrder(paymentParams2, 11);
            }
        });
        return true;
    }

    /**
     * Serialises the order fields plus the chosen channel number into a JSON string for
     * PaymentBridge.requestPay.
     */
    public final String buildPayJson(PaymentParams paymentParams, int payChannel) {
        JSONObject jSONObject = new JSONObject();
        // Stops at the first failing entry; the entries put so far are still returned
        try {
            jSONObject.put(StringDecoder.decodeString(new byte[]{}, 148), paymentParams.getRemark());
            jSONObject.put(StringDecryptor.decryptString(new byte[]{}, 49), paymentParams.getCount());
            jSONObject.put(StringDecoder.decodeString(new byte[]{}, 130), paymentParams.getOrderId());
            // The channel is stored as a JSON number, 10 or 11 when called from pay.
            jSONObject.put(StringDecoder.decodeString(new byte[]{}, 202), payChannel);
            jSONObject.put(StringDecoder.decodeString(new byte[]{}, 126), paymentParams.getMerchantCode());
            jSONObject.put(StringDecryptor.decryptString(new byte[]{}, 49), paymentParams.getSubject());
            jSONObject.put(StringDecoder.decodeString(new byte[]{}, 10), paymentParams.getReturnUrl2());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On an early failure this still returns valid JSON holding only the entries put before
        // it, and at least an empty object.
        return jSONObject.toString();
    }

    @Override
    public int getPayAttribute() {
        // Must stay equal to PAY_ATTRIBUTE.
        return 2;
    }

    @Override
    public int getPayType() {
        // Must stay equal to PAY_TYPE.
        return 13;
    }

    @Override
    public boolean init(Context context) {
        if (isInited()) {
            return true;
        }
        boolean initFeeInfo = initFeeInfo(context);
        if (initFeeInfo) {
            PayAgent.getPayAgentClassNames().register(this);
            onInitFinish();
        }
        return initFeeInfo;
    }

    @Override
    public void pay(Activity activity, PaymentParams paymentParams) {
        if (!isInited()) {
            paymentParams.setStatusCode(-2);
            onPayFinish(paymentParams);
            return;
        }
        // The dialog is created first because both try methods attach listeners to it. Both checks
        // always run, 11 then 10, and neither short-circuits the other.
        TwoButtonDialog createPayDialog = createPayDialog(paymentParams);
        boolean tryShowAltChannel11 = tryShowAltChannel11(createPayDialog, paymentParams);
        boolean tryShowAltChannel10 = tryShowAltChannel10(createPayDialog, paymentParams);
        Logger.debug(StringDecoder.decodeString(new byte[]{}, 61), StringDecoder.decodeString(new byte[]{}, 109) + tryShowAltChannel11 + StringDecoder.decodeString(new byte[]{}, 145) + tryShowAltChannel10);
        // Both channels available: show the chooser dialog; only one: hand the order over directly
        if (!tryShowAltChannel11 || !tryShowAltChannel10) {
            if (tryShowAltChannel11 || tryShowAltChannel10) {
                // For example, with only agent 11 ready this sends buildPayJson(paymentParams,
                // 11). The original params are used, not the copies whose level and pay type were
                // changed, and the dialog is never shown.
                PaymentBridge.requestPay(buildPayJson(paymentParams, tryShowAltChannel11 ? 11 : 10));
                return;
            }
            // Neither channel is ready: the order ends as failed instead of waiting forever
            paymentParams.setStatusCode(1);
            onPayFinish(paymentParams);
            return;
        }
        // Both agents are ready, so the user chooses through the dialog's buttons. The analytics
        // event below records that the dialog was shown.
        createPayDialog.show();
        HashMap<String, String> orderTempInfo = OrderPayManager.getInstance().getOrderTempInfo();
        // The event is sent only when temp info exists. Showing the dialog does not depend on it.
        if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
            HashMap hashMap = new HashMap();
            String deviceHash = DeviceInfoHelper.getDeviceHash();
            hashMap.put(StringDecryptor.decryptString(new byte[]{}, 89), deviceHash);
            hashMap.put(StringDecoder.decodeString(new byte[]{}, 187), DeviceInfoHelper.getSerialNumber());
            hashMap.put(StringDecryptor.decryptString(new byte[]{}, 14), orderTempInfo.get(StringDecryptor.decryptString(new byte[]{}, 34)));
            hashMap.put(StringDecryptor.decryptString(new byte[]{}, 107), orderTempInfo.get(StringDecoder.decodeString(new byte[]{}, 159)));
            hashMap.put(StringDecoder.decodeString(new byte[]{}, 68), orderTempInfo.get(StringDecoder.decodeString(new byte[]{}, 12)));
            hashMap.put(StringDecryptor.decryptString(new byte[]{}, 162), orderTempInfo.get(StringDecryptor.decryptString(new byte[]{}, 170)));
            hashMap.put(StringDecryptor.decryptString(new byte[]{}, 187), orderTempInfo.get(StringDecoder.decodeString(new byte[]{}, 5)));
            String jsonData = orderTempInfo.get(StringDecoder.decodeString(new byte[]{}, 194));
            if (jsonData != null && jsonData.length() > 0) {
                try {
                    // Extras override same-named entries, and a parse failure is logged without
                    // blocking the event.
                    hashMap.putAll(PreferenceStore.parseStringMap(jsonData));
                } catch (Exception e) {
                    String message = StringDecryptor.decryptString(new byte[]{}, 146) + e.toString();
                    Logger.debug(StringDecryptor.decryptString(new byte[]{}, 108), message);
                }
            }
            AnalyticsHub.getInstance().event(AdSdkManager.getSharedInstance().getContext(), StringDecryptor.decryptString(new byte[]{}, 72), hashMap);
        }
    }

    @Override
    public String getFeeInfoFileName() {
        // The name is produced by the string decryptor on each call, not cached in a field.
        return StringDecryptor.decryptString(new byte[]{}, 126);
    }
}
