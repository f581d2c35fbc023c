/*
 * Runs each update download as a started service. onStartCommand reads the extras, posts a start
 * notification and has OkGo fetch the file into the given directory or file. Progress callbacks
 * refresh the same notification id. Success marks the download done and passes the file path to
 * UpdateUtil.installApk, errors show a message chosen by status code, and onFinish stops the
 * service for that start id.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.pelrovio.mobile.dyh5sdk.mobile.log.Log;
import com.pelrovio.mobile.dyh5sdk.mobile.utils.UpdateUtil;

import java.io.File;

/**
 * 后台下载更新包（TfzVisionUpdate._91StartUpdate 启动）。extras：url；name 应用名；sdCardPath 保存的文件，
 * name 为空时是目录（文件名取自 url）；size 包大小（字节，-1 未知）；notifyId 通知 id。
 * 进度、完成和失败显示在通知栏，下载完成后安装
 */
public class TfzVersionUpdateService extends Service {
    private static final String TAG = "TfzVersionUpdateService";
    private static final String CHANNEL_ID = "tfz_update";
    private NotificationManager mNotificationManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26, and this one must exist before
        // notifications that name CHANNEL_ID are posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "版本更新", NotificationManager.IMPORTANCE_LOW));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        String url = intent.getStringExtra("url");
        String path = intent.getStringExtra("sdCardPath");
        final String name = TextUtils.isEmpty(intent.getStringExtra("name")) ? "版本更新" : intent.getStringExtra("name");
        final int size = intent.getIntExtra("size", -1);
        final int notifyId = intent.getIntExtra("notifyId", 0);
        // A trailing slash marks a directory. "/sdcard/dl/" is passed as the folder with a null
        // file name, while "/sdcard/dl/app.apk" splits into folder "/sdcard/dl" and name
        // "app.apk".
        boolean isDir = path.endsWith("/");
        Log.i(TAG, "download " + url + " to " + path);
        showNotification(notifyId, name, "开始下载", 0);
        OkGo.<File>get(url).tag(this).execute(new FileCallback(isDir ? path : new File(path).getParent(),
                isDir ? null : new File(path).getName()) {
            @Override
            public void downloadProgress(Progress progress) {
                // Example: a known total with fraction 0.357 gives 35. With no total but size
                // 2000000 and 500000 bytes received, it gives 25. When neither is known it shows
                // 0.
                int percent = progress.totalSize > 0 ? (int) (progress.fraction * 100)
                        : size > 0 ? (int) (progress.currentSize * 100 / size) : 0;
                showNotification(notifyId, name, "正在下载 " + TfzUpdateTextHelp.getDownloadPercent(percent), percent);
            }

            @Override
            public void onSuccess(Response<File> response) {
                showNotification(notifyId, name, "下载完成", -1);
                UpdateUtil.installApk(TfzVersionUpdateService.this, response.body().getPath());
            }

            @Override
            public void onError(Response<File> response) {
                Log.e(TAG, "download failed: " + response.code() + " " + response.message());
                showNotification(notifyId, name, response.code() == 404 ? "更新失败，更新包不存在，请联系客服人员~"
                        : "更新失败，请检查网络配置~", -1);
            }

            @Override
            public void onFinish() {
                // stopSelf(startId) stops only if no later start arrived, so an overlapping
                // download keeps the service running.
                stopSelf(startId);
            }
        });
        // Not sticky: if the process is killed, the download is not restarted.
        return START_NOT_STICKY;
    }

    /** progress 0..99 显示进度条并常驻；-1 为结束的提示 */
    private void showNotification(int id, String title, String text, int progress) {
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(this, CHANNEL_ID) : new Notification.Builder(this);
        // Finished notices (-1) use the done icon and clear when tapped. Notices still in progress
        // are ongoing and show a bar out of 100.
        builder.setContentTitle(title).setContentText(text).setAutoCancel(progress < 0)
                .setSmallIcon(progress < 0 ? android.R.drawable.stat_sys_download_done : android.R.drawable.stat_sys_download);
        if (progress >= 0) {
            builder.setOngoing(true).setProgress(100, progress, false);
        }
        mNotificationManager.notify(id, builder.build());
    }
}
