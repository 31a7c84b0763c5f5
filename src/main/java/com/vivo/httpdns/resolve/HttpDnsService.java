/*
 * Resolves host names to IP addresses over HTTP, with blocking lookups that go through
 * performLookup and callback lookups that go through dispatchAsync. init records the options,
 * moves state from idle to initializing and submits an InitTask to the executor, which fills in
 * the HTTP client, params and record manager through the static accessors and sets state to ready
 * last. Both lookup paths refuse work until ready, then run the same steps in order: config
 * refresh, host checks, whitelist fallback, http-only permission and request flags. Tasks given to
 * enqueue run at most maxConcurrent at once; the rest wait in a FIFO queue that onTaskFinished
 * drains.
 */
package com.vivo.httpdns.resolve;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.Callback;
import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.DegradationFilter;
import com.vivo.httpdns.DnsCallback;
import com.vivo.httpdns.DnsResult;
import com.vivo.httpdns.cache.DnsCacheManager;
import com.vivo.httpdns.call.BaseCall;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.config.ConfigManager;
import com.vivo.httpdns.http.HttpClient;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.http.HttpRequestImpl;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.params.ParamsBuilder;
import com.vivo.httpdns.test.ApiInterface;
import com.vivo.httpdns.trace.RequestTraceListener;
import com.vivo.httpdns.util.HttpDnsUtils;
import com.vivo.httpdns.util.NetworkStateHelper;
import com.vivo.httpdns.util.ProcessNameHelper;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;

import app.ads.strings.StringDecryptor;
import app.ads.strings.StringDecoder;

public class HttpDnsService implements DnsService {
    /**
     * Holds the application context when the caller's context provides one; stays null until init
     * gets a non-null context, and setCollector refuses to initialize a collector while it is
     * null.
     */
    private Context appContext;
    private String appId;
    private HttpClient httpClient;
    private final ConfigManager configManager;
    /**
     * Created in init before InitTask is submitted, so getNetworkState is non-null as soon as the
     * first successful init returns.
     */
    private ProcessNameHelper networkState;
    /**
     * Set by InitTask to the params it builds from the config; handed to every collector init
     * call.
     */
    private ParamsBuilder dnsCache;
    private DnsCacheManager recordManager;
    private BaseCollector collector;
    /**
     * Volatile because InitTask writes it on an executor thread while lookups read it on callers'
     * threads; holds one of the State values.
     */
    private volatile int state = State.STATE_IDLE;
    private final ExecutorService executor;
    /**
     * Optional; while null, isBlockedHost skips the degradation check entirely.
     */
    private DegradationFilter degradationFilter;
    private ConfigOptions configOptions;

    /**
     * Assigned only when INTERNAL_DEBUG is on; when set, performLookup and dispatchAsync hand it
     * the current config right after their ready check.
     */
    private ApiInterface apiInterface;

    private static final String nullTag = null;

    /**
     * Lifecycle values: init moves IDLE to INITIALIZING, and InitTask sets READY (it passes the
     * literal 2) once setup is complete; lookups and prefetch act only in READY.
     */
    public interface State {
        int STATE_IDLE = 0;
        int STATE_INITIALIZING = 1;
        int STATE_READY = 2;
    }
    /**
     * The cap is enforced here by counting runningQueue, not by the executor.
     */
    private int maxConcurrent = 16;//并发任务最大限制数
    /**
     * Both queues are read and changed only inside the synchronized enqueue and onTaskFinished, so
     * this object's monitor guards them.
     */
    private final Deque<BaseTask> waitingQueue = new ArrayDeque<>();// 等待队列
    private final Deque<BaseTask> runningQueue = new ArrayDeque<>();// 运行中队列

    /**
     * Only executor and configManager are set here; the HTTP client, params, record manager and
     * context stay null until init and InitTask run, and ConfigManager is given this service as
     * its owner.
     */
    public HttpDnsService() {
        this.executor = ExecutorUtils.createExecutor();
        this.configManager = new ConfigManager(this);
    }

    // 供初始化任务访问内部状态的静态方法
    public static Context getContext(HttpDnsService service) {
        return service.appContext;
    }

    public static String getAppId(HttpDnsService service) {
        return service.appId;
    }

    public static ConfigManager getConfigManager(HttpDnsService service) {
        return service.configManager;
    }

    public static ParamsBuilder getDnsCache(HttpDnsService service) {
        return service.dnsCache;
    }

    public static BaseCollector getCollector(HttpDnsService service) {
        return service.collector;
    }

    public static ConfigOptions getConfigOptions(HttpDnsService service) {
        return service.configOptions;
    }

