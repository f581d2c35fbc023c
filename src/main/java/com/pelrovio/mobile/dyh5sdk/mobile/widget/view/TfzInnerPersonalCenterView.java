/*
 * Hosts a personal-center screen inside a frame view: five radio buttons choose which fragment
 * fills the fragment container, and a Handler receives server replies for the gift, message,
 * switch and download requests. On every resume, initPersonData starts four SystemService requests
 * that answer through mPersonHandler, and resume then clicks the button that matches itemType.
 * onClick replaces the container's fragment when that page's data has arrived; otherwise it shows
 * the progress bar and hides the container. When the data arrives, the handler stores it and
 * clicks the button again if that page is still selected, as recorded in mPage. The views used by
 * resume, onClick and the handler are assigned in getBaseView and initChildView, so those two must
 * have run first.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.widget.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelrovio.mobile.dyh5sdk.mobile.TfzControlCenter;
import com.pelrovio.mobile.dyh5sdk.mobile.TfzPlatform;
import com.pelrovio.mobile.dyh5sdk.mobile.personcenter.fragment.TfzPersonCenterFrgmentDownLoad;
import com.pelrovio.mobile.dyh5sdk.mobile.personcenter.fragment.TfzPersonCenterFrgmentGift;
import com.pelrovio.mobile.dyh5sdk.mobile.personcenter.fragment.TfzPersonCenterFrgmentHomePage;
import com.pelrovio.mobile.dyh5sdk.mobile.personcenter.fragment.TfzPersonCenterFrgmentIdentify;
import com.pelrovio.mobile.dyh5sdk.mobile.personcenter.fragment.TfzPersonCenterFrgmentMSG;
import com.pelrovio.mobile.dyh5sdk.mobile.status.TfzBaseInfo;
import com.pelrovio.mobile.dyh5sdk.mobile.utils.Constants;
import com.pelrovio.mobile.dyh5sdk.mobile.utils.ImageUtils;
import com.pelrovio.mobile.dyh5sdk.mobile.widget.TfzChangeCenterView;
import com.pelrovio.mobile.dyh5sdk.mobile.widget.TfzFrameInnerView;
import com.pelrovio.mobile.dyh5sdk.sdk.net.model.DownLoadFragmentJBean;
import com.pelrovio.mobile.dyh5sdk.sdk.net.model.GiftFragmentJBean;
import com.pelrovio.mobile.dyh5sdk.sdk.net.model.MsgFragmentJBean;
import com.pelrovio.mobile.dyh5sdk.sdk.net.service.SystemService;
import com.pelrovio.mobile.dyh5sdk.statistics.util.Util;
import com.pelrovio.mobile.dyh5sdk.tanwanreport.TWaction;
import com.pelrovio.mobile.dyh5sdk.tanwanreport.TwReportUtil;
import com.pelrovio.mobile.h5sdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @ClassName: TfzInnerPersonalCenterView
 * @Description: the view of personcenter
 *                
 */
@SuppressWarnings("unused")
public class TfzInnerPersonalCenterView extends TfzFrameInnerView implements View.OnClickListener {

	/**
	 * Holds the last message code the handler received; initChildView and onClick compare it with
	 * Constants.HANDLER_ERROR so that a failed request keeps the progress bar hidden.
	 */
	private int HandleWhat_statu;
	private RelativeLayout mFragment;
	private View mFrameView;
	private ScrollView mScrollView;
	private Activity mActivity;
	private FragmentManager mFragManager;
	/**
	 * Holds the transaction begun by the latest onClick; the handler's switch case also uses it to
	 * hide the identify fragment.
	 */
	private FragmentTransaction mTransaction;
	private RadioButton mRbtnMSG, mRbtnHomePage, mRbtnGift, mRbtnDownLoad,mRbtnFcm;

	private DownLoadFragmentJBean mDownloadData;
	private MsgFragmentJBean mMsgData;
	private GiftFragmentJBean mGiftData;
	private LinearLayout mProgressBar;
	/**
	 * Filled by addRadioButtonToList; changeRbtnStatu unchecks every member except the clicked
	 * one.
	 */
	private List<RadioButton> mRbtList;
	/**
	 * Page id of the last clicked button, or -1 after the switch button; the handler uses it to
	 * click again on a page whose data arrives while that page is shown.
	 */
	private int mPage;
	private String mGame_id;
	private String mDevice_id;
	private int itemType;
	private TextView mTitleTextView;
	private TextView mTitleLeftButton;
	private String isFCMOpen = "";
	/**
	 * These three codes are private to this handler; only HandleCode_FCMSWITCH is passed to a
	 * request in this class.
	 */
	private static final int HandleCode_MSG_NUM = 10015;
	private static final int HandleCode_GIFT_NUM = 10016;
	private static final int HandleCode_FCMSWITCH = 10017;
	
