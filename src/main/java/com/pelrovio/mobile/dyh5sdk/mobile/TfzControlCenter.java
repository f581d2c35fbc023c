/*
 * Acts as a process-wide singleton facade through which host code drives the SDK. init copies app
 * credentials into static TfzBaseInfo fields, and login and autoLogin run their network and
 * history work on AsyncTasks while a progress dialog is shown. The pay, register, password, forum
 * and center methods open screens through TfzChangeCenterView. Listener setters store callbacks in
 * static TfzCallBackListener fields, so a later non-null listener replaces an earlier one. login,
 * autoLogin and setmDialog all share the one tracked dialog, mDialog. login reads the gAppId that
 * init stores, so init is expected to run first.
 */
package com.pelrovio.mobile.dyh5sdk.mobile;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.pelrovio.mobile.dyh5sdk.game.sdk.TfzSDK;
import com.pelrovio.mobile.dyh5sdk.mobile.base.CommonFunctionUtils;
import com.pelrovio.mobile.dyh5sdk.mobile.base.TfzAppInfo;
import com.pelrovio.mobile.dyh5sdk.mobile.custom.CustProgressDialog;
import com.pelrovio.mobile.dyh5sdk.mobile.dialog.TfzQuickRegistDialog;
import com.pelrovio.mobile.dyh5sdk.mobile.log.Log;
import com.pelrovio.mobile.dyh5sdk.mobile.status.TfzBaseInfo;
import com.pelrovio.mobile.dyh5sdk.mobile.utils.Constants;
import com.pelrovio.mobile.dyh5sdk.mobile.utils.ImageUtils;
import com.pelrovio.mobile.dyh5sdk.mobile.utils.StringHelper;
import com.pelrovio.mobile.dyh5sdk.mobile.widget.TfzChangeCenterView;
import com.pelrovio.mobile.dyh5sdk.mobile.widget.TfzTransferInfo;
import com.pelrovio.mobile.dyh5sdk.mobile.widget.view.TfzViewID;
import com.pelrovio.mobile.dyh5sdk.sdk.net.context.ApplicationContext;
import com.pelrovio.mobile.dyh5sdk.sdk.net.model.LoginInfo;
import com.pelrovio.mobile.dyh5sdk.sdk.net.service.LoginService;
import com.pelrovio.mobile.dyh5sdk.sdk.net.service.SystemService;
import com.pelrovio.mobile.h5sdk.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TfzControlCenter {

	/**
	 * isContinue is cleared by cancelDialog and becomes true again only through setContinue.
	 */
	public boolean isContinue() {
		return isContinue;
	}

	public void setContinue(boolean isContinue) {
		this.isContinue = isContinue;
	}
	
	private static final String TAG="TfzControlCenter";
	private Context mContext;
	private TelephonyManager mTeleManager=null;
	private  Dialog mDialog;
	private boolean isContinue=true;	
	private SystemService mSystemService;
	private LoginService mLoginService;
	
	/**
	 * Private so that instances come only from getInstance; creates the service clients that login
	 * uses.
	 */
	private TfzControlCenter() {
		super();
		mSystemService=new SystemService();
		mLoginService=new LoginService();
	}

	public void setmDialog(Dialog dialog) {
		// Dismisses the currently held dialog before replacing it, so the previous one is not left
		// showing.
		CommonFunctionUtils.cancelDialog(mDialog);
		mDialog = dialog;
	}

	public void cancelDialog() {
		CommonFunctionUtils.cancelDialog(mDialog);
		// Also clears isContinue, which stays false until setContinue(true) is called.
		isContinue=false;
		
	}



	private static TfzControlCenter instance = null;

	/**
	 * The first caller creates the instance and every later call returns that same object.
	 */
	public static TfzControlCenter getInstance() {
		if (instance == null) {
			instance = new TfzControlCenter();
		}
		return instance;
	}

	public boolean isRestartSwitchAccount() {
		return TfzBaseInfo.gIsRestartWhenSwitchAccount;
	}

	public void setRestartSwitchAccount(boolean value) {
		TfzBaseInfo.gIsRestartWhenSwitchAccount = value;
	}

	/**
	 * Logged in means TfzSDK holds a user token whose user ID is nonzero; the context argument is
	 * not read.
	 */
	public boolean isLogin(Context context) {
		if(TfzSDK.getInstance().getUToken() == null) return false;
		if(TfzSDK.getInstance().getUToken().getUserID() == 0) return false;
		
		return true;
	}
	
	public String getAccount(Context context){
		return ImageUtils.getStringKeyForValue(context, "tfz_account");
	}
	
	public String getGameRoleName(Context context){
		return ImageUtils.getStringKeyForValue(context, "game_role");
	}
	

	/**
	 * 购买游戏虚拟币
	 * 
	 * @param buyNum
	 * @param cpOrderID
	 */
    public int payForCoin(final Context context, final int buyNum,
			String cpOrderID, final String payServerId,
			TfzCallBackListener.OnPayProcessListener listener) {
    	
    	// Login is checked first: with no token, or a token with user ID 0, a toast is shown and
    	// -181 is returned before the listener is stored or any view is opened.
    	if(!isLogin(context)) {
    		Toast.makeText(context , "未登录", Toast.LENGTH_SHORT).show();
    		return -181;
    	}
    	
    	// 给静态变量赋值
    	if (listener != null) {
    		// Stored statically, so the most recent non-null listener is kept and a null argument
    		// leaves the previous one in place.
    		TfzCallBackListener.mOnPayProcessListener = listener;
    	}
    
        if (context == null) {
            return -4;
        }
        
        String serverId = payServerId;
        int count = buyNum;
        
        // An empty or null server ID becomes "1" and a negative count becomes 0, so buyNum -5 with
        // serverId null opens the view with productCount 0 and payServerId "1".
        if (TextUtils.isEmpty(payServerId)) {
			serverId = "1";
		}
        
        if (count < 0) {
			count = 0;
		}

        // Packs the normalized values under productCount, payDescription and payServerId for the
        // pay view; cpOrderID is passed in as payDescription.
        TfzTransferInfo tfzTransferInfo = new TfzTransferInfo(
				TfzViewID.PAY_FOR_COIN_VIEW_ID);
		tfzTransferInfo.addElement("productCount", count);
		tfzTransferInfo.addElement("payDescription", cpOrderID);
		tfzTransferInfo.addElement("payServerId", serverId);
        TfzChangeCenterView.toShowView(context, -1, TfzViewID.PAY_FOR_COIN_VIEW_ID,
        									tfzTransferInfo, -1);
		
		// Returns 0 once the view has been requested; the pay result itself is not part of the
		// return value.
		return 0;
	}
	
    public void setOnExitPlatform(TfzCallBackListener.OnExitPlatformListener listener) {
    	if (listener != null) {
    		TfzCallBackListener.mExitPlatformListener = listener;
    	}
	}

	/**
	 * 初始化sdk，如果该方法返回0表示初始化成功，其他的均为失败
	 *
	 * @param appInfo
	 *            需要传入appid、appkey、context和渠道号
	 * @return 返回0表示初始化成功，其他的均为失败
	 */
	public int init(TfzAppInfo appInfo) {

		// Returns -4 and changes no global state when the app info, its context, app ID or app key
		// is null; a null channel ID is accepted.
		if (appInfo == null
				|| appInfo.getCtx() == null
				|| appInfo.getAppId() == null || appInfo.getAppKey() == null) {
			return -4;
		}

		TfzBaseInfo.gAppId = appInfo.getAppId();
		TfzBaseInfo.gAppKey = appInfo.getAppKey();
		TfzBaseInfo.gContext = appInfo.getCtx();
		TfzBaseInfo.gChannelId = appInfo.getChannelId();

		// If no application instance has been registered yet, getApp constructs one, and that
		// constructor installs the crash handler.
		TfzPlatformApplication.getApp();

		// Clears any previous session so that getSessionId and getUserID return null until a new
		// session is stored.
		TfzBaseInfo.gSessionObj = null;

		// Calls uploadInfo only when the stored boolean preference tfz_is_upload is true.
		if (ImageUtils.getStringKeyForBoolValue(appInfo.getCtx(),
				"tfz_is_upload"))
			TfzLoginControl.getInstance().uploadInfo(appInfo.getCtx());

		Log.d(TAG, "sdk version:" + getVersion());
		return 0;
	}

	/**
	 * 设置屏幕方向
	 *
	 * @param orientation
	 *            0为竖屏，1为横屏
	 */
	public void setScreenOrientation(int orientation) {
		// Maps the caller's code to Android constants: 0 gives portrait, 1 gives landscape, and
		// any other value, such as 2 or -1, lets the sensor choose.
		switch (orientation) {
		case 0:
			orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			break;
		case 1:
			orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			break;
		default:
			orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
			break;
		}
		TfzBaseInfo.screenOrientation = orientation;
	}


	/**
	 * 登陆界面
	 *
	 */
	public void login(final Context context, final boolean isHistory,String suid) {
		// The background task and onPostExecute read mContext and this telephony manager, so a
		// second login call before the first finishes changes what the first one uses.
		mTeleManager=(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		mContext=context;
		// Dismisses any tracked dialog before the progress dialog below replaces mDialog.
		CommonFunctionUtils.cancelDialog(mDialog);
		final AsyncTask<Void, Integer, List<LoginInfo>> asyncTask=new AsyncTask<Void, Integer, List<LoginInfo>>() {
			@Override
			protected List<LoginInfo> doInBackground(
					Void... voids) {
				List<LoginInfo> accountList= null;
				try {
					// 此处必须先请求秘钥
					if(mSystemService == null) mSystemService =  new SystemService();
					// If any step here throws, the catch leaves accountList null, and
					// onPostExecute then runs with a null list.
					String privateKey = mSystemService.getPrivateKey(TfzBaseInfo.gAppId);
					ApplicationContext.shareContext().constructPrivateKey(privateKey);
					
					// The device ID is ANDROID_ID, then a dash, then the telephony device ID.
					ApplicationContext.shareContext().UDID = 
							Settings.System.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID)
							+  "-" +
							mTeleManager.getDeviceId();
					
					Map<String, String> params = new HashMap<String, String>();
					params.put("server_id", "1");
					params.put("appid", TfzBaseInfo.gAppId);
					params.put("agent_id", CommonFunctionUtils.getAgentId(mContext));
					params.put("placeid", CommonFunctionUtils.getSiteId(mContext));
					ImageUtils.getIntKeyForValue(context, "tfz_login_platformType");
					
					// The locally stored history accounts decide which login dialog is shown
					// afterwards.
					accountList = TfzLoginControl.getInstance().getAllHistoryAccount(
							mContext);
				} catch (Exception e) {
					e.printStackTrace();
					Log.d(TAG, "1234567890+"+e.toString());
				}
				return accountList;
			}

			@Override
			protected void onPostExecute(
					final List<LoginInfo> accountList) {
				// Closes the progress dialog first, then picks one of two paths based on the
				// stored flag.
				CommonFunctionUtils.cancelDialog(mDialog);
				Handler mainthread = new Handler(Looper.getMainLooper());

				LoginInfo lastLoginInfo = TfzLoginControl.getLastLoginInfo(context,accountList);
				// When the stored boolean tfz_login is true, the saved account and password start
				// a login thread directly, but only in OFFICIAL builds; in other builds this
				// branch does nothing more.
				if(ImageUtils.getStringKeyForBoolValue(mContext, "tfz_login")){
					if (Constants.OFFICIAL){
						TfzLoginControl.getInstance().startLoginThread(
								mContext,
								ImageUtils.getStringKeyForValue(
										mContext,
										"tfz_account"),
								ImageUtils.getStringKeyForValue(
										mContext,
										"tfz_password"),
								true);
					}

				} else { // 登陆
					// A last login with a non-blank U value opens the dialog listing the history
					// accounts; otherwise the dialog opens with a null list and the true flag.
					if (lastLoginInfo != null && !StringHelper.isBlank(lastLoginInfo.getU()) ) {
						// Posting defers showing the dialog until onPostExecute has returned.
						mainthread.post(new Runnable() {
							@Override
							public void run() {
								TfzLoginControl.createLoginDialog(mContext, accountList, false).show();
							}
						});
					} else {
						mainthread.post(new Runnable() {
							@Override
							public void run() {
								TfzLoginControl.createLoginDialog(mContext, null, true).show();
							}
						});
					}


				}

				super.onPostExecute(accountList);
			}
		};

		mDialog = new CustProgressDialog(context, R.style.tfz_LoginDialog,
				"检测账号");
		// Dismissing the progress dialog before the task ends cancels it with interrupt; a
		// cancelled AsyncTask skips onPostExecute, so no login dialog appears.
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				Log.d(TAG, "login: getHistoryAccount dialog onDismiss listener");
				if (asyncTask != null) {
					asyncTask.cancel(true);
				}
			}
		});
		// The dialog is shown before execute, so the dismiss hook is in place for the whole run of
		// the task.
		mDialog.show();
		asyncTask.execute();
	}

	/**
	 * 注销用户
	 *
	 * @param context
	 *            上下文(Activity)
	 * @param listener
	 *            注销成功的监听
	 */
	public void logout(Context context,
			TfzCallBackListener.OnCallbackListener listener) {
		// A null listener keeps the previous logout listener; the logout work itself runs in
		// startLogoutThread.
		if (listener != null) {
			TfzCallBackListener.mLogoutListener = listener;
		}
		TfzLoginControl.getInstance().startLogoutThread(
				context);
	}

	/**
	 * 修改登陆密码
	 *
	 * @param context
	 *            上下文（Activity）
	 * @param userName
	 *            用户名
	 * @param oldPassword
	 *            旧密码
	 * @param newPassword
	 *            新密码
	 * @param listener
	 *            修改密码的监听
	 */
	public void changePassword(Context context, String userName,
			String oldPassword, String newPassword,
			TfzCallBackListener.OnCallbackListener listener) {
		// A null listener keeps the previously stored change-password listener.
		if (listener != null) {
			TfzCallBackListener.mChangePasswordListener = listener;
		}
		TfzLoginControl.getInstance().startChangePasswordThread(context,
				userName, oldPassword, newPassword);
	}

	public void register(final Context context) {
		TfzChangeCenterView.toShowView(context, -1, TfzViewID.REGISTER_VIEW_ID,null,-1);
	}

	
	public void registerbyphone(final Context context){
		TfzChangeCenterView.toShowView(context, -1, TfzViewID.REGISTER_PHONE_VIEW_ID,null,-1);
	}
	
	/**
	 * 进入论坛页面
	 *
	 * @param context
	 *            上下文（activity）
	 */
	public void enterAppBBS(Context context) {
		TfzChangeCenterView.toShowView(context, -1,
				TfzViewID.HOME_APP_BBS_SHOW_VIEW_ID, null, -1);
	}

	/**
	 * 进入主页面
	 *
	 * @param context
	 *            上下文（activity）
	 *            进入到个人资料界面
	 */
	public void enterPersonalCenter(Context context) {
		
		// Writes the value 1 under tfz_personcenter_radiobutton_number before the center view is
		// requested.
		ImageUtils.setSharePreferences(context, "tfz_personcenter_radiobutton_number", 1);
		
		TfzChangeCenterView.toShowView(context, -1,
				TfzViewID.PERSONAL_CENTER_VIEW_ID, null, -1);
	}

	
	public int enterAppPromotion(Context context){
		// Always returns -1 and opens nothing.
		return -1;
	}
	
	/**
	 * 忘记密码界面
	 *
	 * @param context
	 */
	public void enterForgetPwdCenter(Context context) {
		TfzChangeCenterView.toShowView(
				context,
				-1,
				TfzViewID.FORGET_PASSWORD_VIEW_ID,
				null , -1);
	}




	public void autoLogin(final Context context, final String account,
			final String password, final boolean isThird) {

		// Only OFFICIAL builds call startAutoLogin and return its status; every other build
		// returns -100 with no login attempt.
		final AsyncTask<Void, Integer, Integer> asyncTask = new AsyncTask<Void, Integer, Integer>() {

			@Override
			protected Integer doInBackground(Void... params) {
				
				if(Constants.OFFICIAL){
					return  TfzLoginControl.getInstance().startAutoLogin(context, account, password, isThird);
				}
				else if(Constants.YYB){
					return -100;
				}
				return -100;
			}

			@Override
			protected void onPostExecute(Integer statusCode) {
				CommonFunctionUtils.cancelDialog(mDialog);
				// The status code is passed on through sendEmptyMessage; if no login listener is
				// set, it is only logged.
				if (TfzCallBackListener.mOnLoginProcessListener != null) {
					TfzCallBackListener.mOnLoginProcessListener.sendEmptyMessage(statusCode);
				} else {
					Log.d(TAG, "TfzCallBackListener.mOnLoginProcessListener = null");
				}

				super.onPostExecute(statusCode);
			}
		};
		// autoLogin creates no dialog of its own: it re-shows whatever mDialog holds and replaces
		// that dialog's dismiss listener, so dismissing it cancels the task and calls
		// TfzChangeCenterView.back. With mDialog null, the task runs with no dialog.
		if (mDialog != null) {
			mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					Log.d(TAG, "autoLogin: autoLogin dialog onDismiss listener");
					if (asyncTask != null) {
						asyncTask.cancel(true);
					}
					TfzChangeCenterView.back(context);
				}
			});
			mDialog.show();
		}
		asyncTask.execute();
	}

	/**
	 * 获取当前sessionId
	 */
	public String getSessionId(Context context) {
		// Both a login token and a stored session object are needed; if either is missing, the
		// result is null.
		if (!isLogin(context)) {
			return null;
		}
		if (null != TfzBaseInfo.gSessionObj)
			return TfzBaseInfo.gSessionObj.getSessionid();
		return null;
	}

	/**
	 * 获取当前userId
	 */
	public String getUserID() {
		// Unlike getSessionId, this skips the isLogin check and reads only the session object.
		if (null != TfzBaseInfo.gSessionObj)
			return TfzBaseInfo.gSessionObj.getUid();
		return null;
	}

	/**
	 * 设置注册监听
	 *
	 * @param listener
	 */
	public void setRegisterListener(TfzCallBackListener.OnCallbackListener listener) {
		if (listener != null) {
			TfzCallBackListener.mRegisterListener = listener;
		}
	}

	/**
	 * 整个注册流程成功
	 */
	public void registerSuccess(Context context, String userName,
			String password, boolean isInput, boolean isQuickRegist) {
		// Uses mContext from the last login call rather than the context argument, and passes
		// isInput as autoLogin's isThird flag.
		autoLogin(mContext, userName, password, isInput);
		TfzQuickRegistDialog quickRegistDialog;
		if (isQuickRegist) {
			quickRegistDialog = new TfzQuickRegistDialog(userName, password);
			// Casts mContext to Activity, so for a quick registration the last login must have
			// been given an Activity. commitAllowingStateLoss lets the commit go through even
			// after the activity has saved its state.
			FragmentTransaction ft = ((Activity) mContext).getFragmentManager()
					.beginTransaction();
			ft.add(quickRegistDialog, "registdialog");
			ft.commitAllowingStateLoss();
		}
	}

	public String getVersion() {
		// A fixed string that init writes to the log.
		return "1.0";
	}

}
