/*
 * Part of the stand-in SDK server (see SdkServer): its accounts, sessions and the codes its
 * SMS gateway "sends".
 */
package com.pelrovio.mobile.sdkserver;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Accounts {

    public static class Account {
        public final int uid;
        public final String uname;
        public String pwd;
        /** Bound phone, "" when none. */
        public String phone = "";
        /** Real-name state: "0" not verified, "1" verified. */
        public String fcm = "0";
        public String truename = "";

        Account(int uid, String uname, String pwd) {
            this.uid = uid;
            this.uname = uname;
            this.pwd = pwd;
        }

        /** Accepts the password as typed or as its MD5 (32 hex characters), as the SDK sends both. */
        public boolean passwordMatches(String given) {
            return pwd.equals(given) || md5(pwd).equalsIgnoreCase(given);
        }
    }

    private final Map<String, Account> byName = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final AtomicInteger nextUid = new AtomicInteger(10001);
    private final SecureRandom random = new SecureRandom();

    /** A new account, or null when the name is taken. */
    public synchronized Account register(String uname, String pwd) {
        if (byName.containsKey(uname)) {
            return null;
        }
        Account account = new Account(nextUid.getAndIncrement(), uname, pwd);
        byName.put(uname, account);
        return account;
    }

    public Account find(String uname) {
        return byName.get(uname);
    }

    public String newSession(Account account) {
        String sessionid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sessionid, account.uname);
        return sessionid;
    }

    /** The account of a live session, or null. */
    public Account bySession(String sessionid) {
        String uname = sessions.get(sessionid);
        return uname == null ? null : byName.get(uname);
    }

    public void endSession(String sessionid) {
        sessions.remove(sessionid);
    }

    /** "Sends" a six-digit code to the phone: kept for checkCode and printed, as a gateway would log it. */
    public String sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[sdk-server] SMS to " + phone + ": " + code);
        return code;
    }

    /** The last code sent to the phone, or null. */
    public String lastCode(String phone) {
        return codes.get(phone);
    }

    /** True when the code is the last one sent to the phone; a used code is spent. */
    public boolean checkCode(String phone, String code) {
        return codes.remove(phone, code);
    }

    public int nextNumber(int bound) {
        return random.nextInt(bound);
    }

    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
