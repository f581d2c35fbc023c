/*
 * Wraps one private SharedPreferences file named tfz_sdk_config with typed getters and setters. It
 * also looks up resource ids by reflection on a generated R class, reads the app label and line
 * number, and writes bitmaps as PNG files under external storage. The class keeps no state of its
 * own beyond that preferences file and the files it writes to disk.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.pelrovio.mobile.dyh5sdk.mobile.log.Log;

import java.io.File;
import java.io.FileOutputStream;

/**
 * SDK 的本地配置（SharedPreferences）、资源查找与屏幕信息
 */
public class ImageUtils {

    private static final String TAG = "ImageUtils";
    /** 资源类，按名字查找资源 id */
    private static final String R_CLASS = "com.pelrovio.mobile.h5sdk.R";

    /**
     * Every getter and setter fetches the store by this same name, so values written by the
     * setters are what the getters read back.
     */
    private static SharedPreferences getShare(Context context) {
        return context.getSharedPreferences("tfz_sdk_config", Context.MODE_PRIVATE);
    }

    /**
     * commit() writes synchronously and blocks the caller until the disk write finishes, unlike
     * apply(); the same holds for the other two setters.
     */
    public static void setSharePreferences(Context context, String key, String value) {
        getShare(context).edit().putString(key, value).commit();
    }

    public static void setSharePreferences(Context context, String key, boolean value) {
        getShare(context).edit().putBoolean(key, value).commit();
    }

    public static void setSharePreferences(Context context, String key, int value) {
        getShare(context).edit().putInt(key, value).commit();
    }

    /**
     * Absent keys give the defaults: the empty string here, false for the boolean getter and 0 for
     * the int getter. A caller therefore cannot tell a stored default from a missing key.
     */
    public static String getStringKeyForValue(Context context, String key) {
        return getShare(context).getString(key, "");
    }

    public static boolean getStringKeyForBoolValue(Context context, String key) {
        return getShare(context).getBoolean(key, false);
    }

    public static int getIntKeyForValue(Context context, String key) {
        return getShare(context).getInt(key, 0);
    }

    /**
     * 按类型和名字取 SDK 资源 id，例如 addRInfo("layout", "tfz_service_floatwindow")；找不到时为 0
     */
    public static int addRInfo(String type, String name) {
        try {
            // Builds a nested class name such as R$layout, then reads the static int field by
            // name. A missing class or field, or any other reflection failure, is logged and
            // mapped to 0.
            return Class.forName(R_CLASS + "$" + type).getField(name).getInt(null);
        } catch (Exception e) {
            Log.e(TAG, "no resource " + type + "/" + name);
            return 0;
        }
    }

    public static String getApplicationName(Context context) {
        return String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
    }

    /**
     * 本机号码，没有权限或取不到时为 ""
     */
    public static String getPhoneNumber(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing phone permission throws and lands in the catch, and a null number is
            // mapped the same way, so callers always get a non-null string.
            String number = tm.getLine1Number();
            return number == null ? "" : number;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 把图片存到 外部存储/TfzDownload/name，公告页下次直接读取
     */
    public static void addImageToCache(Bitmap bitmap, String name) {
        // TFZ_PATH is joined to the storage root by plain string concatenation, so it must begin
        // with a path separator.
        File dir = new File(Environment.getExternalStorageDirectory() + Constants.TFZ_PATH);
        try {
            if (!dir.exists()) {
                dir.mkdirs();
            }
            FileOutputStream out = new FileOutputStream(new File(dir, name));
            // PNG is lossless, so the quality value 100 has no effect, and an existing file with
            // the same name is overwritten.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            Log.e(TAG, "addImageToCache:" + e.toString());
        }
    }
}
