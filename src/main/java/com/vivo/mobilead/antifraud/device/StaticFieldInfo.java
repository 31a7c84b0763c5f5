/*
 * Collects chosen static fields of one class, whose name is decoded at runtime, as a map of
 * lowercase field name to string value. When mIsAll is true it first adds one named field under
 * its own key, then filters with a second name list; otherwise it filters with a different list.
 * Errors stop collection silently and keep the entries gathered so far.
 */
package com.vivo.mobilead.antifraud.device;

import java.lang.reflect.Field;
import java.util.HashMap;

import app.ads.strings.StringDecryptor;
import app.ads.strings.StringDecoder;
import com.vivo.mobilead.antifraud.util.ReflectUtil;
import com.vivo.mobilead.antifraud.util.StringUtils;

/**
 * 通过反射读取类的静态字段
 */
public final class StaticFieldInfo {

    /**
     * @param mIsAll true 时额外读取一个指定字段，并使用另一份字段名列表过滤
     * @return 小写字段名到字段值的映射
     */
    public static HashMap<String, String> collectStaticFields(boolean mIsAll) {
        HashMap<String, String> fieldsMap = new HashMap<String, String>();
        try {
            String className = StringUtils.decode(StringDecoder.decryptString(new byte[]{}, 147));
            Field[] clsFields = ReflectUtil.getFields(className);

            //读取单个静态字段的值
            if (mIsAll) {
                try {
                    // This read has its own catch, so a failure here still lets the field loop
                    // run.
                    Object fieldValue = ReflectUtil.getFieldValue(className, StringUtils.decode(StringDecryptor.decryptString(new byte[]{}, 6)));
                    if (fieldValue != null) {
                        fieldsMap.put(StringUtils.decode(StringDecryptor.decryptString(new byte[]{}, 163)),
                               fieldValue.toString());
                    }
                } catch (Throwable ignored) {
                }
            }
            // The filter is one string, and contains() matches substrings, so a field is kept if
            // its lowercase name appears anywhere in it.
            String available = StringUtils.decode(mIsAll ? StringDecryptor.decryptString(new byte[]{}, 175)
                    : StringDecoder.decryptString(new byte[]{}, 223));

            //只收集名字出现在 available 中的字段
            for (Field field : clsFields) {
                // This lets non-public static fields be read.
                field.setAccessible(true);
                String fieldName = field.getName().toLowerCase();
                if (available.contains(fieldName)) {
                    // Passing null reads a static value; a null value makes toString throw, and
                    // the outer catch then ends the loop with the earlier entries kept.
                    fieldsMap.put(fieldName, field.get(null)
                            .toString());
                }
            }
        } catch (Exception e) {
        }
        return fieldsMap;
    }
}
