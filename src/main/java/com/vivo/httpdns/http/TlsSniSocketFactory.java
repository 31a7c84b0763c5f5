/*
 * SSL socket factory for HTTPS connections made to a bare IP. The layered createSocket throws away
 * the plain socket and opens a new TLS socket to the same address, sends the connection's Host
 * header as SNI, and checks the certificate against that name. Every other method, including the
 * cipher lists, goes straight to the platform default factory. Each instance holds the one
 * HttpsURLConnection it serves, so every connection needs its own factory.
 */
package com.vivo.httpdns.http;


import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SNIHostName;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import java.util.Collections;

/**
 * 用IP直连https时的SSL工厂：握手时以连接的Host（原域名）作为SNI，并校验证书属于该域名
 */
public class TlsSniSocketFactory extends SSLSocketFactory {
    private final HttpsURLConnection connection;
    private final SSLSocketFactory delegate = HttpsURLConnection.getDefaultSSLSocketFactory();

    public TlsSniSocketFactory(HttpsURLConnection connection) {
        this.connection = connection;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket plainSocket, String host, int port, boolean autoClose) throws IOException {
        // When the URL uses an IP, the Host header holds the real domain; without that header the
        // host passed in by the connection is used.
        String peerHost = connection.getRequestProperty("Host");
        if (peerHost == null || peerHost.length() == 0) {
            peerHost = host;
        }
        InetAddress address = plainSocket.getInetAddress();
        if (autoClose) {
            plainSocket.close();
        }
        // Only the plain socket's already resolved address is kept, so closing that socket first
        // is harmless and peerHost is never looked up through DNS.
        SSLSocket socket = (SSLSocket) delegate.createSocket(address, port);
        socket.setEnabledProtocols(socket.getSupportedProtocols());
        SSLParameters params = socket.getSSLParameters();
        params.setServerNames(Collections.singletonList(new SNIHostName(peerHost)));
        socket.setSSLParameters(params);
        socket.startHandshake();
        // The handshake alone does not match names, so the default verifier compares the session
        // certificate with peerHost, and the socket is closed on a mismatch.
        if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(peerHost, socket.getSession())) {
            socket.close();
            throw new IOException("certificate does not match " + peerHost);
        }
        return socket;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return delegate.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return delegate.createSocket(address, port, localAddress, localPort);
    }
}
