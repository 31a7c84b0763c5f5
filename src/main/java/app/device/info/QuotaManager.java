/*
 * Tracks daily spending in cents in a SharedPreferences file and refuses orders that would pass a
 * stored limit. checkAndPrompt is asked before paying and onPayResult counts a successful order
 * after it. Both go by the stored day key, so spending resets when the date changes. The
 * preferences file is opened lazily from the ad SDK's context, or chosen by name through
 * loadPrefs.
 */
package app.device.info;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.yx.jjgtb.vivo.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ad.sdk.core.AdSdkManager;

/**
 * Spending-limit guard: keeps what was paid today (cents) in its preferences and refuses an order that would
 * pass the daily limit kept there (no limit stored: nothing is refused).
 */
public class QuotaManager {
    public static final String KEY_DAILY_LIMIT = "daily_limit";
    public static final String KEY_DAY = "day";
    public static final String KEY_SPENT = "spent";

    private SharedPreferences prefs;

    private SharedPreferences prefs() {
        if (prefs == null) {
            Context context = AdSdkManager.getSharedInstance().getContext();
            if (context != null) {
                loadPrefs("");
            }
        }
        return prefs;
    }

    public void loadPrefs(String name) {
        Context context = AdSdkManager.getSharedInstance().getContext();
        if (context != null) {
            // The name is appended, so loadPrefs("") opens pay_quota and loadPrefs("2") opens
            // pay_quota2.
            prefs = context.getSharedPreferences("pay_quota" + name, Context.MODE_PRIVATE);
        }
    }

    private static String today() {
        // The day is a local-time yyyyMMdd string, so spending rolls over at local midnight.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    public int getSpentToday() {
        SharedPreferences p = prefs();
        // Spending stored under another day counts as 0, which is how the daily reset works.
        if (p == null || !today().equals(p.getString(KEY_DAY, ""))) {
            return 0;
        }
        return p.getInt(KEY_SPENT, 0);
    }

    /** True (and the player is told) when paying {@code amount} would pass the daily limit. */
    public boolean checkAndPrompt(int amount) {
        SharedPreferences p = prefs();
        if (p == null) {
            return false;
        }
        int limit = p.getInt(KEY_DAILY_LIMIT, 0);
        // E.g. with limit 1000 and 600 spent, an amount of 400 passes (1000 total) and 401 is
        // refused; a limit of 0 or below means no limit.
        if (limit <= 0 || getSpentToday() + amount <= limit) {
            return false;
        }
        Context context = AdSdkManager.getSharedInstance().getContext();
        if (context != null) {
            Toast.makeText(context, R.string.appa_quota_reached, Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    /** Counts a paid order against today's spending. */
    public void onPayResult(PaymentParams params) {
        SharedPreferences p = prefs();
        // Only status code 0 counts as paid; other results leave spending untouched.
        if (p == null || params == null || params.getStatusCode() != 0) {
            return;
        }
        // Rewrites the day along with the sum, so the first payment of a new day starts from 0
        // plus this amount.
        p.edit().putString(KEY_DAY, today()).putInt(KEY_SPENT, getSpentToday() + params.getCount()).apply();
    }
}
