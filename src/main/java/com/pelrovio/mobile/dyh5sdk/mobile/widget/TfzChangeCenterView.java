/*
 * Coordinates the platform screen through static state: a stack of {viewId, tab} entries, transfer
 * data per view id, and the inner view built for each stack entry. toShowView resets all of it and
 * then either redraws the live platform activity or starts a new one. That activity then calls
 * onPlatformCreate, which records the activity and its panel helper and shows the stack top.
 * toShowNextView and back push and pop entries, exitPlatform clears everything and finishes
 * through the helper, and onPlatformDestroy drops the activity references. Only back moves itself
 * onto the main thread.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.pelrovio.mobile.dyh5sdk.mobile.TfzCallBackListener;
import com.pelrovio.mobile.dyh5sdk.mobile.activity.TfzPlatformActivity;
import com.pelrovio.mobile.dyh5sdk.mobile.log.Log;
import com.pelrovio.mobile.dyh5sdk.mobile.widget.view.TfzViewID;

import java.util.HashMap;
import java.util.Stack;

/**
 * 平台界面切换中心：打开平台Activity(TfzPlatformActivity)，按界面ID栈显示内偏界面，
 * 并按界面ID保存传给各界面的TfzTransferInfo
 */
public class TfzChangeCenterView {
	private static final String TAG = "TfzChangeCenterView";
	/** 显示过的界面{界面ID, 子页面}，栈顶为当前界面 */
	private static final Stack<int[]> mViewStack = new Stack<int[]>();
	/**
	 * Keyed by view id, so pushing the same id twice lets the later info replace the earlier one,
	 * and popping either entry removes it for both.
	 */
	private static final HashMap<Integer, TfzTransferInfo> mTransferInfos = new HashMap<Integer, TfzTransferInfo>();
	/** 栈中各界面已创建的实例，返回时重新显示原界面 */
	private static final HashMap<int[], TfzFrameInnerView> mViews = new HashMap<int[], TfzFrameInnerView>();
	/**
	 * Bound to the main looper and used only to post back's work when back is called from another
	 * thread.
	 */
	private static final Handler mHandler = new Handler(Looper.getMainLooper());
	private static Activity mActivity;
	private static TfzPlatformPanelHelper mHelper;

	/**
	 * 打开平台并显示界面viewId（之前的界面栈清空），context可以是Application
	 */
	public static void toShowView(Context context, int from, int viewId, TfzTransferInfo info, int tab) {
		Log.i(TAG, "toShowView " + from + " -> " + viewId);
		// Clears the previous session first, so views and infos from an earlier visit are never
		// reused.
		mViewStack.clear();
		mTransferInfos.clear();
		mViews.clear();
		// The tab travels in the entry's second slot and is passed on to view creation and to the
		// helper.
		mViewStack.push(new int[]{viewId, tab});
		mTransferInfos.put(viewId, info);
		// If the platform activity is alive, it is reused instead of starting another;
		// onPlatformCreate sets mHelper together with mActivity, so showTopView can use it.
		if (mActivity != null && !mActivity.isFinishing()) {
			showTopView();
			return;
		}
		// A finishing activity is dropped here, so the new one registers itself in
		// onPlatformCreate.
		mActivity = null;
		Intent intent = new Intent(context, TfzPlatformActivity.class);
		// Starting an activity from a non-Activity context such as the Application requires the
		// NEW_TASK flag.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** 在平台中打开下一个界面，返回时回到当前界面 */
	public static void toShowNextView(int viewId, TfzTransferInfo info) {
		// Pushed entries always carry -1 in the tab slot.
		mViewStack.push(new int[]{viewId, -1});
		mTransferInfos.put(viewId, info);
		// Without a live activity the entry waits on the stack and is shown once onPlatformCreate
		// runs.
		if (mActivity != null) {
			showTopView();
		}
	}

	/** 返回上一个界面，已是第一个界面时关闭平台；可在任意线程调用 */
	public static void back(Context context) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mViewStack.isEmpty()) {
					return;
				}
				// With one entry left there is nothing to return to, so back closes the platform
				// instead of emptying the stack.
				if (mViewStack.size() == 1) {
					exitPlatform();
					return;
				}
				int[] top = mViewStack.pop();
				mTransferInfos.remove(top[0]);
				// The lookup succeeds because the same array object that was pushed served as the
				// key; int[] keys compare by identity, so a new array with equal contents would
				// not match.
				mViews.remove(top);
				if (mActivity != null) {
					showTopView();
				}
			}
		});
	}

	/** 关闭平台；未支付就关闭充值中心(界面100)时，支付结果为取消 */
	public static void exitPlatform() {
		// Only the bottom entry is checked, so leaving after the pay center opened further views
		// still reports -152.
		if (!mViewStack.isEmpty() && mViewStack.get(0)[0] == TfzViewID.PAY_FOR_COIN_VIEW_ID) {
			TfzCallBackListener.mOnPayProcessListener.finishPayProcess(-152);
		}
		// State is cleared before the finish and exit callbacks run, so those callbacks already
		// see an empty stack.
		mViewStack.clear();
		mTransferInfos.clear();
		mViews.clear();
		if (mHelper != null) {
			mHelper.getAcFinishCallback().finish();
		}
		if (TfzCallBackListener.mExitPlatformListener != null) {
			TfzCallBackListener.mExitPlatformListener.onExitPlatform();
		}
	}

	public static boolean isPortrait() {
		// Returns false whenever no platform activity is registered.
		return mActivity != null && mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	public static TfzTransferInfo getTransferInfo(int viewId) {
		return mTransferInfos.get(viewId);
	}

	public static void removeTransferInfo(int viewId) {
		mTransferInfos.remove(viewId);
	}

	/** 平台Activity创建后调用：显示栈顶界面，没有界面时关闭 */
	public static void onPlatformCreate(Activity activity, TfzPlatformPanelHelper helper) {
		mActivity = activity;
		mHelper = helper;
		// An empty stack means the platform was exited or nothing was requested, so the new
		// activity finishes at once.
		if (mViewStack.isEmpty()) {
			activity.finish();
		} else {
			showTopView();
		}
	}

	/** 平台Activity销毁时调用 */
	public static void onPlatformDestroy(Activity activity) {
		// A new platform activity can register before the old one is destroyed; the identity check
		// keeps the old activity's destroy from wiping the new references.
		if (mActivity == activity) {
			pauseCurrentView();
			mViews.clear();
			mActivity = null;
			mHelper = null;
		}
	}

	private static void showTopView() {
		int[] top = mViewStack.peek();
		pauseCurrentView();
		// A view already in mViews was built on an earlier visit; first tells the helper whether
		// the view is new or returning.
		boolean first = !mViews.containsKey(top);
		if (first) {
			mViews.put(top, TfzCreateInnerView.createInnerView(mActivity, top[0], top[1]));
		}
		mHelper.replaceFrameInnerContentView(mViews.get(top), first, top[1]);
	}

	private static void pauseCurrentView() {
		// Requires mHelper to be set, that is, onPlatformCreate must have run.
		TfzFrameInnerView current = mHelper.getCurrentInnerContent();
		if (current != null) {
			current.pause();
		}
	}

	private static void runOnUiThread(Runnable runnable) {
		// Runs inline when already on the main thread, so back completes synchronously there.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			mHandler.post(runnable);
		}
	}
}
