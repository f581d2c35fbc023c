/*
 * Helper owned by an inner view to set up a web page screen. getBaseView inflates the page layout.
 * initWebView attaches a chrome client that drives the progress bar, and a view client that swaps
 * between the page and an error view and decides which links stay in the WebView. The owner view
 * supplies the context used to launch external links.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.widget.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.pelrovio.mobile.dyh5sdk.mobile.log.Log;
import com.pelrovio.mobile.dyh5sdk.mobile.widget.TfzFrameInnerView;
import com.pelrovio.mobile.h5sdk.R;

/**
 * 平台内网页界面的布局与加载处理：进度条、加载失败界面、链接的打开方式
 */
public class TfzManageWebview {
	private static final String TAG = "TfzManageWebview";
	private TfzFrameInnerView mOwner;

	public TfzManageWebview(TfzFrameInnerView owner) {
		mOwner = owner;
	}

	/** 网页界面布局：标题栏、进度条、网页容器、加载失败界面、前进后退按钮 */
	public View getBaseView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.tfz_web_page, null);
	}

	/**
	 * 设置网页的进度条和加载失败界面（点击重新加载）。isLoadInWebView为true时http链接在本网页中打开，
	 * 否则与其他链接（tel:、weixin:等）一样交给系统打开
	 */
	public void initWebView(final View errorView, final WebView webView, final ProgressBar progressBar, final boolean isLoadInWebView) {
		// Tapping the error view reloads the page, and onPageStarted then hides the error view
		// again.
		errorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webView.reload();
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				// The bar hides at 100 and reappears on the next load's first progress value below
				// 100.
				progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				errorView.setVisibility(View.GONE);
				view.setVisibility(View.VISIBLE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Log.e(TAG, "load " + failingUrl + " failed: " + description);
				// INVISIBLE keeps the WebView's layout space while the error view covers the
				// failure.
				view.setVisibility(View.INVISIBLE);
				errorView.setVisibility(View.VISIBLE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// startsWith("http") matches both http: and https: links; returning false lets the
				// WebView load the link itself.
				if (isLoadInWebView && url.startsWith("http")) {
					return false;
				}
				try {
					// The Intent has no NEW_TASK flag, so this launch needs the owner's context to
					// be an Activity.
					mOwner.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					Log.e(TAG, "no app for " + url);
				}
				// true is returned even when no app handles the link, so the WebView never tries
				// to load it.
				return true;
			}
		});
	}
}
