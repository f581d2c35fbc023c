/*
 * Holds the SDK's shared fixed values: integer message and page codes, mostly in the 10000 range,
 * and string names, most of them prefixed "tfz_", that other code refers to by field name. The
 * class keeps no state apart from the two mutable boolean switches, OFFICIAL and YYB.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.utils;

import android.content.Context;

/**
 * 常量
 *
 */

public class Constants {
    /**
     * A plain count of five; nothing in this class uses it, so whatever it limits is decided by
     * the code that reads it.
     */
    public final static int HISTORY_ACCOUNT_NUM = 5;

    public final static String TFZ_PHONE_BIND = "tfz_phone_bind";
    //线上
    public static boolean OFFICIAL = true;

    /**
     * Like OFFICIAL, this is a non-final static, so any code can change it at run time and every
     * reader in the process sees the new value; it starts as false.
     */
    public static boolean YYB=false;

    public static void setChannel(Context context) {
    }

    //上次弹窗UI状态
    public static final String TFZ_LAST_POP_STUTE = "tfz_last_pop_stute";
    /**
     * Static final ints are inlined into the classes that read them, so renumbering a code here
     * only reaches those classes once they are rebuilt; otherwise a sender and a receiver can
     * disagree about a message.
     */
    public static final int HANDLER_FLOATPOSITION = 10000;
    public static final int HANDLER_RUNONBACKGROUND = 10002;
    public static final int HANDLER_POPSHOW_RIGHT = 10003;
    public static final int HANDLER_PERSONCENTER = 10004;
    public static final int HANDLER_MSG = 10005;
    public static final int HANDLER_MSGUPDATA = 10006;
    public static final int HANDLER_GIFT = 10007;
    public static final int HANDLER_DOWNLOAD = 10008;

    //fragment
    public static final int FRAGMENT_HOMEPAGE = 10009;
    /**
     * The page codes continue the same run of plain ints as the handler codes around them, so no
     * type separates a page code from a message code.
     */
    public static final int FRAGMENT_MSG = 10010;
    public static final int FRAGMENT_GIFT = 10011;
    public static final int FRAGMENT_RECOMMEND = 10012;
    public static final int FRAGMENT_FCM = 10013;

    public static final int HANDLER_AFTERGITGIFT = 10014;
    public static final int HANDLER_MSGUPDATAREFRESH = 10015;
    public static final int HANDLER_AFTERGETGIFTREFRESH = 10016;

    public static final int HANDLER_RUNONFOREGROUND = 10017;

    public static final int HANDLER_FCMSWITCH = 10017;



    ////////////////////分割线/////////////////////////////////////////////////////////////
    public static final int HANDLER_POSITION_LEFT = 10013;
    public static final int HANDLER_ATTACHTOVIEW = 10001;
    public static final int HANDLER_GIFTPOP = 10013;
    public static final int HANDLER_ATTACHLEAVEVIEW = 10018;
    public static final int HANDLER_POPSHOW_LEFT = 100023;

    public static final int HANDLER_POPDISMISS = 10024;
    public static final int HANDLER_POP_HINT = 10025;

    public static final int HANDLER_FLOAT_SMALL=10021;
    public static final int HANDLER_FLOAT_MOVE=10023;


    public static final int HANDLER_POSITION_RIGHT = 10022;
    //小窗口图标是否已经显示
    public static final int HANDLER_POP_SHOW = 10020;


    /**
     * Only the quoted text of each string is stored in the field; the Java name is just the way
     * code refers to it, so renaming a field leaves the value unchanged.
     */
    public static final String TFZ_LOGIN="tfz_login";
    public static final String TFZ_PASSWORD="tfz_password";
    public static final String TFZ_ACCOUNT="tfz_account";

    //手动输入账号和密码进行关闭开关， 下次重新登录时不自动登录
    public static final String TFZ_IS_LOGIN_FIRST="tfz_islogin_first";
    public static final String TFZ_PAY_PRICE="tfz_pay_price";
    public static final String TFZ_ORDERID="tfz_orderid";
    public static final String TFZ_CALLBACK="tfz_callback";

    public static final String TFZ_LGOIN_PLATFORMTYPE="tfz_login_platformType";

    //是否拉起切换账号界面
    public static final String TFZ_IS_RESTART_SWITCH="tfz_is_restart_switch_account";
    //角色名
    public static final String TFZ_ROLENAME="game_role";
    //手机号倒计时
    public static final String TFZ_RECHARGE_NUMBER="tfz_recharge_number";

    //忘记密码倒计时
    public static final String TFZ_PERSONCENTER_RADIOBUTTON_NUMBER="tfz_personcenter_radiobutton_number";

    //忘记密码checkbox是否被选中
    public static final String TFZ_CHECKBOX_STUTE_TEMP="tfz_checkbox_stute_temp";

    // 截取图片的存储路径
    public static final String TFZ_PATH = "/TfzDownload/";
    //是否需要上传服务器
    public static final String TFZ_IS_UPLOAD_SERVER = "tfz_is_upload";

    //图片长度
    public static final String TFZ_IMAGE_LENGTH = "tfz_image_length";

    //上一张图片路径
    public static final String TFZ_LAST_IMG_PATH = "tfz_last_img_path";

    public static final String GAME_ID = "tfz_game_id";
    public static final String GAME_NAME = "tfz_game_name";
    public static final String GAME_KEY = "tfz_game_key";
    public static final String GAME_RATE = "tfz_rate";
    public static final String GAME_COIN_EXCHANGE_RATE = "tfz_exchange_rate";
    public static final String GAME_COIN_NAME = "tfz_coin_name";

    /**
     * These are lower-case words; comparing them with String.equals is case-sensitive, so "YES"
     * would not match YES.
     */
    public static final String NO = "no";
    public static final String YES = "yes";
    public static final String FLAG = "tfzflag";
    public static final String ACTIVATE_XML = "activate_xml";

    /**
     * The only negative code in the class, which keeps it outside the positive 10000-and-up range
     * that the other handler codes use.
     */
    public static final int HANDLER_ERROR = -10000;
}
