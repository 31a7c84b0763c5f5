/*
 * An option set of priority, name, enabled flag, path and url, built through the nested builder.
 * Its fluent setters fill the builder, and build hands the builder to the constructor, which
 * copies all five values through the static read methods. After building, only url and path have
 * setters, though every field stays public and can be assigned directly.
 */
package app.config2;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class ConfigOptions2 {
    /**
     * These initial values are always replaced, because the only constructor copies every field
     * from the builder.
     */
    public int priority = -1;
    public boolean enabled = false;
    public String name;
    public String path;
    public String url;

    public ConfigOptions2(ConfigOptionsBuilder builder) {
        this.priority = ConfigOptionsBuilder.readPriority(builder);
        this.name = ConfigOptionsBuilder.readName(builder);
        this.enabled = ConfigOptionsBuilder.readEnabled(builder);
        this.path = ConfigOptionsBuilder.readPath(builder);
        this.url = ConfigOptionsBuilder.readUrl(builder);
    }

    public String getName() {
        return this.name;
    }

    public String getPath() {
        return this.path;
    }

    public int getPriority() {
        return this.priority;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setUrl(String url2) {
        this.url = url2;
    }

    public void setPath(String path2) {
        this.path = path2;
    }

    public String getUrl() {
        return this.url;
    }

    @Override
    public String toString() {
        // Joins decoded label fragments with the five values in the order priority, name, enabled,
        // path, url; only the string fields are followed by a quote character, and a closing brace
        // ends the text.
        return StringDecryptor.decryptString(new byte[]{}, 21) + this.priority + StringDecryptor.decryptString(new byte[]{}, 10) + this.name + '\'' + StringDecoder.decodeString(new byte[]{}, 118) + this.enabled + StringDecryptor.decryptString(new byte[]{}, 35) + this.path + '\'' + StringDecoder.decodeString(new byte[]{}, 148) + this.url + '\'' + '}';
    }

    public static class ConfigOptionsBuilder {
        /**
         * If left unset, priority comes through as -1 and enabled as false, while name, path and
         * url come through as null.
         */
        public int priority = -1;
        public boolean enabled = false;
        public String name;
        public String path;
        /**
         * No fluent setter fills url, so it is null unless this public field is assigned before
         * build or setUrl is called on the built object.
         */
        public String url;

        public ConfigOptionsBuilder setPriority(int priority2) {
            this.priority = priority2;
            return this;
        }

        public ConfigOptionsBuilder setName(String name2) {
            this.name = name2;
            return this;
        }

        public ConfigOptionsBuilder setEnabled(boolean enabled2) {
            this.enabled = enabled2;
            return this;
        }

        public ConfigOptionsBuilder setPath(String path2) {
            this.path = path2;
            return this;
        }

        public static int readPriority(ConfigOptionsBuilder builder) {
            return builder.priority;
        }

        public static boolean readEnabled(ConfigOptionsBuilder builder) {
            return builder.enabled;
        }

        public static String readPath(ConfigOptionsBuilder builder) {
            return builder.path;
        }

        public static String readUrl(ConfigOptionsBuilder builder) {
            return builder.url;
        }

        public static String readName(ConfigOptionsBuilder builder) {
            return builder.name;
        }

        public ConfigOptions2 build() {
            return new ConfigOptions2(this);
        }
    }
}
