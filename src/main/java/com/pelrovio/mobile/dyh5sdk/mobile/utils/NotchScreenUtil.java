/*
 * Detects a screen notch and its height per device vendor. Two vendors are probed through vendor
 * classes loaded by reflection, and one through a package-manager feature flag. Callers choose
 * which vendor's pair to call. On other devices the reflective probes throw and yield false or 0,
 * while the two fixed size getters return the same value on any device.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.utils;

import android.content.Context;

import com.pelrovio.mobile.dyh5sdk.statistics.util.Util;

/**
 * 刘海屏检测（华为、OPPO、vivo 各自的系统接口）；不是该厂商的设备没有这些接口，得 false / 0
 */
public class NotchScreenUtil {

    /** 华为：com.huawei.android.util.HwNotchSizeUtil.hasNotchInScreen() */
    public static boolean hasNotchInScreenAtHuawei(Context context) {
        try {
            // The vendor class exists only on that vendor's system image; elsewhere loading
            // throws, and the catch turns that into false.
            Class<?> c = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            return (Boolean) c.getMethod("hasNotchInScreen").invoke(null);
        } catch (Exception e) {
            return false;
        }
    }

    /** 华为：HwNotchSizeUtil.getNotchSize() 得 {宽, 高}，取高度（px） */
    public static int getNotchSizeAtHuawei(Context context) {
        try {
            Class<?> c = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            // Index 1 of the returned {width, height} array is the height. A wrong result type or
            // a short array also falls into the catch and yields 0.
            return ((int[]) c.getMethod("getNotchSize").invoke(null))[1];
        } catch (Exception e) {
            return 0;
        }
    }

    /** OPPO：系统特性 com.oppo.feature.screen.heteromorphism */
    public static boolean hasNotchInScreenAtOppo(Context context) {
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /** OPPO 刘海高度固定为 80px */
    public static int getNotchSizeAtOppo() {
        return 80;
    }

    /** vivo：android.util.FtFeature.isFeatureSupport(0x20) */
    public static boolean hasNotchInScreenAtVivo(Context context) {
        try {
            Class<?> c = context.getClassLoader().loadClass("android.util.FtFeature");
            return (Boolean) c.getMethod("isFeatureSupport", int.class).invoke(null, 0x20);
        } catch (Exception e) {
            return false;
        }
    }

    /** vivo 刘海高度为 27dp */
    public static int getNotchSizeAtVivo(Context context) {
        // Scales with screen density, unlike the fixed pixel value returned for the other vendor.
        return Util.DensityUtil.dip2px(context, 27);
    }
}
