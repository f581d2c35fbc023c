package com.pelrovio.mobile.dyh5sdk.mobile.widget.view;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pelrovio.mobile.dyh5sdk.mobile.CenterGameTest;
import com.pelrovio.mobile.dyh5sdk.mobile.TfzControlCenter;
import com.pelrovio.mobile.h5sdk.R;

import org.junit.Test;

import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BBSMenuTest extends CenterGameTest {
    /** What the page at the address answers; plain http reaches the stand-in server through the proxy setting. */
    private static String fetch(String address) throws Exception {
        try (Scanner in = new Scanner(new URL(address).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    @Test
    public void bbsMenuGetsItsAddressesAndOpensThePagesSignedIn() throws Exception {
        login("");
        TfzControlCenter.getInstance().enterAppBBS(game);
        platform();
        waitUntil("the addresses", () -> TfzInnerBBSMenuView.NOTICE_URL.startsWith(server.address()));
        assertEquals("论坛", text(R.id.tfz_title_bar_title));

        view(R.id.tfz_home_game_guide).performClick();
        WebView web = (WebView) ((ViewGroup) view(R.id.tfz_game_main)).getChildAt(0);
        String signOn = shadowOf(web).getLastLoadedUrl();
        assertTrue(signOn, signOn.startsWith("http://m.sdk-forum.example/api/sso.php?"));
        // the forum signs the player in and sends the web view on to the guide page
        String page = fetch(signOn);
        assertTrue(page, page.contains(account.uname) && page.contains("url=" + TfzInnerBBSMenuView.NOTICE_URL));
        assertTrue(fetch(TfzInnerBBSMenuView.NOTICE_URL).contains("游戏攻略"));

        // lifting the finger shows back and forward, which move through the pages seen
        long now = SystemClock.uptimeMillis();
        web.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(View.VISIBLE, view(R.id.tfz_webview_control).getVisibility());
        // the web view landed on the guide page and the player followed a link to the exchange page
        shadowOf(web).pushEntryToHistory(TfzInnerBBSMenuView.NOTICE_URL);
        shadowOf(web).pushEntryToHistory(TfzInnerBBSMenuView.EXCHANGE_URL);
        view(R.id.tfz_webview_goBack).performClick();
        assertEquals(TfzInnerBBSMenuView.NOTICE_URL, web.getOriginalUrl());
        view(R.id.tfz_webview_goForward).performClick();
        assertEquals(TfzInnerBBSMenuView.EXCHANGE_URL, web.getOriginalUrl());

        view(R.id.tfz_title_bar_button_left).performClick();
        assertTrue(view(R.id.tfz_home_game_guide) != null);
        view(R.id.tfz_title_bar_button_left).performClick();
        assertTrue(center.isFinishing());
        assertEquals(1, server.received("/user/sdk_passport.php", "bbsUrl").size());
    }
}
