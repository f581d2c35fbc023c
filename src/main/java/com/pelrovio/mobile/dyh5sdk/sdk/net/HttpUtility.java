/*
 * Sends one request through HttpURLConnection and turns every outcome into an HttpCallResult. The
 * target URL is built first and then passed through redirect. A response gives its status and the
 * body decoded in the caller's charset. A timeout gives 408 and any other exception gives -1, both
 * with a null body. The connection is disconnected in finally on every path.
 */
package com.pelrovio.mobile.dyh5sdk.sdk.net;

import com.pelrovio.mobile.dyh5sdk.mobile.log.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * SDK 的 HTTP 请求。系统属性 tfz.server（如 http://127.0.0.1:8080）设置时，
 * 请求保留路径和参数，改发到该地址。
 */
public class HttpUtility {

    public enum HttpMethod {
        GET, POST
    }

    /**
     * Milliseconds, applied separately to connecting and to each read.
     */
    private static final int TIMEOUT = 15000;

    /**
     * 发送请求，从不返回 null。GET 把 params 拼在地址后，POST 以表单正文发送。
     */
    public HttpCallResult callHttpRequestAndResponse(String url, String charset, String params, HttpMethod method) {
        HttpURLConnection conn = null;
        try {
            String target = url;
            if (method == HttpMethod.GET && params != null && params.length() > 0) {
                target = url + (url.contains("?") ? "&" : "?") + params;
            }
            conn = (HttpURLConnection) new URL(redirect(target)).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod(method.name());
            if (method == HttpMethod.POST) {
                byte[] body = (params == null ? "" : params).getBytes(charset);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            int state = conn.getResponseCode();
            // HttpURLConnection throws from getInputStream for status 400 and above, so the error
            // stream is read instead. It may be null, and read turns that into an empty body.
            InputStream in = state >= 400 ? conn.getErrorStream() : conn.getInputStream();
            return new HttpCallResult(state, read(in, charset));
        } catch (SocketTimeoutException e) {
            Log.e("HttpUtility", url + " timeout");
            // This catch must stay above the general one because SocketTimeoutException is a
            // subclass of Exception.
            return new HttpCallResult(408, null);
        } catch (Exception e) {
            Log.e("HttpUtility", url + " " + e.toString());
            return new HttpCallResult(-1, null);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * tfz.server 设置时，把地址的协议和主机换成它
     */
    private static String redirect(String url) {
        String server = System.getProperty("tfz.server");
        if (server == null || server.length() == 0) {
            return url;
        }
        int start = url.indexOf("://");
        int path = start < 0 ? -1 : url.indexOf('/', start + 3);
        return server + (path < 0 ? "/" : url.substring(path));
    }

    private static String read(InputStream in, String charset) throws Exception {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        in.close();
        // Decoding waits until every byte is collected, so a multi-byte character split across two
        // 4096-byte reads still decodes.
        return out.toString(charset);
    }
}
