/*
 * Process-wide lookup of app types by package name, created lazily; the Context argument is not
 * kept. getAppType returns -1 for a package with no stored type.
 */
package com.vivo.unionsdk.cmd;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** The app types of the packages that registered with this process's SDK. */
public class CommandServer {
    private static CommandServer instance;
    private final Map<String, Integer> appTypes = new HashMap<>();

    private CommandServer(Context context) {
    }

    public static synchronized CommandServer getInstance(Context context) {
        if (instance == null) {
            instance = new CommandServer(context);
        }
        return instance;
    }

    public int getAppType(String packageName) {
        Integer type = appTypes.get(packageName);
        // Tests for null before unboxing, so a missing entry yields -1 instead of throwing.
        return type == null ? -1 : type;
    }
}
