package app.sdk.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;
import app.ads.task.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemoteConfig {
    public ItemList itemList;
    public String className = RemoteConfig.class.getSimpleName();
    public ConfigRange primaryRange;
    public List<ConfigRule> rules;
    public HashMap<String, ConfigRule> ruleMap;
    public ConfigRange secondaryRange;
    public int timeout;
    public int retryCount;

    public class ConfigItem {
        public int level;
        public String name;
        public int count;
        public int weight;
        public int maxValue;
        public int minValue;
        public int delay;
        public int limit;
        public int interval;

        public ConfigItem(JSONObject jSONObject) {
            this.name = jSONObject.optString(StringDecryptor.decryptString(new byte[]{}, 190));
            this.level = jSONObject.optInt(StringDecoder.decryptString(new byte[]{}, 69));
            this.count = jSONObject.optInt(StringDecoder.decryptString(new byte[]{}, 237));
            this.weight = jSONObject.optInt(StringDecoder.decryptString(new byte[]{}, 13));
            this.maxValue = jSONObject.optInt(StringDecoder.decryptString(new byte[]{}, 112));
            this.minValue = jSONObject.optInt(StringDecoder.decryptString(new byte[]{}, 140));
            this.delay = jSONObject.optInt(StringDecoder.decryptString(new byte[]{}, 159));
            this.limit = jSONObject.optInt(StringDecoder.decryptString(new byte[]{}, 203));
            this.interval = jSONObject.optInt(StringDecoder.decryptString(new byte[]{}, 90));
        }
    }

    public class ConfigRange {
        public int high;
        public int offset;
        public int low;
        public int step;

        public ConfigRange(JSONObject jSONObject) {
            this.low = jSONObject.optInt(StringDecryptor.decryptString(new byte[]{}, 55));
            this.high = jSONObject.optInt(StringDecryptor.decryptString(new byte[]{}, 224));
            jSONObject.optInt(StringDecryptor.decryptString(new byte[]{}, 112));
            this.step = jSONObject.optInt(StringDecryptor.decryptString(new byte[]{}, 16));
            this.offset = jSONObject.optInt(StringDecoder.decryptString(new byte[]{}, 226));
            jSONObject.optInt(StringDecryptor.decryptString(new byte[]{}, 242));
        }
    }

    public class ConfigRule {
        public String key;
        public int maxScore;
        public int minScore;
        public int ruleType;
        public int ruleValue;

        public ConfigRule(JSONObject jSONObject) {
            this.key = jSONObject.optString(StringDecryptor.decryptString(new byte[]{}, 248));
            this.ruleType = jSONObject.optInt(StringDecryptor.decryptString(new byte[]{}, 21), -1);
            this.ruleValue = jSONObject.optInt(StringDecoder.decryptString(new byte[]{}, 162));
            this.minScore = jSONObject.optInt(StringDecoder.decryptString(new byte[]{}, 37));
            this.maxScore = jSONObject.optInt(StringDecryptor.decryptString(new byte[]{}, 5));
        }

        public static String getKey(ConfigRule configRule) {
            return configRule.key;
        }
    }

    public class ItemList {
        public HashMap<String, ConfigItem> itemMap;
        public List<ConfigItem> items;

        // Stops parsing at the first malformed entry.
        public ItemList(JSONArray jSONArray) {
            this.items = new ArrayList();
            this.itemMap = new HashMap<>();
            try {
                for (int i = 0; i < jSONArray.length(); i++) {
                    ConfigItem configItem = new ConfigItem(jSONArray.getJSONObject(i));
                    this.items.add(configItem);
                    this.itemMap.put(configItem.name, configItem);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public RemoteConfig(JSONObject jSONObject) {
        if (jSONObject == null) {
            Logger.debug(this.className, StringDecryptor.decryptString(new byte[]{}, 41));
            return;
        }
        try {
            byte[] bArr = new byte[8];
            bArr[0] = 79;
            bArr[1] = 39;
            bArr[2] = 72;
            bArr[3] = 63;
            bArr[4] = 96;
            bArr[5] = 13;
            bArr[6] = 108;
            bArr[7] = 20;
            this.retryCount = jSONObject.optInt(StringDecoder.decryptString(bArr, 60));
            this.timeout = jSONObject.optInt(StringDecryptor.decryptString(new byte[]{}, 219));
            if (jSONObject.optJSONObject(StringDecoder.decryptString(new byte[]{}, 190)) != null) {
                this.primaryRange = new ConfigRange(jSONObject.optJSONObject(StringDecryptor.decryptString(new byte[]{}, 239)));
            }
            if (jSONObject.optJSONObject(StringDecoder.decryptString(new byte[]{}, 135)) != null) {
                this.secondaryRange = new ConfigRange(jSONObject.optJSONObject(StringDecoder.decryptString(new byte[]{}, 189)));
            } else {
                Logger.debug(this.className, StringDecoder.decryptString(new byte[]{}, 168));
            }
            if (jSONObject.optJSONArray(StringDecryptor.decryptString(new byte[]{}, 173)) != null) {
                this.itemList = new ItemList(jSONObject.optJSONArray(StringDecryptor.decryptString(new byte[]{}, 207)));
            }

            JSONArray optJSONArray = jSONObject.optJSONArray(StringDecoder.decryptString(new byte[]{}, 201));
            this.rules = new ArrayList();
            this.ruleMap = new HashMap<>();
            if (optJSONArray != null && optJSONArray.length() > 0) {
                for (int i2 = 0; i2 < optJSONArray.length(); i2++) {
                    JSONObject jSONObject2 = optJSONArray.getJSONObject(i2);
                    ConfigRule configRule = new ConfigRule(jSONObject2);
                    this.ruleMap.put(ConfigRule.getKey(configRule), configRule);
                    this.rules.add(configRule);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getTimeout() {
        return this.timeout;
    }

    public ConfigRange getPrimaryRange() {
        return this.primaryRange;
    }

    public ConfigRange getSecondaryRange() {
        return this.secondaryRange;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public ItemList getItemList() {
        return this.itemList;
    }
}
