/*
 * Gathers stateless app and device helpers: exact division, manifest meta-data lookup,
 * active-network labelling, resource-id lookup by name, full-screen flags and a tablet check.
 * getPresetResourceId builds on getResourceId. The lookups return an empty string or 0 instead of
 * throwing.
 */
package app.ads.task.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.math.BigDecimal;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public final class AppSettings {
    public static double divide(double dividend, double divisor, int scale) {
        // Passing through Double.toString uses the short decimal text rather than the exact binary
        // value of the double. Rounding mode 4 is BigDecimal's legacy half-up constant. Example:
        // divide(2, 3, 2) divides 2.0 by 3.0 and rounds 0.666… to 0.67. A zero divisor throws
        // ArithmeticException.
        return new BigDecimal(Double.toString(dividend)).divide(new BigDecimal(Double.toString(divisor)), scale, 4).doubleValue();
    }

    public static String getMetaData(Context context, String key) {
        String metaValue = "";
        try {
            // Flag 128 asks for meta-data, which metaData needs in order to be filled. If the app
            // declares none, the bundle is null; the exception that follows is caught, and the
            // method returns an empty string.
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128);
            if (applicationInfo.metaData.get(key) != null) {
                // Concatenating onto the empty string turns values that are not strings, such as
                // integers or booleans, into their text form.
                metaValue = metaValue + applicationInfo.metaData.get(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return metaValue;
    }

    public static String getNetworkType(Context context) {
        if (context != null) {
            NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(StringDecryptor.decryptString(new byte[]{}, 92))).getActiveNetworkInfo();
            // A null context, or no network that is connected or connecting, yields an empty
            // string.
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                // A matching lowercase type name returns before the subtype is read at all.
                if (networkInfo.getTypeName().toLowerCase().equals(StringDecoder.decodeString(new byte[]{}, 34))) {
                    return StringDecoder.decodeString(new byte[]{}, 213);
                }
                String defaultType = StringDecoder.decodeString(new byte[]{}, 104);
                int networkType = networkInfo.getSubtype();
                if (networkType == 3) {
                    return StringDecoder.decodeString(new byte[]{}, 211);
                }
                if (networkType == 5) {
                    return StringDecoder.decodeString(new byte[]{}, 180);
                }
                if (networkType == 6) {
                    return StringDecryptor.decryptString(new byte[]{}, 77);
                }
                if (networkType == 7) {
                    return StringDecoder.decodeString(new byte[]{}, 114);
                }
                if (networkType == 8) {
                    return StringDecryptor.decryptString(new byte[]{}, 13);
                }
                if (networkType == 9) {
                    return StringDecryptor.decryptString(new byte[]{}, 130);
                }
                if (networkType == 10) {
                    return StringDecoder.decodeString(new byte[]{}, 4);
                }
                // Any subtype not listed above, for example 4 or 11, falls through to the default
                // label.
                switch (networkType) {
                    case 12:
                        return StringDecryptor.decryptString(new byte[]{}, 196);
                    case 13:
                        return StringDecoder.decodeString(new byte[]{}, 113);
                    case 14:
                        return StringDecryptor.decryptString(new byte[]{}, 28);
                    case 15:
                        return StringDecoder.decodeString(new byte[]{}, 160);
                    default:
                        return defaultType;
                }
            }
        }
        return "";
    }

    public static int getResourceId(Context context, String name, String defType) {
        int resId = 0;
        if (context != null) {
            PackageManager manager = context.getPackageManager();
            try {
                // getIdentifier returns 0 when nothing matches, so callers cannot tell a missing
                // resource from a failed lookup.
                resId = manager.getResourcesForApplication(context.getPackageName()).getIdentifier(name, defType, context.getPackageName());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return resId;
    }

    public static void setImmersiveMode(Activity activity) {
        // The flags are applied only from API level 19 onward; older devices keep their current UI
        // flags.
        if (Build.VERSION.SDK_INT >= 19) {
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }

    public static boolean isTablet(Context context) {
        // Masking with 15 keeps only the screen-size bits. Sizes 3 and 4, large and extra large,
        // count as tablets.
        return (context.getResources().getConfiguration().screenLayout & 15) >= 3;
    }

    public static int getPresetResourceId(Context context) {
        if (context != null) {
            return getResourceId(context, StringDecryptor.decryptString(new byte[]{}, 228), StringDecryptor.decryptString(new byte[]{}, 154));
        }
        return 0;
    }
}
