/*
 * Probes whether the current connection reaches a probe URL and caches the outcome per network
 * identity. startProbe marks the instance running and runs checkNetwork, on a HandlerManager
 * thread when called from the main looper and inline otherwise. checkNetwork resolves the URL,
 * applies the type and Wi-Fi rules, and calls probe, which loops over openConnection and
 * readResponse, following redirects and retrying timeouts. The outcome becomes mState (SUCCEEDED
 * when probe returned true, FAILED otherwise) together with the id from resolveNetworkId, and
 * waiters on mLock are notified. isNetworkAvailable starts a probe when needed and blocks up to
 * five seconds for that notification.
 */
package com.vivo.ic.dm.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.vivo.ic.VLog;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.network.ConnectionFactory;
import com.vivo.ic.dm.thread.HandlerManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLPeerUnverifiedException;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

/**
 * 检测当前网络能否访问探测地址，并根据响应做重定向和重试。
 */
public class NetworkChecker {


    /**
     * In milliseconds, applied as both the connect and the read timeout in openConnection.
     */
    private static final int TIMEOUT_MS = 6000;
    /**
     * Limit on timeouts in probe; the counter is shared with redirects, so two redirects followed
     * by one timeout already reach 3 and end the loop.
     */
    private static final int MAX_ATTEMPTS = 3;
    private static final int MAX_RETRY_ROUNDS = 6;
    /**
     * handleRedirect follows at most this many redirects; beyond that the redirect response simply
     * yields a false result.
     */
    public static final int MAX_REDIRECTS = 7;

    /**
     * Null until resolved; checkNetwork stores an empty string when nothing is configured, and
     * from then on every check returns false without reading the config again.
     */
    public String mProbeUrl = null;
    /**
     * Regular expressions matched case-insensitively against a 200/204 body; the first one found
     * makes readResponse return true.
     */
    private static final String[] PATTERNS = new String[]{
    };
    public static final String LOG_TAG = StringDecryptor.decryptString(new byte[]{}, 203);
    private static final String KEY_PROPERTY = StringDecoder.decode(new byte[]{}, 31);
    private static final String KEY_HOST = StringDecryptor.decryptString(new byte[]{}, 3);
    /**
     * Created lazily by getInstance and getSecondInstance with double-checked locking on the class
     * object.
     */
    private static NetworkChecker sInstance;
    private static NetworkChecker sSecondInstance;
    /**
     * Monitor that isNetworkAvailable waits on and that the probe Runnable notifies after
     * publishing state and network id.
     */
    private final Object mLock = new Object();

    // checker的状态
    public static final int STATE_NONE = 0;
    /**
     * Shares the value 0 with STATE_NONE; within this class the state only moves to RUNNING,
     * SUCCEEDED or FAILED after construction, so checkOnce acts only before the first probe.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_RUNNING = 1;
    private static final int STATE_FAILED = 2;
    private static final int STATE_SUCCEEDED = 3;

    /**
     * Volatile because the probe thread writes it while checkOnce, startProbe and
     * isNetworkAvailable read it without holding mLock.
     */
    private volatile int mState = STATE_IDLE;
    /**
     * Identity of the network the last result belongs to: the Wi-Fi SSID, or the SIM operator
     * digits when there is no SSID.
     */
    private String mNetworkId = null;
    /**
     * Passed to ConnectionFactory as the connection type and decides in checkNetwork whether the
     * Wi-Fi rule applies.
     */
    private int mType; // 1,一个检查线程;2,另一个检查线程

    /**
     * Reads a property through getPropertyOrDefault; unless it equals a fixed value the probe URL
     * is preset here, so checkNetwork never consults ConfigStore for this instance.
     */
    private NetworkChecker(int type) {
        mType = type;
        if (!getPropertyOrDefault(StringDecoder.decode(new byte[]{}, 9),
                StringDecryptor.decryptString(new byte[]{}, 70)).equals(
                StringDecryptor.decryptString(new byte[]{}, 147))) {
            mProbeUrl = StringDecryptor.decryptString(new byte[]{}, 126);
        }
    }

    /**
     * Starts a probe only while the instance is still idle and returns without waiting for the
     * result.
     */
    public void checkOnce(Context context) {
        if (mState != STATE_IDLE) {
            return;
        }
        startProbe(context);
    }

