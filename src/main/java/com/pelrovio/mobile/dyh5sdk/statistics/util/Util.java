/*
 * Builds and sends an activation report and a payment report, and offers helpers for device
 * identity, network state, manifest meta-data, screen size, dp/px conversion, MD5 hex digests and
 * click throttling. activate and statisticsPay both pull site, agent and game ids, attach device
 * details from getDeviceParams, and hand a parameter map to GetDataImpl.activateGame. Activation
 * is gated by a per-app flag in the "activate_xml" preferences, which setActivateFlag writes with
 * the same key scheme. The two click checks keep their last-click times in static fields shared by
 * every caller in the process.
 */
package com.pelrovio.mobile.dyh5sdk.statistics.util;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;

import com.pelrovio.mobile.dyh5sdk.mobile.base.CommonFunctionUtils;
import com.pelrovio.mobile.dyh5sdk.mobile.base.PhoneBaseInfoHelper;
import com.pelrovio.mobile.dyh5sdk.mobile.log.Log;
import com.pelrovio.mobile.dyh5sdk.mobile.status.TfzBaseInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 包含一些基础工具方法
 * */
public class Util {
	
	private static final String TAG = Util.class.getSimpleName();
	
	/**
	 * 提交激活数据
	 * */
	public static void activate(Context ctx) {
		// getIntFromMateData yields 0 when the meta-data entry is missing, so g_id is never null
		// and an absent game id shows up as "0".
		String s_id = CommonFunctionUtils.getSiteId(ctx);
		String u_id = CommonFunctionUtils.getAgentId(ctx);
		String g_id = getIntFromMateData(ctx, "TFZ_GAME_ID") + "";
		Log.i(TAG, "s_id:"+s_id+"   u_id:"+u_id+"   gameId:"+g_id+"   url:http://tj.stats-host.example/tongji.php      包名:"+ctx.getPackageName());
		// These three checks only log; the report below is still built and sent with the zero or
		// empty ids.
		if(null==g_id || "0".equals(g_id) || "".equals(g_id)){
			Log.i(TAG, "不存在gid");
		}
		if(null==s_id || "0".equals(s_id) || "".equals(s_id)){
			Log.i(TAG, "不存在sid");
		}
		if(null==u_id || "0".equals(u_id) || "".equals(u_id)){
			Log.i(TAG, "不存在uid");
		}
		String url="http://tj.stats-host.example/tongji.php";
		Map<String, String> params=new HashMap<String,String>();
		params.put("ref", ctx.getPackageName());
		params.put("uid", u_id);
		params.put("oaid", TfzBaseInfo.OAID);
		params.put("gid", g_id);
		params.put("aid","");
		params.put("sid", s_id);
		params.put("rand", "");
		params.put("type", "");
		params.put("step", "3");
		params.put("adagent", "2");
		// cplaceid carries getDeviceParams' value: the ANDROID_ID, joined to the telephony device
		// id when READ_PHONE_STATE is granted.
		params.put("cplaceid", getDeviceParams(ctx));//设备ID信息获取
		params.put("imei", PhoneBaseInfoHelper.getIMEI(ctx));
		params.put("manufacturer", android.os.Build.MANUFACTURER);
		params.put("model", android.os.Build.MODEL);
		params.put("brand", Build.BRAND);
		params.put("devicedix", PhoneBaseInfoHelper.getDevicesDix(ctx));
		params.put("network", PhoneBaseInfoHelper.getNetWorkType(ctx));
		params.put("providersName", PhoneBaseInfoHelper.getOperator(ctx));// 设备运营商
		params.put("version", Build.VERSION.SDK_INT+"");
		android.util.Log.i("SFSDFSDF","tongji   --- "+params);
		SharedPreferences sp=ctx.getSharedPreferences("activate_xml", ctx.MODE_PRIVATE);
		// The key is "tfzflag" plus TfzBaseInfo.gAppId, so each app id has its own flag; "NULL" is
		// the default and means nothing has been stored yet.
		String activateFlag=sp.getString("tfzflag"+TfzBaseInfo.gAppId, "NULL");
		// On the first call "no" is stored before sending, so a later call finds "no" rather than
		// "NULL".
		if("NULL".equals(activateFlag)){
			setActivateFlag("no", ctx);
		}
		// Sends on the first call whatever the connectivity, and afterwards only while the flag is
		// still "no" and a network is connected or connecting; any other value stored through
		// setActivateFlag stops further activation sends.
		if("NULL".equals(activateFlag) ||("no".equals(activateFlag)&& isNetworkConnected(ctx))){
			GetDataImpl.getInstance(ctx).activateGame(url, params,true);
		}
	}
	/**
	 * 统计支付回调方法
	 *
	 * */
	public static void statisticsPay(Context ctx,String money,String orderid,String serverid,String channelinfo){
		String s_id = CommonFunctionUtils.getSiteId(ctx);
		String u_id = CommonFunctionUtils.getAgentId(ctx);
		String g_id = getIntFromMateData(ctx, "TFZ_GAME_ID")+"";
		// Seconds since the epoch as text, e.g. 12345678 ms becomes "12345"; the same string goes
		// into the time field and into the token.
		String payTime = System.currentTimeMillis()/1000+"";
		if(null==g_id || "0".equals(g_id) || "".equals(g_id)){
			Log.i(TAG, "不存在gid");
		}
		if(null==s_id || "0".equals(s_id) || "".equals(s_id)){
			Log.i(TAG, "不存在sid");
		}
		if(null==u_id || "0".equals(u_id) || "".equals(u_id)){
			Log.i(TAG, "不存在uid");
		}
		String url= "http://www.pay-host.example";
		Map<String, String> params=new HashMap<String,String>();
		params.put("os", "2");
		params.put("orderid", orderid);
		params.put("device_id", getDeviceParams(ctx));
		params.put("oaid", TfzBaseInfo.OAID);
		params.put("money", money+"");
		params.put("game_id", g_id);
		params.put("server_id", serverid);
		params.put("agent_id", u_id);
		params.put("site_id", s_id);
		params.put("data", channelinfo);
		params.put("time", payTime);
		// The token is the lowercase MD5 hex of time, a fixed salt and game_id joined in that
		// order, so it changes with the time and game_id values sent in this request.
		params.put("token", MD5Calc(payTime+"YOUR_TOKEN_SALT"+g_id));
		// The returned string is only logged here.
		String json=GetDataImpl.getInstance(ctx).activateGame(url, params,false);
		Log.i(TAG, "s-json:"+json);
	}
	/**
	 * 获取Device参数
	 * */
	public static String getDeviceParams(Context ctx){
		StringBuffer result=new StringBuffer();
		TelephonyManager telephonyManager = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
		String android_id = Settings.System.getString(ctx.getContentResolver(),Settings.Secure.ANDROID_ID);
		if (PhoneBaseInfoHelper.isHasPermission(ctx, Manifest.permission.READ_PHONE_STATE)) {
			result.append(android_id+"-"+telephonyManager.getDeviceId());
		}else {
			result.append(android_id);
		}
		return result.toString();
	}
	/***
	 * 判断是否有网络链接
	 * */
	public static boolean isNetworkConnected(Context c) {     
	     ConnectivityManager mConnectivityManager = (ConnectivityManager) c
	       .getSystemService(Context.CONNECTIVITY_SERVICE); 
	        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
	        if (mNetworkInfo != null) { 
	            return mNetworkInfo.isConnectedOrConnecting(); 
	        } 
	    return false; 
	}
	
