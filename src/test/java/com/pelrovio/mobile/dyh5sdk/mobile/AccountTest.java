package com.pelrovio.mobile.dyh5sdk.mobile;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.pelrovio.mobile.dyh5sdk.example.GameTest;
import com.pelrovio.mobile.dyh5sdk.mobile.dialog.TfzLoginDialog;
import com.pelrovio.mobile.h5sdk.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The steps the account job tests share: the login dialog, typing, and waiting for results. */
public abstract class AccountTest extends GameTest {

    /** Presses the game's login button and waits for the login dialog. */
    protected TfzLoginDialog openLoginDialog() {
        game.loginButton.performClick();
        return waitForLoginDialog();
    }

    /** Waits for the login dialog (the last one built) to show. */
    protected static TfzLoginDialog waitForLoginDialog() {
        waitUntil("the login dialog", () -> TfzLoginDialog.getInstance() != null && TfzLoginDialog.getInstance().isShowing());
        return TfzLoginDialog.getInstance();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logs in through the dialog, as a player would. */
    protected void logInThroughTheDialog(String account, String password) {
        logIn(openLoginDialog(), account, password);
        waitForLogin(account);
    }

    protected static void type(Activity activity, int id, String text) {
        type(activity.getWindow().getDecorView(), id, text);
    }

    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    protected static void logIn(Dialog dialog, String account, String password) {
        type(dialog.getWindow().getDecorView(), R.id.tfz_account_login_account, account);
        type(dialog.getWindow().getDecorView(), R.id.tfz_account_login_password, password);
        dialog.findViewById(R.id.tfz_account_login_log).performClick();
    }

    /** Waits for onLoginResult with the uid and name the server has for the account. */
    protected void waitForLogin(String account) {
        waitUntil("onLoginResult", () -> server.accounts.find(account) != null && game.received.contains(
                "onLoginResult(" + server.accounts.find(account).uid + ", " + account + ")"));
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitForToast(String text) {
        waitUntil("toast " + text, () -> text.equals(lastToast()));
    }
}
