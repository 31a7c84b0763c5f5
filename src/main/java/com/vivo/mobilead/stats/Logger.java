package com.vivo.mobilead.stats;

import logging.output.LogPrinter;

public class Logger {
    private volatile static boolean enabled;

    public static void info(String tag, String msg) {
        if (enabled) {
            LogPrinter.info(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (enabled) {
            LogPrinter.error(tag, msg);
        }
    }
}
