/*
 * Builds form-encoded POST bodies for an account backend and turns each JSON reply into a model
 * object or an int status. The backend covers password and open-id login, account and phone
 * registration, device history lookup, e-mail and phone binding, password recovery, logout and
 * password change. Every method follows the same sequence: read the clock, derive a sign from the
 * app id and that time, append the action and user fields, log the body, post it through the
 * inherited callHttpRequestAndResponse, log the raw reply, then parse it with JsonUtility. Most
 * methods pass the raw result to the inherited transformsException before parsing. The class holds
 * no fields of its own, so calls share only inherited helpers and ApplicationContext.
 */
package com.pelrovio.mobile.dyh5sdk.sdk.net.service;

import android.content.Context;

import com.pelrovio.mobile.dyh5sdk.mobile.base.CommonFunctionUtils;
import com.pelrovio.mobile.dyh5sdk.mobile.log.Log;
import com.pelrovio.mobile.dyh5sdk.mobile.utils.StringHelper;
import com.pelrovio.mobile.dyh5sdk.sdk.net.HttpCallResult;
import com.pelrovio.mobile.dyh5sdk.sdk.net.HttpUtility;
import com.pelrovio.mobile.dyh5sdk.sdk.net.context.ApplicationContext;
import com.pelrovio.mobile.dyh5sdk.sdk.net.model.CommenHttpResult;
import com.pelrovio.mobile.dyh5sdk.sdk.net.model.EncryptType;
import com.pelrovio.mobile.dyh5sdk.sdk.net.model.HistoryLoginResult;
import com.pelrovio.mobile.dyh5sdk.sdk.net.model.LoginInfo;
import com.pelrovio.mobile.dyh5sdk.sdk.net.model.LoginReturn;
import com.pelrovio.mobile.dyh5sdk.sdk.net.model.RegisterModel;
import com.pelrovio.mobile.dyh5sdk.statistics.util.Util;
import com.pelrovio.mobile.dyh5sdk.sdk.net.utilss.json.JsonUtility;
import com.pelrovio.mobile.dyh5sdk.sdk.net.utilss.reflection.ReflectionUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

public class LoginService extends BaseService {

    /**
     * URL-encodes a user-entered value as UTF-8 so that characters such as &, = and spaces cannot
     * split the body into extra fields; for example "a b&c" becomes "a+b%26c". A null value comes
     * back as null, which the callers' string concatenation then writes as the literal text null.
     * App ids, map values and the device id are appended without passing through here.
     */
    private static String encode(String value) throws UnsupportedEncodingException {
        return value == null ? null : URLEncoder.encode(value, "UTF-8");
    }

