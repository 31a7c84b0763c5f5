/*
 * Holds OAID and VAID strings set through the two-argument constructor; only the VAID has a
 * getter, and the no-argument form leaves both null.
 */
package com.vivo.unionsdk.open;

/** Device ids (OAID/VAID) as read by the device id helpers. */
public class IdInfo {
    protected String oaid;
    protected String vaid;

    public IdInfo() {
    }

    public IdInfo(String oaid, String vaid) {
        this.oaid = oaid;
        this.vaid = vaid;
    }

    public String getVaid() {
        return vaid;
    }
}
