/*
 * Runs an in-app payment screen: it shows the price from the SDK pay params with the game and role
 * name, and on confirm it requests an order for the current pay type (Alipay, WeChat or UnionPay)
 * on a background AsyncTask. A complete order reply opens TfzWebReActivity with its pay_url and
 * orderid, and the host activity is finished either way. setPageType picks the pay type and label,
 * and initView stores a clone of the transfer info in mToBuyInfo for startToPay to read. Each
 * confirm click creates a fresh TfzControlAllPay and progress dialog, which the task's
 * onPostExecute dismisses. Further tasks chain a WFT WeChat mini-program payment through
 * PayPlugin.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.widget.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrovio.mobile.dyh5sdk.game.sdk.TfzSDK;
import com.pelrovio.mobile.dyh5sdk.game.sdk.connect.TfzConnectSDK;
import com.pelrovio.mobile.dyh5sdk.mobile.TfzControlCenter;
import com.pelrovio.mobile.dyh5sdk.mobile.TfzListeners;
import com.pelrovio.mobile.dyh5sdk.mobile.activity.TfzWebReActivity;
import com.pelrovio.mobile.dyh5sdk.mobile.alipay.TfzPayType;
import com.pelrovio.mobile.dyh5sdk.mobile.base.CommonFunctionUtils;
import com.pelrovio.mobile.dyh5sdk.mobile.custom.CustProgressDialog;
import com.pelrovio.mobile.dyh5sdk.mobile.dialogfragment.TfzDialogfragment;
import com.pelrovio.mobile.dyh5sdk.mobile.eventbus.TfzGetEventNotify;
import com.pelrovio.mobile.dyh5sdk.mobile.eventbus.event.EventBus;
import com.pelrovio.mobile.dyh5sdk.mobile.log.Log;
import com.pelrovio.mobile.dyh5sdk.mobile.status.TfzBaseInfo;
import com.pelrovio.mobile.dyh5sdk.mobile.utils.ImageUtils;
import com.pelrovio.mobile.dyh5sdk.mobile.widget.TfzChangeCenterView;
import com.pelrovio.mobile.dyh5sdk.mobile.widget.TfzTransferInfo;
import com.pelrovio.mobile.dyh5sdk.sdk.net.HttpCallResult;
import com.pelrovio.mobile.dyh5sdk.sdk.net.model.OrderResult;
import com.pelrovio.mobile.dyh5sdk.sdk.net.model.RechargeWebJavaBean;
import com.pelrovio.mobile.dyh5sdk.sdk.net.service.PayService;
import com.pelrovio.mobile.dyh5sdk.tanwanreport.TwReportUtil;
import com.pelrovio.mobile.h5sdk.R;
import com.swiftfintech.pay.MainApplication;
import com.swiftfintech.pay.activity.PayPlugin;
import com.swiftfintech.pay.bean.RequestMsg;

import java.util.List;

import org.json.JSONObject;

/**
 * Suppresses lint's API-level warnings for every member of this fragment.
 */
