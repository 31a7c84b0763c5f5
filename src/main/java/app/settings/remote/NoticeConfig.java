/*
 * Holds one process-wide set of notice and splash-screen settings, fills it from a bundled XML
 * config, and builds the splash view and its dialogs from those settings. loadConfig reads an
 * asset, either plain XML or Base64 applied twice, and copies each child element of the root into
 * the extras map. It then fills the typed fields through getConfigValue and the getIntValue,
 * parseHexInt and getBooleanValue parsers, falling back to each field's current value or a literal
 * default. createIconView, applyFullscreen and buildMessage read those fields back through
 * getInstance(), so loadConfig has to run first or they see only the declared defaults.
 */
package app.settings.remote;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.devicekit.DeviceInfoHelper;
import com.config.ConfigStore;
import com.yx.jjgtb.vivo.R;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;
import app.ads.task.util.AppSettings;
import app.ads.task.util.AssetConfigLoader;
import app.ads.task.util.Base64Codec;
import app.ads.task.util.Logger;
import app.config.accessor.StringConfig;
import app.config.remote.RemoteConfig;
import app.launch.ActivityLauncher;
import app.ui.widget.ViewHelper;
import app.ui.widget.AutoResizeTextView;
import app.ui.widget.ViewHelper;
import ad.sdk.core.AdSdkManager;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A lazily created singleton: getInstance builds the instance on its first call, without any
 * locking, and hands back that same object afterwards.
 */
public class NoticeConfig {
    /**
     * Public and mutable, but the code here always reaches it through getInstance(), including
     * from inside instance methods such as createIconView and applyFullscreen.
     */
    public static NoticeConfig instance;
    public String title;
    /**
     * Changed only by setSilent and reported by shouldHideUpdateWin; loadConfig never touches it,
     * so it keeps whatever a caller last set.
     */
    public boolean silent = false;
    /** Config element holding the link of the third agreement (none: two links only). */
    public static final String EXTRA_LINK = "extra_link";

    public static NoticeConfig getInstance() {
        if (instance == null) {
            instance = new NoticeConfig();
        }
        return instance;
    }

    /**
     * Asset path of the splash background image, set from the config in loadConfig; when it is
     * non-empty, createIconView decodes this asset instead of picking one of the bundled drawables
     * by screen ratio.
     */
    public String footer;
    public boolean cancelable = false;
    public boolean closeable = true;
    public boolean asyncLoad = true;
    public boolean fullscreen = true;
    public boolean darkMode = false;
    /**
     * The booleans from here on keep their declared value unless the config holds a non-empty
     * entry for them, because loadConfig passes the current field as the fallback to
     * getBooleanValue.
     */
    public boolean debugMode = false;
    /**
     * When applyFullscreen runs, this flag decides whether applyCutout is called as well.
     */
    public boolean sticky = true;
    /**
     * Set to true for one specific channel code before the config is read, and the config entry
     * read afterwards can still override it when present.
     */
    public boolean touchEnabled = false;
    /**
     * Gates the whole of applyFullscreen: when false, the window keeps its flags, no cutout mode
     * is set and immersive mode is not applied.
     */
    public boolean autoDismiss = true;
    /**
     * Stays 1000 after loadConfig unless the config supplies a number, because loadConfig passes
     * the current value as the fallback.
     */
    public int delayMs = 1000;
    /**
     * Gates the block in createIconView that builds the title, the text rows and the start-page
     * icon.
     */
    public boolean showLogo = false;
    /**
     * When false, createIconView hides the title and the first two hint rows together, even if
     * their text is present.
     */
    public boolean enabled = true;
    /**
     * Set before any parsing starts, so a config that fails to read or parse is not tried again on
     * later loadConfig calls.
     */
    public boolean initialized = false;
    /**
     * Set only by loadConfig: 0 when the config value matches one specific string (case ignored),
     * otherwise 1, which includes the case where the key is missing.
     */
    public int retryCount;
    public boolean wideLayout = false;
    public String buttonText;
    public boolean showProgress = false;
    public String versionName = "";
    public String hint;
    public String label;
    public String summary;
    public String body;
    public String tag;
    public String imageUrl;
    /**
     * Parsed from hexadecimal with Color.BLACK as the fallback, and applied as the text color of
     * the title and of every hint row in createIconView.
     */
    public int colorValue;
    /**
     * Parsed as a decimal integer with Color.WHITE as the fallback, so loadConfig expects a signed
     * value such as "-16777216" for opaque black.
     */
    public int titleColor;
    public String subtext = "";
    public boolean dark = false;
    public boolean shown;
    /**
     * loadConfig uses the literal 3000 as its fallback, not this field, so a config with no entry
     * sets it to 3000.
     */
    public int level;
    public String accent = "";
    public int rotation;

    /**
     * loadConfig sets this to -1 when the config holds no entry.
     */
    public int displayMode;
    public boolean vertical = false;
    /**
     * Built by splitting one config value in loadConfig, then logged by setItems.
     */
    public List<String> items;
    /**
     * Becomes an empty array when the config lacks its marker element, and stays null when the
     * marker is present but the value is empty.
     */
    public String[] segments;

    /**
     * Raw element name to text content, taken from the direct children of the config root; every
     * typed field is read out of this map, and a later element with the same name overwrites an
     * earlier one.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public ArrayMap<String, String> extras = new ArrayMap<>();

    public ArrayMap<String, String> getExtras() {
        return extras;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    /**
     * Reports the silent flag; loadConfig never changes it, so only setSilent decides the result.
     */
    public boolean shouldHideUpdateWin() {
        return silent;
    }

    public String getExtraLink() {
        return getExtra(EXTRA_LINK);
    }

    public void setDark(boolean dark) {
        this.dark = dark;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }

    public void setSubtext(String subtext) {
        this.subtext = subtext;
    }

    public void setAccent(String accent) {
        this.accent = accent;
    }

    public void setWideLayout(boolean wideLayout) {
        this.wideLayout = wideLayout;
    }

