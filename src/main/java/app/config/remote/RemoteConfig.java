/*
 * Reads consent-screen settings as strings from the notice config's extras and opens agreement
 * pages in a web view. Every getter reads the extras again on each call, so changes to the notice
 * config show at once. Numbers that are empty or not integers fall back to a default, and page
 * addresses are looked up per company first, then without the index.
 */
package app.config.remote;

import android.app.Activity;
import android.text.TextUtils;

import com.aldaren.WebViewActivity;

import app.ads.task.util.Logger;
import app.settings.remote.NoticeConfig;

/**
 * Settings of the consent screen, read from the notice config ({@link NoticeConfig#getExtra}):
 * how refusing works ({@link #KEY_RESULT_CODE}, -1 = unset), the age-rating icon ({@link #KEY_START_PAGE}, 1-3)
 * with its message, and the agreement pages, each optionally per company ({@code key + companyIndex}).
 */
public class RemoteConfig {
    private static final String TAG = "RemoteConfig";
    public static final String KEY_RESULT_CODE = "agreement_mode";
    public static final String KEY_START_PAGE = "age_tips";
    public static final String KEY_MESSAGE = "age_tips_text";
    public static final String KEY_FIRST_LINK = "agreement_url";
    public static final String KEY_SECOND_LINK = "privacy_url";

    private static RemoteConfig instance;

    public static synchronized RemoteConfig obtain() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    private static String value(String key) {
        String value = NoticeConfig.getInstance().getExtra(key);
        // A missing extra and one that is only spaces both end up as "".
        return value == null ? "" : value.trim();
    }

    private static int intValue(String key, int defaultValue) {
        try {
            String value = value(key);
            // E.g. " 2 " gives 2, while "" gives the default directly and "x" gives it through the
            // catch.
            return TextUtils.isEmpty(value) ? defaultValue : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public int getResultCode() {
        return intValue(KEY_RESULT_CODE, -1);
    }

    public int getStartPage() {
        return intValue(KEY_START_PAGE, 0);
    }

    public String getMessage() {
        return value(KEY_MESSAGE);
    }

    private static String link(String key, int companyIndex) {
        String url = value(key + companyIndex);
        // E.g. company 1 reads agreement_url1 first and uses agreement_url when that is empty.
        return TextUtils.isEmpty(url) ? value(key) : url;
    }

    public void openFirstLink(Activity activity, int companyIndex) {
        open(activity, link(KEY_FIRST_LINK, companyIndex));
    }

    public void openSecondLink(Activity activity, int companyIndex) {
        open(activity, link(KEY_SECOND_LINK, companyIndex));
    }

    public void openThirdLink(Activity activity, int companyIndex) {
        open(activity, NoticeConfig.getInstance().getExtraLink());
    }

    private static void open(Activity activity, String url) {
        // Without an activity or an address only a debug line is logged and nothing opens.
        if (activity == null || TextUtils.isEmpty(url)) {
            Logger.debug(TAG, "no page to open");
            return;
        }
        activity.startActivity(WebViewActivity.newIntent(activity, url));
    }
}
