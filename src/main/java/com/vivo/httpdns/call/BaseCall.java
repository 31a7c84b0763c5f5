/*
 * Holds what one DNS lookup call needs (the service, the request, config, TLS factory, hostname
 * verifier, a listener and the service's record manager) and offers two ways to run it. The
 * synchronous path runs the subclass's execute on the caller's thread and then passes this call to
 * the service through setListener. The asynchronous path wraps the call in an AsyncCall task given
 * to the service, which reports the outcome to a ResultCallback and then tells the service the
 * task has ended.
 */
package com.vivo.httpdns.call;

import androidx.annotation.NonNull;

import app.ads.strings.StringDecoder;
import com.vivo.httpdns.chain.CallListener;
import com.vivo.httpdns.chain.ResultCallback;
import com.vivo.httpdns.cache.DnsCacheManager;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.resolve.BaseTask;
import com.vivo.httpdns.resolve.DnsService;

import java.io.IOException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/**
 * 请求类
 */
public abstract class BaseCall<T> implements Call<T> {

    /**
     * 用来执行请求的底层client
     */
    public final DnsService client;
    /**
     * 具体的请求对象
     */
    public final HttpRequest request;
    /**
     * 配置对象
     */
    public Config config;
    /**
     * SSL工厂类
     */
    private SSLSocketFactory socketFactory;
    /**
     * 域名校验工具类
     */
    private HostnameVerifier hostnameVerifier;
    private DnsCacheManager dispatcher;
    /**
     * 内部网络请求回调逻辑
     */
    private CallListener<T> listener;

    public BaseCall(@NonNull DnsService client, @NonNull HttpRequest request,
                    @NonNull Config config, SSLSocketFactory socketFactory,
                    HostnameVerifier hostnameVerifier, CallListener<T> listener) {
        this.client = client;
        this.request = request;
        this.config = config;
        this.socketFactory = socketFactory;
        this.hostnameVerifier = hostnameVerifier;
        // The record manager is read from the client once, here, and getDispatcher returns this
        // captured value for the life of the call.
        this.dispatcher = client.getRecordManager();
        this.listener = listener;
    }

    /**
     * 异步请求
     */
    public void enqueue(ResultCallback<T> callback) {
        //将当前异步请求交由client处理
        client.enqueue(new AsyncCall(callback));
    }

    @Override
    public SSLSocketFactory getSocketFactory() {
        return socketFactory;
    }

    @Override
    public CallListener<T> getListener() {
        return listener;
    }

    /**
     * 开启异步回调
     */
    public final class AsyncCall extends BaseTask {

        private final ResultCallback<T> callback;

        public AsyncCall(ResultCallback<T> callback) {
            super(StringDecoder.decode(new byte[]{}, 61), "");
            this.callback = callback;
        }

        @Override
        public void execute() {
            try {
                // Runs the enclosing call's execute inside this task, so the work happens on
                // whatever thread the service uses to run tasks.
                T obj = BaseCall.this.execute();
                callback.succeed(obj);
            } catch (IOException e) {
                // Every IOException is reported the same way, with code 500 and the exception's
                // text.
                callback.failed(500, e.toString());
            }
            // Reached after either succeed or failed has been invoked, so the client hears the
            // task is done only once the caller has its result or error.
            client.onTaskFinished(this);
        }
    }

    @Override
    public Config getConfig() {
        return config;
    }

    @Override
    public HttpRequest getRequest() {
        return request;
    }

    @Override
    public HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    @Override
    public DnsCacheManager getDispatcher() {
        return dispatcher;
    }

    /**
     * 同步请求
     */
    public T executeSync() throws IOException {
        T t = execute();
        // The client receives this call only after execute returns; if execute throws IOException,
        // setListener is skipped and the exception goes to the caller.
        client.setListener(this);
        return t;
    }

    /**
     * 实际的请求
     */
    public abstract T execute() throws IOException;
}
