/*
 * Covers the ways the game's login button leads to a logged-in game: a notice Activity before the
 * login dialog, the dialog's own input checks, the popup of saved accounts, and a saved login that
 * skips the dialog until the server rejects it. Accounts are registered on the server first, and
 * outcomes are read from what the game receives, from toasts, from the shared preferences and from
 * TfzLoginControl's account history.
 */
package com.pelrovio.mobile.dyh5sdk.mobile;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelrovio.mobile.dyh5sdk.example.GameTest;
import com.pelrovio.mobile.dyh5sdk.mobile.activity.TfzGameNotifyActivity;
import com.pelrovio.mobile.dyh5sdk.mobile.dialog.TfzLoginDialog;
import com.pelrovio.mobile.dyh5sdk.mobile.floatView.FloatView;
import com.pelrovio.mobile.dyh5sdk.mobile.utils.ImageUtils;
import com.pelrovio.mobile.h5sdk.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login from the game's login button, through the notice, the saved login or the dialog. */
public class LoginJobsTest extends GameTest {

    @Test
    public void noticeThenDialogLoginGivesTheTokenTheFloatButtonAndTheFcmTip() throws Exception {
        server.accounts.register("player01", "secret1");
        // a game of its own, so that its notice and policy stay out of the other tests
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(
                app().getPackageName()).applicationInfo.metaData.putInt("TFZ_GAME_ID", 1002);
        // The game id is changed in the meta-data before startGame reads it, so this notice and
        // this fcm policy apply to game 1002 only.
        server.notices.add("1002", 300, 200);
        server.fcm.setPolicy("1002", "2", "1", "1");
        startGame();
        game.loginButton.performClick();
        // With a notice set up, the login button opens the notice Activity first, and no login
        // dialog exists yet.
        TfzGameNotifyActivity notice = launchStarted(TfzGameNotifyActivity.class);
        assertNull(TfzLoginDialog.getInstance());
        // Back finishes the notice, and the login dialog follows it.
        notice.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(notice.isFinishing());

        TfzLoginDialog dialog = waitForLoginDialog();
        logIn(dialog, "player01", "secret1");
        waitForLogin("player01");
        // The password kept in the preferences and in the history is not stored as the typed text.
        assertNotEquals("secret1", ImageUtils.getStringKeyForValue(game, "tfz_password"));
        assertNotEquals("secret1", TfzLoginControl.getInstance().getAllHistoryAccount(game).get(0).getP());
        assertFalse(dialog.isShowing());
        // After login the dialog closes, the float button shows and the fcm tip appears for the
        // policy set for game 1002.
        assertTrue(FloatView.getInstance().isShowing());
        waitUntil("the fcm tip", () -> game.getFragmentManager().findFragmentByTag("fcmtipdialog") != null);
    }

    @Test
    public void dialogRefusesShortInputWithoutARequestAndAWrongPasswordWithAToast() {
        server.accounts.register("player02", "secret2");
        startGame();
        TfzLoginDialog dialog = openLoginDialog();
        int logins = server.received("/user/sdk_passport.php", "login").size();
        // A 3-character account and a 5-character password are both refused in the dialog with a
        // toast, before any request, so the login count stays the same.
        logIn(dialog, "pla", "secret2");
        assertEquals("账号应为4—20个数字，字母或下划线", lastToast());
        logIn(dialog, "player02", "12345");
        assertEquals("账号密码错误！", lastToast());
        assertEquals(logins, server.received("/user/sdk_passport.php", "login").size());

        // A 7-character wrong password passes the checks in the dialog and gets a different toast,
        // while the dialog stays open and the game gets no login result.
        logIn(dialog, "player02", "wrong22");
        waitForToast("用户名密码错误！");
        assertTrue(dialog.isShowing());
        assertFalse(game.received.toString().contains("onLoginResult"));
    }

    @Test
    public void historyPopupFillsAndForgetsSavedAccounts() {
        // Two accounts are saved locally before the game starts, so the popup lists exactly two
        // rows.
        TfzLoginControl.getInstance().addNewAccount(app(), "player03", "secret3");
        TfzLoginControl.getInstance().addNewAccount(app(), "player04", "secret4");
        startGame();
        TfzLoginDialog dialog = openLoginDialog();
        dialog.findViewById(R.id.tfz_account_login_more).performClick();
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        ListView list = (ListView) pop.getContentView();
        assertEquals(2, list.getAdapter().getCount());
        // a row is the name, then the delete icon (the adapter gives both the row's position as id)
        ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
        // The row's first child shows the account name and its second is the delete icon.
        String name = ((TextView) row.getChildAt(0)).getText().toString();
        // Tapping the name copies it into the account field and closes the popup.
        row.getChildAt(0).performClick();
        assertEquals(name, ((EditText) dialog.findViewById(R.id.tfz_account_login_account)).getText().toString());
        assertFalse(pop.isShowing());

        dialog.findViewById(R.id.tfz_account_login_more).performClick();
        ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(1).performClick();
        assertEquals("", ((EditText) dialog.findViewById(R.id.tfz_account_login_account)).getText().toString());
        assertEquals(1, TfzLoginControl.getInstance().getAllHistoryAccount(game).size());
        assertFalse(TfzLoginControl.getInstance().getAllHistoryAccount(game).get(0).getU().equals(name));
    }

    @Test
    public void savedLoginSkipsTheDialogAndAnExpiredOneShowsItAgain() {
        server.accounts.register("player05", "secret5");
        // With tfz_login true and an account and password saved, the login button logs in straight
        // away, with no dialog.
        ImageUtils.setSharePreferences(app(), "tfz_login", true);
        ImageUtils.setSharePreferences(app(), "tfz_account", "player05");
        ImageUtils.setSharePreferences(app(), "tfz_password", "secret5");
        startGame();
        game.loginButton.performClick();
        waitForLogin("player05");
        assertNull(TfzLoginDialog.getInstance());
        // what the login kept logs in again
        assertNotEquals("secret5", ImageUtils.getStringKeyForValue(game, "tfz_password"));
        game.loginButton.performClick();
        waitUntil("a second login", () -> game.received.stream().filter(r -> r.startsWith("onLoginResult")).count() == 2);

        // the password was changed elsewhere: the saved login has expired
        server.accounts.find("player05").pwd = "changed5";
        game.loginButton.performClick();
        waitForToast("登陆已过期，请重新登陆");
        waitForLoginDialog();
        assertFalse(ImageUtils.getStringKeyForBoolValue(game, "tfz_login"));
    }
}
