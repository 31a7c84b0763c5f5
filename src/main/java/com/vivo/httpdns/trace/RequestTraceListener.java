/*
 * Times the nested calls of one DNS lookup chain and reports them once the whole chain has
 * finished. onCallStart pushes every chain onto taskStack; for chains whose name is in
 * tracedCalls, it also opens a LookupEntry on traceStack and appends it to traces. onCallResponse
 * copies response details into the innermost open entry, and onCallEnd closes that entry and
 * computes its times. When taskStack is empty and reporting is still allowed, all collected
 * entries go to the collector as one LookupReport.
 */
package com.vivo.httpdns.trace;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;
import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.chain.CallListener;
import com.vivo.httpdns.chain.Chain;
import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.collector.LookupEntry;
import com.vivo.httpdns.collector.LookupReport;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequestImpl;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.interceptor.HttpInterceptor;
import com.vivo.httpdns.interceptor.cache.DnsCacheInterceptor;
import com.vivo.httpdns.log.HttpDnsLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;

/**
 * 记录一次请求中各层调用的执行情况并上报
 */
public class RequestTraceListener implements CallListener<DnsResponse> {

    private static final String TAG = null;
    /**
     * 最后一个调用trace
     */
    private LookupEntry lastTrace;
    /**
     * 其中每一层调用均包含在上一层调用的时间范围内，
     * call调用的深度层级
     */
    private int depth = 0;
    /**
     * 一次完整请求，包括成功、降级、失败等情况中，call调用链路中
     * 每一层调用的执行情况track
     */
    private final List<LookupEntry> traces = new ArrayList<>();
    /**
     * 一次请求过程中call的调用链
     */
    private final Stack<LookupEntry> traceStack = new Stack<>();
    /**
     * 当前请求还未执行完成的call
     */
    private final Stack<Chain<DnsResponse>> taskStack = new Stack<>();

    /**
     * 当前call执行包含的调用类型
     */
    private final List<String> tracedCalls;
    /**
     * 控制是否进行trace数据的上报
     */
    private boolean shouldDispatch = true;

    private final BaseCollector collector;

    public RequestTraceListener(BaseCollector collector) {
        this.collector = collector;
        // Only chains whose getName matches one of these four names get timed entries. Every other
        // chain still counts in taskStack.
        tracedCalls = new ArrayList<>();
        tracedCalls.add(StringDecryptor.decrypt(new byte[]{}, 219));
        tracedCalls.add(StringDecoder.decode(new byte[]{}, 98));
        tracedCalls.add(StringDecoder.decode(new byte[]{}, 196));
        tracedCalls.add(StringDecryptor.decrypt(new byte[]{}, 178));
    }

