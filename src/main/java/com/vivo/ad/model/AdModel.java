/*
 * Parses one ad's JSON in the constructor into mostly final fields. Nested parts built through
 * object(), such as settings, config, images, action, slot, policy and both widget configs, always
 * exist and fall back to defaults when their key is missing. appInfo, rpkAppInfo, normalAppInfo,
 * icon, media, interact, bid and content are null when their key is missing or not an object. Only
 * requestId, showTime, exposeTime and prepared change after construction, through the setters and
 * prepare.
 */
package com.vivo.ad.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One ad as the ad server sends it: ids, type, texts, images, the promoted app, settings and config.
 * Built from the JSON object of one ad in the server's answer.
 */
public class AdModel {
    /** Ad types (getAdType) as the views compare them. */
    public static final int TYPE_WEB = 1;
    /**
     * The is...Ad helpers compare adType against these constants. A missing "adType" reads as 0,
     * which matches none of them, so every helper returns false.
     */
    public static final int TYPE_APP = 2;
    public static final int TYPE_QUICK_APP = 8;
    public static final int TYPE_DEEP_LINK = 9;
    public static final int TYPE_APPOINTMENT = 12;

    /**
     * The source JSON is kept whole; toJson returns it and isRatingVisible reads from it on each
     * call.
     */
    private final JSONObject json;
    private final String adId;
    private final String token;
    private final int adType;
    private final int materialType;
    private final String materialId;
    private final String title;
    private final String description;
    private final String iconUrl;
    private final String adLogo;
    private final String adText;
    private final String tagText;
    private final String posterUrl;
    private final String endPageUrl;
    private final String smartH5Url;
    private final String webUrl;
    private final String deepLink;
    private final boolean asyncLoad;
    private final AdAppInfo appInfo;
    private final AdAppInfo rpkAppInfo;
    private final AdAppInfo normalAppInfo;
    private final AdSettings adSettings;
    private final AdConfig adConfig;
    private final ImageMaterial imageMaterial;
    private final AdImageInfo iconInfo;
    private final AdImageInfo mediaInfo;
    private final AdImageInfo interactInfo;
    private final AdAction adAction;
    private final AdSlot2 adSlot;
    private final AdPolicy adPolicy;
    private final BidInfo bidInfo;
    private final AdContent content;
    private final AdWidgetConfig buttonWidgetConfig;
    private final AdWidgetConfig closeWidgetConfig;
    /**
     * This list is filled only from "choices". AdContainerView hides its badge and opens no dialog
     * while it is empty.
     */
    private final ArrayList<AdItem> choiceItems = new ArrayList<>();
    /**
     * The ChoiceStatus is created fresh for each model and is not read from the JSON.
     */
    private final ChoiceStatus choiceStatus = new ChoiceStatus();
    /**
     * requestId starts from the JSON "requestId", which is empty when missing, and may later be
     * replaced through setRequestId.
     */
    private String requestId;
    private long showTime;
    private long exposeTime;
    /**
     * prepared is false until prepare() is called; nothing here sets it back.
     */
    private boolean prepared;

    public AdModel(JSONObject json) {
        this.json = json;
        adId = json.optString("adId");
        token = json.optString("token");
        adType = json.optInt("adType");
        materialType = json.optInt("materialType");
        materialId = json.optString("materialId");
        title = json.optString("title");
        description = json.optString("description");
        iconUrl = json.optString("iconUrl");
        adLogo = json.optString("adLogo");
        adText = json.optString("adText");
        tagText = json.optString("tagText");
        posterUrl = json.optString("posterUrl");
        endPageUrl = json.optString("endPageUrl");
        smartH5Url = json.optString("smartH5Url");
        webUrl = json.optString("webUrl");
        deepLink = json.optString("deepLink");
        asyncLoad = json.optBoolean("asyncLoad");
        requestId = json.optString("requestId");
        // optJSONObject returns null for a key that is missing or not an object, in which case
        // this field stays null.
        appInfo = json.optJSONObject("appInfo") != null ? new AdAppInfo(json.optJSONObject("appInfo")) : null;
        rpkAppInfo = json.optJSONObject("rpkAppInfo") != null ? new AdAppInfo(json.optJSONObject("rpkAppInfo")) : null;
        normalAppInfo = json.optJSONObject("normalAppInfo") != null ? new AdAppInfo(json.optJSONObject("normalAppInfo")) : null;
        // object() substitutes an empty JSON object, so AdSettings is built with all its defaults;
        // getRewardTime then returns 30.
        adSettings = new AdSettings(object(json, "settings"));
        adConfig = new AdConfig(object(json, "config"));
        imageMaterial = new ImageMaterial(object(json, "images"));
        // The icon, media and interaction images are optional. AdConfig's own constructor accepts
        // a null AdImageInfo and falls back to an empty object.
        iconInfo = json.optJSONObject("icon") != null ? new AdImageInfo(json.optJSONObject("icon")) : null;
        mediaInfo = json.optJSONObject("media") != null ? new AdImageInfo(json.optJSONObject("media")) : null;
        interactInfo = json.optJSONObject("interact") != null ? new AdImageInfo(json.optJSONObject("interact")) : null;
        adAction = new AdAction(object(json, "action"));
        adSlot = new AdSlot2(object(json, "slot"));
        adPolicy = new AdPolicy(object(json, "policy"));
        // bid and content are null when missing, unlike settings and config, so callers must check
        // them for null.
        bidInfo = json.optJSONObject("bid") != null ? new BidInfo(json.optJSONObject("bid")) : null;
        content = json.optJSONObject("content") != null ? new AdContent(json.optJSONObject("content")) : null;
        buttonWidgetConfig = new AdWidgetConfig(object(json, "buttonWidget"));
        closeWidgetConfig = new AdWidgetConfig(object(json, "closeWidget"));
        // Non-object entries in "choices" are skipped, so choiceItems can be shorter than the
        // array.
        JSONArray choices = json.optJSONArray("choices");
        if (choices != null) {
            for (int i = 0; i < choices.length(); i++) {
                JSONObject item = choices.optJSONObject(i);
                if (item != null) {
                    choiceItems.add(new AdItem(item));
                }
            }
        }
    }

