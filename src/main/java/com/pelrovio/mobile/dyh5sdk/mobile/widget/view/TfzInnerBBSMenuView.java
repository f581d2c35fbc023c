/*
 * Shows the in-game forum menu with three rows (guide, exchange, feedback), each of which opens
 * the web view screen on a URL. The URLs live in static fields that start at built-in defaults and
 * are replaced by addresses fetched from the server on resume. A click reads those fields at that
 * moment, so it uses whatever the last fetch left. The fetch runs in an AsyncTask behind a
 * progress dialog, guarded by a static flag so only one runs at a time, and pause cancels it and
 * clears that flag.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelrovio.mobile.dyh5sdk.mobile.TfzLoginControl;
import com.pelrovio.mobile.dyh5sdk.mobile.base.CommonFunctionUtils;
import com.pelrovio.mobile.dyh5sdk.mobile.custom.CustProgressDialog;
import com.pelrovio.mobile.dyh5sdk.mobile.status.TfzBaseInfo;
import com.pelrovio.mobile.dyh5sdk.mobile.utils.ImageUtils;
import com.pelrovio.mobile.dyh5sdk.mobile.widget.TfzChangeCenterView;
import com.pelrovio.mobile.dyh5sdk.mobile.widget.TfzFrameInnerView;
import com.pelrovio.mobile.dyh5sdk.mobile.widget.TfzTransferInfo;
import com.pelrovio.mobile.dyh5sdk.sdk.net.model.BBSUrl;
import com.pelrovio.mobile.h5sdk.R;

public class TfzInnerBBSMenuView extends TfzFrameInnerView implements View.OnClickListener {
    private static final String TAG = "TfzInnerBBSMenuView";
    private View mFrameView;
    private ScrollView mScrollView;
    private TextView mTitleLeftButton;
    private TextView mTitleTextView;
    private RelativeLayout mGuide;
    private RelativeLayout mExchange;
    private RelativeLayout mFeedback;

    /**
     * Static, so fetched URLs are shared by all instances of this view. DEFAULT_BBS_URL is also
     * the fallback written into all three entries when a fetch returns null.
     */
    public static String DEFAULT_BBS_URL = "http://www.gameportal.example";
    public static String NOTICE_URL = "http://www.gameportal.example/index/article/index.html";
    public static String EXCHANGE_URL = "http://www.gameportal.example/index/login/login.html";
    public static String FEEDBACK_URL = "http://www.gameportal.example/index/help/index.html";
    /**
     * Per instance: a fresh view starts true and fetches again even if another instance already
     * loaded the URLs.
     */
    private boolean isDefaultUrl = true;
    private Dialog mProgressdialog = null;
    /**
     * Static guard against starting a second fetch while one is in flight; reset in onPostExecute
     * and in cancelAsyncTask.
     */
    private static boolean isGettingUrl = false;
    private TextView mGameName;


    public TfzInnerBBSMenuView(Context context) {
        super(context);
    }

    @Override
    protected View getBaseView(LayoutInflater inflater) {
        // The shared frame layout is reused, and its scroll container is emptied before the menu
        // content is added, so only this menu shows inside it.
        mFrameView = inflater.inflate(R.layout.tfz_pay_frame, null);
        View vScrollView = inflater.inflate(R.layout.tfz_show_home_menu, null);

        mScrollView = (ScrollView) mFrameView.findViewById(R.id.tfz_frame_scroll);
        mScrollView.removeAllViews();
        mScrollView.addView(vScrollView);
        return mFrameView;
    }


    @Override
    protected void initVariable() {
        // Clears the base class flags for title and scroll view; the title bar used here comes
        // from the inflated layout.
        isTitleVisible = false;
        isScrollView = false;
    }


    @Override
    protected void initChildView(View view) {
        //标题
        mTitleLeftButton = (TextView) view.findViewById(R.id.tfz_title_bar_button_left);
        mTitleLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TfzChangeCenterView.back(getContext());
            }
        });
        mTitleTextView = (TextView) view.findViewById(R.id.tfz_title_bar_title);
        mTitleTextView.setText("论坛");

        mGameName = (TextView) view.findViewById(R.id.tfz_bbs_game_name);

        mGuide = (RelativeLayout) view.findViewById(R.id.tfz_home_game_guide);
        mGuide.setOnClickListener(this);
        mExchange = (RelativeLayout) view.findViewById(R.id.tfz_home_game_exchange);
        mExchange.setOnClickListener(this);
        mFeedback = (RelativeLayout) view.findViewById(R.id.tfz_home_feedback);
        mFeedback.setOnClickListener(this);
    }

    @Override
    protected void resume(boolean isFirstResume, int resumeType) {
        // Runs on every resume, so the URL fetch is retried each time the view comes back while
        // the URLs are still defaults.
        mGameName.setText(ImageUtils.getStringKeyForValue(getContext(), "tfz_game_name") + "游戏专区");
        getBBS();
    }


    @Override
    public void onClick(View v) {
        // If the clicked view matches none of the three rows, no home_bbs_url element is added and
        // the web view opens without one.
        TfzTransferInfo info = new TfzTransferInfo(TfzViewID.WEBVIEW_VIEW_ID);
        if (v == mGuide) {
            Log.e("devlog", "onClick: "+NOTICE_URL);
            info.addElement("home_bbs_url", NOTICE_URL);
        } else if (v == mExchange) {
            info.addElement("home_bbs_url", EXCHANGE_URL);
        } else if (v == mFeedback) {
            info.addElement("home_bbs_url", FEEDBACK_URL);
        }
        TfzChangeCenterView.toShowNextView(TfzViewID.WEBVIEW_VIEW_ID, info);
    }

    private AsyncTask<Void, Integer, BBSUrl> mAsyncTask;

    public void getBBS() {

        // 还是默认地址时向服务器获取论坛地址
        if (isDefaultUrl && !TextUtils.isEmpty(NOTICE_URL) && !TextUtils.isEmpty(EXCHANGE_URL) && !TextUtils.isEmpty(FEEDBACK_URL)) {
            if (isGettingUrl)
                return;
            isGettingUrl = true;
            mProgressdialog = new CustProgressDialog(getContext(), R.style.tfz_LoginDialog, "加载中...");
            mProgressdialog.show();
            mAsyncTask = new AsyncTask<Void, Integer, BBSUrl>() {
                @Override
                protected BBSUrl doInBackground(Void... params) {
                    return TfzLoginControl.getInstance().getBBSAddress(TfzBaseInfo.gAppId);
                }

                @Override
                protected void onPostExecute(BBSUrl result) {
                    // The dialog is closed and the guard cleared before the result is applied,
                    // whether or not the fetch succeeded.
                    CommonFunctionUtils.cancelDialog(mProgressdialog);
                    isGettingUrl = false;
                    if (result != null) {
                        NOTICE_URL = result.getNotice_url();
                        EXCHANGE_URL = result.getExchange_url();
                        FEEDBACK_URL = result.getFeedback_url();
                        isDefaultUrl = false;

                        Log.i("devlog", "getBBS:" + result.toString());
                    } else {
                        // A null result resets all three entries to the single default address
                        // rather than keeping those from an earlier successful fetch.
                        NOTICE_URL = DEFAULT_BBS_URL;
                        EXCHANGE_URL = DEFAULT_BBS_URL;
                        FEEDBACK_URL = DEFAULT_BBS_URL;
                        isDefaultUrl = true;
                    }

                    super.onPostExecute(result);
                }
            }.execute();
        }
    }


    /**
     * Cancels the running fetch and interrupts its thread. A cancelled AsyncTask does not call
     * onPostExecute, so the URLs and isDefaultUrl keep their previous values, and the guard is
     * cleared here because onPostExecute will not do it. Returns whether cancel succeeded.
     */
    private boolean cancelAsyncTask() {
        boolean isCanceled = false;
        if (mAsyncTask != null) {
            isCanceled = mAsyncTask.cancel(true);
        }
        mAsyncTask = null;
        isGettingUrl = false;
        return isCanceled;
    }

    @Override
    protected void pause() {
        //关闭dialog
        CommonFunctionUtils.cancelDialog(mProgressdialog);
        // Cancelling with the flag reset lets the next resume start a new fetch instead of finding
        // isGettingUrl stuck at true.
        cancelAsyncTask();
        super.pause();
    }
}
