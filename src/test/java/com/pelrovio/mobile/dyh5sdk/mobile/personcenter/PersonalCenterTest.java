/*
 * Walks the personal center, opened from the float menu, through its home, gift, message, game,
 * identity, phone-binding and password screens. Each test logs in and opens the center at one menu
 * item. It then waits for a fragment or inner view before touching anything, because the center
 * swaps its content asynchronously. Server-side effects are checked on the account record or in
 * the requests the server received. On-screen effects are checked through CenterGameTest's view,
 * text and toast helpers.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.personcenter;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrovio.mobile.dyh5sdk.mobile.CenterGameTest;
import com.pelrovio.mobile.dyh5sdk.mobile.floatView.FloatView;
import com.pelrovio.mobile.dyh5sdk.mobile.personcenter.fragment.TfzPersonCenterFrgmentGift;
import com.pelrovio.mobile.dyh5sdk.mobile.personcenter.fragment.TfzPersonCenterFrgmentHomePage;
import com.pelrovio.mobile.dyh5sdk.mobile.personcenter.fragment.TfzPersonCenterFrgmentIdentify;
import com.pelrovio.mobile.dyh5sdk.mobile.utils.ImageUtils;
import com.pelrovio.mobile.dyh5sdk.mobile.widget.view.TfzInnerBindingPhone;
import com.pelrovio.mobile.dyh5sdk.mobile.widget.view.TfzInnerChangePwdView;
import com.pelrovio.mobile.dyh5sdk.mobile.widget.view.TfzInnerPersonalCenterView;
import com.pelrovio.mobile.sdkserver.CenterActions;
import com.pelrovio.mobile.h5sdk.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class PersonalCenterTest extends CenterGameTest {
    /**
     * Replaces the whole text of the EditText found through view(id). The cast throws if that id
     * is not an EditText.
     */
    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private BooleanSupplier showing(Class<?> type) {
        // Checks the first child of the center's tfz_content container, where inner views such as
        // the bind-phone and password views are swapped in. It returns a supplier so that
        // waitUntil can poll it.
        return () -> type.isInstance(((ViewGroup) center.findViewById(R.id.tfz_content)).getChildAt(0));
    }

    private View row(int position) {
        // Builds a new row from the adapter's current data instead of reading a laid-out child.
        // Later reads therefore see changes such as the expanded content or the read mark.
        ListView list = (ListView) view(R.id.tfz_list);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void homeTabShowsTheAccountAndSwitchesAccount() {
        // The phone given to login should appear masked as 138****5678, keeping the first three
        // and last four digits.
        login("13812345678");
        openCenter(R.id.tfz_rbtn_float_account_left);
        waitUntil("the home tab", () -> TfzPersonCenterFrgmentHomePage.getInstance().isResumed());
        assertEquals("账号管理", text(R.id.tfz_title_bar_title));
        assertEquals(account.uname, text(R.id.tfz_current_account));
        assertEquals("V1.0.0", text(R.id.tfz_sdk_version_tv));
        assertEquals("138****5678", text(R.id.tfz_personal_center_changebindphone_status));

        view(R.id.tfz_logout_account).performClick();
        waitUntil("onLogoutResult(-82)", () -> game.received.contains("onLogoutResult(-82)"));
        // Logging out from the center finishes the center activity and, as with the game's own
        // logout, hides the float button.
        assertTrue(center.isFinishing());
        assertFalse(FloatView.getInstance().isShowing());
    }

    @Test
    public void messagesAreReadGiftCodesTakenAndOtherGamesListed() throws Exception {
        // The message, gift and game are added before login so that the center's first loads
        // include them.
        CenterActions.Item message = server.center.addMessage(APPID, "开服公告", "新区今日开放");
        CenterActions.Item gift = server.center.addGift(APPID, "新手礼包", "金币x100", "GIFT-1");
        server.center.addGame("1002", "另一款游戏", "好玩");
        login("");
        openCenter(R.id.tfz_rbtn_float_gif_left);
        waitUntil("the gift tab", () -> TfzPersonCenterFrgmentGift.getInstance().isResumed());
        assertEquals("新手礼包", ((TextView) row(0).findViewById(R.id.tfz_item_title)).getText().toString());
        row(0).findViewById(R.id.tfz_item_button).performClick();
        waitForToast("领取成功，礼包码已复制：GIFT-1");
        assertEquals("GIFT-1", ((ClipboardManager) center.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        // Taking the gift uses up its only code on the server.
        assertTrue(gift.codes.isEmpty());

        view(R.id.tfz_personcenter_msg).performClick();
        // Switching tabs rebuilds the list, so the wait checks both that the list exists and that
        // it holds the one message.
        waitUntil("the messages", () -> view(R.id.tfz_list) != null && ((ListView) view(R.id.tfz_list)).getCount() == 1);
        assertTrue(((TextView) row(0).findViewById(R.id.tfz_item_info)).getText().toString().endsWith("未读"));
        ListView list = (ListView) view(R.id.tfz_list);
        list.performItemClick(row(0), 0, 0);
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.tfz_item_content).getVisibility());
        waitUntil("the read mark", () -> !((TextView) row(0).findViewById(R.id.tfz_item_info)).getText().toString().endsWith("未读"));
        // The read request carries the message's id, so the read mark is backed by a server call
        // and not only by the local click.
        assertEquals(message.id, server.received("/api/sdk/game.php", "notice_read").get(0).param("notice_id"));

        view(R.id.tfz_personcenter_bbs).performClick();
        waitUntil("the games", () -> ((ListView) view(R.id.tfz_list)).getCount() == 1);
        assertEquals("另一款游戏", ((TextView) row(0).findViewById(R.id.tfz_item_title)).getText().toString());

        view(R.id.tfz_title_bar_button_left).performClick();
        assertTrue(center.isFinishing());
    }

    @Test
    public void identityRefusesEmptyOrShortInputThenVerifies() {
        login("");
        openCenter(R.id.tfz_rbtn_float_account_left);
        // The identity entry only becomes visible after the center has loaded the account, hence
        // the wait.
        waitUntil("the identity tab", () -> view(R.id.tfz_personcenter_fcm).getVisibility() == View.VISIBLE);
        view(R.id.tfz_personcenter_fcm).performClick();
        waitUntil("the identity form", () -> TfzPersonCenterFrgmentIdentify.getInstance().isResumed());
        view(R.id.ok).performClick();
        // ok only opens the form; nothing is sent yet.
        assertEquals(View.VISIBLE, view(R.id.identify_layout).getVisibility());
        view(R.id.ok_go).performClick();
        assertEquals("请填写姓名", lastToast());
        type(R.id.et_name, "张三");
        // A 16-digit number is refused locally. The empty setFcm list below shows that neither bad
        // input reached the server.
        type(R.id.et_number, "1101051949123100");
        view(R.id.ok_go).performClick();
        assertEquals("请填写正确的身份证号码", lastToast());
        assertTrue(server.received("/user/sdk_passport.php", "setFcm").isEmpty());

        // an unreachable server leaves the form as it was
        type(R.id.et_number, "11010519491231002X");
        // Pointing the property at an unused local port makes the request fail. useForSdk
        // afterwards restores the test server for the last try.
        System.setProperty("tfz.server", "http://127.0.0.1:1");
        view(R.id.ok_go).performClick();
        // The progress dialog is taken right after the click, and its closing marks the end of the
        // failed request.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitUntil("the failed request", () -> !progress.isShowing());
        server.useForSdk();
        assertEquals(View.VISIBLE, view(R.id.identify_layout).getVisibility());

        view(R.id.ok_go).performClick();
        // The same 18-character number, now sent to the reachable server. Success hides the form
        // and stores fcm 1 and the name on the account.
        waitUntil("the verification", () -> "您已完成实名认证".equals(text(R.id.notice)));
        assertEquals(View.GONE, view(R.id.identify_layout).getVisibility());
        assertEquals("1", account.fcm);
        assertEquals("张三", account.truename);
    }

    @Test
    public void passwordChangeNeedsAPhoneBoundWithTheRightCode() {
        login("");
        openCenter(R.id.tfz_rbtn_float_account_left);
        waitUntil("the home tab", () -> TfzPersonCenterFrgmentHomePage.getInstance().isResumed());
        // The login account has no phone bound, so password change is refused until one is.
        assertEquals("未绑定", text(R.id.tfz_personal_center_changebindphone_status));
        view(R.id.tfz_personal_center_changepwd_layout).performClick();
        assertEquals("修改密码请先绑定手机", lastToast());

        view(R.id.tfz_personal_center_changebindphone_layout).performClick();
        waitUntil("the bind view", showing(TfzInnerBindingPhone.class));
        type(R.id.tfz_bindingphone_phone_edit, "13900001111");
        view(R.id.tfz_bindingphone_phone_Btn).performClick();
        waitForToast("验证码已发送");
        String code = server.accounts.lastCode("13900001111");
        // Picks a code certain to differ from the real one: 111111 if the server sent 000000,
        // otherwise 000000.
        type(R.id.tfz_bindingphone_code_edit, code.equals("000000") ? "111111" : "000000");
        view(R.id.tfz_bindingphone_code_btn).performClick();
        waitForToast("验证码错误");
        type(R.id.tfz_bindingphone_code_edit, code);
        view(R.id.tfz_bindingphone_code_btn).performClick();
        waitForToast("绑定成功");
        assertEquals("13900001111", account.phone);
        waitUntil("the masked phone", () -> view(R.id.tfz_personal_center_changebindphone_status) != null
                && "139****1111".equals(text(R.id.tfz_personal_center_changebindphone_status)));

        view(R.id.tfz_personal_center_changepwd_layout).performClick();
        waitUntil("the password view", showing(TfzInnerChangePwdView.class));
        type(R.id.tfz_changepwd_old_pwd, "wrong1");
        type(R.id.tfz_changepwd_new_pwd, "secret2");
        type(R.id.tfz_changepwd_confirm_pwd, "secret2");
        view(R.id.tfz_changepwd_confirm_btn).performClick();
        waitForToast("旧密码输入错误");
        type(R.id.tfz_changepwd_old_pwd, "secret1");
        view(R.id.tfz_changepwd_confirm_btn).performClick();
        waitForToast("修改密码成功");
        assertEquals("secret2", account.pwd);
        // The saved tfz_password value must differ from the new plain text; after the change to
        // secret2, the stored string is not secret2.
        assertNotEquals("secret2", ImageUtils.getStringKeyForValue(game, "tfz_password"));
        // After a successful change the center returns to its main inner view.
        waitUntil("the center", showing(TfzInnerPersonalCenterView.class));
    }
}
