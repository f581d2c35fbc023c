/*
 * Asks the player to confirm leaving the game, using the same tip layout as the message dialog
 * with a new title, text and OK label. Cancel only closes the dialog, while "退出" closes it and
 * then reports 100001 to the listener given to the constructor.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.dialogfragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelrovio.mobile.h5sdk.R;

/**
 * 退出确认框：点“退出”回调 exitSuccess(100001)，点“取消”只关闭
 */
public class TfzExitDiglogFragment extends DialogFragment {

    public interface TfzExitListener {
        void exitSuccess(int which);
    }

    /**
     * Only the listener constructor sets this. A fragment rebuilt through the no-argument
     * constructor has no listener, so OK then only dismisses.
     */
    private TfzExitListener mListener;

    public TfzExitDiglogFragment() {
    }

    public TfzExitDiglogFragment(TfzExitListener listener) {
        mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.tfz_LoginDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tfz_tip_dialog, container, false);
        ((TextView) v.findViewById(R.id.tfz_tip_title)).setText("退出游戏");
        ((TextView) v.findViewById(R.id.tfz_tip_msg)).setText("确定要退出游戏吗？");
        v.findViewById(R.id.tfz_tip_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });
        Button ok = (Button) v.findViewById(R.id.tfz_tip_ok);
        ok.setText("退出");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the callback, so it closes whatever the listener
                // does. 100001 is the only value this dialog passes.
                dismissAllowingStateLoss();
                if (mListener != null) {
                    mListener.exitSuccess(100001);
                }
            }
        });
        return v;
    }
}