	/**
	 * declare a handle to handle data and set the status of progresbar
	 */
	@SuppressLint("HandlerLeak")
	private Handler mPersonHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message, errors included, first reveals the fragment container and hides the
			// progress bar, ending any loading state left by onClick.
			mFragment.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.GONE);
			// Records the code so that a later click can tell whether the last reply was an error.
			HandleWhat_statu = msg.what;
			switch (msg.what) {
			case HandleCode_MSG_NUM:      //get msg data
				mMsgData = (MsgFragmentJBean) msg.obj;
				break;
			case HandleCode_GIFT_NUM:    //get gift data
				mGiftData = (GiftFragmentJBean) msg.obj;
				break;
			case HandleCode_FCMSWITCH:
				           isFCMOpen = (String) msg.obj;
				           // A reply of "0" hides the identify fragment through the last
				           // transaction; any other value makes the switch button visible.
				           if(isFCMOpen.equals("0")){
				        	   if(mFragManager!= null && mTransaction!= null){
								 mTransaction.hide(TfzPersonCenterFrgmentIdentify.getInstance());
				        	   }
				        	   
				           }else{
				        	   if(mRbtnFcm!= null){
				        		   mRbtnFcm.setVisibility(View.VISIBLE);
				        	   }
				        	   
				           }
				          break;	
			case Constants.HANDLER_ERROR: // cancel progressdialog
				if (mProgressBar != null) {
					mProgressBar.setVisibility(View.GONE);
				}
				break;

			// Stores refreshed message data without changing the page shown.
			case Constants.HANDLER_MSGUPDATA:    //get msg data
				mMsgData = (MsgFragmentJBean) msg.obj;
				break;

			case Constants.HANDLER_DOWNLOAD: // get download data
				mDownloadData = (DownLoadFragmentJBean) msg.obj;
				// For example, if the user tapped the download button before its data came, mPage
				// is FRAGMENT_RECOMMEND and only the progress bar shows; this click runs onClick
				// again, which now finds mDownloadData set and replaces the fragment.
				if (mPage == Constants.FRAGMENT_RECOMMEND)
					mRbtnDownLoad.performClick();
				break;

			case Constants.HANDLER_MSG: // get msg data
				mMsgData = (MsgFragmentJBean) msg.obj;
				if (mPage == Constants.FRAGMENT_MSG) {
					mRbtnMSG.performClick();
				}
				break;

			case Constants.HANDLER_GIFT: // get gift data
				mGiftData = (GiftFragmentJBean) msg.obj;
				if (mPage == Constants.FRAGMENT_GIFT) {
					mRbtnGift.performClick();
				}
				break;
			}
		}
	};

	/**
	 *
	 * @param context
	 * @param itemType
	 */
	public TfzInnerPersonalCenterView(Context context, int itemType) {
		super(context);
		// The context must be an Activity, or this cast throws ClassCastException; the activity
		// supplies the FragmentManager and is finished by the back button.
		mActivity = (Activity) context;
		this.itemType = itemType;
	}

	@Override
	protected View getBaseView(LayoutInflater inflater) {
		// The body layout is inflated on its own and becomes the only child of the frame's scroll
		// view, replacing whatever the frame layout put there.
		mFrameView = inflater.inflate(R.layout.tfz_pay_frame, null);
		View mBodyView = inflater.inflate(R.layout.tfz_personal_center, null);
		mScrollView = (ScrollView) mFrameView.findViewById(R.id.tfz_frame_scroll);
		mScrollView.removeAllViews();
		mScrollView.addView(mBodyView);
		return mFrameView;
	}

	@Override
	protected void initVariable() {
		isTitleVisible = false;
		isScrollView = false;
	}

	@Override
	protected void initChildView(View childView) {

		mTitleLeftButton = (TextView)childView.findViewById(R.id.tfz_title_bar_button_left);
		mTitleLeftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The back button both navigates back through TfzChangeCenterView and finishes the
				// hosting activity.
				TfzChangeCenterView.back(getContext());
				mActivity.finish();
			}
		});
		mProgressBar = (LinearLayout) childView.findViewById(R.id.tfz_ll_login_progress);
		// If an error reply arrived before the views were built, the loading indicator stays
		// hidden.
		if (HandleWhat_statu == Constants.HANDLER_ERROR) {
			mProgressBar.setVisibility(View.GONE);
		}
		mFragment = (RelativeLayout) childView.findViewById(R.id.tfz_personcenter_fragment);
		mTitleTextView = (TextView)childView.findViewById(R.id.tfz_title_bar_title);
		mTitleTextView.setText("账号管理");
		TextView mCurrentAccount = (TextView)childView.findViewById(R.id.tfz_current_account);
		mCurrentAccount.setText(TfzControlCenter.getInstance().getAccount(getContext()));
		mRbtnFcm = (RadioButton) childView.findViewById(R.id.tfz_personcenter_fcm);
		mRbtnDownLoad = (RadioButton) childView.findViewById(R.id.tfz_personcenter_bbs);
		mRbtnMSG = (RadioButton) childView.findViewById(R.id.tfz_personcenter_msg);
		mRbtnHomePage = (RadioButton) childView.findViewById(R.id.tfz_personcenter_homepage);
		mRbtnGift = (RadioButton) childView.findViewById(R.id.tfz_personcenter_gift);
		// The list has to be built after all five buttons are found, because it stores their
		// references.
		addRadioButtonToList();
		mRbtnFcm.setOnClickListener(this);
		mRbtnDownLoad.setOnClickListener(this);
		mRbtnMSG.setOnClickListener(this);
		mRbtnHomePage.setOnClickListener(this);
		mRbtnGift.setOnClickListener(this);
		// onClick needs this manager to begin each transaction.
		mFragManager = mActivity.getFragmentManager();
	}

	@Override
	protected void resume(boolean isFirstResume, int resumeType) {
		// The requests restart on every resume, so each resume fetches all four data sets again
		// and the replies overwrite the stored beans.
		initPersonData();
		// A negative itemType selects no page and leaves the choice to the user.
		if (itemType < 0)
			return;
		// performClick runs onClick exactly as a real tap would, including its report log and the
		// saved preference.
		switch (itemType) {
		case Constants.FRAGMENT_HOMEPAGE:
			mRbtnHomePage.performClick();
			break;
		case Constants.FRAGMENT_MSG:
			mRbtnMSG.performClick();
			break;
		case Constants.FRAGMENT_GIFT:
			mRbtnGift.performClick();
			break;
		case Constants.FRAGMENT_RECOMMEND:
			mRbtnDownLoad.performClick();
			break;
		case Constants.FRAGMENT_FCM:
			mRbtnFcm.performClick();
		default:
			break;
		}
	}

	/**
	 *
	 * @Title: onClick
	 * @Description: click the radiobutton to replace fragment;
	 *               mDownloadData is data need to show in fragment
	 * @param @param v
	 * @return void
	 * @throws
	 */
	@Override
	public void onClick(View v) {
		// Unchecks every other button so that only the tapped one stays checked.
		changeRbtnStatu(v);
		mTransaction = mFragManager.beginTransaction();
		// Stays -1 unless a branch sets it; the switch-button branch leaves it at -1.
		mPage = -1;
		if (v == mRbtnDownLoad) {
			mPage = Constants.FRAGMENT_RECOMMEND;
			// Without data the transaction replaces nothing and the container waits behind the
			// progress bar; the HANDLER_DOWNLOAD case clicks again once the data arrives.
			if (mDownloadData != null) {
				mTransaction.replace(R.id.tfz_personcenter_fragment, TfzPersonCenterFrgmentDownLoad.getInstance(mDownloadData));
			} else {
				mProgressBar.setVisibility(View.VISIBLE);
				mFragment.setVisibility(View.GONE);
			}
		    if(mDownloadData == null){
		    	mProgressBar.setVisibility(View.VISIBLE);
				mFragment.setVisibility(View.GONE);
		    }
			
		} else if (v == mRbtnFcm) {
			TwReportUtil.getInstance().ods_sdk_step_log(TWaction.CLICK_IDENTIFY_BTN);
			// The identify fragment needs no fetched data, so it is shown at once.
			mTransaction.replace(R.id.tfz_personcenter_fragment, TfzPersonCenterFrgmentIdentify.getInstance());
			
		} else if (v == mRbtnMSG) {
			mPage = Constants.FRAGMENT_MSG;
			if (mMsgData != null) {
				// The message fragment receives the data and mPersonHandler before it replaces the
				// container, so it can post messages back to this handler.
				TfzPersonCenterFrgmentMSG.getInstance().addData(mMsgData, mPersonHandler);
				mTransaction.replace(R.id.tfz_personcenter_fragment, TfzPersonCenterFrgmentMSG.getInstance());
			} else {
				mProgressBar.setVisibility(View.VISIBLE);
				mFragment.setVisibility(View.GONE);
			}
			TwReportUtil.getInstance().ods_sdk_step_log(TWaction.CLICK_NOTICE_BTN);

		} else if (v == mRbtnHomePage) {
			mPage = Constants.FRAGMENT_HOMEPAGE;
			// The home page needs no data and makes the container visible, undoing the hidden
			// state left by an earlier click that had no data.
			mTransaction.replace(R.id.tfz_personcenter_fragment, TfzPersonCenterFrgmentHomePage.getInstance());
			mFragment.setVisibility(View.VISIBLE);
			TwReportUtil.getInstance().ods_sdk_step_log(TWaction.CLICK_USERCENTER_ACCOUNT_BTN);

		} else if (v == mRbtnGift) {
			mPage = Constants.FRAGMENT_GIFT;
			if (mGiftData != null) {
				TfzPersonCenterFrgmentGift.getInstance().addDataToFragment(mGiftData, mPersonHandler);
				mTransaction.replace(R.id.tfz_personcenter_fragment, TfzPersonCenterFrgmentGift.getInstance());
				} else {
				mProgressBar.setVisibility(View.VISIBLE);
				mFragment.setVisibility(View.GONE);
			}
			TwReportUtil.getInstance().ods_sdk_step_log(TWaction.CLICK_GIFT_BTN);
		}
		// After an error reply the progress bar stays hidden even if a branch just showed it, so
		// the user does not wait for data that failed.
		if (HandleWhat_statu == Constants.HANDLER_ERROR) {
			mProgressBar.setVisibility(View.GONE);
		}
		// Saves the selected page id under a fixed preference key, or -1 for the switch button.
		ImageUtils.setSharePreferences(getContext(), "tfz_personcenter_radiobutton_number", mPage);
		// commitAllowingStateLoss lets the commit proceed even after the activity has saved its
		// state; the change may then be lost on restore.
		mTransaction.commitAllowingStateLoss();
	}

	/**
	 *
	 * @Title: addRadioButtonToList
	 * @Description: add all rbutton to a list
	 * @param
	 * @return void
	 * @throws
	 */
	private void addRadioButtonToList() {
		mRbtList = new ArrayList<RadioButton>();
		mRbtList.add(mRbtnHomePage);
		mRbtList.add(mRbtnMSG);
		mRbtList.add(mRbtnGift);
		mRbtList.add(mRbtnDownLoad);
		mRbtList.add(mRbtnFcm);
	}

	/**
	 *
	 * @Title: changeRbtnStatu
	 * @Description: if the radiobutton != v, set its status false
	 * @param @param v
	 * @return void
	 * @throws
	 */
	private void changeRbtnStatu(View v) {
		// Until initChildView builds the list it is null, and this method does nothing.
		if (mRbtList != null)
			for (int i = 0; i < mRbtList.size(); i++) {
				// Compares by reference, so only the exact clicked button keeps its checked state.
				if (mRbtList.get(i) == v)
					continue;
				else
					mRbtList.get(i).setChecked(false);
			}
	}


	/**
	 *
	 * @Title: initPersonData
	 * @Description: fetch data from server
	 * @param
	 * @return void
	 * @throws
	 */
	private void initPersonData() {
		// All four requests send the game id and device id. The gift and message requests also
		// send the session id, account and uid, and each request is given its success code plus
		// HANDLER_ERROR for the handler.
		mGame_id = TfzBaseInfo.gAppId;
		mDevice_id = Util.getDeviceParams(getContext());
		// TfzBaseInfo.gSessionObj has to be set before this runs, because getSessionid is called
		// on it directly.
		SystemService.getInstance().getGiftData(mGame_id, mDevice_id, mPersonHandler, Constants.HANDLER_GIFT, Constants.HANDLER_ERROR, TfzBaseInfo.gSessionObj.getSessionid(),TfzPlatform.getInstance().tfzGetAccount(mActivity),TfzPlatform.getInstance().tfzGetUid());
		SystemService.getInstance().getMsgData(mGame_id, mDevice_id, mPersonHandler, Constants.HANDLER_MSG, Constants.HANDLER_ERROR, TfzBaseInfo.gSessionObj.getSessionid(),TfzPlatform.getInstance().tfzGetAccount(mActivity),TfzPlatform.getInstance().tfzGetUid());
		SystemService.getInstance().getFCMSwitch(mGame_id, mDevice_id, mPersonHandler, HandleCode_FCMSWITCH, Constants.HANDLER_ERROR);
		SystemService.getInstance().getDownLoadData(mGame_id, mDevice_id, mPersonHandler, Constants.HANDLER_DOWNLOAD, Constants.HANDLER_ERROR);
	}

}