    /**
     * Each setter returns the value it stored, so a caller can store and use a fresh object in one
     * expression.
     */
    public static ParamsBuilder setDnsCache(HttpDnsService service, ParamsBuilder dnsCache) {
        service.dnsCache = dnsCache;
        return dnsCache;
    }

    public static HttpClient setHttpClient(HttpDnsService service, HttpClient httpClient) {
        service.httpClient = httpClient;
        return httpClient;
    }

    public static DnsCacheManager setRecordManager(HttpDnsService service, DnsCacheManager recordManager) {
        service.recordManager = recordManager;
        return recordManager;
    }

    /**
     * Bypasses init's state transitions; InitTask uses it to publish READY only after every other
     * field it builds is in place.
     */
    public static int setState(HttpDnsService service, int state) {
        service.state = state;
        return state;
    }

    /**
     * If fewer than maxConcurrent tasks are running, the task is recorded as running and submitted
     * at once; otherwise it goes to the tail of the waiting queue. Example: with the limit of 16
     * and 16 running, a 17th task waits until onTaskFinished frees a slot.
     */
    @Override
    public synchronized void enqueue(BaseTask task) {
        if (runningQueue.size() < maxConcurrent) {
            runningQueue.add(task);
            executor.execute(task);
        } else {
            waitingQueue.add(task);
        }
    }

    @Override
    public synchronized void onTaskFinished(BaseTask finishedTask) {
        runningQueue.remove(finishedTask);
        if (runningQueue.size() >= maxConcurrent) {
            return;
        }
        if (waitingQueue.isEmpty()) {
            return;
        }
        Iterator<BaseTask> iterator = waitingQueue.iterator();
        while (iterator.hasNext()) {
            BaseTask task = iterator.next();
            iterator.remove();
            runningQueue.add(task);
            executor.execute(task);
            if (runningQueue.size() >= maxConcurrent) {
                return;
            }
        }
    }

    /**
     * Applies the options first, so even a call with a null context replaces configOptions and
     * collector before returning false; with null options a default built with sensitive flag 0 is
     * used and appId keeps its previous value. Returns true both when setup has just been
     * submitted and when it was already under way or done, so true does not mean lookups will
     * succeed yet: they fail until InitTask sets READY.
     */
    public boolean init(Context context, ConfigOptions configOptions) {
        if (configOptions != null) {
            this.configOptions = configOptions;
            this.appId = configOptions.getAppId();
            this.collector = configOptions.getCollector();
        } else {
            ConfigOptions defaultConfigOptions = new ConfigOptions.Builder().setSensitiveFlag(0).build();
            this.configOptions = defaultConfigOptions;
            this.collector = defaultConfigOptions.getCollector();
        }

        // A null context leaves state unchanged, so init can be called again with a valid one.
        if (context == null) {
            HttpDnsLogger.error(StringDecryptor.decryptString(new byte[0], 70), StringDecoder.decryptString(new byte[0], 143));
            return false;
        }

        // 获取应用程序的上下文
        if (context.getApplicationContext() != null) {
            // Keeping the application context instead of the passed one means the service does not
            // hold on to the caller's own context object.
            this.appContext = context.getApplicationContext();
        } else {
            this.appContext = context;
        }

        // 如果服务已经初始化，则返回true
        if (state != State.STATE_IDLE) {
            // This check comes after appContext and the options are assigned, so a repeat call
            // still replaces them even though setup is not run again.
            if (HttpDnsLogger.INTERNAL_DEBUG) {
                HttpDnsLogger.info(StringDecoder.decryptString(new byte[0], 78), StringDecryptor.decryptString(new byte[0], 140));
            }
            return true;
        }
        // 设置服务状态为初始化中
        this.state = State.STATE_INITIALIZING;

        // 初始化日志记录器
        HttpDnsLogger.init(appContext, false);

        // 初始化网络状态帮助类
        this.networkState = new ProcessNameHelper(appContext);

        // 执行初始化任务
        executor.execute(new InitTask(this, StringDecryptor.decryptString(new byte[0], 210), new Object[0], context));

        // InitTask runs asynchronously, so this returns before ConfigManager, the HTTP client or
        // the record manager are ready; the task receives the original context, which it uses only
        // for its completion log, while its other steps read appContext through getContext.
        return true;
    }

    @Override
    public ConfigManager getConfigManager() {
        return configManager;
    }

    @Override
    public BaseCollector getCollector() {
        return collector;
    }

    /**
     * Null until InitTask has built the client; the same holds for getRecordManager.
     */
    @Override
    public HttpClient getHttpClient() {
        return httpClient;
    }

