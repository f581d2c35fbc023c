package com.pelrovio.mobile.dyh5sdk.mobile;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelrovio.mobile.dyh5sdk.example.GameTest;
import com.pelrovio.mobile.dyh5sdk.mobile.activity.TfzPlatformActivity;
import com.pelrovio.mobile.dyh5sdk.mobile.floatView.FloatView;
import com.pelrovio.mobile.h5sdk.R;
import com.pelrovio.mobile.sdkserver.Accounts;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** The game logged in through its login button and the SDK's login dialog, then the SDK's platform views. */
public abstract class CenterGameTest extends GameTest {
    protected Accounts.Account account;
    /** The platform Activity the SDK started last. */
    protected Activity center;

    /** Registers an account (with the phone bound, "" for none) on the server and logs the game in with it. */
    protected void login(String phone) {
        account = server.accounts.register("player" + server.accounts.nextNumber(1000000), "secret1");
        account.phone = phone;
        startGame();
        game.loginButton.performClick();
        waitUntil("the login dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tfz_account_login_log) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.tfz_account_login_account)).setText(account.uname);
        ((EditText) dialog.findViewById(R.id.tfz_account_login_password)).setText(account.pwd);
        dialog.findViewById(R.id.tfz_account_login_log).performClick();
        waitUntil("the login", () -> game.received.contains("onLoginResult(" + account.uid + ", " + account.uname + ")"));
    }

    protected Activity platform() {
        return center = launchStarted(TfzPlatformActivity.class);
    }

    /** Taps the float button and the item of its (left) menu that opens the personal center. */
    protected Activity openCenter(int item) {
        FloatView.getInstance().getContentView().findViewById(R.id.tfz_img_floatwindows).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        return platform();
    }

    /** A view of the platform's current view (the frame's title bar has ids of the same names). */
    protected View view(int id) {
        return center.findViewById(R.id.tfz_content).findViewById(id);
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }
}
