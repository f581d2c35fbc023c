/*
 * Turns a TfzViewID constant into a new inner view for the given activity and stamps it with the
 * orientation that TfzChangeCenterView reports at that moment. Each call builds a fresh object. An
 * ID with no matching case gives null, so callers must check before using the result.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.widget;

import android.app.Activity;

import com.pelrovio.mobile.dyh5sdk.mobile.widget.view.TfzInnerBBSMenuView;
import com.pelrovio.mobile.dyh5sdk.mobile.widget.view.TfzInnerBindingPhone;
import com.pelrovio.mobile.dyh5sdk.mobile.widget.view.TfzInnerChangePwdView;
import com.pelrovio.mobile.dyh5sdk.mobile.widget.view.TfzInnerForgetPwdView;
import com.pelrovio.mobile.dyh5sdk.mobile.widget.view.TfzInnerFragementPayCenterView;
import com.pelrovio.mobile.dyh5sdk.mobile.widget.view.TfzInnerPayPassView;
import com.pelrovio.mobile.dyh5sdk.mobile.widget.view.TfzInnerPersonalCenterView;
import com.pelrovio.mobile.dyh5sdk.mobile.widget.view.TfzInnerResetPasswordView;
import com.pelrovio.mobile.dyh5sdk.mobile.widget.view.TfzInnerWebView;
import com.pelrovio.mobile.dyh5sdk.mobile.widget.view.TfzRegisterByPhoneInnerView;
import com.pelrovio.mobile.dyh5sdk.mobile.widget.view.TfzRegisterInnerView;
import com.pelrovio.mobile.dyh5sdk.mobile.widget.view.TfzViewID;

/**
 * 用于创建统一入口UI
 */
public class TfzCreateInnerView {
	
    /**
     *  创建统一的入口UI
     */
    public static TfzFrameInnerView createInnerView(Activity context,int currentDisplayType,int nextDisplayType){
    	TfzFrameInnerView innerView = null;
    	
    	// Only currentDisplayType chooses the view class. A TfzViewID constant with no case here
    	// falls to default and yields null.
    	switch (currentDisplayType) {
		case TfzViewID.PAY_FOR_COIN_VIEW_ID:
			innerView = new TfzInnerFragementPayCenterView(context);
			break;
		case TfzViewID.PAY_PASS_VIEW_ID:
			innerView= new TfzInnerPayPassView(context);
			break;
		case TfzViewID.WEBVIEW_VIEW_ID:
			innerView= new TfzInnerWebView(context);
			break;
		case TfzViewID.HOME_APP_BBS_SHOW_VIEW_ID:
			innerView= new TfzInnerBBSMenuView(context);
			break;
			
		case TfzViewID.PERSONAL_CENTER_VIEW_ID:
			// This is the only case that passes nextDisplayType on. Every other view ignores it.
			innerView = new TfzInnerPersonalCenterView(context,nextDisplayType);
			break;
		case TfzViewID.CHANGE_PASSWORD_VIEW_ID:
			innerView= new TfzInnerChangePwdView(context);
			break;
		case TfzViewID.BINDING_PHONE_VIEW_ID:
			innerView= new TfzInnerBindingPhone(context);
			break;
		case TfzViewID.FORGET_PASSWORD_VIEW_ID:
			innerView= new TfzInnerForgetPwdView(context);
			break;
		case TfzViewID.RESET_PASSWORD_VIEW_ID:
			innerView = new TfzInnerResetPasswordView(context);
			break;
			
		case TfzViewID.REGISTER_VIEW_ID:
			innerView = new TfzRegisterInnerView(context);
			break;
		case TfzViewID.REGISTER_PHONE_VIEW_ID:
			innerView= new TfzRegisterByPhoneInnerView(context);
			break;	
		// Unmatched IDs leave innerView null. The orientation step below is then skipped and null
		// is returned.
		default:
			break;
		}
    	// Orientation is copied at creation time. A view built before a rotation keeps the old
    	// value unless something sets it again.
    	if (innerView!=null) {
			innerView.setIsPortrait(TfzChangeCenterView.isPortrait());
		}
    	return innerView;
    }
}
