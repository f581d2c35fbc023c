// Stands in for OkGo 3.x's FileCallback (see com.lzy.okgo.OkGo): writes the download to
// destFileDir/destFileName (the name from the URL when null) and reports progress as it goes.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Cancellation is checked once per 8 KB read. An IOException deletes the partial file. Progress is
 * posted only when the whole percent changes, and with no content length it stays 0% until a final
 * current-of-current report.
 */
public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(HttpURLConnection connection, Request<File, ?> request) throws Exception {
        String name = destFileName;
        if (name == null) {
            String path = connection.getURL().getPath();
            name = path.substring(path.lastIndexOf('/') + 1);
        }
        File dir = new File(destFileDir);
        dir.mkdirs();
        File file = new File(dir, name);
        long total = connection.getContentLength();
        long current = 0;
        int lastPercent = -1;
        InputStream in = connection.getInputStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                if (request.isCanceled()) {
                    throw new IOException("Canceled");
                }
                out.write(buffer, 0, n);
                current += n;
                int percent = total > 0 ? (int) (current * 100 / total) : 0;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    request.postProgress(this, new Progress(current, total));
                }
            }
        } catch (IOException e) {
            out.close();
            file.delete();
            throw e;
        } finally {
            in.close();
            connection.disconnect();
        }
        out.close();
        if (total <= 0) {
            request.postProgress(this, new Progress(current, current));
        }
        return file;
    }
}
