/*
 * Delivers posted events by reflection. post walks a snapshot of the registered subscribers and
 * calls every public onEventMainThread method whose single parameter accepts the event. Failures
 * are logged, not rethrown.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.eventbus.event;

import com.pelrovio.mobile.dyh5sdk.mobile.log.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 事件总线：在主线程post的事件交给每个订阅者参数类型匹配的onEventMainThread(事件)方法
 */
public class EventBus {
	private static final String TAG = "EventBus";
	private static EventBus mInstance;
	/** 重复注册同一个订阅者只算一次 */
	private final Set<Object> mSubscribers = new LinkedHashSet<Object>();

	public static EventBus getDefault() {
		if (mInstance == null) {
			mInstance = new EventBus();
		}
		return mInstance;
	}

	public void register(Object subscriber) {
		mSubscribers.add(subscriber);
	}

	public void unregister(Object subscriber) {
		mSubscribers.remove(subscriber);
	}

	public void post(Object event) {
		// Copying the set first lets a handler register or unregister subscribers without breaking
		// this loop.
		for (Object subscriber : new ArrayList<Object>(mSubscribers)) {
			for (Method method : subscriber.getClass().getMethods()) {
				// isInstance also matches supertypes, so a handler taking Object receives every
				// event. A subscriber with several matching overloads gets one call per match.
				if (method.getName().equals("onEventMainThread") && method.getParameterTypes().length == 1
						&& method.getParameterTypes()[0].isInstance(event)) {
					try {
						method.invoke(subscriber, event);
					} catch (Exception e) {
						Log.e(TAG, "onEventMainThread failed: " + e);
					}
				}
			}
		}
	}
}
