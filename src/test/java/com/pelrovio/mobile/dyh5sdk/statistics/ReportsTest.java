/*
 * Drives the SDK's reporting paths under Robolectric against a local SdkServer and reads back what
 * reached it. These are datahub events from TwReportUtil, device-action and activation reports
 * from TfzManage, and Toutiao calls recorded in AppLog.events. setUp gives the app manifest
 * meta-data with game id 1001 and the Toutiao id and name. It also clears the TwReportUtil and
 * GetDataImpl singletons so each test builds them anew. Reports go out on background tasks, so
 * tests poll with waitUntil. startTwReport must run first wherever a test needs the datahub
 * switch's answer settled.
 */
package com.pelrovio.mobile.dyh5sdk.statistics;

import static com.pelrovio.mobile.dyh5sdk.example.GameTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;

import com.bytedance.applog.AppLog;
import com.pelrovio.mobile.dyh5sdk.game.sdk.TfzPayParams;
import com.pelrovio.mobile.dyh5sdk.mobile.status.TfzBaseInfo;
import com.pelrovio.mobile.dyh5sdk.mobile.utils.oaid.OaidSdk;
import com.pelrovio.mobile.dyh5sdk.other_third_sdk.DDYReportSDK;
import com.pelrovio.mobile.dyh5sdk.other_third_sdk.TouTiaoNew;
import com.pelrovio.mobile.dyh5sdk.statistics.util.GetDataImpl;
import com.pelrovio.mobile.dyh5sdk.tanwanreport.TwReportUtil;
import com.pelrovio.mobile.sdkserver.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

