// Stands in for OkGo 3.x's Request (see com.lzy.okgo.OkGo): runs a GET on HttpURLConnection in a
// background thread; onStart, progress, success/error (with the HTTP code, -1 without one) and
// onFinish reach the callback on the main thread.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs a GET on HttpURLConnection in a new thread, registered with OkGo until it ends;
 * convertResponse runs on that thread for 2xx codes only, any null body goes to onError, and
 * cancel just sets a flag that execute never reads.
 */
@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String url;
    private Object tag;
    private volatile boolean canceled;

    protected Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public Object getTag() {
        return tag;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** Hands a progress step to the callback on the main thread. */
    public void postProgress(final AbsCallback<T> callback, final Progress progress) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.downloadProgress(progress);
            }
        });
    }

    public void execute(final AbsCallback<T> callback) {
        OkGo.getInstance().add(this);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart(Request.this);
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Response<T> response = new Response<>();
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(30000);
                    int code = connection.getResponseCode();
                    response.message = connection.getResponseMessage();
                    if (code >= 200 && code < 300) {
                        response.body = callback.convertResponse(connection, Request.this);
                    } else {
                        connection.disconnect();
                    }
                    response.code = code;
                } catch (Exception e) {
                    response.message = e.getMessage();
                }
                OkGo.getInstance().remove(Request.this);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.body != null) {
                            callback.onSuccess(response);
                        } else {
                            callback.onError(response);
                        }
                        callback.onFinish();
                    }
                });
            }
        }).start();
    }
}
