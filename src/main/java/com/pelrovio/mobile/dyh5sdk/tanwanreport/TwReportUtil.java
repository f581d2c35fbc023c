/*
 * Collects device, account, role and order data into report objects and posts them as form
 * parameters to per-event endpoints on a data hub. init starts a background check of the game id.
 * Only when the server answers enable = 1 does startToInit build the device and user info, set
 * isInit and send the first device action. Every report method returns at once while isInit is
 * false, so calls made before the check completes are dropped, except a type-1 device action,
 * which is remembered and replayed once init finishes. Each report chains mService.addParams over
 * the shared info objects and hands the string to startToReport.
 */
package com.pelrovio.mobile.dyh5sdk.tanwanreport;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.pelrovio.mobile.dyh5sdk.game.sdk.TfzPayParams;
import com.pelrovio.mobile.dyh5sdk.game.sdk.TfzUserExtraData;
import com.pelrovio.mobile.dyh5sdk.mobile.base.CommonFunctionUtils;
import com.pelrovio.mobile.dyh5sdk.sdk.net.HttpCallResult;
import com.pelrovio.mobile.dyh5sdk.sdk.net.HttpUtility;
import com.pelrovio.mobile.dyh5sdk.statistics.util.Util;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class TwReportUtil {

    public static final String TAG = "TwReportUtil";
    private static TwReportUtil instance = null;
    /**
     * Set by init and read by the check task and by every place that builds report info, so init
     * must run before any report.
     */
    private static Context mContext;
    /**
     * Becomes true only in startToInit, after the server check enables reporting, and is never
     * reset.
     */
    private boolean isInit = false;
    /**
     * Each report method below builds its parameter string from these shared info objects.
     */
    private DeviceBaseReportInfo mDeviceparams;
    private UserBaseReportInfo mUserInfo;
    private RoleReportInfo mRoleReportInfo;           //角色信息
    private PayReportInfo mPayReportInfo;     //下单信息
    private UserUpdateReportInfo mUpdateInfo;
    private Timer mTimer;
    private TwReportService mService;
    private AsyncTask<String, String, Integer> mCheckTask;
    /**
     * Lazily creates the single shared instance on first call, and all report state below lives on
     * that one object.
     */
    public static TwReportUtil getInstance () {
        if (instance == null){
            instance = new TwReportUtil();
        }
        return instance;
    }
    /**
     * Set when ods_device_action_log(1) arrives before init completes, so startToInit sends action
     * 1 instead of the default action 2.
     */
    private boolean isNeedToActive = false;//标识是否需要进行一次激活上报

    @SuppressLint("StaticFieldLeak")
    public void  init(Context context) {
        mContext = context;
        mService = new TwReportService();
        // An AsyncTask instance can be executed only once, so each init call creates and runs a
        // fresh check.
        mCheckTask = new AsyncTask<String, String, Integer>() {
            @Override
            protected Integer doInBackground(String... strings) {
                // result stays 0, meaning disabled, when the response is null or does not start
                // with a brace.
                int result = 0;
                String params = "game_id=" + Util.getIntFromMateData(TwReportUtil.mContext, "TFZ_GAME_ID");
                Log.i(TAG, "twreport-check parameter = " +  params);
                HttpCallResult rst = mService.callHttpRequestAndResponse("http://basedata.example/api/datahubp/twapi_check", "utf8", params, HttpUtility.HttpMethod.POST);
                String jsonStr = rst.result;
                Log.i(TAG, "twreport-check result =" + rst);
                if (null != jsonStr && jsonStr.startsWith("{")) {
                    try{
                        JSONObject json = new JSONObject(jsonStr);
                        JSONObject dataJson = json.optJSONObject("data");
                        // A missing data object or any parse error lands in the catch and also
                        // leaves 0.
                        result = dataJson.optInt("enable");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return result;
            }

            @Override
            protected void onPostExecute(Integer enable) {
                // onPostExecute runs on the main thread, so startToInit and the first device
                // action start from there.
                if (enable == 1){
                    startToInit();
                } else {
                    Log.i(TAG, "----无需进行贪玩上报-----");
                }
                super.onPostExecute(enable);
            }
        };
        mCheckTask.execute("");
    }

    private void startToInit() {
        Log.i(TAG, "begin to init");
        // isInit is set before the device action at the end, so that call passes its own isInit
        // check instead of only setting the flag again.
        isInit = true;
        mDeviceparams = new DeviceBaseReportInfo(mContext);
        Log.i(TAG, "mDeviceParams:" + mDeviceparams.toString());
        mUserInfo = new UserBaseReportInfo();
        mUserInfo.setAgent_id(Integer.parseInt(CommonFunctionUtils.getAgentId(mContext)));
        mUserInfo.setGame_id(Util.getIntFromMateData(mContext, "TFZ_GAME_ID"));
        mUserInfo.setSite_id(Integer.parseInt(CommonFunctionUtils.getSiteId(mContext)));
        mUserInfo.setChannel_id(1);
        Log.i(TAG, "mUserBaseInfo:" + mUserInfo.toString());

        //判断是否需要进行第一步；
        if(isNeedToActive){
            getInstance().ods_device_action_log(1);
        } else {
            getInstance().ods_device_action_log(2);
        }
    }



    /**
     * Sends device and user fields with login_time in epoch seconds, and the uid and name set here
     * stay on mUserInfo for later reports.
     */
    public void ods_uid_login_log(String user_name, int uid){
        if(!isInit){
            return;
        }
        setUserBaseInfo(user_name, uid);
        mUserInfo.setLogin_time(System.currentTimeMillis()/1000);
        String reportParams = mService.addParams("", mDeviceparams);
        reportParams = mService.addParams(reportParams, mUserInfo);
        startToReport(reportParams, "ods_uid_login_log");
    }

    /**
     * 设置相关的账号信息
     */
    private void setUserBaseInfo (String user_name, int uid) {
        if(null == mUserInfo){
            mUserInfo = new UserBaseReportInfo(Integer.parseInt(CommonFunctionUtils.getAgentId(mContext)),Integer.parseInt(CommonFunctionUtils.getSiteId(mContext)), 1 );
            mUserInfo.setGame_id(Util.getIntFromMateData(mContext, "TFZ_GAME_ID"));
        }
        mUserInfo.setUid(uid);
        mUserInfo.setUser_name(user_name);
    }

    public void ods_uid_offline_log(String user_name, int uid){
        if(!isInit){
            return;
        }
        setUserBaseInfo(user_name, uid);
        String reportParams = mService.addParams("", mDeviceparams);
        reportParams = mService.addParams(reportParams, mUserInfo);
        // logout_time is appended after the info objects, in epoch seconds.
        reportParams += "&logout_time=" + (System.currentTimeMillis()/1000);
        startToReport(reportParams, "ods_uid_offline_log");
    }


    /**
     * 设备行为上报
     * @param action_id
     */
    public void ods_device_action_log(int action_id){
        // Before init, only action 1 is remembered, and other action ids are dropped.
        if(!isInit){
            if(action_id == 1){
                isNeedToActive = true;
            }
            return;
        }
        if(null == mUserInfo){
            //进行userbaseinfo的新建
            mUserInfo = new UserBaseReportInfo(Integer.parseInt(CommonFunctionUtils.getAgentId(mContext)),Integer.parseInt(CommonFunctionUtils.getSiteId(mContext)), 1 );
            mUserInfo.setGame_id(Util.getIntFromMateData(mContext, "TFZ_GAME_ID"));
        }
        String reportParams = mService.addParams("", mDeviceparams);
        reportParams = mService.addParams(reportParams, mUserInfo);
        reportParams += "&action_time=" + (System.currentTimeMillis()/1000) + "&action_id=" + action_id;
        startToReport(reportParams, "ods_device_action_log");
        // Every device action report is followed by an OPEN_APP step report.
        getInstance().ods_sdk_step_log(TWaction.OPEN_APP);
    }


    public void ods_pay_order_log(int pay_way_id, int order_status_id, TfzPayParams params) {
        ods_pay_order_log(pay_way_id, order_status_id, params, 0);
    }
    public void ods_pay_order_log(int pay_way_id, int order_status_id, TfzPayParams params, int remark_id) {
        if (!isInit) {
            return;
        }
        // A new order snapshot is taken from params only on the first call or when order_status_id
        // is 11. Otherwise the stored order is reused and only its status and, unless pay_way_id
        // is -1, its pay way change. Example: status 11 then status 2 with pay way -1 sends the
        // same order ids with status 2 and the earlier pay way.
        if (mPayReportInfo == null || order_status_id == 11) {
            mPayReportInfo = new PayReportInfo();
            mPayReportInfo.setCp_order_id(params.getExtension());
            mPayReportInfo.setOrder_id(params.getOrderID());
            mPayReportInfo.setPay_money(params.getPrice());
            mPayReportInfo.setProduct_name(params.getProductName());
            mPayReportInfo.setProduct_desc(params.getProductDesc());
            mPayReportInfo.setProduct_id(params.getProductId());
        }
        mPayReportInfo.setOrder_status_id(order_status_id);
        if (pay_way_id != -1) {
            mPayReportInfo.setPay_way_id(pay_way_id);
        }
        String reportParams = mService.addParams("", mDeviceparams);
        reportParams = mService.addParams(reportParams, mUserInfo);
        // Role info is filled from the pay params only when no role is stored yet. A VIP or role
        // id that fails to parse leaves that field at its default.
        if (null == mRoleReportInfo) {
            //说明之前没有填写过该角色信息，需要进行新建了
            mRoleReportInfo = new RoleReportInfo();
            mRoleReportInfo.setServer_id(params.getServerId());
            mRoleReportInfo.setServer_name(params.getServerName());
            try{
                mRoleReportInfo.setVip_level(Integer.parseInt(params.getVip()));
            } catch (Exception e){}
            try{
                mRoleReportInfo.setRole_id(Integer.parseInt(params.getRoleId()));
            } catch (Exception e){}
            mRoleReportInfo.setRole_name(params.getRoleName());
            mRoleReportInfo.setRole_level(params.getRoleLevel());
        }
        // Parameter order is device, user, role, order, then remark_id.
        reportParams = mService.addParams(reportParams, mRoleReportInfo);
        reportParams = mService.addParams(reportParams, mPayReportInfo);
        reportParams += "&remark_id=" + remark_id;
        startToReport(reportParams, "ods_pay_order_log");
    }


    /**
     * 用户的注册上报
     */
    public void ods_uid_reg_log(int reg_type, String user_name, int uid){
        if (!isInit) {
            return;
        }
        String reportParam;
        if(null == mUserInfo){
            //进行userbaseinfo的新建
            mUserInfo = new UserBaseReportInfo(Integer.parseInt(CommonFunctionUtils.getAgentId(mContext)),Integer.parseInt(CommonFunctionUtils.getSiteId(mContext)), 1 );
            mUserInfo.setGame_id(Util.getIntFromMateData(mContext, "TFZ_GAME_ID"));
        }
        mUserInfo.setUser_name(user_name);
        mUserInfo.setUid(uid);
        // reg_time, in epoch seconds, stays on the shared user info after this report.
        mUserInfo.setReg_time((System.currentTimeMillis()/1000));
        reportParam = mService.addParams("", mDeviceparams);
        reportParam = mService.addParams(reportParam, mUserInfo);
        reportParam += "&reg_type=" + reg_type;

        mService.addParams(reportParam, mUserInfo);
        startToReport(reportParam, "ods_uid_reg_log");
    }


    /**
     * ODS\u5176\u4ed6\u884c\u4e3a\u4e0a\u62a5
     */
    public void ods_game_behavior_log(TfzUserExtraData data){
        if(!isInit || data == null){
            return;
        }
        // Replaces the stored role on every call, so later pay reports reuse this role rather than
        // reading it from their params.
        mRoleReportInfo = new RoleReportInfo();
        mRoleReportInfo.setAction_id(data.getDataType());
        mRoleReportInfo.setServer_id(data.getServerID());
        mRoleReportInfo.setServer_name(data.getServerName());
        mRoleReportInfo.setRole_name(data.getRoleName());
        // Gender is 1 only for an exact match of the male label, and 2 for anything else.
        mRoleReportInfo.setRole_sex((data.getGender().equals("男")) ? 1 : 2);
        mRoleReportInfo.setFight((int)data.getPower());
        mRoleReportInfo.setVip_level(data.getVip());
        mRoleReportInfo.setRole_create_time(data.getRoleCreateTime());
        mRoleReportInfo.setRole_career(data.getProfession());
        mRoleReportInfo.setAction_time(System.currentTimeMillis()/1000);
        // The three parses share one try, so a role id that fails to parse also skips role level
        // and currency.
        try{
            mRoleReportInfo.setRole_id(Integer.parseInt(data.getRoleID()));
            mRoleReportInfo.setRole_level(Integer.parseInt(data.getRoleLevel()));
            mRoleReportInfo.setRemain_currency(Integer.parseInt(data.getMoneyNum()));
        } catch (Exception e){}
        // Unlike the other reports, this string starts with action_id before the device fields and
        // ends with an empty action_param object and an empty event_type.
        String actionParams = "&action_id=" + data.getDataType();
        String headParams = mService.addParams(actionParams, mDeviceparams);
        headParams = mService.addParams(headParams, mRoleReportInfo);
        headParams = mService.addParams(headParams, mUserInfo);
        headParams += "&action_param={}&event_type=";
        startToReport(headParams, "ods_game_behavior_log");
    }

    /**
     * ODS\u7528\u6237\u4fe1\u606f\u6539\u5199\u4e0a\u62a5
     */
    public void ods_user_info_log(String id_card, String true_name, String phone_number){
        if (!isInit) {
            return;
        }
        String reportParam;
        reportParam = mService.addParams("", mDeviceparams);
        mUpdateInfo = new UserUpdateReportInfo();
        mUpdateInfo.setId_card(id_card);
        mUpdateInfo.setTrue_name(true_name);
        mUpdateInfo.setPhone_number(phone_number);

        reportParam = mService.addParams(reportParam, mUpdateInfo);
        reportParam = mService.addParams(reportParam, mUserInfo);
        startToReport(reportParam, "ods_user_info_log");
    }





    /**
     *  sdk的心跳上报
     */
    public void ods_sdk_heart_beat(boolean isStart){
        if(!isInit){
            return;
        }
        String reportParam  = mService.addParams("", mDeviceparams);
        reportParam = mService.addParams(reportParam, mUserInfo);
        reportParam += "&online_time=" + (System.currentTimeMillis()/1000);
        reportParam += "&offline_time=" + (System.currentTimeMillis()/1000);
        final String param = reportParam;
        // With isStart true, any earlier timer is cancelled and this same string is posted after 1
        // s and then every 60 s, so its timestamps stay fixed at the start. With false, one final
        // report is sent and the timer stops.
        if(isStart){
            if(mTimer != null){
                mTimer.cancel();
            }
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    startToReport(param, "ods_sdk_heart_beat");
                }
            }, 1000,60000);
        } else {
            // The stop report appends one more offline_time with the current time after the ones
            // already in param.
            reportParam = param  + "&offline_time=" + (System.currentTimeMillis()/1000);
            startToReport(reportParam, "ods_sdk_heart_beat");
            if(mTimer != null){
                mTimer.cancel();
                mTimer = null;
            }
        }
    }

    /**
     *  SDK流程行为上报
     */
    public void ods_sdk_step_log(int sdk_action_id){
        if(!isInit){
            return;
        }
        String reportParam;
        reportParam = mService.addParams("", mDeviceparams);
        reportParam = mService.addParams(reportParam, mUserInfo);
        long sdk_action_time = System.currentTimeMillis()/1000;
        long receive_time = System.currentTimeMillis() /1000;
        // sdk_action_time is in epoch seconds, and receive_time is sent as 0.
        reportParam += "&sdk_action_time=" + sdk_action_time + "&receive_time=" + 0 + "&sdk_action_id=" + sdk_action_id;
        startToReport(reportParam, "ods_sdk_step_log");
    }


    private void startToReport(final String param, final String tag) {
        // The log line replaces the id_card, true_name, phone_number and mobile_number values with
        // ***. The tag names both the endpoint path and the log prefix.
        Log.i(TAG,  tag +"-请求参数:" +  param.replaceAll("(id_card|true_name|phone_number|mobile_number)=[^&]*", "$1=***"));
        // Each report gets its own thread, so reports can arrive in any order, and the response is
        // only logged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpCallResult result = mService.callHttpRequestAndResponse("http://basedata.example/api/datahubp/" + tag, "utf8", param, HttpUtility.HttpMethod.POST);
                Log.i(TAG,  tag +"-上报结果：" + result.result);
            }
        }).start();

    }

}
