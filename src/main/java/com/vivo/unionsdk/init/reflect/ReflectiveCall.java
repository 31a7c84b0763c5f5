/*
 * Wraps one reflected method and its argument array so the call can be built first and run later
 * against a target object. Any failure is caught inside invoke and logged, so the caller never
 * sees an exception.
 */
package com.vivo.unionsdk.init.reflect;

import com.vivo.unionsdk.client.loader.UnionSdkManager;
import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.Method;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class ReflectiveCall {

    private Method method;
    private Object[] arguments;

    public ReflectiveCall(Method method, Object[] arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /**
     * 调用方法
     *
     * @param object 调用目标
     */
    public void invoke(Object object) {
        try {
            // Method.invoke wraps whatever the target method throws in an
            // InvocationTargetException, so the throwable reported below is that wrapper rather
            // than the original exception.
            method.invoke(object, arguments);
            LOG.d(StringDecoder.decode(new byte[]{}, 13), StringDecoder.decode(new byte[]{}, 56) + method.getName());
        } catch (Throwable e) {
            LOG.d(StringDecoder.decode(new byte[]{}, 186), StringDecoder.decode(new byte[]{}, 240) + method.getName());

            // 指定方法的异常不做上报
            String methodName = method.getName();
            // Failures of one specific method name are only logged; every other failure also goes
            // to the proxy client's onCrash.
            if (!StringDecryptor.decryptString(new byte[]{}, 1).equals(methodName)) {
                UnionSdkManager.getInstance().getProxyClient().onCrash(e);
            }
        }
    }
}
