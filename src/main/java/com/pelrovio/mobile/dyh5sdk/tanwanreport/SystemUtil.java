/*
 * Gathers device facts for reporting from Build constants, ActivityManager memory info,
 * /proc/cpuinfo, StatFs on the data directory, su-file and light-sensor checks, and
 * PhoneBaseInfoHelper. Each getter is an independent static call with no shared state. The methods
 * that take a Context query a system service on every call.
 */
package com.pelrovio.mobile.dyh5sdk.tanwanreport;

import android.app.ActivityManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.pelrovio.mobile.dyh5sdk.mobile.base.PhoneBaseInfoHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * 上报用的设备信息
 */
public class SystemUtil {

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 总内存（字节）
     */
    public static long getSystemMemory(Context context) {
        // Each call takes its own snapshot, so a total and an available value from two calls may
        // describe different moments.
        return memoryInfo(context).totalMem;
    }

    /**
     * 可用内存（字节）
     */
    public static long getSystemRemain_memory(Context context) {
        return memoryInfo(context).availMem;
    }

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(mi);
        return mi;
    }

    /**
     * CPU 名称：/proc/cpuinfo 的 Hardware（或 model name）行，读不到时为 Build.HARDWARE
     */
    public static String getSystemCpuName() {
        String name = Build.HARDWARE;
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Hardware") || line.startsWith("model name")) {
                    // The last matching line wins; "Hardware\t: abc" gives "abc". If the read
                    // fails after a match, that match is kept.
                    name = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            reader.close();
        } catch (Exception e) {
            // 保留 Build.HARDWARE
        }
        return name;
    }

    /**
     * CPU 最高频率（kHz），读不到时为 0
     */
    public static long getcpu_max_frequency() {
        String freq = PhoneBaseInfoHelper.getMaxCpuFreq();
        // An empty string gives 0, and any other non-numeric text makes parseLong throw, since
        // nothing here catches it.
        return freq.length() == 0 ? 0 : Long.parseLong(freq);
    }

    /**
     * 数据分区总大小（字节）
     */
    public static long getSystemDiskSize() {
        // Sizes belong to the partition holding Environment.getDataDirectory(); getTotalBytes and
        // getAvailableBytes need API 18 or later.
        return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
    }

    /**
     * 数据分区可用大小（字节）
     */
    public static long getSystemRemainDiskSize() {
        return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
    }

    /**
     * 网络类型：0 无网络，1 wifi，2 2g，3 3g，4 4g，5 其他移动网络
     */
    public static int getNetworkType(Context context) {
        // Maps by position in the list, so "4g" gives 4. A string that is not one of the six, or
        // null, gives -1.
        return Arrays.asList("none", "wifi", "2g", "3g", "4g", "mobile").indexOf(PhoneBaseInfoHelper.getNetWorkType(context));
    }

    public static int getSystemSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 系统版本代号，如 28 为 "P"
     */
    public static String getSdkName() {
        try {
            for (Field f : Build.VERSION_CODES.class.getFields()) {
                // Scans the public int constants for the one equal to SDK_INT; getInt(null) works
                // because these fields are static.
                if (f.getType() == int.class && f.getInt(null) == Build.VERSION.SDK_INT) {
                    return f.getName();
                }
            }
        } catch (Exception e) {
            // 无
        }
        // Used when no constant matches or reflection fails; on release builds CODENAME is "REL".
        return Build.VERSION.CODENAME;
    }

    /**
     * 是否 ROOT：1 是，0 否
     */
    public static int getIs_root(Context context) {
        // Returns 1 as soon as an su file exists in any of these five directories.
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/system/sbin/", "/vendor/bin/"}) {
            if (new File(dir + "su").exists()) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * 没有光线传感器时视为模拟器：1 是，0 否
     */
    public static int notHasLightSensorManager(Context context) {
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // A missing SensorManager also gives 1.
        return sm == null || sm.getDefaultSensor(Sensor.TYPE_LIGHT) == null ? 1 : 0;
    }
}
