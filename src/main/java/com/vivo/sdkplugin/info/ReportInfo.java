/*
 * Carries the descriptive fields of a reported item and converts them to and from a string map
 * keyed by decoded names. populateFromMap copies each non-empty map value into the matching field
 * through its setter and leaves a field untouched when its key is absent or empty; writeToMap goes
 * the other way and skips empty fields. Tags travel as one delimited string: splitTags breaks it
 * apart on read, and joinTags rebuilds it with a separator after every tag. The display getters
 * look up the item's parent in PluginInfoManager by parentId and prefer the parent's values.
 */
package com.vivo.sdkplugin.info;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;

import app.ads.strings.StringDecryptor;
import app.ads.strings.StringDecoder;

public class ReportInfo {
    public String actionType;
    public String bannerUrl;
    public String clickUrl;
    public String deepLink;
    public String desc;
    /**
     * Used as the lookup key into PluginInfoManager's infoMap, which is keyed by click URL, so it
     * must hold the parent's click URL for the display getters to find the parent.
     */
    public String parentId;
    public String iconUrl;
    public String packageName;
    public String appId;
    public String title;
    public String videoUrl;
    /**
     * Null until setTags or populateFromMap assigns a list; populateFromMap assigns only a
     * non-empty list.
     */
    public ArrayList<String> tags;
    public String summary;

    public ReportInfo() {
    }

    public static void populateFromMap(Map<String, String> map, ReportInfo reportInfo) {
        String key;
        // A null or empty map leaves reportInfo unchanged, and reportInfo must be non-null
        // whenever the map has entries.
        if (map != null && map.size() > 0) {
            key = StringDecoder.decodeString(new byte[]{}, 11);
            // Every lookup below follows this pattern: only a non-empty value is assigned, so a
            // missing or empty entry never clears an existing field.
            String value = map.get(key);
            if (!TextUtils.isEmpty(value)) {
                reportInfo.setClickUrl(value);
            }

            key = StringDecryptor.decryptString(new byte[]{}, 155);
            value = map.get(key);
            if (!TextUtils.isEmpty(value)) {
                reportInfo.setParentId(value);
            }

            key = StringDecryptor.decryptString(new byte[]{}, 195);
            value = map.get(key);
            if (!TextUtils.isEmpty(value)) {
                reportInfo.setIconUrl(value);
            }

            key = StringDecoder.decodeString(new byte[]{}, 238);
            value = map.get(key);
            if (!TextUtils.isEmpty(value)) {
                reportInfo.setActionType(value);
            }

            key = StringDecryptor.decryptString(new byte[]{}, 231);
            value = map.get(key);
            if (!TextUtils.isEmpty(value)) {
                reportInfo.setTitle(value);
            }

            key = StringDecryptor.decryptString(new byte[]{}, 110);
            value = map.get(key);
            if (!TextUtils.isEmpty(value)) {
                reportInfo.setPackageName(value);
            }

            key = StringDecryptor.decryptString(new byte[]{}, 128);
            value = map.get(key);
            if (!TextUtils.isEmpty(value)) {
                reportInfo.setDesc(value);
            }

            key = StringDecryptor.decryptString(new byte[]{}, 138);
            value = map.get(key);
            if (!TextUtils.isEmpty(value)) {
                reportInfo.setDeepLink(value);
            }

            key = StringDecoder.decodeString(new byte[]{}, 254);
            value = map.get(key);
            if (!TextUtils.isEmpty(value)) {
                reportInfo.setAppId(value);
            }

            key = StringDecryptor.decryptString(new byte[]{}, 23);
            value = map.get(key);
            if (!TextUtils.isEmpty(value)) {
                reportInfo.setBannerUrl(value);
            }

            key = StringDecryptor.decryptString(new byte[]{}, 6);
            value = map.get(key);
            if (!TextUtils.isEmpty(value)) {
                reportInfo.setVideoUrl(value);
            }

            key = StringDecoder.decodeString(new byte[]{}, 102);
            value = map.get(key);
            if (!TextUtils.isEmpty(value)) {
                // Tags are replaced only when splitting yields at least one non-empty piece, so a
                // value made only of separators keeps the old list.
                ArrayList<String> tags = splitTags(value);
                if (tags != null && tags.size() > 0) {
                    reportInfo.setTags(tags);
                }
            }

            key = StringDecryptor.decryptString(new byte[]{}, 190);
            value = map.get(key);
            if (!TextUtils.isEmpty(value)) {
                reportInfo.setSummary(value);
            }
        }

    }

    /**
     * Every non-empty tag is followed by the separator, the last one included, so a list of a and
     * b becomes a, separator, b, separator; a null or empty list gives null, and a list of only
     * empty tags gives an empty string.
     */
    private static String joinTags(ArrayList<String> data) {
        if (data != null && data.size() > 0) {
            StringBuilder builder = new StringBuilder();

            for (String tag : data) {
                if (!TextUtils.isEmpty(tag)) {
                    builder.append(tag).append(StringDecryptor.decryptString(new byte[]{}, 178));
                }
            }

            return builder.toString();
        } else {
            return null;
        }
    }