    /**
     * Returns false outright until DownloadManager is initialised. The cached result is reused
     * only when the network id is unchanged and the last probe failed; in every other case a new
     * probe starts, so a success on the same SSID is probed again on each call.
     */
    public boolean isNetworkAvailable(Context context) {
        if (!DownloadManager.getInstance().isInit()) {
            return false;
        }

        String networkId = resolveNetworkId(context);
        // 网络标识变化或上一次探测未失败时重新探测
        if (mNetworkId == null || !(mNetworkId.equals(networkId))
                || mState != STATE_FAILED) {
            startProbe(context);
            // When startProbe ran inline on a non-main thread the state is already final and the
            // wait is skipped; from the main thread the probe is posted and this waits at most 5
            // s, so a slower probe leaves the state RUNNING and the method returns false.
            synchronized (mLock) {
                if (mState != STATE_FAILED && mState != STATE_SUCCEEDED) {
                    try {
                        mLock.wait(5000L);
                    } catch (InterruptedException e) {
                        // An interrupt ends the wait early and the state is then read as it
                        // stands.
                        e.printStackTrace();
                    }
                }
            }
        }

        return mState == STATE_SUCCEEDED ? true : false;
    }

    /**
     * Instance of type 1, for which checkNetwork applies the Wi-Fi-only rule.
     */
    public static NetworkChecker getInstance() {
        if (sInstance == null) {
            synchronized (NetworkChecker.class) {
                if (sInstance == null) {
                    sInstance = new NetworkChecker(1);
                }
            }
        }
        return sInstance;
    }

    /**
     * Instance of type 2, which checkNetwork probes on any network type.
     */
    public static NetworkChecker getSecondInstance() {
        if (sSecondInstance == null) {
            synchronized (NetworkChecker.class) {
                if (sSecondInstance == null) {
                    sSecondInstance = new NetworkChecker(2);
                }
            }
        }
        return sSecondInstance;
    }

    /**
     * Prefers the SSID of an active Wi-Fi connection and falls back to the SIM operator code when
     * the SSID is null or empty.
     */
    private String resolveNetworkId(Context context) {
        String networkId = getWifiSsid(context);
        if (TextUtils.isEmpty(networkId)) {
            networkId = getOperatorCode(context);
        }
        return networkId;
    }