@SuppressLint("NewApi")
public class TfzInnerChooseMoneyFragment extends Fragment implements
		View.OnClickListener,TfzListeners.OnClickKindChooseListener {
	/**
	 * Log tag shared by the fragment and its inner adapter.
	 */
	private static final String TAG = "TfzInnerChooseMoneyFragment";
	/** 布局 */
	private View mConvertView = null;
	/** 订单金额 */
	private TextView mOrderMoney;
	/** 游戏 */
	private TextView mGameText;
	/** 账号 */
	private TextView mAccountText;
	/** Web**/
	private WebView mWebView_Hint;
	/** 选择那个充值面板 */
	private int mCurrentChoice = -1;
	/**
	 * 购买信息
	 */
	private TfzTransferInfo mToBuyInfo;
	private Button mSureButton;
	/**
	 * Replaced on every confirm click and handed to the background tasks, so each task uses the
	 * controller of the click that started it.
	 */
	private TfzControlAllPay mPayControl;
	/**
	 * Created and shown just before each order request; the request's onPostExecute closes it, so
	 * a second click replaces the reference to the earlier dialog.
	 */
	private Dialog mProgressdialog = null;
	private ScrollView mScrollView;
	private float mRate = 1.00f;
	
	/** 游戏布局 */
	private LinearLayout mGameLayout;
	/**账号布局*/
	private LinearLayout mAccountLayout;
	/** 选择hint*/
	private TextView changeTypeText;

	/**
	 * Holds the latest Alipay or UnionPay task; the WeChat branch starts GetPrepayIdTask without
	 * storing it here.
	 */
	private AsyncTask<String, Integer, RechargeWebJavaBean> mAsyncTask = null;
	/**
	 * Recreated in each onCreateView and emptied at the start of startToPay.
	 */
	private StringBuffer sb;
	
	/**
	 * Five values in order channel, amount, username, appid, gameName; ChooseWxPayWay also reads
	 * this array.
	 */
	private String[] mWxResultParams;
	
    /**
     * WeChat stays selected until setPageType is called.
     */
    private TfzPayType mPayType = TfzPayType.wechat;
	
	/**
	 * Registers with EventBus on every view creation, and onDestroyView unregisters, so
	 * onEventMainThread can only be reached while the view exists.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Registered on every view creation and unregistered when the view is destroyed, so any
		// TfzGetEventNotify posted while the view exists closes the host activity.
		EventBus.getDefault().register(this);
		// The inflated view is kept across view re-creation, so later calls reuse it instead of
		// inflating again.
		if (mConvertView == null) {
			mConvertView = inflater.inflate(R.layout.tfz_pay_fragement_money,
					null);
		}
		// A View may have only one parent, and returning one that is still attached would make the
		// framework's addView throw IllegalStateException, so it is detached first.
		ViewGroup oldParentView = (ViewGroup) mConvertView.getParent();
		if (oldParentView != null) {
			oldParentView.removeView(mConvertView);
		}
		// Runs on every view creation, so listeners and mToBuyInfo are bound again each time.
		initView();
		
		sb = new StringBuffer();
		return mConvertView;
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		mOrderMoney = (TextView) mConvertView
				.findViewById(R.id.tfz_pay_fragment_pay_money);
		mOrderMoney.setOnClickListener(this);
		// When no transfer info is registered for PAY_FOR_COIN_VIEW_ID, the money text is left
		// unset and mToBuyInfo keeps its previous value, which is null on first creation.
		TfzTransferInfo info = TfzChangeCenterView.getTransferInfo(TfzViewID.PAY_FOR_COIN_VIEW_ID);
		
		if (info != null) {
			Log.i("info",  info.toString()+".."+info.getValueByKey("productCount"));
			// The cast requires the productCount entry to be an Integer.
			int productCount = (Integer) info.getValueByKey("productCount");
			// The shown amount comes from the SDK pay params, not from the transfer info; a price
			// of 6 shows as "6元".
			mOrderMoney.setText(TfzConnectSDK.getInstance().getPayParams().getPrice() + "元");
			try {
                // If cloning fails, mToBuyInfo becomes null, and the null checks in each branch of
                // startToPay then stop the payment.
                mToBuyInfo = info.clone();
            } catch (CloneNotSupportedException e) {
                mToBuyInfo = null;
            }
			// Reports with channel 0 and code 12 when the view is set up; setLayout later reports
			// code 13 with the chosen channel.
			TwReportUtil.getInstance().ods_pay_order_log(0, 12, TfzConnectSDK.getInstance().getPayParams());
		}

		mWebView_Hint = (WebView)mConvertView.findViewById(R.id.tfz_webview_alipay_hint);
		
		mScrollView = (ScrollView)mConvertView.findViewById(R.id.tfz_scrollview_pay_fragment);
		
		// Passes this fragment as the kind-choice listener; the returned instance is not kept.
		TfzInnerChooseKindFragment kindFragment = TfzInnerChooseKindFragment.getInstance(this);
		
		changeTypeText = (TextView) mConvertView.findViewById(R.id.tfz_show_exchange_rate_text);
		mGameText = (TextView) mConvertView.findViewById(R.id.tfz_pay_fragment_pay_game);
		mGameText.setText(ImageUtils.getApplicationName(getActivity()));
		mAccountText = (TextView) mConvertView.findViewById(R.id.tfz_pay_fragment_pay_account);
		mAccountText.setText(TfzControlCenter.getInstance().getGameRoleName(getActivity()));
		
		//支付
		mSureButton = (Button)mConvertView.findViewById(R.id.tfz_sure_button);
		// The button label repeats the same price, so a price of 6 reads "立即支付6元".
		mSureButton.setText("立即支付"+TfzConnectSDK.getInstance().getPayParams().getPrice()+"元");
		mSureButton.setOnClickListener(this);
		
		mGameLayout = (LinearLayout) mConvertView.findViewById(R.id.tfz_pay_game_layout);
		mAccountLayout = (LinearLayout) mConvertView.findViewById(R.id.tfz_pay_account_layout);
	}

    /**
     * Has a visible effect only after onCreateView, because changeTypeText is null before
     * initView; the report in setLayout is sent in both cases.
     */
    public void setPageType(TfzPayType type){
        mPayType = type;
        setLayout();
    }

	public void setLayout(){
		// Channel code sent with the report: 1 for Alipay, 9 for WeChat, 0 for UnionPay. It stays
		// 0 whenever changeTypeText is still null, so WeChat chosen before the view exists is
		// reported as 0.
		int payChannel = 0;
        if (changeTypeText != null) {
            switch (mPayType) {
                case zhifubao:
                    changeTypeText.setText("支付宝");
                    payChannel = 1;
                    break;
                case wechat:
                    changeTypeText.setText("微信");
                    payChannel = 9;
                    break;
                case upmp:
                    changeTypeText.setText("银联支付");
                    payChannel = 0;
                    break;
            }
        }
		TwReportUtil.getInstance().ods_pay_order_log(payChannel, 13, TfzConnectSDK.getInstance().getPayParams());
	}
	
	/**
	 * Finishes the host activity only while the fragment is attached, since getActivity() returns
	 * null once it is detached.
	 */
	public void onEventMainThread(TfzGetEventNotify msg) {
		if(getActivity() != null) {
			getActivity().finish();
		}
	}

	@Override
	public void onClick(View v) {
		// Tapping the amount flips the game and account rows separately, so both show or both hide
		// together only if they started in the same state.
		if(v == mOrderMoney) {
			if(mGameLayout.getVisibility() == View.VISIBLE) {
				mGameLayout.setVisibility(View.GONE);
			}else {
				mGameLayout.setVisibility(View.VISIBLE);
			}
			if(mAccountLayout.getVisibility() == View.VISIBLE) {
				mAccountLayout.setVisibility(View.GONE);
			}else {
				mAccountLayout.setVisibility(View.VISIBLE);
			}
		}else if(v == mSureButton){
		    // A new controller is built on every click before the request starts.
		    mPayControl = new TfzControlAllPay(getActivity());
            startToPay();
		}
	}

	private void startToPay(){
        final String username = TfzSDK.getInstance().getUToken().getUsername();
        // mToBuyInfo is read here before the null checks inside the switch.
        final String channel = (String) mToBuyInfo.getValueByKey("payServerId");
        final String gameName = (String) mToBuyInfo.getValueByKey("payDescription");
        final String appid = CommonFunctionUtils.getAgentId(getActivity());
        final int amount = TfzConnectSDK.getInstance().getPayParams().getPrice();
        // Empties the buffer left over from a previous click.
        sb.setLength(0);
        switch (mPayType){
            case zhifubao:{
                // Stops with a prompt when the Alipay app package is not installed, before any
                // dialog or request starts.
                if(!CommonFunctionUtils.isAppInstalled(getActivity(), "com.eg.android.AlipayGphone")) {
                    dialog(getActivity(), "您未安装支付宝，请安装后重试！");
                    return;
                }

                if(mToBuyInfo == null) {
                    Log.i(TAG, "toPay WdToBuyInfo is null");
                    return;
                }
                mProgressdialog = new CustProgressDialog(getActivity(), R.style.tfz_LoginDialog, "加载中...");
                mProgressdialog.show();

                mAsyncTask = new AsyncTask<String, Integer, RechargeWebJavaBean>() {
                    @Override
                    protected RechargeWebJavaBean doInBackground(String... params) {
                        // Only indices 0, 1, 2 and 4 are passed, which are channel, amount,
                        // username and gameName; appid at index 3 is not used.
                        return mPayControl.getAlipayId(params[0], params[1], params[2], params[4]);
                    }
                    @Override
                    protected void onPostExecute(RechargeWebJavaBean result) {
                        // 页面已离开（fragment 已分离）时不再处理
                        if (getActivity() == null) {
                            return;
                        }
                        CommonFunctionUtils.cancelDialog(mProgressdialog);
                        // The order counts as failed if the result is null, its msg or orderid is
                        // null, pay_url is the empty string, or ret is 0; the activity then
                        // closes.
                        if(result == null || result.getMsg() == null || result.getOrderid() == null || "".equals(result.getPay_url()) || result.getRet() == 0){
                            // Shows the server's msg when a result came back, otherwise the fixed
                            // resubmit text.
                            Toast.makeText(getActivity(), result != null ? result.getMsg() : "提交数据失败，请重新下单", Toast.LENGTH_SHORT).show();
                            getActivity().finish();
                            Log.i("tfz","wx params null , return");
                            return;
                        }
                        // The "bg" extra tells TfzWebReActivity the channel: "alipay" here, "upmp"
                        // for UnionPay and "wei" for WeChat.
                        Intent intent = new Intent(getActivity(), TfzWebReActivity.class);
                        intent.putExtra("bg", "alipay");
                        intent.putExtra("pay_url", result.getPay_url());
                        intent.putExtra("orderid", result.getOrderid());
                        startActivity(intent);
                        // The host activity is finished after launching the payment page, so
                        // returning from it does not come back to this screen.
                        getActivity().finish();
                    }
                };
                String alipayParams[] = {channel, String.valueOf(amount), username, appid, gameName};

                mAsyncTask.execute(alipayParams);//  支付宝支付
	            break;
            }
            case wechat:
            {
                // 微信支付开始
                if(!CommonFunctionUtils.isAppInstalled(getActivity(), "com.tencent.mm")) {
                    dialog(getActivity(), "您未安装微信，请安装后重试！");
                    return;
                }

                if(mToBuyInfo == null) {
                    Log.i(TAG, "toPay wechat WdToBuyInfo is null");
                    return;
                }
                mProgressdialog = new CustProgressDialog(getActivity(),
                        R.style.tfz_LoginDialog, "加载中...");
                mProgressdialog.show();
                // The amount is read from the pay params again and yields the same value as
                // amount.
                mWxResultParams = new String[]{channel, String.valueOf(TfzConnectSDK.getInstance().getPayParams().getPrice()), username, appid, gameName};
                new GetPrepayIdTask(mWxResultParams,mPayControl).execute();
                break;
            }
            case upmp:
            {
                // UnionPay has no app-installed check and goes straight to the order request.
                if(mToBuyInfo == null) {
                    Log.i(TAG, "toPay WdToBuyInfo is null");
                    return;
                }
                mProgressdialog = new CustProgressDialog(getActivity(), R.style.tfz_LoginDialog, "加载中...");
                mProgressdialog.show();

                mAsyncTask = new AsyncTask<String, Integer, RechargeWebJavaBean>() {
                    @Override
                    protected RechargeWebJavaBean doInBackground(String... params) {
                        // Uses the same parameter indices as the Alipay call, skipping appid.
                        return mPayControl.getUpmpOrderInfo(params[0], params[1], params[2], params[4]);
                    }
                    @Override
                    protected void onPostExecute(RechargeWebJavaBean result) {
                        if (getActivity() == null) {
                            return;
                        }
                        CommonFunctionUtils.cancelDialog(mProgressdialog);
                        if(result == null || result.getMsg() == null || result.getOrderid() == null || "".equals(result.getPay_url()) || result.getRet() == 0){
                            // Unlike the Alipay branch, this always shows the fixed resubmit text,
                            // even when the server sent a msg.
                            Toast.makeText(getActivity(), "提交数据失败，请重新下单", Toast.LENGTH_SHORT).show();
                            getActivity().finish();
                            Log.i("tfz","wx params null , return");
                            return;
                        }
                        Intent intent = new Intent(getActivity(), TfzWebReActivity.class);
                        intent.putExtra("bg", "upmp");
                        intent.putExtra("pay_url", result.getPay_url());
                        intent.putExtra("orderid", result.getOrderid());
                        startActivity(intent);
                        getActivity().finish();
                        super.onPostExecute(result);
                    }
                };
                String upmpParams[] = {channel, String.valueOf(amount), username, appid, gameName};
                mAsyncTask.execute(upmpParams); // 银联支付
                break;
            }
        }
    }

	/**
	 * Requests the WeChat order off the main thread and then applies the same success and failure
	 * handling as the other channels.
	 */
	private class GetPrepayIdTask extends AsyncTask<Void, Void, RechargeWebJavaBean> {
		private String[] strParams; //参数
		private TfzControlAllPay payControl;
		public GetPrepayIdTask(String[] strParams,
							   TfzControlAllPay payControl) {
			this.strParams = strParams;
			this.payControl = payControl;
		}
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(RechargeWebJavaBean result) {
			if (getActivity() == null) {
				return;
			}
			// Dismisses the dialog directly instead of through CommonFunctionUtils.cancelDialog as
			// the other branches do.
			mProgressdialog.dismiss();
			Log.i("tfz","result : "+result);
			if(result == null || result.getMsg() == null || result.getOrderid() == null || "".equals(result.getPay_url()) || result.getRet() == 0){
				Toast.makeText(getActivity(),"提交数据失败，请重新下单",Toast.LENGTH_SHORT).show();
				getActivity().finish();
				Log.i("tfz","wx params null , return");
				return;
			}
			Intent intent = new Intent(getActivity(), TfzWebReActivity.class);
			intent.putExtra("bg", "wei");
			intent.putExtra("pay_url", result.getPay_url());
			intent.putExtra("orderid", result.getOrderid());
			startActivity(intent);
			getActivity().finish();
			super.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected RechargeWebJavaBean doInBackground(Void... params) {
			// Sends channel, amount, username and gameName; strParams[3], the appid, is not sent.
			return payControl.getWechatId(strParams[0], strParams[1],strParams[2], strParams[4]);
		}

	}

	/**
	 * First step of the WFT WeChat flow: it fetches an order and hands its token_id to
	 * WxWftpayParam.
	 */
	public class WxWftpayTask extends AsyncTask<Void, Void, OrderResult> {
		private String[] strParams; //参数
		private TfzControlAllPay payControl;
		private Activity mContext;

		public WxWftpayTask(Activity context, String[] strParams, TfzControlAllPay payControl) {
			this.mContext = context;
			this.strParams = strParams;
			this.payControl = payControl;
		}
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(OrderResult result) {
			Log.i("543911", "微信支付result = "+result);
			// A null order ends the flow silently, with no message to the user.
			if (result != null) {
				// The next step receives getActivity() rather than the activity this task was
				// built with.
				new WxWftpayParam(getActivity(), payControl, result.getToken_id()).execute();
			}
		}

		@Override
		protected OrderResult doInBackground(Void... params) {
			OrderResult result = payControl.getWftWechatId(strParams[0], strParams[1],strParams[2], strParams[4]);
			Log.i("doInBackground", "result = "+result);
			return result;
		}

	}

    /**
     * Second WFT step: it fetches the mini-program settings and opens payment through PayPlugin
     * with the token from the first step.
     */
    public class WxWftpayParam extends AsyncTask<Void, Void, HttpCallResult> {
        private TfzControlAllPay payControl;
        private Activity mContext;
        private String token_id;

        public WxWftpayParam(Activity context, TfzControlAllPay payControl, String token_id) {
            this.mContext = context;
            this.payControl = payControl;
            this.token_id = token_id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(HttpCallResult result) {
            RequestMsg msg = new RequestMsg();
            msg.setTokenId(token_id);
            try {
                // Any failure while reading the settings is caught below and shown as one toast: a
                // null result, bad JSON, a missing key or fewer than two '|' parts.
                JSONObject jsonObject = new JSONObject(result.result);
                String param = jsonObject.getString("miniprogram_receivables");
                // split takes a regex, so the pipe is escaped; for example "abc|def" gives program
                // id "abc" and app id "def".
                String[] arrayInfo = param.split("\\|");
                String wft_programid = arrayInfo[0];
                String wft_appid = arrayInfo[1];
                Log.e("tfz", "wft_appid：" + wft_appid + ";wft_programid:" + wft_programid);
                msg.setAppId(wft_appid);
                msg.setMiniProgramId(wft_programid);
                msg.setMiniProgramType(0);
                // The trade type is set to the library's mini-program constant.
                msg.setTradeType(MainApplication.PAY_MINI_PROGRAM);//固定值
                PayPlugin.unifiedH5Pay(mContext, msg);
            } catch (Exception e){
                e.printStackTrace();
                Log.e("tfz", "微付通支付平台参数，json解析错误");
                Toast.makeText(mContext, "微信支付调起失败，请使用其他支付方式", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected HttpCallResult doInBackground(Void... params) {
            HttpCallResult result = payControl.getWftParam();
            Log.i("doInBackground", "HttpCallResult = "+result);
            return result;
        }

    }

	@Override
	public void onClickKindChooseListener() {
			// Choosing a kind scrolls the page back to the top.
			mScrollView.scrollTo(0, 0);
		
	}
	
	/**
	 * Shows amounts as checkable cells, checking only the cell at mCurrentChoice, so the initial
	 * -1 leaves every cell unchecked.
	 */
	public class GridAdapter extends BaseAdapter {
		private List<String> mList = null;
		private LayoutInflater mInflater;
		private Context mContext;

		public GridAdapter(Context mContext) {
			this.mContext = mContext;
			mInflater = (LayoutInflater) this.mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public void setList(List<String> list) {
			mList = list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A null list counts as empty, so the grid shows no cells before setList is called.
			return mList == null ? 0 : mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View contentView, ViewGroup parent) {
			Log.i(TAG, "getView index: " + position + "....." + mCurrentChoice);
			CheckBox tv = null;
			// A new cell stores its CheckBox as its tag, and a recycled cell reuses it without
			// another lookup.
			if (contentView == null) {
				contentView = mInflater.inflate(
						R.layout.tfz_pay_gridview_item, null);
				tv = (CheckBox) contentView.findViewById(R.id.tfz_text_item);
				contentView.setTag(tv);
			} else {
				tv = (CheckBox) contentView.getTag();
			}
			String amount = mList.get(position);
			// A null amount keeps whatever text the recycled cell had before.
			if (amount != null) {
				tv.setText(amount + "元");
			}
			// The checked state is always reset, because recycled cells keep their previous state.
			if (position == mCurrentChoice) {
				tv.setChecked(true);
			} else {
				tv.setChecked(false);
			}
			return contentView;
		}
	}
	
	/**
	 * Queries the WeChat pay way for TfzBaseInfo.gAppId and then starts the WeChat order request.
	 */
	private class ChooseWxPayWay extends AsyncTask<Void, Void, String> {
		private String[] strParams; //参数
		PayService mPayService = new PayService();
		private TfzControlAllPay payControl;
		public ChooseWxPayWay(String[] strParams,
							  TfzControlAllPay payControl) {
			this.strParams = strParams;
			this.payControl = payControl;
		}

		@Override
		protected String doInBackground(Void... params) {
			return mPayService.getWxPayWay(TfzBaseInfo.gAppId);
		}

		@Override
		protected void onPostExecute(String result) {
			// Any non-null reply starts the order, whatever its content; on null the progress
			// dialog stays open.
			if(result != null) {
				mProgressdialog.dismiss();
				// Uses the fragment's mWxResultParams and mPayControl rather than the values given
				// to this task.
				new GetPrepayIdTask(mWxResultParams, mPayControl).execute();
			}
		}
	}
	
	private void dialog(Activity act, String msg) {
		// Shows the message in a TfzDialogfragment on the given activity's fragment manager, with
		// an empty tag.
		new TfzDialogfragment(msg).show(act.getFragmentManager(), "");
	}
}
