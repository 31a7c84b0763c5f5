/*
 * A plain holder of a return URL and a button name; the no-argument constructor leaves both null.
 */
package com.vivo.mobilead.model;

/** Where a deep-linked app should send the user back to. */
public class BackUrlInfo {
    public String backUrl;
    public String btnName;

    public BackUrlInfo() {
    }

    public BackUrlInfo(String backUrl, String btnName) {
        this.backUrl = backUrl;
        this.btnName = btnName;
    }
}