    /**
     * A null context or an unexpected exception gives null; a missing TelephonyManager or an
     * operator string shorter than 5 characters gives "0".
     */
    private String getOperatorCode(Context context) {
        if (context == null) {
            return null;
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(StringDecryptor.decryptString(new byte[]{57, 112, 55, 120, 110, 47, 111, 61, 10}, 134));
            if (telephonyManager == null) {
                return String.valueOf(0);
            }
            String simOperator = telephonyManager.getSimOperator();
            if (simOperator == null || simOperator.length() < 5) {
                return String.valueOf(0);
            }

            StringBuilder sbNum = new StringBuilder();
            try {
                // Scans at most the first 6 characters, skipping leading non-digits and stopping
                // at the first non-digit after digits began: "a46001x" yields "46001" and
                // "4600abc" yields "4600".
                int times = simOperator.length() > 6 ? 6 : simOperator.length();
                for (int i = 0; i < times; i++) {
                    if (!Character.isDigit(simOperator.charAt(i))) {
                        if (sbNum.length() > 0) {
                            break;
                        } else {
                            continue;
                        }
                    }
                    sbNum.append(simOperator.charAt(i));
                }
                return sbNum.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return String.valueOf(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the SSID only when the active network is Wi-Fi; a null context, no active network,
     * another network type or any exception gives null. The WifiManager comes from the application
     * context.
     */
    private String getWifiSsid(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager connManager = (ConnectivityManager) context
                    .getSystemService(StringDecoder.decode(new byte[]{}, 208));
            if (connManager == null) {
                return null;
            }
            NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
            if (networkInfo == null) {
                return null;
            }
            if (ConnectivityManager.TYPE_WIFI == networkInfo.getType()) {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                        .getSystemService(StringDecoder.decode(new byte[]{}, 198));
                if (wifiManager == null) {
                    return null;
                }
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo == null) {
                    return null;
                }
                String ssid = wifiInfo.getSSID();
                return ssid;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Static entry used by the Runnable in startProbe to reach the private checkNetwork; its
     * result becomes SUCCEEDED or FAILED.
     */
    public static boolean checkNetworkFor(NetworkChecker checker, Context context, int type) {
        return checker.checkNetwork(context, type);
    }

    private boolean checkNetwork(Context context, int type) {
        if (mProbeUrl == null) {
            // Resolved once per instance: a configured value is wrapped in a fixed prefix and
            // suffix, and a missing one is stored as an empty string.
            String urlStr = ConfigStore.getInstance().
                    getString(StringDecryptor.decryptString(new byte[]{}, 46), null);
            if (urlStr == null) {
                mProbeUrl = "";
            } else {
                mProbeUrl = StringDecryptor.decryptString(new byte[]{}, 102) + urlStr + StringDecoder.decode(new byte[]{}, 97);
            }
        }

        if (TextUtils.isEmpty(mProbeUrl)) {
            return false;
        }

        // Type 2 probes regardless of which network is active.
        if (type == 2) {
            return probe(type);
        }
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(StringDecoder.decode(new byte[]{}, 138));
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // Other types return false on mobile data or with no active network, and probe only on a
        // connected Wi-Fi network.
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            return false;
        }
        if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED
                && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return probe(type);
        }
        return false;
    }

    /**
     * Loads a class and its static single-String method by reflection and calls it with key; any
     * Throwable, a null or an empty result all give defaultValue.
     */
    private static String getPropertyOrDefault(String key, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> propertiesClass = Class.forName(StringDecoder.decode(new byte[]{}, 114));
            Method get = propertiesClass.getMethod(StringDecoder.decode(new byte[]{}, 105), String.class);
            value = (String) (get.invoke(null, key));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return (value == null || value.length() == 0) ? defaultValue : value;
    }

    /**
     * Carried across the attempts of one probe: handleRedirect counts redirects and updates
     * currentUrl, while originalUrl stays the base for resolving new locations.
     */
    public static class RedirectState {
        public int redirectCount;
        public String currentUrl;
        public String originalUrl;
    }

    /**
     * Extends Throwable rather than Exception, so neither the IOException handler in readResponse
     * nor the generic handler in probe intercepts it before probe's own catch.
     */
    public static class RedirectException extends Throwable {
    }

    /**
     * 响应内容匹配PATTERNS中的规则，或对端证书无法验证时返回true。
     */
    private boolean probe(int type) {

        String url;
        RedirectState redirectState = new RedirectState();
        redirectState.originalUrl = mProbeUrl;
        redirectState.currentUrl = redirectState.originalUrl;

        boolean hijacked = false;
        boolean retry = false;
        int attempts = 0;
        // The loop stops once retry is true (a response was read, another error occurred, or
        // timeouts ran out) or after 10 counted attempts. Redirects count too: after 7 followed
        // redirects the eighth redirect response is not followed, readResponse returns false and
        // the loop ends.
        while (!retry && attempts < 10) {
            HttpURLConnection urlConnection = null;
            try {
                urlConnection = openConnection(redirectState.currentUrl, type);
                // A null connection from ConnectionFactory ends the probe with false; finally then
                // has nothing to disconnect.
                if (urlConnection == null) {
                    return false;
                }
                hijacked = readResponse(redirectState, urlConnection);
                // Any completed readResponse ends the loop, whatever it returned.
                retry = true;
            } catch (RedirectException re) {
                VLog.i(StringDecoder.decode(new byte[]{}, 168), StringDecryptor.decryptString(new byte[]{}, 85)
                        + attempts);
                // 重试，重试的url在中间代码中已经给currentUrl了
                attempts++;
            } catch (SocketTimeoutException e) {
                VLog.i(StringDecoder.decode(new byte[]{}, 185),
                        StringDecoder.decode(new byte[]{}, 99) + attempts);
                // 重试，attempts增加
                attempts++;
                // Timeouts reaching this loop are retried until attempts reaches MAX_ATTEMPTS,
                // after which the result is false.
                if (attempts >= MAX_ATTEMPTS) {
                    retry = true;
                    hijacked = false;
                }
            } catch (Exception ex) {
                String log = StringDecryptor.decryptString(new byte[]{}, 130) + ex;
                VLog.i(StringDecoder.decode(new byte[]{}, 240), log);
                ex.printStackTrace();
                // Any other exception, such as a MalformedURLException from openConnection, ends
                // the probe; hijacked is still false because readResponse never returned.
                retry = true;
            } finally {
                if (urlConnection != null) {
                    // Each attempt's connection is released before the next attempt or the return.
                    urlConnection.disconnect();
                }
            }

        }
        url = StringDecryptor.decryptString(new byte[]{}, 93) + hijacked
                + StringDecoder.decode(new byte[]{}, 238) + mType;
        VLog.i(StringDecoder.decode(new byte[]{}, 182), url);
        return hijacked;
    }

    /**
     * The URL and type are handed to ConnectionFactory; a malformed URL throws from new URL before
     * any connection exists. Null is returned when the factory yields no connection.
     */
    private HttpURLConnection openConnection(String url, int type) throws IOException{
        HttpURLConnection urlConnection = (HttpURLConnection) ConnectionFactory.getInstance()
                .createConnection(new URL(url), null, type);
        if(urlConnection == null){
            return null;
        }
        urlConnection.setConnectTimeout(TIMEOUT_MS);
        urlConnection.setReadTimeout(TIMEOUT_MS);
        urlConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, 84),
                StringDecryptor.decryptString(new byte[]{}, 248));
        urlConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, 87),
                StringDecryptor.decryptString(new byte[]{}, 82));
        urlConnection.setDoOutput(true);
        urlConnection.setDoInput(true);
        return urlConnection;
    }

    private boolean readResponse(RedirectState redirectState,
            HttpURLConnection urlConnection) throws RedirectException {
        InputStream urlStream = null;
        BufferedReader reader = null;
        String inputLine = null;
        boolean hijacked = false;
        try {
            // getResponseCode performs the request; an IOException here or while reading,
            // including a SocketTimeoutException, is caught below and yields false instead of
            // reaching probe.
            int responseCode = urlConnection.getResponseCode();
            VLog.d(StringDecoder.decode(new byte[]{}, 51),
                    StringDecoder.decode(new byte[]{}, 255) + responseCode);

            // Only 200 and 204 bodies are examined; lines are joined without separators because
            // readLine drops them, so patterns cannot rely on line breaks.
            if ((responseCode == 200) || (responseCode == 204)) {
                urlStream = urlConnection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(urlStream,
                        StringDecoder.decode(new byte[]{}, 93)));
                StringBuilder result = new StringBuilder();
                while ((inputLine = reader.readLine()) != null) {
                    result.append(inputLine);
                }
                String response = result.toString();
                VLog.d(StringDecoder.decode(new byte[]{}, 83),
                        StringDecoder.decode(new byte[]{}, 69) + response);
                // An empty body, as a 204 normally has, never matches.
                if (!TextUtils.isEmpty(response)) {
                    for (String patten : PATTERNS) {
                        Pattern pattern = Pattern.compile(patten, Pattern.CASE_INSENSITIVE);
                        Matcher matcher = pattern.matcher(response);
                        if (matcher.find()) {
                            hijacked = true;
                            VLog.d(
                                    StringDecoder.decode(new byte[]{}, 209),
                                    StringDecoder.decode(new byte[]{}, 1) + matcher.group());
                            break;
                        }
                    }
                }

            } else if (responseCode == 301 || responseCode == 302
                    || responseCode == 303 || responseCode == 307) {
                // 301, 302, 303 and 307 go to handleRedirect, which either throws
                // RedirectException or returns, leaving the result false; every other code also
                // gives false.
                handleRedirect(redirectState, urlConnection, responseCode);

            }

        } catch (SSLPeerUnverifiedException ex) {
            VLog.i(StringDecoder.decode(new byte[]{}, 220),
                    StringDecoder.decode(new byte[]{}, 210) + ex);
            // An unverifiable peer certificate counts as a positive result, just like a pattern
            // match.
            hijacked = true;

        } catch (IOException ex) {
            VLog.i(StringDecoder.decode(new byte[]{}, 66),
                    StringDecryptor.decryptString(new byte[]{}, 14) + ex);
            ex.printStackTrace();

        } finally {

            // Also runs while a RedirectException is propagating, so the stream is closed on every
            // path.
            if (urlStream != null) {
                try {
                    urlStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return hijacked;
    }

    /**
     * Returns quietly, leaving a false probe result, when the redirect limit is reached, the
     * header is empty or a URI cannot be parsed; otherwise it records the new URL and throws.
     */
    private void handleRedirect(RedirectState redirectState,
            HttpURLConnection urlConnection, int responseCode) throws RedirectException {
        String log = StringDecryptor.decryptString(new byte[]{}, 45) + responseCode;
        VLog.i(StringDecryptor.decryptString(new byte[]{}, 149), log);
        if (redirectState.redirectCount >= MAX_REDIRECTS) {
            return;
        }
        String string = urlConnection.getHeaderField(StringDecryptor.decryptString(new byte[]{}, 151));
        if (TextUtils.isEmpty(string)) {
            return;
        }
        log = StringDecryptor.decryptString(new byte[]{}, 90) + string;
        VLog.d(StringDecoder.decode(new byte[]{}, 241), log);
        URI uri;
        try {
            // Relative values are resolved against originalUrl, not the current URL: with an
            // original path /a/b and the value c, the next URL is /a/c on the original host, even
            // after an earlier hop elsewhere; absolute values replace it entirely.
            uri = new URI(redirectState.originalUrl);
            string = uri.resolve(new URI(string)).toString();
        } catch (URISyntaxException e) {
            log = StringDecoder.decode(new byte[]{}, 17)
                    + string + StringDecoder.decode(new byte[]{}, 246)
                    + redirectState.originalUrl;
            VLog.d(StringDecoder.decode(new byte[]{}, 57),
                    log);
            return;
        }
        // Counter and URL are updated before throwing so that probe's next attempt uses them.
        redirectState.redirectCount += 1;
        redirectState.currentUrl = string;
        throw new RedirectException();
    }

    // 检测Network是否可用，同一实例同时只运行1个检查；在主线程调用时交给HandlerManager执行
    public void startProbe(final Context context) {

        // Skipped entirely until DownloadManager is initialised, leaving the state unchanged.
        if (!DownloadManager.getInstance().isInit()) {
            return;
        }
        // At most one probe runs per instance: a call during a run only logs and returns, and
        // isNetworkAvailable then waits on the running one.
        if (mState == STATE_RUNNING) {
            VLog.i(StringDecoder.decode(new byte[]{}, 50),
                    StringDecoder.decode(new byte[]{}, 83) + mType);
            return;
        }
        // Set before dispatch so that a probe already posted is seen as running by later calls.
        mState = STATE_RUNNING;
        Runnable r = new Runnable() {

            @Override
            public void run() {
                // The network check runs outside mLock; only publishing the state and network id
                // holds it.
                boolean succeeded = checkNetworkFor(NetworkChecker.this, context, getType(NetworkChecker.this));
                synchronized (getLock(NetworkChecker.this)) {
                    setState(NetworkChecker.this, succeeded ? STATE_SUCCEEDED : STATE_FAILED);
                    // The id is read after the probe finishes, so it describes the network present
                    // at that moment.
                    setNetworkId(NetworkChecker.this, getNetworkIdOf(NetworkChecker.this, context));
                    String tag;
                    try {
                        tag = StringDecryptor.decryptString(new byte[]{}, 97);
                    } catch (Throwable th) {
                        // If obtaining the tag throws, the Runnable leaves before notifyAll, so
                        // waiters return only through their timeout.
                        throw new IllegalMonitorStateException();
                    }

                    VLog.i(tag, StringDecryptor.decryptString(new byte[]{}, 224)
                            + getNetworkId(NetworkChecker.this)
                            + StringDecryptor.decryptString(new byte[]{}, 61)
                            + getState(NetworkChecker.this));
                    // Wakes every thread waiting in isNetworkAvailable.
                    NetworkChecker.getLock(NetworkChecker.this).notifyAll();
                }
            }
        };

        // On the main looper the work is posted through HandlerManager so the HTTP request stays
        // off the UI thread; elsewhere it runs synchronously and startProbe returns after the
        // result is published.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            HandlerManager.getInstance().post(r, StringDecryptor.decryptString(new byte[]{}, 103));
        } else {
            r.run();
        }

    }

    /**
     * Static accessors used by the Runnable in startProbe; the setters return the value they
     * assign.
     */
    public static Object getLock(NetworkChecker checker) {
        return checker.mLock;
    }

    public static int getType(NetworkChecker checker) {
        return checker.mType;
    }

    public static int getState(NetworkChecker checker) {
        return checker.mState;
    }
    public static int setState(NetworkChecker checker, int state) {
        return checker.mState = state;
    }

    public static String getNetworkId(NetworkChecker checker) {
        return checker.mNetworkId;
    }
    public static String setNetworkId(NetworkChecker checker, String networkId) {
        return checker.mNetworkId = networkId;
    }

    /**
     * Computes a fresh network id instead of returning the stored one.
     */
    public static String getNetworkIdOf(NetworkChecker checker, Context context) {
        return checker.resolveNetworkId(context);
    }

}
