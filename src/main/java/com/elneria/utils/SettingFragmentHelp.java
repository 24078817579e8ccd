/*
 * Holds integer codes for settings card groups (CATEGORY_*) and for the items inside them
 * (ITEMTYPE_*). getInitList builds a fixed list of groups. Each group is a RespBean with a title
 * from string resources and FunctionListBean children tagged with an item code and a jump type.
 * When an item is tapped, GoToActivity reads those same two tags back and calls the matching
 * listener method, so the codes written in getInitList must match the cases in GoToActivity's
 * switch. The class keeps no state and both methods are static.
 */
package com.elneria.utils;

import android.content.Context;

import com.elneria.R;
import com.elneria.model.settings.SettingFragmentEntity;
import com.elneria.model.settings.SettingFragmentItemOnClick;

import java.util.ArrayList;

/**
 * Item codes are not contiguous: 19 and 21 have no constant, and 22 is declared before 20, so
 * match codes by value rather than by position.
 */
public class SettingFragmentHelp {
    /**
     * 卡片类型：“我”
     */
    public static final int CATEGORY_MY=1;

    /**
     * 卡片类型：“健康工具”
     */
    public static final int CATEGORY_HEALTHY = 2;
    /**
     * 卡片类型：“设置”
     */
    public static final int CATEGORY_SETTING = 3;
    /**
     * 卡片类型：“关于picooc”
     */
    public static final int CATEGORY_ELNERIA = 4;

