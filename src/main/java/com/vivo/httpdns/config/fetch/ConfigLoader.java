/*
 * Fetches a remote configuration over HTTP and writes the parsed JSON reply into the Config
 * carried by the chain's call. intercept takes the config, request, socket factory and hostname
 * verifier from the call and runs one HttpClient request. It returns the config unchanged on a
 * thrown HttpException, an exception-bearing response, a non-success status, or an empty or
 * unparsable body. A parsed body goes to ConfigApplyTask, whose run() is called before intercept
 * returns. That task checks a result code, copies values from the first array element into the
 * config, decrypts credentials with AesCrypto, then stamps the update time and calls success().
 */
package com.vivo.httpdns.config.fetch;

import android.text.TextUtils;

import com.vivo.httpdns.chain.Chain;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.interceptor.AbstractConfigLoader;
import com.vivo.httpdns.http.HttpClient;
import com.vivo.httpdns.http.HttpException;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.http.HttpResponse;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.resolve.BaseTask;
import com.vivo.httpdns.util.AesCrypto;
import com.vivo.httpdns.util.HttpDnsUtils;

import java.io.IOException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 配置加载类
 **/
public class ConfigLoader extends AbstractConfigLoader<Config> {

    public ConfigLoader() {
        super(StringDecoder.decode(new byte[]{}, 20));
    }

    /**
     * Every path returns the same Config instance taken from the call, so callers see whatever
     * fields the apply task managed to set.
     */
    @Override
    public Config intercept(Chain.ChainContext chain) throws IOException {
        Config config = chain.getCall().getConfig();
        HttpRequest httpRequest = chain.getCall().getRequest();
        SSLSocketFactory sslSocketFactory = chain.getCall().getSocketFactory();
        HostnameVerifier hostnameVerifier = chain.getCall().getHostnameVerifier();

        // A new client is built for each interception from the call's request and TLS settings, so
        // no connection state is shared between calls here.
        HttpClient client = new HttpClient(httpRequest, config, sslSocketFactory, hostnameVerifier);
        HttpResponse response;

        try {
            response = client.execute();
        } catch (HttpException e) {
            if (HttpDnsLogger.INTERNAL_DEBUG) {
                String logArg1 = StringDecryptor.decrypt(new byte[]{}, 93);
                logArg1 += e;
                HttpDnsLogger.error(StringDecryptor.decrypt(new byte[]{}, 216), logArg1);
            }
            return config;
        }

        // The client can report a failure by storing an exception on the response instead of
        // throwing, so that case is checked separately from the catch above.
        if (response.hasException()) {
            if (HttpDnsLogger.INTERNAL_DEBUG) {
                HttpDnsLogger.error(StringDecryptor.decrypt(new byte[]{}, 128), StringDecoder.decode(new byte[]{}, 32), response.exception);
            }
            return config;
        }

        if (!response.isSuccessful()) {
            if (HttpDnsLogger.INTERNAL_DEBUG) {
                String logArg1 = StringDecoder.decode(new byte[]{}, 141);
                logArg1 += response.code;
                HttpDnsLogger.error(StringDecryptor.decrypt(new byte[]{}, 15), logArg1);
            }
            return config;
        }

        if (HttpDnsLogger.INTERNAL_DEBUG) {
            String logArg1 = StringDecoder.decode(new byte[]{}, 118);
            logArg1 += response.body;
            HttpDnsLogger.info(StringDecryptor.decrypt(new byte[]{}, 122), logArg1);
        }

        JSONObject json = null;
        // Success is already guaranteed by the earlier return, so only the body decides;
        // TextUtils.isEmpty treats both null and "" as empty and leaves json null.
        if (response.isSuccessful() && !TextUtils.isEmpty(response.body)) {
            try {
                json = new JSONObject(response.body);
            } catch (JSONException e) {
                if (HttpDnsLogger.INTERNAL_DEBUG) {
                    HttpDnsLogger.error(StringDecryptor.decrypt(new byte[]{}, 12), StringDecoder.decode(new byte[]{}, 32), e);
                }
            }
        }

        if (json != null) {
            new ConfigApplyTask(json, config).run();
        }

        return config;
    }

    /**
     * Applies one parsed configuration reply to a Config; every field it reads falls back to the
     * org.json opt defaults (0, false, "" or null) when the key is missing.
     */
    public static class ConfigApplyTask extends BaseTask {

        /**
         * Both 0 and 30000 are accepted as success; because optInt returns 0 for a missing key, a
         * reply with no code field is also accepted.
         */
        private static final int NO_ERROR_CODE = 0;
        private static final int SUCCESS_CODE = 30000;

        /**
         * A switch becomes true only when its integer equals exactly 1; 0, 2 or a missing key all
         * give false.
         */
        private static final int FLAG_ENABLED = 1;
        private static final int FLAG_DEFAULT = 1;

