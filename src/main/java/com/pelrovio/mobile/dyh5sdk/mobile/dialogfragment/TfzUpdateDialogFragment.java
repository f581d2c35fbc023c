/*
 * Shows a dialog that cannot be cancelled and takes the player through an app update in three
 * steps: get storage-write permission, download the new package through UpdateUtil with a progress
 * bar, then install it. One static status value decides what the single button does. Each step
 * sets that value for the next click, and dismissal resets it. Coming back from the settings page
 * runs checkPermission again through onActivityResult. The back key leaves the game through
 * TfzConnectSDK instead of closing the dialog.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.dialogfragment;

import android.Manifest;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrovio.mobile.dyh5sdk.game.sdk.connect.TfzConnectSDK;
import com.pelrovio.mobile.dyh5sdk.mobile.log.Log;
import com.pelrovio.mobile.dyh5sdk.mobile.utils.UpdateUtil;
import com.pelrovio.mobile.h5sdk.R;

/**
 * *更新下载对话框
 */

public class TfzUpdateDialogFragment extends DialogFragment {

    private static final int STATUS_ADDPERMISSION = 0;
    private static final int STATUS_UPDATE = 1;
    private static final int STATUS_INSTALL = 2;
    private Button mBtnDownload;
    private ProgressBar mProgressBar;
    private RelativeLayout mProLayout;
    private TextView mMsgTv;
    /**
     * Static, so every instance shares it: 0 means waiting for permission, 1 means ready to
     * download, 2 means ready to install, and -1 means nothing has been decided yet.
     */
    private static int status = -1;

    private static TfzUpdateDialogFragment mInstance;

    /**
     * The first call creates the fragment and later calls return that same object, even after it
     * has been dismissed, because nothing here clears mInstance.
     */
    public static TfzUpdateDialogFragment getInstance() {
        if (mInstance == null) {
            mInstance = new TfzUpdateDialogFragment();
        }
        return mInstance;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Must run before the dialog gets its content, which is why it sits in onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        // The fragment-level and dialog-level flags are both cleared, so neither a touch outside
        // nor the back key cancels the dialog; the key listener below handles the back key
        // instead.
        setCancelable(false);
        getDialog().setCancelable(false);

        View v = inflater.inflate(R.layout.tfz_update_apk_dialog, container);
        mBtnDownload = (Button) v.findViewById(R.id.tfz_download_sure);
        mMsgTv = (TextView) v.findViewById(R.id.tfz_download_msg);
        mProLayout = (RelativeLayout) v.findViewById(R.id.tfz_download_pro_layout);
        mProgressBar = (ProgressBar) v.findViewById(R.id.tfz_download_pro);

        mBtnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Without storage permission the button opens this app's settings page; returning
               // from it lands in onActivityResult with REQUEST_CODE, which checks again.
               if (status == STATUS_ADDPERMISSION) {
                   Intent intent = new Intent();
                   intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                   Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                   intent.setData(uri);
                   startActivityForResult(intent, REQUEST_CODE);
               } else if (status == STATUS_UPDATE) {
                   // Hiding the button stops a second download from starting while this one is
                   // running.
                   mBtnDownload.setVisibility(View.GONE);
                   mMsgTv.setText("正在下载，请勿退出...");
                   mProLayout.setVisibility(View.VISIBLE);
                   UpdateUtil.autoInstallUpdate(getActivity(), new UploadCallback() {
                       @Override
                       public void process(int progress) {
                           // The bar shows whatever value UpdateUtil reports, within the bar's own
                           // maximum.
                           mProgressBar.setProgress(progress);
                       }

                       @Override
                       public void result(int code) {

                           if (code == UPDATE_SUCCESS) {
                               mMsgTv.setText("下载完成,点击安装");
                               mBtnDownload.setText("安装");
                               mProLayout.setVisibility(View.GONE);
                               mBtnDownload.setVisibility(View.VISIBLE);
                               status = STATUS_INSTALL;
                           } else if (code == UPDATE_ERROR_NO_APK) {
                               mMsgTv.setText("更新失败，更新包不存在，请联系客服人员~");
                               mBtnDownload.setText("更新下载");
                               mProLayout.setVisibility(View.GONE);
                               mBtnDownload.setVisibility(View.GONE);
                               status = STATUS_UPDATE;
                           } else {
                               mMsgTv.setText("更新失败，请检查网络配置~");
                               mBtnDownload.setText("更新下载");
                               mProLayout.setVisibility(View.GONE);
                               mBtnDownload.setVisibility(View.VISIBLE);
                               status = STATUS_UPDATE;
                           }
                       }
                   });
               } else if (status == STATUS_INSTALL) {
                   // Installs from the file path UpdateUtil reports, which is where
                   // autoInstallUpdate is expected to have saved the package.
                   UpdateUtil.installApk(getActivity(), UpdateUtil.getApkFileAbPath());
               }
            }
        });

        // Runs after the views are bound, because the granted branch writes to mMsgTv and
        // mBtnDownload.
        checkPermission();

        //返回键退出
        getDialog().setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is acted on, so one press exits once rather than again on
                // key-up; returning true consumes the key.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    TfzConnectSDK.getInstance().sdkExit(getActivity());

                    return true;
                }
                return false;
            }
        });

        return v;
    }

    public void checkPermission() {
        int permission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            //请求权限
            Log.e("UpdateDialog", "动态申请权限");
            // The grant result is delivered to the activity, not to this fragment; the game
            // forwards it to TfzConnectSDK, which calls setText or checkPermission again.
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}
                    , PERMISSION_CODE);
            // The message is not changed here; setText relabels it once the request has been
            // answered.
            status = STATUS_ADDPERMISSION;
        } else {
            mMsgTv.setText("版本已更新，请下载最新版本");
            mBtnDownload.setText("更新下载");
            status = STATUS_UPDATE;
        }
    }

    /**
     * * 权限改变时
     */
    public void setText() {
        // Does nothing unless permission is still pending. The null checks let it be called before
        // onCreateView has bound the views.
        if (status != STATUS_ADDPERMISSION) {
            return;
        }
        if (mMsgTv != null) {
            mMsgTv.setText("版本已更新，需开启存储权限~");
        }
        if (mBtnDownload != null) {
            mBtnDownload.setText("开启权限");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // In landscape the dialog is half the width and half the height, so 1920x1080 gives
            // 960x540. In portrait it is 80% of the width and 30% of the height, so 1080x1920
            // gives 864x576.
            if (dm.widthPixels > dm.heightPixels) {//横屏
                dialog.getWindow().setLayout((int) (dm.widthPixels * 0.5), (int) (dm.heightPixels * 0.5));
            } else {
                dialog.getWindow().setLayout((int) (dm.widthPixels * 0.8), (int) (dm.heightPixels * 0.3));
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Reset so the next time the dialog is shown, its state comes only from checkPermission.
        status = -1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("UpdateDialog", "onActivityResult:" + requestCode);
        //权限返回处理
        if (requestCode == REQUEST_CODE) {
            checkPermission();
        }

    }


    /**
     * process receives download progress; result receives one of the UPDATE_ codes below.
     */
    public interface UploadCallback {
        void process(int progress);

        void result(int code);
    }


    public final static int UPDATE_ERROR_NO_APK = 404;

    public final static int UPDATE_ERROR = -100;
    public final static int UPDATE_SUCCESS = 1;
    /**
     * PERMISSION_CODE is used for the runtime permission request, and REQUEST_CODE for the
     * app-settings page opened by the button.
     */
    public static final int PERMISSION_CODE = 101;
    public static final int REQUEST_CODE = 102;

}
