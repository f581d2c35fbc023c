/*
 * Checks for a newer app version on a worker thread and reports the outcome as message codes to
 * mHandler, which runs on the thread that first called getInstance. checkUpdate posts -66 with the
 * version info when an update is needed, and the handler then calls showUpdate. showUpdate first
 * checks UpdateUtil.checkForUpdated, then shows either the dialog fragment for type 3 or an
 * AlertDialog for type "2" (forced) or "1" (normal). Accepting an update calls _91StartUpdate,
 * which passes the URL, size and target path to TfzVersionUpdateService. The forced path also
 * posts -65, which closes the app. The shared mContext is the context from the most recent
 * checkUpdate call.
 */
package com.pelrovio.mobile.dyh5sdk.mobile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;

import com.pelrovio.mobile.dyh5sdk.mobile.base.CommonFunctionUtils;
import com.pelrovio.mobile.dyh5sdk.mobile.dialogfragment.TfzUpdateDialogFragment;
import com.pelrovio.mobile.dyh5sdk.mobile.log.Log;
import com.pelrovio.mobile.dyh5sdk.mobile.service.TfzUpdateTextHelp;
import com.pelrovio.mobile.dyh5sdk.mobile.service.TfzVersionUpdateService;
import com.pelrovio.mobile.dyh5sdk.mobile.status.TfzBaseInfo;
import com.pelrovio.mobile.dyh5sdk.mobile.utils.UpdateUtil;
import com.pelrovio.mobile.dyh5sdk.sdk.net.model.TfzNewAppVersionInfo;
import com.pelrovio.mobile.dyh5sdk.sdk.net.service.SystemService;
import com.pelrovio.mobile.dyh5sdk.statistics.util.Util;
import com.pelrovio.mobile.h5sdk.R;

