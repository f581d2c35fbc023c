/*
 * Builds the platform's main frame, a title bar above a content area that holds one inner view at
 * a time, and swaps inner views into it. init inflates the frame once and adds a hidden large
 * progress bar to the window manager as a separate window; destroy removes it.
 * replaceFrameInnerContentView clears the content area, attaches and initialises the new inner
 * view, adds and resumes it, then syncs the title bar from that view's flags. init must run before
 * the other methods, because they dereference the inflated views.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrovio.mobile.h5sdk.R;

/**
 * 整个平台主体界面，title,内容
 */
public class TfzPlatformPanelHelper implements View.OnClickListener {
	/**
	 * This callback is only stored and returned here. Nothing in this class invokes it.
	 */
	AcFinishCallback acFinishCallback;
	public void setAcFinishCallback(AcFinishCallback acFinishCallback){
		this.acFinishCallback=acFinishCallback;
	}
	public AcFinishCallback getAcFinishCallback(){
		return acFinishCallback;
	}
	public interface AcFinishCallback{
		public void finish();
	}
    /** log标识 */
    private static final String TAG = "TfzPlatformPanelHelper";
    private Context mContext;
    private View mFrameView;
    private RelativeLayout mRelativeLayout;
    private TfzTitleBar mTitleBar;
    private TextView mServiceTelTv;
    private volatile ProgressBar mProgressBar;
    private volatile WindowManager mWindowManager;
    
    public void init(Context context){
    	this.mContext = context;
    	// Later init calls reuse the existing frame and add no second progress window, though
    	// mContext is still replaced.
    	if (mFrameView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			mFrameView = inflater.inflate(R.layout.tfz_frame, null);
			mTitleBar = (TfzTitleBar) mFrameView.findViewById(R.id.tfz_titlepanel);
			mRelativeLayout = (RelativeLayout)mFrameView.findViewById(R.id.tfz_content);
			
			// The window wraps its content and is neither focusable nor touchable, so the progress
			// bar never takes input from the app's own windows.
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.TYPE_APPLICATION,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
					PixelFormat.TRANSLUCENT);
			mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
			mProgressBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleLarge);
			mProgressBar.setIndeterminate(true);
			// Starts hidden. It stays attached to the window manager until destroy removes it.
			mProgressBar.setVisibility(View.INVISIBLE);
			mProgressBar.setIndeterminateDrawable(mProgressBar.getContext().getResources()
					.getDrawable(R.drawable.tfz_progress_large));
			mWindowManager.addView(mProgressBar, params);
			
			mServiceTelTv = (TextView)mFrameView.findViewById(R.id.tfz_frame_service_tel);
		}
    	// This runs on every init call. The text contains "4000", so the link below is always
    	// applied.
    	setContactInfoText(mServiceTelTv, "客服热线 : 4000");
    }
    
    /**
     * 获取当前显示的内偏对象 ,如果不存在则返回空
     */
    public TfzFrameInnerView getCurrentInnerContent()
    {
    	// Exactly one child counts as current; zero or several return null. The cast holds only
    	// because replaceFrameInnerContentView adds getInstanceView(), which must be the
    	// TfzFrameInnerView itself.
    	if (1 == mRelativeLayout.getChildCount())
		{
		return (TfzFrameInnerView)mRelativeLayout.getChildAt(0);
		}
    	return null;
    }
    
    @Override
  	public void onClick(View v) {
  	}
    
    private void changeTitleBar(TfzFrameInnerView innerView) {
		// A hidden title hides both buttons too. When shown, both buttons get the same
		// mOnclickListener, so that listener must tell them apart by the clicked view.
		if (!innerView.isTitleVisible) {
			mTitleBar.setVisibility(View.GONE);
		}else {
			mTitleBar.setVisibility(View.VISIBLE);
			
			if (!innerView.isTitleLeftVisible) {
				mTitleBar.setLeftButton(false, null,null);
			}else {
				mTitleBar.setLeftButton(true, innerView.mTitleLeftBtnText,innerView.mOnclickListener);
			}
			
			mTitleBar.setText(innerView.mTitleText);
			
			if (!innerView.isTitleRightVisible) {
				mTitleBar.setRightButton(false, null,null);
			}else {
				mTitleBar.setRightButton(true, innerView.mTitleRightBtnText,innerView.mOnclickListener);
			}
		}
	}
    
    /**
	 * 切换TitleBar
	 */
	protected void changeTitleAndBottom(){
		// An empty content area hides the title bar altogether.
		if (mRelativeLayout.getChildCount() <= 0) {
			mTitleBar.setVisibility(View.GONE);
			return;
		}
		
		TfzFrameInnerView innerView = getCurrentInnerContent();
		if (innerView != null) {
			changeTitleBar(innerView);		
		}		
	}
	
	 
    /**
     * 显示内偏
     * @param innerView
     */
    public void replaceFrameInnerContentView(TfzFrameInnerView innerView,boolean resumeFlag, int resumeParam)
    {
    	// The area is cleared only when it holds exactly one child, which is the state this method
    	// keeps.
    	if (getCurrentInnerContent() != null) {
    		mRelativeLayout.removeAllViews();
		}
    	
    	// A null innerView leaves the area empty, and the title bar keeps its previous state
    	// because changeTitleAndBottom is not reached.
    	if (innerView != null) {
    		innerView.setmHelper(this);
    		// The helper is attached before initView and resumeView runs after the view is in the
    		// layout. The title sync comes last because it reads the newly added child.
    		innerView.initView();
    		mRelativeLayout.addView(innerView.getInstanceView(),new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
    		innerView.resumeView(resumeFlag, resumeParam);
    		changeTitleAndBottom();
     	}
    }
	/**
	 * @return the mFrameView
	 */
	public View getFrameView() {
		return mFrameView;
	}
	
	 /**
	 * 	 销毁
	 */
	    public void destroy()
	    {
	        // The null check and reset make repeated calls harmless. init after destroy does not
	        // rebuild the bar, since mFrameView is still set.
	        if (mProgressBar != null)
	        {
	            mWindowManager.removeViewImmediate(mProgressBar);
	            mProgressBar = null;
	        }
	    }
	    
	    /**
	     * 设置主体界面显示隐藏
	     * @param visibility
	     */
	public void setVisibility(int visibility)
	{
	    // This throws a NullPointerException if init has not run.
	    mFrameView.setVisibility(visibility);
	}
	
	protected void setContactInfoText(TextView contactInfoText,String contactsInfo )
	{
		// Null or empty text returns early and leaves the TextView unchanged.
		if (null == contactsInfo || contactsInfo.length() < 1)
		{
			return ;
		}
		
		String phoneNum = "4000";
		// Without the number, the TextView keeps whatever text it already had.
		if (-1 == contactsInfo.indexOf(phoneNum))
		{
			return ;
		}
		SpannableString spannable = new SpannableString(contactsInfo);  
		URLSpan span = new URLSpan("tel:" + phoneNum);  
		// For "客服热线 : 4000" the number starts at index 7, so start=7 and end=11. Only the first
		// occurrence becomes a tel: link and is colored.
		int start = contactsInfo.indexOf(phoneNum);  
		int end = start + phoneNum.length();    
		spannable.setSpan(span , start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.rgb(246, 168, 136));
		spannable.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		contactInfoText.setText(spannable);
		// Without LinkMovementMethod the URLSpan would be drawn but taps would not open it.
		contactInfoText.setMovementMethod(LinkMovementMethod.getInstance());  
	}
}
