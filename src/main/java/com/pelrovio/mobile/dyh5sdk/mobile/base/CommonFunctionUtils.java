/*
 * Static helpers for request parameters and small UI and process tasks: promotion ids from
 * manifest meta-data, version name, installed-app check, dialog dismissal, process exit, a support
 * contact from assets and the device IPv4 address. Most lookups fall back to an empty string or
 * false on failure instead of throwing.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;

import com.pelrovio.mobile.dyh5sdk.statistics.util.Util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * 通用方法：推广参数、版本、对话框、网络地址
 */
public class CommonFunctionUtils {

    /**
     * 推广（代理）id：清单 meta-data TFZ_AGENT_ID，没有时为 "0"
     */
    public static String getAgentId(Context context) {
        // Concatenation with "" turns the int from Util into its decimal string.
        return "" + Util.getIntFromMateData(context, "TFZ_AGENT_ID");
    }

    /**
     * 推广位 id：清单 meta-data TFZ_SITE_ID，没有时为 "0"
     */
    public static String getSiteId(Context context) {
        return "" + Util.getIntFromMateData(context, "TFZ_SITE_ID");
    }

    /**
     * 公会 id：清单 meta-data TFZ_CORPS_ID，没有时为 "0"
     */
    public static String getCorpsId(Context context) {
        return "" + Util.getIntFromMateData(context, "TFZ_CORPS_ID");
    }

    /**
     * 游戏的版本名
     */
    public static String getVersion(Context context) {
        try {
            // Any failure yields "" rather than null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 关闭对话框，可传 null
     */
    public static void cancelDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 关闭游戏并结束进程
     */
    public static void exitApp(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        // Kills the process even when context is not an Activity, so no code after this call runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 客服 QQ，取自 assets/tfz_client_qq.txt，没有时为 ""
     */
    public static String getAssetsClientQQ(Context context) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getAssets().open("tfz_client_qq.txt"), "UTF-8"));
            // Only the first line is read; any further lines are ignored.
            String line = reader.readLine();
            reader.close();
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 本机 IP：WiFi 下取 WiFi 地址，否则取第一个非回环的 IPv4 地址
     */
    public static String getStringIPAddress(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // An address of 0, from WiFi being off or not connected, falls through to scanning the
        // network interfaces.
        int ip = wm.isWifiEnabled() ? wm.getConnectionInfo().getIpAddress() : 0;
        if (ip != 0) {
            // WifiInfo stores the address little-endian, so the low byte is the first octet:
            // 0x0101A8C0 gives 192.168.1.1.
            return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
        }
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                for (Enumeration<InetAddress> addrs = en.nextElement().getInetAddresses(); addrs.hasMoreElements(); ) {
                    InetAddress addr = addrs.nextElement();
                    // IPv6 and loopback addresses are skipped, and the first remaining IPv4
                    // address in enumeration order wins.
                    if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }

    /**
     * 点分 IPv4 转整数，如 "1.2.3.4" 为 16909060；没有地址（""）时为 0
     */
    public static long ip2int(String ip) {
        // A non-numeric part makes parseInt throw NumberFormatException. Parts above 255 are not
        // rejected and carry into higher bytes.
        String[] parts = ip.split("\\.");
        if (parts.length != 4) {
            return 0;
        }
        long result = 0;
        for (String part : parts) {
            result = result * 256 + Integer.parseInt(part);
        }
        return result;
    }
}
