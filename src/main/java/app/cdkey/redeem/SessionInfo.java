/*
 * A plain mutable holder pairing a string label with a long timestamp; neither setter checks its
 * value.
 */
package app.cdkey.redeem;

public class SessionInfo {
    public String label;
    public long timestamp;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

}