	/***
	 * 获取 整型MateData
	 * */
	public static int getIntFromMateData(Context context,String name){
		// Stays 0 when there is no meta-data bundle, the key is absent (Bundle.getInt defaults to
		// 0) or the lookup throws.
		int result=0;
		PackageManager pm = context.getPackageManager();
	    try {
	        ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
	        Bundle metaData = info.metaData;//Mate数据
	        if(null!=metaData){
	        	result=metaData.getInt(name);
	        }
	   } catch (Exception e) {
	   } 
		return result;
	}
	
	/***
	 * 获取 字符型MateData
	 * */
	public static String getStringFromMateData(Context context ,String name){
		String result=null;
		PackageManager pm = context.getPackageManager();
		try {
			ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;//Mate数据
			if (null != metaData) {
				result=metaData.getString(name);
			}
		} catch (Exception e) {
		}

		//自定义渠道
		String channelPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+name;
		// "0" is treated like an empty value, matching the way the id checks in activate and
		// statisticsPay treat "0".
		if(TextUtils.isEmpty(result) || "0".equals(result)){
			File file = new File(channelPath);
			if(file.exists()){
				try {
					FileInputStream fis = new FileInputStream(file);
					byte[] bytes = new byte[fis.available()];
					fis.read(bytes);
					fis.close();
					// The file text is decoded as UTF-8 and returned unchanged, including any
					// trailing newline.
					result = new String(bytes, "UTF-8");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}else {
			FileOutputStream fos;
			try {
				fos = new FileOutputStream(channelPath);
				fos.write(result.getBytes());
				fos.flush();
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	/**
	 * Uses commit, so the flag is on disk when this returns; the key matches the one read in
	 * activate.
	 */
	public static void setActivateFlag(String info,Context ctx){
		SharedPreferences sp=ctx.getSharedPreferences("activate_xml", ctx.MODE_PRIVATE);
		SharedPreferences.Editor edit=sp.edit();
		edit.putString("tfzflag"+TfzBaseInfo.gAppId, info);
		edit.commit();
	}
	/**
	 * Width and height of the default display in pixels, read through WindowManager each call.
	 */
	public static class GetScreenParams{
		public static int getWidth(Context context){
			WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
			return wm.getDefaultDisplay().getWidth();
		}
		public static int getHeight(Context context){
			WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
			return wm.getDefaultDisplay().getHeight();
		}
	}
	
	public static class DensityUtil {

	    /**
	     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	     */
	    public static int dip2px(Context context, float dpValue) {
	        final float scale = context.getResources().getDisplayMetrics().density;
	        return (int) (dpValue * scale + 0.5f);
	    }

	    /**
	     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	     */
	    public static int px2dip(Context context, float pxValue) {
	        final float scale = context.getResources().getDisplayMetrics().density;
	        return (int) (pxValue / scale + 0.5f);
	    }

	}
	/**
	 * Returns the MD5 of the UTF-8 bytes as 32 lowercase hex characters, or null when MD5 or UTF-8
	 * is unavailable.
	 */
	public final static String MD5Calc(String s) { 
        try { 
             MessageDigest digest = MessageDigest.getInstance("MD5"); 
             digest.update(s.getBytes("utf-8")); 
             byte messageDigest[] = digest.digest(); 
             // Create Hex String 
             StringBuffer hexString = new StringBuffer(""); 
             for (int i = 0; i < messageDigest.length; i++) { 
                  int ii = messageDigest[i]; 
                  // Java bytes are signed, so negatives are moved into 0..255, e.g. -1 becomes 255
                  // and prints as "ff".
                  if(ii< 0) ii += 256; 
                  // Values below 16 print as one hex digit, so a "0" is prepended to keep two
                  // characters per byte, e.g. 10 becomes "0a".
                  if(ii< 16) 
                      hexString.append("0"); 
                 hexString.append(Integer.toHexString(ii)); 
             } 
             digest.reset();
             return hexString.toString().toLowerCase(); 
        } catch (NoSuchAlgorithmException e) { 
             e.printStackTrace(); 
        } 
        catch (UnsupportedEncodingException e) { 
             e.printStackTrace(); 
        } 
        return null; 
	} 
	
	private static final long mIntervalTime = 1500;//两次连击的间隔时间（1.5s）
	/**
	 * Starts at 0, so the first call to isFastDoubleClick always returns false.
	 */
	private static long mLastClickTime; //上次点击时间
	/**
	 * 判断是否为连续快速点击
	 * @return 返回false表示正常，返回true表示快速连击
	 * */
	public static boolean isFastDoubleClick(Context ctx){
		long currentTime = System.currentTimeMillis();
		if (currentTime - mLastClickTime >= mIntervalTime) {
			mLastClickTime = currentTime;
			return false;
		}
		return true;
	}

	private static long firsttime=0;
	/**
	 * 判断两次点击间隔时间是否不超过intervaltime秒
	 * @return true : 间隔不超过intervaltime秒 false : 间隔大于intervaltime秒
	 */
	public static boolean isdoubleclick(int intervaltime) {
		if(firsttime==0){
			firsttime=new Date().getTime();
		}else{
			long time=new Date().getTime();
			long interval=time-firsttime;
			Log.i("tfz","两次单击间隔时间："+(time-firsttime));
			firsttime=time;
			//判断间隔时间是否不超过<intervaltime>秒
			if (interval <= intervaltime*1000) {
				Log.i("tfz","两次单击间隔时间少于"+intervaltime+"秒："+"");
				return true;
			}
		}
		return false;
	}
}
