/*
 * Builds and sends the SDK's payment and platform-state HTTP requests. Each method assembles a
 * form-style body with an MD5 sign field, posts it through callHttpRequestAndResponse inherited
 * from BaseService, and returns one of three things: the raw response text, an integer parsed from
 * it, or a model object that JsonUtility builds from the JSON body. Methods that declare throws
 * Exception pass the HttpCallResult to transformsException before using the body.
 * getLoginPlatformFlag, getChargePlatformFlag, getWftPayWay, getThirdOrderId, both getWxPayWay
 * overloads and wechatwftGetParam skip that step. Some methods also read global state: the uid
 * from TfzPlatform or the app id from TfzBaseInfo.
 */
package com.pelrovio.mobile.dyh5sdk.sdk.net.service;

import com.pelrovio.mobile.dyh5sdk.mobile.TfzPlatform;
import com.pelrovio.mobile.dyh5sdk.mobile.log.Log;
import com.pelrovio.mobile.dyh5sdk.mobile.status.TfzBaseInfo;
import com.pelrovio.mobile.dyh5sdk.sdk.net.HttpCallResult;
import com.pelrovio.mobile.dyh5sdk.sdk.net.HttpUtility;
import com.pelrovio.mobile.dyh5sdk.sdk.net.model.CheckPayResult;
import com.pelrovio.mobile.dyh5sdk.sdk.net.model.FcmResult;
import com.pelrovio.mobile.dyh5sdk.sdk.net.model.HeepayInfo;
import com.pelrovio.mobile.dyh5sdk.sdk.net.model.OrderResult;
import com.pelrovio.mobile.dyh5sdk.sdk.net.model.RechargeWebJavaBean;
import com.pelrovio.mobile.dyh5sdk.sdk.net.model.ShenzhoufuResult;
import com.pelrovio.mobile.dyh5sdk.statistics.util.Util;
import com.pelrovio.mobile.dyh5sdk.sdk.net.utilss.json.JsonUtility;
import com.pelrovio.mobile.dyh5sdk.sdk.net.utilss.reflection.ReflectionUtils;

/**
 * Adds no instance fields beyond the shared instance, so each request depends only on its
 * arguments, the clock and any global uid or app id it reads.
 */
public class PayService extends BaseService {
    /**
     * Shared instance, null until the first getInstance call.
     */
    private static PayService mInstance;

    public static PayService getInstance() {
        // Created on the first call and returned unchanged by every later call.
        if (mInstance == null) {
            mInstance = new PayService();
        }
        return mInstance;
    }

    public String getOrderId(String params) throws Exception {
        // Millisecond timestamp that is both hashed into the sign and sent as time, so both come
        // from this one read; params is appended verbatim after do=getorderid and must already be
        // in key=value&key=value form.
        long ts = System.currentTimeMillis();
        // 拼装参数（此处签名直接使用未格式化的密钥串）
        String parameters = "sign=" + Util.MD5Calc("SIGN_KEY_PREFIX_PLACEHOLDER#%s#SIGN_KEY_SUFFIX_PLACEHOLDER" +ts) + "&time=" + ts + "&do=getorderid&" + params;

        Log.i("PayService", "getOrderId parameter = " + parameters);

        HttpCallResult in = callHttpRequestAndResponse("https://sdkapi.example/user/sdk_passport.php", "utf8", parameters, HttpUtility.HttpMethod.POST);

        Log.i("PayService", "getOrderId result = " + in.result);

        // Runs the result through BaseService's check before the body is used; the body is
        // returned as text, not parsed.
        transformsException(in);

        return in.result;
    }

