/*
 * Checks a server's version record against the installed app, downloads the new APK with OkGo into
 * the public Downloads folder as game.apk, and hands it to the system installer. Callers share one
 * piece of state, the static UPDATE_URL. checkForUpdated sets it, and autoInstallUpdate then
 * downloads from it, so the check normally comes first. Download progress and results go back
 * through the dialog's UploadCallback. cancelUpdate stops a running download through the request
 * tag.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;

import com.pelrovio.mobile.dyh5sdk.mobile.dialogfragment.TfzUpdateDialogFragment;
import com.pelrovio.mobile.dyh5sdk.mobile.log.Log;
import com.pelrovio.mobile.dyh5sdk.sdk.net.model.TfzNewAppVersionInfo;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.io.IOException;

public class UpdateUtil {
    private static final String FILE_PROVIDER_AUTHORITY = "com.pelrovio.mobile.h5sdk.fileProvider";
    /**
     * This MIME type, combined with ACTION_VIEW in installApk, is what routes the intent to the
     * system package installer.
     */
    private static final String DATA_AND_TYPE = "application/vnd.android.package-archive";

    private static final String fileName = "game.apk";
    /**
     * checkForUpdated overwrites this, and autoInstallUpdate downloads from whatever value it
     * holds when called; until the check runs, the default value here is used.
     */
    public static String UPDATE_URL = "https://app.example/xydj/xydj_7963.apk";
    private static final String UPDATE_TAG = "Download apk";

    public static boolean checkForUpdated(Context context, TfzNewAppVersionInfo appVersionInfo) {
        try {
            // The version code is only logged; the update decision below compares version names.
            int currentversion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            String currentVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            Log.e("devlog", "currentversion:" + currentversion + ";currentVersionName:" + currentVersionName);
            // The assignment happens before validation, so a null URL or one without the .apk
            // suffix still replaces the previous value even though the method then returns false.
            UPDATE_URL = appVersionInfo.getNewVersionUrl();
            Log.e("devlog", "update_url:" + UPDATE_URL);
            if (UPDATE_URL == null || !UPDATE_URL.endsWith(".apk")) {
                return false;
            }
            String newVersion = appVersionInfo.getNewVersion();
            // The names are compared as whole strings, ignoring case, not as numbers: installed
            // "1.2.0" against new "1.2.1" gives true, and "1.2.0" against "1.2.0" gives false;
            // "1.3" against "1.2.0" would also give true.
            if (newVersion == null || newVersion.equalsIgnoreCase(currentVersionName)) {
                return false;
            } else {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void autoInstallUpdate(final Context context, final TfzUpdateDialogFragment.UploadCallback callback) {
        final String path = getApkFilePath();
        File oldApk = new File(getApkFileAbPath());
        // The earlier APK is removed first, so the file that reaches the installer always comes
        // from this download.
        if (oldApk.exists()) {
            oldApk.delete();
        }
        // The tag is what lets cancelUpdate find and cancel this request later.
        OkGo.<File>get(UPDATE_URL).tag(UPDATE_TAG)
                .execute(new FileCallback(path, fileName) {
                    @Override
                    public void onSuccess(Response<File> response) {
                        File file = response.body();
                        // The order matters: the file mode is set, then the callback hears of
                        // success, and only then does the installer start.
                        setPermission(file.getPath());
                        callback.result(TfzUpdateDialogFragment.UPDATE_SUCCESS);
                        installApk(context, file.getPath());
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        Log.e("devlog", "onError：" + response.message() + ";code:" + response.code());
                        // The callback receives the response's code rather than UPDATE_SUCCESS, so
                        // it can tell a failure apart from a success.
                        callback.result(response.code());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        Log.e("devlog", "onFinish");
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        // The fraction runs from 0 to 1 and the cast truncates, so a fraction of
                        // 0.456 is reported as 45.
                        callback.process((int) (progress.fraction * 100));
                    }

                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                        super.onStart(request);
                    }
                });
    }

    @NonNull
    public static String getApkFilePath() {
        // This is the shared public Downloads folder, not app-private storage; both the target
        // directory and getApkFileAbPath are built from it.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
    }

    public static String getApkFileAbPath() {
        return getApkFilePath() + "/" + fileName;
    }

    public static void cancelUpdate() {
        // This only cancels requests tagged with UPDATE_TAG, so other OkGo traffic is left alone.
        OkGo.getInstance().cancelTag(UPDATE_TAG);
    }


    public static void installApk(Context context, String apkPath) {
        Log.e("devlog", "apkPath:" + apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A new task is required when the given Context is not an Activity, such as an application
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File file = new File(apkPath);
        // file:// URIs are rejected from Android N on, so a content URI is needed there
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Without this grant, the installer could not open the content URI built on the next
            // line.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority is the package name plus ".fileProvider"; FileProvider.getUriForFile
            // throws IllegalArgumentException when no provider declared in the manifest matches it
            // or covers the file's path.
            intent.setDataAndType(FileProvider.getUriForFile(context, getfileprovider(context), file), DATA_AND_TYPE);
        } else {
            intent.setDataAndType(Uri.fromFile(file), DATA_AND_TYPE);
        }
        context.startActivity(intent);
    }

    private static void setPermission(String filePath) {
        // 安装程序可读，其他应用不可写
        String[] command = {"chmod", "644", filePath};
        Runtime runtime = Runtime.getRuntime();
        try {
            // The chmod process is started but not waited for, and its exit status is not checked;
            // an IOException is only printed.
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String getfileprovider(Context context) {
        // For a package named a.b, for example, this returns "a.b.fileProvider".
        return context.getPackageName() + ".fileProvider";
    }
}
