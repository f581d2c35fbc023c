/*
 * Mutable string-keyed map tagged with the id of the view that receives it. Values are untyped, so
 * readers must cast the result of getValueByKey, which is null for an absent key.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.widget;

import java.util.HashMap;

/**
 * 界面之间传递的数据，按界面ID保存在TfzChangeCenterView中，Key值见TfzViewID
 */
public class TfzTransferInfo implements Cloneable {
	/** 接收数据的界面ID */
	private int mViewId;
	private HashMap<String, Object> mElements = new HashMap<String, Object>();

	public TfzTransferInfo(int viewId) {
		mViewId = viewId;
	}

	public void addElement(String key, Object value) {
		mElements.put(key, value);
	}

	public Object getValueByKey(String key) {
		return mElements.get(key);
	}

	@SuppressWarnings("unchecked")
	@Override
	public TfzTransferInfo clone() throws CloneNotSupportedException {
		// super.clone copies fields shallowly, so the map must be replaced next; the values
		// themselves stay shared between original and copy.
		TfzTransferInfo info = (TfzTransferInfo) super.clone();
		// 复制数据表，修改副本不影响原数据
		info.mElements = (HashMap<String, Object>) mElements.clone();
		return info;
	}

	@Override
	public String toString() {
		return "TfzTransferInfo{viewId=" + mViewId + ", " + mElements + "}";
	}
}
