/*
 * Keeps the red-dot state for the settings tab in the "user-red_point_new" preference file, with
 * every key starting with the user id. isNotify compares the incoming latest comment, praise and
 * follow message ids and latest my-functions time with the saved ones, moves a stored counter up
 * or down once per changed field, saves the counter and the new values, then posts an unread
 * event. The remaining methods read and write that counter and three separate per-item counts, and
 * combine them into show or dismiss decisions for the tab.
 */
package com.elneria.model.msgnotify;

import android.content.Context;

import com.elneria.commonlibrary.notify.NotifyEvent;
import com.elneria.commonlibrary.notify.NotifyUtils;
import com.elneria.model.settings.TabRedPointEntity;
import com.elneria.recyclerview.itemviewholder.setting.SettingItemViewHolder;
import com.elneria.utils.SharedPreferenceUtils;

public class TabSettingRedPoint {
    public static void isNotify(Context con, long userid,TabRedPointEntity pTabRedPointEntity) {
        // Both the counter and the comparison values must be read before saveRedStatus below
        // overwrites them.
        int lastTabMsgRedPoint = getTabMsgRed(con,userid);
        TabRedPointEntity currentTabRedPointEntity = getCurrentStatus(con,userid);
        // Each of the four fields adds or subtracts at most 1. Example: saved counter 2; incoming
        // comment id 6 against saved 5 gives +1, equal praise ids give 0, a lower follow id gives
        // -1 and a later my-functions time gives +1, so the counter becomes 3.
        if(pTabRedPointEntity.getLastCommentMsgId()>currentTabRedPointEntity.getLastCommentMsgId()){//有变化
            lastTabMsgRedPoint++;
        }else if(pTabRedPointEntity.getLastCommentMsgId()<currentTabRedPointEntity.getLastCommentMsgId()){
            lastTabMsgRedPoint--;
        }
        if(pTabRedPointEntity.getLastPraiseMsgId()>currentTabRedPointEntity.getLastPraiseMsgId()){//有变化
            lastTabMsgRedPoint++;
        }else if(pTabRedPointEntity.getLastPraiseMsgId()<currentTabRedPointEntity.getLastPraiseMsgId()){
            lastTabMsgRedPoint--;
        }
        if(pTabRedPointEntity.getLastFollowMsgId()>currentTabRedPointEntity.getLastFollowMsgId()){//有变化
            lastTabMsgRedPoint++;
        }else if(pTabRedPointEntity.getLastFollowMsgId()<currentTabRedPointEntity.getLastFollowMsgId()){
            lastTabMsgRedPoint--;
        }
        if(pTabRedPointEntity.getLastMyFunctionsTime()>currentTabRedPointEntity.getLastMyFunctionsTime()){//有变化
            lastTabMsgRedPoint++;
        }else if(pTabRedPointEntity.getLastMyFunctionsTime()<currentTabRedPointEntity.getLastMyFunctionsTime()){
            lastTabMsgRedPoint--;
        }

        // A negative counter is stored as 0, so the stored counter never goes below zero through
        // this path.
        saveTabMsgRed(con,userid,lastTabMsgRedPoint<0?0:lastTabMsgRedPoint);
        // Only the four compared fields are saved; the notice id is read by getCurrentStatus but
        // not written here.
        saveRedStatus(con,userid,pTabRedPointEntity);
        NotifyEvent.MsgNotifyUnRead msgNotifyUnRead = new NotifyEvent.MsgNotifyUnRead(lastTabMsgRedPoint,pTabRedPointEntity.isExistNotice());
        NotifyUtils.getDefault().notifyDataChange(msgNotifyUnRead);
    }
    public static TabRedPointEntity getCurrentStatus(Context con, long userid){
        // These keys must match those in saveRedStatus character for character; the
        // lastMyFunctionsTime key has no underscore after the user id while the message-id keys
        // do.
        int lastMyFunctionsTime = (Integer) SharedPreferenceUtils.getValue(con,"user-red_point_new",userid+"lastMyFunctionsTime",Integer.class);
        int lastNoticeId = (Integer) SharedPreferenceUtils.getValue(con,"user-red_point_new",userid+"lastNoticeId",Integer.class);//最新公告

        int lastCommentMsgId = (Integer) SharedPreferenceUtils.getValue(con,"user-red_point_new",userid+"_lastCommentMsgId",Integer.class);
        int lastPraiseMsgId = (Integer) SharedPreferenceUtils.getValue(con,"user-red_point_new",userid+"_lastPraiseMsgId",Integer.class);
        int lastFollowMsgId = (Integer) SharedPreferenceUtils.getValue(con,"user-red_point_new",userid+"_lastFollowMsgId",Integer.class);

        TabRedPointEntity currentTabRedPointEntity = new TabRedPointEntity();
        currentTabRedPointEntity.setLastCommentMsgId(lastCommentMsgId);
        currentTabRedPointEntity.setLastFollowMsgId(lastFollowMsgId);
        currentTabRedPointEntity.setLastPraiseMsgId(lastPraiseMsgId);
        currentTabRedPointEntity.setLastMyFunctionsTime(lastMyFunctionsTime);
        currentTabRedPointEntity.setLastNoticeId(lastNoticeId);
        return currentTabRedPointEntity;
    }
    public static boolean isShowSettingRedNet(Context con, long userid) {
        int msgRedPoint = getTabMsgRed(con, userid);
        // True only for a counter of at least 1; 0 and negatives give false.
        if(msgRedPoint>0){
            return true;
        }else{
            return false;
        }
    }
    public static void saveRedStatus(Context con, long userid,TabRedPointEntity pTabRedPointEntity) {
        SharedPreferenceUtils.putValue(con,"user-red_point_new",userid+"lastMyFunctionsTime",pTabRedPointEntity.getLastMyFunctionsTime());
        SharedPreferenceUtils.putValue(con,"user-red_point_new",userid+"_lastCommentMsgId",pTabRedPointEntity.getLastCommentMsgId());
        SharedPreferenceUtils.putValue(con,"user-red_point_new",userid+"_lastPraiseMsgId",pTabRedPointEntity.getLastPraiseMsgId());
        SharedPreferenceUtils.putValue(con,"user-red_point_new",userid+"_lastFollowMsgId",pTabRedPointEntity.getLastFollowMsgId());
    }

