/*
 * Keeps all portrait behaviour and swaps only the layout; that layout must hold the same two
 * button ids.
 */
package com.pelrovio.mobile.yybsdk;

import android.app.Activity;

import com.pelrovio.mobile.h5sdk.R;

/**
 * 应用宝登录方式选择（横屏）
 */
public class LoginLandscapeDialog extends LoginPortraitDialog {

    public LoginLandscapeDialog(Activity activity) {
        super(activity, R.layout.tfz_yyb_login_landscape);
    }
}
