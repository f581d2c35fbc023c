/*
 * Downloads one image off the main thread. down opens the URL and skips the transfer when the
 * length and address match the values cached in preferences. Otherwise it decodes a bitmap and
 * stores the address when decoding succeeds. It then hands the bitmap, the length and the what
 * value, as a string task id, to the listener on the main thread.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.netControl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.pelrovio.mobile.dyh5sdk.mobile.log.Log;
import com.pelrovio.mobile.dyh5sdk.mobile.utils.Constants;
import com.pelrovio.mobile.dyh5sdk.mobile.utils.ImageUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载公告图片
 */
public class TfzDownUtil {

	private static final String TAG = "TfzDownUtil";

	public interface OnDownCompelet {
		/**
		 * 在主线程回调。result 为图片（失败时为 null），imageLength 为图片长度
		 */
		void downCompelet(String taskId, Object result, int imageLength, Context context);
	}

	/**
	 * 后台下载 url 的图片。地址和长度与上次下载的相同时不再下载，handler 收到 what 消息，显示本地缓存的图片
	 */
	public static void down(final Context context, final Handler handler, final int what, final String url,
			final OnDownCompelet listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				int length = 0;
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(15000);
					length = conn.getContentLength();
					// The cache is used only for a positive length equal to the stored
					// TFZ_IMAGE_LENGTH and a URL equal to TFZ_LAST_IMG_PATH, so an unknown length
					// (-1) always downloads. Only the path is written in this method.
					if (length > 0 && length == ImageUtils.getIntKeyForValue(context, Constants.TFZ_IMAGE_LENGTH)
							&& url.equals(ImageUtils.getStringKeyForValue(context, Constants.TFZ_LAST_IMG_PATH))) {
						handler.sendEmptyMessage(what);
						// This return still runs the finally block, so the connection is closed,
						// but the listener is not called on this path.
						return;
					}
					InputStream in = conn.getInputStream();
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
					if (bitmap != null) {
						ImageUtils.setSharePreferences(context, Constants.TFZ_LAST_IMG_PATH, url);
					}
				} catch (Exception e) {
					Log.e(TAG, "down " + url + ":" + e.toString());
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
				final Bitmap result = bitmap;
				final int imageLength = length;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// On failure result is null, while imageLength can still hold the length
						// the server reported.
						listener.downCompelet(String.valueOf(what), result, imageLength, context);
					}
				});
			}
		}).start();
	}
}
