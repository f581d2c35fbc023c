/*
 * Part of the stand-in SDK server (see SdkServer): accounts made and recovered by phone code
 * (/api/sdk/game.php get_reg_phone_code, reg_phone; /user/sdk_passport.php getpwd_mobile_code,
 * getpwd_mobile_check, getpwd_mobile_reset) and the device upload (/user/sdk_passport.php do=device).
 */
package com.pelrovio.mobile.sdkserver;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static com.pelrovio.mobile.sdkserver.LoginActions.PWD;
import static com.pelrovio.mobile.sdkserver.SdkServer.GAME;
import static com.pelrovio.mobile.sdkserver.SdkServer.PASSPORT;
import static com.pelrovio.mobile.sdkserver.SdkServer.reply;

/**
 * A code request answers a sessionid that the next steps send as phpsessid. Errors use the codes
 * the SDK maps: -14 wrong code, -16 no phone bound, -17 another phone, -18 no code requested,
 * -6 name taken, -8 format, -1 unknown account or device.
 */
public class AccountActions {
    static final String PHONE = "1\\d{10}";

    private final Accounts accounts;
    /** phpsessid -> phone, for a registration by phone under way. */
    private final Map<String, String> regPhones = new ConcurrentHashMap<>();
    /** phpsessid -> account name, for a password reset under way; "+" marks a checked code. */
    private final Map<String, String> resets = new ConcurrentHashMap<>();

    AccountActions(SdkServer server) {
        accounts = server.accounts;
        server.on(GAME, "get_reg_phone_code", r -> {
            String phone = r.param("phone");
            if (server.login.device(r) == null || !phone.matches(PHONE)) {
                return reply(0, -1, "设备标识或手机号无效");
            } else if (accounts.find(phone) != null) {
                return reply(0, -6, "该手机号已注册");
            }
            accounts.sendCode(phone);
            return reply(1, 0, "验证码已发送").put("sessionid", session(regPhones, phone));
        });
        server.on(GAME, "reg_phone", r -> {
            String phone = regPhones.get(r.param("phpsessid"));
            if (phone == null || server.login.device(r) == null) {
                return reply(0, -18, "请先获取验证码");
            } else if (!r.param("pwd").matches(PWD)) {
                return reply(0, -8, "密码格式错误");
            } else if (!accounts.checkCode(phone, r.param("code"))) {
                return reply(0, -14, "验证码错误");
            }
            regPhones.remove(r.param("phpsessid"));
            Accounts.Account account = accounts.register(phone, r.param("pwd"));
            if (account == null) {
                return reply(0, -6, "账号已存在");
            }
            account.phone = phone;
            return reply(1, 0, "注册成功").put("uid", "" + account.uid).put("uname", account.uname);
        });
        server.on(PASSPORT, "getpwd_mobile_code", r -> {
            Accounts.Account account = accounts.find(r.param("uname"));
            if (account == null) {
                return reply(0, -1, "账号不存在");
            } else if (account.phone.isEmpty()) {
                return reply(0, -16, "账号没有绑定手机号码");
            } else if (!account.phone.equals(r.param("phone"))) {
                return reply(0, -17, "手机号码与绑定的不一致");
            }
            accounts.sendCode(account.phone);
            return reply(1, 0, "验证码已发送").put("sessionid", session(resets, account.uname));
        });
        server.on(PASSPORT, "getpwd_mobile_check", r -> {
            String uname = resets.get(r.param("phpsessid"));
            if (uname == null || !uname.equals(r.param("uname"))) {
                return reply(0, -18, "请先获取验证码");
            } else if (!accounts.checkCode(accounts.find(uname).phone, r.param("code"))) {
                return reply(0, -14, "验证码错误");
            }
            resets.put(r.param("phpsessid"), "+" + uname);
            return reply(1, 0, "验证成功");
        });
        server.on(PASSPORT, "getpwd_mobile_reset", r -> {
            if (!("+" + r.param("uname")).equals(resets.get(r.param("phpsessid")))) {
                return reply(0, -18, "请先验证手机");
            } else if (!r.param("newpwd").matches(PWD)) {
                return reply(0, -8, "密码格式错误");
            }
            resets.remove(r.param("phpsessid"));
            accounts.find(r.param("uname")).pwd = r.param("newpwd");
            return reply(1, 0, "重置成功");
        });
        // the SDK reads the reply as a bare number: 1 kept, 0 refused
        server.on(PASSPORT, "device", r -> server.login.device(r) != null ? "1" : "0");
    }

    private String session(Map<String, String> map, String value) {
        String sessionid = UUID.randomUUID().toString().replace("-", "");
        map.put(sessionid, value);
        return sessionid;
    }
}
