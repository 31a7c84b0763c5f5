/*
 * Network-change listener created by InitTask: it looks up the owning task's options and context
 * in HttpDnsService and refreshes the network description with them.
 */
package com.vivo.httpdns.resolve;

import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.network.NetworkChangeCallback;
import com.vivo.httpdns.util.NetworkStateHelper;

/**
 * 初始化时注册的网络变化回调：网络变化后刷新网络描述（缓存key的前缀）
 */
public class InitCallback2 implements NetworkChangeCallback {
    private final InitTask task;

    public InitCallback2(InitTask task) {
        this.task = task;
    }

    @Override
    public void onNetworkChanged() {
        ConfigOptions options = HttpDnsService.getConfigOptions(task.owner);
        // Missing options count as not sensitive.
        NetworkStateHelper.updateNetworkDescription(HttpDnsService.getContext(task.owner), options != null && options.isSensitive());
    }
}
