/*
 * Integer codes 1 through 9 for the tip kinds. DynTipUtils sends them as the request type and
 * switches on them to choose which shield flag to read.
 */
package com.elneria.utils;

public class DynTipUtilHelper {
   public static final int TYPE_ITEM_WEIGHT_V=1              ;
   public static final int TYPE_ITEM_FAT_V=2             ;
   public static final int TYPE_ITEM_HOW_USE_LATIN=3      ;
   public static final int TYPE_ITEM_HOW_USE_BURN_FAT=4;//      一键燃脂训练首页v角标
   public static final int TYPE_ITEM_MULTI_TYPE_DEVICE_BLUE=5   ;// 蓝牙多体脂秤引导v角标
   public static final int TYPE_ITEM_MULTI_TYPE_DEVICE_WIFI=6      ;// wifi多体脂秤引导v角标
   public static final int TYPE_ITEM_WIFI_WEIGHT_NOTIFY=7     ;// wifi秤通知v角标
   public static final int TYPE_ITEM_WIFI_REMOTER_USER=8     ;// wifi秤遥控界面显示userName v角标
   public static final int TYPE_ITEM_MAIN_ROLE_LONG_TIME_USE=9  ;// 主角色长时间未测量体重开启提醒v角标
   

}
