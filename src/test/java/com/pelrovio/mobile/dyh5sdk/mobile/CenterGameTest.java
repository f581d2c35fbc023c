package com.pelrovio.mobile.dyh5sdk.mobile;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.pelrovio.mobile.dyh5sdk.example.GameTest;
import com.pelrovio.mobile.dyh5sdk.mobile.activity.TfzPlatformActivity;
import com.pelrovio.mobile.dyh5sdk.mobile.floatView.FloatView;
import com.pelrovio.mobile.h5sdk.R;

import static org.robolectric.Shadows.shadowOf;

/** The SDK's platform views, after the game logged in (login). */
public abstract class CenterGameTest extends GameTest {
    /** The platform Activity the SDK started last. */
    protected Activity center;

    protected void platform() {
        center = launchStarted(TfzPlatformActivity.class);
    }

    /** Taps the float button and the item of its (left) menu that opens the personal center. */
    protected void openCenter(int item) {
        FloatView.getInstance().getContentView().findViewById(R.id.tfz_img_floatwindows).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        platform();
    }

    /** A view of the platform's current view (the frame's title bar has ids of the same names). */
    protected View view(int id) {
        return center.findViewById(R.id.tfz_content).findViewById(id);
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }
}
