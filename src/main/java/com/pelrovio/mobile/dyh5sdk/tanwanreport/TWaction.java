/*
 * Defines int codes for user actions across the SDK's login, registration, account, floating menu,
 * gift, notice, game centre and exit screens. Every code is a multiple of ten from 10 to 670, and
 * no two constants share a value. Declaration order does not follow numeric order, and some ranges
 * are unused, such as 220 to 250 and 550 to 620; a new action needs a value not already taken.
 */
package com.pelrovio.mobile.dyh5sdk.tanwanreport;

/**
 * 用户行为
 *
 */
public class TWaction {
    /**
     * Codes 10 to 140 cover opening the game, registration, login, password recovery and the
     * real-name and phone-binding prompts.
     */
    public static final int OPEN_APP = 10;//打开游戏
    public static final int OPEN_REGIST_PAGE = 20;//打开注册/登陆页面
    public static final int OPEN_LOGIN_PAGE = 30;//打开登录页面
    public static final int CLOSE_LOGIN_PAGE = 40;//关闭登录页面
    public static final int CLICK_RAMDOM_REGIST_BTN = 50;//点击随机注册
    public static final int CLICK_ONE_KEY_REGIST_BTN = 60;//点击一键注册

    public static final int CLICK_LONGIN_BY_PHONE_BTN = 70;//点击手机登录
    public static final int CLICK_LOGIN_GET_MSGCODE_BTN = 80;//点击获取验证码
    public static final int CLICK_LOGIN_BTN = 90;//点击登录
    public static final int CLICK_HAS_ACCOUNT_BTN = 100;//点击已有账号按钮

    public static final int CLICK_FORGET_PASSWORD_BTN = 110;//点击忘记密码
    public static final int CLICK_FORGET_PASSWORD_CONFIRM_BTN = 120;//点击忘记密码确认

    public static final int EJECT_IDENTIFY_PAGE = 130;//弹出实名
    public static final int EJECT_BIND_PHONE_PAGE = 140;//弹出绑定手机
    public static final int CLICK_FLOAT_BTN = 150;//点击浮标
    /**
     * Declared before OPEN_FLOAT_LAYOUT yet numbered 170, above its 160.
     */
    public static final int CLICK_PAY_HISTORY_BTN = 170;//点击充值记录
    public static final int OPEN_FLOAT_LAYOUT = 160;//显示浮标菜单
    public static final int OPEN_HISTORY_PAY_PAGE = 180;//打开充值记录页面

    public static final int CLICK_USERCENTER_ACCOUNT_BTN = 190;//点击用户中心

    public static final int OPEN_USERCENTER_ACCOUNT_PAGE = 200;//打开用户中心页面
    public static final int CLICK_UPDATE_ACCOUNT_BTN = 210; //点击切换账号按钮

    /**
     * The password-change trio is numbered 280, 260 and 290 in this order, so its numeric order is
     * not the order of the lines.
     */
    public static final int OPEN_ACCOUNT_CHANGE_PASSWORD_PAGE= 280;//打开修改密码页面
    public static final int CLICK_CHANGE_PASSWORD_BTN = 260;//点击修改按钮
    public static final int CLICK_CHANGE_PASSWORD_CONFIRM_BTN = 290;//点击确认修改密码


    /**
     * The bind-phone page is 310 while its button is 300, and the guide page below is 270, outside
     * the 300 to 330 group.
     */
    public static final int OPEN_BIND_PHONE_PAGE = 310;//打开绑定手机页面
    public static final int CLICK_BIND_PHONE_BTN = 300;//点击绑定手机按钮
    public static final int CLICK_BIND_PHONE_GET_CODE = 320;//点击获取验证码
    public static final int CLICK_BIND_PHONE_CHECK_CODE = 330;//点击确认绑定
    public static final int OPEN_GUIDE_BIND_PHONE_PAGE = 270;//打开引导绑定页面
    /**
     * Real-name codes likewise run 350, 340, 360 in declaration order.
     */
    public static final int OPEN_IDENTIFY_PAGE = 350;//打开实名认证页面
    public static final int CLICK_IDENTIFY_BTN = 340;//点击提交实名认证按钮
    public static final int CLICK_IDENTIFY_CONFIRM_BTN = 360;//点击确认提交实名认证按钮

    public static final int CLICK_LOGOUT_BTN = 370;//注销登录

    public static final int CLICK_OFFICE_BTN = 380;//点击游戏官网

    public static final int OPEN_OFFICE_URL_PAGE = 390;//打开官网链接

    public static final int CLICK_GIFT_BTN = 400;//点击礼包

    public static final int OPEN_GIFT_PAGE = 410;//打开礼包页面

    public static final int LOOK_GIFT_CONTENT = 420;//查看礼包内容
    public static final int CLICK_GIFT_RECEIVE_BTN = 430;//点击领取
    public static final int CLICK_GIFT_HISTORY = 440;//点击记录
    public static final int OPEN_GIFT_HISTORY = 450;//打开记录页面

    public static final int CLICK_NOTICE_BTN = 460;//点击公告
    public static final int CLICK_NOTICE_NEWS_BTN = 470;//点击最新公告按钮
    public static final int OPEN_NOTICE_NEWS_PAGE = 480;//打开最新公告

    public static final int CLICK_NOTICE_OLD_BTN = 490;//点击通知列表按钮
    public static final int OPEN_NOTICE_OLD_PAGE = 500;//打开公告列表页

    public static final int CLICK_OTHER_GAME_BTN = 510;//点击其他游戏按钮
    public static final int OPEN_OTHER_GAME_PAGE = 520;//打开其他游戏页面

    public static final int CLICK_CLIENT_BTN = 530;//点击游戏中心
    public static final int OPEN_CLIENT_PAGE = 540;//打开游戏中心

    /**
     * The exit screen codes start at 630, after a gap from the game centre codes ending at 540.
     */
    public static final int OPEN_EXIT_PAGE = 630;//打开退出页面
    public static final int SHOW_EXIT_PAGE= 640;//显示退出页面
    public static final int CLICK_EXITPAGE_CANCEL_BTN = 650;//点击取消退出
    public static final int CLICK_EXITPAGE_EXIT_BTN = 660;//点击退出
    public static final int CLICK_EXITPAGE_CLOSE_BTN = 670;//点击退出页面的关闭按钮

}
