/*
 * Reports a payment result code to UnionController when command 50202 arrives with ok set. The
 * order number and code parameters are logged, and the code is parsed to an int and passed to
 * notifyGameMessage.
 */
package com.vivo.sdkplugin.callback;

import android.content.Context;

import com.vivo.unionsdk.account.UnionController;
import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.utils.LOG;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class PayResultCallback extends Callback {

    public PayResultCallback() {
        super(50202);
    }

    @Override
    public void doExec(Context context, boolean ok) {
        // A false ok returns before the try block, so no game message is sent at all.
        if (!ok)
            return;
        // 默认 103，解析出错时为 104
        int resultCode = 103;
        try {
            String orderNo = getParam(StringDecoder.decode(new byte[]{}, 22));
            String code = getParam(StringDecryptor.decryptString(new byte[]{}, 158));
            LOG.d(StringDecryptor.decryptString(new byte[]{}, 186), StringDecryptor.decryptString(new byte[]{}, 60) + orderNo
                    + StringDecryptor.decryptString(new byte[]{}, 240) + code);
            // Integer.valueOf throws NumberFormatException for a null or non-numeric code such as
            // "12a", which lands in the catch.
            resultCode = Integer.valueOf(code);
        } catch (Exception e) {
            resultCode = 104;
            LOG.e(StringDecryptor.decryptString(new byte[]{}, 255), StringDecoder.decode(new byte[]{}, 192) + e);
        } finally {
            // The finally block sends exactly one message per ok call, with either the parsed code
            // or 104.
            UnionController.getInstance().notifyGameMessage(resultCode);
        }
    }
}
