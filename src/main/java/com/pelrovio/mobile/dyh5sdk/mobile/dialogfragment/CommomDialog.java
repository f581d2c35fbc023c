/*
 * Non-cancelable TfzDialogfragment that asks the player to open settings for denied permissions;
 * its ok button runs the listener given to the constructor.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.dialogfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelrovio.mobile.h5sdk.R;

/**
 * 权限被拒绝且不再询问时的提示：“去设置”交给调用方打开应用设置。
 * 不能取消，权限全部授予后由调用方关闭。
 */
public class CommomDialog extends TfzDialogfragment {

    private View.OnClickListener mListener;

    /**
     * Instances recreated through this constructor have no listener, so the button does nothing.
     */
    public CommomDialog() {
    }

    public CommomDialog(View.OnClickListener listener) {
        super("游戏需要电话和存储权限才能正常运行，您已拒绝且选择了不再询问，请在设置-权限中开启。");
        mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so that neither back nor outside touches can dismiss it.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        ((TextView) v.findViewById(R.id.tfz_tip_title)).setText("权限申请");
        Button ok = (Button) v.findViewById(R.id.tfz_tip_ok);
        ok.setText("去设置");
        // The button does not dismiss the dialog itself; only the listener acts.
        ok.setOnClickListener(mListener);
        return v;
    }
}
