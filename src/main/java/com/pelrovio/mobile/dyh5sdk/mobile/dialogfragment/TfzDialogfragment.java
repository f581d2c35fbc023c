/*
 * Shows a one-button tip dialog. The constructor puts the message into the fragment arguments, and
 * onCreateView reads it back into the shared tfz_tip_dialog layout. It then hides the cancel
 * button and closes the dialog when OK is tapped.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.dialogfragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrovio.mobile.h5sdk.R;

/**
 * 显示一条消息，点“确定”关闭
 */
public class TfzDialogfragment extends DialogFragment {

    public TfzDialogfragment() {
    }

    /**
     * The text lives in the arguments rather than in a field, so the system can hand it back when
     * it rebuilds the fragment through the no-argument constructor.
     */
    public TfzDialogfragment(String message) {
        Bundle args = new Bundle();
        args.putString("message", message);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.tfz_LoginDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tfz_tip_dialog, container, false);
        ((TextView) v.findViewById(R.id.tfz_tip_title)).setText("提示");
        ((TextView) v.findViewById(R.id.tfz_tip_msg)).setText(getArguments().getString("message"));
        // The shared layout has two buttons; hiding cancel leaves OK as the only way to close.
        v.findViewById(R.id.tfz_tip_cancel).setVisibility(View.GONE);
        v.findViewById(R.id.tfz_tip_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismissAllowingStateLoss does not throw when the activity has already saved its
                // state.
                dismissAllowingStateLoss();
            }
        });
        return v;
    }
}
