/*
 * Holds the data for a dialog parsed from JSON through fastjson field names, with its titles,
 * message content, a weight and up to three buttons. setButtonList sorts a list of typed buttons
 * into three fixed title/action pairs, one per button type from 1 to 3. initContent then fills the
 * "{weight}" placeholder in content and dialogTitle with a formatted weight. Set weight and the
 * text fields before calling initContent, because the placeholder is only filled when weight is
 * already positive.
 */
package com.elneria.model.login;

import android.content.Context;

import com.alibaba.fastjson.annotation.JSONField;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.utils.AppUtil;
import com.elneria.utils.NumUtils;

import java.util.List;

public class MatchResult {
    /**
     * Starts as an empty string rather than null because initContent calls contains on it. Setting
     * it to null would make that call throw once content is non-empty and weight is positive.
     */
    @JSONField(name = "dialogTitle")
    private String dialogTitle = "";
    private String dialogButtonTitle;
    private String detailTitle = "";
    private long assign_time;
    private String assign_role_name;
    private long assign_role_id;
    /**
     * The three bt*Title/action* pairs are filled by setButtonList from buttons of type 1, 2 and
     * 3, but their own setters can also overwrite them directly.
     */
    private String bt1Title;
    private String bt2Title;
    private String bt3Title;
    private String action1;
    private String action2;
    private String action3;
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "content")
    private String content;
    /**
     * Only a value above zero triggers placeholder substitution in initContent; at 0 or below,
     * both texts keep "{weight}" as it is.
     */
    private float weight;
    @JSONField(name = "buttonList")
    private List<ButtonListBean> buttonList;

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public String getDialogButtonTitle() {
        return dialogButtonTitle;
    }

    public void setDialogButtonTitle(String dialogButtonTitle) {
        this.dialogButtonTitle = dialogButtonTitle;
    }

    public String getDialogTitle() {
        return dialogTitle;
    }

    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    public String getDetailTitle() {
        return detailTitle;
    }

    public void setDetailTitle(String detailTitle) {
        this.detailTitle = detailTitle;
    }

    public long getAssign_time() {
        return assign_time;
    }

    public void setAssign_time(long assign_time) {
        this.assign_time = assign_time;
    }

    public String getAssign_role_name() {
        return assign_role_name;
    }

    public void setAssign_role_name(String assign_role_name) {
        this.assign_role_name = assign_role_name;
    }

    public long getAssign_role_id() {
        return assign_role_id;
    }

    public void setAssign_role_id(long assign_role_id) {
        this.assign_role_id = assign_role_id;
    }

    public String getBt1Title() {
        return bt1Title;
    }

    public void setBt1Title(String bt1Title) {
        this.bt1Title = bt1Title;
    }

    public String getBt2Title() {
        return bt2Title;
    }

    public void setBt2Title(String bt2Title) {
        this.bt2Title = bt2Title;
    }

    public String getBt3Title() {
        return bt3Title;
    }

    public void setBt3Title(String bt3Title) {
        this.bt3Title = bt3Title;
    }

    public String getAction1() {
        return action1;
    }

    public void setAction1(String action1) {
        this.action1 = action1;
    }

    public String getAction2() {
        return action2;
    }

    public void setAction2(String action2) {
        this.action2 = action2;
    }

    public String getAction3() {
        return action3;
    }

    public void setAction3(String action3) {
        this.action3 = action3;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Replaces every "{weight}" in content and dialogTitle with the result of
     * NumUtils.changeWeightUnitFloat for this weight and the app's current user and role ids. The
     * context is used both for formatting and for reaching the app object. Both checks sit inside
     * the content test, so an empty or null content also leaves dialogTitle unchanged.
     */
    public void initContent(Context context) {
        if(!TextUtils.isEmpty(this.content)){
            if(weight>0&&content.contains("{weight}")) {
                content = content.replace("{weight}", NumUtils.changeWeightUnitFloat(context, weight, AppUtil.getApp(context).getUserId_2(), AppUtil.getApp(context).getRole_id()));
            }
            // The app lookups are repeated here rather than reused from the content branch, so
            // each substitution reads the ids at the moment it runs.
            if(weight>0&&dialogTitle.contains("{weight}")) {
                dialogTitle = dialogTitle.replace("{weight}", NumUtils.changeWeightUnitFloat(context, weight, AppUtil.getApp(context).getUserId_2(), AppUtil.getApp(context).getRole_id()));
            }
        }
    }

    public List<ButtonListBean> getButtonList() {
        return buttonList;
    }

    /**
     * Stores the list and copies each button's title and action into the slot matching its type. A
     * later button of the same type overwrites an earlier one: for [type 2 "OK", type 2 "Go"],
     * bt2Title ends as "Go". Types outside 1 to 3 are ignored. A null list leaves the existing
     * slots as they were.
     */
    public void setButtonList(List<ButtonListBean> buttonList) {
        this.buttonList = buttonList;
        if(buttonList==null){
            return;
        }
        for(int i=0;i<buttonList.size();i++){
            ButtonListBean button=buttonList.get(i);
            int type=button.getType();
            switch (type){
                case 1:
                    bt1Title=button.getTitle();
                    action1=button.getAction();
                    break;
                case 2:
                    bt2Title=button.getTitle();
                    action2=button.getAction();
                    break;
                case 3:
                    bt3Title=button.getTitle();
                    action3=button.getAction();
                    break;
            }

        }
    }

    /**
     * One button entry from the JSON list; its type chooses which of the three slots in the outer
     * object receives its title and action.
     */
    public static class ButtonListBean {
        @JSONField(name = "type")
        private int type;
        @JSONField(name = "title")
        private String title;
        @JSONField(name = "action")
        private String action;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }
    }
}
