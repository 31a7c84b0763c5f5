/*
 * Debug hook that receives the current Config before a sync or an async resolve.
 */
package com.vivo.httpdns.test;

import com.vivo.httpdns.config.Config;

/**
 * 调试接口：每次解析前拿到当前配置
 */
public interface ApiInterface {
    void doRequestIpsByHostSync(Config config);

    void doRequestIpsByHostAsync(Config config);
}
