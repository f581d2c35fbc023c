/*
 * Part of the stand-in SDK server (see SdkServer): login and accounts on /user/sdk_passport.php
 * (getprivkey, reg, fastreg, login, unlogin, password, bindemail) and the route flags on /user/state.php.
 * The sign parameter is not checked: the SDK's sign keys are placeholders.
 */
package com.pelrovio.mobile.sdkserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;

import static com.pelrovio.mobile.sdkserver.SdkServer.PASSPORT;
import static com.pelrovio.mobile.sdkserver.SdkServer.reply;

/**
 * Replies use the fields of the SDK's models: ret 1 on success, else error with the code the SDK
 * maps (login: -2 format, -5 wrong name or password; reg: -6 name taken, -8 format; password:
 * -7 not logged in, -9 wrong old password, -8 format). A request whose uuid does not decrypt with
 * the server's public key is refused with error -1.
 */
public class LoginActions {
    private static final String STATE = "/user/state.php";
    private static final String NAME = "[A-Za-z0-9_]{6,18}";
    static final String PWD = "[A-Za-z0-9]{6,18}";

    /** What state.php answers for do=login and do=pay: "1" own platform, "0" third party, "-1" failure. */
    public volatile String loginRoute = "1";
    public volatile String payRoute = "1";

    private final Accounts accounts;
    private final KeyPair keys;
    /** open_id -> account name, for accounts made on an open_id's first login. */
    private final Map<String, String> openIds = new ConcurrentHashMap<>();

    LoginActions(SdkServer server) {
        accounts = server.accounts;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            keys = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        server.on(PASSPORT, "getprivkey", r -> new JSONObject().put("pri_k2", privateKey()));
        server.on(PASSPORT, "reg", this::register);
        server.on(PASSPORT, "fastreg", r -> device(r) == null ? refused()
                : new JSONObject().put("uname", freeName("tfz")).put("pwd", randomText(8)));
        server.on(PASSPORT, "login", this::login);
        server.on(PASSPORT, "unlogin", r -> {
            accounts.endSession(r.param("phpsessid"));
            return reply(1, 0, "已退出");
        });
        server.on(PASSPORT, "password", this::password);
        // bindemail answers a bare number: 1 bound, -1 no game named, -5 wrong name or password
        server.on(PASSPORT, "bindemail", r -> {
            Accounts.Account account = accounts.find(r.param("uname"));
            return r.param("appid").isEmpty() ? "-1" : account == null || !account.passwordMatches(r.param("pwd")) ? "-5" : "1";
        });
        server.on(STATE, "login", r -> r.param("appid").isEmpty() ? "-1" : loginRoute);
        server.on(STATE, "pay", r -> r.param("appid").isEmpty() ? "-1" : payRoute);
    }

    /** The key text the SDK encrypts device ids with (Base64 PKCS#8), as getprivkey and update give it. */
    String privateKey() {
        return Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded());
    }

    private Object register(SdkServer.Request r) throws JSONException {
        if (device(r) == null) {
            return refused();
        }
        if (!r.param("uname").matches(NAME) || !r.param("pwd").matches(PWD)) {
            return reply(0, -8, "用户名或密码格式错误");
        }
        Accounts.Account account = accounts.register(r.param("uname"), r.param("pwd"));
        if (account == null) {
            return reply(0, -6, "账号已存在");
        }
        return reply(1, 0, "注册成功").put("uid", "" + account.uid).put("uname", account.uname);
    }

    private Object login(SdkServer.Request r) throws JSONException {
        if (device(r) == null) {
            return refused();
        }
        String type = r.param("type");
        String pwd = r.param("pwd");
        Accounts.Account account;
        boolean isNew = false;
        if (type.equals("3")) {
            String openId = r.param("open_id");
            if (openId.isEmpty()) {
                return reply(0, -2, "格式错误");
            }
            synchronized (openIds) {
                isNew = !openIds.containsKey(openId);
                if (isNew) {
                    openIds.put(openId, accounts.register(freeName("yyb"), randomText(8)).uname);
                }
                account = accounts.find(openIds.get(openId));
            }
        } else if (r.param("uname").isEmpty() || pwd.isEmpty() || !(type.equals("1") || type.equals("2"))) {
            return reply(0, -2, "格式错误");
        } else {
            account = accounts.find(r.param("uname"));
            // type 2 sends the MD5 of the password; passwordMatches takes both forms
            if (account == null || !(type.equals("2") ? account.passwordMatches(pwd) : account.pwd.equals(pwd))) {
                return reply(0, -5, "用户名或密码错误");
            }
        }
        return reply(1, 0, "登录成功").put("sessionid", accounts.newSession(account))
                .put("uname", account.uname).put("uid", "" + account.uid).put("fcm", account.fcm)
                .put("bindPhone", account.phone.isEmpty() ? "0" : "1").put("phone", account.phone)
                .put("is_new", isNew);
    }

    private Object password(SdkServer.Request r) throws JSONException {
        Accounts.Account account = accounts.find(r.param("uname"));
        if (account == null) {
            return reply(0, -1, "账号不存在");
        } else if (account != accounts.bySession(r.param("phpsessid"))) {
            return reply(0, -7, "请先登录");
        } else if (!account.passwordMatches(r.param("pwd"))) {
            return reply(0, -9, "旧密码错误");
        } else if (!r.param("newpwd").matches(PWD)) {
            return reply(0, -8, "密码格式错误");
        }
        account.pwd = r.param("newpwd");
        return reply(1, 0, "修改成功");
    }

    /** The device id in the uuid parameter (encrypted with the private key, Base64), or null. */
    String device(SdkServer.Request r) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keys.getPublic());
            // the SDK does not URL-encode the uuid, so its '+' arrives as ' '
            String device = new String(cipher.doFinal(Base64.getDecoder().decode(r.param("uuid").replace(' ', '+'))), "UTF-8");
            return device.isEmpty() ? null : device;
        } catch (Exception e) {
            return null;
        }
    }

    private String freeName(String prefix) {
        String name;
        do {
            name = prefix + String.format("%07d", accounts.nextNumber(10000000));
        } while (accounts.find(name) != null);
        return name;
    }

    private String randomText(int length) {
        String chars = "abcdefghjkmnpqrstuvwxyz23456789";
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < length; i++) {
            text.append(chars.charAt(accounts.nextNumber(chars.length())));
        }
        return text.toString();
    }

    private static JSONObject refused() throws JSONException {
        return reply(0, -1, "设备标识无效");
    }
}
