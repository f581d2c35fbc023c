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

/**
 * 用于创建统一入口UI
 */
public class TfzCreateInnerView {
	
    /**
     *  创建统一的入口UI
     */
    public static TfzFrameInnerView createInnerView(Activity context,int currentDisplayType,int nextDisplayType){
    	// Stays null for any code not listed below, and null is then returned.
    	TfzFrameInnerView innerView = null;
    	
    	// Codes are grouped by hundreds: 1xx pay views, 2xx web and BBS, 3xx personal center and
    	// account views, 4xx registration.
    	switch (currentDisplayType) {
		case 100:
			innerView = new TfzInnerFragementPayCenterView(context);
			break;
		case 101:
			innerView= new TfzInnerPayPassView(context);
			break;
		case 200:
			innerView= new TfzInnerWebView(context);
			break;
		case 201:
			innerView= new TfzInnerBBSMenuView(context);
			break;
			
		case 300:
			// Only the personal center receives nextDisplayType; every other case ignores it.
			innerView = new TfzInnerPersonalCenterView(context,nextDisplayType);
			break;
		case 301:
			innerView= new TfzInnerChangePwdView(context);
			break;
		case 302:
			innerView= new TfzInnerBindingPhone(context);
			break;
		case 303:
			innerView= new TfzInnerForgetPwdView(context);
			break;
		case 304:
			innerView = new TfzInnerResetPasswordView(context);
			break;
			
		case 400:
			innerView = new TfzRegisterInnerView(context);
			break;
		case 401:
			innerView= new TfzRegisterByPhoneInnerView(context);
			break;	
		default:
			break;
		}
    	// The orientation is read from TfzChangeCenterView once, when the view is created.
    	if (innerView!=null) {
			innerView.setIsPortrait(TfzChangeCenterView.isPortrait());
		}
    	return innerView;
    }
}
