/*
 * Plain mutable holder with a getter and setter for each field of one notice; nothing is checked,
 * so strings stay null and numbers stay 0 until they are set.
 */
package app.dialog.notice;

/**
 * One notice of the notice list: its key (appName), title (buildId), text (processName), priority
 * (versionCode), showing rule (sessionCount: 1001 once ever, 1002 once a day, 1003 up to launchCount times)
 * and button kind (crashCount: 1 leaves the game, 2 goes on to the next notice).
 */
public class CrashReportInfo {
    private String appName;
    private String processName;
    private String buildId;
    private int versionCode;
    /**
     * Any int is accepted, including values other than 1001, 1002 and 1003.
     */
    private int sessionCount;
    /**
     * Holds the show limit for rule 1003; stored as given, so zero or negative values are kept.
     */
    private int launchCount;
    /**
     * Any int is accepted, including values other than 1 and 2.
     */
    private int crashCount;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public String getBuildId() {
        return buildId;
    }

    public void setBuildId(String buildId) {
        this.buildId = buildId;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getSessionCount() {
        return sessionCount;
    }

    public void setSessionCount(int sessionCount) {
        this.sessionCount = sessionCount;
    }

    public int getLaunchCount() {
        return launchCount;
    }

    public void setLaunchCount(int launchCount) {
        this.launchCount = launchCount;
    }

    public int getCrashCount() {
        return crashCount;
    }

    public void setCrashCount(int crashCount) {
        this.crashCount = crashCount;
    }
}
