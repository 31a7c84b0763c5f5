/*
 * Reads integer flags from a key-value config and offers process-exit and sleep helpers.
 * getIntConfig uses the SDK manager's secondary config, or parses one from an element's text in a
 * local XML file via readXmlValue when that config is null. hasIntValue and the two check methods
 * turn that int into a boolean, and the check methods also log the result. exitApp finishes the
 * app's tasks, kills the other listed processes, finishes the activity and then kills its own
 * process.
 */
package app.startup.dialog.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import app.ads.task.util.Logger;
import app.settings.remote.XmlStringMap;
import ad.sdk.core.AdSdkManager;
import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

import org.w3c.dom.Element;

public class AppProcessUtils {
    public static boolean checkFeatureFlag() {
        boolean enabled = hasIntValue(StringDecryptor.decryptString(new byte[]{}, 54));
        Logger.debug(StringDecoder.decodeString(new byte[]{}, 42), StringDecryptor.decryptString(new byte[]{}, 50) + enabled);
        return enabled;
    }

    public static boolean checkOtherFlag() {
        boolean enabled = hasIntValue(StringDecryptor.decryptString(new byte[]{}, 10));
        Logger.debug(StringDecoder.decodeString(new byte[]{}, 210), StringDecryptor.decryptString(new byte[]{}, 178) + enabled);
        return enabled;
    }

    /**
     * Only 0 yields false, so the -1 returned for a missing, empty or unparsable value counts as
     * true; for example "0" gives false, while an absent key gives -1 and so true.
     */
    public static boolean hasIntValue(String key) {
        return getIntConfig(key) != 0;
    }

    /**
     * Returns -1 when no config is available, the value is empty, or the value is not a valid int;
     * for example "12" gives 12 and "1.5" gives -1.
     */
    public static int getIntConfig(String key) {
        String readXmlValue;
        XmlStringMap secondaryConfig = AdSdkManager.getSharedInstance().getSecondaryConfig();
        // The assignment inside the condition runs only when secondaryConfig is null, so the file
        // is read only as a fallback; a null or empty read leaves the config null and the method
        // returns -1.
        if (secondaryConfig == null && !TextUtils.isEmpty(readXmlValue = readXmlValue(StringDecoder.decodeString(new byte[]{}, 38)))) {
            secondaryConfig = XmlStringMap.fromXml(readXmlValue);
        }
        if (secondaryConfig != null) {
            String value = secondaryConfig.getValue(key, "");
            Logger.debug(StringDecryptor.decryptString(new byte[]{}, 112), StringDecoder.decodeString(new byte[]{}, 242) + key + StringDecryptor.decryptString(new byte[]{}, 181) + value);
            if (TextUtils.isEmpty(value)) {
                return -1;
            }
            try {
                return Integer.parseInt(value);
            } catch (Exception unused) {
                return -1;
            }
        }
        return -1;
    }

    // Returns the text of the first element with the given tag in the local XML file, or null.
    public static String readXmlValue(String tagName) {
        // The file sits in the app's internal files directory.
        File file = new File(AdSdkManager.getSharedInstance().getContext().getFilesDir().getAbsolutePath() + File.separator + StringDecoder.decodeString(new byte[]{}, 126));
        DocumentBuilderFactory newInstance = DocumentBuilderFactory.newInstance();
        try {
            // Disallows DOCTYPE declarations in the parsed file; if the parser rejects this
            // feature, parsing goes on without it.
            newInstance.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
            // the platform parser may not support this feature
        }
        String textContent = null;
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            // Only the first matching element under the root is used; a missing file or a parse
            // error is swallowed and the method returns null.
            Element element = (Element) newInstance.newDocumentBuilder().parse(fileInputStream).getDocumentElement().getElementsByTagName(tagName).item(0);
            if (element != null) {
                textContent = element.getTextContent();
            }
        } catch (Exception unused) {
        }
        return textContent;
    }

    /**
     * An interrupt is printed and swallowed, so the method can return before millis have passed,
     * and the thread's interrupt status is left cleared.
     */
    public static void sleepQuietly(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

     public static void exitApp(Activity activity) {
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(StringDecoder.decodeString(new byte[]{}, 12));
        // Listing AppTasks needs API level 21; on earlier versions the method goes straight to
        // killing processes.
        if (Build.VERSION.SDK_INT >= 21) {
            List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
            if (appTasks != null) {
                for (ActivityManager.AppTask appTask : appTasks) {
                    Logger.debugMessage(StringDecoder.decodeString(new byte[]{}, 61), StringDecryptor.decryptString(new byte[]{}, 226) + appTask.getTaskInfo());
                    appTask.finishAndRemoveTask();
                }
            }
        }
        // Skips the current pid so the caller's own process stays alive until the final kill
        // below.
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : activityManager.getRunningAppProcesses()) {
            Logger.debug(StringDecoder.decodeString(new byte[]{}, 78), StringDecoder.decodeString(new byte[]{}, 193) + runningAppProcessInfo.processName);
            if (runningAppProcessInfo.pid != android.os.Process.myPid()) {
                Logger.debug(StringDecoder.decodeString(new byte[]{}, 84), StringDecryptor.decryptString(new byte[]{}, 52) + runningAppProcessInfo.processName);
                android.os.Process.killProcess(runningAppProcessInfo.pid);
            }
        }
        // Finishes the activity if it is still running, then kills the current process and exits
        // the VM with status 0.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

}
