/*
 * Outcome of one interceptor's resolution attempt in the chain. An interceptor fills it through
 * the nested Builder: it sets codes and messages, optionally hands over raw server text plus a
 * ResultFactory, and calls build. build parses that text into the record, marks success, stamps
 * the record with a source state and measures the time since the builder was created. The setters
 * on DnsResponse allow changes afterwards, and commit pushes the type onto the record.
 */
package com.vivo.httpdns.response;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.chain.Chain;
import com.vivo.httpdns.parse.ResultFactory;

/**
 * 拦截器链上一次解析的结果
 */
public class DnsResponse {
    private DnsRecord record;
    private int code;
    private String message;
    private boolean success;
    /**
     * -1 means no HTTP status has been set.
     */
    private int httpCode = -1;
    private boolean errorIp;
    private int type;
    private String clientIp;
    private int rtt;
    private long elapsed;

    public DnsRecord getRecord() {
        return record;
    }

    public DnsRecord getDnsRecord() {
        return record;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * getStatusCode and getStatus both return the HTTP code, not the result code from getCode.
     */
    public int getStatusCode() {
        return httpCode;
    }

    public int getStatus() {
        return httpCode;
    }

    public String getClientIp() {
        return clientIp;
    }

    public int getRtt() {
        return rtt;
    }

    public long getElapsed() {
        return elapsed;
    }

    public DnsResponse setErrorIp(boolean errorIp) {
        this.errorIp = errorIp;
        return this;
    }

    public DnsResponse setType(int type) {
        this.type = type;
        return this;
    }

    public DnsResponse setResultCode(int code) {
        this.code = code;
        return this;
    }

    public DnsResponse setHttpCode(int httpCode) {
        this.httpCode = httpCode;
        return this;
    }

    public DnsResponse setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * 把结果来源类型记到解析记录上
     */
    public DnsResponse commit() {
        // A type of 0 means no source is set, so the record keeps its current state; a null record
        // is skipped.
        if (record != null && type != 0) {
            record.applyState(type);
        }
        return this;
    }

    public static class Builder {
        private final Chain.ChainContext<DnsResponse> context;
        private final Chain<DnsResponse> source;
        /**
         * Taken when the builder is constructed, so elapsed covers everything between that point
         * and build.
         */
        private final long startTime = System.currentTimeMillis();
        private final DnsResponse response = new DnsResponse();
        /**
         * Zero means unset; in build a nonzero state takes priority over the response type.
         */
        private int state;
        private String raw;
        private ResultFactory factory;

        public Builder(Chain.ChainContext<DnsResponse> context, Chain<DnsResponse> source) {
            this.context = context;
            this.source = source;
        }

        public Builder code(int code) {
            response.code = code;
            return this;
        }

        public Builder setResultCode(int code) {
            return code(code);
        }

        public Builder message(String message) {
            response.message = message;
            return this;
        }

        public Builder setMessage(String message) {
            return message(message);
        }

        public Builder success(boolean success) {
            response.success = success;
            return this;
        }

        public Builder record(DnsRecord record) {
            response.record = record;
            return this;
        }

        public Builder state(int state) {
            this.state = state;
            return this;
        }

        public Builder setErrorIp(boolean errorIp) {
            response.errorIp = errorIp;
            return this;
        }

        public Builder setType(int type) {
            response.type = type;
            return this;
        }

        public Builder setHttpCode(int httpCode) {
            response.httpCode = httpCode;
            return this;
        }

        /**
         * 原始数据在build时由factory解析成记录
         */
        public Builder setResult(String raw, ResultFactory factory) {
            this.raw = raw;
            this.factory = factory;
            return this;
        }

        public DnsResponse build() {
            // Parsing needs the context to reach the call's request and config. With a factory and
            // a context, the parsed result replaces any record set through record(); without a
            // context, the raw text is ignored.
            if (factory != null && context != null) {
                response.record = factory.create(response, context.getCall().getRequest(), context.getCall().getConfig(), raw);
                // A parsed record whose isEmpty is true leaves success as it was; this step only
                // ever sets success, never clears it.
                if (response.record != null && !response.record.isEmpty()) {
                    response.success = true;
                }
            }
            if (response.record != null) {
                // Example: state 3 with type 5 applies 3; state 0 with type 5 applies 5; when both
                // are 0 nothing is applied.
                if (state != 0) {
                    response.record.applyState(state);
                } else if (response.type != 0) {
                    response.record.applyState(response.type);
                }
            }
            response.elapsed = System.currentTimeMillis() - startTime;
            // rtt is the same elapsed milliseconds cast to int.
            response.rtt = (int) response.elapsed;
            return response;
        }

        public DnsResponse buildResult() {
            return build();
        }
    }
}
