/*
 * Static readers of device facts: identifiers, network type, operator, screen size, CPU, memory
 * and OS versions. Each call reads from Android system services or /sys files, with no caching.
 * The IMEI and CPU-frequency readers fall back to an empty string on failure.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.pelrovio.mobile.dyh5sdk.tanwanreport.SystemUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * 设备信息
 */
public class PhoneBaseInfoHelper {

    public static boolean isHasPermission(Context context, String permission) {
        // checkCallingOrSelfPermission also counts this app's own permissions, not only those of a
        // calling process.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * IMEI，没有 READ_PHONE_STATE 权限或取不到时为 ""
     */
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId throws SecurityException without READ_PHONE_STATE; the catch below turns
            // that into "".
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 设备标识：有 IMEI 用 IMEI，否则用 ANDROID_ID
     */
    public static String getPhoneId(Context context) {
        String imei = getIMEI(context);
        if (imei.length() > 0) {
            return imei;
        }
        // Unlike getIMEI, this fallback is not guarded against a null value.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 网络类型：wifi、2g、3g、4g、mobile，无网络为 "none"
     */
    public static String getNetWorkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null active network and a disconnected one both report none.
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Only the listed subtypes are mapped; any other, such as HSPA, reports mobile.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            default:
                return "mobile";
        }
    }

    /**
     * 运营商名称
     */
    public static String getOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    /**
     * 分辨率，如 "1080*1920"
     */
    public static String getDevicesDix(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Uses the current orientation's pixel size, so the same device reports width and height
        // swapped after rotating.
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /**
     * CPU 最高频率（kHz），读不到时为 ""
     */
    public static String getMaxCpuFreq() {
        try {
            // Read from cpu0 only; other cores' maximum frequencies are not considered.
            BufferedReader reader = new BufferedReader(
                    new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
            String line = reader.readLine();
            reader.close();
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            return "";
        }
    }

    public static int getNumCores() {
        File[] cpus = new File("/sys/devices/system/cpu/").listFiles();
        int count = 0;
        if (cpus != null) {
            for (File f : cpus) {
                // Matches cpu0, cpu1 and so on, but not entries such as cpufreq or cpuidle.
                if (f.getName().matches("cpu[0-9]+")) {
                    count++;
                }
            }
        }
        // Falls back to the runtime processor count when /sys cannot be listed or holds no cpuN
        // entry.
        return count > 0 ? count : Runtime.getRuntime().availableProcessors();
    }

    /**
     * 总内存（字节）
     */
    public static String getTotalMemory(Context context) {
        return String.valueOf(SystemUtil.getSystemMemory(context));
    }

    /**
     * {内核版本, Android 版本, 机型, 版本号}
     */
    public static String[] getSysVersion(Context context) {
        // os.version is the kernel version string; the array order shown in the comment is fixed.
        return new String[]{System.getProperty("os.version"), Build.VERSION.RELEASE, Build.MODEL, Build.DISPLAY};
    }
}
