/*
 * Checks connectivity with Util.isNetworkConnected, then builds a new Apache DefaultHttpClient
 * with its own parameters on each call. Callers must handle the null result.
 */
package com.pelrovio.mobile.dyh5sdk.statistics.util;

import android.content.Context;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 统计上报用的 HTTP 客户端
 */
public class NetworkImpl {

    private static final int TIMEOUT = 10000;

    /**
     * 无网络时返回 null
     */
    public static HttpClient getHttpClient(Context context) {
        if (!Util.isNetworkConnected(context)) {
            return null;
        }
        HttpParams params = new BasicHttpParams();
        // In milliseconds: the connection timeout limits setting up a connection, and the socket
        // timeout limits each wait for data.
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT);
        return new DefaultHttpClient(params);
    }
}