    @Override
    public void onCallEnd(Chain.ChainContext<DnsResponse> context, Chain<DnsResponse> chain) {
        boolean testEnv = HttpDnsLogger.ALT_ENV_MATCHED;
        if (testEnv) {
            String log = StringDecoder.decode(new byte[]{}, 124) + chain.getName();
            HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 144), log);
        }
        //一次参与call已经执行完成，将其移除
        taskStack.remove(chain);
        // This relies on start and end events being nested, so the entry on top of traceStack
        // belongs to the chain that is ending now.
        if (tracedCalls.contains(chain.getName())) {
            LookupEntry trace = traceStack.pop();
            if (null != trace) {
                long endTime = System.currentTimeMillis();
                trace.setTtl(endTime - trace.getCreateTime());
                // Self time leaves out the last traced call that closed. If this entry was created
                // at 1000 and ends at 1500, and the inner traced call that just ended had a ttl of
                // 300, then ttl becomes 500 and elapsed becomes 200. If no entry has closed yet, 0
                // is subtracted.
                long childTtl = null == lastTrace ? 0 : lastTrace.getTtl();
                trace.setElapsed(endTime - trace.getCreateTime() - childTtl);
                if (testEnv) {
                    String log = StringDecoder.decode(new byte[]{}, 224) + chain.getName()
                            + StringDecoder.decode(new byte[]{}, 38) + trace.getElapsed();
                    HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 157), log);
                }
            }
            // Assigned even when the popped entry is null. depth then drops back, so the next
            // traced call to start reuses this level.
            lastTrace = trace;
            depth--;
        }
        //整体call执行完成后，上报执行情况
        if (taskStack.isEmpty() && shouldDispatch) {
            // Runs when the outermost chain ends and every started chain has been removed. For
            // fallback requests, shouldDispatch may have been turned off, and then nothing is
            // sent.
            reportTraces();
        }
    }

    @Override
    public void onCallStart(Chain.ChainContext<DnsResponse> context, Chain<DnsResponse> chain) {
        if (HttpDnsLogger.ALT_ENV_MATCHED) {
            String log = StringDecryptor.decrypt(new byte[]{}, 48) + chain.getName();
            HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 58), log);
        }

        // Every chain is pushed, traced or not, so the report waits until all of them have ended.
        taskStack.add(chain);

        if (tracedCalls.contains(chain.getName())) {
            // The entry takes the depth before the increment, so the outermost traced call is
            // level 0. setCode below gets the incremented value, which is 1 for that same call.
            LookupEntry trace = new LookupEntry(depth++, chain.getName());

            HttpRequestImpl httpRequest = (HttpRequestImpl) context.getCall().getRequest();
            Config config = context.getCall().getConfig();
            trace.setServer(httpRequest.getServer())
                    .setName(chain.getName())
                    .setProtocol(config.isHttps() ? StringDecryptor.decrypt(new byte[]{}, 217)
                            : StringDecoder.decode(new byte[]{}, 55))
                    .setProtocol(httpRequest.getProtocol())
                    .setSourceTag(httpRequest.getSourceTag())
                    .setCode(depth);
            // For HTTP-only requests, the entry is marked as coming from cache.
            if (httpRequest.isHttpOnly()) {
                trace.setFromCache(true);
            }
            // For fallback requests, each traced start resets shouldDispatch: a
            // DnsCacheInterceptor turns it off and any other chain turns it back on, so the last
            // traced chain to start decides. For other requests, the flag keeps its last value,
            // which starts as true.
            if (httpRequest.isFallback()) {
                trace.setFallback(true);
                if (chain instanceof DnsCacheInterceptor) {
                    shouldDispatch = false;
                } else {
                    shouldDispatch = true;
                }
            }
            traceStack.add(trace);
            traces.add(trace);
        }
    }

    @Override
    public void onCallResponse(Chain.ChainContext<DnsResponse> context, Chain<DnsResponse> chain, DnsResponse response) {
        // A response that arrives with no open traced entry is only logged as a warning.
        if (traceStack.isEmpty()) {
            String logTag = StringDecoder.decode(new byte[]{}, 64);
            String logContent = StringDecryptor.decrypt(new byte[]{}, 144);
            HttpDnsLogger.warn(logTag, logContent);
            return;
        }

        // Peek rather than pop, so the entry stays open for onCallEnd. Responses from untraced
        // chains are recorded on the nearest open traced entry.
        LookupEntry trace = traceStack.peek();
        if (null != response && null != trace) {
            trace.setClientIp(response.getClientIp());
            trace.setRtt(response.getRtt());
            // Status and the verbose flag are recorded only for responses that come from an
            // HttpInterceptor.
            if (chain instanceof HttpInterceptor) {
                trace.setVerbose(true);
                trace.setStatus(response.getStatus());
            }
            String resolver = "";
            DnsRecord dnsRecord = response.getDnsRecord();
            if (null != dnsRecord) {
                // The resolved IPs are stored as one bracketed list string, such as [a, b]. When
                // there is no record, resolver stays empty and is used only in the log line.
                // onCallEnd also writes elapsed when it closes this entry.
                resolver = Arrays.toString(dnsRecord.getIps());
                trace.setResolver(resolver)
                        .setElapsed(response.getElapsed());
            }
            String name = null != chain ? chain.getName() : StringDecryptor.decrypt(new byte[]{}, 155);

            if (HttpDnsLogger.ALT_ENV_MATCHED) {
                String logTag = StringDecryptor.decrypt(new byte[]{}, 29) + name
                        + StringDecoder.decode(new byte[]{}, 234) + response.getElapsed()
                        + StringDecryptor.decrypt(new byte[]{}, 147) + response.getRtt()
                        + StringDecoder.decode(new byte[]{}, 203) + response.getStatus()
                        + StringDecoder.decode(new byte[]{}, 200) + response.getClientIp()
                        + StringDecoder.decode(new byte[]{}, 22) + resolver;
                HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 128), logTag);
            }
        }
    }

    private void reportTraces() {
        // Without a collector, nothing is reported. Otherwise the whole traces list, with every
        // entry added so far, goes into a single report.
        if (null != collector) {
            LookupReport lookupReport = LookupReport.create(StringDecryptor.decrypt(new byte[]{}, 26), traces);
            collector.dealEvent(lookupReport);
        }
    }
}
