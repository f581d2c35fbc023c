/*
 * Locks a button and counts down from 60 on a background thread, then restores the original label
 * and makes the button clickable again. Each label change is posted back through the activity's UI
 * thread.
 */
package com.pelrovio.mobile.dyh5sdk.statistics.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Button;

public class Countdown {
    private int countnumber = 60;
    private Activity mActivity;
    private Button mButton;

    /**
     * The context must be an Activity, because the cast fails otherwise.
     */
    public Countdown(Context c, Button button) {
        this.mActivity = (Activity) c;
        this.mButton = button;
    }

    public void start() {
        new Countthread().start();
    }
    class Countthread extends Thread {
        @Override
        public void run() {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mButton.setClickable(false);
                }
            });
            // Each pass shows the current count, sleeps one second and then decrements, so the
            // labels run from 60s down to 1s. An interrupted sleep is only printed and the loop
            // goes on.
            while (countnumber > 0) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mButton.setText(countnumber + "s后重试");
                    }
                });
                try {
                    Thread.sleep(1 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                countnumber--;
            }
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    mButton.setText("获取验证码");
                    mButton.setClickable(true);
                }
            });

        }
    }
}
