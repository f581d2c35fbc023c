/*
 * Shows the forgot-password help dialog: two lines of text, each with one tapped-to-open, coloured
 * link span, and a button that closes this dialog and returns to the login dialog. The size comes
 * from mLayoutParams when onCreate runs. That value is a default from the constructor, or whatever
 * setViewSize stored before the dialog was first shown. Returning to login goes through
 * TfzLoginControl.getmLoginDialog. When that returns null, the button only closes this dialog and
 * writes a log line.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrovio.mobile.dyh5sdk.mobile.TfzLoginControl;
import com.pelrovio.mobile.dyh5sdk.mobile.log.Log;
import com.pelrovio.mobile.h5sdk.R;

public class TfzForgetPasswordDialog extends Dialog {

	private static final String TAG = "TfzForgetPasswordDialog";
	private Context mContext;
	private TextView mTextView1 = null;
	private TextView mTextView2 = null;
	private Button mIknowBtn;
	private ViewGroup.LayoutParams mLayoutParams;

	public TfzForgetPasswordDialog(Context context) {
		super(context, R.style.tfz_LoginDialog);
		mContext = context;
		// Default size is full width and content height; onCreate reads this field only once.
		mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.tfz_forget_password, null);
		setContentView(layout, mLayoutParams);

		mTextView1 = (TextView) layout.findViewById(R.id.tfz_password_method_one);
		mTextView2 = (TextView) layout.findViewById(R.id.tfz_password_method_two);
		mIknowBtn = (Button) layout.findViewById(R.id.tfz_password_i_know);
		mIknowBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// The login dialog is looked up here and again on the show call below, and both
				// lookups use the same context.
				if (TfzLoginControl.getmLoginDialog(mContext) == null) {
					Log.i(TAG, "WdLoginControl.getmLoginDialog is null");
					return;
				}
				TfzLoginControl.getmLoginDialog(mContext).show();
			}
		});
		// Must run after the findViewById calls above, because initWidget writes into mTextView1
		// and mTextView2.
		initWidget();
		setCanceledOnTouchOutside(false);
	}

	public void initWidget() {
		SpannableString ss1 = new SpannableString("方式一: 点击4000拨打客服热线");
		SpannableString ss2 = new SpannableString("方式二: 你也可以登录《 游戏官网 》找回密码");
		String callPhone = "4000";
		// The span range comes from indexOf, so the linked substring must stay inside the
		// sentence. If it were missing, start would be -1 and setSpan would throw.
		int start = ss1.toString().indexOf(callPhone);
		URLSpan urlSpan = new URLSpan("tel:" + callPhone);
		// The link and the colour cover the same range. For example, "4000" starts at index 7, so
		// both spans cover 7 to 11. EXCLUSIVE_EXCLUSIVE stops either span from growing if text is
		// inserted at its edges.
		ss1.setSpan(urlSpan, start, start + callPhone.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss1.setSpan(new ForegroundColorSpan(Color.rgb(0xf6, 0xa8, 0x88)), start, start + callPhone.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTextView1.setText(ss1);
		
		String officialSite = "《 游戏官网 》";
		int start2 = ss2.toString().indexOf(officialSite);
		URLSpan urlSpan2 = new URLSpan("http://www.game-portal.example");
		ss2.setSpan(urlSpan2, start2, start2 + officialSite.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss2.setSpan(new ForegroundColorSpan(Color.rgb(0xf6, 0xa8, 0x88)), start2, start2 + officialSite.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTextView2.setText(ss2);
		// Without LinkMovementMethod the URLSpans would be coloured but would not react to taps.
		mTextView1.setMovementMethod(LinkMovementMethod.getInstance());
		mTextView2.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Only stores the value; it must be called before the first show for onCreate to use it.
	 */
	public void setViewSize(ViewGroup.LayoutParams lp) {
		mLayoutParams = lp;
		Log.i("WdForgetPasswordDialog", "setViewSize");
	}
}
