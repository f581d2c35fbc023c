/*
 * Tests the SDK's start-up as the example game drives it: the init report to the server, the
 * runtime-permission loop, the check of a login result against the live session, and the
 * uncaught-exception handler the SDK installs. The server is started once for the whole class and
 * keeps every request it gets, so each test reads a count before acting and compares differences,
 * not totals. GameTest puts the SDK's statics and the default uncaught-exception handler back
 * after each test, so tests that replace the handler or deny permissions leave nothing for the
 * next one.
 */
package com.pelrovio.mobile.dyh5sdk.game.sdk.connect;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;

import com.pelrovio.mobile.dyh5sdk.example.ExampleGameActivity;
import com.pelrovio.mobile.dyh5sdk.example.GameTest;
import com.pelrovio.mobile.dyh5sdk.game.sdk.TfzSDK;
import com.pelrovio.mobile.dyh5sdk.mobile.status.TfzBaseInfo;
import com.pelrovio.mobile.dyh5sdk.sdk.net.model.LoginReturn;
import com.pelrovio.mobile.h5sdk.R;
import com.pelrovio.mobile.sdkserver.SdkServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InitTest extends GameTest {

    @Test
    public void initReportsToTheGameAfterTheRouteLookup() {
        // Taken before the game starts because earlier tests in this class have already sent
        // login-action requests to /user/state.php; starting must add exactly one.
        int before = server.received("/user/state.php", "login").size();
        startGame();
        assertEquals(before + 1, server.received("/user/state.php", "login").size());
        // The new request sits at index before, the first one after the earlier ones, and its
        // appid must equal the id the SDK read into TfzBaseInfo.gAppId.
        assertEquals("" + TfzBaseInfo.gAppId, server.received("/user/state.php", "login").get(before).param("appid"));
    }

    @Test
    public void permissionsAreAskedAgainThenSentToSettingsUntilGranted() {
        String phone = Manifest.permission.READ_PHONE_STATE;
        // Denying READ_PHONE_STATE before the Activity is built makes its setup ask for it, so
        // that permission is the first one of the first request.
        shadowOf(app()).denyPermissions(phone);
        ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(game);
        ShadowActivity.PermissionsRequest first = shadow.getLastRequestedPermission();
        assertEquals(phone, first.requestedPermissions[0]);

        // Denied once, may be asked again: asked again, no prompt.
        shadowOf(game.getPackageManager()).setShouldShowRequestPermissionRationale(phone, true);
        // While a rationale may be shown, a denial leads to a fresh request, a different
        // PermissionsRequest object, and no settings prompt.
        deny(game, phone);
        assertNotSame(first, shadow.getLastRequestedPermission());
        assertNull(game.getFragmentManager().findFragmentByTag("tipsdialog"));

        // Denied with "never ask again": the settings prompt.
        shadowOf(game.getPackageManager()).setShouldShowRequestPermissionRationale(phone, false);
        // With no rationale allowed, the denial counts as final, so the SDK stops asking and shows
        // the settings prompt instead.
        deny(game, phone);
        waitUntil("the settings prompt", () -> game.getFragmentManager().findFragmentByTag("tipsdialog") != null);
        DialogFragment prompt = (DialogFragment) game.getFragmentManager().findFragmentByTag("tipsdialog");
        // OK on the prompt starts the app-details settings screen for a result; init has still not
        // run at this point.
        prompt.getDialog().findViewById(R.id.tfz_tip_ok).performClick();
        Intent settings = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertFalse(game.received.contains("onInitResult(0)"));

        // Granted in the settings: the prompt goes and init runs.
        shadowOf(app()).grantPermissions(phone);
        // Granting first, then delivering the settings result, lets the SDK check again, close the
        // prompt and go on to init; the prompt counts as gone whether it is being removed or
        // already detached.
        shadow.receiveResult(settings, Activity.RESULT_OK, null);
        waitUntil("onInitResult(0)", () -> game.received.contains("onInitResult(0)"));
        assertTrue(prompt.isRemoving() || !prompt.isAdded());
    }

    @Test
    public void aLoginPressedWhilePermissionsArePendingWaitsForInit() {
        String phone = Manifest.permission.READ_PHONE_STATE;
        shadowOf(app()).denyPermissions(phone);
        // Built directly rather than through startGame, because startGame waits for
        // onInitResult(0), which cannot come while the permission is denied.
        game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        // The login is pressed before init has finished, so the SDK has to hold it until init is
        // done.
        game.loginButton.performClick();

        // granted when asked: init runs, then the login goes on
        shadowOf(app()).grantPermissions(phone);
        // Cleared as in deny, so the Activity treats the request as answered; the result uses the
        // same request code as deny.
        ReflectionHelpers.setField(game, "mHasCurrentPermissionsRequest", false);
        game.onRequestPermissionsResult(1024, new String[]{phone}, new int[]{PackageManager.PERMISSION_GRANTED});
        waitUntil("onInitResult(0)", () -> game.received.contains("onInitResult(0)"));
        // The held login goes on after init by itself, so the login dialog shows without a second
        // press.
        waitForLoginDialog();
    }

    @Test
    public void loginResultBecomesATokenOnlyForTheLiveSession() {
        startGame();
        // A live session is put straight into TfzBaseInfo.gSessionObj, so the login result has
        // something to be checked against.
        LoginReturn session = new LoginReturn();
        session.setUid("10042");
        session.setUname("player42");
        session.setSessionid("s-1");
        session.setFcm("1");
        TfzBaseInfo.gSessionObj = session;

        // A session id (s-2) that differs from the live one (s-1) is rejected with a toast, and
        // the game gets no onLoginResult.
        TfzSDK.getInstance().onLoginResult("{\"openid\":\"player42\",\"sessionid\":\"s-2\"}");
        waitForToast("登陆验证失败");
        assertFalse(game.received.toString().contains("onLoginResult"));

        // With the matching session id the game gets the uid and name from the live session, and
        // the token is that session id.
        TfzSDK.getInstance().onLoginResult("{\"openid\":\"player42\",\"sessionid\":\"s-1\"}");
        waitUntil("onLoginResult", () -> game.received.contains("onLoginResult(10042, player42)"));
        assertEquals("s-1", TfzSDK.getInstance().getUToken().getToken());
    }

    @Test
    public void aCrashAfterInitIsWrittenThenHandedToTheEarlierHandler() throws Exception {
        // The handler runs on the crashing thread, so what it is handed is collected in a
        // thread-safe list.
        List<Throwable> handedOn = new CopyOnWriteArrayList<>();
        // Installed before startGame, so the handler the SDK sets during start finds this one as
        // the earlier handler to pass crashes on to.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
        int uploads = server.received("/api/sdk/game.php", "crash_log").size();
        startGame();
        crash("broken save slot");
        File[] written = crashFiles();
        // With an earlier handler present, the crash is written to exactly one file holding the
        // message, handed on, and not uploaded.
        assertEquals(1, written.length);
        assertTrue(new String(Files.readAllBytes(written[0].toPath()), "UTF-8").contains("broken save slot"));
        assertEquals("broken save slot", handedOn.get(0).getMessage());
        assertEquals(uploads, server.received("/api/sdk/game.php", "crash_log").size());
    }

    @Test
    public void aCrashAfterInitWithNoEarlierHandlerIsUploadedThenDeleted() throws Exception {
        // With no earlier handler, the SDK uploads the written crash file itself instead of
        // handing the crash on.
        Thread.setDefaultUncaughtExceptionHandler(null);
        int uploads = server.received("/api/sdk/game.php", "crash_log").size();
        startGame();
        crash("empty map tile");
        assertEquals(uploads + 1, server.received("/api/sdk/game.php", "crash_log").size());
        SdkServer.Request upload = server.received("/api/sdk/game.php", "crash_log").get(uploads);
        // The upload carries the file name, which starts with crash_, and the trace, which holds
        // the exception's class and message.
        assertTrue(upload.param("file").startsWith("crash_"));
        assertTrue(upload.param("content").contains("java.lang.IllegalStateException: empty map tile"));
        // After the upload the crash file is deleted, so none is left in the folder.
        assertEquals(0, crashFiles().length);
    }

    /** An exception thrown and not caught on a background thread; returns once its handler is done. */
    private static void crash(String message) throws InterruptedException {
        // Nothing catches this exception, so it goes to the default uncaught-exception handler on
        // this new thread.
        Thread thread = new Thread(() -> {
            throw new IllegalStateException(message);
        });
        thread.start();
        // join returns only after the handler has finished, so the files and uploads can be
        // checked right away.
        thread.join();
    }

    private static File[] crashFiles() {
        // Crash files are picked out by their crash_ prefix in the com.tfz.mobile folder on
        // external storage.
        return new File(Environment.getExternalStorageDirectory(), "com.tfz.mobile").listFiles((dir, name) -> name.startsWith("crash_"));
    }

    /** The player's answer, delivered as the system does (which ends the pending request). */
    private static void deny(Activity game, String permission) {
        // Cleared first, as the system does when it delivers an answer, so the Activity accepts
        // this result and may ask again.
        ReflectionHelpers.setField(game, "mHasCurrentPermissionsRequest", false);
        game.onRequestPermissionsResult(1024, new String[]{permission}, new int[]{PackageManager.PERMISSION_DENIED});
    }
}
