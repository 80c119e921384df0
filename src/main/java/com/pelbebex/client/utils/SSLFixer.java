/*
 * Builds one JVM-default TLS socket factory and one OkHttp client with default settings, once when
 * the class loads, for all callers to share.
 */
package com.pelbebex.client.utils;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.OkHttpClient;

/**
 * The TLS setup shared by the socket and the API requests.
 */
public class SSLFixer {
    public static final SSLSocketFactory SOCKET_FACTORY = (SSLSocketFactory) SSLSocketFactory.getDefault();
    public static final OkHttpClient OK_HTTP_CLIENT = new OkHttpClient.Builder().build();
}
