/*
 * Adds one navigation hook per settings entry to SettingFragmentInterface, each taking the row's
 * FunctionListBean. Every hook has an empty body, so a subclass overrides only the entries it
 * handles and a call to any other hook does nothing. The class stays abstract, so it is used only
 * through such a subclass.
 */
package com.elneria.model.settings;

/**
 * 设置界面item操作逻辑
 * <p>
 * T 每一个item adapter
 */
public abstract class SettingFragmentItemOnClick<T> extends SettingFragmentInterface<T> {

    //个人中心
    public void goToNewIndex(SettingFragmentEntity.RespBean.FunctionListBean mBean) {
    }

    //动作记录
    public void goToRecord(SettingFragmentEntity.RespBean.FunctionListBean mBean) {
    }

    //减脂计划
    public void goToFatBurning(SettingFragmentEntity.RespBean.FunctionListBean mBean) {
    }

    //塑形课程
    public void goToLatin(SettingFragmentEntity.RespBean.FunctionListBean mBean) {
    }

    /**
     * A separate hook from goToLatin; a subclass that handles both entries needs both overrides.
     */
    public void goToBuyLatin(SettingFragmentEntity.RespBean.FunctionListBean mBean) {
    }

    //减肥指南
    public void goToDietClass(SettingFragmentEntity.RespBean.FunctionListBean mBean) {
    }

    //我的好友
    public void goToFriend(SettingFragmentEntity.RespBean.FunctionListBean mBean) {
    }

    //我的报告
    public void goToReport(SettingFragmentEntity.RespBean.FunctionListBean mBean) {
    }

    //设标 / 修改 运动目标
    public void goToGoal(SettingFragmentEntity.RespBean.FunctionListBean mBean) {
    }

    //运动任务
    public void goToDaily(SettingFragmentEntity.RespBean.FunctionListBean mBean) {
    }

    /**
     * Empty by default; a row routed here does nothing until a subclass overrides it.
     */
    public void goToAthleticAbility(SettingFragmentEntity.RespBean.FunctionListBean mBean) {
    }

    public void goToRecipe(SettingFragmentEntity.RespBean.FunctionListBean mBean) {
    }

    //围度
    public void goToGirth(SettingFragmentEntity.RespBean.FunctionListBean mBean) {
    }

    /**
     * Like the other hooks it returns nothing, so any outcome must come from the subclass's own
     * code.
     */
    public void goToHelp(SettingFragmentEntity.RespBean.FunctionListBean mBean) {
    }

    public void goToAboutElneria(SettingFragmentEntity.RespBean.FunctionListBean mBean) {
    }

    //个人设置
    public void goToSetUP(SettingFragmentEntity.RespBean.FunctionListBean mBean) {
    }

    //肤质测试
    public void goToSkin(SettingFragmentEntity.RespBean.FunctionListBean mBean) {
    }

    /**
     * Distinct from goCommonWebView below; overriding one leaves the other empty.
     */
    public void goWebView(SettingFragmentEntity.RespBean.FunctionListBean mBean) {
    }

    //实验室
    public void goToLaboratory(SettingFragmentEntity.RespBean.FunctionListBean mBean) {
    }

    //检测仪
    public void goToTonometer(SettingFragmentEntity.RespBean.FunctionListBean mBean) {
    }

    //健康报告
    public void goHealthReport(SettingFragmentEntity.RespBean.FunctionListBean mBean) {
    }

    //通用webview
    public void goCommonWebView(SettingFragmentEntity.RespBean.FunctionListBean mBean) {
    }
}
