package com.pelrovio.mobile.dyh5sdk.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelrovio.mobile.dyh5sdk.mobile.log.Log;
import com.pelrovio.mobile.h5sdk.R;

/**
 * 顶部带有关闭按钮的栏
 * 
 */
public class TfzTopBar extends RelativeLayout {

	/** log标识 */
	private static final String TAG = "TfzTopBar";
	private ImageView mRightView;
	private ImageView mLeftView;

	/**
	 * Every constructor calls init, so the bar is built whether it is inflated from XML or created
	 * in code.
	 */
	public TfzTopBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public TfzTopBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TfzTopBar(Context context) {
		super(context);
		init();
	}

	private void init() {
		this.setBackgroundResource(R.color.tfz_black);
		Context mcontext = super.getContext();
		
		// mRightView carries the logo and is pinned to the parent's left edge.
		mRightView = new ImageView(mcontext);
		mRightView.setImageResource(R.drawable.tfz_login_logo);
		mRightView.setScaleType(ImageView.ScaleType.FIT_XY);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(mRightView, layoutParams);

		// mLeftView is the close button, pinned to the parent's right edge.
		mLeftView = new ImageView(mcontext);
		layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(mLeftView, layoutParams);
		mLeftView.setBackgroundResource(R.drawable.tfz_top_close);
		mLeftView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mLeftView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i(TAG,"exit platform onClick");
				// Closing exits the whole platform, not just this bar.
				TfzChangeCenterView.exitPlatform();
			}
		});
	}

}
