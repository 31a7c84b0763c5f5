/*
 * Meta-data entry whose key is stored as the component name, so getName returns the key and
 * getValue returns its value.
 */
package com.vivo.unionsdk.config2;

/** A meta-data entry: name and value. */
public class MetaDataInfo extends ComponentDef {
    private final String value;

    public MetaDataInfo(String name, String value) {
        super(name);
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
