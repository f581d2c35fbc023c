/*
 * Drives the platform Activity's register, quick register, phone register and forgot-password
 * views, each opened from a button of the login dialog, against the accounts and verification
 * codes the server keeps. Each flow ends in a login the game receives, checked with waitForLogin,
 * so the name the server holds for the account is the one under test. Codes come from the server's
 * lastCode, so each test types exactly the code that was sent.
 */
package com.pelrovio.mobile.dyh5sdk.mobile;

import android.app.Activity;
import android.app.DialogFragment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.pelrovio.mobile.dyh5sdk.example.GameTest;
import com.pelrovio.mobile.dyh5sdk.mobile.activity.AgreementActivity;
import com.pelrovio.mobile.dyh5sdk.mobile.activity.TfzPlatformActivity;
import com.pelrovio.mobile.dyh5sdk.mobile.dialog.TfzLoginDialog;
import com.pelrovio.mobile.h5sdk.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Register (view 400), quick register, register by phone (401), forgot password (303, 304). */
public class RegisterJobsTest extends GameTest {

    /** Opens a platform view from a button of the login dialog. */
    private TfzPlatformActivity openFromLoginDialog(int button) {
        // Presses the given dialog button, waits for the platform Activity the SDK starts, and
        // builds it as the system would.
        TfzLoginDialog dialog = openLoginDialog();
        dialog.findViewById(button).performClick();
        return launchStarted(TfzPlatformActivity.class);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void registerNeedsTheAgreementRefusesATakenNameThenLogsIn() {
        // player10 is taken, so the first real submit must be refused by the server.
        server.accounts.register("player10", "secret10");
        startGame();
        TfzPlatformActivity platform = openFromLoginDialog(R.id.tfz_account_login_reg);
        type(platform, R.id.tfz_account_register_account, "player10");
        type(platform, R.id.tfz_account_register_password, "secret11");
        // With the agreement box unchecked the submit stops at a toast before any request is sent.
        platform.findViewById(R.id.tfz_register_button).performClick();
        assertEquals("请先同意平台服务条款", lastToast());

        // The agreement link opens AgreementActivity with non-empty text, and its close button
        // finishes it.
        platform.findViewById(R.id.tfz_account_register_agreement).performClick();
        AgreementActivity agreement = launchStarted(AgreementActivity.class);
        assertFalse(((TextView) agreement.findViewById(R.id.tv_agreement)).getText().toString().isEmpty());
        agreement.findViewById(R.id.iv_close).performClick();
        assertTrue(agreement.isFinishing());

        ((CheckBox) platform.findViewById(R.id.tfz_account_register_is_agree)).setChecked(true);
        platform.findViewById(R.id.tfz_register_button).performClick();
        // The taken name is refused with a toast; a fresh name then registers with the typed
        // password, logs in and closes the platform.
        waitForToast("账号已存在");
        type(platform, R.id.tfz_account_register_account, "player11");
        platform.findViewById(R.id.tfz_register_button).performClick();
        waitForLogin("player11");
        assertEquals("secret11", server.accounts.find("player11").pwd);
        assertTrue(platform.isFinishing());
    }

    @Test
    public void quickRegisterShowsTheRandomAccountAndLogsIn() {
        startGame();
        TfzPlatformActivity platform = openFromLoginDialog(R.id.tfz_account_login_reg);
        // Quick register fills the account field with a random name, which arrives later, hence
        // the wait.
        platform.findViewById(R.id.tfz_register_login_button).performClick();
        EditText account = (EditText) platform.findViewById(R.id.tfz_account_register_account);
        waitUntil("a random account", () -> account.getText().length() > 0);
        String name = account.getText().toString();
        ((CheckBox) platform.findViewById(R.id.tfz_account_register_is_agree)).setChecked(true);
        platform.findViewById(R.id.tfz_register_button).performClick();
        waitForLogin(name);
        // After the login, the tip dialog shows the generated name to the player.
        DialogFragment shown = (DialogFragment) game.getFragmentManager().findFragmentByTag("registdialog");
        assertTrue(((TextView) shown.getDialog().findViewById(R.id.tfz_tip_msg)).getText().toString().contains(name));
    }

    @Test
    public void registerByPhoneSendsACodeThenRegistersThePhoneAndLogsIn() {
        // The phone number itself becomes the account name, so login and lookup use it.
        String phone = "13800000012";
        startGame();
        TfzPlatformActivity platform = openFromLoginDialog(R.id.tfz_account_login_reg_phone);
        type(platform, R.id.tfz_register_phone_edit, phone);
        // The code button has the server send a code, which the test then reads back with
        // lastCode.
        platform.findViewById(R.id.tfz_register_phone_code_btn).performClick();
        waitForToast("验证码已发送");
        type(platform, R.id.tfz_register_phone_code_edit, server.accounts.lastCode(phone));
        type(platform, R.id.tfz_register_phone_password, "secret12");
        platform.findViewById(R.id.tfz_register_phone_button).performClick();
        waitForLogin(phone);
        assertEquals(phone, server.accounts.find(phone).phone);
    }

    @Test
    public void forgotPasswordRefusesAWrongCodeThenResetsAndTheNewPasswordLogsIn() {
        String phone = "13900000020";
        server.accounts.register("player20", "secret20").phone = phone;
        startGame();
        TfzPlatformActivity platform = openFromLoginDialog(R.id.tfz_login_forget_password);
        type(platform, R.id.tfz_forgetpwd_account_edit, "player20");
        type(platform, R.id.tfz_forgetpwd_phone_edit, phone);
        platform.findViewById(R.id.tfz_forgetpwd_phone_btn).performClick();
        waitForToast("获取验证码成功");
        String code = server.accounts.lastCode(phone);
        // The wrong code always differs from the real one: if the real code is 000000 the test
        // types 000001, otherwise 000000.
        type(platform, R.id.tfz_forgetpwd_code_edit, code.equals("000000") ? "000001" : "000000");
        platform.findViewById(R.id.tfz_forgetpwd_code_btn).performClick();
        waitForToast("手机验证码输入错误");
        type(platform, R.id.tfz_forgetpwd_code_edit, code);
        platform.findViewById(R.id.tfz_forgetpwd_code_btn).performClick();
        waitForToast("验证成功");

        // Both password fields get the same new password.
        type(platform, R.id.tfz_set_password_old, "newpass20");
        type(platform, R.id.tfz_set_password_new, "newpass20");
        platform.findViewById(R.id.tfz_set_password_confirm).performClick();
        waitForToast("重置成功");
        // After the reset the platform closes, the login dialog shows again, and the new password
        // logs in.
        waitUntil("the platform closed", platform::isFinishing);
        logIn(waitForLoginDialog(), "player20", "newpass20");
        waitForLogin("player20");
    }
}