    private static ArrayList<String> splitTags(String tagString) {
        // Null or empty input gives null; otherwise the list can still be empty when every piece
        // is empty.
        if (TextUtils.isEmpty(tagString)) {
            return null;
        } else {
            ArrayList<String> tags = new ArrayList<>();
            // split treats the separator as a regular expression and drops trailing empty pieces
            // but keeps leading and inner ones, which the check below filters out, so the trailing
            // separator that joinTags writes never yields an empty tag.
            String[] strings = tagString.split(StringDecryptor.decryptString(new byte[]{}, 182));

            for (String string : strings) {
                if (!TextUtils.isEmpty(string)) {
                    tags.add(string);
                }
            }

            return tags;
        }
    }

    public String getParentId() {
        return this.parentId;
    }

    public void setParentId(String value) {
        this.parentId = value;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    /**
     * Unlike the other setters, this one ignores an empty value, so packageName keeps its previous
     * content.
     */
    public void setPackageName(String value) {
        if (!TextUtils.isEmpty(value)) {
            this.packageName = value;
        }

    }

    public void setIconUrl(String value) {
        this.iconUrl = value;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public void setActionType(String value) {
        this.actionType = value;
    }

    public String getClickUrl() {
        return this.clickUrl;
    }

    public void setClickUrl(String value) {
        this.clickUrl = value;
    }

    public void setDeepLink(String value) {
        this.deepLink = value;
    }

    public void setVideoUrl(String value) {
        this.videoUrl = value;
    }

    public void setAppId(String value) {
        this.appId = value;
    }

    public void setBannerUrl(String value) {
        this.bannerUrl = value;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSummary() {
        return this.summary;
    }

    /**
     * Modifies the caller's map in place, so the map must be non-null; keys already present are
     * overwritten, and an empty field leaves any existing entry for that key untouched.
     */
    public void writeToMap(Map<String, String> map) {
        if (!TextUtils.isEmpty(this.clickUrl)) {
            map.put(StringDecoder.decodeString(new byte[]{}, 70), this.clickUrl);
        }

        if (!TextUtils.isEmpty(this.parentId)) {
            map.put(StringDecoder.decodeString(new byte[]{}, 120), this.parentId);
        }

        if (!TextUtils.isEmpty(this.iconUrl)) {
            map.put(StringDecryptor.decryptString(new byte[]{}, 133), this.iconUrl);
        }

        if (!TextUtils.isEmpty(this.actionType)) {
            map.put(StringDecryptor.decryptString(new byte[]{}, 196), this.actionType);
        }

        if (!TextUtils.isEmpty(this.title)) {
            map.put(StringDecoder.decodeString(new byte[]{}, 104), this.title);
        }

        if (!TextUtils.isEmpty(this.packageName)) {
            map.put(StringDecryptor.decryptString(new byte[]{}, 118), this.packageName);
        }

        if (!TextUtils.isEmpty(this.desc)) {
            map.put(StringDecoder.decodeString(new byte[]{}, 173), this.desc);
        }

        if (!TextUtils.isEmpty(this.deepLink)) {
            map.put(StringDecoder.decodeString(new byte[]{}, 135), this.deepLink);
        }

        if (!TextUtils.isEmpty(this.appId)) {
            map.put(StringDecoder.decodeString(new byte[]{}, 119), this.appId);
        }

        if (!TextUtils.isEmpty(this.bannerUrl)) {
            map.put(StringDecryptor.decryptString(new byte[]{}, 83), this.bannerUrl);
        }

        if (!TextUtils.isEmpty(this.videoUrl)) {
            map.put(StringDecoder.decodeString(new byte[]{}, 233), this.videoUrl);
        }

        // joinTags returns null for a missing or empty list, so in that case no tags entry is
        // written.
        String tagsString = joinTags(this.tags);
        if (!TextUtils.isEmpty(tagsString)) {
            map.put(StringDecoder.decodeString(new byte[]{}, 218), tagsString);
        }

        if (!TextUtils.isEmpty(this.summary)) {
            map.put(StringDecryptor.decryptString(new byte[]{}, 229), this.summary);
        }

    }

    // Prefers the parent's title when a parent is registered and has one
    public String getDisplayTitle() {
        String titleFromParent;
        if (!TextUtils.isEmpty(this.parentId)) {
            // The singleton's infoMap holds PayParams keyed by click URL, so this finds a parent
            // only when parentId equals a registered click URL.
            ReportInfo info = PluginInfoManager.getInstance().getInfo(this.parentId);
            if (info != null) {
                titleFromParent = info.getTitle();
                // An empty parent title falls through to this item's own title.
                if (!TextUtils.isEmpty(titleFromParent)) {
                    return titleFromParent;
                }
            }
        }

        return this.title;
    }

    /**
     * Climbs the parent chain: when a registered parent exists, its own getDisplayDesc is returned
     * even if that is null or empty, so this item's desc is used only when parentId is empty or no
     * parent is registered under it.
     */
    public String getDisplayDesc() {
        if (!TextUtils.isEmpty(this.parentId)) {
            ReportInfo info = PluginInfoManager.getInstance().getInfo(this.parentId);
            if (info != null) {
                return info.getDisplayDesc();
            }
        }

        return this.desc;
    }
}
