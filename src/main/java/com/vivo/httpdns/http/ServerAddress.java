/*
 * Wraps a server address written as ip or ip:port.
 */
package com.vivo.httpdns.http;

/**
 * 解析服务器地址 ip[:port]
 */
public class ServerAddress {
    private final String address;

    public ServerAddress(String address) {
        this.address = address;
    }

    public String getIp() {
        int index = address.lastIndexOf(':');
        return index > 0 && address.indexOf(':') == index ? address.substring(0, index) : address;
    }

    @Override
    public String toString() {
        return address;
    }
}
