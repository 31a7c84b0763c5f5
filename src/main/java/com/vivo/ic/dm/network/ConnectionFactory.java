/*
 * Process-wide factory that opens URL connections for the download module.
 */
package com.vivo.ic.dm.network;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

/**
 * 下载模块的连接工厂
 */
public class ConnectionFactory {
    private static final ConnectionFactory INSTANCE = new ConnectionFactory();

    public static ConnectionFactory getInstance() {
        return INSTANCE;
    }

    /**
     * @param proxy 为Proxy时经它连接，否则直连
     * @param type  1 仅Wi-Fi，2 任意网络；连接走系统当前的默认网络
     */
    public URLConnection createConnection(URL url, Object proxy, int type) throws IOException {
        // Any proxy argument that is not a java.net.Proxy, including null, gives a plain
        // openConnection on the default route.
        if (proxy instanceof Proxy) {
            return url.openConnection((Proxy) proxy);
        }
        return url.openConnection();
    }
}
