/*
 * Runs two startup checks. One starts ConfigValidator on a worker thread, but only when
 * UnionController reports self-check on and Helpers reports no dynamic environment. The other
 * compares the canonical names of ISdkClient and IClientPolicy with decoded strings and throws on
 * any mismatch.
 */
package com.vivo.unionsdk.config2;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.account.UnionController;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class DynamicEnvHelper {

    /**
     * 自检开启且不在动态环境中时，在工作线程中执行 ConfigValidator
     * @param context
     */
    public static void startDynamicLoad(final Context context) {
        if (UnionController.getInstance().isSelfCheck() && !Helpers.isDynamicEnv()) {
            // The logged dynamic-environment flag is always false on this branch.
            LOG.i(StringDecoder.decode(new byte[]{}, 216), StringDecryptor.decryptString(new byte[]{}, 201) + Helpers.isDynamicEnv());
            ThreadUtils.runOnWorkerThread(new ConfigValidator(context));
        }
    }

    /*
     * 校验共享接口的类名与预期一致，否则抛出异常
     */
    public static void verifyInterfaceNames() {
	boolean flag1 = TextUtils.equals(StringDecoder.decode(new byte[]{}, 123), ISdkClient.class.getCanonicalName());
	boolean flag2 = TextUtils.equals(StringDecryptor.decryptString(new byte[]{}, 185), IClientPolicy.class.getCanonicalName());
	// Both names must match. A single mismatch throws an unchecked RuntimeException, which the
	// caller either handles or lets propagate.
	if (!flag1 || !flag2) {
	    throw new RuntimeException(StringDecryptor.decryptString(new byte[]{}, 89));
	}
    }

}
