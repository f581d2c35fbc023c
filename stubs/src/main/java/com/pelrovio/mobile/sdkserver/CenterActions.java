/*
 * Part of the stand-in SDK server (see SdkServer): what the personal center, the BBS menu and
 * its web pages ask for. On /api/sdk/game.php: notice, notice_read, gamecode, get_gamecode,
 * gamelist, fcmswitch; on /user/sdk_passport.php: setFcm, bind_phone_code, bind_phone, bbsUrl;
 * the BBS pages at /bbs/<appid>/<page>.html and the forum's single sign-on /api/sso.php.
 * Messages, gifts and games are those test code adds; there are none by default.
 */
package com.pelrovio.mobile.sdkserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.pelrovio.mobile.sdkserver.SdkServer.GAME;
import static com.pelrovio.mobile.sdkserver.SdkServer.PASSPORT;
import static com.pelrovio.mobile.sdkserver.SdkServer.reply;

/**
 * Replies use the fields of the SDK's models. Per-user requests name the user by the session
 * (phpsessid); without a live session the lists are empty and the other actions refuse.
 * setFcm answers ret 1 or ret -100 with msg; bind_phone_code and bind_phone answer ret 1 or ret 0
 * with error -10 phone format, -12 already bound, -14 wrong code, -7 not logged in.
 */
public class CenterActions {
    private static final String[][] BBS_PAGES = {{"notice", "游戏攻略"}, {"exchange", "礼包兑换"}, {"feedback", "意见反馈"}};
    /** The forum's sign-on key, as the SDK's web view signs with it. */
    private static final String SSO_SECRET = "YOUR_SSO_SECRET";

    /** A message (id, title, content, time), a gift (id, name, content, codes) or a game (name, intro, url) of one game. */
    public static class Item {
        public final String id, appid, name, content, extra;
        /** A gift's codes not yet taken. */
        public final List<String> codes = new CopyOnWriteArrayList<>();

        Item(String id, String appid, String name, String content, String extra) {
            this.id = id;
            this.appid = appid;
            this.name = name;
            this.content = content;
            this.extra = extra;
        }
    }

    private final SdkServer server;
    private final Accounts accounts;
    private final List<Item> messages = new CopyOnWriteArrayList<>();
    private final List<Item> gifts = new CopyOnWriteArrayList<>();
    private final List<Item> games = new CopyOnWriteArrayList<>();
    /** user -> ids of the messages read. */
    private final Map<String, Set<String>> read = new ConcurrentHashMap<>();
    /** user + "#" + gift id -> the code taken. */
    private final Map<String, String> taken = new ConcurrentHashMap<>();
    /** user -> the phone a bind code was sent to. */
    private final Map<String, String> binding = new ConcurrentHashMap<>();

