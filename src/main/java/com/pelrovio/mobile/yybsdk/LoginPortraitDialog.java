/*
 * Inflates its layout in onCreate, wires two buttons to itself and starts a YSDK login on click.
 */
package com.pelrovio.mobile.yybsdk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.pelrovio.mobile.h5sdk.R;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;

/**
 * 应用宝登录方式选择（竖屏）：QQ 或微信，经 YSDK 登录；结果由 TfzPlatform 注册的 UserListener 收到，并关闭本框
 */
public class LoginPortraitDialog extends Dialog implements View.OnClickListener {

    private final int mLayout;

    public LoginPortraitDialog(Activity activity) {
        this(activity, R.layout.tfz_yyb_login_portrait);
    }

    /**
     * Subclasses pass their own layout here; mLayout is read only in onCreate, so it is fixed
     * before the dialog is shown.
     */
    protected LoginPortraitDialog(Activity activity, int layout) {
        super(activity, R.style.tfz_LoginDialog);
        setOwnerActivity(activity);
        mLayout = layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mLayout);
        // Both ids must exist in the layout, otherwise findViewById returns null and this line
        // throws.
        findViewById(R.id.tfz_yyb_login_qq).setOnClickListener(this);
        findViewById(R.id.tfz_yyb_login_wx).setOnClickListener(this);
        // Only outside taps are blocked; the back key can still cancel, because cancelable is left
        // at its default.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        // Any view other than the QQ button selects WX, and this method does not dismiss the
        // dialog.
        YSDKApi.login(v.getId() == R.id.tfz_yyb_login_qq ? ePlatform.QQ : ePlatform.WX);
    }
}
