/*
 * Runs the two routes other than the SDK's own platform: the YSDK app-store route, which the
 * Constants flags select, and the channel plug-in route, which the server's loginRoute and
 * payRoute values select. GameTest's reset after each test puts the Constants flags back, and the
 * After method here sets both server routes back to "1".
 */
package com.pelrovio.mobile.dyh5sdk.game.sdk.connect;

import com.pelrovio.mobile.dyh5sdk.example.GameTest;
import com.pelrovio.mobile.dyh5sdk.mobile.TfzPlatform;
import com.pelrovio.mobile.dyh5sdk.mobile.utils.Constants;
import com.pelrovio.mobile.h5sdk.R;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The app-store (YSDK) route and the third-party (channel plug-in) route. */
public class RoutesTest extends GameTest {

    @After
    public void ownPlatformAgain() {
        // A chained assignment, so login and pay both go back to route "1" together.
        server.login.loginRoute = server.login.payRoute = "1";
    }

    @Test
    public void appStoreLogsInByOpenIdRechargesUnpaidAndLogsOutOnAFailedFlag() {
        // OFFICIAL off and YYB on select the app-store route for this test only.
        Constants.OFFICIAL = false;
        Constants.YYB = true;
        startGame();
        TfzPlatform.getInstance().tfzLogin(game);
        // The route's own login dialog offers a QQ button; its login reaches the server with type
        // 3, and only the start of the uid is checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.tfz_yyb_login_qq).performClick();
        waitUntil("onLoginResult", () -> game.received.toString().contains("onLoginResult(1"));
        assertEquals("3", server.received("/user/sdk_passport.php", "login").get(0).param("type"));

        // On this route the pay request fails here, and the test only checks the failure toast.
        TfzPlatform.getInstance().tfzPay(game, game.payParams());
        waitForToast("支付失败");

        // A login notification with flag 3100, passed to the listener that YSDKApi keeps
        // statically, counts as an expired login: the SDK shows a toast and reports logout -82.
        UserLoginRet expired = new UserLoginRet();
        expired.flag = 3100;
        ReflectionHelpers.<UserListener>getStaticField(YSDKApi.class, "userListener").OnLoginNotify(expired);
        assertEquals("您尚未登录或者之前的登录已过期，请重试", lastToast());
        waitUntil("onLogoutResult(-82)", () -> game.received.contains("onLogoutResult(-82)"));

        // the game's Activity has been replaced: the login dialog belongs to the new one
        game.finish();
        startGame();
        TfzPlatform.getInstance().tfzLogin(game);
        assertSame(game, ShadowDialog.getLatestDialog().getOwnerActivity());
    }

    @Test
    public void thirdPartyChannelInitsLogsInTakesRoleDataPaysUnpaidAndLogsOut() {
        // Route "0" sends both login and pay through the channel plug-in.
        server.login.loginRoute = server.login.payRoute = "0";
        startGame();
        game.loginButton.performClick();
        waitUntil("onLoginResult", () -> game.received.toString().contains("onLoginResult(1"));
        // Init comes first among the results the game gets, before the login.
        assertEquals("onInitResult(0)", game.received.get(0));
        game.roleButton.performClick();
        // The role data reaches the plug-in, which is checked through what it logs under its tag.
        assertTrue(ShadowLog.getLogsForTag("ThreeFiveZeroUser").toString().contains("role data 3: server s1, role 7"));
        game.payButton.performClick();
        // On this route the pay ends with result 11.
        waitUntil("onPayResult(11)", () -> game.received.contains("onPayResult(11)"));
        game.logoutButton.performClick();
        waitUntil("onLogoutResult(-82)", () -> game.received.contains("onLogoutResult(-82)"));
    }
}
