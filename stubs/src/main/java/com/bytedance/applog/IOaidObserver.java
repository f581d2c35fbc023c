/*
 * Stand-in for com.bytedance.applog.IOaidObserver of the Toutiao (ByteDance) applog SDK: how
 * the app hears of the OAID the SDK loaded.
 */
package com.bytedance.applog;

public interface IOaidObserver {

    void onOaidLoaded(Oaid oaid);

    class Oaid {
        public final String id;

        public Oaid(String id) {
            this.id = id;
        }
    }
}
