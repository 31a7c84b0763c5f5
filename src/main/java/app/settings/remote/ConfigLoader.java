/*
 * Builds an in-memory configuration of groups with variants, parameters and targeting rules from a
 * JSON string. The string comes either from a bundled asset or from an element inside an XML file
 * in the app's files directory. loadConfig drives the flow: it reads the asset text and hands it
 * to fromJson, which runs parseConfig on a fresh ConfigLoader. It falls back to the
 * files-directory text only when that result is null or not enabled. parseConfig fills the three
 * lists through parse methods that each clear their list first, and it also sets the enabled flag
 * and the static extraData shared by every instance.
 */
package app.settings.remote;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;
import app.ads.task.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;

public class ConfigLoader {
    public final GroupList groups;
    public final ParamList params;
    public final RuleList rules;
    /**
     * Set only by fromJson after a successful parse, so it stays null on instances built with the
     * plain constructor.
     */
    public String rawConfig;
    /**
     * Changes only when the config carries the flag key, and becomes true only for the integer 1;
     * for example 1 gives true, while 0 or 2 give false.
     */
    public boolean enabled = false;
    /**
     * Static, so one value is shared by all instances and is overwritten by whichever parseConfig
     * call last finds a non-empty nested JSON string.
     */
    public static String extraData = "";

    public ConfigLoader() {
        this.groups = new GroupList();
        this.params = new ParamList();
        this.rules = new RuleList();
        StringDecoder.decode(new byte[]{}, 68);
    }