    /**
     * This never returns null. A missing key yields a new empty JSONObject, so no two defaulted
     * parts share one object.
     */
    private static JSONObject object(JSONObject json, String key) {
        JSONObject value = json.optJSONObject(key);
        return value != null ? value : new JSONObject();
    }

    public JSONObject toJson() {
        return json;
    }

    public String getAdId() {
        return adId;
    }

    public String getToken() {
        return token;
    }

    public int getAdType() {
        return adType;
    }

    public int getMaterialType() {
        return materialType;
    }

    public String getMaterialId() {
        return materialId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getAdLogo() {
        return adLogo;
    }

    public String getAdText() {
        return adText;
    }

    public String getTagText() {
        return tagText;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public String getEndPageUrl() {
        return endPageUrl;
    }

    public String getSmartH5Url() {
        return smartH5Url;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public boolean isAsyncLoad() {
        return asyncLoad;
    }

    public AdAppInfo getAppInfo() {
        return appInfo;
    }

    public AdAppInfo getRpkAppInfo() {
        return rpkAppInfo;
    }

    public AdAppInfo getNormalAppInfo() {
        return normalAppInfo;
    }

    public AdSettings getAdSettings() {
        return adSettings;
    }

    /**
     * This is an alias of getAdSettings.
     */
    public AdSettings getSettings() {
        return adSettings;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    /**
     * This is an alias of getAdConfig.
     */
    public AdConfig getConfig() {
        return adConfig;
    }

    public ImageMaterial getImageMaterial() {
        return imageMaterial;
    }

    public AdImageInfo getIconInfo() {
        return iconInfo;
    }

    public AdImageInfo getMediaInfo() {
        return mediaInfo;
    }

    public AdImageInfo getInteractInfo() {
        return interactInfo;
    }

    public AdAction getAdAction() {
        return adAction;
    }

    public AdSlot2 getAdSlot() {
        return adSlot;
    }

    public AdPolicy getAdPolicy() {
        return adPolicy;
    }

    public BidInfo getBidInfo() {
        return bidInfo;
    }

    public AdContent getContent() {
        return content;
    }

    public AdWidgetConfig getButtonWidgetConfig() {
        return buttonWidgetConfig;
    }

    public AdWidgetConfig getCloseWidgetConfig() {
        return closeWidgetConfig;
    }

    /**
     * This returns the live list, not a copy.
     */
    public ArrayList<AdItem> getChoiceItems() {
        return choiceItems;
    }

    public ChoiceStatus getChoiceStatus() {
        return choiceStatus;
    }

    /** Whether the app's rating is shown (setting "ratingVisible", on by default). */
    public boolean isRatingVisible() {
        // This reads the top-level ad JSON on each call, not the settings object, and is true when
        // the key is missing.
        return json.optBoolean("ratingVisible", true);
    }

    public boolean isAppAd() {
        // adType 2 makes this true; each is...Ad helper is a single equality test.
        return adType == TYPE_APP;
    }

    public boolean isQuickAppAd() {
        return adType == TYPE_QUICK_APP;
    }

    public boolean isDeepLinkAd() {
        return adType == TYPE_DEEP_LINK;
    }

    public boolean isAppointmentAd() {
        return adType == TYPE_APPOINTMENT;
    }

    /** Marks the ad ready to show (its data checked once). */
    public void prepare() {
        // This only sets the flag, one way.
        prepared = true;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public long getShowTime() {
        return showTime;
    }

    /**
     * showTime and exposeTime start at 0 and hold whatever the caller passes; nothing here derives
     * them.
     */
    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public long getExposeTime() {
        return exposeTime;
    }

    public void setExposeTime(long exposeTime) {
        this.exposeTime = exposeTime;
    }
}
