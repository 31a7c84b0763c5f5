/*
 * Reads the app's own APK through reflection on a platform parser class whose name is decoded at
 * runtime, and builds a ManifestInfo from the result. loadPluginPackage takes the APK path, builds
 * the parser, picks a parse method by API level, then reads five fields of the parsed package. Add
 * helpers turn those fields into components, secondary components and meta-data. Any reflection
 * failure is logged and yields null.
 */
package com.vivo.unionsdk.config2;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.vivo.unionsdk.ManifestInfo;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class PluginPackageParser {

    /**
     * 通过反射解析本应用的 APK，收集其中的组件列表和 Bundle 信息
     */
    public static ManifestInfo loadPluginPackage(Context context) {
        ApplicationInfo applicationInfo = null;

        try {
            // Flag 0 asks for no extra data, since only sourceDir, the APK path, is used. If the
            // package is not found, applicationInfo stays null and the method returns null.
            applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        if (applicationInfo == null) {
            return null;
        }

        try {
            ManifestInfo manifestInfo = new ManifestInfo();
            // Despite its name, the flag is true only below API 21. In that case the parser is
            // built with the APK path and parses with four arguments; otherwise it uses a
            // no-argument constructor and a two-argument parse.
            boolean premarshmallow = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
            Object packageParser = createInstance(StringDecryptor.decryptString(new byte[]{}, 184), premarshmallow ? new Class[]{String.class} : null, premarshmallow ? new Object[]{applicationInfo.sourceDir} : null);

            Method parsePackageMethod = premarshmallow ?
                    findMethod(packageParser, StringDecoder.decode(new byte[]{}, 246),
                            File.class, String.class, DisplayMetrics.class, int.class) :
                    findMethod(packageParser, StringDecoder.decode(new byte[]{}, 222),
                            File.class, int.class);

            // Default metrics are passed only to the four-argument call.
            DisplayMetrics metrics = new DisplayMetrics();
            metrics.setToDefaults();
            Object pkg = premarshmallow ? parsePackageMethod.invoke(packageParser, new File(applicationInfo.sourceDir), applicationInfo.sourceDir, metrics, 0) :
                    parsePackageMethod.invoke(packageParser, new File(applicationInfo.sourceDir), 0);

            // The first list is added as primary components and the second as secondary ones.
            // Services become secondary plain components, the string list becomes primary plain
            // components, and the Bundle becomes meta-data.
            addActivities(manifestInfo, findDeclaredField(pkg, StringDecryptor.decryptString(new byte[]{}, 90)).get(pkg), false);
            addActivities(manifestInfo, findDeclaredField(pkg, StringDecoder.decode(new byte[]{}, 187)).get(pkg), true);
            addServices(manifestInfo, findDeclaredField(pkg, StringDecoder.decode(new byte[]{}, 255)).get(pkg));
            addComponentNames(manifestInfo, (ArrayList<String>) findDeclaredField(pkg, StringDecryptor.decryptString(new byte[]{}, 121)).get(pkg));
            addMetaData(manifestInfo, (Bundle) findDeclaredField(pkg, StringDecoder.decode(new byte[]{}, 189)).get(pkg));

            return manifestInfo;
        } catch (Exception e) {
            // A missing field or failed cast on any platform version ends here, so the caller gets
            // null and never a partial ManifestInfo.
            LOG.e(StringDecoder.decode(new byte[]{}, 126),
                    StringDecryptor.decryptString(new byte[]{}, 23), e);
        }

        return null;
    }

    private static Field findPublicField(Object instance, String name) throws NoSuchFieldException {
        Field field = instance.getClass().getField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Finds a field declared directly on the runtime class, including a private one, and makes it
     * readable.
     */
    private static Field findDeclaredField(Object instance, String name) throws NoSuchFieldException {
        Field field = instance.getClass().getDeclaredField(name);
        if (field == null) {
            field = instance.getClass().getField(name);
        }
        field.setAccessible(true);
        return field;
    }

    /**
     * Finds only methods declared on the runtime class itself, not inherited ones; if none
     * matches, it throws NoSuchMethodException.
     */
    private static Method findMethod(Object instance, String name, Class<?>... parameterTypes) throws NoSuchMethodException {
        Method method = instance.getClass().getDeclaredMethod(name, parameterTypes);
        method.setAccessible(true);
        return method;
    }

    @SuppressWarnings("unchecked")
    private static void addActivities(ManifestInfo manifestInfo, Object activities, Boolean aliases) throws IllegalAccessException, NoSuchFieldException {
        // A null list means the package has no such entries, so nothing is added.
        ArrayList activityList = (ArrayList<Object>) activities;
        if (activityList == null) {
            return;
        }

        for (Object activity : activityList) {
            // Each item holds an ActivityInfo in a decoded field, whose name and theme seed the
            // component.
            ActivityInfo info = (ActivityInfo) findDeclaredField(activity, StringDecryptor.decryptString(new byte[]{}, 48)).get(activity);
            ActivityComponent component = new ActivityComponent(info.name);
            component.setTheme(info.theme);

            // Filters are read through findPublicField, so the field can be inherited from a
            // superclass of the item.
            ArrayList filters = (ArrayList<IntentFilter>)
                    findPublicField(activity, StringDecryptor.decryptString(new byte[]{}, 222)).get(activity);
            if (filters != null) {
                for (IntentFilter filter : (ArrayList<IntentFilter>) filters) {
                    component.addIntentFilter(filter);
                }
            }

            if (aliases) {
                manifestInfo.addSecondaryComponent(component);
            } else {
                manifestInfo.addComponent(component);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void addServices(ManifestInfo manifestInfo, Object services) throws IllegalAccessException, NoSuchFieldException {
        ArrayList serviceList = (ArrayList<Object>) services;
        if (serviceList == null) {
            return;
        }

        for (Object service : serviceList) {
            // Only the ServiceInfo name is kept; no theme or filters are recorded.
            ServiceInfo info = (ServiceInfo) findDeclaredField(service, StringDecryptor.decryptString(new byte[]{}, 158)).get(service);
            manifestInfo.addSecondaryComponent(new com.vivo.unionsdk.config2.ComponentDef(info.name));
        }
    }

    private static void addComponentNames(ManifestInfo manifestInfo, ArrayList<String> names) {
        if (names == null) {
            return;
        }

        for (String name : names) {
            manifestInfo.addComponent(new com.vivo.unionsdk.config2.ComponentDef(name));
        }
    }

    private static void addMetaData(ManifestInfo manifestInfo, Bundle metaData) {
        if (metaData == null) {
            return;
        }

        // A null Bundle returns early, leaving manifestInfo's meta-data untouched.
        manifestInfo.setMetaData(metaData);
    }

    private static Object createInstance(String className, Class<?>[] parameterTypes, Object[] parameters) throws ClassNotFoundException,
	IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        // Null parameterTypes selects the no-argument constructor, and null parameters a
        // no-argument call. loadPluginPackage passes both as null or both as non-null.
        Class<?> clazz = Class.forName(className);
        Constructor<?> ctor = null;
        if (parameterTypes == null) {
            ctor = clazz.getDeclaredConstructor();
        } else {
            ctor = clazz.getDeclaredConstructor(parameterTypes);
        }

        if (parameters == null) {
            return ctor.newInstance();
        } else {
            return ctor.newInstance(parameters);
        }
    }
}
