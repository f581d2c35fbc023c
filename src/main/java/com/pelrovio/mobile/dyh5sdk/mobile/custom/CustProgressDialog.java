/*
 * Dialog that shows the constructor's message in the tfz_progress_dialog layout.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.pelrovio.mobile.h5sdk.R;

/**
 * 带转圈和提示文字的等待框
 */
public class CustProgressDialog extends Dialog {

	private String mMessage;

	public CustProgressDialog(Context context, int theme, String message) {
		super(context, theme);
		// Kept until onCreate, where the layout's text view exists to receive it.
		mMessage = message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tfz_progress_dialog);
		((TextView) findViewById(R.id.tfz_progress_msg)).setText(mMessage);
		// Touches outside leave it open; the back key still follows Dialog's cancelable setting,
		// which defaults to true.
		setCanceledOnTouchOutside(false);
	}
}
