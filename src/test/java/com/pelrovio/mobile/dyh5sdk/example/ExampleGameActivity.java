/*
 * Builds a vertical column of five buttons in code, each calling one TfzConnectSDK method, then
 * starts the SDK through TfzPlatform with itself as the callback. Each callback formats its result
 * as text, prints it and appends it to received in arrival order. Lifecycle and system events go
 * to TfzConnectSDK: after super for start-type events, before super for pause, stop and destroy.
 */
package com.pelrovio.mobile.dyh5sdk.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelrovio.mobile.dyh5sdk.game.sdk.TfzPayParams;
import com.pelrovio.mobile.dyh5sdk.game.sdk.TfzUserExtraData;
import com.pelrovio.mobile.dyh5sdk.game.sdk.connect.TfzConnectSDK;
import com.pelrovio.mobile.dyh5sdk.game.sdk.verify.TfzToken;
import com.pelrovio.mobile.dyh5sdk.mobile.TfzPlatform;

import java.util.ArrayList;
import java.util.List;

/**
 * The example game's Activity: it starts the SDK, has a button per TfzConnectSDK call, forwards
 * its lifecycle, and prints and keeps what the game receives.
 */
public class ExampleGameActivity extends Activity implements TfzConnectSDK.TfzSDKCallBack {

    /** What the game received, in order, e.g. "onInitResult(0)". */
    public final List<String> received = new ArrayList<>();
    /**
     * Public, so code outside the class can press these with performClick.
     */
    public Button loginButton, payButton, roleButton, logoutButton, exitButton;
    /** What the pay button buys and which role the role button reports. */
    public int price = 6;
    /**
     * Passed unchanged to setDataType. Changing it before a press reports a different type,
     * because roleData reads it on each click.
     */
    public int roleDataType = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        loginButton = button(layout, "登录", v -> TfzConnectSDK.getInstance().sdkLogin(this));
        // payParams runs inside the listener, so a change to price after onCreate affects the next
        // press.
        payButton = button(layout, "支付", v -> TfzConnectSDK.getInstance().sdkPay(this, payParams()));
        roleButton = button(layout, "提交角色", v -> TfzConnectSDK.getInstance().submitExtendData(this, roleData()));
        logoutButton = button(layout, "注销", v -> TfzConnectSDK.getInstance().sdkLogout(this));
        exitButton = button(layout, "退出", v -> TfzConnectSDK.getInstance().sdkExit(this));
        setContentView(layout);
        // the wrapper's init: TfzConnectSDK.initSDK, and in app-store (YYB) builds the YSDK listener
        TfzPlatform.getInstance().tfzInitSDK(this, savedInstanceState, this);
    }

    /**
     * Each button is appended to the end, so they appear top to bottom in creation order.
     */
    private Button button(LinearLayout layout, String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        layout.addView(button);
        return button;
    }

    public TfzPayParams payParams() {
        TfzPayParams params = new TfzPayParams();
        params.setPrice(price);
        // With price 6, productId is "gem6".
        params.setProductId("gem" + price);
        // Multiplication happens before concatenation, so price 6 gives "60钻石", not "610钻石".
        params.setProductName(price * 10 + "钻石");
        params.setProductDesc("钻石");
        params.setServerId("s1");
        params.setServerName("一区");
        params.setRoleId("7");
        params.setRoleName("剑客");
        // Set as the int 12 here, while roleData sends the same level as the string "12".
        params.setRoleLevel(12);
        return params;
    }

    public TfzUserExtraData roleData() {
        TfzUserExtraData data = new TfzUserExtraData();
        data.setDataType(roleDataType);
        data.setServerID("s1");
        data.setServerName("一区");
        data.setRoleID("7");
        data.setRoleName("剑客");
        data.setRoleLevel("12");
        data.setMoneyNum("300");
        // Seconds since the epoch, taken when the role button is pressed.
        data.setRoleCreateTime(System.currentTimeMillis() / 1000);
        return data;
    }

    /**
     * Printing and recording share one path, so the console output and received always list the
     * same entries in the same order.
     */
    private void receive(String what) {
        System.out.println("[game] " + what);
        received.add(what);
    }

    @Override
    public void onInitResult(int code) {
        receive("onInitResult(" + code + ")");
    }

    @Override
    public void onLoginResult(TfzToken token) {
        // Assumes a non-null token; a null token throws here before anything is recorded.
        receive("onLoginResult(" + token.getUserID() + ", " + token.getUsername() + ")");
    }

    @Override
    public void onPayResult(int resultCode) {
        receive("onPayResult(" + resultCode + ")");
    }

    @Override
    public void onLogoutResult(int logoutResultCode) {
        receive("onLogoutResult(" + logoutResultCode + ")");
    }

    @Override
    public void onExit() {
        receive("onExit()");
    }

    @Override
    protected void onStart() {
        super.onStart();
        TfzConnectSDK.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TfzConnectSDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        // Teardown-type events reach the SDK before super, the reverse of the start-type ones.
        TfzConnectSDK.getInstance().onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        TfzConnectSDK.getInstance().onStop();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        TfzConnectSDK.getInstance().onRestart();
    }

    @Override
    protected void onDestroy() {
        TfzConnectSDK.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        TfzConnectSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TfzConnectSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The only forwarded call that also passes the activity.
        TfzConnectSDK.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        TfzConnectSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // super runs first, so the SDK writes into a bundle that already holds the activity's
        // state.
        TfzConnectSDK.getInstance().onSaveInstanceState(outState);
    }
}