    public boolean isWideLayout() {
        return wideLayout;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setTimeoutMs(int timeoutMs) {
    }

    public boolean isDarkMode() {
        return darkMode;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setColorValue(int colorValue) {
        this.colorValue = colorValue;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    public void setShowLogo(boolean showLogo) {
        this.showLogo = showLogo;
    }

    public boolean isAutoDismiss() {
        return autoDismiss;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    public void setCloseable(boolean closeable) {
        this.closeable = closeable;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setAsyncLoad(boolean asyncLoad) {
        this.asyncLoad = asyncLoad;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }

    public boolean isDark() {
        return dark;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isVertical() {
        return vertical;
    }

    public void setDelayMs(int delayMs) {
        this.delayMs = delayMs;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public String getButtonText() {
        return buttonText;
    }

    public boolean isCloseable() {
        return closeable;
    }

    public String getSubtext() {
        return subtext;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public String getAccent() {
        return accent;
    }

    /**
     * Missing keys give "" instead of null; for example, getExtra(EXTRA_LINK) on a config without
     * that element returns "".
     */
    public String getExtra(String key) {
        ArrayMap<String, String> map = extras;
        if (map != null && map.containsKey(key)) {
            return extras.get(key);
        }
        return "";
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getHint() {
        return hint;
    }

    public String getLabel() {
        return label;
    }

    public String getTag() {
        return tag;
    }

    public int getColorValue() {
        return colorValue;
    }

    public int getLevel() {
        return level;
    }

    public boolean isSticky() {
        return sticky;
    }

    public String getBody() {
        return body;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getSummary() {
        return summary;
    }

    public String[] getSegments() {
        return segments;
    }

    public void setSegments(String[] segments) {
        this.segments = segments;
    }

    /**
     * Returns the stored text when the key exists and maps to a non-null value, otherwise the
     * given fallback; below KitKat it always returns the fallback. loadConfig mostly passes "", so
     * an absent key turns into an empty string and the parsers below then pick their own default.
     */
    public final String getConfigValue(String key, String value) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && getExtras().containsKey(key) && getExtras().get(key) != null) {
            value = getExtras().get(key);
            return value;
        }
        return value;
    }

    /**
     * An empty or null value gives the default; anything else goes to Integer.parseInt, whose
     * NumberFormatException on text like "abc" ends loadConfig at its catch and skips every
     * assignment after that point.
     */
    public final int getIntValue(String value, int defaultValue) {
        return TextUtils.isEmpty(value) ? defaultValue : Integer.parseInt(value);
    }

    /**
     * Parses through a long and then narrows to int so that eight-digit ARGB values fit. For
     * example, "FFFFFFFF" becomes 4294967295L and then -1, which equals Color.WHITE, while
     * "FF000000" becomes Color.BLACK.
     */
    public final int parseHexInt(String value, int defaultValue) {
        return TextUtils.isEmpty(value) ? defaultValue : (int) Long.parseLong(value, 16);
    }

    /**
     * Boolean.parseBoolean treats only "true" (case ignored) as true, so a non-empty value such as
     * "yes" or "1" gives false and overrides a default of true.
     */
    public final boolean getBooleanValue(String value, boolean defaultValue) {
        return TextUtils.isEmpty(value) ? defaultValue : Boolean.parseBoolean(value);
    }

    public int getRotation() {
        return rotation;
    }

    public int getDelayMs() {
        return delayMs;
    }

    public boolean isShown() {
        return shown;
    }

    public boolean isShowLogo() {
        return showLogo;
    }

    /**
     * The fallback message text used by buildMessage when ConfigStore holds no stored text.
     */
    public String getDefaultLocale() {
        return RemoteConfig.obtain().getMessage();
    }

    /**
     * A value stored in ConfigStore takes priority, with RemoteConfig as the fallback; stored text
     * that is not numeric throws NumberFormatException to the caller, which createIconView does
     * not catch.
     */
    public int getStartPage() {
        String value = ConfigStore.getValue(StringDecryptor.decryptString(new byte[]{}, 127));
        return TextUtils.isEmpty(value) ? RemoteConfig.obtain().getStartPage() : Integer.parseInt(value);
    }

    /**
     * The initialized flag makes this method run at most once per instance; the order of the
     * setter calls matters, because a number that fails to parse stops every assignment after it.
     */
    public void loadConfig(Context context) {
        if (initialized) return;
        initialized = true;
        InputStream rawXml = null;
        try {
            // The asset name comes from StringConfig; AssetConfigLoader then supplies the content,
            // and non-empty content is treated as Base64 applied twice.
            String fileName = StringConfig.shared().getValue(StringDecoder.decodeString(new byte[]{}, 143));
            String base64 = AssetConfigLoader.readContent(context, fileName);
            if (!TextUtils.isEmpty(base64)) {
                try {
                    // Decoding
                    String decoded = new String(Base64Codec.decode(base64));
                    // The second decode turns the outer text into the XML source, and its bytes
                    // are taken in a named charset to build the parser stream.
                    decoded = new String(Base64Codec.decode(decoded));
                    rawXml = new ByteArrayInputStream(decoded.getBytes(StringDecryptor.decryptString(new byte[]{}, 89)));
                } catch (Throwable throwable) {
                    // If either decode or the charset lookup throws, the raw content is handed to
                    // the parser unchanged, as if it were plain XML.
                    rawXml = new ByteArrayInputStream(base64.getBytes(StringDecoder.decodeString(new byte[]{}, 6)));
                }
            } else {
                // With no content, an empty or one particular file name opens a fixed asset as
                // plain XML; any other name is read as a text asset that is Base64 applied twice.
                if (TextUtils.isEmpty(fileName) || fileName.equals(StringDecryptor.decryptString(new byte[]{}, 108))) {
                    rawXml = context.getAssets().open(StringDecryptor.decryptString(new byte[]{}, 167));
                } else {
                    // readLine drops line breaks, so Base64 split across several lines is joined
                    // back into one string before decoding.
                    InputStreamReader assetReader = new InputStreamReader(context.getAssets().open(fileName));
                    BufferedReader reader = new BufferedReader(assetReader);
                    String line = null;
                    StringBuffer buf = new StringBuffer();

                    while ((line = reader.readLine()) != null) {
                        buf.append(line);
                    }
                    reader.close();
                    // Unlike the branch above, this double decode has no inner fallback, so a
                    // failure here lands in the outer catch and leaves all fields at their
                    // defaults.
                    base64 = new String(Base64Codec.decode(new String(Base64Codec.decode(buf.toString()))));

                    Logger.debugMessage(StringDecryptor.decryptString(new byte[]{}, 123), StringDecryptor.decryptString(new byte[]{}, 139) + base64);
                    rawXml = new ByteArrayInputStream(base64.getBytes(StringDecryptor.decryptString(new byte[]{}, 241)));
                }
            }

            // Any parser exception also lands in the outer catch; fields assigned before the
            // failure keep their new values, the rest keep their defaults.
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document doc = db.parse(rawXml);
            Element element = doc.getDocumentElement();
            if (element != null) {
                //get root node all direct sub nodes
                NodeList newnodelist = element.getChildNodes();
                if (newnodelist != null) {
                    // Only element nodes are copied, so whitespace text and comments between
                    // elements are skipped; getTextContent joins all text beneath an element,
                    // nested elements included.
                    for (int i = 0; i < newnodelist.getLength(); i++) {
                        if (newnodelist.item(i).getNodeType() == Node.ELEMENT_NODE) {
                            getExtras().put(newnodelist.item(i).getNodeName(), newnodelist.item(i).getTextContent());
                        }
                    }
                }

                // Global settings
                if (DeviceInfoHelper.getChannelCode().equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 89))) {
                    // This forced value is only a starting point: the touch setting read a few
                    // lines below falls back to it and replaces it when the config holds an entry.
                    touchEnabled = true;
                }

                // Retry Count
                String enable = getConfigValue(StringDecoder.decodeString(new byte[]{}, 232), "");
                // An absent key yields "", which fails the comparison, so the retry count becomes
                // 1.
                if (enable.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 236)))
                    setRetryCount(0);
                else
                    setRetryCount(1);

                // Boolean settings pass their current field value as the fallback, so a missing
                // entry leaves the declared default in place, for example closeable stays true.
                setCancelable(getBooleanValue(getConfigValue(StringDecryptor.decryptString(new byte[]{}, 15), ""), cancelable));
                // String settings fall back to "", never null, so later isEmpty checks in
                // createIconView treat a missing entry the same as an empty one.
                setTitle(getConfigValue(StringDecryptor.decryptString(new byte[]{}, 126), ""));
                setFooter(getConfigValue(StringDecryptor.decryptString(new byte[]{}, 111), ""));
                setIgnoredText(getConfigValue(StringDecryptor.decryptString(new byte[]{}, 37), ""));

                setCloseable(getBooleanValue(getConfigValue(StringDecryptor.decryptString(new byte[]{}, 117), ""), closeable));
                setAsyncLoad(getBooleanValue(getConfigValue(StringDecryptor.decryptString(new byte[]{}, 23), ""), asyncLoad));
                setFullscreen(getBooleanValue(getConfigValue(StringDecoder.decodeString(new byte[]{}, 76), ""), fullscreen));
                setDarkMode(getBooleanValue(getConfigValue(StringDecryptor.decryptString(new byte[]{}, 207), ""), darkMode));
                setDebugMode(getBooleanValue(getConfigValue(StringDecoder.decodeString(new byte[]{}, 27), ""), debugMode));
                setSticky(getBooleanValue(getConfigValue(StringDecoder.decodeString(new byte[]{}, 108), ""), sticky));
                setTouchEnabled(getBooleanValue(getConfigValue(StringDecryptor.decryptString(new byte[]{}, 31), ""), touchEnabled));
                setAutoDismiss(getBooleanValue(getConfigValue(StringDecryptor.decryptString(new byte[]{}, 121), ""), autoDismiss));
                // Integer settings come next: a non-numeric value in any of them stops loadConfig
                // here, and the strings and colors read below keep their previous values.
                setLevel(getIntValue(getConfigValue(StringDecoder.decodeString(new byte[]{}, 86), ""), 3000));
                // The fallback is the singleton's own current delay, 1000 before any change, so a
                // missing entry leaves the delay as it was.
                setDelayMs(getIntValue(getConfigValue(StringDecoder.decodeString(new byte[]{}, 157), ""), getInstance().getDelayMs()));
                setTimeoutMs(getIntValue(getConfigValue(StringDecoder.decodeString(new byte[]{}, 200), ""), 0));
                setRotation(getIntValue(getConfigValue(StringDecryptor.decryptString(new byte[]{}, 105), ""), 0));
                setDisplayMode(getIntValue(getConfigValue(StringDecryptor.decryptString(new byte[]{}, 178), ""), -1));
                // The fallback here is the literal false, so a missing entry resets shown even if
                // a caller set it before loadConfig ran.
                setShown(getBooleanValue(getConfigValue(StringDecoder.decodeString(new byte[]{}, 38), ""), false));
                setShowLogo(getBooleanValue(getConfigValue(StringDecryptor.decryptString(new byte[]{}, 138), ""), showLogo));
                setEnabled(getBooleanValue(getConfigValue(StringDecoder.decodeString(new byte[]{}, 138), ""), enabled));

                setHint(getConfigValue(StringDecryptor.decryptString(new byte[]{}, 64), ""));
                setLabel(getConfigValue(StringDecryptor.decryptString(new byte[]{}, 56), ""));
                setBody(getConfigValue(StringDecryptor.decryptString(new byte[]{}, 100), ""));
                setSummary(getConfigValue(StringDecryptor.decryptString(new byte[]{}, 101), ""));
                setImageUrl(getConfigValue(StringDecryptor.decryptString(new byte[]{}, 124), ""));
                setTag(getConfigValue(StringDecoder.decodeString(new byte[]{}, 187), ""));
                setButtonText(getConfigValue(StringDecryptor.decryptString(new byte[]{}, 14), ""));

                // Text color as hex ARGB with a Color.BLACK fallback; see parseHexInt for how
                // eight-digit values fit into an int.
                setColorValue(parseHexInt(getConfigValue(StringDecoder.decodeString(new byte[]{}, 12), ""), Color.BLACK));
                // Decimal, unlike the color above, so a hex string such as "FF000000" here throws
                // and ends loadConfig at its catch.
                setTitleColor(getIntValue(getConfigValue(StringDecoder.decodeString(new byte[]{}, 193), ""), Color.WHITE));
                setWideLayout(getBooleanValue(getConfigValue(StringDecoder.decodeString(new byte[]{}, 79), ""), wideLayout));
                setShowProgress(getBooleanValue(getConfigValue(StringDecoder.decodeString(new byte[]{}, 55), ""), showProgress));
                setVertical(getBooleanValue(getConfigValue(StringDecoder.decodeString(new byte[]{}, 188), ""), vertical));
                setDark(getBooleanValue(getConfigValue(StringDecryptor.decryptString(new byte[]{}, 100), ""), dark));
                setVersionName(getConfigValue(StringDecryptor.decryptString(new byte[]{}, 8), ""));
                setSubtext(getConfigValue(StringDecryptor.decryptString(new byte[]{}, 240), ""));
                setIgnoredInt(getIntValue(getConfigValue(StringDecoder.decodeString(new byte[]{}, 80), ""), 0));
                setIgnoredName(getConfigValue(StringDecryptor.decryptString(new byte[]{}, 71), ""));
                setAccent(getConfigValue(StringDecryptor.decryptString(new byte[]{}, 23), ""));
                setIgnored(getConfigValue(StringDecoder.decodeString(new byte[]{}, 107), ""));

                if (getConfigValue(StringDecoder.decodeString(new byte[]{}, 134), "") != null) {

                    // String.split takes a regular expression and drops trailing empty pieces; an
                    // empty value still yields a one-element array holding "", so items then holds
                    // a single empty string.
                    String itemsValue = getConfigValue(StringDecoder.decodeString(new byte[]{}, 8), "");
                    String[] splitResult = itemsValue.split(StringDecoder.decodeString(new byte[]{}, 15));
                    if (splitResult != null && splitResult.length > 0) {
                        List<String> list = new ArrayList<>();
                        for (int i = 0; i < splitResult.length; i++) {
                            list.add(splitResult[i]);
                        }
                        setItems(list);
                    }
                }

                // The segment value is split only when its marker element exists; with the marker
                // present but an empty value, segments keeps what it had before.
                if (getConfigValue(StringDecryptor.decryptString(new byte[]{}, 83), null) != null) {

                    String segmentsValue = getConfigValue(StringDecryptor.decryptString(new byte[]{}, 123), "");
                    if (!TextUtils.isEmpty(segmentsValue)) {
                        // This separator is also treated as a regular expression by String.split.
                        String[] splitResult = segmentsValue.split(StringDecryptor.decryptString(new byte[]{}, 14));
                        setSegments(splitResult);
                    }
                } else setSegments(new String[]{});
            }
        } catch (Exception e) {
            // A missing or malformed config leaves the defaults in place.
        }
    }

    /**
     * The startPage argument is compared with the stored start page: page 2 with a different
     * stored value gives the fixed string resource. Otherwise the stored text is used, then the
     * RemoteConfig message, and for page 2 the resource as a last resort. For example, startPage 1
     * with nothing stored and an empty remote message returns "", and the icon click then shows no
     * dialog.
     */
    public String buildMessage(Context context, int startPage) {
        int rate = NoticeConfig.getInstance().getStartPage();
        Logger.debugTagged(StringDecoder.decodeString(new byte[]{}, 145), StringDecoder.decodeString(new byte[]{}, 164) + startPage + StringDecryptor.decryptString(new byte[]{}, 202) + rate);

        String contentRemember = "";
        // createIconView passes the start page it read while building the view, so the two values
        // differ only when the stored start page changed after the view was built.
        if (startPage == 2 && rate != startPage) {
            contentRemember = context.getResources().getString(R.string.b_g);
        } else {
            String startLocaleRemember = ConfigStore.getValue(StringDecryptor.decryptString(new byte[]{}, 116));
            Logger.debugTagged(StringDecryptor.decryptString(new byte[]{}, 118), StringDecoder.decodeString(new byte[]{}, 223) + startLocaleRemember);
            if (TextUtils.isEmpty(startLocaleRemember))
                startLocaleRemember = getInstance().getDefaultLocale();
            Logger.debugTagged(StringDecryptor.decryptString(new byte[]{}, 111), StringDecryptor.decryptString(new byte[]{}, 132) + startLocaleRemember);
            if (startPage == 2 && TextUtils.isEmpty(startLocaleRemember)) {
                startLocaleRemember = context.getResources().getString(R.string.b_g);
            }
            contentRemember = startLocaleRemember;
        }
        Logger.debugTagged(StringDecoder.decodeString(new byte[]{}, 199), StringDecoder.decodeString(new byte[]{}, 158) + contentRemember);
        return contentRemember;
    }

    /**
     * Builds a modal dialog with a fixed title, the given message and one button; the button is
     * the only way to close it, because cancel and outside touch are both turned off.
     */
    public void showDialog(Context context, String messageContent) {
        Logger.infoMessage(StringDecryptor.decryptString(new byte[]{}, 55), StringDecoder.decodeString(new byte[]{}, 181));
        Dialog dialog = new Dialog(context, R.style.kz0);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.gn, null);

        TextView title = (TextView) dialogView.findViewById(R.id.m18);
        title.setText(context.getResources().getString(R.string.k5n));

        // ViewHelper renders the message text into the inflated layout before the dialog is shown.
        ViewHelper.showTextLines(messageContent, dialogView);

        TextView okb = (TextView) dialogView.findViewById(R.id.x1x);
        okb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f, 300f);
                animator.start();
                dialog.dismiss();
            }
        });

