package com.pelrovio.mobile.dyh5sdk.example;

import com.pelrovio.mobile.h5sdk.R;

import org.junit.Test;

/**
 * The README's run of the example game (not part of the test suite): starts the stand-in
 * server and the game, plays a short session through the game's buttons and the SDK's views
 * as a player would, and prints what the game receives.
 */
public class ExampleGameRun extends GameTest {

    @Test
    public void run() {
        System.out.println("[run] stand-in SDK server at " + server.address());
        System.out.println("[run] init: the game starts the SDK");
        startGame();
        System.out.println("[run] login: account player01 registered on the server, logged in through the login dialog");
        server.accounts.register("player01", "secret1");
        logInThroughTheDialog("player01", "secret1");
        System.out.println("[run] role data: the role button");
        game.roleButton.performClick();
        waitUntil("the role upload", () -> server.reports.roleUploads.size() == 1);
        System.out.println("[run] logout: the logout button");
        game.logoutButton.performClick();
        waitUntil("onLogoutResult", () -> game.received.contains("onLogoutResult(-82)"));
        System.out.println("[run] exit: the exit button, then confirm");
        game.exitButton.performClick();
        exitDialog().findViewById(R.id.tfz_tip_ok).performClick();
        System.out.println("[run] the game received: " + game.received);
    }
}
