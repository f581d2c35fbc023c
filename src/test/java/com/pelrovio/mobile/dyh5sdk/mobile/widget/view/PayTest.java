/*
 * Runs the example game's payment flow from end to end. The path goes from the pay button to the
 * pay center activity, then the pay page activity with its web view, then the order check and the
 * game's onPayResult callback. loginUnder sets the server's fcm_pay policy and clears recorded
 * requests before login, so each test counts only its own requests. install registers a pay app's
 * package in the shadow package manager. Results are checked through the codes the game records,
 * the orders the server keeps and the activities started through launchStarted.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.widget.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelrovio.mobile.dyh5sdk.example.GameTest;
import com.pelrovio.mobile.dyh5sdk.game.sdk.connect.TfzConnectSDK;
import com.pelrovio.mobile.dyh5sdk.mobile.TfzPlatform;
import com.pelrovio.mobile.dyh5sdk.mobile.activity.TfzPlatformActivity;
import com.pelrovio.mobile.dyh5sdk.mobile.activity.TfzWebReActivity;
import com.pelrovio.mobile.dyh5sdk.mobile.status.TfzBaseInfo;
import com.pelrovio.mobile.dyh5sdk.mobile.widget.TfzChangeCenterView;
import com.pelrovio.mobile.h5sdk.R;
import com.pelrovio.mobile.sdkserver.PayActions;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The example game pays through the pay center, the pay page and the order check. */
public class PayTest extends GameTest {

    @Test
    public void paidOrderReachesTheGameAndShowsTheResult() {
        loginUnder("1");
        // Without this package installed, the center refuses this pay kind, as
        // missingPayAppIsToldAndNothingIsOrdered shows.
        install("com.eg.android.AlipayGphone");
        TfzPlatformActivity center = payCenter();
        assertEquals("6元", ((TextView) center.findViewById(R.id.tfz_pay_fragment_pay_money)).getText().toString());
        WebView web = payPage(center, R.id.tfz_pay_kind_alipay).findViewById(R.id.tfz_web_recharge);
        // The order is looked up by the id held in the SDK's pay params. It must carry the
        // player's name, amount 6 and kind sdk_heepay_alipay.
        PayActions.Order order = server.pay.orders.get(TfzConnectSDK.getInstance().getPayParams().getOrderID());
        assertEquals(Arrays.asList(account.uname, 6, "sdk_heepay_alipay"), Arrays.asList(order.uname, order.money, order.kind));
        // The pay page loads from the test server, whose order record can then be marked paid.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(server.address()));

        server.pay.markPaid(order.orderID);
        // the page's link, as its injected script reports it
        ((TfzWebReActivity.JavascriptInterfaces) shadowOf(web).getJavascriptInterface("imagelistner")).openImage(null);
        waitUntil("onPayResult(10)", () -> game.received.contains("onPayResult(10)"));
        // The success screen is a new TfzPlatformActivity started after the callback.
        TfzPlatformActivity result = launchStarted(TfzPlatformActivity.class);
        assertEquals("付款成功,请注意查收商品", ((TextView) result.findViewById(R.id.tfz_pay_pass_show_result)).getText().toString());
        result.findViewById(R.id.tfz_pay_pass_exit).performClick();
        assertTrue(result.isFinishing());
        assertEquals(1, server.received("/api/h5/h5User.php", "tt_callback_rule").size());
        // Exactly one callback-rule request and one onPayResult in all: the result must not be
        // reported twice.
        assertEquals(1, game.received.stream().filter(r -> r.startsWith("onPayResult")).count());
    }

    @Test
    public void unpaidOrderFails() {
        loginUnder("1");
        install("com.tencent.mm");
        TfzWebReActivity page = payPage(payCenter(), R.id.tfz_pay_kind_wechat);
        WebView web = page.findViewById(R.id.tfz_web_recharge);
        // the page's link opens WeChat; the player comes back without paying
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?orderid=1");
        ShadowActivity.IntentForResult wechat = shadowOf(page).getNextStartedActivityForResult();
        // A cancelled result from that app counts as unpaid, and the test expects result code 11.
        shadowOf(page).receiveResult(wechat.intent, Activity.RESULT_CANCELED, null);
        waitUntil("onPayResult(11)", () -> game.received.contains("onPayResult(11)"));
        // No pay-pass transfer info is left behind, so no success screen is pending.
        assertNull(TfzChangeCenterView.getTransferInfo(TfzViewID.PAY_PASS_VIEW_ID));
    }

