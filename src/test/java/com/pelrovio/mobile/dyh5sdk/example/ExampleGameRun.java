package com.pelrovio.mobile.dyh5sdk.example;

import org.junit.Test;

/**
 * The README's run of the example game (not part of the test suite): starts the stand-in
 * server and the game, and prints what the game receives.
 */
public class ExampleGameRun extends GameTest {

    @Test
    public void run() {
        System.out.println("[run] stand-in SDK server at " + server.address());
        startGame();
        System.out.println("[run] the game received: " + game.received);
    }
}
