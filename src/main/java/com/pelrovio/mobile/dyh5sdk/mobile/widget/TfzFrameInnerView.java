/*
 * Base class for the inner screens of the platform panel. initView calls the subclass hooks in a
 * fixed order: initVariable sets flags, getBaseView inflates the body, the body is wrapped in a
 * ScrollView when isScrollView is set, and initChildView wires up the controls. resumeView
 * forwards to resume each time the screen is shown, and pause hides the soft keyboard. This class
 * only stores the title fields.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 平台内偏界面的基类：由TfzCreateInnerView创建，TfzPlatformPanelHelper显示在平台主体中，
 * 标题栏按下面的标记显示
 */
public abstract class TfzFrameInnerView extends LinearLayout {
	/** 是否显示平台标题栏 */
	protected boolean isTitleVisible = true;
	/** 内容是否放入滚动视图 */
	protected boolean isScrollView = true;
	protected boolean isTitleLeftVisible = false;
	protected boolean isTitleRightVisible = false;
	protected String mTitleLeftBtnText;
	protected String mTitleRightBtnText;
	protected String mTitleText;
	/** 标题栏左右按钮共用的点击监听 */
	protected View.OnClickListener mOnclickListener;
	protected boolean isPortrait;
	protected TfzPlatformPanelHelper mHelper;

	public TfzFrameInnerView(Context context) {
		super(context);
	}

	/** 创建界面的主体布局 */
	protected abstract View getBaseView(LayoutInflater inflater);

	/** 设置标题栏等标记 */
	protected abstract void initVariable();

	/** 主体布局已加入本界面后，查找并设置子控件 */
	protected abstract void initChildView(View baseView);

	/** 界面显示时调用 */
	protected abstract void resume(boolean isFirstResume, int resumeType);

	/** 界面被替换或平台关闭时调用：收起软键盘 */
	protected void pause() {
		// Subclasses that override pause must call super, or the keyboard stays open.
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindowToken(), 0);
	}

	public void setIsPortrait(boolean isPortrait) {
		this.isPortrait = isPortrait;
	}

	public void setmHelper(TfzPlatformPanelHelper helper) {
		mHelper = helper;
	}

	/** 创建界面；已创建的界面（返回时重新显示）不再创建 */
	public void initView() {
		// A view that already has children was built before, so showing it again from the stack
		// keeps its state and skips the hooks.
		if (getChildCount() > 0) {
			return;
		}
		// initVariable must run first, because the scroll decision below reads the isScrollView
		// flag it may change.
		initVariable();
		View baseView = getBaseView(LayoutInflater.from(getContext()));
		if (isScrollView) {
			ScrollView scrollView = new ScrollView(getContext());
			scrollView.addView(baseView);
			addView(scrollView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		} else {
			addView(baseView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}
		// Receives the inflated body rather than the ScrollView wrapper, so its lookups start from
		// the subclass layout.
		initChildView(baseView);
	}

	public View getInstanceView() {
		return this;
	}

	public void resumeView(boolean isFirstResume, int resumeType) {
		resume(isFirstResume, resumeType);
	}
}