        public final JSONObject responseJson;
        public final Config config;

        public ConfigApplyTask(JSONObject responseJson, Config config) {
            super(StringDecoder.decode(new byte[]{}, 46), new Object[0]);
            this.responseJson = responseJson;
            this.config = config;
        }

        @Override
        public void execute() {
            // A null or empty object does nothing, and success() is not called.
            if (responseJson != null && responseJson.length() > 0) {
                int code = responseJson.optInt(StringDecryptor.decrypt(new byte[]{}, 43));
                // For example, code 30000 continues, while 40001 is logged and returns with the
                // config untouched and no success() call.
                if (code != NO_ERROR_CODE && code != SUCCESS_CODE) {
                    if (HttpDnsLogger.INTERNAL_DEBUG) {
                        String logArg1 = StringDecryptor.decrypt(new byte[]{}, 29);
                        logArg1 += code;
                        HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 145), logArg1);
                    }
                    return;
                }

                String dataVersion = responseJson.optString(StringDecryptor.decrypt(new byte[]{}, 146));
                JSONArray jsonArray = responseJson.optJSONArray(StringDecryptor.decrypt(new byte[]{}, 92));
                // A missing or empty array still counts as a successful fetch: success() is called
                // but no field is changed.
                if (jsonArray == null || jsonArray.length() == 0) {
                    if (HttpDnsLogger.INTERNAL_DEBUG) {
                        String logArg1 = StringDecoder.decode(new byte[]{}, 72);
                        logArg1 += code;
                        HttpDnsLogger.error(StringDecryptor.decrypt(new byte[]{}, 192), logArg1);
                    }
                    config.success();
                    return;
                }

                // Only the first element is read and later elements are ignored; a non-object
                // first element yields null here.
                JSONObject jsonObject = jsonArray.optJSONObject(0);
                if (jsonObject == null) {
                    if (HttpDnsLogger.INTERNAL_DEBUG) {
                        String logArg1 = StringDecoder.decode(new byte[]{}, 29);
                        logArg1 += code;
                        HttpDnsLogger.error(StringDecryptor.decrypt(new byte[]{}, 234), logArg1);
                    }
                    config.success();
                    return;
                }

                // Each list is stored as its JSON text via toString(); an absent array leaves the
                // previous value in place.
                JSONArray array = jsonObject.optJSONArray(StringDecryptor.decrypt(new byte[]{}, 51));
                if (array != null) {
                    config.setBackDomains(array.toString());
                }

                array = jsonObject.optJSONArray(StringDecoder.decode(new byte[]{}, 181));
                if (array != null) {
                    config.setWhiteList(array.toString());
                }

                array = jsonObject.optJSONArray(StringDecryptor.decrypt(new byte[]{}, 79));
                if (array != null) {
                    config.setPreParseDomains(array.toString());
                }

                array = jsonObject.optJSONArray(StringDecoder.decode(new byte[]{}, 254));
                if (array != null) {
                    config.setGuaranteedDomainIps(array.toString());
                }

