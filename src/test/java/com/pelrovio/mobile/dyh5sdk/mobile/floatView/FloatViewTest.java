/*
 * Exercises the floating button shown after login through the FloatView singleton. It checks the
 * window's x position, the drawable the button shows, and the left or right menu that a tap opens.
 * Touch events go straight to the button's view, and each one is followed by 50 ms of main-looper
 * time so delayed handlers can run. The helpers read from the live content view, so each call
 * reflects the current window layout.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.floatView;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelrovio.mobile.dyh5sdk.mobile.CenterGameTest;
import com.pelrovio.mobile.dyh5sdk.mobile.personcenter.fragment.TfzPersonCenterFrgmentMSG;
import com.pelrovio.mobile.dyh5sdk.statistics.util.Util;
import com.pelrovio.mobile.dyh5sdk.mobile.web.CServiceWebDialog;
import com.pelrovio.mobile.h5sdk.R;

import org.junit.Test;

import java.time.Duration;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FloatViewTest extends CenterGameTest {

    /**
     * The singleton is captured once, and the same instance is checked after logout and again
     * after the next login.
     */
    private final FloatView floatView = FloatView.getInstance();

    private View button() {
        return floatView.getContentView().findViewById(R.id.tfz_img_floatwindows);
    }

    private int x() {
        // x is the window's horizontal offset: 0 is the left edge, and screen width minus button
        // width is the right edge.
        return ((WindowManager.LayoutParams) floatView.getContentView().getRootView().getLayoutParams()).x;
    }

    private boolean small() {
        // The shrunken state is recognised by the resource the background drawable was created
        // from.
        return shadowOf(button().getBackground()).getCreatedFromResId() == R.drawable.float_logo_small;
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Coordinates are local to the view. The test relies on a move to width - 100 counting as
        // past the screen's middle.
        button().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private PopupWindow tapForMenu() {
        button().performClick();
        PopupWindow menu = shadowOf(app()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        return menu;
    }

    @Test
    public void floatButtonShrinksSnapsToTheNearerEdgeOpensTheCenterGoesOnLogoutAndComesBackOnTheLeft() {
        login("");
        assertTrue(floatView.isShowing());
        assertEquals(0, x());
        waitUntil("the small button", this::small);

        // a drag past the middle: the button grows again, follows the finger, then sits on the right edge
        int width = Util.GetScreenParams.getWidth(game);
        touch(MotionEvent.ACTION_DOWN, 10, 400);
        // The touch goes down at 10 and moves to width - 100, ending in the right half. On UP the
        // button is therefore expected to snap to x = width minus its own width.
        touch(MotionEvent.ACTION_MOVE, width - 100, 420);
        touch(MotionEvent.ACTION_UP, width - 100, 420);
        waitUntil("the big button", () -> !small());
        assertEquals(width - floatView.getContentView().getWidth(), x());

        // a tap opens the right menu; "news" opens the personal center on the messages tab
        PopupWindow menu = tapForMenu();
        // The menu class follows the edge the button rests on: MenuRight after the drag, MenuLeft
        // after a fresh login.
        assertTrue(menu instanceof MenuRight);
        menu.getContentView().findViewById(R.id.tfz_rbtn_float_news_right).performClick();
        assertFalse(menu.isShowing());
        platform();
        waitUntil("the messages tab", () -> TfzPersonCenterFrgmentMSG.getInstance().isAdded());

        game.logoutButton.performClick();
        waitUntil("onLogoutResult(-82)", () -> game.received.contains("onLogoutResult(-82)"));
        assertFalse(floatView.isShowing());

        // the next player's button starts on the left, as the first one did
        server.accounts.register("osprey_3141", "secret2");
        // A new account logged in through the dialog shows the button again at x 0, so the
        // right-edge position from the drag is not carried over.
        logInThroughTheDialog("osprey_3141", "secret2");
        waitUntil("the small button", this::small);
        assertEquals(0, x());
        assertTrue(tapForMenu() instanceof MenuLeft);
    }

    @Test
    public void serviceItemShowsTheContactFromTheAssets() {
        login("");
        PopupWindow menu = tapForMenu();
        assertTrue(menu instanceof MenuLeft);
        menu.getContentView().findViewById(R.id.tfz_rbtn_float_service_left).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CServiceWebDialog);
        // The dialog's text and the later copy toast both show the same number, taken from the
        // app's assets.
        assertEquals("客服QQ：800012345", ((TextView) dialog.findViewById(R.id.tfz_cservice_qq)).getText().toString());
        dialog.findViewById(R.id.tfz_cservice_contact).performClick();
        assertEquals("已复制客服QQ：800012345", lastToast());
    }
}
