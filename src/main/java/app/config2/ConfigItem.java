/*
 * A key and value pair built only through its nested builder: setKey and setValue fill the builder
 * fluently, and build passes the builder to the constructor, which copies both fields through the
 * static readers. Each build makes a new item, so changing the builder afterwards leaves items
 * already built as they were.
 */
package app.config2;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class ConfigItem {
    public String key;
    public String value;

    /**
     * A key or value never set on the builder arrives here as null.
     */
    public ConfigItem(ConfigItemBuilder builder) {
        this.key = ConfigItemBuilder.readKey(builder);
        this.value = ConfigItemBuilder.readValue(builder);
    }

    public String getValue() {
        return this.value;
    }

    public String getKey() {
        return this.key;
    }

    @Override
    public String toString() {
        return StringDecryptor.decryptString(new byte[]{}, 227) + this.key + '\'' + StringDecoder.decodeString(new byte[]{}, 128) + this.value + '\'' + '}';
    }

    public static class ConfigItemBuilder {
        public String key;
        public String value;

        public ConfigItem build() {
            return new ConfigItem(this);
        }

        public ConfigItemBuilder setValue(String value2) {
            this.value = value2;
            return this;
        }

        public ConfigItemBuilder setKey(String key2) {
            this.key = key2;
            return this;
        }

        public static String readKey(ConfigItemBuilder builder) {
            return builder.key;
        }

        public static String readValue(ConfigItemBuilder builder) {
            return builder.value;
        }
    }
}
