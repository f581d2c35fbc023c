/*
 * Shows a web page inside the SDK frame. On each resume it takes the URL handed over through
 * TfzChangeCenterView under WEBVIEW_VIEW_ID, or falls back to TfzInnerBBSMenuView.DEFAULT_BBS_URL,
 * and for a logged-in user wraps that URL in a single-sign-on request before loading it.
 * getBaseView must run before initChildView, because it keeps the inflater and creates the
 * TfzManageWebview that initChildView uses to wire the WebView. Pressing the page hides the
 * back/forward bar and releasing shows it again, and those two buttons step through the WebView
 * history.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.widget.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrovio.mobile.dyh5sdk.mobile.TfzControlCenter;
import com.pelrovio.mobile.dyh5sdk.mobile.widget.TfzChangeCenterView;
import com.pelrovio.mobile.dyh5sdk.mobile.widget.TfzFrameInnerView;
import com.pelrovio.mobile.dyh5sdk.mobile.widget.TfzTransferInfo;
import com.pelrovio.mobile.dyh5sdk.statistics.util.Util;
import com.pelrovio.mobile.h5sdk.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class TfzInnerWebView extends TfzFrameInnerView implements View.OnClickListener{

	@Override
	protected void resume(boolean isFirstResume, int resumeType) {
		// The transfer info is removed once read, so a later resume with no new info loads the
		// default URL instead of the previous one.
		TfzTransferInfo info = TfzChangeCenterView.getTransferInfo(TfzViewID.WEBVIEW_VIEW_ID);
		String url = TfzInnerBBSMenuView.DEFAULT_BBS_URL;
		if(info!=null){
			url = (String) info.getValueByKey(TfzViewID.KEY_HOME_MENU_SHOW_URL);
			TfzChangeCenterView.removeTransferInfo(TfzViewID.WEBVIEW_VIEW_ID);
		}
		// Covers both a missing info entry and an info entry without the URL key: in the second
		// case getValueByKey gives null and the default URL is used.
		if(TextUtils.isEmpty(url)){
			url = TfzInnerBBSMenuView.DEFAULT_BBS_URL;
		}
		
		// The target is URL-encoded first so its own ? and & characters stay inside the single url
		// parameter of the sign-on link; if UTF-8 encoding throws, the raw URL is passed on.
		if(TfzControlCenter.getInstance().isLogin(getContext())){
			try {
				url = URLEncoder.encode(url, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			url = getFinalUrl(getContext(),url);
		}
		mWebView.loadUrl(url);
	}

	private TextView mTitleLeftButton;
	private TextView mTitleTextView;
	private WebView mWebView;
	private ProgressBar mProgressBar;
	private View mErrorView;
	private Button mGoForward;
	private Button mGoBack;
	private RelativeLayout mWebviewControlLayout;
	
	/**
	 * Builds the base layout and wires the WebView to the error view and progress bar; created in
	 * getBaseView and used again in initChildView.
	 */
	private TfzManageWebview mManageWebview;
	
	/**
	 * Kept from getBaseView because initChildView inflates the WebView with it.
	 */
	private LayoutInflater mInflater;
	
	public TfzInnerWebView(Context context) {
		super(context);
	}

	@Override
	protected View getBaseView(LayoutInflater inflater) {
		mInflater = inflater;
		mManageWebview = new TfzManageWebview(this);
		return mManageWebview.getBaseView(inflater);
	}

	@Override
	protected void initVariable() {
		// No frame title bar and no outer scroll view: the layout has its own title bar, and the
		// WebView scrolls by itself.
		isTitleVisible = false;
		isScrollView = false;
	}

	@Override
	protected void initChildView(View view) {
		mTitleLeftButton = (TextView) view.findViewById(R.id.tfz_title_bar_button_left); 
		mTitleLeftButton.setText(R.string.tfz_topbar_ret);
		mTitleLeftButton.setOnClickListener(this);
		mTitleTextView = (TextView) view.findViewById(R.id.tfz_title_bar_title);
		mTitleTextView.setText("游戏专区");
		LinearLayout frameLayout = (LinearLayout) findViewById(R.id.tfz_game_main);
		// The WebView is inflated on its own, wired by TfzManageWebview, and then added to
		// tfz_game_main at full width and height.
		mWebView = (WebView) mInflater.inflate(R.layout.tfz_game_content, null);
		mProgressBar = (ProgressBar) findViewById(R.id.tfz_web_load_progress);
		mErrorView = findViewById(R.id.tfz_game_error_layout);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setBackgroundColor(0);
		mWebView.requestFocus();
		mWebView.setVerticalScrollBarEnabled(true);
		mManageWebview.initWebView(mErrorView, mWebView, mProgressBar, true);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		frameLayout.addView(mWebView, params);
		
		mWebviewControlLayout = (RelativeLayout) findViewById(R.id.tfz_webview_control);
		// The navigation bar starts hidden and appears only after the first touch is released.
		mWebviewControlLayout.setVisibility(View.GONE);
		mGoForward = (Button) findViewById(R.id.tfz_webview_goForward);
		mGoForward.setOnClickListener(this);
		mGoBack = (Button) findViewById(R.id.tfz_webview_goBack);
		mGoBack.setOnClickListener(this);
		
		mWebView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					mWebviewControlLayout.setVisibility(View.GONE);
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					mWebviewControlLayout.setVisibility(View.VISIBLE);
				}
				// Returning false leaves the event to the WebView, so scrolling and taps on links
				// still work.
				return false;
			}
		});
		
		initWebView();
	}
	
	/**
	 * Wide viewport plus overview mode fit the page to the screen width, SINGLE_COLUMN reflows the
	 * content, and the on-screen zoom buttons are hidden.
	 */
	private void initWebView(){
        //如下两个函数为为进行缩放优化的方法
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setDisplayZoomControls(false);
	}

	@Override
	public void onClick(View view) {
		if(view == mGoForward){
			mWebView.goForward();
		}else if(view == mGoBack){
			mWebView.goBack();
		}else if(view == mTitleLeftButton){
			TfzChangeCenterView.back(getContext());
		}
	}
	
	/**
	 * 功能：拼接URL
	 * 参数：Context context 上下文
	 * 	           String requestURL 请求的地址
	 * 返回：拼接完成的URL 
	 */
	private String getFinalUrl(Context context,String requestURL){
		// Seconds since the epoch. The same value goes into the time parameter and into the token,
		// so the server can rebuild the token from time: for a time t, the token is the MD5 of the
		// fixed prefix followed by the decimal digits of t.
		long time = System.currentTimeMillis()/1000; //时间戳
		String userName = TfzControlCenter.getInstance().getAccount(context);
		StringBuilder builder = new StringBuilder();
		builder.append("time=");
		builder.append(time);
		builder.append("&url=");
		builder.append(requestURL);
		builder.append("&username=");
		builder.append(userName);
		builder.append("&token=");
		builder.append(Util.MD5Calc("YOUR_SSO_SECRET"+time));
		return "http://m.sdk-forum.example/api/sso.php?"+builder.toString();
	}
}
