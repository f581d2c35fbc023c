package com.pelrovio.mobile.dyh5sdk.example;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Looper;
import android.widget.EditText;

import com.pelrovio.mobile.dyh5sdk.game.sdk.connect.TfzConnectSDK;
import com.pelrovio.mobile.dyh5sdk.mobile.dialog.TfzLoginDialog;
import com.pelrovio.mobile.h5sdk.R;
import com.pelrovio.mobile.sdkserver.Accounts;
import com.pelrovio.mobile.sdkserver.SdkServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the example game under Robolectric against the stand-in server, as the README's run
 * does: the server starts before the game's Application, the game gets its permissions, and
 * after each test the SDK's static state and the JVM's default uncaught-exception handler (which
 * the SDK's start replaces) are put back, since the SDK keeps them in singletons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleGameApplication.class)
public abstract class GameTest {

    protected static final String APPID = "" + ExampleGameApplication.GAME_ID;
    protected static SdkServer server;
    private static final Map<Field, Object> initialStatics = new HashMap<>();
    protected ExampleGameActivity game;
    /** The account login(phone) made. */
    protected Accounts.Account account;
    private Thread.UncaughtExceptionHandler handlerBefore;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SdkServer.start().useForSdk();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void grantPermissions() throws Exception {
        shadowOf(app()).grantPermissions(TfzConnectSDK.perms);
        handlerBefore = Thread.getDefaultUncaughtExceptionHandler();
    }

    @After
    public void resetStatics() throws Exception {
        for (Map.Entry<Field, Object> entry : initialStatics.entrySet()) {
            entry.getKey().set(null, entry.getValue());
        }
        Thread.setDefaultUncaughtExceptionHandler(handlerBefore);
    }

    /** Starts the example game and waits for the SDK's init result. */
    protected void startGame() {
        game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        waitUntil("onInitResult(0)", () -> game.received.contains("onInitResult(0)"));
    }

    /** Waits for the SDK to start an Activity and builds it, as the system would. */
    protected <T extends Activity> T launchStarted(Class<T> type) {
        waitUntil(type.getSimpleName(), () -> shadowOf(app()).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(type, shadowOf(app()).getNextStartedActivity()).setup().get();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Registers an account (with the phone bound, "" for none) on the server and logs the game in with it. */
    protected void login(String phone) {
        account = server.accounts.register("player" + server.accounts.nextNumber(1000000), "secret1");
        account.phone = phone;
        startGame();
        logInThroughTheDialog(account.uname, account.pwd);
    }

    /** Logs the started game in through its login button and the login dialog, as a player does. */
    protected void logInThroughTheDialog(String account, String password) {
        logIn(openLoginDialog(), account, password);
        waitForLogin(account);
    }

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

    /** Types the account and password into the login dialog and presses its login button. */
    protected static void logIn(Dialog dialog, String account, String password) {
        ((EditText) dialog.findViewById(R.id.tfz_account_login_account)).setText(account);
        ((EditText) dialog.findViewById(R.id.tfz_account_login_password)).setText(password);
        dialog.findViewById(R.id.tfz_account_login_log).performClick();
    }

    /** Waits for onLoginResult with the uid and name the server has for the account. */
    protected void waitForLogin(String account) {
        waitUntil("onLoginResult", () -> server.accounts.find(account) != null && game.received.contains(
                "onLoginResult(" + server.accounts.find(account).uid + ", " + account + ")"));
    }

    /** Waits for the exit confirmation the game's exit button shows. */
    protected Dialog exitDialog() {
        waitUntil("the exit dialog", () -> game.getFragmentManager().findFragmentByTag("退出确认") != null);
        return ((DialogFragment) game.getFragmentManager().findFragmentByTag("退出确认")).getDialog();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitForToast(String text) {
        waitUntil("toast " + text, () -> text.equals(lastToast()));
    }

    /** Runs the main looper, with the clock moving, until the condition holds (10 s at most). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Records the SDK's static fields as they are before the first game's Application starts the
     * SDK (ExampleGameApplication calls this first): plain values as they are, every object
     * (singletons, contexts, listeners, sessions) as null.
     */
    static void recordStatics() throws Exception {
        if (!initialStatics.isEmpty()) {
            return;
        }
        ClassLoader loader = GameTest.class.getClassLoader();
        File sdk = new File(loader.getResource("com/pelrovio/mobile/dyh5sdk/game/sdk/TfzSDK.class").toURI())
                .getParentFile().getParentFile().getParentFile();
        File root = sdk.getParentFile().getParentFile().getParentFile().getParentFile();
        record(loader, root, sdk);
        record(loader, root, new File(sdk.getParentFile(), "yybsdk"));
    }

    private static void record(ClassLoader loader, File root, File dir) throws Exception {
        File[] files = dir.listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (file.isDirectory()) {
                record(loader, root, file);
                continue;
            }
            String path = file.getPath().substring(root.getPath().length() + 1);
            Class<?> type = Class.forName(path.replace(".class", "").replace(File.separatorChar, '.'), true, loader);
            for (Field field : type.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) && !Modifier.isFinal(mod)) {
                    field.setAccessible(true);
                    Object value = field.get(null);
                    boolean plain = value instanceof String || value instanceof Number
                            || value instanceof Boolean || value instanceof String[];
                    initialStatics.put(field, plain ? value : null);
                }
            }
        }
    }
}
