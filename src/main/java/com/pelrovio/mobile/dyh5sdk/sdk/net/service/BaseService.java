/*
 * Base for network services: it extends HttpUtility with a set of endpoint URLs, a check that
 * turns a non-200 HTTP result into an exception, and RSA encryption of the device UDID read from
 * the shared ApplicationContext. Subclasses inherit the URLs and both helpers.
 */
package com.pelrovio.mobile.dyh5sdk.sdk.net.service;

import com.pelrovio.mobile.dyh5sdk.mobile.utils.StringHelper;
import com.pelrovio.mobile.dyh5sdk.sdk.net.HttpCallResult;
import com.pelrovio.mobile.dyh5sdk.sdk.net.HttpUtility;
import com.pelrovio.mobile.dyh5sdk.sdk.net.context.ApplicationContext;
import com.pelrovio.mobile.dyh5sdk.sdk.net.exception.NetworkException;
import com.pelrovio.mobile.dyh5sdk.sdk.net.exception.TimeoutException;
import com.pelrovio.mobile.dyh5sdk.sdk.net.utilss.Base64;
import com.pelrovio.mobile.dyh5sdk.sdk.net.utilss.RuntimeContext;

import javax.crypto.Cipher;

public class BaseService extends HttpUtility {
	public static final String BaseUrlForward = "gamesdk";
	public static final String KEY = "KEY_PLACEHOLDER_A#%s#KEY_PLACEHOLDER_B";

	/**
	 * Each URL is a compile-time constant built around BaseUrlForward, so changing that one value
	 * moves every host at once; since Java inlines such constants, classes that use them must be
	 * recompiled after a change.
	 */
	protected static final String BASE_URL = "https://sdkapi." + BaseUrlForward + ".example/user/sdk_passport.php";
	protected static final String TEST_BASE_URL = "https://devapi."+ BaseUrlForward + ".example/user/sdk_passport.php";
	protected static final String DATAS_URL = "https://sdkapi." + BaseUrlForward +".example/api/sdk/game.php";
	protected static final String GETORDER_URL = "https://sdkapi." + BaseUrlForward + ".example/pay/sdk/getOrderID.php";
	protected static final String CHECK_PAY_RESULT = "https://sdkapi." + BaseUrlForward + ".example/api/pay.php";
	protected static final String BASE_PAY_URL = "https://sdkapi." + BaseUrlForward + ".example/pay/sdk/index.php";
	protected static final String BASE_DATAUP_URL = "https://msdk." + BaseUrlForward + ".example/getUserInfo.php";
	protected static final String REG_INFO = "https://sdkapi." + BaseUrlForward + ".example/api/h5/h5User.php";
	protected static final String BASE_PLATFORMSTATE = "https://sdkapi." + BaseUrlForward + ".example/user/state.php";
	protected static final String PAY_WAY = "https://sdkapi." + BaseUrlForward + ".example/pay/p_change.php";
	protected static final String PAY_WAY_YYB =  "https://sdkapi." + BaseUrlForward + ".example/api/pay_notify/yingyongbao.php";
	protected static final String FCM_PAY = "https://sdkapi." + BaseUrlForward + ".example/pay/fcm_new.php";
	protected static final String PAY_WFT_WAY = "https://sdkapi." + BaseUrlForward + ".example/user/p_change.php";
	protected static final String WFT_PARAM = "https://sdkapi." + BaseUrlForward + ".example/user/cache/payMiniprogramSwitch.php";




	/**
	 * Only a state of exactly 200 passes; 408 raises TimeoutException, and any other code, for
	 * example 500, raises NetworkException whose message holds the code and the response body.
	 */
	protected void transformsException(HttpCallResult result) throws Exception
	{
		if (result.state != 200) {
			
			if(result.state==408)
			{
				throw new TimeoutException();
			}
			else
			throw new NetworkException("服务器异常:" + result.state+"|result:"+result.result);
		}
	}
	
	/**
	 * rsa加密udid
	 * @return Base64编码的密文
	 */
	protected String encryptUDID() throws Exception{
		// Both checks run before any cipher work, so a null key or a UDID that
		// StringHelper.isBlank rejects fails with IllegalArgumentException rather than a crypto
		// error.
		if (ApplicationContext.shareContext().privateKey == null)
			throw new IllegalArgumentException("私钥不能为空");
		if (StringHelper.isBlank(ApplicationContext.shareContext().UDID))
			throw new IllegalArgumentException("UDID不能为空");

		// A new Cipher is obtained on every call, so no cipher state is shared between calls; with
		// PKCS1 padding the UDID bytes must fit within the key size minus 11 bytes, or doFinal
		// throws.
		final Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, ApplicationContext.shareContext().privateKey);
		// getBytes() uses the platform default charset, so any non-ASCII UDID characters are
		// encoded according to device settings.
		byte[] result = cipher.doFinal(ApplicationContext.shareContext().UDID.getBytes());

		RuntimeContext.writeDebugMsg("TfzSDK", new String(result));

		// The ciphertext is binary, so it is Base64-encoded to be returned as text.
		String encrypt = Base64.encode(result);
		RuntimeContext.writeDebugMsg("TfzSDK", "encrypted:" + encrypt);
		return encrypt;
	}
}
