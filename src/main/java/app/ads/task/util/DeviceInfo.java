/*
 * Gathers device details for the app: local IP and MAC address from the network interfaces,
 * Android ID, screen size, orientation, telephony identifiers and cutout information. Telephony
 * values are read only on SDK 28 and below and only when the checked permission is granted;
 * otherwise the result is an empty string. Every string argument, such as a service name,
 * permission name or key, comes from a StringDecryptor or StringDecoder call. Most methods catch
 * failures and return a default value, while getVisibleRect and hasNotch pass reflection
 * exceptions on to the caller.
 */
package app.ads.task.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;
import app.device.notch.CutoutUtils;

public final class DeviceInfo {

    /**
     * Scans the interfaces in order and returns the first address that is not loopback and whose
     * text form does not contain a decrypted marker string. It returns null if no address
     * qualifies or if the interface listing throws SocketException.
     */
    public static InetAddress getLocalInetAddress() {
        InetAddress ip = null;

        try {
            Enumeration<NetworkInterface> en_netInterface = NetworkInterface.getNetworkInterfaces();
            while (en_netInterface.hasMoreElements()) {
                Enumeration<InetAddress> en_ip = en_netInterface.nextElement().getInetAddresses();

                while (en_ip.hasMoreElements()) {
                    ip = en_ip.nextElement();
                    if (!ip.isLoopbackAddress()
                            && !ip.getHostAddress().contains(StringDecryptor.decryptString(new byte[]{}, 64))) {
                        // The break leaves ip set to the match, so the check after the inner loop
                        // returns it.
                        break;
                    }
                    // Clearing ip after each rejected address means an interface with no match
                    // leaves it null, and the scan moves on to the next interface.
                    ip = null;
                }

                if (ip != null) {
                    return ip;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }

        return ip;
    }

    public static boolean isLandscape(Context context) {
        try {
            // 2 is Configuration.ORIENTATION_LANDSCAPE, and any failure while reading the
            // configuration counts as not landscape.
            return context.getResources().getConfiguration().orientation == 2;
        } catch (Exception e) {
            return false;
        }
    }

    @SuppressLint({"HardwareIds"})
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), StringDecryptor.decryptString(new byte[]{}, 74));
    }

    public static String getImsiOrFallback(Context context) {
        return AppSettings.isTablet(context) ? StringDecryptor.decryptString(new byte[]{}, 54) : StringDecryptor.decryptString(new byte[]{}, 20);
    }

    public static IntPair getScreenSize(Context context) {
        IntPair intPair = new IntPair(0, 0);
        // An Activity reports its window's visible display frame. Other contexts use the default
        // display's metrics, or 0 by 0 if the service lookup returns null.
        if (context instanceof Activity) {
            Rect rect = new Rect();
            ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            intPair = new IntPair(rect.width(), rect.height());
        } else {
            WindowManager windowManager = (WindowManager) context.getSystemService(
                    StringDecryptor.decryptString(new byte[]{}, 145));
            if (windowManager != null) {
                DisplayMetrics dm = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(dm);
                intPair = new IntPair(dm.widthPixels, dm.heightPixels);
            }
        }

        return intPair;
    }

    @SuppressLint({"HardwareIds"})
    public static String getImei(Context context) {
        String imei = "";
        int sdkVer = Build.VERSION.SDK_INT;
        // Only SDK 28 and below are queried, and newer versions get the empty string. A
        // checkSelfPermission result other than 0 (granted) also returns it.
        if (sdkVer <= 28) {
            if (ContextCompat.checkSelfPermission(context, StringDecryptor.decryptString(new byte[]{}, 98)) != 0) {
                return imei;
            }

            try {
                TelephonyManager tm =
                        (TelephonyManager) context.getSystemService(StringDecryptor.decryptString(new byte[]{}, 222));
                if (tm.getDeviceId() != null) {
                    imei = tm.getDeviceId();
                }
                // From SDK 26 on, the getImei value replaces the device ID, and when getImei gives
                // null the getMeid value is used instead. An exception is swallowed and keeps
                // whatever value was set before it.
                if (sdkVer < 26) {
                    if (tm.getDeviceId() != null) {
                        imei = tm.getDeviceId();
                    }
                } else if (tm.getImei() != null) {
                    imei = tm.getImei();
                } else {
                    imei = tm.getMeid();
                }
            } catch (Exception e) {
            }
        }

        return imei;
    }

    public static Rect getVisibleRect(Activity activity) throws IllegalAccessException, InvocationTargetException {
        return CutoutUtils.getSafeAreaRect(activity);
    }

    public static String getMacAddress() {
        // A decrypted default is returned whenever the lookup or the formatting throws.
        String macAddress = StringDecryptor.decryptString(new byte[]{}, 141);

        try {
            byte[] mac = NetworkInterface.getByInetAddress(getLocalInetAddress()).getHardwareAddress();
            StringBuilder buf = new StringBuilder();
            int length = mac.length;

            for (int i = 0; i < length; ++i) {
                if (i != 0) {
                    buf.append(':');
                }

                // Each byte is masked to 0 to 255 and written as hex padded to two digits, with
                // colons between bytes and the result uppercased, so the bytes 0x0a and 0xff give
                // "0A:FF".
                String s = Integer.toHexString(mac[i] & 255);
                buf.append(s.length() == 1 ? 0 + s : s);
            }

            macAddress = buf.toString().toUpperCase();
        } catch (Exception e) {
        }

        return macAddress;
    }

    @SuppressLint({"HardwareIds"})
    public static String getImsi(Context context) {
        int sdkVer = Build.VERSION.SDK_INT;
        // Uses the same SDK and permission gate as getImei, but takes the permission name from
        // StringDecoder. A null subscriber ID or any exception ends in the empty string.
        if (sdkVer <= 28) {
            if (ContextCompat.checkSelfPermission(context, StringDecoder.decode(new byte[]{}, 208)) != 0) {
                return "";
            }

            try {
                TelephonyManager tm =
                        (TelephonyManager) context.getSystemService(StringDecryptor.decryptString(new byte[]{}, 223));
                if (tm.getSubscriberId() != null) {
                    return tm.getSubscriberId();
                }
            } catch (Exception e) {
                System.out.println(e.toString());
            }
        }

        return "";
    }

    public static boolean hasNotch(Activity activity) throws IllegalAccessException, InvocationTargetException {
        return CutoutUtils.hasNotchScreen(activity);
    }
}
