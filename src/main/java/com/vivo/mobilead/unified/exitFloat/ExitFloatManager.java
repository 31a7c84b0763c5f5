/*
 * Process-wide singleton, created eagerly, that holds one on/off switch. The switch is on by
 * default and volatile, so a change made on one thread is visible to readers on other threads.
 */
package com.vivo.mobilead.unified.exitFloat;

/**
 * 退出悬浮广告的开关：广告服务可以关闭它
 */
public class ExitFloatManager {
    private static final ExitFloatManager INSTANCE = new ExitFloatManager();
    private volatile boolean enabled = true;

    public static ExitFloatManager getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
