/*
 * Builds a black bar in code, with a logo image on the left and a close image on the right, both
 * centred vertically. Every constructor calls init, so inflating from XML and creating it in code
 * give the same children. Tapping close logs the tap and hands the exit to
 * TfzChangeCenterView.exitPlatform.
 */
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
	private ImageView mLogoView;
	private ImageView mCloseView;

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
		// Both images are created with the bar's own context.
		Context context = super.getContext();
		
		// mLogoView is pinned to the parent's left edge.
		mLogoView = new ImageView(context);
		mLogoView.setImageResource(R.drawable.tfz_login_logo);
		// FIT_XY stretches the logo to the view's bounds; with WRAP_CONTENT those bounds match the
		// drawable's own size.
		mLogoView.setScaleType(ImageView.ScaleType.FIT_XY);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(mLogoView, layoutParams);

		// mCloseView is pinned to the parent's right edge.
		mCloseView = new ImageView(context);
		layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(mCloseView, layoutParams);
		// The close icon is set as the background, so its drawable's size sets the view's
		// wrap_content size.
		mCloseView.setBackgroundResource(R.drawable.tfz_top_close);
		mCloseView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mCloseView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i(TAG,"exit platform onClick");
				// The bar keeps no reference to the platform; closing goes only through this
				// static call.
				TfzChangeCenterView.exitPlatform();
			}
		});
	}

}
