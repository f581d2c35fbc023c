/*
 * Part of the stand-in SDK server (see SdkServer): the game notice shown before login
 * (/api/sdk/game.php do=news) and the notice images, served by the server itself at
 * /notice/<id>.png. It keeps the notices test code adds; there are none by default.
 */
package com.pelrovio.mobile.sdkserver;

import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * news answers {"ret":1,"address":<image address>,"width":w,"height":h} with the newest notice
 * for the game (appid), or {"ret":0} when there is none.
 */
public class NoticeActions {

    /** A notice for one game. */
    private static class Notice {
        final int id;
        final String appid;
        final int width;
        final int height;

        Notice(int id, String appid, int width, int height) {
            this.id = id;
            this.appid = appid;
            this.width = width;
            this.height = height;
        }

        String path() {
            return "/notice/" + id + ".png";
        }
    }

    private final SdkServer server;
    private final List<Notice> notices = new CopyOnWriteArrayList<>();

    NoticeActions(SdkServer server) {
        this.server = server;
        server.on(SdkServer.GAME, "news", r -> {
            for (int i = notices.size() - 1; i >= 0; i--) {
                Notice n = notices.get(i);
                if (n.appid.equals(r.param("appid"))) {
                    return new JSONObject().put("ret", 1).put("address", server.address() + n.path())
                            .put("width", n.width).put("height", n.height);
                }
            }
            return new JSONObject().put("ret", 0);
        });
    }

    /** Adds a notice whose image is a plain picture of width x height pixels, served at once. */
    public void add(String appid, int width, int height) throws IOException {
        Notice notice = new Notice(notices.size() + 1, appid, width, height);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x2E86DE));
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        byte[] bytes = png.toByteArray();
        server.on(notice.path(), "", r -> bytes);
        notices.add(notice);
    }
}