    /**
     * Returns the asset's text decoded as UTF-8, or null when no root asset has exactly the
     * expected name or when reading throws IOException.
     */
    public static String loadAssetConfig(@NonNull final Context context) {
        final String fileName = StringDecryptor.decryptString(new byte[]{}, 81);
        try {
            final String[] list = context.getAssets().list("");
            boolean found = false;
            // AssetManager.list may return null, so the name search runs only on a real array;
            // otherwise found stays false and null is returned.
            if (list != null) {
                for (final String name : list) {
                    if (name.equals(fileName)) {
                        found = true;
                        break;
                    }
                }
            }
            if (found) {
                final InputStream inputStream = context.getAssets().open(fileName);
                final byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                inputStream.close();
                return new String(buffer, StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses the file as XML and returns the text content of the first element with the expected
     * tag name. A missing file, malformed XML or any other exception falls through to null.
     */
    public static String loadFilesConfig(@NonNull final Context context) {
        final String string = context.getFilesDir().getAbsolutePath() + File.separator + StringDecryptor.decryptString(new byte[]{}, 197);
        final File file = new File(string);
        final DocumentBuilderFactory instance = DocumentBuilderFactory.newInstance();
        try {
            final FileInputStream fileInputStream = new FileInputStream(file);
            // NodeList.item(0) returns null when no such element exists, so the cast yields null
            // and the check below turns that into a null result.
            final Element element = (Element) instance.newDocumentBuilder().parse(fileInputStream).getDocumentElement()
                    .getElementsByTagName(StringDecryptor.decryptString(new byte[]{}, 212)).item(0);
            if (element != null) {
                return element.getTextContent();
            }
        } catch (Exception ignored) {

        }
        return null;
    }

    /**
     * Null or empty input returns null without parsing. A parse that lacks any of the three
     * non-empty sections also returns null, so callers only ever get a fully populated loader or
     * null.
     */
    public static ConfigLoader fromJson(final String rawConfig) {
        if (TextUtils.isEmpty(rawConfig)) {
            return null;
        }
        final ConfigLoader configLoader = new ConfigLoader();
        if (configLoader.parseConfig(rawConfig)) {
            configLoader.rawConfig = rawConfig;
            return configLoader;
        }
        return null;
    }

    // Prefers the bundled asset config when it is enabled, otherwise falls back to the files config.
    public static ConfigLoader loadConfig(@NonNull final Context context) {
        final String assetConfig = loadAssetConfig(context);
        ConfigLoader configLoader;
        // Worked cases: with no asset, fromJson(null) is null and the files config is tried. With
        // an asset that parses but has enabled false, the files config is also tried, and if that
        // fails too the disabled asset loader is still returned rather than null.
        if ((configLoader = fromJson(assetConfig)) == null || !configLoader.enabled) {
            final String filesConfig = loadFilesConfig(context);
            final ConfigLoader fromJson;
            if ((fromJson = fromJson(filesConfig)) != null) {
                return fromJson;
            }
        }
        return configLoader;
    }

    public GroupList getGroups() {
        return this.groups;
    }

    /**
     * Entries that are not JSON objects throw inside the loop and are skipped without stopping it.
     * The result reflects only the array length: an array of two non-object entries leaves the
     * list empty but returns true.
     */
    public final boolean parseParams(final JSONArray jsonArray) {
        this.params.clear();
        for (int i = 0; i < jsonArray.length(); ++i) {
            try {
                final ConfigParam configParam = new ConfigParam();
                if (configParam.parseFrom(jsonArray.getJSONObject(i))) {
                    this.params.add(configParam);
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        return jsonArray.length() > 0;
    }

    public String getRawConfig() {
        return this.rawConfig;
    }

    /**
     * Works like parseParams, except that ConfigGroup.parseFrom rejects groups without a variants
     * array, so those are not added.
     */
    public final boolean parseGroups(final JSONArray jsonArray) {
        this.groups.clear();
        for (int i = 0; i < jsonArray.length(); ++i) {
            try {
                final ConfigGroup configGroup = new ConfigGroup();
                if (configGroup.parseFrom(jsonArray.getJSONObject(i))) {
                    this.groups.add(configGroup);
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }



        return jsonArray.length() > 0;
    }

    /**
     * TargetRule.parseFrom always returns true, so every entry that is a JSON object is added,
     * even when its tag array is missing.
     */
    public final boolean parseRules(final JSONArray jsonArray) {
        this.rules.clear();
        for (int i = 0; i < jsonArray.length(); ++i) {
            try {
                final TargetRule targetRule = new TargetRule();
                if (targetRule.parseFrom(jsonArray.getJSONObject(i))) {
                    this.rules.add(targetRule);
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        return jsonArray.length() > 0;
    }

    /**
     * Returns null for empty arguments or no groups. Group names are compared case-insensitively
     * through toLowerCase on both sides. The first matching group decides the result: if it lacks
     * the variant, null is returned without checking later groups of the same name.
     */
    public ConfigVariant findVariant(final String groupName, final String variantId) {
        if (this.groups.size() > 0 && !TextUtils.isEmpty(groupName) && !TextUtils.isEmpty(variantId)) {
            for (int i = 0; i < this.groups.size(); ++i) {
                if (this.groups.get(i) != null && ConfigGroup.getGroupName(this.groups.get(i)).toLowerCase().equals(groupName.toLowerCase())) {
                    return this.groups.get(i).findVariant(variantId);
                }
            }
        }
        return null;
    }

    public String getExtraData() {
        return ConfigLoader.extraData;
    }

    /**
     * The three section flags are combined at the end, so a JSONException part-way keeps the
     * earlier flags but leaves later ones false, and the result is false. Fields after the failing
     * step, such as enabled and extraData, are then left untouched.
     */
    public final boolean parseConfig(final String configJson) {
        boolean parseGroups = false;
        boolean parseParams = false;
        boolean parseRules = false;
        try {
            final JSONObject jsonObject = new JSONObject(configJson);
            // A section is parsed only when its key is present; a missing key leaves its flag
            // false and its list unchanged, which is empty on a fresh instance.
            if (jsonObject.has(StringDecoder.decode(new byte[]{}, 168))) {
                parseGroups = this.parseGroups(jsonObject.getJSONArray(StringDecoder.decode(new byte[]{}, 85)));
            }
            if (jsonObject.has(StringDecoder.decode(new byte[]{}, 203))) {
                parseParams = this.parseParams(jsonObject.getJSONArray(StringDecoder.decode(new byte[]{}, 223)));
            }
            if (jsonObject.has(StringDecoder.decode(new byte[]{}, 36))) {
                parseRules = this.parseRules(jsonObject.getJSONArray(StringDecoder.decode(new byte[]{}, 222)));
            }

            if(jsonObject.has(StringDecryptor.decryptString(new byte[]{}, 0))) {
                this.enabled = jsonObject.getInt(StringDecryptor.decryptString(new byte[]{}, 58)) == 1;
            }

            if (jsonObject.has(StringDecryptor.decryptString(new byte[]{}, 214))) {
                jsonObject.getString(StringDecoder.decode(new byte[]{}, 178));
            }
            if (jsonObject.has(StringDecryptor.decryptString(new byte[]{}, 55))) {
                jsonObject.getString(StringDecoder.decode(new byte[]{}, 117));
            }
            if (jsonObject.has(StringDecryptor.decryptString(new byte[]{}, 74))) {
                jsonObject.getString(StringDecoder.decode(new byte[]{}, 46));
            }
            // The value is itself a JSON string that is parsed as a nested object. optString
            // yields an empty string when the inner field is absent, and a non-JSON string throws
            // and is caught below.
            if (jsonObject.has(StringDecoder.decode(new byte[]{}, 120))) {
                final String string = jsonObject.getString(StringDecoder.decode(new byte[]{}, 33));
                if (!TextUtils.isEmpty(string)) {
                    ConfigLoader.extraData = new JSONObject(string).optString(StringDecoder.decode(new byte[]{}, 3));
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return parseGroups && parseParams && parseRules;
    }
    /**
     * Holds one parameter entry and mirrors its fields as strings in values, so callers can read
     * every field, plus any extras, through one map.
     */
    public static class ConfigParam
    {
        public String title;
        public String description;
        public int weight;
        public String key;
        public final HashMap<String, String> values;
        public HashMap<String, String> extras;
        public String[] segments;

        public ConfigParam() {
            this.values = new HashMap<String, String>();
            this.extras = null;
            this.segments = null;
        }

        /**
         * Missing strings default to empty and a missing weight defaults to 100, stored in values
         * as the text "100". The method always returns true, so parseParams adds every object
         * entry.
         */
        public boolean parseFrom(final JSONObject jsonObject) {
            this.key = JsonUtils.getStringOrDefault(jsonObject, StringDecoder.decode(new byte[]{}, 235), "");
            this.title = JsonUtils.getStringOrDefault(jsonObject, StringDecryptor.decryptString(new byte[]{}, 132), "");
            this.description = JsonUtils.getStringOrDefault(jsonObject, StringDecryptor.decryptString(new byte[]{}, 13), "");
            this.weight = JsonUtils.getIntOrDefault(jsonObject, StringDecryptor.decryptString(new byte[]{}, 194), 100);
            final String stringOrDefault = JsonUtils.getStringOrDefault(jsonObject, StringDecoder.decode(new byte[]{}, 51), "");

            // segments stays null for an empty or missing string, so the joined segments entry is
            // only written when there is something to join.
            if (!TextUtils.isEmpty(stringOrDefault)) {
                this.segments = stringOrDefault.split(StringDecryptor.decryptString(new byte[]{}, 94));
            }
            final HashMap<String, String> values = this.values;
            final String decode = StringDecoder.decode(new byte[]{}, 135);
            final String key = this.key;
            values.put(decode, key);
            this.values.put( StringDecoder.decode(new byte[]{}, 242), this.title);
            this.values.put(StringDecoder.decode(new byte[]{}, 86), this.description);
            this.values.put(StringDecoder.decode(new byte[]{}, 175), "" + this.weight);
            if (this.segments != null) {
                String string = "";
                // Builds the joined string by appending each segment followed by the separator.
                // For example, ["a","b"] gives a, separator, b, separator before the trailing
                // character is cut off.
                for (final String segment : this.segments) {
                    string += segment;
                    string += StringDecoder.decode(new byte[]{}, 175);
                }
                // Drops the trailing separator.
                this.values.put(StringDecoder.decode(new byte[]{}, 226), string.substring(0, string.length() - 1));
            }
            // extras is created only when the key is present. Each entry is copied into both
            // extras and values, so an extras name equal to a field key overwrites that field's
            // string in values. A JSONException part-way keeps the entries already copied and
            // leaves extras non-null.
            if (jsonObject.has(StringDecoder.decode(new byte[]{}, 213))) {
                try {
                    this.extras = new HashMap<String, String>();
                    final JSONObject jsonObject2 = jsonObject.getJSONObject(StringDecryptor.decryptString(new byte[]{}, 163));
                    final JSONArray names = jsonObject2.names();
                    if (names != null) {
                        for (int i = 0; i < names.length(); ++i) {
                            this.extras.put(names.getString(i), jsonObject2.getString(names.getString(i)));
                            this.values.put(names.getString(i), jsonObject2.getString(names.getString(i)));
                        }
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
            return true;
        }
    }

    /**
     * Holds a named group and its variants; each variant records the group's name when it is
     * parsed.
     */
    public static class ConfigGroup
    {
        public String groupName;

        public final ArrayList<ConfigVariant> variants;

        public static String getGroupName(ConfigGroup group) {
            return group.groupName;
        }

        public ConfigGroup() {
            this.variants = new ArrayList<ConfigVariant>();
        }

        /**
         * Matches ids case-insensitively and returns the first match, or null when none match.
         * parseFrom defaults variantId to an empty string, so parsed variants never hold a null id
         * here.
         */
        public ConfigVariant findVariant(final String variantId) {
            if (this.variants.size() > 0) {
                for (int i = 0; i < this.variants.size(); ++i) {
                    final ConfigVariant configVariant = this.variants.get(i);
                    if (ConfigVariant.getVariantId(configVariant).equalsIgnoreCase(variantId)) {
                        return configVariant;
                    }
                }
            }
            return null;
        }

        public ArrayList<ConfigVariant> getVariants() {
            return this.variants;
        }

        /**
         * Accepted only when the variants key is present. If reading that array then fails, the
         * group is still accepted, with an empty variant list.
         */
        public boolean parseFrom(final JSONObject jsonObject) {
            this.groupName = JsonUtils.getStringOrDefault(jsonObject, StringDecoder.decode(new byte[]{}, 141), "");
            JsonUtils.getStringOrDefault(jsonObject, StringDecryptor.decryptString(new byte[]{}, 217), "");
            JsonUtils.getStringOrDefault(jsonObject, StringDecryptor.decryptString(new byte[]{}, 144), "");
            if (jsonObject.has(StringDecoder.decode(new byte[]{}, 48))) {
                try {
                    this.parseVariants(jsonObject.getJSONArray(StringDecryptor.decryptString(new byte[]{}, 185)));
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                return true;
            }
            return false;
        }

        /**
         * groupName must already be set by parseFrom, because each variant copies it before its
         * own parse. Variants are appended to the existing list without clearing it.
         */
        public void parseVariants(final JSONArray jsonArray) {
            for (int i = 0; i < jsonArray.length(); ++i) {
                try {
                    final ConfigVariant configVariant = new ConfigVariant();
                    ConfigVariant.setGroupName(configVariant, this.groupName);
                    if (configVariant.parseFrom(jsonArray.getJSONObject(i))) {
                        this.variants.add(configVariant);
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Holds one variant's id, name, payload, weight and parameter JSON text, together with the
     * owning group's name.
     */
    public static class ConfigVariant
    {
        public String groupName;
        public String variantName;
        public String payload;
        public int weight;
        public String paramsJson;
        public String variantId;

        public static String getVariantId(ConfigVariant cv) {
            return cv.variantId;
        }

        public static String setGroupName(ConfigVariant cv, String value) {
            cv.groupName = value;
            return value;
        }

        public String getVariantId() {
            return this.variantId;
        }

        public int getWeight() {
            return this.weight;
        }

        public String getGroupName() {
            return this.groupName;
        }

        public String getParamsJson() {
            return this.paramsJson;
        }

        /**
         * Missing strings default to empty and a missing weight to -1. The method always returns
         * true, so every object entry becomes a variant.
         */
        public boolean parseFrom(final JSONObject jsonObject) {
            this.variantId = JsonUtils.getStringOrDefault(jsonObject, StringDecryptor.decryptString(new byte[]{}, 23), "");
            this.variantName = JsonUtils.getStringOrDefault(jsonObject, StringDecoder.decode(new byte[]{}, 116), "");
            JsonUtils.getStringOrDefault(jsonObject, StringDecryptor.decryptString(new byte[]{}, 16), "");
            this.payload = JsonUtils.getStringOrDefault(jsonObject, StringDecoder.decode(new byte[]{}, 84), "");
            JsonUtils.getIntOrDefault(jsonObject, StringDecoder.decode(new byte[]{}, 110), -1);
            this.weight = JsonUtils.getIntOrDefault(jsonObject, StringDecryptor.decryptString(new byte[]{}, 51), -1);
            this.paramsJson = JsonUtils.getStringOrDefault(jsonObject, StringDecryptor.decryptString(new byte[]{}, 180), "");
            return true;
        }

        public String getVariantName() {
            return this.variantName;
        }

        public String getPayload() {
            return this.payload;
        }
    }

    public class ParamList extends ArrayList<ConfigLoader.ConfigParam>
    {
    }

    public static class GroupList extends ArrayList<ConfigGroup>
    {
    }

    public static class RuleList extends ArrayList<TargetRule>
    {
    }

    /**
     * Holds the tag strings and integer levels read from one rule entry.
     */
    public static class TargetRule
    {
        public final ArrayList<Integer> levels;
        public final ArrayList<String> tags;

        public TargetRule() {
            this.levels = new ArrayList<Integer>();
            this.tags = new ArrayList<String>();
        }

        /**
         * The tag array is read with getJSONArray, so a missing array throws before levels are
         * read. The rule is still returned as valid with empty lists. A non-integer level also
         * stops the loop, keeping the levels added before it.
         */
        public boolean parseFrom(final JSONObject jsonObject) {
            JsonUtils.getStringOrDefault(jsonObject, StringDecoder.decode(new byte[]{}, 23), "");
            try {
                final JSONArray jsonArray = jsonObject.getJSONArray(StringDecoder.decode(new byte[]{70, 47, 75, 56}, 53));
                for (int i = 0; i < jsonArray.length(); ++i) {
                    this.tags.add(jsonArray.getString(i));
                }
                if (jsonObject.has(StringDecryptor.decryptString(new byte[]{}, 193))) {
                    final JSONArray jsonArray2 = jsonObject.getJSONArray(StringDecryptor.decryptString(new byte[]{}, 7));
                    for (int j = 0; j < jsonArray2.length(); ++j) {
                        this.levels.add(jsonArray2.getInt(j));
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            return true;
        }
    }
}