public class TfzVisionUpdate {
    /**
     * Lazily created singleton. mHandler is built with it, so handler callbacks run on the looper
     * of the thread that first calls getInstance.
     */
    public static TfzVisionUpdate instance;
    private static final String TAG = "TfzVisionUpdate";
    /**
     * Static flag that stops a second check from starting while one is running. The worker thread
     * clears it when it finishes.
     */
    private static boolean isDoing = false;
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Maps each incoming code to a result type. Code -66 keeps the default 1, and only
            // -204 leads to an action below.
            int type = 1;
            switch (msg.what) {
                case -70:
                    type = -201;
                    break;
                case -71:// No update needed
                    type = -200;
                    break;
                case -69:// Normal update cancelled
                    type = -202;
                    break;
                case -68:// Update check failed
                    type = -203;
                    break;
                case -64:// Jump to immediately download
                    type = -205;
                    break;
                case -65:// Forced update started, exit the app
                    type = -204;
                    break;
                case -66:
                    // msg.obj here is the TfzNewAppVersionInfo that checkUpdate posted with code
                    // -66.
                    TfzNewAppVersionInfo versionInfo = (TfzNewAppVersionInfo) msg.obj;
                    showUpdate(mContext, versionInfo);
                    break;
            }
            // A forced update that has started (-65 becomes -204) closes the app through
            // CommonFunctionUtils.
            if (type == -204) {
                CommonFunctionUtils.exitApp(mContext);
            }
            super.handleMessage(msg);
        }
    };
    private Context mContext;

    /**
     * 获取单例
     */
    public static TfzVisionUpdate getInstance() {
        // Creates the instance on the first call. Later calls return the same object.
        if (instance == null) {
            instance = new TfzVisionUpdate();
        }
        return instance;
    }

    /**
     * check update.
     */
    public void checkUpdate(Context context) {
        // mContext is replaced even when a check is already running, so the dialogs and exit use
        // the latest caller's context.
        mContext = context;
        if (isDoing) {// Already in execution
            Log.i("TfzVisionUpdate", "checkUpdate is doing");
            return;
        }
        isDoing = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                SystemService systemService = new SystemService();
                String version = CommonFunctionUtils.getVersion(context);
                String siteId = CommonFunctionUtils.getSiteId(context);
                String agentId = CommonFunctionUtils.getAgentId(context);
                Log.i("TfzVisionUpdate",
                        "update info:" + TfzBaseInfo.gAppId + "|" + version + "|" + siteId + "|" + agentId);
                TfzNewAppVersionInfo updateInfo;
                try {
                    // Any exception from the service is treated like an empty reply and ends up as
                    // -68, "check failed".
                    updateInfo = systemService.checkAppUpdate(TfzBaseInfo.gAppId,
                            version,
                            agentId,
                            siteId);
                } catch (Exception e) {
                    e.printStackTrace();
                    updateInfo = null;
                }
                if (updateInfo != null) {
                    Log.i(TAG, "update info:" + updateInfo.toString());
                    int updateType;
                    // A null type counts as 0. For example, "0" posts -71 (no update), while "1",
                    // "2" or "3" post -66 with the info. This means -66 is only ever sent with a
                    // non-null type string.
                    if (updateInfo.getUpdateType() == null) {
                        updateType = 0;
                    } else {
                        updateType = Integer.valueOf(updateInfo.getUpdateType());
                    }
                    if (updateType != 0) {
                        sendMsg(-66, updateInfo);
                    } else {
                        sendMsg(-71, "");
                    }
                } else {
                    sendMsg(-68, "");
                }
                // The flag is cleared only after the result message has been posted.
                isDoing = false;
            }
        }).start();
    }

    /**
     * Every result goes through mHandler, so dialogs and exit run on the handler's thread rather
     * than the worker thread.
     */
    private void sendMsg(int flag, Object obj) {
        Message msg = new Message();
        msg.what = flag;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }

    /**
     * Start Download update
     *
     * @param updateUrl
     * @param applicationName
     * @param version
     * @param contentLength
     * @param context
     */
    @SuppressLint("SdCardPath")
    public static void _91StartUpdate(String updateUrl, String applicationName, String version, int contentLength,
                                      Context context) {
        // Builds the download target on external storage and starts the service. For example, name
        // "Foo" and version "2.1" give ".../tfzcommplatform/downapp/Foo_2.1.apk". A blank name
        // passes only the directory path.
        String dirPath = "";
        // Anyway, looking for a place to store the downloaded file on the external storage
        String extSDCardPath = Environment.getExternalStorageDirectory().getPath();
        // Falls back to "/sdcard" when the external storage path is null or empty.
        if (extSDCardPath == null || extSDCardPath.equals("")) {
            extSDCardPath = "/sdcard";
        }
        dirPath = extSDCardPath + "/tfzcommplatform/downapp/";

        Intent intent = new Intent(context, TfzVersionUpdateService.class);
        intent.putExtra("url", updateUrl);
        intent.putExtra("name", applicationName);
        intent.putExtra("size", contentLength);
        // The process id is used as the notification id for the download.
        intent.putExtra("notifyId", android.os.Process.myPid());
        if (applicationName == null || applicationName.trim().equals("")) {
            intent.putExtra("sdCardPath", dirPath);
        } else {
            intent.putExtra("sdCardPath", dirPath + applicationName + "_" + version + ".apk");
        }
        context.startService(intent);
    }

    private void showUpdate(Context context, TfzNewAppVersionInfo newVersion) {
        int updateType;
        if (newVersion.getUpdateType() == null) {
            updateType = 0;
        } else {
            updateType = Integer.valueOf(newVersion.getUpdateType());
        }
        // When checkForUpdated returns false, nothing is shown and no result code is posted.
        if (UpdateUtil.checkForUpdated(context, newVersion)) {
            // Type 3 uses the dialog fragment instead of an AlertDialog. This needs mContext to be
            // an Activity because of the cast.
            if (updateType == 3) {
                TfzUpdateDialogFragment dialog = TfzUpdateDialogFragment.getInstance();
                dialog.show(((Activity) mContext).getFragmentManager(), "强更");
            } else {
                showUpdate(updateType, context, newVersion);
            }
        }
    }

    /**
     * Displays a warning message according to the update type，
     *
     * @param updateType    Updating type
     * @param cxt           Context
     * @param newversion    Model class of the version to be updated
     */
    private void showUpdate(int updateType, final Context cxt, final TfzNewAppVersionInfo newversion) {
        // Builds the update dialog from the version info.
        String version = newversion.getNewVersion();
        String sizeText = String.valueOf(newversion.getSoftSize());
        final int size;
        // A null soft size becomes -1. sizeText then holds "null", but the checks below use it
        // only when size >= 0.
        if (newversion.getSoftSize() == null) {
            size = -1;
        } else {
            size = Integer.valueOf(newversion.getSoftSize());
        }
        TfzUpdateTextHelp.getDownloadPercent(size);
        // This branches on the type string, not on the updateType parameter. The string is
        // non-null here because -66 is only posted for a non-null type.
        if (newversion.getUpdateType().equals("2")) {// 强更
            AlertDialog.Builder builder = new AlertDialog.Builder(cxt);
            builder.setTitle(R.string.tfz_important_update);
            String msgload = "";
            // The "_2" message variant is used only when the device is offline and the size is
            // unknown.
            if (!Util.isNetworkConnected(cxt) && size < 0) {
                msgload = cxt.getString(R.string.tfz_version_force_normal_2);
            } else {
                msgload = cxt.getString(R.string.tfz_version_force_normal);
            }
            String msgloadformat = "";
            // With an unknown size, the text is formatted with the version alone. Otherwise the
            // size text is passed as a second argument.
            if (size < 0) {
                msgloadformat = String.format(msgload, version);
            } else {
                msgloadformat = String.format(msgload, version, sizeText);
            }
            builder.setMessage(Html.fromHtml(msgloadformat));
            builder.setPositiveButton("立即升级",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The forced path starts the download and then posts -65, which makes
                            // the handler close the app.
                            _91StartUpdate(newversion.getNewVersionUrl(), newversion.getAppName(), newversion.getNewVersion(),
                                    size, cxt);
                            sendMsg(-65, null);
                        }
                    });
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    // Consumes the back key so the forced dialog cannot be dismissed with it.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
            AlertDialog dialog = builder.show();
            // Touching outside the dialog does not cancel it either.
            dialog.setCanceledOnTouchOutside(false);
        } else { // 普通更新
            if (newversion.getUpdateType().equals("1")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(cxt);
                builder.setTitle(R.string.tfz_update_tip);
                String msgload = "";
                if (!Util.isNetworkConnected(cxt) && size < 0) {
                    msgload = cxt.getString(R.string.tfz_version_intro_normal_2);
                } else {
                    msgload = cxt.getString(R.string.tfz_version_intro_normal);
                }
                String msgloadformat = "";
                if (size < 0) {
                    msgloadformat = String.format(msgload, version);
                } else {
                    msgloadformat = String.format(msgload, version, sizeText);
                }
                builder.setMessage(Html.fromHtml(msgloadformat));
                builder.setPositiveButton(R.string.tfz_update_now,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // On the normal path, "update now" posts -64 first and then starts
                                // the download. The app keeps running.
                                sendMsg(-64, null);
                                _91StartUpdate(newversion.getNewVersionUrl(), newversion.getAppName(), newversion.getNewVersion(),
                                        size, cxt);
                            }
                        });
                // The cancel button and any other cancel (handled below) both post -69.
                builder.setNegativeButton(R.string.tfz_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                sendMsg(-69, null);
                            }
                        });
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        sendMsg(-69, null);

                    }
                });
                AlertDialog dialog = builder.show();
                dialog.setCanceledOnTouchOutside(false);
            } else {// 不提示升级
                // Any other type string is reported as -71, "no update needed".
                sendMsg(-71, null);
            }
        }
    }
}
