/*
 * Sends the SDK's HTTP requests and reads their responses as text. Activation goes out as a GET
 * with query parameters and payment data as a POST body. Both return the response body through
 * readJsonMy, or null on any failure. A successful activation GET also stores the activated flag.
 * One instance is shared and keeps the context from the first getInstance call.
 */
package com.pelrovio.mobile.dyh5sdk.statistics.util;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;

import com.pelrovio.mobile.dyh5sdk.mobile.log.Log;
import com.pelrovio.mobile.dyh5sdk.mobile.status.TfzBaseInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

public class GetDataImpl {
	private static final String TAG = GetDataImpl.class.getSimpleName();
	private static GetDataImpl mDataImpl;
	private Context context;

	private GetDataImpl(Context context) {
		this.context = context;
	}

	/**
	 * The context from the first call is kept, and contexts passed on later calls are ignored.
	 */
	public static GetDataImpl getInstance(Context context) {
		if (mDataImpl == null) {
			mDataImpl = new GetDataImpl(context);
		}
		return mDataImpl;
	}

	/**
	 * 激活游戏
	 * @param url
	 * @param params
	 * @param isactivate
	 * @return
	 */
	public String activateGame(String url, Map<String, String> params, boolean isactivate) {
		InputStream inputStream = sendGETRequest(url, params, isactivate);
		if (inputStream == null) {
			return null;
		}
		return readJsonMy(inputStream);
	}

	/**
	 * 上传支付信息
	 * @param url
	 * @param params
	 * @return
	 */
	public String uploadPayInfo(String url, String params) {
		InputStream inputStream = sendPostRequest(url, params);
		if (inputStream == null) {
			return null;
		}

		return readJsonMy(inputStream);
	}

	/**
	 * 发送GET请求
	 * @param urlString
	 * @return
	 */
	public InputStream sendGETRequest(String urlString, Map<String, String> params, boolean isactivate) {
		InputStream result = null;
		try {
			// 1.建立连接
			// 新建一个URL对象
			StringBuilder stringBuilder = new StringBuilder(urlString);
			stringBuilder.append("?");
			// Prepends t, the first 10 digits of the millisecond clock, which is the time in whole
			// seconds while that count has 13 digits.
			stringBuilder.append("t=" + ("" + System.currentTimeMillis()).substring(0, 10) + "&");
			Set<Map.Entry<String, String>> entries = params.entrySet();
			for (Map.Entry<String, String> entry : entries) {
				stringBuilder.append(entry.getKey());
				stringBuilder.append("=");
				// Values are URL-encoded but keys are not. A null value throws, and the catch
				// turns that into a null result.
				stringBuilder.append(URLEncoder.encode(entry.getValue()));
				stringBuilder.append("&");
			}
			// Drops the trailing ampersand, which is the one after t when the map is empty.
			stringBuilder.deleteCharAt(stringBuilder.length() - 1);
			Log.i(TAG, "url::::" + stringBuilder);
			URL url = new URL(stringBuilder.toString());

			// 打开一个HttpURLConnection连接
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
			// WebSettings.getDefaultUserAgent exists only from API 17, so older devices get no
			// custom agent.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				urlConn.setRequestProperty("User-Agent",
						WebSettings.getDefaultUserAgent(TfzBaseInfo.gContext) + "; SHZT");
			}
			// 设置连接超时时间
			urlConn.setConnectTimeout(5000);
			urlConn.setRequestMethod("GET");
			// 2.取得返回值
			int responsecode = urlConn.getResponseCode();
			Log.i(TAG, "ResponseCode:" + responsecode);
			// Only status 200 counts as success. With isactivate the flag is saved before the
			// stream is returned, so it is set even if reading the body fails later.
			if (responsecode == 200) {
				if (isactivate) {
					Util.setActivateFlag("yes", context);
				}
				return urlConn.getInputStream();
			}
			urlConn.disconnect();
		} catch (Exception e) {
			return result;
		}
		return result;
	}

	/**
	 * 发送POST请求
	 * @param url
	 * @param params
	 * @return 获取的数据
	 */
	private InputStream sendPostRequest(String url, String params) {
		// A null client from NetworkImpl ends the call before any request is made.
		HttpClient httpclient = NetworkImpl.getHttpClient(context);
		if (httpclient == null) {
			return null;
		}

		HttpPost httppost = new HttpPost(url);
		httppost.setHeader("content-type", "text/html");
		if (params != null) {
			try {
				// The body is the raw string in the platform default charset, sent as text/html.
				ByteArrayEntity entity = new ByteArrayEntity(params.getBytes());
				httppost.setEntity(entity);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Makes up to two attempts. A non-200 status or an IOException waits two seconds before
		// the next attempt, and also after the second one.
		for (int i  = 0; i <  2; i++) {
			try {
				HttpResponse httpresponse = httpclient.execute(httppost);
				if (httpresponse.getStatusLine().getStatusCode() == 200) {
					return httpresponse.getEntity().getContent();
				}
			} catch (IOException e) {
			}
			try {
				Thread.sleep(2000L);
			} catch (InterruptedException e) {
			}
		}
		return null;
	}

	/**
	 * 读取json数据
	 * @param jsonis
	 * @return
	 */
	public static String readJsonMy(InputStream jsonis) {
		if (jsonis == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(jsonis));
			String line = null;
			try {
				while ((line = reader.readLine()) != null) {
					// Lines are joined without separators, so line breaks in the response are
					// lost.
					sb.append(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
			return sb.toString();
		} catch (Exception e) {
		} finally {
			// The reader and the original stream are both closed whatever the outcome.
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (jsonis != null) {
				try {
					jsonis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	private String getJson(String json) {
		return json;
	}

    public void online(String ison) {
    }
}
