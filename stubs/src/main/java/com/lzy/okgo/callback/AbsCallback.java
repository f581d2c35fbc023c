// Stands in for OkGo 3.x's AbsCallback (see com.lzy.okgo.OkGo): the callback a request reports to,
// always on the main thread; convertResponse runs on the request's background thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.net.HttpURLConnection;

public abstract class AbsCallback<T> {
    public void onStart(Request<T, ? extends Request> request) {
    }

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
    }

    public void onFinish() {
    }

    public void downloadProgress(Progress progress) {
    }

    /** Reads the answer of a 2xx request into the body; throws to fail the request. */
    public abstract T convertResponse(HttpURLConnection connection, Request<T, ?> request) throws Exception;
}
