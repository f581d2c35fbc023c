/*
 * Shows a notice image in a centered box, sized from the "width" and "height" extras, with a back
 * button in its top-right corner. It first shows a bitmap decoded from external storage under the
 * game-id file name, then downloads the image at the "address" extra, caches it under that same
 * name and displays it. Each way of leaving the screen calls
 * TfzShowGameNotice.doLoginAfterShowNotice before finishing.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelrovio.mobile.dyh5sdk.mobile.defineview.RoundCornerImageView;
import com.pelrovio.mobile.dyh5sdk.mobile.gamenotice.TfzShowGameNotice;
import com.pelrovio.mobile.dyh5sdk.mobile.netControl.TfzDownUtil;
import com.pelrovio.mobile.dyh5sdk.mobile.status.TfzBaseInfo;
import com.pelrovio.mobile.dyh5sdk.mobile.utils.ImageUtils;
import com.pelrovio.mobile.dyh5sdk.statistics.util.Util;
import com.pelrovio.mobile.h5sdk.R;

/**
 * 公告页面
 */
public class TfzGameNotifyActivity extends Activity {
	private String mPath;
	private RoundCornerImageView mImgShow;
	private RoundCornerImageView mImgBack;
	private RelativeLayout mLayout;
	private int mWidth;
	private int mHeight;
	private String mFileName;
	private Bitmap mBitmap;
	/**
	 * Passed to TfzDownUtil.down. Any message it receives shows mBitmap, the copy decoded in
	 * onCreate, whatever the message contains.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			mImgShow.setScaleType(ImageView.ScaleType.FIT_XY);
			mImgShow.setImageBitmap(mBitmap);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(TfzBaseInfo.screenOrientation);
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.tfz_gamenotice);
		Intent intent = getIntent();
		// When the width or height extra is missing, that side of the box wraps its content.
		mWidth = intent.getIntExtra("width", RelativeLayout.LayoutParams.WRAP_CONTENT);
		mHeight = intent.getIntExtra("height", RelativeLayout.LayoutParams.WRAP_CONTENT);
		mPath = intent.getStringExtra("address");
		// The file name is the "TFZ_GAME_ID" metadata value turned into a string. It is both the
		// cache read here and the name the download is stored under.
		mFileName = Util.getIntFromMateData(TfzGameNotifyActivity.this, "TFZ_GAME_ID") + "";
		// decodeFile returns null when the file is missing, so the image stays empty until the
		// download completes.
		mBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/TfzDownload/" + mFileName);

		mLayout = (RelativeLayout) findViewById(R.id.tfz_img_gamenotife);
		addView();
	}

	private void addView() {
		// The outer box is mWidth by mHeight and centered in the layout. The image fills it.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mWidth, mHeight);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		RelativeLayout relativeLayout = new RelativeLayout(TfzGameNotifyActivity.this);
		relativeLayout.setLayoutParams(lp);

		mLayout.addView(relativeLayout);
		RelativeLayout.LayoutParams showParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		mImgShow = new RoundCornerImageView(TfzGameNotifyActivity.this);
		relativeLayout.addView(mImgShow, showParams);

		// The back button is added after the image, so it is drawn over the image's top-right
		// corner.
		RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		mImgBack = new RoundCornerImageView(TfzGameNotifyActivity.this);
		mImgBack.setImageResource(R.drawable.tfz_pop_back);
		backParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		relativeLayout.addView(mImgBack, backParams);
		mImgBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				loginAfterFinish();
			}
		});

		// Downloads the notice image with task id 1. A successful result replaces whatever image
		// was loaded from storage.
		TfzDownUtil.down(TfzGameNotifyActivity.this, mHandler, 1, mPath, new TfzDownUtil.OnDownCompelet() {
			@Override
			public void downCompelet(String taskId, Object result, int imageLength, Context context) {
				// A null result is ignored, so any stored copy shown earlier stays on screen.
				if (result != null) {
					if (imageLength != 0) {//当访问到网址，并且有大小
						ImageUtils.setSharePreferences(context, "tfz_image_length", imageLength);
					}
					Bitmap bitmap = (Bitmap) result;
					// Caches the new bitmap under the game-id name so the next launch can decode
					// it in onCreate.
					ImageUtils.addImageToCache(bitmap, mFileName);
					mImgShow.setScaleType(ImageView.ScaleType.FIT_XY);
					mImgShow.setImageBitmap(bitmap);
				}
			}
		});
	}

	/**
	 * Notifies TfzShowGameNotice that the notice is done before closing the screen.
	 */
	private void loginAfterFinish() {
		TfzShowGameNotice.getInstance().doLoginAfterShowNotice();
		finish();
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed already finishes the activity, and loginAfterFinish then also
		// notifies TfzShowGameNotice.
		super.onBackPressed();
		loginAfterFinish();

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {// 点击返回键
		// Handles the back key here without passing it to super, notifying TfzShowGameNotice and
		// finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			loginAfterFinish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
