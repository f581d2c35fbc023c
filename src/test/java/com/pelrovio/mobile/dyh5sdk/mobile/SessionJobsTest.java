/*
 * Drives the example game's role, logout and exit buttons and checks what the server and the
 * game's callback log record. Each test first sets up through GameTest's login or startGame, then
 * presses a button. Server reports arrive asynchronously, so the test polls with waitUntil.
 */
package com.pelrovio.mobile.dyh5sdk.mobile;

import com.pelrovio.mobile.dyh5sdk.example.GameTest;
import com.pelrovio.mobile.dyh5sdk.mobile.floatView.FloatView;
import com.pelrovio.mobile.sdkserver.SdkServer;
import com.pelrovio.mobile.h5sdk.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Role data, logout and exit, from the game's buttons after a login. */
public class SessionJobsTest extends GameTest {

    @Test
    public void roleDataOfEachTypeReachesTheServerWithThePlayersId() {
        login("");
        for (int type = 1; type <= 5; type++) {
            game.roleDataType = type;
            game.roleButton.performClick();
            // The loop variable is copied into an effectively final local so the lambda can
            // capture it. After type n exactly n uploads must be recorded; for example, type 3
            // waits for the third upload, which is read from index 2.
            int count = type;
            waitUntil("upload " + type, () -> server.reports.roleUploads.size() == count);
            SdkServer.Request upload = server.reports.roleUploads.get(type - 1);
            assertEquals("" + type, upload.param("dataType"));
            assertEquals("" + account.uid, upload.param("userid"));
            assertEquals("7/剑客/12/300/s1", upload.param("roleID") + "/" + upload.param("roleName") + "/"
                    + upload.param("roleLevel") + "/" + upload.param("moneyNum") + "/" + upload.param("serverID"));
        }
    }

    @Test
    public void logoutTellsTheServerAndTheGameAndRemovesTheFloatButton() {
        login("");
        assertTrue(FloatView.getInstance().isShowing());
        game.logoutButton.performClick();
        waitUntil("onLogoutResult", () -> game.received.contains("onLogoutResult(-82)"));
        // Exactly one unlogin request must reach the passport endpoint, so sending it twice fails
        // this count.
        assertEquals(1, server.received("/user/sdk_passport.php", "unlogin").size());
        assertFalse(FloatView.getInstance().isShowing());
    }

    @Test
    public void exitAsksFirstAndOnlyConfirmingExits() {
        startGame();
        game.exitButton.performClick();
        exitDialog().findViewById(R.id.tfz_tip_cancel).performClick();
        // Waits for the fragment tagged 退出确认 to leave the fragment manager, so the cancel is
        // proven to close the dialog before the second press opens it again.
        waitUntil("the dialog gone", () -> game.getFragmentManager().findFragmentByTag("退出确认") == null);
        assertFalse(game.received.contains("onExit()"));
        game.exitButton.performClick();
        exitDialog().findViewById(R.id.tfz_tip_ok).performClick();
        // There is no wait here, because the confirm click is expected to record onExit() at once.
        assertTrue(game.received.contains("onExit()"));
    }
}
