/*
 * Base for chain interceptors that only fixes the name each one reports; subclasses supply
 * intercept, which receives the chain context and may throw IOException.
 */
package com.vivo.httpdns.interceptor;

import com.vivo.httpdns.chain.Chain;

import java.io.IOException;

/**
 * 拦截器基类
 */
public abstract class AbstractConfigLoader<T> implements Chain<T> {
    private final String name;

    public AbstractConfigLoader(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public abstract T intercept(Chain.ChainContext<T> context) throws IOException;
}
