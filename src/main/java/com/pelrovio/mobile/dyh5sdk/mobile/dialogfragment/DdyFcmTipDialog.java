/*
 * Anti-addiction prompt built from the tfz_tip_dialog layout. The setters must be called before
 * the dialog is shown, because onCreate and onCreateView read isForce and tips. The message is
 * chosen from tips and isForce. One button continues through the callback; the other opens the
 * personal-centre verification page through TfzChangeCenterView.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.dialogfragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelrovio.mobile.dyh5sdk.mobile.utils.Constants;
import com.pelrovio.mobile.dyh5sdk.mobile.widget.TfzChangeCenterView;
import com.pelrovio.mobile.dyh5sdk.mobile.widget.view.TfzViewID;
import com.pelrovio.mobile.h5sdk.R;

/**
 * 防沉迷提示。tips 0 登录时，1 支付前；强制（setForce(true)）时只能去实名认证，
 * 否则还可“继续”，回调 onNext(true)。“去实名认证”打开个人中心的实名认证页。
 */
public class DdyFcmTipDialog extends DialogFragment {

    public interface FcmTipsCallBacK {
        void onNext(boolean isFcm);
    }

    private boolean isForce;
    /**
     * 0 selects the login text; any other value selects the payment text.
     */
    private int tips;
    /**
     * Fields are not saved, so a recreated dialog has isForce false, tips 0 and no callback.
     */
    private FcmTipsCallBacK mCallBack;

    public void setForce(boolean isForce) {
        this.isForce = isForce;
    }

    public void setTips(int tips) {
        this.tips = tips;
    }

    public void setCallBack(FcmTipsCallBacK callBack) {
        mCallBack = callBack;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.tfz_LoginDialog);
        // A forced dialog cannot be cancelled by back or an outside touch. With its continue
        // button hidden, verification is its only exit.
        setCancelable(!isForce);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tfz_tip_dialog, container, false);
        ((TextView) v.findViewById(R.id.tfz_tip_title)).setText("防沉迷提示");
        String msg;
        if (tips == 0) {
            msg = isForce ? "根据国家防沉迷规定，您需要完成实名认证后才能进入游戏。"
                    : "根据国家防沉迷规定，游戏用户需进行实名认证，未实名认证的用户游戏时长将受到限制，请尽快完成实名认证。";
        } else {
            msg = isForce ? "根据国家防沉迷规定，未实名认证的用户无法充值，请先完成实名认证。"
                    : "根据国家防沉迷规定，未实名认证的用户充值将受到限制，建议您先完成实名认证。";
        }
        ((TextView) v.findViewById(R.id.tfz_tip_msg)).setText(msg);
        Button next = (Button) v.findViewById(R.id.tfz_tip_cancel);
        if (isForce) {
            next.setVisibility(View.GONE);
        } else {
            next.setText("继续");
            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissing with state loss allowed means a tap after onSaveInstanceState
                    // does not throw.
                    dismissAllowingStateLoss();
                    if (mCallBack != null) {
                        // Always passes true; this dialog never sends false to the callback.
                        mCallBack.onNext(true);
                    }
                }
            });
        }
        Button verify = (Button) v.findViewById(R.id.tfz_tip_ok);
        verify.setText("去实名认证");
        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
                // Dismisses without calling the callback, so a caller waiting on onNext gets
                // nothing on this path. The personal-centre view opens on its FRAGMENT_FCM page.
                TfzChangeCenterView.toShowView(getActivity(), -1, TfzViewID.PERSONAL_CENTER_VIEW_ID, null, Constants.FRAGMENT_FCM);
            }
        });
        return v;
    }
}
