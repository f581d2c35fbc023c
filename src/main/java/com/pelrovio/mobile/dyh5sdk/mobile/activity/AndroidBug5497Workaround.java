/*
 * Shrinks the activity's content view to the visible window height when the soft keyboard covers
 * more than a quarter of the root view, and restores full height otherwise. It does this by
 * listening for global layout changes on the first child of the content frame and re-measuring the
 * visible display frame each time.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.activity;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class AndroidBug5497Workaround {
	// To use this class, simply invoke assistActivity() on an Activity that already has its content view set.
	public static void assistActivity(Activity activity) {
		// The listener registered in the constructor keeps this instance reachable, so the result
		// does not need to be stored.
		new AndroidBug5497Workaround(activity);
	}

	private View mChildOfContent;
	/**
	 * Starts at 0, so the first layout pass always applies a height.
	 */
	private int usableHeightPrevious;
	private FrameLayout.LayoutParams frameLayoutParams;

	private AndroidBug5497Workaround(Activity activity) {
		FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
		mChildOfContent = content.getChildAt(0);
		mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				possiblyResizeChildOfContent();
			}
		});
		frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
	}

	private void possiblyResizeChildOfContent() {
		int usableHeightNow = computeUsableHeight();
		if (usableHeightNow != usableHeightPrevious) {
			int rootViewHeight = mChildOfContent.getRootView().getHeight();
			int softInputHeight = rootViewHeight - usableHeightNow;
            // Example: root 1920 and usable 1000 give an overlap of 920, which is more than 480,
            // so the height becomes 1000. Usable 1850 gives an overlap of 70, so the height goes
            // back to 1920.
            if (softInputHeight > (rootViewHeight / 4)) {
				// keyboard probably just became visible
				frameLayoutParams.height = rootViewHeight - softInputHeight;
            } else {
                frameLayoutParams.height = rootViewHeight;
            }
            mChildOfContent.requestLayout();
            // Recording the height means the next layout pass, triggered by requestLayout, does
            // nothing unless the visible area has changed again.
            usableHeightPrevious = usableHeightNow;
        }
    }

	private int computeUsableHeight() {
		Rect r = new Rect();
		mChildOfContent.getWindowVisibleDisplayFrame(r);
        // Height of the part of the window that is not covered by system bars or the keyboard.
        return (r.bottom - r.top);
    }
}
