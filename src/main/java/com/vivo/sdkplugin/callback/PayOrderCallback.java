/*
 * Builds a VivoPayInfo from an incoming command's parameters and hands it to the UnionController
 * pay listener. When doExec runs, buildPayInfo reads each value through getParam. It returns null
 * unless one gating parameter equals an expected value; otherwise it fills a VivoPayInfo.Builder.
 * The result, null included, is passed on to notifyPayListener.
 */
package com.vivo.sdkplugin.callback;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.account.UnionController;
import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.LOG;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class PayOrderCallback extends Callback {

    public PayOrderCallback() {
        // Registers this callback under command code 50203, next to PayResultCallback's 50202.
        super(50203);
    }

    private VivoPayInfo buildPayInfo() {
        String count = getParam(StringDecoder.decode(new byte[]{}, 121));
        LOG.d(StringDecoder.decode(new byte[]{}, 7), StringDecoder.decode(new byte[]{}, 137) + count);
        // Any mismatch on the gating parameter returns null before the builder is created, so none
        // of the order fields below are read.
        if(!TextUtils.equals(count, StringDecryptor.decryptString(new byte[]{}, 90))) {
            return null;
        }
        VivoPayInfo.Builder builder = new VivoPayInfo.Builder();
        builder.setAppId(getParam(StringDecoder.decode(new byte[]{}, 190))).
                setCpOrderNo(getParam(StringDecoder.decode(new byte[]{}, 8))).
                setProductName(getParam(StringDecryptor.decryptString(new byte[]{}, 134))).
                setProductDesc(getParam(StringDecryptor.decryptString(new byte[]{}, 88))).
                setOrderAmount(getParam(StringDecoder.decode(new byte[]{}, 186))).
                setVivoSignature(getParam(StringDecryptor.decryptString(new byte[]{}, 127))).
                setExtUid(getParam(StringDecryptor.decryptString(new byte[]{}, 205))).
                setNotifyUrl(getParam(StringDecoder.decode(new byte[]{}, 245))).
                setExpireTime(getParam(StringDecryptor.decryptString(new byte[]{}, 233)));
        // Two ext params are appended: first a fixed key/value pair, then a role value taken from
        // the command parameters.
        builder.appendExtParams(StringDecoder.decode(new byte[]{}, 102), StringDecoder.decode(new byte[]{}, 12));
        String role = getParam(StringDecryptor.decryptString(new byte[]{}, 194));
        builder.appendExtParams(StringDecryptor.decryptString(new byte[]{}, 65), role);
        builder.setExtInfo(getParam(StringDecryptor.decryptString(new byte[]{}, 105)));
        return builder.build();
    }

    @Override
    public void doExec(Context context, boolean ok) {
        // The ok flag is not checked here, so the listener is notified on every call, with null
        // when the gate in buildPayInfo failed.
        VivoPayInfo info = buildPayInfo();
        UnionController.getInstance().notifyPayListener(info);
    }
}
