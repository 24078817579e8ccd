/*
 * Turns the weighing-label JSON from the server into a LabelReportDTO tree: a report holds shown
 * and hidden label lists, each label holds first-level tips, and each tip holds second-level
 * options. parse is the entry point and walks down through parseLabelEntity, parseLabelTips and
 * parseLevelTwoContent; praseLabel reads a separate flat label array. A label's selected-key
 * strings are passed down, so tips and options are marked chosen when their key appears in them.
 * Required fields use org.json getters, which throw JSONException on a missing key, and the
 * exception propagates to the caller.
 */
package com.elneria.utils;

import com.elneria.model.weightRecord.Label;
import com.elneria.model.weightRecord.LabelDefault;
import com.elneria.model.weightRecord.LabelEntity;
import com.elneria.model.weightRecord.LabelReportDTO;
import com.elneria.model.weightRecord.LabelTips;
import com.elneria.model.weightRecord.LevelTwoContent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 称量标签盒子数据解析类
 */

public class LabelParse {

    public static LabelReportDTO parse(JSONObject jsonObject) throws JSONException
    {
        LabelReportDTO labelReportDTO = new LabelReportDTO();
        //=========判断是否为空 start==========
        if (jsonObject == null)
            return null;
        // Returns null rather than an empty report when the input is null or when showReports is
        // missing, JSON null, or an empty array.
        if (!jsonObject.has("showReports") || jsonObject.isNull("showReports"))
            return null;
        JSONArray jArr = jsonObject.getJSONArray("showReports");
        if (jArr == null || jArr.length() == 0)
            return null;
        //=========判断是否为空 end===========

        if(jsonObject.has("time"))
            labelReportDTO.time = jsonObject.getString("time");
        // period is read only when it is present and not JSON null, so a null period keeps the
        // DTO's default.
        if(jsonObject.has("period")&&!jsonObject.isNull("period"))
            labelReportDTO.period = jsonObject.getInt("period");
        if(jsonObject.has("popUp"))
            labelReportDTO.popUp = jsonObject.getInt("popUp");
        if(jsonObject.has("periodDescribe"))
            labelReportDTO.periodDescribe = jsonObject.getString("periodDescribe");
        // When labelDefault is present, its wordColor, backgroundColor and record keys are all
        // required.
        if(jsonObject.has("labelDefault")){
            LabelDefault labelDefault = new LabelDefault();
            JSONObject jsonLDefault = jsonObject.getJSONObject("labelDefault");
            labelDefault.wordColor = jsonLDefault.getString("wordColor");
            labelDefault.backgroundColor = jsonLDefault.getString("backgroundColor");
            labelDefault.record = jsonLDefault.getString("record");
            labelReportDTO.labelDefault = labelDefault;
        }
        //=========解析标签 start==========
        int size = jArr.length();
        // org.json get throws when the key is absent, so notShowReports must be present even
        // though its value may be null. The hidden list is built only when the value is neither
        // JSON null nor the literal string "null".
        Object notShowReports = jsonObject.get("notShowReports");
        if (notShowReports != null && !jsonObject.isNull("notShowReports") && !jsonObject.get("notShowReports").equals("null")) {
            JSONArray jNArr = jsonObject.getJSONArray("notShowReports");
            int notSize = jNArr.length();
            List<LabelEntity> notShowArr = new ArrayList<>();
            for (int i = 0; i < notSize; i++)
            {
                JSONObject jsonNEntity = jNArr.getJSONObject(i);
                LabelEntity nEntity = parseLabelEntity(jsonNEntity);
                if(nEntity != null)
                    notShowArr.add(nEntity);
            }
            // When notShowReports is skipped, this DTO field keeps its default.
            labelReportDTO.notShowReports = notShowArr;
        }
        List<LabelEntity> labelEntityArr = new ArrayList<>();
        // Shown labels keep the server's order.
        for (int i = 0; i < size; i++)
        {
            JSONObject jsonEntity = jArr.getJSONObject(i);
            LabelEntity labelEntity = parseLabelEntity(jsonEntity);
            if(labelEntity != null)
                labelEntityArr.add(labelEntity);
        }
        labelReportDTO.showReports = labelEntityArr;
        //=========解析标签 end===========
        return labelReportDTO;
    }

