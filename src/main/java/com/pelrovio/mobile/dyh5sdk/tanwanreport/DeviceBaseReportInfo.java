/*
 * Collects a one-time snapshot of device, hardware, network and app details in its constructor,
 * for use in reports. Values come from SystemUtil, PhoneBaseInfoHelper, CommonFunctionUtils,
 * ImageUtils, OaidSdk and Util, and are never refreshed after construction. The fields are private
 * with no accessors, so toString and reflective readers such as TwReportService.bean2Map are the
 * ways out; bean2Map uses the declared field names as keys, so renaming a field renames its report
 * key.
 */
package com.pelrovio.mobile.dyh5sdk.tanwanreport;

import android.content.Context;
import android.text.TextUtils;

import com.pelrovio.mobile.dyh5sdk.mobile.base.CommonFunctionUtils;
import com.pelrovio.mobile.dyh5sdk.mobile.base.PhoneBaseInfoHelper;
import com.pelrovio.mobile.dyh5sdk.mobile.utils.ImageUtils;
import com.pelrovio.mobile.dyh5sdk.mobile.utils.oaid.OaidSdk;
import com.pelrovio.mobile.dyh5sdk.statistics.util.Util;

public class DeviceBaseReportInfo {

    private String os;//客户端设备类型

    private String device_id;//设备ID
    private String oaid;
    private String moaid;

    private String device_model;//设备型号

    private String device_brand;//设备品牌

    private String system_version;//设备系统版本

    private long memory;//设备内存:获取设备总内存大小

    private long remain_memory;//设备剩余内存:获取设备剩余内存大小

    private String cpu_name;
    private int cpu_count;//Cpu总核数

    private long cpu_max_frequency;//Cpu最大频率

    private long disk_size;//磁盘总大小

    private long remain_disk_size;// 磁盘剩余大小

    private String resolution;//屏幕尺寸

    private int network;//网络类型

    private String ip;//IP地址

    private int sdk_version;//系统sdk的版本号

    private String sdk_name;//SDK名称

    private String app_version;//应用版本号

    private String app_name;

    /**
     * Fixed by the initializer; the constructor never overwrites it.
     */
    private String platform = "DY";

    private int is_simulator;//是否模拟器

    private int is_root;//是否ROOT

    private String mobile_number;//SIM卡手机号码

    private String app_data;

    public DeviceBaseReportInfo(Context context) {

        // The OAID reported by the SDK is used when non-empty; otherwise the device id from
        // Util.getDeviceParams stands in for it.
        String sdkOaid = OaidSdk.getInstance().getOAID();

        // 设备类型
        os = "android";
        device_id = Util.getDeviceParams(context);

        if(sdkOaid != null && !TextUtils.isEmpty(sdkOaid)){
            oaid = sdkOaid;
        }else{
            oaid = device_id;
        }

        // moaid is the MD5 hex of whichever value oaid ended up holding, so it follows the device
        // id when no OAID is available.
        moaid = Util.MD5Calc(oaid);
        device_model = SystemUtil.getDeviceModel();
        device_brand = SystemUtil.getDeviceBrand();
        system_version = SystemUtil.getSystemVersion();
        memory = SystemUtil.getSystemMemory(context);
        remain_memory = SystemUtil.getSystemRemain_memory(context);
        cpu_name = SystemUtil.getSystemCpuName();
        cpu_count = PhoneBaseInfoHelper.getNumCores();
        cpu_max_frequency = SystemUtil.getcpu_max_frequency();
        disk_size = SystemUtil.getSystemDiskSize();
        remain_disk_size = SystemUtil.getSystemRemainDiskSize();
        resolution = PhoneBaseInfoHelper.getDevicesDix(context);
        network = SystemUtil.getNetworkType(context);
        ip = CommonFunctionUtils.getStringIPAddress(context);
        sdk_version = SystemUtil.getSystemSdkVersion();
        sdk_name = SystemUtil.getSdkName();
        app_version = CommonFunctionUtils.getVersion(context);
        app_name = ImageUtils.getApplicationName(context);

        is_root = SystemUtil.getIs_root(context);
        is_simulator = SystemUtil.notHasLightSensorManager(context);
        mobile_number = ImageUtils.getPhoneNumber(context);
        app_data = " new TfzAppInfoService(ctx).getAppInfos().toString()";
    }

    /**
     * Lists every field in declaration order; string fields are single-quoted and numeric ones are
     * bare.
     */
    @Override
    public String toString() {
        return "DeviceBaseReportInfo{" +
                "os='" + os + '\'' +
                ", device_id='" + device_id + '\'' +
                ", oaid='" + oaid + '\'' +
                ", moaid='" + moaid + '\'' +
                ", device_model='" + device_model + '\'' +
                ", device_brand='" + device_brand + '\'' +
                ", system_version='" + system_version + '\'' +
                ", memory=" + memory +
                ", remain_memory=" + remain_memory +
                ", cpu_name='" + cpu_name + '\'' +
                ", cpu_count=" + cpu_count +
                ", cpu_max_frequency=" + cpu_max_frequency +
                ", disk_size=" + disk_size +
                ", remain_disk_size=" + remain_disk_size +
                ", resolution='" + resolution + '\'' +
                ", network=" + network +
                ", ip='" + ip + '\'' +
                ", sdk_version=" + sdk_version +
                ", sdk_name='" + sdk_name + '\'' +
                ", app_version='" + app_version + '\'' +
                ", app_name='" + app_name + '\'' +
                ", platform='" + platform + '\'' +
                ", is_simulator=" + is_simulator +
                ", is_root=" + is_root +
                ", mobile_number='" + mobile_number + '\'' +
                ", app_data='" + app_data + '\'' +
                '}';
    }
}
