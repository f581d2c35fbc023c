/*
 * Shows a full-screen WebView payment page for the URL and order id passed in the launching
 * Intent, and reports how the payment ended through TfzCallBackListener.mOnPayProcessListener.
 * Links that match PAY_ALIPAY or start with PAY_WX are handed to an external app with
 * startActivityForResult. When that app returns, onActivityResult checks the order on a background
 * thread and closes the page. After each page load, injected script wires the first anchor's click
 * to the JavascriptInterfaces bridge, which runs the same check-and-close path. Back closes the
 * page without a check, posts a close event and reports -152.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pelrovio.mobile.dyh5sdk.game.sdk.connect.TfzConnectSDK;
import com.pelrovio.mobile.dyh5sdk.mobile.TfzCallBackListener;
import com.pelrovio.mobile.dyh5sdk.mobile.eventbus.TfzGetEventNotify;
import com.pelrovio.mobile.dyh5sdk.mobile.eventbus.event.EventBus;
import com.pelrovio.mobile.dyh5sdk.mobile.log.Log;
import com.pelrovio.mobile.dyh5sdk.mobile.widget.TfzChangeCenterView;
import com.pelrovio.mobile.dyh5sdk.mobile.widget.TfzTransferInfo;
import com.pelrovio.mobile.dyh5sdk.mobile.widget.view.TfzViewID;
import com.pelrovio.mobile.dyh5sdk.sdk.net.model.CheckPayResult;
import com.pelrovio.mobile.dyh5sdk.sdk.net.service.PayService;
import com.pelrovio.mobile.dyh5sdk.tanwanreport.TwReportUtil;
import com.pelrovio.mobile.h5sdk.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 充值进入的页面
 */
public class TfzWebReActivity extends Activity {
	/**
	 * Set in onCreate and used by openImage and the back handlers, which rely on onCreate having
	 * run first.
	 */
	private WebView mWeb_Recharge;
	private String mPath;

