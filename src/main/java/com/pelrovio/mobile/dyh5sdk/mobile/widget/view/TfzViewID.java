/*
 * Holds the integer IDs of the inner pages and the string keys under which values are stored in a
 * TfzTransferInfo when moving between pages. The IDs are grouped by hundreds: 1xx payment, 2xx web
 * pages, 3xx personal centre and account security, 4xx registration. All IDs and keys are
 * distinct.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.widget.view;

/**
 * 名字：TfzViewID
 * 功能：记录所有界面的ID
 * 使用：通过TfzChangeCenterView设置跳转到其他界面；
 * 		如果需要携带数据跳转到其他界面或返回当前界面的数据需要通过TfzTransferInfo来保存，其中数据保存Key值在此声明！
 */
public class TfzViewID {
	
	/**
	 * A transfer key like those in the key block below, declared apart from the payment group.
	 */
	public final static String PAY_PASS_TYPE = "pay_pass_type";
	
	/**
	 * 界面ID
	 * Start
	 * */
	public static final int PAY_FOR_COIN_VIEW_ID 		= 100;
	public static final int PAY_PASS_VIEW_ID 			= 101;
	/**
	 * TfzInnerWebView reads its URL from the transfer info stored under this ID, using
	 * KEY_HOME_MENU_SHOW_URL.
	 */
	public static final int WEBVIEW_VIEW_ID				= 200;
	public static final int HOME_APP_BBS_SHOW_VIEW_ID	= 201;
	public static final int PERSONAL_CENTER_VIEW_ID		= 300;
	public static final int CHANGE_PASSWORD_VIEW_ID		= 301;
	public static final int BINDING_PHONE_VIEW_ID		= 302;
	public static final int FORGET_PASSWORD_VIEW_ID		= 303;
	public static final int RESET_PASSWORD_VIEW_ID		= 304;
	public static final int REGISTER_VIEW_ID		= 400;
	public static final int REGISTER_PHONE_VIEW_ID		= 401;

	/*
	 * End
	 * */
	
	/**
	 * Key值设置相关数据
	 * Start
	 * */
	/**
	 * 支付参数
	 * */
	public static final String KEY_ORDER_SERIAL = "cooOrderSerial"; //平台订单号
	/**
	 * Values are looked up by these exact strings, so changing one changes which stored value a
	 * reading page finds.
	 */
	public static final String KEY_COIN_COUNT   = "productCount"; //金额
	public static final String KEY_SERVER_ID    = "payServerId"; //区服id
	public static final String KEY_CARD_ID		= "payCardId";	//卡号
	public static final String KEY_CARD_PASSWORD= "payCardPassword";//卡密
	public static final String KEY_DESCRIPTION  = "payDescription"; //支付描述
	/**
	 * BBSMenu参数
	 * */
	public static final String KEY_HOME_MENU_SHOW_URL = "home_bbs_url";
	/*
	 * End
	 * */
}
