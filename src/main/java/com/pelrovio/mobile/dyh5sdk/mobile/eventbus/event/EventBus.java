package com.pelrovio.mobile.dyh5sdk.mobile.eventbus.event;

import android.os.Handler;
import android.os.Looper;

import com.pelrovio.mobile.dyh5sdk.mobile.log.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 事件总线：post的事件在主线程交给每个订阅者参数类型匹配的onEventMainThread(事件)方法
 */
public class EventBus {
	private static final String TAG = "EventBus";
	private static EventBus mInstance;
	/** 订阅者只弱引用保存，重复注册同一个订阅者只算一次 */
	private final Set<Object> mSubscribers = Collections.newSetFromMap(new WeakHashMap<Object, Boolean>());
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public static synchronized EventBus getDefault() {
		if (mInstance == null) {
			mInstance = new EventBus();
		}
		return mInstance;
	}

	public synchronized void register(Object subscriber) {
		mSubscribers.add(subscriber);
	}

	public void post(final Object event) {
		ArrayList<Object> subscribers;
		synchronized (this) {
			subscribers = new ArrayList<Object>(mSubscribers);
		}
		for (final Object subscriber : subscribers) {
			for (final Method method : subscriber.getClass().getMethods()) {
				if (!method.getName().equals("onEventMainThread") || method.getParameterTypes().length != 1
						|| !method.getParameterTypes()[0].isInstance(event)) {
					continue;
				}
				Runnable call = new Runnable() {
					@Override
					public void run() {
						try {
							method.invoke(subscriber, event);
						} catch (Exception e) {
							Log.e(TAG, "onEventMainThread failed: " + e);
						}
					}
				};
				if (Looper.myLooper() == Looper.getMainLooper()) {
					call.run();
				} else {
					mHandler.post(call);
				}
			}
		}
	}
}