	/**
	 * Intent extra keys read in onCreate: PAY_URL carries the page address, ORDER_ID the id
	 * checked by orderReport and BACKGROUND the background choice.
	 */
	private static final String PAY_URL = "pay_url";
	private static final String BACKGROUND = "bg";
	private static final String BACKGROUND_ALIPAY = "alipay";
	private static final String BACKGROUND_UPMP = "upmp";
	private static final String PAY_WX = "weixin:";
	private static final String PAY_ALIPAY ="alipays://";
	private static final String CLOSE = "close";
	private static final String ORDER_ID = "orderid";
	private RelativeLayout mRelativeLayout;
	private int mCnt;
	/**
	 * Order id from the ORDER_ID extra, passed unchanged as the single AsyncTask argument in
	 * orderReport, so a null here reaches checkOrderPayResult.
	 */
	private String mOrderId;

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.tfz_web_recharge);

		// 获取传入的支付链接
		Intent intent = getIntent();
		mPath = intent.getStringExtra(PAY_URL);
		mOrderId = intent.getStringExtra(ORDER_ID);
		mWeb_Recharge = (WebView) findViewById(R.id.tfz_web_recharge);
		mRelativeLayout = (RelativeLayout) findViewById(R.id.tfz_web_pay);

		// 处理不同的支付页面背景
		mWeb_Recharge.setBackgroundColor(0);
		// The bg extra must be present, because equals is called on the returned string. Any value
		// other than the two known ones keeps the transparent background set above.
		if (intent.getStringExtra(BACKGROUND).equals(BACKGROUND_ALIPAY)) {
			Log.i("bg", "enter ");
			mWeb_Recharge.setBackgroundResource(R.drawable.tfz_alipay_port);
			mWeb_Recharge.setVisibility(View.VISIBLE);
		} else if (intent.getStringExtra(BACKGROUND).equals(BACKGROUND_UPMP)) {
			mWeb_Recharge.setBackgroundResource(R.drawable.tfz_pay_upmp_port);
			mWeb_Recharge.setVisibility(View.VISIBLE);
		}

		mWeb_Recharge.getSettings().setJavaScriptEnabled(true);
		mWeb_Recharge.getSettings().setJavaScriptCanOpenWindowsAutomatically(
				true);

		mWeb_Recharge.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		mWeb_Recharge.getSettings().setDomStorageEnabled(true);
		if (mPath != null) {
			// Only a URL containing "prepay_id=wx" gets the extra Referer header. A null mPath
			// loads nothing and the page stays blank.
			if (mPath.contains("prepay_id=wx")) {
				// 微信支付链接附带Referer请求头
				 Map<String, String> extraHeaders = new HashMap<String, String>();
				 extraHeaders.put("Referer", "http://pay.example");
				 mWeb_Recharge.loadUrl(mPath, extraHeaders);
			} else {
				Log.d("asdfsdfsf:::",mPath);
				mWeb_Recharge.loadUrl(mPath);
			}
		}
		// The bridge is registered under the name "imagelistner", which the script injected by
		// openImage calls as window.imagelistner.openImage.
		mWeb_Recharge.addJavascriptInterface(new JavascriptInterfaces(this), "imagelistner");//加js交互控制的内部类
		mWeb_Recharge.setWebViewClient(new SampleWebViewClient());

	}

	/**
	 * Called after every finished page load. The script takes objs[0], so the page needs at least
	 * one anchor element; clicking it runs JavascriptInterfaces.openImage with the element's src.
	 */
	private void openImage() {
		//js通信接口
		mWeb_Recharge.loadUrl("javascript:(function(){"
				+ "var objs = document.getElementsByTagName(\"a\");"
				+ "objs[0].onclick=function()"
				+ "{"
				+ "window.imagelistner.openImage(this.src);  "
				+ "}"
				+ "})()");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any return from the launched payment app, whatever its resultCode, starts an order check
		// and closes this page. finish does not wait for the check to complete.
		orderReport();
		finish();
	}

	/**
	 * Queries the order status off the main thread, then maps it on the main thread: status 200
	 * reports 0, and any other status or a failed lookup reports -150. For example, a 300 reply
	 * calls finishPayProcess(-150) and logs the order with type 14 and the status.
	 */
	private void orderReport() {
		Log.e("payflow","开始头条上报接口");
		new AsyncTask<String, Void, Integer>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Integer doInBackground(String... strings) {
				Log.e("paydebug", "orderid:" + strings[0]);
				CheckPayResult result = null;
				try {
					// Any exception is only printed, which leaves result null, so onPostExecute
					// reports -150 and returns early.
					result = PayService.getInstance().checkOrderPayResult(strings[0]);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Log.e("paydebug", "result:" + result);
				if (result == null) {
					return null;
				}
				return result.getStatus();
			}

			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);
				Log.e("payflow","返回支付结果："+result);
				// The listener is notified before the null check, so a failed lookup still ends
				// the pay flow. For example, 200 gives 0, while null or 404 gives -150.
				TfzCallBackListener.mOnPayProcessListener.finishPayProcess(result != null && result == 200 ? 0 : -150);
				if (result == null) {
					return;
				}
				if (result==200) {
					// The price and callback flag come from the current pay parameters held by
					// TfzConnectSDK and are used only in the log line. The order log uses type 1,
					// and the center view switches to the pay-pass view with type 0.
					int money = TfzConnectSDK.getInstance().getPayParams().getPrice();
					boolean iscallback = TfzConnectSDK.getInstance().getPayParams().isNeedCallBack();
					Log.e("payflow","money："+money+";needcallback:"+iscallback);
					Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();
					TwReportUtil.getInstance().ods_pay_order_log(-1,1,TfzConnectSDK.getInstance().getPayParams());
					TfzTransferInfo info = new TfzTransferInfo(TfzViewID.PAY_PASS_VIEW_ID);
					info.addElement(TfzViewID.PAY_PASS_TYPE, 0);
					TfzChangeCenterView.toShowView(getApplicationContext(), -1, TfzViewID.PAY_PASS_VIEW_ID, info, -1);
				} else if (result == 300) {
					Log.e("paydebug", "订单未支付，不上报头条");
					TwReportUtil.getInstance().ods_pay_order_log(-1,14,TfzConnectSDK.getInstance().getPayParams(),result);
				} else if (result == 404) {
					Log.e("paydebug", "订单不存在，不上报头条！！");
					TwReportUtil.getInstance().ods_pay_order_log(-1,14,TfzConnectSDK.getInstance().getPayParams(),result);

				}
			}
		}.execute(mOrderId);
	}

	//js交互
	public class JavascriptInterfaces {
		private Context context;

		public JavascriptInterfaces(Context context) {
			this.context = context;
		}

		/**
		 * Called from page script, not the UI thread. It starts the order check and closes the
		 * page, and uses the img argument only in the log.
		 */
		@JavascriptInterface
		public void openImage(String img) {
			android.util.Log.e("paydebug","openImage: openImage:::" + img);
			orderReport();

			finish();

		}
	}

	@Override
	public void onBackPressed() {
		// Reports -152 and posts a CLOSE event on the EventBus so subscribers know the page is
		// gone. No order check is made on this path.
		super.onBackPressed();
		Log.d("tfz", "onBackPressed():");
		mWeb_Recharge.setBackground(null);
		finish();
		EventBus.getDefault().post(new TfzGetEventNotify(CLOSE));
		TfzCallBackListener.mOnPayProcessListener.finishPayProcess(-152);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("tfz", "OnKeyDown:" + keyCode);
		// Handles the back key itself with the same steps as onBackPressed, and returns true to
		// consume the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mWeb_Recharge.setBackground(null);
			finish();
			EventBus.getDefault().post(new TfzGetEventNotify(CLOSE));
			TfzCallBackListener.mOnPayProcessListener.finishPayProcess(-152);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private class SampleWebViewClient extends WebViewClient {
		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);

		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.i("tfz", "url : " + url);

			// Returning true stops the WebView from loading these scheme URLs itself. The external
			// app is started with request code 0, and its return reaches onActivityResult. Any
			// other URL falls back to the default handling.
			if (parseAlipayScheme(url)) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivityForResult(intent, 0);
			} else if (url.startsWith(PAY_WX)) {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url));
				startActivityForResult(intent, 0);
			} else {
				return super.shouldOverrideUrlLoading(view, url);
			}

			return true;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
									   SslError err) {
			super.onReceivedSslError(view, handler, err);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// JavaScript is enabled again before openImage injects its script, which depends on
			// it.
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
			openImage();

		}

		private boolean parseAlipayScheme(String url) {
			// Matches the scheme anywhere in the URL, not only as a prefix as the PAY_WX check
			// does.
			if (url.contains(PAY_ALIPAY)) {
				return true;
			} else {
				Log.i("pay", "return fasle ");
				return false;
			}
		}
	}
}