        dialog.setContentView(dialogView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // The window is sized after show(), to 80% of the screen width with the height following
        // the content; a 1080 px wide screen gives a dialog 864 px wide.
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        layoutParams.width = (int) (screenWidth * 0.8);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(layoutParams);
    }

    /**
     * Stores the reference it is given, not a copy, and logs every entry through Logger.
     */
    public void setItems(List<String> items) {
        this.items = items;
        Logger.logAll(items);
    }

    /**
     * Applies only on Android P and later. The shorter screen side is divided by the longer one
     * with AppSettings.divide, so orientation does not matter. A 1080 x 2340 screen gives a ratio
     * well under 0.8 and the window is laid out into the short-edge cutout; a nearly square screen
     * keeps its current mode.
     */
    public void applyCutout(Activity notchScreenView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            int screenWith = notchScreenView.getResources().getDisplayMetrics().widthPixels;
            int screenHeight = notchScreenView.getResources().getDisplayMetrics().heightPixels;
            Logger.debugMessage(StringDecryptor.decryptString(new byte[]{}, 32), StringDecryptor.decryptString(new byte[]{}, 5) + screenWith + StringDecoder.decodeString(new byte[]{}, 245) + screenHeight);

            double ratio = 0;
            if (screenWith < screenHeight) {
                ratio = AppSettings.divide(screenWith, screenHeight, 1);
            } else {
                ratio = AppSettings.divide(screenHeight, screenWith, 1);
            }
            Logger.debugMessage(StringDecoder.decodeString(new byte[]{}, 156), StringDecryptor.decryptString(new byte[]{}, 128) + ratio);
            if (ratio < 0.8) {
                WindowManager.LayoutParams lp = notchScreenView.getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                notchScreenView.getWindow().setAttributes(lp);
            }
        }
    }

    /**
     * Steps run in this order: the fullscreen flag, the cutout mode when sticky is set, then the
     * immersive UI flags, all gated by the autoDismiss setting.
     */
    public void applyFullscreen(Activity activity) {
        if (getInstance().isAutoDismiss()) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (getInstance().isSticky()) {
                applyCutout(activity);
            }

            setImmersive(activity);
        }
    }

    /**
     * Immersive sticky mode hides the status bar and navigation bar; a swipe brings them back only
     * for a short time, and the LAYOUT flags keep the content from moving while they show.
     */
    public void setImmersive(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // 隐藏虚拟按键
                            | View.SYSTEM_UI_FLAG_FULLSCREEN  //隐藏状态栏并且Activity全屏显示
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );
        }
    }

    public void setIgnored(String ignored) {
    }

    public void setIgnoredName(String ignored) {
    }

    public void setIgnoredInt(int ignored) {
    }

    public void setIgnoredText(String ignored) {
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    /**
     * Always asks for the start-page icon by passing true for actionIcon.
     */
    public View createView(Context context, boolean fixed) {
        return createIconView(context, fixed, true);
    }

    /**
     * Three outcomes are possible. An opened view is a bare black full-size ImageView. With
     * darkMode on, no view is built and null is returned without any touch handler. Otherwise the
     * splash layout is inflated and, when showLogo is set, filled with text rows and the
     * start-page icon. Any non-null result gets the corner tap counter.
     */
    public View createIconView(Context context, final boolean opened, boolean actionIcon) {
        Logger.debugMessage(StringDecoder.decodeString(new byte[]{}, 82), StringDecoder.decodeString(new byte[]{}, 255));

        View view = null;
        if (opened) {
            // Both dimensions fill the parent and FIT_XY stretches any image set later; none is
            // set here, so only the black background shows.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(params);
            view = imageView;
            imageView.setBackgroundColor(Color.BLACK);
        } else {
            if (!NoticeConfig.getInstance().isDarkMode()) {
                // The metadata value picks the background scale type, and any value other than the
                // three known ones keeps FIT_XY.
                String value = AppSettings.getMetaData(context, StringDecoder.decodeString(new byte[]{}, 155));
                ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
                if (value.equals(StringDecoder.decodeString(new byte[]{}, 99)))
                    scaleType = ImageView.ScaleType.FIT_CENTER;
                else if (value.equals(StringDecoder.decodeString(new byte[]{}, 118)))
                    scaleType = ImageView.ScaleType.FIT_XY;
                else if (value.equals(StringDecryptor.decryptString(new byte[]{}, 13)))
                    scaleType = ImageView.ScaleType.CENTER_CROP;
                // Use app layout preferred.
                Resources resources = context.getResources();
                String packageName = context.getPackageName();
                // getIdentifier returns 0 when the app has no resource of that name. A positive id
                // inflates the app's own layout, and then none of the image, text or icon setup
                // below runs.
                int resId = resources.getIdentifier(StringDecryptor.decryptString(new byte[]{}, 131), StringDecoder.decodeString(new byte[]{}, 20), packageName);
                if (resId > 0) {
                    view = View.inflate(context, resId, null);
                } else {
                    view = View.inflate(context, R.layout.jd8, null);
                    ImageView backgroundImageView = (ImageView) view.findViewById(R.id.hg3);
                    backgroundImageView.setScaleType(scaleType);
                    // A stretched image also gets match-parent layout params so that it covers the
                    // whole frame.
                    if (scaleType == ImageView.ScaleType.FIT_XY)
                        backgroundImageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                    if (!TextUtils.isEmpty(NoticeConfig.getInstance().getFooter())) {
                        try {
                            // An IOException is printed and swallowed, leaving the background
                            // empty; a stream that does not decode gives a null bitmap, which also
                            // leaves no image.
                            InputStream is = context.getAssets().open(NoticeConfig.getInstance().getFooter());
                            // We are using AssetsManager to read data as a Stream
                            Bitmap bitmap = BitmapFactory.decodeStream(is);//Convert to a Bitmap object
                            is.close();
                            backgroundImageView.setImageBitmap(bitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Without a footer asset, a bundled drawable is picked by the same
                        // short-side to long-side ratio as applyCutout: below 0.8, as on a 1080 x
                        // 2340 phone, one drawable is used, otherwise the other.
                        int screenWith = context.getResources().getDisplayMetrics().widthPixels;
                        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
                        Logger.debugMessage(StringDecryptor.decryptString(new byte[]{}, 35), StringDecoder.decodeString(new byte[]{}, 132) + screenWith + StringDecoder.decodeString(new byte[]{}, 198) + screenHeight);

                        double ratio = 0;
                        if (screenWith < screenHeight) {
                            ratio = AppSettings.divide(screenWith, screenHeight, 1);
                        } else {
                            ratio = AppSettings.divide(screenHeight, screenWith, 1);
                        }
                        Logger.debugMessage(StringDecryptor.decryptString(new byte[]{}, 72), StringDecryptor.decryptString(new byte[]{}, 128) + ratio);

                        int imageResId = -1;
                        if (ratio < 0.8) {
                            imageResId = R.drawable.taf;

                        } else {
                            imageResId = R.drawable.aif;

                        }
                        if (imageResId > 0) {
                            backgroundImageView.setImageResource(imageResId);
                        }
                    }

                    LinearLayout actionLayout = (LinearLayout) view.findViewById(R.id.pfe);

                    // Side margins of 6 dp and a bottom margin of 30 dp, turned into pixels
                    // through ViewHelper.dpToPx.
                    int rightMargin = 6;
                    int rightPadding = ViewHelper.dpToPx(context, rightMargin);
                    int bottomMargin = 30;
                    int bottomPadding = ViewHelper.dpToPx(context, bottomMargin);

                    int textSizeNormal = 12;
                    // Text size is 12 sp in portrait and 14 sp in landscape; any other orientation
                    // value keeps 12.
                    int orientation = context.getResources().getConfiguration().orientation;
                    switch (orientation) {
                        case Configuration.ORIENTATION_PORTRAIT:
                            textSizeNormal = 12;
                            break;
                        case Configuration.ORIENTATION_LANDSCAPE:
                            textSizeNormal = 14;
                            break;
                    }
                    if (NoticeConfig.getInstance().isShowLogo()) {
                        if (NoticeConfig.getInstance().getTitleColor() != Color.WHITE) {
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) actionLayout.getLayoutParams();
                            params.setMargins(rightPadding, 0, rightPadding, NoticeConfig.getInstance().getTitleColor());
                            actionLayout.setLayoutParams(params);
                        } else {
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) actionLayout.getLayoutParams();
                            params.setMargins(rightPadding, 0, rightPadding, bottomPadding);
                            actionLayout.setLayoutParams(params);
                        }

                        TextView title = new TextView(context);
                        title.setMaxLines(1);
                        title.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        title.setTextColor(context.getResources().getColor(android.R.color.black));
                        title.setText(context.getResources().getString(R.string.l1p));
                        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

                        // The hint rows share one setup: black text that AutoResizeTextView keeps
                        // between 8 and 14 dp, a single line, and a post that sets the row visible
                        // 100 ms later. The first two rows start out GONE, so they appear only
                        // after that delay.
                        AutoResizeTextView hint1 = new AutoResizeTextView(context);
                        hint1.setMaxLines(1);
                        hint1.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                        hint1.setTextColor(context.getResources().getColor(android.R.color.black));
                        hint1.setmMaxTextSize(ViewHelper.dpToPx(context, 14));
                        hint1.setmMinTextSize(ViewHelper.dpToPx(context, 8));
                        hint1.setmMargin(ViewHelper.dpToPx(context, 6));
                        hint1.setVisibility(View.GONE);
                        hint1.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeNormal);
                        hint1.postDelayed(new Runnable() {
                            public void run() {
                                hint1.setVisibility(View.VISIBLE);
                            }
                        }, 100);

                        AutoResizeTextView hint2 = new AutoResizeTextView(context);
                        hint2.setMaxLines(1);
                        hint2.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                        hint2.setTextColor(context.getResources().getColor(android.R.color.black));
                        hint2.setmMaxTextSize(ViewHelper.dpToPx(context, 14));
                        hint2.setmMinTextSize(ViewHelper.dpToPx(context, 8));
                        hint2.setmMargin(ViewHelper.dpToPx(context, 6));
                        hint2.setVisibility(View.GONE);
                        hint2.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeNormal);
                        hint2.postDelayed(new Runnable() {
                            public void run() {
                                hint2.setVisibility(View.VISIBLE);
                            }
                        }, 100);

                        AutoResizeTextView hint3 = new AutoResizeTextView(context);
                        hint3.setMaxLines(1);
                        hint3.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                        hint3.setTextColor(context.getResources().getColor(android.R.color.black));
                        hint3.setmMaxTextSize(ViewHelper.dpToPx(context, 14));
                        hint3.setmMinTextSize(ViewHelper.dpToPx(context, 8));
                        hint3.setmMargin(ViewHelper.dpToPx(context, 6));
                        hint3.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeNormal);
                        hint3.postDelayed(new Runnable() {
                            public void run() {
                                hint3.setVisibility(View.VISIBLE);
                            }
                        }, 100);

                        AutoResizeTextView hint4 = new AutoResizeTextView(context);
                        hint4.setMaxLines(1);
                        hint4.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                        hint4.setTextColor(context.getResources().getColor(android.R.color.black));
                        hint4.setmMaxTextSize(ViewHelper.dpToPx(context, 14));
                        hint4.setmMinTextSize(ViewHelper.dpToPx(context, 8));
                        hint4.setmMargin(ViewHelper.dpToPx(context, 6));
                        hint4.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeNormal);
                        hint4.postDelayed(new Runnable() {
                            public void run() {
                                hint4.setVisibility(View.VISIBLE);
                            }
                        }, 100);

                        AutoResizeTextView hint5 = new AutoResizeTextView(context);
                        hint5.setMaxLines(1);
                        hint5.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                        hint5.setTextColor(context.getResources().getColor(android.R.color.black));
                        hint5.setmMaxTextSize(ViewHelper.dpToPx(context, 14));
                        hint5.setmMinTextSize(ViewHelper.dpToPx(context, 8));
                        hint5.setmMargin(ViewHelper.dpToPx(context, 6));
                        hint5.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeNormal);
                        hint5.postDelayed(new Runnable() {
                            public void run() {
                                hint5.setVisibility(View.VISIBLE);
                            }
                        }, 100);

                        AutoResizeTextView hint6 = new AutoResizeTextView(context);
                        hint6.setMaxLines(1);
                        hint6.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                        hint6.setTextColor(context.getResources().getColor(android.R.color.black));
                        hint6.setmMaxTextSize(ViewHelper.dpToPx(context, 14));
                        hint6.setmMinTextSize(ViewHelper.dpToPx(context, 8));
                        hint6.setmMargin(ViewHelper.dpToPx(context, 6));
                        hint6.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeNormal);
                        hint6.postDelayed(new Runnable() {
                            public void run() {
                                hint6.setVisibility(View.VISIBLE);
                            }
                        }, 100);

                        AutoResizeTextView hint7 = new AutoResizeTextView(context);
                        hint7.setMaxLines(1);
                        hint7.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                        hint7.setTextColor(context.getResources().getColor(android.R.color.black));
                        hint7.setmMaxTextSize(ViewHelper.dpToPx(context, 14));
                        hint7.setmMinTextSize(ViewHelper.dpToPx(context, 8));
                        hint7.setmMargin(ViewHelper.dpToPx(context, 6));
                        hint7.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeNormal);
                        hint7.postDelayed(new Runnable() {
                            public void run() {
                                hint7.setVisibility(View.VISIBLE);
                            }
                        }, 100);

                        // This string is the width reference used below to pad each of the other
                        // rows toward the center.
                        String titleStr = context.getResources().getString(R.string.zt3);
                        hint1.setText(titleStr);
                        hint2.setText(R.string.c9j);

                        // Latin letters and digits count as half width when padding to the title's width
                        String hintText = NoticeConfig.getInstance().getHint() + StringDecryptor.decryptString(new byte[]{}, 159) + NoticeConfig.getInstance().getLabel();
                        // The separator is added between hint and label before measuring, so the
                        // padding also counts it.
                        if (!TextUtils.isEmpty(hintText)) {
                            float strLen = 0.0F;
                            for (int i = hintText.length() - 1; i >= 0; i--) {
                                char ch = hintText.charAt(i);
                                if (Character.isDigit(ch) || (ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z')) {
                                    strLen += 0.5;
                                } else {
                                    strLen += 1;
                                }
                            }
                            // Padding is added only when the title is longer than the weighted
                            // length. The difference is truncated before halving: a 10-character
                            // title against a weighted length of 2.5 gives 7.5, cast to 7, halved
                            // to 3, plus 1, so four padding units go on each side.
                            if (titleStr.length() > strLen) {
                                int padCount = (int) (titleStr.length() - strLen) / 2;
                                padCount += 1;
                                if (padCount > 0) {
                                    StringBuffer sb = new StringBuffer();
                                    for (int i = 0; i < padCount; i++) {
                                        sb.append(StringDecryptor.decryptString(new byte[]{}, 216));
                                    }
                                    hint3.setText(sb.toString() + hintText + sb.toString());

                                } else hint3.setText(hintText);
                            } else hint3.setText(hintText);
                        }

                        // The body and summary rows use the same weighted-length padding as the
                        // row above, with their own padding unit.
                        String lineText = NoticeConfig.getInstance().getBody() + StringDecryptor.decryptString(new byte[]{}, 151) + NoticeConfig.getInstance().getSummary();
                        if (!TextUtils.isEmpty(lineText)) {
                            float strLen = 0.0F;
                            for (int i = lineText.length() - 1; i >= 0; i--) {
                                char ch = lineText.charAt(i);
                                if (Character.isDigit(ch) || (ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z')) {
                                    strLen += 0.5;
                                } else {
                                    strLen += 1;
                                }
                            }
                            if (titleStr.length() > strLen) {
                                int padCount = (int) (titleStr.length() - strLen) / 2;
                                padCount += 1;
                                if (padCount > 0) {
                                    StringBuffer sb = new StringBuffer();
                                    for (int i = 0; i < padCount; i++) {
                                        sb.append(StringDecoder.decodeString(new byte[]{}, 172));
                                    }
                                    lineText = sb.toString() + lineText + sb.toString();
                                }
                            }
                            hint4.setText(lineText);
                        }

                        // The tag row is padded with the same rule, and the pad count is logged.
                        lineText = NoticeConfig.getInstance().getTag();
                        if (!TextUtils.isEmpty(lineText)) {
                            float strLen = 0.0F;

                            for (int i = lineText.length() - 1; i >= 0; i--) {
                                char ch = lineText.charAt(i);
                                if (Character.isDigit(ch) || (ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z')) {
                                    strLen += 0.5;
                                } else {
                                    strLen += 1;
                                }
                            }
                            if (titleStr.length() > strLen) {
                                int padCount = (int) (titleStr.length() - strLen) / 2;
                                padCount += 1;
                                Logger.debugTagged(StringDecoder.decodeString(new byte[]{}, 68), StringDecryptor.decryptString(new byte[]{}, 57) + padCount);
                                if (padCount > 0) {
                                    StringBuffer sb = new StringBuffer();
                                    for (int i = 0; i < padCount; i++) {
                                        sb.append(StringDecoder.decodeString(new byte[]{}, 56));
                                    }
                                    lineText = sb.toString() + lineText + sb.toString();
                                }
                            }
                            hint5.setText(lineText);
                        }

                        // The image URL is shown as plain text in its own row, padded like the
                        // others; nothing loads it as an image.
                        lineText = NoticeConfig.getInstance().getImageUrl();
                        if (!TextUtils.isEmpty(lineText)) {
                            float strLen = 0.0F;
                            for (int i = lineText.length() - 1; i >= 0; i--) {
                                char ch = lineText.charAt(i);
                                if (Character.isDigit(ch) || (ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z')) {
                                    strLen += 0.5;
                                } else {
                                    strLen += 1;
                                }
                            }
                            if (titleStr.length() > strLen) {
                                int padCount = (int) (titleStr.length() - strLen) / 2;
                                padCount += 1;
                                Logger.debugTagged(StringDecryptor.decryptString(new byte[]{}, 139), StringDecryptor.decryptString(new byte[]{}, 117) + padCount);
                                if (padCount > 0) {
                                    StringBuffer sb = new StringBuffer();
                                    for (int i = 0; i < padCount; i++) {
                                        sb.append(StringDecryptor.decryptString(new byte[]{}, 108));
                                    }
                                    hint6.setText(sb.toString() + lineText + sb.toString());
                                } else
                                    hint6.setText(lineText);
                            } else
                                hint6.setText(lineText);
                        }

                        // The configured color replaces the black set on every text view when it
                        // was created.
                        title.setTextColor(NoticeConfig.getInstance().getColorValue());
                        hint1.setTextColor(NoticeConfig.getInstance().getColorValue());
                        hint2.setTextColor(NoticeConfig.getInstance().getColorValue());
                        hint3.setTextColor(NoticeConfig.getInstance().getColorValue());
                        hint4.setTextColor(NoticeConfig.getInstance().getColorValue());
                        hint5.setTextColor(NoticeConfig.getInstance().getColorValue());
                        hint6.setTextColor(NoticeConfig.getInstance().getColorValue());
                        hint7.setTextColor(NoticeConfig.getInstance().getColorValue());

                        // The title and the first two rows are shown or hidden together: an empty
                        // first row or a disabled config hides all three.
                        int visibility = View.VISIBLE;
                        if (hint1.getText().length() <= 0 || !NoticeConfig.getInstance().isEnabled())
                            visibility = View.GONE;
                        title.setVisibility(visibility);
                        hint1.setVisibility(visibility);
                        hint2.setVisibility(visibility);

                        // One LayoutParams object is shared by every text row: full width, height
                        // fitted to the content.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);

                        // Clears whatever the inflated layout held in this container, so the rows
                        // below are the only children, added in a fixed order.
                        actionLayout.removeAllViews();
                        // Start pages 1, 2 and 3 each pick their own icon drawable, and any other
                        // value hides the icon; the value is captured here for the click handler.
                        int aboutState = NoticeConfig.getInstance().getStartPage();

                        ImageView imageView = new ImageView(context);
                        Drawable drawable = null;
                        switch (aboutState) {
                            case 1:
                                imageView.setVisibility(View.VISIBLE);
                                drawable = context.getResources().getDrawable(R.drawable.b3o);
                                imageView.setImageDrawable(drawable);
                                break;
                            case 2:
                                imageView.setVisibility(View.VISIBLE);
                                drawable = context.getResources().getDrawable(R.drawable.ts4);
                                imageView.setImageDrawable(drawable);
                                break;
                            case 3:
                                imageView.setVisibility(View.VISIBLE);
                                drawable = context.getResources().getDrawable(R.drawable.wy1);
                                imageView.setImageDrawable(drawable);
                                break;
                            default:
                                imageView.setVisibility(View.GONE);
                                break;
                        }

                        // Without actionIcon, the icon is still added to the layout but stays
                        // hidden.
                        if (!actionIcon)
                            imageView.setVisibility(View.GONE);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Clicking the icon builds the message for the start page captured
                                // at build time and opens the dialog only when that message is
                                // non-empty.
                                String contentRemember = buildMessage(context, aboutState);
                                if (!TextUtils.isEmpty(contentRemember))
                                    showDialog(context, contentRemember);
                            }
                        });

                        // The icon is 40 x 50 dp, centered horizontally, with 20 dp below it.
                        int imageWidth = ViewHelper.dpToPx(context, 40);
                        int imageHeight = ViewHelper.dpToPx(context, 50);
                        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
                        imageParams.bottomMargin = ViewHelper.dpToPx(context, 20);
                        imageParams.gravity = Gravity.CENTER_HORIZONTAL;
                        actionLayout.addView(imageView, imageParams);

                        // Fixed row order: icon, title, then the first two hints; the optional
                        // rows follow, with the button-text row placed before the image-URL row.
                        actionLayout.addView(title, params);
                        actionLayout.addView(hint1, params);
                        actionLayout.addView(hint2, params);

                        // The row is left out only when both hint and label are empty; loadConfig
                        // stores "" for missing entries, so missing and empty behave the same.
                        if (TextUtils.isEmpty(NoticeConfig.getInstance().getHint()) && TextUtils.isEmpty(NoticeConfig.getInstance().getLabel()))
                            hint3.setVisibility(View.GONE);
                        else {
                            Logger.debugTagged(StringDecryptor.decryptString(new byte[]{}, 8), StringDecoder.decodeString(new byte[]{}, 37));
                            actionLayout.addView(hint3, params);
                        }

                        if (TextUtils.isEmpty(NoticeConfig.getInstance().getBody()) && TextUtils.isEmpty(NoticeConfig.getInstance().getSummary()))
                            hint4.setVisibility(View.GONE);
                        else
                            actionLayout.addView(hint4, params);

                        if (TextUtils.isEmpty(NoticeConfig.getInstance().getTag()))
                            hint5.setVisibility(View.GONE);
                        else
                            actionLayout.addView(hint5, params);

                        // Button text is trimmed and given a prefix, and its row is added only
                        // when the text is non-empty.
                        String label = NoticeConfig.getInstance().getButtonText();
                        if (!TextUtils.isEmpty(label)) {
                            hint7.setText(StringDecoder.decodeString(new byte[]{}, 153) + label.trim());
                            actionLayout.addView(hint7, params);
                        } else
                            hint7.setVisibility(View.GONE);

                        if (!TextUtils.isEmpty(NoticeConfig.getInstance().getImageUrl()))
                            actionLayout.addView(hint6, params);
                        else
                            hint6.setVisibility(View.GONE);
                    }
                    String sha1 = DeviceInfoHelper.getHashedIdB();
                    TextView copyrightTv = (TextView) view.findViewById(R.id.fgq);
                    if (!TextUtils.isEmpty(sha1)) {
                        copyrightTv.setText(sha1);
                        copyrightTv.setVisibility(View.VISIBLE);
                    } else {
                        copyrightTv.setVisibility(View.GONE);
                    }
                }
            }
        }
        if (view != null) {
            // The listener returns true, so the root view consumes every touch event that reaches
            // it directly, including ACTION_DOWN, and keeps receiving the rest of each gesture.
            view.setOnTouchListener(new View.OnTouchListener() {
                // Each built view has its own counter, and taps outside the corner do not reset
                // it.
                public int touchCounter = 0;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // Coordinates are relative to the view and in raw pixels, so the 200 by
                        // 200 corner covers less of the screen on denser displays.
                        float touchX = event.getX();
                        float touchY = event.getY();
                        Logger.debugMessage(StringDecryptor.decryptString(new byte[]{}, 32), StringDecoder.decodeString(new byte[]{}, 167) + touchCounter);

                        // Three taps in the top-left corner open the target activity
                        if (touchX < 200 && touchY < 200) {
                            touchCounter++;
                            if (this.touchCounter >= 3) {
                                // Setting the counter to -1000 stops repeat launches: after the
                                // third tap, 1003 more corner taps would be needed to launch
                                // again.
                                touchCounter = -1000;
                                try {
                                    // Launches through the context held by AdSdkManager, not the
                                    // view's own context; any exception is printed and the touch
                                    // is still consumed.
                                    ActivityLauncher.startTargetActivity(AdSdkManager.getSharedInstance().getContext());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                Logger.debugMessage(StringDecoder.decodeString(new byte[]{}, 109), StringDecryptor.decryptString(new byte[]{}, 233) + DeviceInfoHelper.getStoredMode());
                            }
                        }
                    }
                    return true;
                }
            });
        }
        return view;
    }

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getTitle() {
        return title;
    }

}
