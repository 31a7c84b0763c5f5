/*
 * Runs a list of interceptors in order. Each RealChain holds an index, and proceed() runs the
 * interceptor at that index with a new RealChain pointing one step further. An interceptor
 * therefore reaches the next one by calling proceed() on the context it received. All links share
 * one BaseCall, whose listener observes every step.
 */
package com.vivo.httpdns.chain;

import com.vivo.httpdns.call.BaseCall;
import com.vivo.httpdns.call.Call;
import com.vivo.httpdns.http.ServerAddress;

import java.io.IOException;
import java.util.List;

/**
 * 拦截器链：proceed()执行index处的拦截器，并把指向下一环的上下文交给它
 */
public class RealChain<T> implements Chain.ChainContext<T> {
    private final List<Chain<T>> interceptors;
    private final int index;
    private final BaseCall<T> call;

    public RealChain(List<Chain<T>> interceptors, int index, BaseCall<T> call) {
        this.interceptors = interceptors;
        this.index = index;
        this.call = call;
    }

    @Override
    public T proceed() throws IOException {
        // Proceeding past the last interceptor is an error; e.g. with [ShiftServerRetry,
        // ConfigLoader], a proceed() from ConfigLoader lands at index 2 and throws.
        if (index >= interceptors.size()) {
            throw new IOException("no interceptor left");
        }
        Chain<T> chain = interceptors.get(index);
        RealChain<T> next = new RealChain<>(interceptors, index + 1, call);
        CallListener<T> listener = call.getListener();
        if (listener != null) {
            // Listeners get the next context, not this one, so getNext() on it reports the
            // interceptor after the one now running.
            listener.onCallStart(next, chain);
        }
        try {
            T response = chain.intercept(next);
            if (listener != null) {
                listener.onCallResponse(next, chain, response);
            }
            return response;
        } finally {
            // Runs on success and on exception, so every start is paired with an end;
            // onCallResponse is skipped when intercept throws.
            if (listener != null) {
                listener.onCallEnd(next, chain);
            }
        }
    }

    @Override
    public Chain<T> getNext() {
        // The interceptor that proceed() on this context would run, or null past the end.
        return index < interceptors.size() ? interceptors.get(index) : null;
    }

    @Override
    public ServerAddress dnsServer() {
        // Reads the request's current server, so the result changes as the request switches
        // servers; null when none remain.
        return call.getRequest().getServerAddress();
    }

    @Override
    public Call<T> getCall() {
        return call;
    }
}
