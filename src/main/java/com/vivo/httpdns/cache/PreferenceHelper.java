/*
 * Binds fields of a subclass to a SharedPreferences file through reflection. Fields marked with
 * PrefField are found by initKeyParams, which records each field's key, group, type code and
 * current value as its default. readAll copies stored values into those fields. apply and commit
 * write field values back, either all of them or only one group. Strings in GROUP_ENCRYPT are
 * AES-encrypted on write and decrypted on read. readAll must run first: until it does, mKeyValues
 * is null, apply writes nothing and commit returns false. mLock serializes reads and writes.
 */
package com.vivo.httpdns.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.util.AesCrypto;

public abstract class PreferenceHelper {

    /**
     * A PrefField group whose String values are stored encrypted; it can also be passed to apply
     * or commit to write only that group.
     */
    public static final int GROUP_ENCRYPT = 1;
    private static final String TAG = null;
    private static final int GROUP_PRIORITY = 0;
    /**
     * Flag meaning "every group" for apply, commit and update.
     */
    private static final int GROUP_ALL = -1;
    /**
     * Type codes that getClassType assigns and read and write switch on; TYPE_Un_know is never
     * produced by getClassType.
     */
    private static final int TYPE_Un_know = 0;
    private static final int TYPE_String = 1;
    private static final int TYPE_boolean = 2;
    private static final int TYPE_short = 3;
    private static final int TYPE_int = 4;
    private static final int TYPE_long = 5;
    private static final int TYPE_float = 6;
    private static final int TYPE_StringSet = 7;
    /**
     * Guards readAll, apply and commit, so a write never runs against a half-loaded mKeyValues.
     */
    private final Object mLock = new Object();
    public Context mContext;
    private String mFileName;
    /**
     * Maps each preference key to its field. It stays null until the first readAll.
     */
    private Map<String, FieldValue> mKeyValues;
    /**
     * Set after the first full readAll; later readAll calls then return at once, even with force
     * set.
     */
    private boolean mFetchDefaultValue;
    private SharedPreferences mPreference;

    public PreferenceHelper() {
    }

    /**
     * The file name is the PrefEntry value plus a separator plus fileName, or whichever of the two
     * is non-empty. For example, entry "dns" and fileName "cfg" join both parts. If both are
     * empty, an IllegalAccessError is thrown.
     */
    public PreferenceHelper(Context context, String fileName) {
        mContext = context;
        mFetchDefaultValue = false;
        String entryName = getEntryName();
        if (!TextUtils.isEmpty(fileName)) {
            if (!TextUtils.isEmpty(entryName)) {
                mFileName = entryName + StringDecryptor.decryptString(new byte[]{}, 61) + fileName;
            } else {
                mFileName = fileName;
            }
        } else {
            mFileName = entryName;
        }
        if (TextUtils.isEmpty(mFileName)) {
            throw new IllegalAccessError(StringDecryptor.decryptString(new byte[]{}, 240));
        }
        // MODE_PRIVATE keeps the file readable only by this app.
        mPreference = mContext.getSharedPreferences(mFileName, Context.MODE_PRIVATE);
    }

    /**
     * Returns null if reflection fails, so a broken field reads as null rather than throwing.
     */
    private Object get(Field field) {
        Object o = null;
        try {
            field.setAccessible(true);
            o = field.get(this);
        } catch (Throwable t) {
        }
        return o;
    }