    /**
     * Logs in with a user name and password and parses the reply into LoginReturn. The password is
     * dereferenced for its length before encoding, so a null password throws NullPointerException
     * before any request is sent.
     */
    public LoginReturn login(String account,String password, EncryptType type,String appId) throws Exception {
        // One timestamp feeds both the sign input and the time field; reading the clock twice
        // could make the two disagree.
        long current = System.currentTimeMillis();
        // The sign is the MD5 of the formatted prefix#appId#suffix string with the millisecond
        // time appended. For app id "5" at time 1000, the hashed input is the formatted string
        // followed by "1000", so every call within a different millisecond produces a different
        // sign.
        String sign = Util.MD5Calc(String.format("SIGN_PREFIX_PLACEHOLDER#%s#SIGN_SUFFIX_PLACEHOLDER",appId)+current);
        // 32 位的密码按已加密的密文提交
        int passwordType;
        // Only the exact length matters here: a 32-character password sends type=2, while "abc123"
        // (6 characters) or any other length sends type=1.
        if (password.length()==32) {
            passwordType = 2;
        } else {
            passwordType = 1;
        }
        String postParams = "sign="+ sign +"&time="+current+"&do=login&uname="+encode(account)+"&pwd="+encode(password)+"&uuid="+encryptUDID()+"&type="+passwordType
                +"&appid="+appId;
        // The masking replace searches for the encoded password, which is exactly how it was
        // appended. A password "p&q" sits in the body as "&pwd=p%26q" and is logged as "&pwd=***";
        // the request body itself is left unchanged.
        Log.i(LoginService.class.getSimpleName(),"login parameter = " + postParams.replace("&pwd="+encode(password), "&pwd=***"));
        HttpCallResult postResult = callHttpRequestAndResponse("https://sdkapi.gamesdk.example/user/sdk_passport.php", "utf8", postParams, HttpUtility.HttpMethod.POST);
        // Logs the whole raw reply before any check, so failed replies also appear in the log.
        Log.i(LoginService.class.getSimpleName(),"login result = " + postResult.result);
        transformsException(postResult);
        // ReflectionUtils supplies the type descriptor and JsonUtility fills a LoginReturn from
        // the JSON text; the cast matches the class passed in.
        return (LoginReturn) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(LoginReturn.class),postResult.result);
    }

    /**
     * Open-id login: the account goes out as open_id with type fixed at 3 and no password. Agent
     * and site ids are read through CommonFunctionUtils from the given Context, so a valid Context
     * is required.
     */
    public LoginReturn login(String account,EncryptType type,String appId,Context context) throws Exception {
        long current = System.currentTimeMillis();
        Log.i(LoginService.class.getSimpleName(),"s parameter = " + appId);
        String sign = Util.MD5Calc(String.format("SIGN_PREFIX_PLACEHOLDER#%s#SIGN_SUFFIX_PLACEHOLDER",appId)+current);
        // Unlike the password login, this body also carries agent_id and site_id, which are
        // appended without encoding.
        String postParams = "sign="+ sign +"&time="+current+"&do=login&open_id="+encode(account)+"&uuid="+encryptUDID()+
                "&type=3&appid="+appId+"&agent_id="+CommonFunctionUtils.getAgentId(context)+"&site_id="+CommonFunctionUtils.getSiteId(context);
        Log.i(LoginService.class.getSimpleName(),"login parameter = " + postParams);
        HttpCallResult postResult = callHttpRequestAndResponse("https://sdkapi.gamesdk.example/user/sdk_passport.php", "utf8", postParams, HttpUtility.HttpMethod.POST);
        Log.i(LoginService.class.getSimpleName(),"login result = " + postResult.result);
        transformsException(postResult);
        return (LoginReturn) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(LoginReturn.class),postResult.result);
    }

    /**
     * Registers a user name and password. Channel fields and the app id come from the map; a
     * missing key makes HashMap.get return null, which is appended as the text null. The sign is
     * derived from map.get("appid"), so the signed app id and the sent appid field always match.
     */
    public RegisterModel register(String account,String password,HashMap<String,String> map) throws Exception {
        long current = System.currentTimeMillis();
        // Carries reg_type=1 and the device id alongside the channel fields agent_id, placeid,
        // cplaceid, adid and server_id.
        String postParams = "sign="+Util.MD5Calc(String.format("SIGN_PREFIX_PLACEHOLDER#%s#SIGN_SUFFIX_PLACEHOLDER",map.get("appid"))+current)+
                "&time="+current+"&do=reg&uname="+encode(account)+"&pwd="+encode(password)+
                "&agent_id="+map.get("agent_id")+"&placeid="+map.get("placeid")+"&cplaceid="+map.get("cplaceid")+"&adid="+map.get("adid")+"&appid="+map.get("appid")
                +"&server_id="+ map.get("server_id")+"&uuid="+ encryptUDID()+"&reg_type=1";
        Log.i(LoginService.class.getSimpleName(),"register parameter = " + postParams.replace("&pwd="+encode(password), "&pwd=***"));
        HttpCallResult postResult = callHttpRequestAndResponse("https://sdkapi.gamesdk.example/user/sdk_passport.php", "utf8", postParams, HttpUtility.HttpMethod.POST);
        Log.i(LoginService.class.getSimpleName(),"register result = " + postResult.result);
        transformsException(postResult);
        return (RegisterModel) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(RegisterModel.class),postResult.result);
    }

    /**通过手机号注册*/
    public RegisterModel registerByPhone(String appId,String ssid,String pass,String code) throws Exception {
        long current = System.currentTimeMillis();
        String postParams = "sign="+Util.MD5Calc(String.format("SIGN_PREFIX_PLACEHOLDER#%s#SIGN_SUFFIX_PLACEHOLDER",appId)+current)+
                "&time="+current+"&do=reg_phone&os=android&uuid="+encryptUDID()+"&pwd="+encode(pass)+"&code="+encode(code)+"&phpsessid="+encode(ssid)
                +"&appid="+appId;
        // Masks the password in the log by the same encoded-match replace used in login.
        Log.i(LoginService.class.getSimpleName(),"registerByPhone parameter = " + postParams.replace("&pwd="+encode(pass), "&pwd=***"));
        HttpCallResult postResult = callHttpRequestAndResponse("https://sdkapi.gamesdk.example/api/sdk/game.php", "utf8", postParams, HttpUtility.HttpMethod.POST);
        Log.i(LoginService.class.getSimpleName(),"registerByPhone result = " + postResult.result);
        transformsException(postResult);
        return (RegisterModel) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(RegisterModel.class),postResult.result);
    }

    /**获取注册的验证码*/
    public CommenHttpResult getRegisterVerificationCode(String appId,String phone) throws Exception {
        long current = System.currentTimeMillis();
        String postParams = "sign="+Util.MD5Calc(String.format("SIGN_PREFIX_PLACEHOLDER#%s#SIGN_SUFFIX_PLACEHOLDER",appId)+current)+
                "&time="+current+"&do=get_reg_phone_code&os=android&phone="+encode(phone)+"&appid="+appId+"&uuid="+encryptUDID();
        Log.i(LoginService.class.getSimpleName(),"getRegisterVerificationCode parameter = " + postParams);
        HttpCallResult postResult = callHttpRequestAndResponse("https://sdkapi.gamesdk.example/api/sdk/game.php", "utf8", postParams, HttpUtility.HttpMethod.POST);
        Log.i(LoginService.class.getSimpleName(),"getRegisterVerificationCode result = " + postResult.result);
        // Here the raw reply is parsed directly, and its msg is logged under a separate tag before
        // the object is returned.
        CommenHttpResult result = (CommenHttpResult) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(CommenHttpResult.class),postResult.result);
        Log.i("tfzregister",result.getMsg());
        return result;
    }
    /**获取设备历史账号信息*/
    public List<LoginInfo> getHistoryAccount(String appId,HashMap<String,String> map,String m_type) throws Exception {
        // The check runs before any sign or request, so a blank device id fails fast with
        // IllegalArgumentException instead of reaching the server.
        if (StringHelper.isBlank(ApplicationContext.shareContext().UDID)) {
            throw new IllegalArgumentException("设备id不能为空");
        }
        long current = System.currentTimeMillis();
        String postParams;
        String sign = Util.MD5Calc(String.format("SIGN_PREFIX_PLACEHOLDER#%s#SIGN_SUFFIX_PLACEHOLDER",appId)+current);
        // App id "17" sends the autogetuuid action with the channel fields from the map and
        // reg_type=1; every other app id sends getuuid with only the device id and mtype. A null
        // appId throws NullPointerException at this comparison.
        if (appId.equals("17")) {
             postParams = "sign="+sign+
                    "&time="+current+"&do=autogetuuid&os=android&agent_id="+map.get("agent_id")+"&placeid="+map.get("placeid")+"&cplaceid="+map.get("cplaceid")+"&adid="+map.get("adid")
                    +"&server_id="+ map.get("server_id")+"&reg_type=1&uuid="+ encryptUDID()+"&appid="+appId+"&mtype="+m_type;
        }else {
             postParams = "sign="+sign+
                    "&time="+current+"&do=getuuid&os=android&uuid="+encryptUDID()+"&appid="+appId+"&mtype="+m_type;
        }
        Log.i(LoginService.class.getSimpleName(),"getHistoryAccount parameter = " + postParams);
        HttpCallResult postResult = callHttpRequestAndResponse("https://sdkapi.gamesdk.example/user/sdk_passport.php", "utf8", postParams, HttpUtility.HttpMethod.POST);
        Log.i(LoginService.class.getSimpleName(),"getHistoryAccount result = " + postResult.result);
        transformsException(postResult);
        // Replies shorter than 10 characters are not parsed and yield null, so a reply of "[]" or
        // "0" returns null. Callers must handle both null and a list.
        if(postResult.result != null && postResult.result.length()>=10) {
            HistoryLoginResult historyLoginResult = (HistoryLoginResult) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(HistoryLoginResult.class),postResult.result);
            // Returns the data list held inside HistoryLoginResult, not the wrapper object.
            return  historyLoginResult.getData();
        }
        return null;
    }
    /***绑定邮箱*/
    public int bindMail(String user,String pass,String mail,String appId) throws Exception {
        long current = System.currentTimeMillis();
        String postParams = "sign="+Util.MD5Calc(String.format("SIGN_PREFIX_PLACEHOLDER#%s#SIGN_SUFFIX_PLACEHOLDER",appId)+current)+
                "&time="+current+"&do=bindemail&uname="+encode(user)+"&pwd="+encode(pass)+"&email="+encode(mail)+"&appid="+appId;
        Log.i(LoginService.class.getSimpleName(),"bindMail parameter = " + postParams.replace("&pwd="+encode(pass), "&pwd=***"));
        HttpCallResult postResult = callHttpRequestAndResponse("https://sdkapi.gamesdk.example/user/sdk_passport.php", "utf8", postParams, HttpUtility.HttpMethod.POST);
        Log.i(LoginService.class.getSimpleName(),"bindMail result = " + postResult.result);
        transformsException(postResult);
        // The raw reply is treated as a bare integer: a body of "1" returns 1, while a non-numeric
        // body throws NumberFormatException.
        return Integer.parseInt(postResult.result);
    }

    /**获取绑定手机验证码*/
    public int bindPhoneCode(String user,String appId,String phone,String ssid) throws Exception{
        long current = System.currentTimeMillis();
        String postParams = "sign="+Util.MD5Calc(String.format("SIGN_PREFIX_PLACEHOLDER#%s#SIGN_SUFFIX_PLACEHOLDER",appId)+current)+
                "&time="+current+"&do=bind_phone_code&os=android&uname="+encode(user)+"&phone="+encode(phone)+"&appid="+
                appId+"&phpsessid="+encode(ssid);
        Log.i(LoginService.class.getSimpleName(),"bindPhoneCode parameter = " + postParams);
        HttpCallResult postResult = callHttpRequestAndResponse("https://sdkapi.gamesdk.example/user/sdk_passport.php", "utf8", postParams, HttpUtility.HttpMethod.POST);
        Log.i(LoginService.class.getSimpleName(),"bindPhoneCode result = " + postResult.result);
        // The reply is parsed without a transformsException call and mapped to an int.
        CommenHttpResult result = (CommenHttpResult) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(CommenHttpResult.class),postResult.result);
        // A ret of 1 is returned as 1; any other ret returns the error field instead. A reply with
        // ret 0 and error 5 therefore yields 5.
        if (result.getRet()==1) {
            return result.getRet();
        } else {
            return result.getError();
        }
    }

    /***绑定手机号*/
    public int bindPhone(String appId,String code,String ssid) throws Exception {
        long current = System.currentTimeMillis();
        String postParams = "sign="+Util.MD5Calc(String.format("SIGN_PREFIX_PLACEHOLDER#%s#SIGN_SUFFIX_PLACEHOLDER",appId)+current)+
                "&time="+current+"&do=bind_phone&os=android&code="+encode(code)+
                "&appid="+appId+"&phpsessid="+encode(ssid);
        Log.i(LoginService.class.getSimpleName(),"bindPhone parameter = " + postParams);
        HttpCallResult postResult = callHttpRequestAndResponse("https://sdkapi.gamesdk.example/user/sdk_passport.php", "utf8", postParams, HttpUtility.HttpMethod.POST);
        Log.i(LoginService.class.getSimpleName(),"bindPhone result = " + postResult.result);
        transformsException(postResult);
        CommenHttpResult result = (CommenHttpResult) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(CommenHttpResult.class),postResult.result);
        if (result.getRet()==1) {
            return result.getRet();
        } else {
            return result.getError();
        }
    }

    /**找回密码*/
    public int findPassword(String account,String pwd,String appId,String ssid) throws Exception {
        long current = System.currentTimeMillis();
        String postParams = "sign="+Util.MD5Calc(String.format("SIGN_PREFIX_PLACEHOLDER#%s#SIGN_SUFFIX_PLACEHOLDER",appId)+current)+
                "&time="+current+"&do=getpwd_mobile_reset&uname="+encode(account)+
                "&newpwd="+encode(pwd)+"&appid="+appId+"&os=android&phpsessid="+encode(ssid);
        // The mask targets "&newpwd=" plus the encoded value, because this body has no pwd field.
        Log.i(LoginService.class.getSimpleName(),"findPassword parameter = " + postParams.replace("&newpwd="+encode(pwd), "&newpwd=***"));
        HttpCallResult postResult = callHttpRequestAndResponse("https://sdkapi.gamesdk.example/user/sdk_passport.php", "utf8", postParams, HttpUtility.HttpMethod.POST);
        Log.i(LoginService.class.getSimpleName(),"findPassword result = " + postResult.result);
        transformsException(postResult);
        CommenHttpResult result = (CommenHttpResult) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(CommenHttpResult.class),postResult.result);
        // Returns 1 on success; otherwise it returns the server's error field.
        if (result.getRet()==1) {
            return result.getRet();
        } else {
            return result.getError();
        }
    }

    /**
     * Asks the server to send a password-recovery code to the given phone for the named account.
     * The whole parsed result is returned instead of an int.
     */
    public CommenHttpResult findPasswordCode(String account,String phone,String appId) throws Exception {
        long current = System.currentTimeMillis();
        String postParams = "sign="+Util.MD5Calc(String.format("SIGN_PREFIX_PLACEHOLDER#%s#SIGN_SUFFIX_PLACEHOLDER",appId)+current)+
                "&time="+current+"&do=getpwd_mobile_code&uname="+encode(account)+
                "&phone="+encode(phone)+"&appid="+appId+"&os=android";
        Log.i(LoginService.class.getSimpleName(),"findPasswordCode parameter = " + postParams);
        HttpCallResult postResult = callHttpRequestAndResponse("https://sdkapi.gamesdk.example/user/sdk_passport.php", "utf8", postParams, HttpUtility.HttpMethod.POST);
        Log.i(LoginService.class.getSimpleName(),"findPasswordCode result = " + postResult.result);
        transformsException(postResult);
        return (CommenHttpResult) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(CommenHttpResult.class),postResult.result);
    }
    /**
     * 找回密码验证码检查
     */
    public int findPasswordCodeCheck(String account,String code,String appId,String ssid) throws Exception {
        long current = System.currentTimeMillis();
        String postParams = "sign="+Util.MD5Calc(String.format("SIGN_PREFIX_PLACEHOLDER#%s#SIGN_SUFFIX_PLACEHOLDER",appId)+current)+
                "&time="+current+"&do=getpwd_mobile_check&uname="+encode(account)+
                "&code="+encode(code)+"&appid="+appId+"&os=android&phpsessid="+encode(ssid);
        Log.i(LoginService.class.getSimpleName(),"findPasswordCodeCheck parameter = " + postParams);
        HttpCallResult postResult = callHttpRequestAndResponse("https://sdkapi.gamesdk.example/user/sdk_passport.php", "utf8", postParams, HttpUtility.HttpMethod.POST);
        Log.i(LoginService.class.getSimpleName(),"findPasswordCodeCheck result = " + postResult.result);
        transformsException(postResult);
        CommenHttpResult result = (CommenHttpResult) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(CommenHttpResult.class),postResult.result);
        if (result.getRet()==1) {
            return result.getRet();
        } else {
            return result.getError();
        }
    }

    /**
     * 注销登陆
     * @return 返回结果中的 ret
     */
    public int logout(String appId) throws Exception {
        long current = System.currentTimeMillis();
        String postParams = "sign="+Util.MD5Calc(String.format("SIGN_PREFIX_PLACEHOLDER#%s#SIGN_SUFFIX_PLACEHOLDER",appId)+current)+"&time="+current+"&do=unlogin&&appid="+appId
                +"&os=android";
        Log.i(LoginService.class.getSimpleName(),"logout parameter = " + postParams);
        HttpCallResult postResult = callHttpRequestAndResponse("https://sdkapi.gamesdk.example/user/sdk_passport.php", "utf8", postParams, HttpUtility.HttpMethod.POST);
        Log.i(LoginService.class.getSimpleName(),"logout result = " + postResult.result);
        transformsException(postResult);
        CommenHttpResult result = (CommenHttpResult) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(CommenHttpResult.class),postResult.result);
        // Unlike the other int-returning calls, logout returns ret unchanged and never substitutes
        // the error field.
        return result.getRet();
    }

    /**
     * 修改密码
     * @param account 用户名
     * @param password 旧密码
     * @param newpassword 新密码
     * @param appid  项目id
     */
    public int changePassword(String account,String password,String newpassword,String appid,String phpsessid) throws Exception {
        long current = System.currentTimeMillis();
        String postParams = "sign="+Util.MD5Calc(String.format("SIGN_PREFIX_PLACEHOLDER#%s#SIGN_SUFFIX_PLACEHOLDER",appid)+current)+
                "&time="+current+"&do=password&os=android&uname="+encode(account)+"&pwd="+encode(password)+"&newpwd="+
                encode(newpassword)+"&appid="+ appid+ "&phpsessid="+encode(phpsessid);
        // Both replaces run on the log string, so the old and new passwords are each masked; if
        // the two are equal, both fields still end up as ***.
        Log.i(LoginService.class.getSimpleName(),"changePassword parameter = " + postParams.replace("&pwd="+encode(password), "&pwd=***").replace("&newpwd="+encode(newpassword), "&newpwd=***"));
        HttpCallResult postResult = callHttpRequestAndResponse("https://sdkapi.gamesdk.example/user/sdk_passport.php", "utf8", postParams, HttpUtility.HttpMethod.POST);
        Log.i(LoginService.class.getSimpleName(),"changePassword result = " + postResult.result);
        transformsException(postResult);
        CommenHttpResult result = (CommenHttpResult) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(CommenHttpResult.class),postResult.result);
        // Same mapping as the other account calls: 1 for success, otherwise the server's error
        // code.
        if (result.getRet()==1) {
            return result.getRet();
        } else {
            return result.getError();
        }
    }
}