    CenterActions(SdkServer server) {
        this.server = server;
        accounts = server.accounts;
        server.on(GAME, "notice", r -> {
            JSONArray data = new JSONArray();
            Accounts.Account user = user(r);
            for (Item m : messages) {
                if (user != null && m.appid.equals(r.param("appid"))) {
                    boolean isRead = read.getOrDefault(user.uname, Collections.<String>emptySet()).contains(m.id);
                    data.put(new JSONObject().put("id", m.id).put("title", m.name).put("content", m.content)
                            .put("time", m.extra).put("is_read", isRead ? "1" : "0"));
                }
            }
            return new JSONObject().put("data", data);
        });
        server.on(GAME, "notice_read", r -> {
            Accounts.Account user = user(r);
            Item m = find(messages, r.param("notice_id"), r.param("appid"));
            if (user == null || m == null) {
                return new JSONObject().put("ret", 0).put("msg", user == null ? "请先登录" : "消息不存在");
            }
            read.computeIfAbsent(user.uname, u -> ConcurrentHashMap.newKeySet()).add(m.id);
            return new JSONObject().put("ret", 1).put("msg", "ok");
        });
        server.on(GAME, "gamecode", r -> {
            JSONArray data = new JSONArray();
            Accounts.Account user = user(r);
            for (Item g : gifts) {
                if (user != null && g.appid.equals(r.param("appid"))) {
                    data.put(new JSONObject().put("id", g.id).put("name", g.name).put("content", g.content)
                            .put("code", taken.getOrDefault(user.uname + "#" + g.id, "")));
                }
            }
            return new JSONObject().put("data", data);
        });
        server.on(GAME, "get_gamecode", this::takeCode);
        server.on(GAME, "gamelist", r -> {
            JSONArray data = new JSONArray();
            for (Item g : games) {
                if (!g.appid.equals(r.param("appid"))) {
                    data.put(new JSONObject().put("name", g.name).put("intro", g.content).put("url", g.extra));
                }
            }
            return new JSONObject().put("data", data);
        });
        server.on(GAME, "fcmswitch", r -> r.param("appid").isEmpty() ? "0" : "1");
        server.on(PASSPORT, "setFcm", this::setFcm);
        server.on(PASSPORT, "bind_phone_code", r -> {
            Accounts.Account user = user(r);
            if (user == null) {
                return reply(0, -7, "请先登录");
            } else if (!r.param("phone").matches(AccountActions.PHONE)) {
                return reply(0, -10, "手机号码格式不正确");
            } else if (!user.phone.isEmpty()) {
                return reply(0, -12, "账号已经绑定手机");
            }
            binding.put(user.uname, r.param("phone"));
            accounts.sendCode(r.param("phone"));
            return new JSONObject().put("ret", 1).put("msg", "验证码已发送");
        });
        server.on(PASSPORT, "bind_phone", r -> {
            Accounts.Account user = user(r);
            if (user == null) {
                return reply(0, -7, "请先登录");
            }
            String phone = binding.get(user.uname);
            if (phone == null || !accounts.checkCode(phone, r.param("code"))) {
                return reply(0, -14, "验证码错误");
            }
            binding.remove(user.uname);
            user.phone = phone;
            return new JSONObject().put("ret", 1).put("msg", "绑定成功");
        });
        server.on(PASSPORT, "bbsUrl", r -> {
            String appid = r.param("appid");
            if (appid.isEmpty()) {
                return new JSONObject().put("ret", 0);
            }
            JSONObject urls = new JSONObject();
            for (String[] page : BBS_PAGES) {
                String path = "/bbs/" + appid + "/" + page[0] + ".html";
                server.on(path, "", p -> "<html><head><title>" + page[1] + "</title></head><body><h1>" + page[1]
                        + "</h1><p>游戏 " + appid + "</p></body></html>");
                urls.put(page[0] + "_url", server.address() + path);
            }
            return urls;
        });
        // the forum signs the user in when the token is the MD5 of the key and the time, then opens url
        server.on("/api/sso.php", "", r -> !Accounts.md5(SSO_SECRET + r.param("time")).equals(r.param("token"))
                || accounts.find(r.param("username")) == null ? "<html><body>登录验证失败</body></html>"
                : "<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + r.param("url") + "\"></head><body>"
                + r.param("username") + "</body></html>");
    }

    private Object takeCode(SdkServer.Request r) throws Exception {
        Accounts.Account user = user(r);
        Item g = find(gifts, r.param("hd"), r.param("appid"));
        if (user == null || g == null) {
            return new JSONObject().put("ret", 0).put("msg", user == null ? "请先登录" : "礼包不存在");
        }
        String key = user.uname + "#" + g.id;
        synchronized (g) {
            if (taken.containsKey(key)) {
                return new JSONObject().put("ret", 0).put("msg", "已领取过该礼包").put("code", taken.get(key));
            } else if (g.codes.isEmpty()) {
                return new JSONObject().put("ret", 0).put("msg", "礼包已领完");
            }
            taken.put(key, g.codes.remove(0));
        }
        return new JSONObject().put("ret", 1).put("msg", "领取成功").put("code", taken.get(key));
    }

    private Object setFcm(SdkServer.Request r) throws Exception {
        Accounts.Account user = user(r);
        String name = r.param("truename");
        if (user == null) {
            return new JSONObject().put("ret", -100).put("msg", "请先登录");
        } else if (name.isEmpty() || !r.param("idcard").matches("\\d{17}[\\dXx]")) {
            return new JSONObject().put("ret", -100).put("msg", name.isEmpty() ? "请填写姓名" : "身份证号码不正确");
        }
        user.truename = name;
        user.fcm = "1";
        return new JSONObject().put("ret", 1).put("msg", "认证成功");
    }

    private Accounts.Account user(SdkServer.Request r) {
        return accounts.bySession(r.param("phpsessid"));
    }

    private static Item find(List<Item> items, String id, String appid) {
        for (Item item : items) {
            if (item.id.equals(id) && item.appid.equals(appid)) {
                return item;
            }
        }
        return null;
    }

    /** Adds a message for every player of the game. */
    public Item addMessage(String appid, String title, String content) {
        Item m = new Item("" + (messages.size() + 1), appid, title, content,
                new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        messages.add(m);
        return m;
    }

    /** Adds a gift of the game with the codes players can take, one each. */
    public Item addGift(String appid, String name, String content, String... codes) {
        Item g = new Item("" + (gifts.size() + 1), appid, name, content, "");
        g.codes.addAll(Arrays.asList(codes));
        gifts.add(g);
        return g;
    }

    /** Adds a game to the download list that the other games show. */
    public void addGame(String appid, String name, String intro) {
        games.add(new Item(appid, appid, name, intro, server.address() + "/download/" + appid + ".apk"));
    }
}