    /**
     * Matches the declared field type exactly: a boxed Integer, or a field declared as HashSet
     * rather than Set, throws IllegalArgumentException when keys are scanned.
     */
    private int getClassType(Class<?> clazz) {
        if (clazz == String.class) {
            return TYPE_String;
        } else if (clazz == boolean.class) {
            return TYPE_boolean;
        } else if (clazz == short.class) {
            return TYPE_short;
        } else if (clazz == int.class) {
            return TYPE_int;
        } else if (clazz == long.class) {
            return TYPE_long;
        } else if (clazz == float.class) {
            return TYPE_float;
        } else if (clazz == Set.class) {
            return TYPE_StringSet;
        } else {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 85) + clazz.getName());
        }
    }

    /**
     * Walks from the runtime class up to, but not including, PreferenceHelper. The most derived
     * PrefEntry wins, and "" is returned if none is found.
     */
    private String getEntryName() {
        String entryName = "";
        Class<?> currentClass = getClass();
        do {
            if (currentClass.isAnnotationPresent(PrefEntry.class)) {
                PrefEntry prefEntry = currentClass.getAnnotation(PrefEntry.class);
                if (null != prefEntry) {
                    entryName = prefEntry.value();
                    break;
                }
            }
            currentClass = currentClass.getSuperclass();
        } while (null != currentClass && currentClass != PreferenceHelper.class);

        return entryName;
    }

    /**
     * Scans declared fields of every class from the runtime class up to PreferenceHelper. Fields
     * with an empty key are ignored, and a key used twice throws IllegalArgumentException. Each
     * field's value at scan time becomes its default.
     */
    private Map<String, FieldValue> initKeyParams() {
        Class<?> currentClass = getClass();
        Map<String, FieldValue> map = new HashMap<>();
        do {
            Field[] fields = currentClass.getDeclaredFields();
            for (Field field : fields) {
                if (field.isAnnotationPresent(PrefField.class)) {
                    PrefField prefField = field.getAnnotation(PrefField.class);
                    String name = prefField.value();
                    int group = prefField.group();
                    if (!TextUtils.isEmpty(name)) {
                        if (map.containsKey(name)) {
                            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 83) + name + StringDecoder.decode(new byte[]{}, 194));
                        }
                        int type = getClassType(field.getType());
                        // Runs from readAll after construction, so subclass field initializers
                        // have already set the values captured here as defaults.
                        FieldValue fieldValue = new FieldValue(group, field, type, get(field));
                        map.put(name, fieldValue);
                    }
                }
            }
            currentClass = currentClass.getSuperclass();
        } while (null != currentClass && currentClass != PreferenceHelper.class);

        return map;
    }

    /**
     * The third argument is the default returned when the key is absent. readAll passes the
     * captured field value, and the casts require it to match the field's type.
     */
    private Object read(String key, int type, Object group) {
        Object v = null;
        switch (type) {
            case TYPE_String:
                v = mPreference.getString(key, (String) group);
                break;
            case TYPE_boolean:
                v = mPreference.getBoolean(key, (boolean) group);
                break;
            case TYPE_short:
                v = (short) mPreference.getInt(key, (short) group);
                break;
            case TYPE_int:
                // a value stored as long is read back as long
                try {
                    // If the key holds a long, getInt throws ClassCastException. The value is then
                    // read with getLong, using the int or long default widened to long.
                    v = mPreference.getInt(key, (int) group);
                } catch (ClassCastException e) {
                    if (HttpDnsLogger.INTERNAL_DEBUG) {
                        String message = StringDecoder.decode(new byte[]{}, 80) + key + StringDecryptor.decryptString(new byte[]{}, 43) + type;
                        HttpDnsLogger.warn(StringDecryptor.decryptString(new byte[]{}, 243), message, e);
                    }
                    long l = 0;
                    if (group instanceof Integer) {
                        l = (int) group;
                    } else if (group instanceof Long) {
                        l = (long) group;
                    }
                    v = mPreference.getLong(key, l);
                }
                break;
            case TYPE_long:
                try {
                    // The reverse case: a key stored as int is read with getInt, narrowing a Long
                    // default through intValue.
                    v = mPreference.getLong(key, (long) group);
                } catch (ClassCastException e) {
                    if (HttpDnsLogger.INTERNAL_DEBUG) {
                        String message = StringDecryptor.decryptString(new byte[]{}, 211) + key + StringDecryptor.decryptString(new byte[]{}, 109) + type;
                        HttpDnsLogger.warn(StringDecryptor.decryptString(new byte[]{}, 90), message, e);
                    }
                    int defaultValue = 0;
                    if (group instanceof Long) {
                        defaultValue = ((Long) group).intValue();
                    } else if (group instanceof Integer) {
                        defaultValue = (int) group;
                    }
                    v = mPreference.getInt(key, defaultValue);
                }
                break;
            case TYPE_float:
                v = mPreference.getFloat(key, (float) group);
                break;
            case TYPE_StringSet:
                v = mPreference.getStringSet(key, (Set<String>) group);
                break;
            default:
                break;
        }
        return v;
    }

    public void apply() {
        apply(GROUP_ALL);
    }

    public boolean commit() {
        return commit(GROUP_ALL);
    }

    private void set(Field field, Object value) {
        try {
            field.setAccessible(true);
            field.set(this, value);
        } catch (Throwable t) {
        }
    }

    public PreferenceHelper readAll() {
        return readAll(false);
    }

    public String toSimpleString() {
        return toStringInner(true);
    }

    @Override
    public String toString() {
        return toStringInner(false);
    }

    private String toStringInner(boolean simple) {
        StringBuilder builder = new StringBuilder(StringDecoder.decode(new byte[]{}, 70));
        if (null != mKeyValues) {
            for (Map.Entry<String, FieldValue> entry : mKeyValues.entrySet()) {
                String key = entry.getKey();
                FieldValue fieldValue = entry.getValue();
                builder.append(FieldValue.getField(fieldValue).getName());
                if (!simple) {
                    builder.append(StringDecryptor.decryptString(new byte[]{}, 184));
                    builder.append(key);
                }
                builder.append(StringDecryptor.decryptString(new byte[]{}, 202));
                Object value = get(FieldValue.getField(fieldValue));
                if (!(value instanceof Set)) {
                    builder.append(value);
                } else {
                    builder.append(value.toString());
                }
                builder.append(StringDecryptor.decryptString(new byte[]{}, 55));
            }
        }
        builder.append(StringDecryptor.decryptString(new byte[]{}, 156));
        if (!simple) {
            builder.append(StringDecryptor.decryptString(new byte[]{}, 152));
            builder.append(mFileName);
            builder.append(StringDecoder.decode(new byte[]{}, 245));
        }
        return builder.toString();
    }

    /**
     * A flag other than GROUP_ALL writes only fields whose PrefField group equals it. editor.apply
     * returns before the disk write finishes.
     */
    public void apply(int flag) {
        synchronized (mLock) {
            SharedPreferences.Editor editor = update(flag);
            if (editor != null) {
                editor.apply();
            }
        }
    }

    /**
     * Same selection as apply(int), but writes synchronously and returns the editor's commit
     * result, or false when readAll has never run.
     */
    public boolean commit(int flag) {
        synchronized (mLock) {
            SharedPreferences.Editor editor = update(flag);
            if (editor != null) {
                return editor.commit();
            }
            return false;
        }
    }

    /**
     * Builds one editor holding every selected field. FieldValue.getValue returns the field's
     * group, not its value.
     */
    private SharedPreferences.Editor update(int flag) {
        if (null != mKeyValues) {
            SharedPreferences.Editor editor = mPreference.edit();
            for (Map.Entry<String, FieldValue> entry : mKeyValues.entrySet()) {
                String key = entry.getKey();
                FieldValue fieldValue = entry.getValue();
                if (flag != GROUP_ALL && FieldValue.getValue(fieldValue) != flag) {
                    continue;
                }

                Object value = get(FieldValue.getField(fieldValue));
                // Only non-null String fields in GROUP_ENCRYPT are encrypted; other fields are
                // written as they are.
                if (value != null && FieldValue.getValue(fieldValue) == GROUP_ENCRYPT
                        && FieldValue.getType(fieldValue) == TYPE_String) {
                    // An empty encrypted string is skipped, so the previously stored value remains
                    // in the file.
                    if (TextUtils.isEmpty((String) value)) {
                        continue;
                    }
                    try {
                        String encryptValueStr = AesCrypto.encrypt((String) value, StringDecoder.decode(new byte[]{}, 2), StringDecoder.decode(new byte[]{}, 59));
                        write(editor, key, FieldValue.getType(fieldValue), encryptValueStr);
                    } catch (Exception e) {
                        if (HttpDnsLogger.INTERNAL_DEBUG) {
                            String message = StringDecryptor.decryptString(new byte[]{}, 88) + FieldValue.getField(fieldValue).getName();
                            HttpDnsLogger.error(StringDecryptor.decryptString(new byte[]{}, 125), message, e);
                        }
                    }
                } else {
                    write(editor, key, FieldValue.getType(fieldValue), value);
                }
            }
            return editor;
        }
        return null;
    }

    /**
     * Casts value by type code; short is stored with putInt, so read narrows it back with a cast.
     */
    private void write(SharedPreferences.Editor editor, String key, int type, Object value) {
        switch (type) {
            case TYPE_String:
                editor.putString(key, (String) value);
                break;
            case TYPE_boolean:
                editor.putBoolean(key, (boolean) value);
                break;
            case TYPE_short:
                editor.putInt(key, (short) value);
                break;
            case TYPE_int:
                editor.putInt(key, (int) value);
                break;
            case TYPE_long:
                editor.putLong(key, (long) value);
                break;
            case TYPE_float:
                editor.putFloat(key, (float) value);
                break;
            case TYPE_StringSet:
                editor.putStringSet(key, (Set<String>) value);
                break;
            default:
                break;
        }
    }

    /**
     * The first call builds the key map and loads every field once. With force, each default is
     * first refreshed from the field's current value, so later reads of missing keys fall back to
     * what the field holds now.
     */
    public PreferenceHelper readAll(boolean force) {
        synchronized (mLock) {
            if (null == mKeyValues) {
                mKeyValues = initKeyParams();
            }
            if (!mFetchDefaultValue) {
                for (Map.Entry<String, FieldValue> entry : mKeyValues.entrySet()) {
                    String key = entry.getKey();
                    FieldValue fieldValue = entry.getValue();
                    if (force) {
                        FieldValue.setValue(fieldValue, get(FieldValue.getField(fieldValue)));
                    }
                    Object value = read(key, FieldValue.getType(fieldValue), FieldValue.getGroup(fieldValue));
                    // The reference check skips decryption when read returned the default object
                    // itself, which happens when the key is absent, so plain defaults are never
                    // decrypted.
                    if (value != null && value != FieldValue.getGroup(fieldValue)
                            && FieldValue.getValue(fieldValue) == GROUP_ENCRYPT
                            && FieldValue.getType(fieldValue) == TYPE_String) {
                        try {
                            String decryptValueStr = AesCrypto.decrypt((String) value, StringDecoder.decode(new byte[]{}, 68), StringDecoder.decode(new byte[]{}, 21));
                            set(FieldValue.getField(fieldValue), decryptValueStr);
                        } catch (Exception e) {
                            if (HttpDnsLogger.INTERNAL_DEBUG) {
                                String message = StringDecoder.decode(new byte[]{}, 243) + FieldValue.getField(fieldValue).getName();
                                HttpDnsLogger.error(StringDecryptor.decryptString(new byte[]{}, 166), message, e);
                            }
                        }
                    } else {
                        set(FieldValue.getField(fieldValue), value);
                    }
                }
                // Marks loading done only after every field has been processed.
                mFetchDefaultValue = true;
            }
        }
        return this;
    }

    /**
     * RUNTIME retention is required because initKeyParams finds these annotations through
     * reflection.
     */
    @Target(ElementType.FIELD)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface PrefField {
        /**
         * The preference key; leaving it empty excludes the field.
         */
        String value() default "";

        /**
         * Defaults to GROUP_PRIORITY, so unmarked fields are written in plain text.
         */
        int group() default GROUP_PRIORITY;
    }

    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface PrefEntry {
        String value() default "";
    }

    /**
     * Holds one field's group, reflective handle, type code and default value. getGroup returns
     * the default value and getValue returns the group.
     */
    public static class FieldValue {
        private final int group;
        private final Field field;
        private final int type;
        /**
         * Not final, because readAll with force replaces it through setValue.
         */
        private Object value;

        private FieldValue(int group, Field field, int type, Object value) {
            this.group = group;
            this.field = field;
            this.type = type;
            this.value = value;
        }

        public static Object getGroup(FieldValue fieldValue) {
            return fieldValue.value;
        }

        public static Field getField(FieldValue fieldValue) {
            return fieldValue.field;
        }

        public static int getType(FieldValue fieldValue) {
            return fieldValue.type;
        }

        public static int getValue(FieldValue fieldValue) {
            return fieldValue.group;
        }

        /**
         * Assigns the new default and returns it.
         */
        public static Object setValue(FieldValue fieldValue, Object value) {
            return fieldValue.value = value;
        }
    }
}
