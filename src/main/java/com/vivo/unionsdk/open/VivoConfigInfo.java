/*
 * Init options that round-trip through a string map under "unionConfig."-prefixed keys.
 * appendToMap writes the values and fromMap reads them back. The InitCallback is not part of the
 * map and has to be set separately.
 */
package com.vivo.unionsdk.open;

import java.util.Map;

/** Init options; carried to the client as a string map. */
public class VivoConfigInfo {
    private static final String KEY_APP_TYPE = "unionConfig.appType";
    private static final String KEY_PROCESS = "unionConfig.processName";
    private static final String KEY_PRIVACY = "unionConfig.passPrivacy";
    private static final String KEY_SELF_CHECK = "unionConfig.selfCheck";

    /**
     * -1 means no app type was given; fromMap also falls back to -1 when the stored text is not an
     * integer, e.g. "abc".
     */
    private int appType = -1;
    private String processName;
    private boolean passPrivacy;
    private boolean selfCheck;
    private InitCallback initCallback;

    public VivoConfigInfo() {
    }

    public void fromMap(Map<String, String> map) {
        if (map == null) {
            return;
        }
        String type = map.get(KEY_APP_TYPE);
        if (type != null) {
            try {
                appType = Integer.parseInt(type);
            } catch (NumberFormatException e) {
                appType = -1;
            }
        }
        // Uses containsKey rather than a null test, so an explicit null entry clears processName,
        // while a missing key keeps the current value.
        if (map.containsKey(KEY_PROCESS)) {
            processName = map.get(KEY_PROCESS);
        }
        // A missing key, or any text other than "true" in any letter case, gives false, so reading
        // a map always overwrites both flags.
        passPrivacy = Boolean.parseBoolean(map.get(KEY_PRIVACY));
        selfCheck = Boolean.parseBoolean(map.get(KEY_SELF_CHECK));
    }

    public void appendToMap(Map<String, String> map) {
        // appType is always written, even -1, so fromMap on the same map restores it exactly;
        // processName is left out when it is null.
        map.put(KEY_APP_TYPE, String.valueOf(appType));
        if (processName != null) {
            map.put(KEY_PROCESS, processName);
        }
        map.put(KEY_PRIVACY, String.valueOf(passPrivacy));
        map.put(KEY_SELF_CHECK, String.valueOf(selfCheck));
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public String getProcessName() {
        return processName;
    }

    public boolean isPassPrivacy() {
        return passPrivacy;
    }

    public void setPassPrivacy(boolean passPrivacy) {
        this.passPrivacy = passPrivacy;
    }

    public boolean isSelfCheck() {
        return selfCheck;
    }

    public InitCallback getInitCallback() {
        return initCallback;
    }

    public void setInitCallback(InitCallback initCallback) {
        this.initCallback = initCallback;
    }
}
