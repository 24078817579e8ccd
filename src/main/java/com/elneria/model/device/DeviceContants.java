/*
 * Groups the int codes used by the device models into nested classes, one per setting. Most
 * settings use a 1 = supported, 2 = not supported scale. The two switch-state groups at the end
 * use 0 and 1 instead. The nested classes carry only compile-time constants and are reached as
 * DeviceContants.Name.CONSTANT.
 */
package com.elneria.model.device;

public class DeviceContants {
    /**接入方式
     1、蓝牙短连
     2、蓝牙长连
     3、 wifi
     4、双模（蓝牙+wifi）
     6-、Wifi-SoftAP设备
     7-、WIFI-OneShot设备
     */
    public class DeviceAttendMode {
       public static final int BLE_SHORT = 1;
       public static final int BLE_LONG  = 2;
       public static final int WIFI      = 3;
       public static final int DUAL_MODE = 4;
       /**
        * AP_MODE and WIFI_AP are both 6. Either name matches the same stored value, but one switch
        * statement cannot use both as case labels, because duplicate case values do not compile.
        * No constant has the value 5.
        */
       public static final int AP_MODE   = 6;
       public static final int WIFI_AP   = 6;
       public static final int WIFI_ONESHOT = 7;
    }

    /**
     * 用户管理
     * 1-- 支持
     * 2-- 不支持
     */
    public class DeviceUserManager {
        public static final int SUPPORT = 1;
        public static final int NOT_SUPPORT = 2;
    }

    /**
     * 添加wifi
     * 1-- 支持
     * 2-- 不支持
     */
    public class DeviceWifiSet {
        public static final int SUPPORT = 1;
        public static final int NOT_SUPPORT = 2;
    }

    /**
     * 隐私设置
     * 1-- 支持
     * 2-- 不支持
     */
    public class DevicePrivacy {
        public static final int SUPPORT = 1;
        public static final int NOT_SUPPORT = 2;
    }

    /**
     * 固件升级
     * 1-- 支持
     * 2-- 不支持
     */
    public class DeviceOta {
        public static final int SUPPORT = 1;
        public static final int NOT_SUPPORT = 2;
    }

    /**
     * 单位切换
     * 1-- 支持
     * 2-- 不支持
     */
    public class DeviceUnitSwitch {
        public static final int SUPPORT = 1;
        public static final int NOT_SUPPORT = 2;
    }

    /**
     * 操作数据
     * 1-- 支持
     * 2-- 不支持
     */
    public class DevicePowerMeasurement {
        public static final int SUPPORT = 1;
        public static final int NOT_SUPPORT = 2;
    }

    /**
     * 隐私设置和隐私按钮
     * 0-- 开启隐私
     * 1-- 关闭隐私
     */
    public class DevicePrivacyOnOff {

        /**
         * Here ON is 0, the default of an uninitialised int, and OFF is 1. This runs opposite to
         * the SUPPORT/NOT_SUPPORT codes above, so a 1 means off in this group.
         */
        public static final int ON  = 0;
        public static final int OFF = 1;
    }
    /**
     * 固件升级和升级按钮
     * 0-- 否
     * 1-- 是
     */
    public class OtaUpdate {

        /**
         * Like the privacy switch, this uses 0 and 1 rather than the 1/2 support scale, and 0 is
         * what an unset int field reads as.
         */
        public static final int NO  = 0;
        public static final int YES = 1;
    }

}
