/*
 * Immutable value that PacketReader builds from the packet's label, the header-version field and
 * the type. The fixed format-version field that comes before them is not kept.
 */
package com.vivo.secboxsdk.protocol;

/** The packet header: label, header version and cipher type. */
public class CryptoHeader {
    private final String label;
    private final int version;
    private final int type;

    public CryptoHeader(String label, int version, int type) {
        this.label = label;
        this.version = version;
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public int getVersion() {
        return version;
    }

    public int getType() {
        return type;
    }
}