    @Test
    public void backingOutOfThePayCenterOrThePayPageCancels() {
        loginUnder("1");
        TfzPlatformActivity center = payCenter();
        // Back on the center is expected to give 33 and finish the center.
        back(center);
        waitUntil("onPayResult(33)", () -> game.received.contains("onPayResult(33)"));
        assertTrue(center.isFinishing());

        back(payPage(payCenter(), R.id.tfz_pay_kind_upmp));
        // Comparing the first and last index shows that a second 33 arrived after the first.
        waitUntil("a second onPayResult(33)", () -> game.received.lastIndexOf("onPayResult(33)") > game.received.indexOf("onPayResult(33)"));

        // the player leaves before the order's reply, and the system destroys the pay center
        game.payButton.performClick();
        waitUntil("the pay center", () -> shadowOf(app()).peekNextStartedActivity() != null);
        // setup() takes the activity built from the started intent through create, start and
        // resume, so the test can destroy it later by hand.
        ActivityController<TfzPlatformActivity> left = Robolectric.buildActivity(TfzPlatformActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup();
        // Holds the order count from before the click. The wait below needs it to grow, which
        // proves the order was sent even though the center was left.
        int orders = server.received("/pay/sdk/index.php", "heepay_upmp").size();
        left.get().findViewById(R.id.tfz_pay_kind_upmp).performClick();
        left.get().findViewById(R.id.tfz_sure_button).performClick();
        back(left.get());
        left.pause().stop().destroy();
        waitUntil("the order", () -> server.received("/pay/sdk/index.php", "heepay_upmp").size() > orders);
        // Allows 500 ms for the late reply. After that, the game must have exactly three 33
        // results and no new activity, so a reply after destruction starts nothing.
        long replied = System.currentTimeMillis() + 500;
        waitUntil("the order's reply", () -> System.currentTimeMillis() > replied);
        assertEquals(3, game.received.stream().filter("onPayResult(33)"::equals).count());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void ordersRefusedBeforeThePayCenter() {
        loginUnder("1");
        // 10001 is expected to be refused with a toast before any server call.
        game.price = 10001;
        game.payButton.performClick();
        waitForToast("充值金额过大，请重新选择");
        // Only this press reaches state.php, as the single pay request below shows, and no order
        // id comes back for it.
        game.price = 0;
        game.payButton.performClick();
        waitForToast("获取订单号失败！");
        assertEquals(1, server.received("/user/state.php", "pay").size());
        assertNull(shadowOf(app()).getNextStartedActivity());

        game.price = 6;
        TfzPlatform.getInstance().tfzPay(game, game.payParams());
        // The second call comes straight after the first and is refused while the first is still
        // placing its order.
        TfzPlatform.getInstance().tfzPay(game, game.payParams());
        assertEquals("正在下单，请勿重复操作！", lastToast());
        launchStarted(TfzPlatformActivity.class);
        assertEquals(3, server.received("/pay/sdk/getOrderID.php", "").size());
        // None of these refusals reports a pay result to the game.
        assertFalse(game.received.toString().contains("onPayResult"));
    }

    @Test
    public void missingPayAppIsToldAndNothingIsOrdered() {
        loginUnder("1");
        TfzPlatformActivity center = payCenter();
        // Pressing sure before picking a kind triggers the default kind's tip. Since no package
        // was installed, both kinds are refused.
        center.findViewById(R.id.tfz_sure_button).performClick();
        waitUntil("the WeChat tip", () -> "您未安装微信，请安装后重试！".equals(tip()));
        center.findViewById(R.id.tfz_pay_kind_alipay).performClick();
        center.findViewById(R.id.tfz_sure_button).performClick();
        waitUntil("the Alipay tip", () -> "您未安装支付宝，请安装后重试！".equals(tip()));
        // Neither refused kind sends an order to the server.
        assertTrue(server.received("/pay/sdk/index.php", "h5_wx").isEmpty());
        assertTrue(server.received("/pay/sdk/index.php", "sdk_heepay_alipay").isEmpty());
    }

    @Test
    public void fcmTipOrdersOnlyWhenThePlayerContinues() {
        loginUnder("2");
        game.payButton.performClick();
        // With fcm_pay 2 a tip comes before any order, and no order id is requested while it
        // shows.
        waitUntil("the tip", () -> tip().contains("充值将受到限制"));
        assertTrue(server.received("/pay/sdk/getOrderID.php", "").isEmpty());
        // Here tfz_tip_cancel continues to pay, as the pay center launched after it shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.tfz_tip_cancel).performClick();
        launchStarted(TfzPlatformActivity.class);
    }

    @Test
    public void forcedFcmTipBlocksPay() {
        loginUnder("3");
        game.payButton.performClick();
        waitUntil("the tip", () -> tip().contains("无法充值"));
        // With fcm_pay 3 the continue button is hidden, so pay cannot go on.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.tfz_tip_cancel).getVisibility());
        assertTrue(server.received("/pay/sdk/getOrderID.php", "").isEmpty());
    }

    /** Logs in as the game does, through the login dialog, under the game's fcm_pay policy. */
    private void loginUnder(String fcmPay) {
        // The policy is set and the requests cleared before login, so login picks up the policy
        // and the counts cover only later requests.
        server.fcm.setPolicy(APPID, "1", fcmPay, "1");
        server.requests.clear();
        login("");
        // TfzBaseInfo.fcm_pay is static. Waiting until it equals the given value makes sure the
        // policy has arrived before any pay press.
        waitUntil("the fcm policy", () -> TfzBaseInfo.fcm_pay == Integer.parseInt(fcmPay));
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Registers a bare PackageInfo with only its package name set.
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    private TfzPlatformActivity payCenter() {
        game.payButton.performClick();
        return launchStarted(TfzPlatformActivity.class);
    }

    private TfzWebReActivity payPage(TfzPlatformActivity center, int kind) {
        center.findViewById(kind).performClick();
        center.findViewById(R.id.tfz_sure_button).performClick();
        return launchStarted(TfzWebReActivity.class);
    }

    private static String tip() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Yields an empty string when there is no dialog or no tip view, so waitUntil can keep
        // polling without a NullPointerException.
        View msg = dialog == null ? null : dialog.findViewById(R.id.tfz_tip_msg);
        return msg == null ? "" : ((TextView) msg).getText().toString();
    }

    private static void back(Activity activity) {
        // Only a down event is sent; the pay tests expect it to act as back.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
