/*
 * A process-wide show counter that starts at 0; each notifyShow adds one, and nothing here resets
 * it.
 */
package com.vivo.mobilead.nnative;

/**
 * 原生广告的展示计数
 */
public class NativeLoader {
    private static volatile int showCount;

    public static void notifyShow() {
        showCount++;
    }

    public static int getShowCount() {
        return showCount;
    }
}