/** The reports: datahub switch and events, activation, Toutiao purchase rule, OAID. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
    private SdkServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = SdkServer.start().useForSdk();
        app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putInt("TFZ_GAME_ID", 1001);
        meta.putInt("DDY_TT_ID", 7001);
        meta.putString("DDY_TT_NAME", "tt-game");
        // The game_id 1001 expected in the reports below comes from this meta-data, which is set
        // on the shadow package info in place.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        // the SDK's singletons outlive a test under Robolectric: start each test afresh
        ReflectionHelpers.setStaticField(TwReportUtil.class, "instance", null);
        ReflectionHelpers.setStaticField(GetDataImpl.class, "mDataImpl", null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void datahubEventsGoOutOnlyWhenTheSwitchIsOn() throws Exception {
        // With the switch off there is nothing to wait for, so a fixed 300 ms sleep gives any
        // wrongly sent login report time to land before the check.
        server.reports.enabled = false;
        startTwReport();
        TwReportUtil.getInstance().ods_uid_login_log("player01", 42);
        Thread.sleep(300);
        assertTrue(server.requests.stream().noneMatch(r -> r.path.startsWith("/api/datahubp/ods_")));

        server.reports.enabled = true;
        // A non-empty ANDROID_ID lets the device-id helper report support, so initOaid yields a
        // non-empty OAID that the login report must carry.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        OaidSdk.getInstance().initOaid(app);
        String oaid = OaidSdk.getInstance().getOAID();
        assertFalse("initOaid fills the OAID", oaid.isEmpty());
        // The singleton is cleared again so the second startTwReport asks for the switch anew
        // instead of reusing the instance that saw it off.
        ReflectionHelpers.setStaticField(TwReportUtil.class, "instance", null);
        startTwReport();
        TwReportUtil.getInstance().ods_uid_login_log("player01", 42);
        waitUntil("the login report", () -> !server.received("/api/datahubp/ods_uid_login_log", "").isEmpty());
        SdkServer.Request login = server.received("/api/datahubp/ods_uid_login_log", "").get(0);
        // Params are compared as strings, so uid 42 must arrive as "42".
        assertEquals("player01", login.param("user_name"));
        assertEquals("42", login.param("uid"));
        assertEquals("1001", login.param("game_id"));
        assertEquals(oaid, login.param("oaid"));
    }

    @Test
    public void activationRunsOnceThenReportsALaterStart() throws Exception {
        activateFirstTime();
        // Exactly one tongji.php call follows the first activation, and it carries gid 1001.
        assertEquals(1, server.received("/tongji.php", "").size());
        assertEquals("1001", server.received("/tongji.php", "").get(0).param("gid"));

        // A second activation must not call tongji.php again. It shows only as a third device
        // action with action_id 2, so the tongji.php count stays at 1.
        TfzManage.getInstance().activateGame(app);
        waitUntil("a later start report", () -> "2".equals(action(2)));
        assertEquals(1, server.received("/tongji.php", "").size());
    }

    @Test
    public void activationRunsOnceWhereItsMarkerCannotBeMade() throws Exception {
        // external storage whose root is a file: no folder can be made in it
        ShadowEnvironment.setExternalStorageDirectory(File.createTempFile("sdcard", ".file").toPath());
        // Even with no marker folder possible, the saved flag must stop a second activation, so
        // the later start again reports action 2.
        activateFirstTime();

        TfzManage.getInstance().activateGame(app);
        waitUntil("a later start report", () -> action(2) != null);
        assertEquals("2", action(2));
    }

    @Test
    public void reportsCarryTheGamesValuesWholeAndLogNoPersonalData() throws Exception {
        startTwReport();
        TfzPayParams order = pay("O-3", "p6", 6);
        // An empty vip and a role name containing & check that values are sent whole, so role_name
        // must arrive as 风&云 and not cut at the ampersand.
        order.setVip("");
        order.setRoleId("7");
        order.setRoleName("风&云");
        TwReportUtil.getInstance().ods_pay_order_log(0, 11, order);
        TwReportUtil.getInstance().ods_user_info_log("110105199003070019", "张三", "13800138000");
        waitUntil("the reports", () -> !server.received("/api/datahubp/ods_pay_order_log", "").isEmpty()
                && !server.received("/api/datahubp/ods_user_info_log", "").isEmpty());
        SdkServer.Request payReport = server.received("/api/datahubp/ods_pay_order_log", "").get(0);
        assertEquals("7", payReport.param("role_id"));
        assertEquals("风&云", payReport.param("role_name"));
        SdkServer.Request info = server.received("/api/datahubp/ods_user_info_log", "").get(0);
        // The three personal values must reach the server unchanged, yet the loop below requires
        // that none of them appears in any captured log message.
        assertEquals("110105199003070019 张三 13800138000",
                info.param("id_card") + " " + info.param("true_name") + " " + info.param("phone_number"));
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("110105199003070019") || item.msg.contains("张三") || item.msg.contains("13800138000"));
        }
    }

    @Test
    public void aToutiaoNameMissingFromTheManifestIsReadFromTheChannelFile() throws Exception {
        // With DDY_TT_NAME gone from the meta-data, the name must come from the file of that name
        // in the external storage root. isTTinit is reset so the Toutiao init runs again in this
        // test.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.remove("DDY_TT_NAME");
        Files.write(new File(Environment.getExternalStorageDirectory(), "DDY_TT_NAME").toPath(), "tt-file".getBytes("UTF-8"));
        ReflectionHelpers.setStaticField(TouTiaoNew.class, "isTTinit", false);
        AppLog.events.clear();
        DDYReportSDK.getInstance().init(Robolectric.buildActivity(Activity.class).setup().get());
        assertTrue(AppLog.events.toString(), AppLog.events.toString().contains("tt-appname=tt-file"));
    }

    @Test
    public void toutiaoGetsThePurchaseOnlyWhenTheRuleSaysReport() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TfzBaseInfo.gContext = activity;
        DDYReportSDK.getInstance().init(activity);
        AppLog.events.clear();
        // The server's rule marks order O-2 as not to be reported. Both purchases still query
        // tt_callback_rule, giving 2 requests, but only O-1 (p6, price 6) may reach AppLog.
        server.reports.noPurchaseReport.add("O-2");
        DDYReportSDK.getInstance().payReport("player01", pay("O-2", "p30", 30), true);
        DDYReportSDK.getInstance().payReport("player01", pay("O-1", "p6", 6), true);
        // the lookups run one after the other: once the second is reported, the first is settled
        waitUntil("the purchase event", () -> !AppLog.events.isEmpty());
        // The expected event is traced from pay(): type 钻石, name 60钻石, id p6, count 1, currency ￥,
        // success true and amount 6 from price 6.
        assertEquals("[onEventPurchase [钻石, 60钻石, p6, 1, pelrovio, ￥, true, 6]]", AppLog.events.toString());
        assertEquals(2, server.received("/api/h5/h5User.php", "tt_callback_rule").size());
    }

    /**
     * Builds an order with a fixed product name and description, so only the order id, product id
     * and price vary between calls.
     */
    private static TfzPayParams pay(String order, String productId, int price) {
        TfzPayParams params = new TfzPayParams();
        params.setOrderID(order);
        params.setProductId(productId);
        params.setProductName("钻石");
        params.setProductDesc("60钻石");
        params.setPrice(price);
        return params;
    }

    /** Starts the reports, then the first activation of game 1001, and waits for its report and its saved flag. */
    private void activateFirstTime() {
        // Device actions are indexed in arrival order. Index 0 is the start report with action 2,
        // index 1 is the activation with action 1, and a later start then lands at index 2.
        startTwReport();
        // the switch's answer is followed by a start report (action 2: not activated since start)
        waitUntil("the start report", () -> "2".equals(action(0)));
        // The flag waited for below is tfzflag1001 in the activate_xml preferences, matching this
        // app id.
        TfzBaseInfo.gAppId = "1001";
        TfzManage.getInstance().activateGame(app);
        waitUntil("the activation report", () -> "1".equals(action(1)));
        waitUntil("the activated flag", () -> app.getSharedPreferences("activate_xml", Context.MODE_PRIVATE)
                .getString("tfzflag1001", "").equals("yes"));
    }

    /** Starts the datahub reports as the Application does and waits until the switch's answer is taken. */
    private void startTwReport() {
        TwReportUtil.getInstance().init(app);
        // Reading the switch task by reflection lets the test wait for FINISHED instead of
        // sleeping a guessed time.
        AsyncTask<?, ?, ?> check = ReflectionHelpers.getField(TwReportUtil.getInstance(), "mCheckTask");
        waitUntil("the switch's answer", () -> check.getStatus() == AsyncTask.Status.FINISHED);
    }

    private String action(int index) {
        // Returns the action_id of the device-action report at this index, or null while fewer
        // reports have arrived. For example, action(2) stays null until a third report lands.
        return server.received("/api/datahubp/ods_device_action_log", "").size() > index
                ? server.received("/api/datahubp/ods_device_action_log", "").get(index).param("action_id") : null;
    }
}