    /**
     * 个人目标
     */
    public static final  int ITEMTYPE_GOAL = 1;
    /**
     * 我的围度
     */
    public static final  int ITEMTYPE_GIRTH = 2;
    /**
     * 我的好友
     */
    public static final  int ITEMTYPE_FRIEND = 3;
    /**
     * 皮肤设置
     */
    public static final  int ITEMTYPE_SKIN = 4;
    /**
     * 称重报告
     */
    public static final  int ITEMTYPE_REPORT = 5;
    /**
     * 历史记录
     */
    public static final  int ITEMTYPE_RECORD = 6;
    /**
     * 燃脂模块
     */
    public static final  int ITEMTYPE_FATBURNING = 7;
    /**
     * 减脂营
     */
    public static final  int ITEMTYPE_DIETCLASS = 8;
    /**
     * 莱茵营
     */
    public static final  int ITEMTYPE_LATIN = 9;
    /**
     * 计步器
     */
    public static final  int ITEMTYPE_TONOMETER = 10;
    /**
     * 系统设置
     */
    public static final  int ITEMTYPE_SETUP = 11;
    /**
     * 关于picooc
     */
    public static final  int ITEMTYPE_ABOUTPICOOC = 12;
    /**
     * 帮助中心
     */
    public static final  int ITEMTYPE_HELP = 13;
    /**
     * 购买/领取莱茵营体验课
     */
    public static final  int ITEMTYPE_BUYLATIN = 14;
    /**
     * 邀请加入picooc
     */
    public static final  int ITEMTYPE_LABORATORY = 15;
    /**
     * 运动能力指数报告
     */
    public static final  int ITEMTYPE_ATHLETIC_ABILITY = 16;
    /**
     * 健康指数
     */
    public static final  int ITEMTYPE_NEW_INDEX = 17;
    /**
     * 卡券
     */
    public static final  int ITEMTYPE_NEW_KAJUAN = 18;
    /**
     * 健康足迹
     */
    public static final  int ITEMTYPE_NEW_JKPC = 22;
    /**
     * 健康食谱
     */
    public static final  int ITEMTYPE_HEALTH_RECIPE = 20;
    /**
     * 每日推荐
     */
    public static final  int ITEMTYPE_HEALTH_DAILY = 23;
    /**
     * 健康报告
     */
    public static final  int ITEMTYPE_HEALTH_REPORT = 24;
    /**
     * Routes a tapped item to the listener. For jumpType 1, singleType picks a dedicated listener
     * method through the switch. For jumpType 2, every item goes to goWebView except singleType
     * 24. Any other jumpType does nothing, and so does a jumpType 1 item whose singleType has no
     * case, such as 18, 22 or 24. functionListBean must be non-null, because getJumpType is called
     * on it directly.
     */
    public static void GoToActivity(SettingFragmentItemOnClick listener, SettingFragmentEntity.RespBean.FunctionListBean functionListBean){
        // Returns before any dispatch when ModUtils.isFastDoubleClick() is true, so no listener
        // method is called for that tap.
        if(ModUtils.isFastDoubleClick()){
            return;
        }
        // Example: an item with jumpType 1 and singleType 6 reaches the ITEMTYPE_RECORD case and
        // calls listener.goToRecord with the same bean.
        if(functionListBean.getJumpType() == 1){
            switch (functionListBean.getSingleType()) {
                case SettingFragmentHelp.ITEMTYPE_GOAL:
                    listener.goToGoal(functionListBean);
                    break;
                case SettingFragmentHelp.ITEMTYPE_DIETCLASS:
                    listener.goToDietClass(functionListBean);
                    break;
                case SettingFragmentHelp.ITEMTYPE_RECORD:
                    listener.goToRecord(functionListBean);
                    break;
                case SettingFragmentHelp.ITEMTYPE_FATBURNING:
                    listener.goToFatBurning(functionListBean);
                    break;
                case SettingFragmentHelp.ITEMTYPE_GIRTH:
                    listener.goToGirth(functionListBean);
                    break;
                case SettingFragmentHelp.ITEMTYPE_FRIEND:
                    listener.goToFriend(functionListBean);
                    break;
                case SettingFragmentHelp.ITEMTYPE_TONOMETER:
                    listener.goToTonometer(functionListBean);
                    break;
                case SettingFragmentHelp.ITEMTYPE_LATIN:
                    listener.goToLatin(functionListBean);
                    break;
                case SettingFragmentHelp.ITEMTYPE_ATHLETIC_ABILITY:
                    listener.goToAthleticAbility(functionListBean);
                    break;
                case SettingFragmentHelp.ITEMTYPE_HELP:
                    listener.goToHelp(functionListBean);
                    break;
                case SettingFragmentHelp.ITEMTYPE_LABORATORY:
                    listener.goToLaboratory(functionListBean);
                    break;
                case SettingFragmentHelp.ITEMTYPE_BUYLATIN:
                    listener.goToBuyLatin(functionListBean);
                    break;
                case SettingFragmentHelp.ITEMTYPE_ABOUTPICOOC:
                    listener.goToAboutElneria(functionListBean);
                    break;
                case SettingFragmentHelp.ITEMTYPE_SETUP:
                    listener.goToSetUP(functionListBean);
                    break;
                case SettingFragmentHelp.ITEMTYPE_SKIN:
                    listener.goToSkin(functionListBean);
                    break;
                case SettingFragmentHelp.ITEMTYPE_REPORT:
                    listener.goToReport(functionListBean);
                    break;
                case SettingFragmentHelp.ITEMTYPE_NEW_INDEX:
                    listener.goToNewIndex(functionListBean);
                    break;
                case SettingFragmentHelp.ITEMTYPE_HEALTH_RECIPE:
                    listener.goToRecipe(functionListBean);
                    break;
                case SettingFragmentHelp.ITEMTYPE_HEALTH_DAILY:
                    listener.goToDaily(functionListBean);
                    break;
            }
        }else if(functionListBean.getJumpType() == 2){
            // Checked before the web fallback so that a jumpType 2 item with singleType 24 gets
            // its own handler. Every other singleType goes to goWebView, including codes that have
            // a case in the switch above.
            if(functionListBean.getSingleType() == ITEMTYPE_HEALTH_REPORT){
                listener.goHealthReport(functionListBean);
            }else {
                listener.goWebView(functionListBean);
            }
        }
    }

