/*
 * Builds requests to the SDK's HTTP endpoints and turns the JSON replies into model objects
 * through JsonUtility and ReflectionUtils. Most requests share one signing scheme: an MD5 of a key
 * string formatted around the app id, followed by the current time, with that same time sent as
 * the time parameter. The synchronous methods throw on failure. The Handler-based methods run the
 * request on a new thread and send a Message that holds either the caller's success code and the
 * parsed object, or the caller's error code. Every call goes through the BaseService helpers
 * callHttpRequestAndResponse, and most also go through transformsException. getInstance hands out
 * one shared instance.
 */
package com.pelrovio.mobile.dyh5sdk.sdk.net.service;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.pelrovio.mobile.dyh5sdk.mobile.base.CommonFunctionUtils;
import com.pelrovio.mobile.dyh5sdk.mobile.log.Log;
import com.pelrovio.mobile.dyh5sdk.mobile.status.TfzBaseInfo;
import com.pelrovio.mobile.dyh5sdk.sdk.net.HttpCallResult;
import com.pelrovio.mobile.dyh5sdk.sdk.net.HttpUtility;
import com.pelrovio.mobile.dyh5sdk.sdk.net.context.ApplicationContext;
import com.pelrovio.mobile.dyh5sdk.sdk.net.model.AlreadyReadJBean;
import com.pelrovio.mobile.dyh5sdk.sdk.net.model.BBSUrl;
import com.pelrovio.mobile.dyh5sdk.sdk.net.model.DownLoadFragmentJBean;
import com.pelrovio.mobile.dyh5sdk.sdk.net.model.FastRegResult;
import com.pelrovio.mobile.dyh5sdk.sdk.net.model.GiftCodeJBean;
import com.pelrovio.mobile.dyh5sdk.sdk.net.model.GiftFragmentJBean;
import com.pelrovio.mobile.dyh5sdk.sdk.net.model.MsgFragmentJBean;
import com.pelrovio.mobile.dyh5sdk.sdk.net.model.PrivateKeyResult;
import com.pelrovio.mobile.dyh5sdk.sdk.net.model.ShowPopImgData;
import com.pelrovio.mobile.dyh5sdk.sdk.net.model.TfzNewAppVersionInfo;
import com.pelrovio.mobile.dyh5sdk.statistics.util.Util;
import com.pelrovio.mobile.dyh5sdk.sdk.net.utilss.json.JsonUtility;
import com.pelrovio.mobile.dyh5sdk.sdk.net.utilss.reflection.ReflectionUtils;

import java.net.URLEncoder;
import java.util.HashMap;

/**
 * Extends BaseService for its request, result-check and UDID helpers. Both fields are static, so
 * no request state is kept between calls.
 */
public class SystemService extends BaseService {
	/**
	 * Appended after the imei to form the string that uploadBaseInfo hashes for its sign. Unlike
	 * the other requests, that signature has no time component.
	 */
	private static final String UPLOAD_KEY = "UPLOAD_SALT_PLACEHOLDER";