                // ttl is 0 when the key is missing, which makes the random offset below always 0.
                int ttl = jsonObject.optInt(StringDecryptor.decrypt(new byte[]{}, 23));
                if (HttpDnsLogger.INTERNAL_DEBUG) {
                    String logArg1 = StringDecryptor.decrypt(new byte[]{}, 65);
                    logArg1 += ttl;
                    HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 173), logArg1);
                }

                int configExpireTime = jsonObject.optInt(StringDecryptor.decrypt(new byte[]{}, 218));
                // random offset in [-ttl, ttl]; its absolute value is the delay
                int randomOffset = (int) (-ttl + Math.random() * (ttl + 1 + ttl));
                // delayTime therefore lies between 0 and ttl inclusive, for a non-negative ttl.
                int delayTime = Math.abs(randomOffset);

                if (HttpDnsLogger.INTERNAL_DEBUG) {
                    String logArg1 = StringDecryptor.decrypt(new byte[]{}, 62);
                    logArg1 += delayTime;
                    HttpDnsLogger.info(StringDecryptor.decrypt(new byte[]{}, 140), logArg1);
                }

                // The offset is applied only when the expiry exceeds ttl. With a non-negative ttl
                // the result stays positive, because the offset is never below -ttl. For example,
                // expiry 100 with ttl 10 and offset -7 gives 93, while expiry 8 with ttl 10 stays
                // 8.
                if (configExpireTime > ttl) {
                    configExpireTime += randomOffset;
                }

                // Unlike the lists above, these scalars are always written below, so a missing key
                // overwrites the old value with 0, false or "".
                int provider = jsonObject.optInt(StringDecoder.decode(new byte[]{}, 80));
                int strategy = jsonObject.optInt(StringDecryptor.decrypt(new byte[]{}, 5));
                int cacheTime = jsonObject.optInt(StringDecryptor.decrypt(new byte[]{}, 224));
                int scheme = jsonObject.optInt(StringDecryptor.decrypt(new byte[]{}, 98));
                int forbiden = jsonObject.optInt(StringDecryptor.decrypt(new byte[]{}, 165));
                boolean monitorSwitch = jsonObject.optInt(StringDecryptor.decrypt(new byte[]{}, 117)) == FLAG_ENABLED;
                boolean preParseSwitch = jsonObject.optInt(StringDecoder.decode(new byte[]{}, 72)) == FLAG_ENABLED;
                boolean ipGuaranteedEnable = jsonObject.optInt(StringDecryptor.decrypt(new byte[]{}, 204)) == FLAG_ENABLED;
                boolean allowHttpEnable = jsonObject.optInt(StringDecryptor.decrypt(new byte[]{}, 208)) == FLAG_ENABLED;
                String sampleRatio = jsonObject.optString(StringDecoder.decode(new byte[]{}, 192));
                String errorIpsStr = jsonObject.optString(StringDecoder.decode(new byte[]{}, 11));

                // The setters are chained on the same config, so all of these fields are assigned
                // together in one statement before any credential handling.
                config
                        .setDataVersion(dataVersion)
                        .setDelayTime(delayTime)
                        .setExpireTime(configExpireTime)
                        .setProvider(provider)
                        .setStrategy(strategy)
                        .setCacheTime(cacheTime)
                        .setScheme(scheme)
                        .setForbiden(forbiden)
                        .setErrorIpsStr(errorIpsStr)
                        .setMonitorSwitch(monitorSwitch)
                        .setPreParseSwitch(preParseSwitch)
                        .setIpGuaranteedEnable(ipGuaranteedEnable)
                        .setAllowHttpOnly(allowHttpEnable)
                        .setSampleRatio(sampleRatio);

                // The variable is reused for a nested object; if that object is absent, the server
                // IPs and credentials keep their previous values.
                jsonObject = jsonObject.optJSONObject(StringDecoder.decode(new byte[]{}, 23));
                if (jsonObject != null) {
                    String encryptedAccountId = jsonObject.optString(StringDecryptor.decrypt(new byte[]{}, 89));
                    String secret = jsonObject.optString(StringDecoder.decode(new byte[]{}, 129));
                    String token = jsonObject.optString(StringDecoder.decode(new byte[]{}, 149));

                    if (HttpDnsLogger.INTERNAL_DEBUG) {
                        String logAccountId = StringDecoder.decode(new byte[]{}, 133);
                        logAccountId += encryptedAccountId + StringDecoder.decode(new byte[]{}, 84);
                        logAccountId += secret + StringDecoder.decode(new byte[]{}, 167);
                        logAccountId += token;
                        HttpDnsLogger.info(StringDecryptor.decrypt(new byte[]{}, 97), logAccountId);
                    }

                    String httpServIps = jsonObject.optString(StringDecryptor.decrypt(new byte[]{}, 60));
                    String httpsServiceIps = jsonObject.optString(StringDecryptor.decrypt(new byte[]{}, 22));

                    // Server IPs are stored before decryption is attempted, so they are updated
                    // even if a decrypt call below throws.
                    config.setHttpServerIps(HttpDnsUtils.trimOrEmpty(httpServIps))
                            .setHttpsServerIps(HttpDnsUtils.trimOrEmpty(httpsServiceIps));

                    // Decryption runs in chain order: account id, then secret, then token. If the
                    // secret fails, the account id is already set while the secret and token keep
                    // their old values.
                    try {
                        config
                                .setAccountId(AesCrypto.decrypt(encryptedAccountId, StringDecoder.decode(new byte[]{}, 130), StringDecryptor.decrypt(new byte[]{}, 102)))
                                .setSecret(AesCrypto.decrypt(secret, StringDecoder.decode(new byte[]{}, 152), StringDecryptor.decrypt(new byte[]{}, 10)))
                                .setToken(AesCrypto.decrypt(token, StringDecoder.decode(new byte[]{}, 153), StringDecoder.decode(new byte[]{}, 104)));
                    } catch (Exception e) {
                        // The failure is only printed; execution continues to the update time and
                        // success() below.
                        e.printStackTrace();
                    }
                }
                // The update time and success() are reached whenever the first element was an
                // object, even when credential decryption failed.
                config.setUpdateTime(System.currentTimeMillis());
                config.success();
                if (HttpDnsLogger.INTERNAL_DEBUG) {
                    HttpDnsLogger.info(StringDecryptor.decrypt(new byte[]{}, 195), StringDecoder.decode(new byte[]{}, 129));
                }
            }
        }
    }
}
