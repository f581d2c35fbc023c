// Stands in for OkGo 3.x (com.lzy.okgo, an HTTP/download library on OkHttp), which the SDK's update
// download (UpdateUtil, TfzVersionUpdateService) uses: a small working replacement that downloads
// over HttpURLConnection on a background thread and reports to the callback on the main thread.
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

public class OkGo {
    private static OkGo instance;
    private final List<Request<?, ?>> running = new ArrayList<>();

    public static synchronized OkGo getInstance() {
        if (instance == null) {
            instance = new OkGo();
        }
        return instance;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    /** Stops every running request with this tag; each ends in onError ("Canceled") and onFinish. */
    public synchronized void cancelTag(Object tag) {
        for (Request<?, ?> request : running) {
            if (tag != null && tag.equals(request.getTag())) {
                request.cancel();
            }
        }
    }

    public synchronized void add(Request<?, ?> request) {
        running.add(request);
    }

    public synchronized void remove(Request<?, ?> request) {
        running.remove(request);
    }
}