    /**
     * Fetches the pop-up image data with do=news and blocks the calling thread. synchronized makes
     * concurrent callers on the shared instance wait for each other. Exceptions from the result
     * check or from JSON parsing propagate to the caller.
     */
    public synchronized ShowPopImgData getShowPopImgData(String appId, String deviceId) throws Exception {
        long interfaceTime = System.currentTimeMillis();
        // The sign is MD5 of the formatted key followed by the millisecond time. For example, at
        // time 12345 the hashed text is the formatted key with 12345 appended, and time=12345 goes
        // into the query so the two match.
        String key = String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", appId);
        String signatureBody = key + interfaceTime;
        String signature = Util.MD5Calc(signatureBody);
        String parameter = "sign=" + signature + "&time=" + interfaceTime + "&do=news&os=android&appid=" + appId + "&device_id=" +deviceId;
        Log.i("SystemService", "ShowPopImgData parameter = " + parameter);
        Log.i("tfz", "parameter : " + parameter);
        HttpCallResult result = callHttpRequestAndResponse("https://sdkapi.gamesdk.example/api/sdk/game.php", "utf8", parameter, HttpUtility.HttpMethod.GET);
        Log.i("SystemService", "getShowPopImgData result.result = " + result.result);
        // Runs before parsing, so a result it rejects raises an exception instead of reaching the
        // JSON parser.
        transformsException(result);
        return (ShowPopImgData) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(ShowPopImgData.class), result.result);
    }

    /**
     * Reports a notice as read on a new thread and returns at once. The outcome reaches
     * msgReadHandler as a Message whose what is either the success code or the error code.
     */
    public void getMsgIsAlreadyRead(final String game_id, final String device_id, final Handler msgReadHandler, 
    		final int what, final int error, final String sessionId, final String notice_id, final String username, final String userid) {
        new Thread(new Runnable() {
            @Override
            public void run() {
        		long interfaceTime = System.currentTimeMillis();
        		String key = String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", game_id);
        		String signatureBody = key + interfaceTime;
        		String signature = Util.MD5Calc(signatureBody);
        		// Unlike getMsgData, this request adds notice_id to identify the notice being
        		// marked, alongside the session, user name and user id.
        		String parameter = "sign=" + signature +"&time=" + interfaceTime + "&do=notice_read&os=android&from=u8&appid=" + game_id + "&device_id=" + device_id + "&notice_id=" + notice_id + "&phpsessid=" + sessionId +"&username=" + username + "&userid=" + userid;
        		Log.i("SystemService", "getMsgIsAlreadyRead parameter = " + maskSecrets(parameter));
        		HttpCallResult result = callHttpRequestAndResponse("https://sdkapi.gamesdk.example/api/sdk/game.php", "utf8", parameter, HttpUtility.HttpMethod.GET);
        		Log.i("SystemService", "getMsgIsAlreadyRead result.result = " + result.result);
				// The Message is obtained before the try, so the success path and the failure path
				// fill in and send the same object. On failure obj is left unset.
				Message msg = msgReadHandler.obtainMessage();
				try {
					transformsException(result);
					AlreadyReadJBean readResult = (AlreadyReadJBean) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(AlreadyReadJBean.class), result.result);
					Log.i("tfz", "AlreadyReadJBean : " + readResult);
					msg.what = what;
					msg.obj = readResult;
				} catch (Exception exception) {
					// Any exception from the result check or from parsing sends the error code and
					// returns early, so the message is sent exactly once.
					msg.what = error;
					msgReadHandler.sendMessage(msg);
					exception.printStackTrace();
					return;
				}
				msgReadHandler.sendMessage(msg);
            }
        }).start();
    }
    
    /**
     * Loads the notice list (do=notice) for the session user on a background thread and delivers a
     * MsgFragmentJBean, or the error code with no object, through msgHandler. Unlike
     * getMsgIsAlreadyRead, the failure path does not print the stack trace.
     */
    public void getMsgData(final String game_id, final String device_id, final Handler msgHandler, 
    		final int what, final int error, final String sessionId, final String username, final String userid) {
        new Thread(new Runnable() {
            @Override
            public void run() {
        		long interfaceTime = System.currentTimeMillis();
        		String key = String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", game_id);
        		String signatureBody = key + interfaceTime;
        		String signature = Util.MD5Calc(signatureBody);
        		String parameter = "sign=" + signature +"&time=" + interfaceTime + "&do=notice&os=android&from=u8&appid=" + game_id + "&device_id=" + device_id+ "&phpsessid=" + sessionId +"&username=" + username + "&userid=" + userid;
        		Log.i("SystemService", "getMsgData parameter = " + maskSecrets(parameter));
        		HttpCallResult result = callHttpRequestAndResponse("https://sdkapi.gamesdk.example/api/sdk/game.php", "utf8", parameter, HttpUtility.HttpMethod.GET);
        		// Logs the whole HttpCallResult through toString, while the next line logs only
        		// its result text.
        		Log.i("SystemService", "getMsgData result.result = " + result.toString());
        		Log.i("tfz", "result.result : " + result.result);
				Message msg = msgHandler.obtainMessage();
				try {
					transformsException(result);
					MsgFragmentJBean msgData = (MsgFragmentJBean) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(MsgFragmentJBean.class), result.result);
					Log.i("tfz", "msg : " + msgData);
					msg.what = what;
					msg.obj = msgData;
				} catch (Exception exception) {
					msg.what = error;
					msgHandler.sendMessage(msg);
					return;
				}
				msgHandler.sendMessage(msg);
            }
        }).start();
    }
    
    /**
     * Requests the game list (do=gamelist) using only the app and device ids, with no session or
     * user fields. On success it posts a DownLoadFragmentJBean to suggestHandler, and on failure
     * it posts the error code.
     */
    public void getDownLoadData(final String game_id, final String device_id, final Handler suggestHandler, 
    		final int what, final int error) {
        new Thread(new Runnable() {
            @Override
            public void run() {
        		long interfaceTime = System.currentTimeMillis();
        		String key = String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", game_id);
        		String signatureBody = key + interfaceTime;
        		String signature = Util.MD5Calc(signatureBody);
        		String parameter = "sign=" + signature +"&time=" + interfaceTime + "&do=gamelist&os=android&from=u8&appid=" + game_id + "&device_id=" + device_id;
        		Log.i("SystemService", "getDownLoadData parameter = " + parameter);
        		HttpCallResult result = callHttpRequestAndResponse("https://sdkapi.gamesdk.example/api/sdk/game.php", "utf8", parameter, HttpUtility.HttpMethod.GET);
        		Log.i("SystemService", "getDownLoadData result.result = " + result.result);
        		Log.i("tfz", "result.result : " + result.result);
				Message msg = suggestHandler.obtainMessage();
				try {
					transformsException(result);
					DownLoadFragmentJBean gameList = (DownLoadFragmentJBean) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(DownLoadFragmentJBean.class), result.result);
					msg.what = what;
					msg.obj = gameList;
				} catch (Exception exception) {
					msg.what = error;
					suggestHandler.sendMessage(msg);
					return;
				}
				suggestHandler.sendMessage(msg);
            }
        }).start();
    }
    
    /**
     * Asks for the fcmswitch setting on a background thread. Unlike the other Handler methods, the
     * reply is not parsed: once transformsException accepts it, the raw response text becomes
     * msg.obj.
     */
    public void getFCMSwitch(final String game_id, final String device_id, final Handler suggestHandler, 
    		final int what, final int error) {
        new Thread(new Runnable() {
            @Override
            public void run() {
        		long interfaceTime = System.currentTimeMillis();
        		String key = String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", game_id);
        		String signatureBody = key + interfaceTime;
        		String signature = Util.MD5Calc(signatureBody);
        		String parameter = "sign=" + signature +"&time=" + interfaceTime + "&do=fcmswitch&os=android&from=u8&appid=" + game_id + "&device_id=" + device_id;
        		HttpCallResult result = callHttpRequestAndResponse("https://sdkapi.gamesdk.example/api/sdk/game.php", "utf8", parameter, HttpUtility.HttpMethod.GET);
				Message msg = suggestHandler.obtainMessage();
				try {
					transformsException(result);
					msg.what = what;
					msg.obj = result.result;
				} catch (Exception exception) {
					msg.what = error;
					suggestHandler.sendMessage(msg);
					return;
				}
				suggestHandler.sendMessage(msg);
            }
        }).start();
    }
    
    /**
     * Loads the gift list (do=gamecode) for the session user and posts either a GiftFragmentJBean
     * or the error code to giftHandler. The two log lines inside the try and the catch show which
     * path ran.
     */
    public void getGiftData(final String game_id, final String device_id, final Handler giftHandler, 
    		final int what, final int error, final String sessionId, final String username, final String userid) {
        new Thread(new Runnable() {
            @Override
            public void run() {
        		long interfaceTime = System.currentTimeMillis();
        		String key = String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", game_id);
        		String signatureBody = key + interfaceTime;
        		String signature = Util.MD5Calc(signatureBody);
        		String parameter = "sign=" + signature +"&time=" + interfaceTime + "&do=gamecode&os=android&from=u8&appid=" +game_id + "&device_id=" + device_id+ "&phpsessid=" + sessionId + "&username=" + username + "&userid=" + userid;
        		Log.i("SystemService", "getGiftData parameter = " + maskSecrets(parameter));
        		HttpCallResult result = callHttpRequestAndResponse("https://sdkapi.gamesdk.example/api/sdk/game.php", "utf8", parameter, HttpUtility.HttpMethod.GET);
        		Log.i("SystemService", "getGiftData result.result = " + result.result);
        		Log.i("tfz", "result.result : " + result.result);
				Message msg = giftHandler.obtainMessage();
				try {
					transformsException(result);
					GiftFragmentJBean giftData = (GiftFragmentJBean) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(GiftFragmentJBean.class), result.result);
					Log.i("SystemService", "don't catch getGiftData result.result ");
					msg.what = what;
					msg.obj = giftData;
				} catch (Exception exception) {
					Log.i("SystemService", "catch getGiftData result.result ");
					msg.what = error;
					giftHandler.sendMessage(msg);
					return;
				}
				giftHandler.sendMessage(msg);
            }
        }).start();
    }

	/**
	 * The shared instance, created lazily by getInstance.
	 */
	private static SystemService mInstance = null;
    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static SystemService getInstance(){
    	if (mInstance == null) {
			mInstance = new SystemService();
		}
		return mInstance;
    }
    
	/**
	 * Posts an update check (do=update) with the version, agent and site ids, and returns the
	 * parsed TfzNewAppVersionInfo. When the reply carries a non-empty key, that key is handed to
	 * ApplicationContext.constructPrivateKey before returning. The caller therefore gets the key
	 * installed in the shared context as well as the version data.
	 */
	public TfzNewAppVersionInfo checkAppUpdate(String appId, String versionCode, String agentId, String siteId) throws Exception {		
		long date = System.currentTimeMillis();
		String key = String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", appId);
		String signatureBody = key + date;	
		String signature = Util.MD5Calc(signatureBody);
		String parameter = "sign=" + signature + "&time=" + date + "&do=update&appid=" + appId + "&version=" + versionCode + "&agent_id=" + agentId+ "&site_id=" + siteId;

		// Goes to the passport endpoint by POST, unlike the game.php requests above, which use GET
		// and also send os=android.
		HttpCallResult result = callHttpRequestAndResponse("https://sdkapi.gamesdk.example/user/sdk_passport.php", "utf8", parameter, HttpUtility.HttpMethod.POST);
		transformsException(result);
		TfzNewAppVersionInfo versionInfo = (TfzNewAppVersionInfo) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(TfzNewAppVersionInfo.class),result.result);
		if (!TextUtils.isEmpty(versionInfo.getKey()))
		{
			ApplicationContext.shareContext().constructPrivateKey(versionInfo.getKey());
		}
		return versionInfo;
	}

    
    /**
     * Claims a gift code for the given hd on a background thread and posts a GiftCodeJBean to
     * popHandler. The synchronized modifier holds the instance lock only while the thread is
     * created and started. The request itself runs on the new thread outside the lock.
     */
    public synchronized void getGiftCodeData(final String game_id, final String device_id, final String hd, final String sessionId, final Handler popHandler, 
    		final int what, final int error, final String username, final String userid) {
        new Thread(new Runnable() {
            @Override
            public void run() {
        		long interfaceTime = System.currentTimeMillis();
        		String key = String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", game_id);
        		String signatureBody = key + interfaceTime;
        		String signature = Util.MD5Calc(signatureBody);
        		String parameter = "sign=" + signature +"&time=" + interfaceTime + "&do=get_gamecode&os=android&from=u8&appid=" + game_id + "&device_id=" + device_id + "&hd=" + hd + "&phpsessid=" + sessionId + "&username=" + username + "&userid=" + userid;
        		Log.i("SystemService", "getGiftCodeData parameter = " + maskSecrets(parameter));
        		HttpCallResult result = callHttpRequestAndResponse("https://sdkapi.gamesdk.example/api/sdk/game.php", "utf8", parameter, HttpUtility.HttpMethod.GET);
        		Log.i("SystemService", "getGiftCodeData result.result = " + result.result);
				Message msg = popHandler.obtainMessage();
				try {
					transformsException(result);
					GiftCodeJBean giftCode = (GiftCodeJBean) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(GiftCodeJBean.class),result.result);
					msg.what = what;
					msg.obj = giftCode;
				} catch (Exception exception) {
					msg.what = error;
					popHandler.sendMessage(msg);
					// Unlike getGiftData, the failure path also prints the stack trace after
					// sending the error code.
					exception.printStackTrace();
					return;
				}
				popHandler.sendMessage(msg);
            }
        }).start();
    }

	/**
	 * Requests do=getprivkey and returns only the pri_k2 field of the parsed PrivateKeyResult.
	 * Errors from the result check or from parsing propagate to the caller.
	 */
	public String getPrivateKey(String appId) throws Exception {
		long date = System.currentTimeMillis();
		String key = String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", appId);
		String signatureBody = key + date;	
		String signature = Util.MD5Calc(signatureBody);
		String parameter = "sign=" + signature + "&time=" + date + "&do=getprivkey&os=android&appid=" + appId;
		HttpCallResult result = callHttpRequestAndResponse("https://sdkapi.gamesdk.example/user/sdk_passport.php", "utf8", parameter, HttpUtility.HttpMethod.POST);
		Log.i("SystemService", "getPrivateKey result received");
		transformsException(result);
		PrivateKeyResult privateKeyResult = (PrivateKeyResult) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(PrivateKeyResult.class),result.result);
		return privateKeyResult.getPri_k2();
	}
	
	/**
	 * Fast-registers an account (do=fastreg, reg_type=1), and signs with the appid taken from
	 * params. The agent, place, ad and server ids are read from the map by name. String
	 * concatenation writes a missing key into the query as the text null.
	 */
	public FastRegResult getRandomAccount(HashMap<String, String> params) throws Exception {
		long date = System.currentTimeMillis();
		String key = String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", params.get("appid"));
		String signatureBody = key + date;	
		String signature = Util.MD5Calc(signatureBody);
		// The uuid value comes from the BaseService helper encryptUDID, and is also used by
		// uploadBaseInfo.
		String parameter = "sign=" + signature +"&time=" + date + "&do=fastreg&os=android&agent_id=" + params.get("agent_id") + "&placeid=" + params.get("placeid") + "&cplaceid=" + params.get("cplaceid") + "&adid=" + params.get("adid") +"&appid=" + params.get("appid") + "&server_id=" + params.get("server_id") +"&reg_type=1&uuid=" + encryptUDID();
    	Log.i("SystemService", "getRandomAccount parameter = " + parameter);
		HttpCallResult result = callHttpRequestAndResponse("https://sdkapi.gamesdk.example/user/sdk_passport.php", "utf8", parameter, HttpUtility.HttpMethod.POST);
		Log.i("SystemService", "getRandomAccount result.result = " + result.result);
		transformsException(result);
		return (FastRegResult) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(FastRegResult.class),result.result);
	}
	
    /**
     * Uploads device details (do=device) with the session id, and returns the response text parsed
     * as an int. A non-numeric reply makes Integer.parseInt throw NumberFormatException to the
     * caller.
     */
    public int uploadBaseInfo(HashMap<String, String> params, String sessionId) throws Exception {
		// Signed with MD5 of the imei followed by UPLOAD_KEY, with no timestamp, so the same imei
		// always yields the same sign.
		String signatureBody = params.get("imei") + UPLOAD_KEY;
		String signature = Util.MD5Calc(signatureBody);
		String parameter = "do=device&sign=" + signature + "&IMEI=" + params.get("imei") + "&agent_id=" + params.get("agent_id")
			+ "&networkType=" + params.get("networkType") + "&cpuHz=" + params.get("cpuHz") + "&cpuCores=" + params.get("cpuCores")
			+ "&totalMemory=" + params.get("totalMemory") + "&ipAdress=" + params.get("ipAdress") + "&androidVersion=" + params.get("androidVersion")
			+ "&placeid=" + params.get("placeid") + "&cplaceid=" + params.get("cplaceid") + "&adid=" + params.get("adid") + "&uuid=" + encryptUDID() + "&phpsessid=" + sessionId;
    	Log.i("SystemService", "uploadBaseInfo parameter = " + maskSecrets(parameter));
		HttpCallResult result = callHttpRequestAndResponse("https://sdkapi.gamesdk.example/user/sdk_passport.php", "utf8", parameter, HttpUtility.HttpMethod.POST);
		Log.i("SystemService", "uploadBaseInfo result.result = " + result.result);
		transformsException(result);
		return Integer.parseInt(result.result);
	}    
    
    public BBSUrl getBBSUrl(String appId) throws Exception {
		// do and appid are placed directly in the GET URL, with a null parameter string and no
		// sign or time.
		HttpCallResult result = callHttpRequestAndResponse("https://sdkapi.gamesdk.example/user/sdk_passport.php?do=bbsUrl&appid=" + appId, "utf8", null, HttpUtility.HttpMethod.GET);
		transformsException(result);
		return (BBSUrl) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(BBSUrl.class),result.result);
    }
    
    /**
     * Reports role data (server, role, level and money) to a separate endpoint on a
     * fire-and-forget thread. The response is only logged; nothing is returned or sent to a
     * handler.
     */
    public void upDataToServer (final int dataType, final String appId, final String mType, final String serverID, final String serverName, final String userId, final String roleId, final String roleName, final String roleLevel, final String moneyNum) {
    	new Thread(new Runnable(){
			// Initialized when the Runnable is constructed, on the caller's thread before start().
			// The value is in seconds, not milliseconds: 12345678 ms becomes 12345.
			long time = System.currentTimeMillis()/1000;
    		@Override
    		public void run() {
    			// Unlike the other requests, this sign is MD5 of appId, time and mType joined with
    			// no formatted key. For example, appId 7, time 100 and mType 2 hash the text
    			// 71002.
    			String signatureBody = appId + time + mType;
				String signature = Util.MD5Calc(signatureBody);				
				// Only serverName and roleName are URL-encoded, through the one-argument
				// URLEncoder.encode, which uses the platform default charset. The "" + prefix
				// turns a null name into the text null before encoding.
				String parameter = "sign=" + signature + "&time=" + time + "&dataType=" + dataType + "&appid=" + appId +"&mtype=" + mType + "&serverID=" + serverID + "&serverName=" + URLEncoder.encode("" + serverName) + "&userid=" + userId + "&roleID=" + roleId +"&roleName=" + URLEncoder.encode("" + roleName) + "&roleLevel=" + roleLevel + "&moneyNum=" + moneyNum;
				Log.i("SystemService", "upDataToServer parameter = " + parameter);
				Log.i("updata", "parameter = " + parameter);
				HttpCallResult result = callHttpRequestAndResponse("https://msdk.gamesdk.example/getUserInfo.php", "utf8", parameter, HttpUtility.HttpMethod.POST);
				Log.i("SystemService", "upDataToServer result.result = " + result.result);
    		}
    	}).start();
	}
    
	/**
	 * 防沉迷实名制
	 */
	public String fcm(String appId, String trueName, String cardNo) {
		// Uses seconds for the signed time, unlike the millisecond requests. The session id is
		// read from TfzBaseInfo.gSessionObj rather than passed in.
		long date = System.currentTimeMillis() / 1000;
		String key = String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", appId);
		String signatureBody = key + date;
		String signature = Util.MD5Calc(signatureBody);
		String parameter = "sign=" + signature + "&time=" + date + "&idcard=" + cardNo + "&truename=" + trueName + "&do=setFcm&appid=" + appId+ "&phpsessid=" + TfzBaseInfo.gSessionObj.getSessionid();

		HttpCallResult result = callHttpRequestAndResponse("https://sdkapi.gamesdk.example/user/sdk_passport.php", "utf8", parameter, HttpUtility.HttpMethod.POST);
		Log.i("tfz", "BASE_URL : https://sdkapi.gamesdk.example/user/sdk_passport.php");
		Log.i("tfz", "parameter : " + maskSecrets(parameter));
		Log.i("tfz", "result.result : " + result.result);

		// Returns the raw reply text when transformsException accepts it and null when it throws,
		// so callers must treat null as failure.
		try {
			transformsException(result);
			Log.i("tfz", "fcm result: " + result.result);
			android.util.Log.i("tfz", "fcm result: " + result.result);
			return result.result;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public int getRegInfo(String userName,String orderId) {
		// Unsigned request to the h5 endpoint. It uses the global TfzBaseInfo.gAppId and the agent
		// id read from TfzBaseInfo.gContext.
		String parameter="user_name="+userName+"&order_id="+orderId+"&do=tt_callback_rule&appid="+TfzBaseInfo.gAppId+"&agent_id="+CommonFunctionUtils.getAgentId(TfzBaseInfo.gContext);
		Log.e("devB","params:"+parameter);
		HttpCallResult result = callHttpRequestAndResponse("https://sdkapi.gamesdk.example/api/h5/h5User.php", "utf8", parameter, HttpUtility.HttpMethod.POST) ;
		int callbackRule;
		try {
			callbackRule=Integer.parseInt(result.result);
		} catch (Exception e) {
			Log.e("devA", "后端请求返回错误，说好的只返回一个数字，现在又单方面改变，返回的不是一个数字");
			android.util.Log.e("devA", "getRegInfo: "+result.toString() );
			// Falls back to callback rule 1 whenever the reply cannot be parsed as an int. For
			// example, a reply of abc returns 1, while a reply of 3 returns 3.
			callbackRule=1;
		}

		return callbackRule;
	}

	// Hides session ids, ID card numbers and real names before a request string is logged.
	private static String maskSecrets(String parameter) {
		// Replaces each value of the three names up to the next &. For example,
		// a=1&phpsessid=xyz&idcard=99 becomes a=1&phpsessid=***&idcard=***. The names are not
		// anchored, so a longer name that ends in one of them is masked too.
		return parameter.replaceAll("(phpsessid|idcard|truename)=[^&]*", "$1=***");
	}
}
