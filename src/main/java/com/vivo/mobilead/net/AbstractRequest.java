/*
 * Base for typed HTTP requests: it keeps the request type code, the URL and a result listener, and
 * leaves response parsing and header building to subclasses. Completion and cancellation are
 * tracked in two volatile flags, so other threads can read them without locking.
 */
package com.vivo.mobilead.net;

import java.util.Map;

import app.ads.strings.StringDecryptor;

public abstract class AbstractRequest<T> extends BaseRequest {

    public RequestConfig listener;
    private final int type;
    private final String url;
    /**
     * Volatile so a flag set on one thread is seen by another thread that polls isCompleted or
     * isCancelled.
     */
    private volatile boolean completed = false;
    private volatile boolean cancelled = false;

    public AbstractRequest(int type, String url, RequestConfig listener) {
        this.type = type;
        this.url = url;
        this.listener = listener;
    }

    abstract public T parse(HttpResponse response) throws RequestException;

    abstract public Map<String, String> getHeaders();

    public String getContentType() {
        return StringDecryptor.decryptString(new byte[]{}, 122);
    }

    /**
     * Hands the parsed result to the listener; when the listener is null the result is silently
     * dropped.
     */
    public void deliverResult(T mResult) {
        if (this.listener != null) {
            this.listener.onResult(mResult);
        }
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }


    public String getUrl() {
        return url;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public int getType() {
        return type;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }
}