    public static int getTabMsgRed(Context con, long userid) {
        int lastTabMsgRedPoint = (Integer) SharedPreferenceUtils.getValue(con, "user-red_point_new", userid+"_tabMsgRedPoint", Integer.class);
        return lastTabMsgRedPoint;
    }
    public static void saveTabMsgRed(Context con, long userid,int lastTabMsgRedPoint) {
         SharedPreferenceUtils.putValue(con,"user-red_point_new",userid+"_tabMsgRedPoint",lastTabMsgRedPoint);
    }
    public static boolean getIsShowSettingRed(Context con, long userid) {
        int OtaItemPoint = getOtaItemPoint(con,userid);
        int hasNewFunction = getNewFunction(con,userid);
        int isHelpAndFeed = getHelpAndFeed(con,userid);
        boolean isShowSettingRedNet = TabSettingRedPoint.isShowSettingRedNet(con, userid);
        // All four must hold: OTA count at least 3, new-function value at least 2, help count at
        // least 3 and a positive message counter; e.g. OTA 3, function 2, help 2 gives false.
        return OtaItemPoint>=3&&hasNewFunction>=2&&isHelpAndFeed>=3&&isShowSettingRedNet;
    }
    public static boolean isDismissSettingTabRed(Context con, long userid) {
        int helpAndFeed = getHelpAndFeed(con,userid);
        int OtaItemPoint = getOtaItemPoint(con,userid);
        // Dismiss needs the help count and OTA count at or below 0 and no positive message
        // counter; the new-function value plays no part here.
        return helpAndFeed<=0&&isShowSettingRedNet(con, userid)==false && OtaItemPoint<=0;
    }
    public  static void saveOtaItemPoint(Context con, long userid,int num) {
        SharedPreferenceUtils.putValue(con,"user-red_point_new",userid+"red_device_manager_item_new", num);
        // Each item saver also sets a matching static field of SettingItemViewHolder to null right
        // after writing.
        SettingItemViewHolder.show_device_manager_item =null;
    }
    public static int getOtaItemPoint(Context con, long userid) {
        return    (int) SharedPreferenceUtils.getValue(con,"user-red_point_new",userid+"red_device_manager_item_new", Integer.class);
    }

    public static void saveHelpAndFeed(Context con, long userid,int num) {
        SharedPreferenceUtils.putValue(con,"user-red_point_new",userid+"red_activity_help_new", num);
        SettingItemViewHolder.isShowhelpAndfeedback =null;
    }
    public static int getHelpAndFeed(Context con, long userid) {
        return    (int) SharedPreferenceUtils.getValue(con,"user-red_point_new",userid+"red_activity_help_new", Integer.class);
    }

    public static int getNewFunction(Context con, long userid) {
        return    (int) SharedPreferenceUtils.getValue(con,"user-red_point_new",userid+"has_new_function_new", Integer.class);
    }
    public static void saveNewFunction(Context con, long userid,int status) {
        SharedPreferenceUtils.putValue(con,"user-red_point_new",userid+"has_new_function_new", status);
        SettingItemViewHolder.hasNewFunction =null;
    }


}
