/*
 * Exercises LoginService's register, login and bindMail calls against a local SdkServer that is
 * started before each test and stopped after it. setUp must run first. It gives requests their
 * appid and server_id map, builds the shared ApplicationContext's private key from SystemService's
 * key for app 1, and sets the UDID. The blank-UDID test overwrites that UDID for its own run.
 * Results are checked by their ret and error codes, and logging is checked by scanning
 * Robolectric's captured log.
 */
package com.pelrovio.mobile.dyh5sdk.sdk.net.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelrovio.mobile.dyh5sdk.sdk.net.context.ApplicationContext;
import com.pelrovio.mobile.dyh5sdk.sdk.net.model.EncryptType;
import com.pelrovio.mobile.dyh5sdk.sdk.net.model.LoginReturn;
import com.pelrovio.mobile.dyh5sdk.sdk.net.model.RegisterModel;
import com.pelrovio.mobile.dyh5sdk.statistics.util.Util;
import com.pelrovio.mobile.sdkserver.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;

/** The login services against the stand-in server, with the key and UDID set as TfzLoginControl.init does. */
@RunWith(RobolectricTestRunner.class)
public class LoginServiceTest {
    private SdkServer server;
    private final LoginService service = new LoginService();
    private final HashMap<String, String> map = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        // A fresh server is started for each test, so the requests it has received hold only the
        // current test's calls.
        server = SdkServer.start().useForSdk();
        map.put("appid", "1");
        map.put("server_id", "1");
        ApplicationContext.shareContext().constructPrivateKey(new SystemService().getPrivateKey("1"));
        ApplicationContext.shareContext().UDID = "android-id-0";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void registerThenLogIn() throws Exception {
        RegisterModel reg = service.register("player01", "secret1", map);
        assertEquals(1, reg.getRet());
        // Registering a name that is already taken answers error -6, even when the second attempt
        // uses another password.
        assertEquals(-6, service.register("player01", "other22", map).getError());

        LoginReturn login = service.login("player01", "secret1", EncryptType.no, "1");
        assertEquals(1, login.getRet());
        // The login must name the same account that the registration created, so both uid values
        // have to match.
        assertEquals(reg.getUid(), login.getUid());
        assertNotNull(login.getSessionid());
        // a saved password goes out as its MD5 (type 2)
        assertEquals(1, service.login("player01", Util.MD5Calc("secret1"), EncryptType.md5, "1").getRet());
    }

    @Test
    public void wrongPasswordAnswersTheCodeShownAsWrongCredentials() throws Exception {
        service.register("player02", "secret2", map);
        LoginReturn login = service.login("player02", "wrong22", EncryptType.no, "1");
        // TfzLoginControl turns error -5 into -98: "用户名密码错误！"
        assertEquals(0, login.getRet());
        // A failed login is marked by ret 0, and error -5 gives the reason.
        assertEquals(-5, login.getError());
    }

    @Test
    public void bindMailNamesTheGameAndLogsNoPassword() throws Exception {
        service.register("player04", "secret4", map);
        assertEquals(1, service.bindMail("player04", "secret4", "p4@mail.example", "1"));
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Every captured log message is scanned, and the offending message becomes the failure
            // text if the password shows up in any of them.
            assertFalse(item.msg, item.msg.contains("secret4"));
        }
    }

    @Test
    public void blankUdidIsRefusedBeforeSending() throws Exception {
        ApplicationContext.shareContext().UDID = " ";
        try {
            service.login("player03", "secret3", EncryptType.no, "1");
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("UDID不能为空", e.getMessage());
        }
        // The refusal must come before anything is sent, so the server holds no login call on the
        // passport path.
        assertTrue(server.received("/user/sdk_passport.php", "login").isEmpty());
    }
}
