/*
 * Reads four property values by reflection and returns them keyed by name. A class is loaded
 * through Context's class loader, and its public single-String method is invoked once per key. The
 * class name, method name and keys are decoded at run time, and keys whose value is null or empty
 * are left out of the map.
 */
package com.vivo.mobilead.antifraud.device;

import android.content.Context;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.ads.strings.StringDecryptor;
import app.ads.strings.StringDecoder;
import com.vivo.mobilead.antifraud.util.StringUtils;

/**
 * 通过反射调用静态方法逐个读取键值，空值不放入结果
 */
public final class SystemPropertyReader {

    public static HashMap<String, String> readSystemProperties() {
        HashMap<String, String> result = new HashMap<String, String>();
        try {
            Class<?> cls = Context.class.getClassLoader().loadClass(StringUtils.decode(StringDecryptor.decode(new byte[]{}, 236)));
            Class<?>[] paramTypes = new Class[]{String.class};
            Method getMethod = cls.getMethod(StringUtils.decode(StringDecryptor.decode(new byte[]{}, 93)), paramTypes);
            getMethod.setAccessible(true);
            List<String> propKeys = new ArrayList<String>();
            propKeys.add(StringUtils.decode(StringDecryptor.decode(new byte[]{}, 48)));
            propKeys.add(StringUtils.decode(StringDecoder.decode(new byte[]{}, 189)));
            propKeys.add(StringUtils.decode(StringDecryptor.decode(new byte[]{}, 111)));
            propKeys.add(StringUtils.decode(StringDecoder.decode(new byte[]{}, 115)));
            Iterator<String> it = propKeys.iterator();
            while (it.hasNext()) {
                String key = it.next();
                // The class is passed as the receiver, which reflection ignores for a static
                // method. If one call throws, the loop ends and the keys already stored are kept.
                String value = (String) getMethod.invoke(cls, new Object[]{key});
                if (value != null && !value.isEmpty()) {
                    result.put(key, value);
                }
            }
        } catch (Exception e) {
            // 属性读取失败不影响主流程
        }
        return result;
    }
}
