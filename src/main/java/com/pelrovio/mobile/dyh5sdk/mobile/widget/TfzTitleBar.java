/*
 * Title bar that inflates its layout into itself. The constructor caches the left, title and right
 * text views, and the two button setters share one helper.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrovio.mobile.h5sdk.R;

/**
 * 平台主体的标题栏：左按钮、标题、右按钮，由当前内偏界面的标记设置
 */
public class TfzTitleBar extends RelativeLayout {
	private TextView mLeftButton;
	private TextView mTitleText;
	private TextView mRightButton;

	public TfzTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The layout is attached under this RelativeLayout before the lookups below; without it
		// they would return null.
		inflate(context, R.layout.tfz_title_bar, this);
		mLeftButton = (TextView) findViewById(R.id.tfz_title_bar_button_left);
		mTitleText = (TextView) findViewById(R.id.tfz_title_bar_title);
		mRightButton = (TextView) findViewById(R.id.tfz_title_bar_button_right);
	}

	public void setLeftButton(boolean isVisible, String text, View.OnClickListener listener) {
		setButton(mLeftButton, isVisible, text, listener);
	}

	public void setRightButton(boolean isVisible, String text, View.OnClickListener listener) {
		setButton(mRightButton, isVisible, text, listener);
	}

	public void setText(String title) {
		mTitleText.setText(title);
	}

	private void setButton(TextView button, boolean isVisible, String text, View.OnClickListener listener) {
		// INVISIBLE keeps the hidden button's space, so the title stays in place; text and
		// listener are applied even when the button is hidden.
		button.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
		button.setText(text);
		button.setOnClickListener(listener);
	}
}
