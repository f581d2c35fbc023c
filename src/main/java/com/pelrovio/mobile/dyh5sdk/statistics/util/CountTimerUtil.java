/*
 * Runs one shared per-second countdown on a button: the button is disabled and shows the seconds
 * left until the timer ends, then it is re-enabled with resend text. The timer is held in a static
 * field so that destroy can cancel it from anywhere.
 */
package com.pelrovio.mobile.dyh5sdk.statistics.util;

import android.os.CountDownTimer;
import android.widget.Button;

public class CountTimerUtil {
    public static CountTimerUtil instance;

    public static CountDownTimer mTimer;

    public static CountTimerUtil getInstance() {
        if (instance == null) {
            instance = new CountTimerUtil();
        }
        return instance;
    }


    public void start(final Button button, int mtime) {
        if (button == null) {
            return;
        }
        mTimer = new CountDownTimer(mtime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining milliseconds to whole seconds and subtracts one, so with
                // mtime 60 the first tick, near 60000 ms, shows 59s.
                int secondsLeft = (int) (Math.round((double) millisUntilFinished / 1000) - 1);
                button.setText(secondsLeft + "s后重新发送");
                button.setClickable(false);
                button.setTextSize(12);
            }

            @Override
            public void onFinish() {
                button.setText("重新发送");
                button.setClickable(true);
                button.setTextSize(13);
            }
        };
        // mTimer is static, and destroy cancels only the most recently started timer.
        mTimer.start();
    }


    public void destroy() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }


}