    @Override
    public DnsCacheManager getRecordManager() {
        return recordManager;
    }

    @Override
    public ProcessNameHelper getNetworkState() {
        return networkState;
    }

    /**
     * Returns true for three cases, tested in order: HttpDnsUtils.isValidHost rejects the host
     * (code 3), HttpDnsUtils.isIp accepts it (code 3), or a set degradation filter asks to skip
     * HTTP DNS for it (code 4). The failure is sent only when a callback is given; the blocking
     * paths and prefetch pass null and just see true. A host passing all three returns false and
     * nothing is reported.
     */
    private boolean isBlockedHost(String clientHost, DnsCallback<?> callback) {
        // 检查主机地址是否有效
        if (!HttpDnsUtils.isValidHost(clientHost)) {
            // 内部日志记录开启时记录错误日志
            if (HttpDnsLogger.INTERNAL_DEBUG) {
                String message = StringDecryptor.decryptString(new byte[0], 132) + clientHost;
                HttpDnsLogger.error(StringDecoder.decryptString(new byte[0], 247), message);
            }
            // 如果回调存在，则调用失败回调并传递错误信息
            if (callback != null) {
                callback.failed(3, StringDecoder.decryptString(new byte[0], 30));
            }
            return true;
        } else if (HttpDnsUtils.isIp(clientHost)) {
            // 内部日志记录开启时记录错误日志
            if (HttpDnsLogger.INTERNAL_DEBUG) {
                String message = StringDecryptor.decryptString(new byte[0], 8) + clientHost;
                HttpDnsLogger.error(StringDecoder.decryptString(new byte[0], 228), message);
            }
            // 如果回调存在，则调用失败回调并传递错误信息
            if (callback != null) {
                callback.failed(3, StringDecoder.decryptString(new byte[0], 122));
            }
            return true;
        } else if (degradationFilter != null && degradationFilter.shouldDegradeHttpDNS(clientHost)) {
            // 内部日志记录开启时记录错误日志
            if (HttpDnsLogger.INTERNAL_DEBUG) {
                String message = StringDecoder.decryptString(new byte[0], 170) + clientHost;
                HttpDnsLogger.error(StringDecryptor.decryptString(new byte[0], 184), message);
            }
            // 如果回调存在，则调用失败回调并传递错误信息
            if (callback != null) {
                callback.failed(4, StringDecoder.decryptString(new byte[0], 239));
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setListener(BaseCall call) {

    }

    /**
     * The collector is stored even when it cannot be initialized yet: with no appContext or a null
     * collector it only logs. A collector set before init is replaced, because init always
     * overwrites collector from the options; after init, it is initialized with the current config
     * and dnsCache.
     */
    public void setCollector(BaseCollector collector) {
        this.collector = collector;
        if (appContext == null) {
            if (HttpDnsLogger.INTERNAL_DEBUG) {
                HttpDnsLogger.error(StringDecoder.decryptString(new byte[0], 117), StringDecoder.decryptString(new byte[0], 29));
            }
            return;
        }
        if (collector == null) {
            if (HttpDnsLogger.INTERNAL_DEBUG) {
                HttpDnsLogger.error(StringDecoder.decryptString(new byte[0], 147), StringDecoder.decryptString(new byte[0], 15));
            }
            return;
        }
        collector.init(appContext, configManager.getConfig(), dnsCache);
    }

    /**
     * Blocking lookup with a caller-chosen query type and no IP filter; a failed lookup, a missing
     * record and an empty record all give an empty array, so the caller cannot tell them apart.
     */
    public String[] queryIps(String clientHost, int queryIpType) {
        DnsResponse response = performLookup(clientHost, queryIpType, false, null);
        if (response == null || response.getRecord() == null || response.getRecord().isEmpty()) {
            return new String[0];
        }
        return response.getRecord().getIps();
    }

    /**
     * Blocking lookup with query type 14 and the IP filter enabled for ips. A null response gives
     * DnsResult.empty, a response without addresses gives an empty result carrying the response's
     * code and message, and addresses give a result with code 0.
     */
    public DnsResult queryHost(String clientHost, String[] ips) {
        DnsResponse rawResult = performLookup(clientHost, 14, true, ips);
        if (rawResult == null) {
            return DnsResult.empty(clientHost);
        } else if (rawResult.getRecord() == null || rawResult.getRecord().isEmpty()) {
            DnsResult dnsResult = new DnsResult(clientHost, new String[0]);
            dnsResult.setCode(rawResult.getCode()).setMsg(rawResult.getMessage());
            return dnsResult;
        } else {
            DnsResult dnsResult = new DnsResult(rawResult.getRecord());
            dnsResult.setCode(0).setMsg(StringDecryptor.decryptString(new byte[0], 158));
            return dnsResult;
        }
    }

    /**
     * Same as queryIps with the query type fixed at 14.
     */
    public String[] resolveIps(String clientHost) {
        DnsResponse response = performLookup(clientHost, 14, false, null);
        if (response == null || response.getRecord() == null || response.getRecord().isEmpty()) {
            return new String[0];
        }
        return response.getRecord().getIps();
    }

    /**
     * Same three outcomes as queryHost, with query type 14 and no IP filter.
     */
    public DnsResult resolveHost(String clientHost) {
        DnsResponse rawResult = performLookup(clientHost, 14, false, null);
        if (rawResult == null) {
            return DnsResult.empty(clientHost);
        } else if (rawResult.getRecord() == null || rawResult.getRecord().isEmpty()) {
            DnsResult dnsResult = new DnsResult(clientHost, new String[0]);
            dnsResult.setCode(rawResult.getCode()).setMsg(rawResult.getMessage());
            return dnsResult;
        } else {
            DnsResult dnsResult = new DnsResult(rawResult.getRecord());
            dnsResult.setCode(0).setMsg(StringDecryptor.decryptString(new byte[0], 85));
            return dnsResult;
        }
    }

    /**
     * Shared blocking pipeline on the caller's thread: returns null when the service is not ready,
     * the host is blocked, a non-whitelisted host lacks the fallback bit, http-only is requested
     * but not allowed, or the request throws IOException. Otherwise it returns whatever
     * executeSync gives back, which may itself be null or hold an empty record, so every caller
     * checks both.
     */
    private DnsResponse performLookup(String host, int queryType, boolean enableFilter, String[] filterIps) {
        // 检查服务状态，确保服务已准备好
        if (state != State.STATE_READY) {
            // 内部日志开启时，记录错误日志
            if (HttpDnsLogger.INTERNAL_DEBUG) {
                String message = StringDecryptor.decryptString(new byte[0], 157) + host + StringDecoder.decryptString(new byte[0], 165);
                HttpDnsLogger.error(StringDecoder.decryptString(new byte[0], 109), message);
            }
            return null; // 服务未准备好，返回null
        }

        // 获取当前配置
        Config config = configManager.getConfig();

        if(apiInterface!=null){
            apiInterface.doRequestIpsByHostSync(config);
        }


        // 检查是否需要刷新配置
        if (configManager.shouldRefresh()) {
            // The whitelist and http-only checks below use the config reference fetched before
            // refresh was called.
            configManager.refresh();
        }

        // 检查主机是否被阻断
        if (isBlockedHost(host, null)) {
            // 内部日志开启时，记录错误日志
            if (HttpDnsLogger.INTERNAL_DEBUG) {
                String message = StringDecoder.decryptString(new byte[0], 86) + host + StringDecoder.decryptString(new byte[0], 222);
                HttpDnsLogger.error(StringDecryptor.decryptString(new byte[0], 114), message);
            }
            return null; // 主机被阻断，返回null
        }

        // 创建HTTP请求
        HttpRequestImpl request = (HttpRequestImpl) httpClient.createRequest(host);
        if (enableFilter) { // 如果需要过滤IP，设置相关参数
            request.setFilterEnabled(true);
            request.setFilterIps(filterIps);
        }

        // 检查主机是否在白名单中
        if (!isInWhiteList(host, config)) {
            // 内部日志开启时，记录错误日志
            if (HttpDnsLogger.INTERNAL_DEBUG) {
                String message = StringDecryptor.decryptString(new byte[0], 228) + host + StringDecoder.decryptString(new byte[0], 185);
                HttpDnsLogger.error(StringDecryptor.decryptString(new byte[0], 243), message);
            }
            // Non-whitelisted hosts are still requested, in fallback mode, only when bit 2 of
            // queryType is set: 14 & 2 = 2 continues, while 4 & 2 = 0 returns null. An empty
            // whitelist makes every host non-whitelisted.
            request.setFallback(true); // 设置降级
            // 如果不允许降级，直接返回
            if ((queryType & 2) == 0) {
                // 内部日志开启时，记录错误日志
                if (HttpDnsLogger.INTERNAL_DEBUG) {
                    HttpDnsLogger.error(StringDecryptor.decryptString(new byte[0], 14), StringDecoder.decryptString(new byte[0], 181));
                }
                return null; // 无法继续处理，返回null
            }
        }

        // 处理http only模式
        if (queryType == 4) {
            // 检查是否允许http only模式
            if (!config.isAllowHttpOnly()) {
                // 内部日志开启时，记录错误日志
                if (HttpDnsLogger.INTERNAL_DEBUG) {
                    HttpDnsLogger.error(StringDecryptor.decryptString(new byte[0], 180), StringDecoder.decryptString(new byte[0], 32));
                }
                return null; // 不允许当前模式，返回null
            }
            // Reached only for a queryType of exactly 4; 14 contains the 4 bit but never enters
            // this block, so it does not enable plain HTTP.
            request.setAllowHttp(true); // 设置允许HTTP访问
            if (config.getProvider() == 1) {
                request.setHeader(StringDecoder.decryptString(new byte[0], 185), StringDecryptor.decryptString(new byte[0], 93)); // 设置特定的HTTP头
            }
        }
        // Masking with 0xe drops bit 1 and keeps bits 2, 4 and 8: 14 stays 14, 7 becomes 6 and 5
        // becomes 4.
        request.setFlags(queryType & 0xe); // 设置请求的标志位

        // With INTERNAL_DEBUG off the response is returned as is; with it on, the three branches
        // below only choose a log level and message and the same response is returned. Only
        // IOException is caught, so other exceptions from the call reach the caller.
        try {
            // 执行HTTP请求并获取响应
            DnsResponse dnsResponse = (DnsResponse) httpClient.newCall(this, request, new RequestTraceListener(collector)).executeSync();
            if (!HttpDnsLogger.INTERNAL_DEBUG) {
                return dnsResponse;
            }
            if (dnsResponse == null || dnsResponse.getRecord() == null) {
                String message = StringDecoder.decryptString(new byte[0], 90) + host + StringDecryptor.decryptString(new byte[0], 8);
                HttpDnsLogger.error(StringDecoder.decryptString(new byte[0], 113), message);
            } else if (dnsResponse.getRecord().isEmpty()) {
                String message = StringDecoder.decryptString(new byte[0], 138) + host + StringDecryptor.decryptString(new byte[0], 71);
                HttpDnsLogger.error(StringDecoder.decryptString(new byte[0], 56), message);
            } else {
                String message = StringDecoder.decryptString(new byte[0], 91) + host + StringDecryptor.decryptString(new byte[0], 239);
                HttpDnsLogger.info(StringDecryptor.decryptString(new byte[0], 209), message);
            }
            return dnsResponse; // 返回HTTP请求的响应
        } catch (IOException e) {
            // 记录服务异常日志，如果内部日志开启
            if (HttpDnsLogger.INTERNAL_DEBUG) {
                String message = StringDecryptor.decryptString(new byte[0], 6) + host + StringDecryptor.decryptString(new byte[0], 70) + e.toString();
                HttpDnsLogger.error(StringDecoder.decryptString(new byte[0], 179), message);
            }
            return null; // 发生异常，返回null
        }
    }
    // --------------------------公共方法--------------------------

    public void resolveAsync(final String clientHost, final Callback callback) {
        // Failures found before a request is sent come from dispatchAsync (0 not ready, 3 or 4
        // blocked host, 7 whitelist or http-only); after the request, a null response gives 6, no
        // addresses give 5, and addresses go to succeed.
        final String host = clientHost;
        dispatchAsync(clientHost, 14, false, null, callback, new ResultCallback<DnsResponse>() {
            @Override
            public void onResult(DnsResponse dnsResponse) {
                if (dnsResponse == null) {
                    callback.failed(6, StringDecoder.decryptString(new byte[0], 230) + host);
                } else if (dnsResponse.getRecord() == null || dnsResponse.getRecord().isEmpty()) {
                    callback.failed(5, StringDecoder.decryptString(new byte[0], 205) + host);
                } else {
                    String[] ipv4s = dnsResponse.getRecord().getIps();
                    callback.succeed(ipv4s);
                }
            }
        });
    }

    /**
     * Unlike resolveAsync, a response without addresses forwards the response's own code and
     * message instead of code 5, and success delivers a DnsResult with code 0.
     */
    public void resolveHostAsync(final String clientHost, final DnsCallback<DnsResult> callback) {
        final String host = clientHost;
        dispatchAsync(host, 14, false, null, callback, new ResultCallback<DnsResponse>() {
            @Override
            public void onResult(DnsResponse dnsResponse) {
                if (dnsResponse == null) {
                    callback.failed(6, StringDecoder.decryptString(new byte[0], 12) + host);
                } else if (dnsResponse.getRecord() == null || dnsResponse.getRecord().isEmpty()) {
                    callback.failed(dnsResponse.getCode(), dnsResponse.getMessage());
                } else {
                    DnsResult result = new DnsResult(dnsResponse.getRecord());
                    result.setCode(0).setMsg(StringDecoder.decryptString(new byte[0], 75));
                    callback.succeed(result);
                }
            }
        });
    }

    /**
     * Passes the caller's queryType through unchanged, so a type without bit 2 fails with code 7
     * for a non-whitelisted host, and only exactly 4 asks for http-only.
     */
    public void resolveAsyncWithType(final String clientHost, int queryType, final Callback callback) {
        final String host = clientHost;
        dispatchAsync(host, queryType, false, null, callback, new ResultCallback<DnsResponse>() {
            @Override
            public void onResult(DnsResponse dnsResponse) {
                if (dnsResponse == null) {
                    callback.failed(6, StringDecoder.decryptString(new byte[0], 66) + host);
                } else if (dnsResponse.getRecord() == null || dnsResponse.getRecord().isEmpty()) {
                    callback.failed(5, StringDecryptor.decryptString(new byte[0], 202) + host);
                } else {
                    String[] ipv4s = dnsResponse.getRecord().getIps();
                    callback.succeed(ipv4s);
                }
            }
        });
    }

    /**
     * Like resolveHostAsync, but the request filters against ips.
     */
    public void resolveHostAsyncWithIps(final String clientHost, String[] ips, final DnsCallback<DnsResult> callback) {
        final String host = clientHost;
        dispatchAsync(host, 14, true, ips, callback, new ResultCallback<DnsResponse>() {
            @Override
            public void onResult(DnsResponse dnsResponse) {
                if (dnsResponse == null) {
                    callback.failed(6, StringDecryptor.decryptString(new byte[0], 81) + host);
                } else if (dnsResponse.getRecord() == null || dnsResponse.getRecord().isEmpty()) {
                    callback.failed(dnsResponse.getCode(), dnsResponse.getMessage());
                } else {
                    DnsResult result = new DnsResult(dnsResponse.getRecord());
                    result.setCode(0).setMsg(StringDecryptor.decryptString(new byte[0], 18));
                    callback.succeed(result);
                }
            }
        });
    }

    /**
     * Asynchronous twin of performLookup that reports each stop through callback instead of
     * returning null: 0 when not ready, 3 or 4 from isBlockedHost, 7 for a whitelist or http-only
     * refusal and 6 when the call itself fails. A null callback ends the call silently with no
     * request sent. resultCallback receives only responses that reach succeed, including null
     * ones.
     */
    private void dispatchAsync(final String clientHost, final int queryType, boolean enableFilter, String[] filterIps, final DnsCallback<?> callback, final ResultCallback<DnsResponse> resultCallback) {
        // 检查回调接口
        if (callback == null) {
            if (HttpDnsLogger.INTERNAL_DEBUG) {
                String message = StringDecoder.decryptString(new byte[0], 176) + clientHost + StringDecryptor.decryptString(new byte[0], 254);
                HttpDnsLogger.error(StringDecryptor.decryptString(new byte[0], 169), message);
            }
            return;
        }

        // 检查服务状态
        if (state != State.STATE_READY) {
            if (HttpDnsLogger.INTERNAL_DEBUG) {
                String message = StringDecoder.decryptString(new byte[0], 243) + clientHost + StringDecoder.decryptString(new byte[0], 82);
                HttpDnsLogger.error(StringDecoder.decryptString(new byte[0], 114), message);
            }
            // Not-ready failures are reported synchronously on the caller's thread, before
            // anything is queued.
            callback.failed(0, StringDecoder.decryptString(new byte[0], 100) + clientHost);
            return;
        }

        // 获取当前配置
        Config config = configManager.getConfig();

        if(apiInterface != null){
            apiInterface.doRequestIpsByHostAsync(config);
        }

        // 检查是否需要刷新配置
        if (configManager.shouldRefresh()) {
            configManager.refresh();
        } else if (HttpDnsLogger.INTERNAL_DEBUG) {
            HttpDnsLogger.info(StringDecryptor.decryptString(new byte[0], 221), StringDecryptor.decryptString(new byte[0], 110));
        }

        // 检查目标主机是否被阻断
        if (isBlockedHost(clientHost, callback)) {
            if (HttpDnsLogger.INTERNAL_DEBUG) {
                String message = StringDecryptor.decryptString(new byte[0], 22) + clientHost + StringDecryptor.decryptString(new byte[0], 162);
                HttpDnsLogger.error(StringDecryptor.decryptString(new byte[0], 9), message);
            }
            // isBlockedHost has already sent the failure to callback, so returning without another
            // failed call keeps it to one report.
            return;
        }

        // 创建HTTP请求
        HttpRequestImpl request = (HttpRequestImpl) httpClient.createRequest(clientHost);
        if (enableFilter) {
            request.setFilterEnabled(true);
            request.setFilterIps(filterIps);
        }

        // 检查白名单
        if (!isInWhiteList(clientHost, config)) {
            if (HttpDnsLogger.INTERNAL_DEBUG) {
                String message = StringDecryptor.decryptString(new byte[0], 159) + clientHost + StringDecoder.decryptString(new byte[0], 88);
                HttpDnsLogger.error(StringDecryptor.decryptString(new byte[0], 223), message);
            }
            // 域名不在白名单，设置降级
            request.setFallback(true);
            if ((queryType & 2) == 0) {
                if (HttpDnsLogger.INTERNAL_DEBUG) {
                    HttpDnsLogger.error(StringDecryptor.decryptString(new byte[0], 157), StringDecoder.decryptString(new byte[0], 127));
                }
                // Code 7 covers both this whitelist refusal and the http-only refusal below.
                callback.failed(7, StringDecryptor.decryptString(new byte[0], 7));
                return;
            }
        }

        // 处理http only模式
        if (queryType == 4) {
             // 检查是否允许http only模式
            if (!config.isAllowHttpOnly()) {
                if (HttpDnsLogger.INTERNAL_DEBUG) {
                    HttpDnsLogger.error(StringDecryptor.decryptString(new byte[0], 200), StringDecoder.decryptString(new byte[0], 74));
                }
                // Http检查不合法
                callback.failed(7, StringDecoder.decryptString(new byte[0], 209));
                return;
            }
            request.setAllowHttp(true);
            if (config.getProvider() == 1) {
                request.setHeader(StringDecryptor.decryptString(new byte[0], 119), StringDecryptor.decryptString(new byte[0], 233));
            }
        }
        request.setFlags(queryType & 0xe);

        // 执行异步HTTP请求
        httpClient.newCall(this, request, new RequestTraceListener(collector)).enqueue(new com.vivo.httpdns.chain.ResultCallback<DnsResponse>() {

            @Override
            public void succeed(DnsResponse dnsResponse) {
                // 记录日志
                if (HttpDnsLogger.INTERNAL_DEBUG) {
                    if (dnsResponse == null) {
                        String message = StringDecoder.decryptString(new byte[0], 73) + clientHost + StringDecryptor.decryptString(new byte[0], 2);
                        HttpDnsLogger.error(StringDecoder.decryptString(new byte[0], 53), message);
                    } else if (dnsResponse.getRecord() == null || dnsResponse.getRecord().isEmpty()) {
                        String message = StringDecoder.decryptString(new byte[0], 207) + clientHost + StringDecoder.decryptString(new byte[0], 13);
                        HttpDnsLogger.error(StringDecoder.decryptString(new byte[0], 75), message);
                    } else {
                        String message = StringDecoder.decryptString(new byte[0], 55) + clientHost + StringDecryptor.decryptString(new byte[0], 180);
                        HttpDnsLogger.info(StringDecoder.decryptString(new byte[0], 126), message);
                    }
                }
                // 执行回调
                if (resultCallback != null) {
                    resultCallback.onResult(dnsResponse);
                }
            }

            // Transport failures always reach the caller as code 6 with the host; the incoming
            // stateCode and exception text appear only in the debug log.
            @Override
            public void failed(int stateCode, String exception) {
                // 记录日志
                if (HttpDnsLogger.INTERNAL_DEBUG) {
                    String message = StringDecryptor.decryptString(new byte[0], 166) + clientHost + StringDecoder.decryptString(new byte[0], 181) + stateCode + StringDecryptor.decryptString(new byte[0], 221) + exception;
                    HttpDnsLogger.error(StringDecryptor.decryptString(new byte[0], 88), message);
                }
                callback.failed(6, StringDecoder.decryptString(new byte[0], 98) + clientHost);
            }
        });
    }

    /**
     * Runs one blocking request for the host and discards the response. It differs from
     * performLookup: no config refresh, no debug hook, no flags or IP filter, an explicit
     * empty-host check, and non-whitelisted hosts are always requested in fallback mode since
     * there is no query type to check. The IOException is logged even with INTERNAL_DEBUG off.
     */
    @Override
    public void prefetch(String host) {
        if (state != State.STATE_READY) {
            if (HttpDnsLogger.INTERNAL_DEBUG) {
                String message = StringDecoder.decryptString(new byte[0], 241) + host + StringDecoder.decryptString(new byte[0], 195);
                HttpDnsLogger.error(StringDecryptor.decryptString(new byte[0], 130), message);
            }
            return;
        }
        if (TextUtils.isEmpty(host)) {
            if (HttpDnsLogger.INTERNAL_DEBUG) {
                HttpDnsLogger.error(StringDecoder.decryptString(new byte[0], 173), StringDecryptor.decryptString(new byte[0], 99));
            }
            return;
        }
        if (isBlockedHost(host, null)) {
            if (HttpDnsLogger.INTERNAL_DEBUG) {
                String message = StringDecoder.decryptString(new byte[0], 140) + host;
                HttpDnsLogger.error(StringDecryptor.decryptString(new byte[0], 135), message);
            }
            return;
        }
        HttpRequest requestBuilder = httpClient.createRequest(host);
        if (!isInWhiteList(host, configManager.getConfig())) {
            if (HttpDnsLogger.INTERNAL_DEBUG) {
                String message = StringDecryptor.decryptString(new byte[0], 38) + host + StringDecryptor.decryptString(new byte[0], 184);
                HttpDnsLogger.error(StringDecoder.decryptString(new byte[0], 222), message);
            }
            // 域名不在白名单，设置降级
            requestBuilder.setFallback(true);
        }
        try {
            DnsResponse dnsResponse = (DnsResponse) httpClient.newCall(this, requestBuilder, new RequestTraceListener(collector)).executeSync();
            if (dnsResponse == null || dnsResponse.getRecord() == null) {
                if (HttpDnsLogger.INTERNAL_DEBUG) {
                    HttpDnsLogger.error(StringDecryptor.decryptString(new byte[0], 243), StringDecoder.decryptString(new byte[0], 155) + host);
                }
                return;
            } else if (dnsResponse.getRecord().isEmpty()) {
                if (HttpDnsLogger.INTERNAL_DEBUG) {
                    HttpDnsLogger.error(StringDecryptor.decryptString(new byte[0], 226), StringDecoder.decryptString(new byte[0], 54) + host);
                }
                return;
            } else {
                if (HttpDnsLogger.INTERNAL_DEBUG) {
                    HttpDnsLogger.info(StringDecryptor.decryptString(new byte[0], 169), StringDecryptor.decryptString(new byte[0], 150) + host);
                }
                return;
            }
        } catch (IOException e) {
            String message = StringDecryptor.decryptString(new byte[0], 209) + host + StringDecoder.decryptString(new byte[0], 190) + e.toString();
            HttpDnsLogger.error(StringDecoder.decryptString(new byte[0], 6), message);
        }
    }

    /**
     * Read on every isBlockedHost call, so a change applies to the next lookup; null turns the
     * degradation check off.
     */
    public void setDegradationFilter(DegradationFilter degradationFilter) {
        this.degradationFilter = degradationFilter;
    }


    /**
     * configOptions must be non-null, since isSensitive is called on it; appId and collector keep
     * the values init took from the earlier options.
     */
    public void updateConfigOptions(ConfigOptions configOptions) {
        this.configOptions = configOptions;
        NetworkStateHelper.updateNetworkDescription(this.appContext, this.configOptions.isSensitive());
    }

    /**
     * With INTERNAL_DEBUG off the interface is ignored, so the lookup hook never runs.
     */
    public void setApiInterface(ApiInterface api){
        if(HttpDnsLogger.INTERNAL_DEBUG){
            apiInterface = api;
        }
    }

    /**
     * An empty list matches nothing. Blank patterns are skipped, and patterns that begin with a
     * particular prefix get a fixed string prepended. A host matches if it equals the trimmed
     * pattern or if the whole host matches the untrimmed pattern as a regular expression. A
     * pattern that is not a valid regex throws PatternSyntaxException unless the exact comparison
     * already succeeded.
     */
    private boolean isInWhiteList(String host, Config config) {
        List<String> whiteList = config.getWhiteList();
        if (whiteList.isEmpty()) {
            return false;
        }
        for (String pattern : whiteList) {
            if (TextUtils.isEmpty(pattern)) {
                continue;
            }
            if (pattern.startsWith(StringDecryptor.decryptString(new byte[0], 105))) {
                pattern = StringDecryptor.decryptString(new byte[0], 214) + pattern;
            }
            if (pattern.trim().equals(host) || host.matches(pattern)) {
                return true;
            }
        }
        return false;
    }
}
