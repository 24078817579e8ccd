/*
 * Builds a feed card model from three JSON objects and two strings in its constructor, then
 * exposes the parsed values through getters and setters. The constructor runs its steps in a fixed
 * order: body and head text from the data object, then action type and ids from the action object,
 * then the layout name, then the share texts, and finally it stores the relation state. Each step
 * catches JSONException itself, so a malformed part leaves some fields unset while construction
 * still completes. Three getters override the superclass, and the parsed role id is also passed up
 * through setRoleID.
 */
package com.elneria.model.dynamic;

import org.json.JSONException;
import org.json.JSONObject;

public class PinBaoModel extends BigTagModel {
    private String character;
    private String background;
    private String lianxu;
    private String message;
    private String bodyFat;
    private String name;
    private String weight;
    private String time;
    private int actionType;
    private long bodyIndexId;
    private long roleId;
    private long userId;
    private String layoutModel;
    private String shareContent;
    private String state;//关系状态；attention为关注，unattention为未关注，you为本人，moonhead为XX和偶像的关系

    /**
     * d supplies the display text, o the action and ids, and shareData the share strings;
     * layoutModel is passed to both the data step and the layout step.
     */
    public PinBaoModel(JSONObject d, JSONObject o, String layoutModel, JSONObject shareData, String state) {
        initDataModel(d, layoutModel);
        initActionModel(o);
        initLayoutModel(layoutModel);
        initShareModel(shareData);
        this.state = state;
    }

    /**
     * 初始化Data数据
     *
     * @param o
     */
    private void initDataModel(JSONObject o, String type) {
        // All reads share one try block, so the first missing key or object stops parsing: with
        // "body" present but "head" absent, character through message are set while bodyFat, name,
        // weight and time stay null.
        try {
            JSONObject bodyObject = o.getJSONObject("body");
            character = bodyObject.getString("character");
            background = bodyObject.getString("background");
            lianxu = bodyObject.getString("lianxu");
            message = bodyObject.getString("message");
            JSONObject object = o.getJSONObject("head");
            bodyFat = object.getString("bodyFat");
            name = object.getString("name");
            weight = object.getString("weight");
            time = object.getString("time");
            // score is optional; when it is absent, the bodyScore field declared in a superclass
            // keeps whatever value it already had.
            if (object.has("score")) {
                bodyScore = object.getString("score");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化Action数据
     *
     * @param o
     */
    private void initActionModel(JSONObject o) {
        try {
            actionType = o.getInt("actionType");
            JSONObject object = o.getJSONObject("params");
            // Ids arrive as strings and are parsed with Long.parseLong; a non-numeric value throws
            // NumberFormatException, which this JSONException handler does not catch, so the
            // exception leaves the constructor.
            bodyIndexId = Long.parseLong(object.getString("bodyIndexId"));
            roleId = Long.parseLong(object.getString("roleId"));
            userId = Long.parseLong(object.getString("userId"));
            // Reached only after all three ids parse, so setRoleID is not called when any id is
            // missing.
            setRoleID(roleId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化type数据
     *
     * @param dataType
     */
    private void initLayoutModel(String dataType) {
        // Stores the raw string, which getLayoutModel returns through its override.
        layoutModel = dataType;
    }

    /**
     * 初始化share数据
     *
     * @param shareData
     */
    private void initShareModel(JSONObject shareData) {
        // A missing key leaves only its own share field unset.
        try {
            shareContent = shareData.getString("shareContent");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            shareCharacter = shareData.getString("shareCharacter");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            shareBackground = shareData.getString("shareBackground");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getCharacter() {
        return character;
    }

    public void setCharacter(String character) {
        this.character = character;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getLianxu() {
        return lianxu;
    }

    public void setLianxu(String lianxu) {
        this.lianxu = lianxu;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getBodyFat() {
        return bodyFat;
    }

    public void setBodyFat(String bodyFat) {
        this.bodyFat = bodyFat;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public long getBodyIndexId() {
        return bodyIndexId;
    }

    public void setBodyIndexId(long bodyIndexId) {
        this.bodyIndexId = bodyIndexId;
    }

    public long getRoleId() {
        return roleId;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public String getLayoutModel() {
        return layoutModel;
    }

    public void setLayoutModel(String layoutModel) {
        this.layoutModel = layoutModel;
    }

    @Override
    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    /**
     * Returns the state passed to the constructor unless it was replaced by setState.
     */
    @Override
    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }


}