    /**
     * Builds three groups in list order: CATEGORY_MY with items 1, 2, 3, 6 and 7; CATEGORY_SETTING
     * with 9 and 11; CATEGORY_ELNERIA with 12 to 15. Every item has jumpType 1, and each of these
     * codes has a case in GoToActivity's switch, so every default item reaches a listener method.
     * Only singleType and jumpType are set on the items. The context is used only to resolve the
     * group titles.
     */
    public static ArrayList<SettingFragmentEntity.RespBean> getInitList(Context context){
        ArrayList<SettingFragmentEntity.RespBean> list = new ArrayList<>();

        {
            // Each group sits in its own brace block, so respBean, functionListBeans and childList
            // can be declared again for each group without clashing with the previous one.
            SettingFragmentEntity.RespBean respBean = new SettingFragmentEntity.RespBean();
            respBean.setGroupType(CATEGORY_MY);
            respBean.setGroupTitle(context.getString(R.string.setting_my));
            SettingFragmentEntity.RespBean.FunctionListBean functionListBeans = new SettingFragmentEntity.RespBean.FunctionListBean();
            ArrayList<SettingFragmentEntity.RespBean.FunctionListBean> childList = new ArrayList<>();
            // The codes are written here as literals: 1, 2, 3, 6 and 7 equal ITEMTYPE_GOAL,
            // ITEMTYPE_GIRTH, ITEMTYPE_FRIEND, ITEMTYPE_RECORD and ITEMTYPE_FATBURNING.
            functionListBeans.setSingleType(1);
            functionListBeans.setJumpType(1);
            childList.add(functionListBeans);
            // A new bean is created before each add. Reusing the previous object would make
            // several list entries point to one bean, and the last setSingleType call would then
            // change all of them.
            functionListBeans = new SettingFragmentEntity.RespBean.FunctionListBean();
            functionListBeans.setSingleType(2);
            functionListBeans.setJumpType(1);
            childList.add(functionListBeans);
            functionListBeans = new SettingFragmentEntity.RespBean.FunctionListBean();
            functionListBeans.setSingleType(3);
            functionListBeans.setJumpType(1);
            childList.add(functionListBeans);
            functionListBeans = new SettingFragmentEntity.RespBean.FunctionListBean();
            functionListBeans.setSingleType(6);
            functionListBeans.setJumpType(1);
            childList.add(functionListBeans);
            functionListBeans = new SettingFragmentEntity.RespBean.FunctionListBean();
            functionListBeans.setSingleType(7);
            functionListBeans.setJumpType(1);
            childList.add(functionListBeans);
            respBean.setFunctionList(childList);
            list.add(respBean);
        }
        {
            SettingFragmentEntity.RespBean respBean = new SettingFragmentEntity.RespBean();
            respBean.setGroupType(CATEGORY_SETTING);
            respBean.setGroupTitle(context.getString(R.string.setting_general_settings));
            SettingFragmentEntity.RespBean.FunctionListBean functionListBeans = new SettingFragmentEntity.RespBean.FunctionListBean();
            ArrayList<SettingFragmentEntity.RespBean.FunctionListBean> childList = new ArrayList<>();
            // 9 and 11 equal ITEMTYPE_LATIN and ITEMTYPE_SETUP.
            functionListBeans.setSingleType(9);
            functionListBeans.setJumpType(1);
            childList.add(functionListBeans);
            functionListBeans = new SettingFragmentEntity.RespBean.FunctionListBean();
            functionListBeans.setSingleType(11);
            functionListBeans.setJumpType(1);
            childList.add(functionListBeans);
            respBean.setFunctionList(childList);
            list.add(respBean);
        }

        {
            SettingFragmentEntity.RespBean respBean = new SettingFragmentEntity.RespBean();
            respBean.setGroupType(CATEGORY_ELNERIA);
            respBean.setGroupTitle(context.getString(R.string.share_elneria));
            SettingFragmentEntity.RespBean.FunctionListBean functionListBeans = new SettingFragmentEntity.RespBean.FunctionListBean();
            ArrayList<SettingFragmentEntity.RespBean.FunctionListBean> childList = new ArrayList<>();
            // 12 to 15 equal the four ITEMTYPE constants with those values, and GoToActivity's
            // switch handles all four.
            functionListBeans.setSingleType(12);
            functionListBeans.setJumpType(1);
            childList.add(functionListBeans);
            functionListBeans = new SettingFragmentEntity.RespBean.FunctionListBean();
            functionListBeans.setSingleType(13);
            functionListBeans.setJumpType(1);
            childList.add(functionListBeans);
            functionListBeans = new SettingFragmentEntity.RespBean.FunctionListBean();
            functionListBeans.setSingleType(14);
            functionListBeans.setJumpType(1);
            childList.add(functionListBeans);
            functionListBeans = new SettingFragmentEntity.RespBean.FunctionListBean();
            functionListBeans.setSingleType(15);
            functionListBeans.setJumpType(1);
            childList.add(functionListBeans);
            respBean.setFunctionList(childList);
            list.add(respBean);
        }
        // A new list is built on every call, so a caller may change it without affecting later
        // calls.
        return list;
    }
}
