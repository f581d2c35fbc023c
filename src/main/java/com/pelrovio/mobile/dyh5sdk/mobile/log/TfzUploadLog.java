/*
 * Sends crash files to the server. uploadLogFile lists com.tfz.mobile on external storage and
 * posts the name and URL-encoded content of each crash_ file, together with the app id. Files the
 * server answers with 200 are deleted so they are not sent again, and files that fail stay for a
 * later call.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.log;

import android.os.Environment;

import com.pelrovio.mobile.dyh5sdk.mobile.status.TfzBaseInfo;
import com.pelrovio.mobile.dyh5sdk.sdk.net.HttpCallResult;
import com.pelrovio.mobile.dyh5sdk.sdk.net.HttpUtility;

import java.io.File;
import java.io.FileInputStream;
import java.net.URLEncoder;

/**
 * 上传崩溃日志：外部存储 com.tfz.mobile/ 下的 crash_* 文件逐个发给服务器，上传成功的删除
 */
public class TfzUploadLog {

    private static final String TAG = "TfzUploadLog";

    /**
     * 崩溃时调用，可能在主线程：在后台线程上传，最多等 5 秒
     */
    public static void uploadLogFile() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // listFiles returns null when the folder is missing or cannot be read; there is
                // then nothing to send.
                File[] files = new File(Environment.getExternalStorageDirectory(), "com.tfz.mobile").listFiles();
                if (files == null) {
                    return;
                }
                for (File file : files) {
                    if (!file.getName().startsWith("crash_")) {
                        continue;
                    }
                    try {
                        // The whole file goes into one buffer sized by its length, and it is
                        // decoded as UTF-8 before being URL-encoded.
                        byte[] data = new byte[(int) file.length()];
                        FileInputStream in = new FileInputStream(file);
                        in.read(data);
                        in.close();
                        String params = "do=crash_log&os=android&appid=" + TfzBaseInfo.gAppId + "&file=" + URLEncoder.encode(file.getName(), "utf8")
                                + "&content=" + URLEncoder.encode(new String(data, "utf8"), "utf8");
                        HttpCallResult result = new HttpUtility().callHttpRequestAndResponse(
                                "https://sdkapi.gamesdk.example/api/sdk/game.php", "utf8", params, HttpUtility.HttpMethod.POST);
                        // Any other status, or an exception, keeps the file and moves on to the
                        // next one.
                        if (result.state == 200) {
                            file.delete();
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "upload " + file.getName() + ":" + e.toString());
                    }
                }
            }
        });
        thread.start();
        try {
            // The caller waits at most 5000 ms. Uploads still running after that continue on the
            // worker thread while the caller returns.
            thread.join(5000);
        } catch (InterruptedException e) {
            Log.e(TAG, e.toString());
        }
    }
}