    public ShenzhoufuResult payByShenzhou(String appId, String sku, String serverId, String extraParams,
                                          String corpsId, String ext , String placeId) throws Exception {
        long ts = System.currentTimeMillis();
        // Sign is the MD5 of the key template with appId put in place of %s by String.format,
        // followed by ts. For example, appId 12 and ts 1000 hash the formatted template with 12
        // inside, then "1000". extraParams goes last, verbatim.
        String parameters = "sign=" + Util.MD5Calc(String.format("SIGN_KEY_PREFIX_PLACEHOLDER#%s#SIGN_KEY_SUFFIX_PLACEHOLDER", appId) + ts) + "&do=shenzhoufu&os=android"
                + "&appid=" + appId + "&corpsid=" + corpsId + "&ext=" + ext + "&placeid=" + placeId + "&time=" + ts + "&" + extraParams;

        HttpCallResult in = callHttpRequestAndResponse("https://sdkapi.example/pay/sdk/index.php", "utf8", parameters, HttpUtility.HttpMethod.POST);

        transformsException(in);

        // Maps the JSON body onto ShenzhoufuResult through the reflected type, only after the
        // check above.
        return (ShenzhoufuResult) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(ShenzhoufuResult.class), in.result);
    }

    public int payByJCard(String appId, String sku, String serverId, String extraParams, String corpsId, String ext , String placeId) throws Exception {
        long ts = System.currentTimeMillis();
        // Signed differently from the other pay calls: an inner MD5 over
        // appId+sku+"JCard"+serverId, then an MD5 of that hex digest with sku appended. ts is sent
        // as time but not signed. For example, appId 1, sku 2 and serverId 3 hash "12JCard3"
        // first, then that digest followed by "2".
        String parameters = "sign=" + Util.MD5Calc(Util.MD5Calc( appId + sku + "JCard" + serverId) + sku)
                + "&do=JCard&payversion=2&os=android"
                + "&appid=" + appId + "&corpsid=" + corpsId + "&ext=" + ext + "&placeid=" + placeId + "&time=" + ts + "&" + extraParams;

        HttpCallResult in = callHttpRequestAndResponse("https://sdkapi.example/pay/sdk/index.php", "utf8", parameters, HttpUtility.HttpMethod.POST);

        transformsException(in);

        // The body must be a plain decimal integer; any other text, including surrounding
        // whitespace, makes Integer.parseInt throw NumberFormatException.
        return Integer.parseInt(in.result);
    }

    public RechargeWebJavaBean alipayUpload(String appId, String sku, String serverId, String money, String userName, String agentId, String placeid, String orderId) throws Exception {
        long ts = System.currentTimeMillis();
        // Uses the same appId-based sign as payByShenzhou; orderId is sent as orderid, and no
        // extra parameter string is appended.
        String parameters = "sign=" + Util.MD5Calc(String.format("SIGN_KEY_PREFIX_PLACEHOLDER#%s#SIGN_KEY_SUFFIX_PLACEHOLDER", appId) + ts)
                + "&do=sdk_heepay_alipay&appid=" +appId+ "&serverid=" + serverId + "&os=android&paymoney=" + money+"&username=" + userName +"&agentid=" +agentId+"&placeid=" + placeid + "&time=" + ts + "&orderid=" + orderId;

        Log.i("PayService", "alipayUpload parameter = " + parameters);
        Log.i("tfz", "alipayUpload---parameter : " + parameters);
        HttpCallResult in = callHttpRequestAndResponse("https://sdkapi.example/pay/sdk/index.php", "utf8", parameters, HttpUtility.HttpMethod.POST);

        Log.i("PayService", "alipayUpload result = " + in.result);

        transformsException(in);
        // Parses the body once just for this log line; the object returned below comes from a
        // second parse of the same text.
        Log.i("pay","没解析之前"+JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(RechargeWebJavaBean.class), in.result));
        return (RechargeWebJavaBean) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(RechargeWebJavaBean.class), in.result);
    }
    public RechargeWebJavaBean UpmpUpload(String appId, String sku, String serverId, String money, String userName, String agentId,String orderId, String placeid) throws Exception {
        long ts = System.currentTimeMillis();
        // Sends the same fields as alipayUpload but with do=heepay_upmp. This method takes orderId
        // before placeid, the reverse of alipayUpload's parameter order, so positional callers
        // must not swap them.
        String parameters = "sign=" + Util.MD5Calc(String.format("SIGN_KEY_PREFIX_PLACEHOLDER#%s#SIGN_KEY_SUFFIX_PLACEHOLDER", appId) + ts)
                + "&do=heepay_upmp&appid=" +appId+ "&serverid=" + serverId + "&os=android&paymoney=" + money+"&username=" + userName +"&agentid=" +agentId + "&placeid=" + placeid +"&time=" + ts + "&orderid="+orderId;

        Log.i("PayService", "UpmpUpload parameter = " + parameters);
        Log.i("tfz", "UpmpUpload--parameter : " + parameters);
        HttpCallResult in = callHttpRequestAndResponse("https://sdkapi.example/pay/sdk/index.php", "utf8", parameters, HttpUtility.HttpMethod.POST);

        Log.i("PayService", "UpmpUpload result = " + in.result);

        transformsException(in);

        return (RechargeWebJavaBean) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(RechargeWebJavaBean.class), in.result);
    }

    public int getPayResult(String orderId) throws Exception {
        long ts = System.currentTimeMillis();
        // Sign is built like getOrderId's, from the template string followed by ts with no appId.
        // The request goes to the same passport endpoint.
        String parameters = "sign=" + Util.MD5Calc("SIGN_KEY_PREFIX_PLACEHOLDER#%s#SIGN_KEY_SUFFIX_PLACEHOLDER" +ts) + "&time=" + ts + "&do=getorderresult&orderid=" + orderId;

        Log.i("PayService", "getPayResult parameter = " + parameters);

        HttpCallResult in = callHttpRequestAndResponse("https://sdkapi.example/user/sdk_passport.php", "utf8", parameters, HttpUtility.HttpMethod.POST);

        Log.i("PayService", "getPayResult result = " + in.result);

        transformsException(in);

        // Status comes back as a bare integer; non-numeric text throws NumberFormatException.
        return Integer.parseInt(in.result);
    }

    /**
     * 微信支付
     */
    public RechargeWebJavaBean wechatUpload(String appId, String sku, String serverId, String money, String userName, String agentId, String orderId, String placeid) throws Exception {
        long ts = System.currentTimeMillis();
        // Sends do=h5_wx with orderid placed before placeid and time; as form fields, their order
        // does not change their values.
        String parameters = "sign=" + Util.MD5Calc(String.format("SIGN_KEY_PREFIX_PLACEHOLDER#%s#SIGN_KEY_SUFFIX_PLACEHOLDER", appId) + ts)
                + "&do=h5_wx&appid=" +appId+ "&serverid=" + serverId + "&os=android&paymoney=" + money+"&username=" + userName +"&agentid=" +agentId +"&orderid="+orderId +"&placeid=" + placeid+"&time=" + ts;

        Log.i("PayService", "wechatUpload parameter = " + parameters);
        Log.i("tfz", "parameter : " + parameters);

        HttpCallResult in = callHttpRequestAndResponse("https://sdkapi.example/pay/sdk/index.php", "utf8", parameters, HttpUtility.HttpMethod.POST);

        Log.i("PayService", "wechatUpload result = " + in.result);

        transformsException(in);
        Log.i("pay","没解析之前"+JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(RechargeWebJavaBean.class), in.result));
        return (RechargeWebJavaBean) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(RechargeWebJavaBean.class), in.result);
    }

    /**
     * Heepay 微信支付
     */
    public HeepayInfo heepayWechatUpload(String appId, String sku, String serverId, String money, String userName, String agentId, String corpsid, String ext, String placeid) throws Exception {
        long ts = System.currentTimeMillis();
        // Sends corpsid and ext instead of orderid, with do=sdk_heepay_wx; the body is mapped to
        // HeepayInfo.
        String parameters = "sign=" + Util.MD5Calc(String.format("SIGN_KEY_PREFIX_PLACEHOLDER#%s#SIGN_KEY_SUFFIX_PLACEHOLDER", appId) + ts)
                + "&do=sdk_heepay_wx&appid=" + appId + "&serverid=" + serverId + "&os=android&paymoney=" + money + "&username=" + userName + "&agentid=" + agentId + "&corpsid=" + corpsid + "&ext=" + ext + "&placeid=" + placeid + "&time=" + ts;

        Log.i("PayService", "heepayWechatUpload parameter = " + parameters);
        Log.i("tfz", "parameter : " + parameters);

        HttpCallResult in = callHttpRequestAndResponse("https://sdkapi.example/pay/sdk/index.php", "utf8", parameters, HttpUtility.HttpMethod.POST);

        Log.i("PayService", "heepayWechatUpload result = " + in.result);
        // Logs the call state before the check runs, so it appears even when the check rejects the
        // result.
        Log.i("tfz", "result.state : " + in.state);
        transformsException(in);
        Log.i("pay", "没解析之前" + JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(HeepayInfo.class), in.result));
        return (HeepayInfo) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(HeepayInfo.class), in.result);
    }

    /**
     * 获取平台标识
     * @param appId 游戏id
     */
    public String getLoginPlatformFlag(String appId, String platform, String agentId, String siteId) {
        // Timestamp is in seconds here, unlike the millisecond pay methods: 12345678 ms gives ts
        // 12345. The sign hashes appId, ts and platform joined with no key template, so appId 5
        // and platform a hash "512345a".
        long ts = System.currentTimeMillis()/1000;
        String parameters = "sign=" + Util.MD5Calc(appId + ts + platform) + "&do=login" + "&appid=" + appId +"&platform=" + platform + "&time=" + ts + "&agent_id=" + agentId + "&site_id=" + siteId;

        Log.i("tfz", "getLoginPlatformFlag parameter = https://sdkapi.example/user/state.php?" + parameters);

        // No transformsException and no throws clause: whatever body comes back, error text
        // included, goes to the caller.
        HttpCallResult in = callHttpRequestAndResponse("https://sdkapi.example/user/state.php", "utf8", parameters, HttpUtility.HttpMethod.POST);

        Log.i("tfz", "getLoginPlatformFlag result.result = " + in.result);

        return in.result;
    }

    public String getChargePlatformFlag(String appId, String platform, String userName, String agentId, String siteId) {
        // Uses the same seconds-based sign as getLoginPlatformFlag; userName is sent as uname but
        // is not part of the signed text.
        long ts = System.currentTimeMillis()/1000;
        String parameters = "sign=" + Util.MD5Calc(appId +ts + platform) + "&do=pay" + "&appid=" + appId +"&platform=" + platform + "&time=" + ts + "&uname=" + userName + "&agent_id=" + agentId + "&site_id=" + siteId;

        Log.i("PayService", "getChargePlatformFlag parameter = " + parameters);

        HttpCallResult in = callHttpRequestAndResponse("https://sdkapi.example/user/state.php", "utf8", parameters, HttpUtility.HttpMethod.POST);

        Log.i("PayService", "getChargePlatformFlag result.result = " + in.result);

        return in.result;
    }

    public String getWftPayWay(String appId){
        long ts = System.currentTimeMillis();
        // Sends only sign and do=wft_wx. ts is signed but no time field accompanies it, and appId
        // is not sent on its own. The post goes to the user-side p_change path, while getWxPayWay
        // uses the pay-side one.
        String parameters = "sign=" + Util.MD5Calc(String.format("SIGN_KEY_PREFIX_PLACEHOLDER#%s#SIGN_KEY_SUFFIX_PLACEHOLDER", appId) + ts) + "&do=wft_wx";
        Log.i("PayService", "getWftPayWay parameter = " + parameters);

        HttpCallResult in = callHttpRequestAndResponse("https://sdkapi.example/user/p_change.php", "utf8", parameters, HttpUtility.HttpMethod.POST);
        return in.result;
    }

    public String getThirdOrderId(String gAppId,String gDynamicKey,String channelId,String extension){
        Log.i("tfz", "---getThirdOrderId--- : ");
        // Signed text joins the key=value pairs with no separators and appends gDynamicKey, which
        // is never sent. For example, appID 7, channelID 9, extension x and key k hash
        // "appID=7channelID=9extension=xk"; no timestamp is involved.
        String signatureBody = "appID=" + gAppId + "channelID=" + channelId + "extension=" + extension + gDynamicKey;
        String parameters = "sign=" + Util.MD5Calc(signatureBody) + "&"+"appID=" + gAppId + "&channelID=" + channelId+ "&extension=" + extension;

        Log.i("PayService", "getThirdOrderId parameter = " + parameters);
        HttpCallResult in = callHttpRequestAndResponse("https://sdkapi.example/pay/sdk/getOrderID.php", "utf8", parameters, HttpUtility.HttpMethod.POST);
        Log.i("tfz", "result.result : " + in.result);
        return in.result;
    }

    public String getWxPayWay(String appId){
        long ts = System.currentTimeMillis();
        // Adds the uid read from TfzPlatform at call time and the appid; ts is signed but not sent
        // as a field.
        String parameters = "sign=" + Util.MD5Calc(String.format("SIGN_KEY_PREFIX_PLACEHOLDER#%s#SIGN_KEY_SUFFIX_PLACEHOLDER", appId) + ts) + "&do=wft_wx"+"&uid="+ TfzPlatform.getInstance().tfzGetUid()+"&appid="+appId;
        HttpCallResult in = callHttpRequestAndResponse("https://sdkapi.example/pay/p_change.php", "utf8", parameters, HttpUtility.HttpMethod.POST);
        // Logs the parameters only after the request has returned.
        Log.i("getWxPayWay","getWxPayWay "+parameters);
        return in.result;
    }

    public String getWxPayWay(String appId, String amount,String orderId, String userName,
                              String payChannel,String tradeOrderId){
        long ts = System.currentTimeMillis();
        // The signed ts goes out as notify_time, and appId is sent as game_id; the uid is read
        // from TfzPlatform at call time, as in the other overload.
        String parameters = "sign=" + Util.MD5Calc(String.format("SIGN_KEY_PREFIX_PLACEHOLDER#%s#SIGN_KEY_SUFFIX_PLACEHOLDER", appId) + ts) + "&do=wft_wx"
                + "&uid=" + TfzPlatform.getInstance().tfzGetUid() + "&money=" + amount
                + "&order_id=" + orderId + "&game_id=" + appId
                + "&user_name=" + userName
                + "&pay_chanel=" + payChannel
                + "&trade_orderid=" + tradeOrderId
                + "&notify_time=" + ts;
        Log.i("getWxPayWay","getWxPayWay "+parameters);
        // Posts to a notify endpoint rather than the p_change path the one-argument overload uses,
        // and returns the body unchecked.
        HttpCallResult in = callHttpRequestAndResponse("https://sdkapi.example/api/pay_notify/yingyongbao.php", "utf8", parameters, HttpUtility.HttpMethod.POST);
        return in.result;
    }

    public OrderResult wechatwftUpload(String appId, String sku, String serverId, String money, String userName, String agentId, String corpsid, String ext, String placeid) throws Exception {
        long ts = System.currentTimeMillis();
        // Sends the same fields as heepayWechatUpload but with do=wft_wx; the body is parsed into
        // OrderResult.
        String parameters = "sign=" + Util.MD5Calc(String.format("SIGN_KEY_PREFIX_PLACEHOLDER#%s#SIGN_KEY_SUFFIX_PLACEHOLDER", appId) + ts)
                + "&do=wft_wx&appid=" +appId+ "&serverid=" + serverId + "&os=android&paymoney=" + money+"&username=" + userName +"&agentid=" +agentId +"&corpsid="+corpsid+"&ext="+ext +"&placeid=" + placeid+"&time=" + ts;
        // Logs through the Android logger directly rather than the SDK Log wrapper used elsewhere.
        android.util.Log.i("swl","parameter : " + parameters);
        HttpCallResult in = callHttpRequestAndResponse("https://sdkapi.example/pay/sdk/index.php", "utf8", parameters, HttpUtility.HttpMethod.POST);
        // Logs the HttpCallResult object itself, so the output depends on its toString.
        Log.i("swl","result.result : " + in);

        transformsException(in);

        return (OrderResult) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(OrderResult.class), in.result);
    }

    // 获取支付小程序开关
    public HttpCallResult wechatwftGetParam() {
        // Sends an empty body with no sign and returns the whole HttpCallResult, so the caller
        // sees state as well as result.
        return callHttpRequestAndResponse("https://sdkapi.example/user/cache/payMiniprogramSwitch.php", "utf8", "", HttpUtility.HttpMethod.POST);
    }

    public CheckPayResult checkOrderPayResult(String tfzOrderId) throws Exception {
        long ts = System.currentTimeMillis();
        //判断充值订单状态
        String parameters = "sign=" + Util.MD5Calc(String.format("SIGN_KEY_PREFIX_PLACEHOLDER#%s#SIGN_KEY_SUFFIX_PLACEHOLDER", TfzBaseInfo.gAppId) + ts) + "&do=chkOrderStatus&order_id=" + tfzOrderId;
        // Sign uses the global TfzBaseInfo.gAppId rather than an argument, so that value must be
        // set before calling; order_id is the only data field.
        HttpCallResult in = callHttpRequestAndResponse("https://sdkapi.example/api/pay.php", "utf8", parameters, HttpUtility.HttpMethod.POST);
        transformsException(in);
        return (CheckPayResult) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(CheckPayResult.class), in.result);
    }

    /**
     * 判断是否需要实名认证
     */
    public FcmResult checkIsNeedFcm() throws Exception {
        // appid is sent in the query string from TfzBaseInfo.gAppId; the POST body is empty and
        // carries no sign.
        HttpCallResult in = callHttpRequestAndResponse("https://sdkapi.example/pay/fcm_new.php?appid=" + TfzBaseInfo.gAppId, "utf8", "", HttpUtility.HttpMethod.POST);
        transformsException(in);
        // Parses the checked body into FcmResult; a body that does not match that type fails here.
        return (FcmResult) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(FcmResult.class), in.result);
    }
}