    /**
     * The nine string and int fields and the labelTips array are required; the two selected keys
     * and checkBox are optional.
     */
    private static LabelEntity parseLabelEntity(JSONObject jsonObject) throws JSONException
    {
        LabelEntity labelEntity = new LabelEntity();
        labelEntity.labelType = jsonObject.getInt("labelType");
        labelEntity.labelName = jsonObject.getString("labelName");
        labelEntity.show = jsonObject.getInt("show");
        labelEntity.oneLevelTitle = jsonObject.getString("oneLevelTitle");
        labelEntity.oneLevelTitleKey = jsonObject.getString("oneLevelTitleKey");
        labelEntity.wordColor = jsonObject.getString("wordColor");
        labelEntity.wordColorSelected = jsonObject.getString("wordColorSelected");
        labelEntity.backgroundColor = jsonObject.getString("backgroundColor");
        labelEntity.backgroundColorSelected = jsonObject.getString("backgroundColorSelected");
        //=====解析标签的具体条目 start=====
        JSONArray jTipArr = jsonObject.getJSONArray("labelTips");
        if(jsonObject.has("oneLevelSelectedKey"))
            labelEntity.oneLevelSelectedKey = jsonObject.getString("oneLevelSelectedKey");
        if(jsonObject.has("twoLevelSelectedKey"))
            labelEntity.twoLevelSelectedKey = jsonObject.getString("twoLevelSelectedKey");
        if(jsonObject.has("checkBox"))
            labelEntity.checkBox = jsonObject.getBoolean("checkBox");
        List<LabelTips> labelTipsArr = new ArrayList<>();
        int size = jTipArr.length();
        for (int i = 0; i < size; i++) {
            JSONObject j = jTipArr.getJSONObject(i);
            // The label's selected keys are passed down so each tip and its options can mark
            // themselves chosen.
            LabelTips labelTips = parseLabelTips(j, labelEntity.oneLevelSelectedKey, labelEntity.twoLevelSelectedKey);
            labelTipsArr.add(labelTips);
        }
        labelEntity.labelTips = labelTipsArr;
        //=====解析标签的具体条目 end=======
        return labelEntity;
    }

    private static LabelTips parseLabelTips(JSONObject jsonObject, String oneLevelSelectedKey, String twoLevelSelectedKey) throws JSONException{
        LabelTips labelTips = new LabelTips();
        labelTips.name = jsonObject.getString("name");
        labelTips.key = jsonObject.getString("key");
        labelTips.choose = jsonObject.getBoolean("choose");
        if (jsonObject.has("checkBox")){
            labelTips.checkBox = jsonObject.getBoolean("checkBox");
        }
        // contains is a substring test: with oneLevelSelectedKey "a1,b2", a tip with key "b2"
        // becomes chosen. A match can only turn choose on; it never clears a true value sent by
        // the server.
        if(oneLevelSelectedKey.contains(labelTips.key))
        {
            labelTips.choose = true;
        }
        labelTips.levelTwoTitle = jsonObject.getString("levelTwoTitle");
        JSONArray jTwoArr = jsonObject.getJSONArray("levelTwoContent");
        List<LevelTwoContent> list = new ArrayList<>();
        int size = jTwoArr.length();
        for (int i = 0; i < size; i++) {
            JSONObject j = jTwoArr.getJSONObject(i);
            // Every tip's options are checked against the same second-level key string, so a key
            // shared under two tips marks the option chosen under both.
            LevelTwoContent levelTwoContent = parseLevelTwoContent(j, twoLevelSelectedKey);
            list.add(levelTwoContent);
        }
        labelTips.levelTwoContent = list;
        return labelTips;
    }

    private static LevelTwoContent parseLevelTwoContent(JSONObject jsonObject, String selectedKey) throws JSONException{
        LevelTwoContent levelTwoContent = new LevelTwoContent();
        levelTwoContent.name = jsonObject.getString("name");
        levelTwoContent.key = jsonObject.getString("key");
        levelTwoContent.choose = jsonObject.getBoolean("choose");
        // This uses the same substring rule as the first level and can only set choose to true.
        if(selectedKey.contains(levelTwoContent.key))
            levelTwoContent.choose = true;
        return levelTwoContent;
    }

    /**
     * Reads a flat array of labels. Each element must have all five keys, and an empty array gives
     * an empty list, not null.
     */
    public static List<Label> praseLabel(JSONArray jsonArray) throws JSONException{
        List<Label> result = new ArrayList<>();
        int size = jsonArray.length();
        for (int i = 0; i < size; i++) {
            Label label = new Label();
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            label.labelType = jsonObject.getInt("labelType");
            label.name = jsonObject.getString("name");
            label.key = jsonObject.getString("key");
            label.wordColor = jsonObject.getString("wordColor");
            label.backgroundColor = jsonObject.getString("backgroundColor");
            result.add(label);
        }
        return result;
    }
}
