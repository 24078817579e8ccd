/*
 * Builds label JSON for one weight record, uploads or fetches labels, and tracks analytics for
 * each outcome, acting as its own network callback. Callers set the record context through the
 * setters first, because the builders and both response handlers read those fields instead of
 * taking arguments. A successful upload updates the record's label marker in the local database
 * and notifies DynamicDataChange. Every successful reply is then parsed into a LabelReportDTO for
 * the ILable callback. Failures become localized messages chosen by result code and are also
 * tracked as analytics events.
 */
package com.elneria.dataModel;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.elneria.R;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.model.dynamic.WeightRecordEntity;
import com.elneria.model.weightRecord.LabelDefault;
import com.elneria.model.weightRecord.LabelEntity;
import com.elneria.model.weightRecord.LabelReportDTO;
import com.elneria.model.weightRecord.LabelTips;
import com.elneria.model.weightRecord.LevelTwoContent;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.utils.AppUtil;
import com.elneria.utils.LabelParse;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.List;

import okhttp3.Call;

public class LabelDataModel extends ElneriaCallBack {
    private Context mContext;
    private ILable mCallback;
    private ElneriaApplication app;
    private int selectCount;
    private boolean isInput;
    private boolean isChoose;
    private String operateType;
    private long localId;
    private long bodyIndexId;
    private int type;
    
    /**
     * Replaced by each successful reply's parse; if LabelParse throws, succeed receives the value
     * held before, which may still be the one given to setLabelReportDTO.
     */
    private LabelReportDTO model;
    private String defaultBackgroundColor;
    private String defaultWordColor;


    public LabelDataModel(Context mContext, ILable mLable) {
        this.mContext = mContext;
        this.mCallback = mLable;
        app = AppUtil.getApp(mContext);
    }

    /**
     * Call before createSelectJson when custom text is used, since that extra entry takes its
     * colors from the defaults copied here.
     */
    public void setLabelReportDTO(LabelReportDTO model) {
        this.model = model;
        LabelDefault labelDefault = model.labelDefault;
        
        defaultBackgroundColor = labelDefault.backgroundColor;
        defaultWordColor = labelDefault.wordColor;
        
    }
    
    /**
     * 设置完成该次标签化全部选中标签的数目
     */
    public void setSelectCount(int selectCount) {
        // Reported as record_count in the Recording event after both upload success and upload
        // failure.
        this.selectCount = selectCount;
    }
    
    /**
     * 设置该次体重记录的localId
     */
    public void setLocalId(long localId) {
        // Row key for the label marker written to the local database after a successful upload; it
        // is also sent in the change notification.
        this.localId = localId;
    }
    
    /**
     * 设置该次体重记录的bodyIndexId
     */
    public void setBodyIndexId(long bodyIndexId) {
        // Written into the upload JSON by createUploadLableJson; getLabels takes its own id
        // instead of this field.
        this.bodyIndexId = bodyIndexId;
    }
    
    public void setType(int type) {
        // Any non-zero value makes GoToRecord report has_value as true.
        this.type = type;
    }
    
    public void isInput(boolean isInput) {
        // Together with isChoose, decides the marker stored after upload: 1 when both flags are
        // false, 2 when either is true.
        this.isInput = isInput;
    }
    
    public void isChoose(boolean isChoose) {
        this.isChoose = isChoose;
    }
    
    public void setOperateType(String operateType) {
        // Passed unchanged as operate_type in the Recording event.
        this.operateType = operateType;
    }
    
    public void uploadLabels(String bodyJson) {
        // Posts bodyJson as given; the reply comes back through onResponseSuccess, whose upload
        // branch updates the marker and notifies listeners.
        RequestEntity requestEntity = new RequestEntity("labelUrl/upload", "5.2");
        OkHttpUtilsElneria.OkPostJson(mContext, requestEntity, bodyJson, this);
    }
    
    public void getLabels(long bodyIndexId) {
        // On success this only tracks GoToRecord before the shared parse into a LabelReportDTO.
        RequestEntity requestEntity = new RequestEntity("labelUrl/getLabels", "5.2");
        requestEntity.addParam("bodyIndexId", bodyIndexId);
        OkHttpUtilsElneria.OkGet(mContext, requestEntity, this);
    }
    
    /**
     * 按照协议上传labels的json
     */
    public String createUploadLableJson(JSONArray labels, String customLables) {
        String lablesJson = "";
        try {
            JSONObject labelsJson = new JSONObject();
            labelsJson.put("labels", labels);
            labelsJson.put("userId", app.getUser_id());
            labelsJson.put("roleId", app.getRole_id());
            labelsJson.put("bodyIndexId", bodyIndexId);
            labelsJson.put("record", customLables);
            // The JSON is returned only if there is at least one label or some custom text. For
            // example, an empty array with "" returns "", while an empty array with "slept late"
            // returns the whole object with userId and roleId.
            if (labels.size() > 0 || !TextUtils.isEmpty(customLables)){
                lablesJson = labelsJson.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lablesJson;

    }

    /**
     * 创建本地数组
     */
    public JSONArray createLabelJson(List<LabelEntity> labelsList) {
        JSONArray labelsArray = new JSONArray();
        JSONObject labelJson = new JSONObject();
        try {
            // Keeps every entity, selected or not, and converts each one through fastjson's
            // JSON.toJSON.
            for (LabelEntity label : labelsList) {
                labelJson = new JSONObject();
                Object obj = JSON.toJSON(label);
                ElneriaLog.i("jdoe", obj.toString());
                labelsArray.add(obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return labelsArray;
    }

    /**
     * 创建有用户选择的标签数组
     */
    public JSONArray createSelectLabelJson(List<LabelEntity> labelsList) {
        JSONArray labelsArray = new JSONArray();
        JSONObject labelJson = new JSONObject();
        try {
            for (LabelEntity label : labelsList) {
                // An entity counts as selected only if its first-level key is non-empty and is not
                // the literal text "null".
                if (!TextUtils.isEmpty(label.oneLevelSelectedKey) && !"null".equals(label.oneLevelSelectedKey)){
                    labelJson = new JSONObject();
                    Object obj = JSON.toJSON(label);
                    ElneriaLog.i("jdoe", obj.toString());
                    labelsArray.add(obj);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return labelsArray;
    }
    
    /**
     * 通过选择的key 和自定义内容生成json
     * 
     * @param selectLabels
     * @param customLabels
     * @return
     */
    public String createSelectJson(List<LabelEntity> selectLabels, String customLabels) {
        String result = "";
        try {
            org.json.JSONArray array = new org.json.JSONArray();

            for (LabelEntity label : selectLabels) {
                String oneKey = label.oneLevelSelectedKey;
                String twoKey = label.twoLevelSelectedKey;

                // Same selection test as createSelectLabelJson; unselected entities add nothing to
                // the array.
                if (TextUtils.isEmpty(oneKey) || "null".equals(oneKey)) {
                    continue;
                }
                int labelType = label.labelType;
                String wordColor = label.wordColor;
                String backgroundColor = label.backgroundColor;

                for (LabelTips tips : label.labelTips) {
                    // Matching is by substring, so a tip is included whenever its key occurs
                    // anywhere in the selected key text; for example, oneKey "12" matches tips
                    // keyed "1", "2" and "12".
                    if (oneKey.contains(tips.key)) {
                        org.json.JSONObject json = new org.json.JSONObject();
                        json.put("labelType", labelType);
                        json.put("wordColor", wordColor);
                        json.put("backgroundColor", backgroundColor);
                        json.put("name", tips.name);
                        json.put("key", tips.key);
                        array.put(json);
                        // Second-level entries are checked only under a matched tip and appended
                        // right after it, so each parent comes before its children. They use the
                        // parent label's type and colors.
                        for (LevelTwoContent content : tips.levelTwoContent) {
                            if (twoKey.contains(content.key)) {
                                org.json.JSONObject labelJson = new org.json.JSONObject();
                                labelJson.put("labelType", labelType);
                                labelJson.put("wordColor", wordColor);
                                labelJson.put("backgroundColor", backgroundColor);
                                labelJson.put("name", content.name);
                                labelJson.put("key", content.key);
                                array.put(labelJson);
                            }
                        }
                    }
                }
            }
            // Free text becomes one extra entry with labelType 0, the report's default colors and
            // an empty key, placed after all selected tips.
            if (!TextUtils.isEmpty(customLabels)) {
                org.json.JSONObject json = new org.json.JSONObject();
                json.put("labelType", 0);
                json.put("wordColor", defaultWordColor);
                json.put("backgroundColor", defaultBackgroundColor);
                json.put("name", customLabels);
                json.put("key", "");
                array.put(json);
            }
            // Returns "" when no tip matched and no custom text was given.
            if (array.length() > 0) {
                result = array.toString();
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public void onErrorMessage(Call call, Exception exception, ResponseEntity responseEntity, int requestCode) {
        // Only result codes "8502" and "3852" get their own message strings; any other code, or
        // none, falls back to network_fail.
        if (TextUtils.equals("8502", responseEntity.getResultCode())) {
            mCallback.failed(mContext.getString(R.string.no_support_emoji));
        } else if (TextUtils.equals("3852", responseEntity.getResultCode())){
            mCallback.failed(mContext.getString(R.string.no_support_special_char));
        } else {
            mCallback.failed(mContext.getString(R.string.network_fail));
        }
        String message = responseEntity.getMessage();
        // Stays 0 when the result code is missing or not numeric, so the analytics event then
        // reports 0.
        int errorCode = 0;
        if(responseEntity.getResultCode() != null){
        	try {
        		errorCode  = Integer.parseInt(responseEntity.getResultCode());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
        }
        // Upload failures also send a failed Recording event with both flags false. Every failure,
        // upload or fetch, sends a failed GoToRecord with the parsed code and the server message.
        if(TextUtils.equals("labelUrl/upload",responseEntity.getMethod())){
        	statiscRecoding(false, 0, "", false, false, operateType, selectCount);
        }
        statiscGoToRecord(false, errorCode, message, type != 0, 1);
    }

    @Override
    public void onResponseSuccess(ResponseEntity responseEntity, int requestCode) {
        String method = responseEntity.getMethod();
        if(TextUtils.equals("labelUrl/upload",method)){
        	if(!isChoose && !isInput){
        		OperationDB_BodyIndex.updateLabelMarker(mContext, localId, app.getRoleId(), 1);//无
        	}else{
        		OperationDB_BodyIndex.updateLabelMarker(mContext, localId, app.getRoleId(), 2);//有
        	}
        	// The event carries the same flags, local id and role id used for the marker update
        	// just written.
        	DynamicDataChange.getInstance().notifyDataChange(new WeightRecordEntity(isInput, isChoose, localId, app.getRoleId()));
        	statiscRecoding(true, 0, "", isInput, isChoose, operateType, selectCount);
        }else if(TextUtils.equals("labelUrl/getLabels",method)){
        	statiscGoToRecord(true, 0, "", type != 0, 1);
        }
        try {
            // Runs for every successful method, uploads included; on a parse error the previously
            // held model is passed on unchanged.
            model = LabelParse.parse(responseEntity.getResp());
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        mCallback.succeed(model);
        
    }
    
    /**
     * Sends a GoToRecord event through SensorsDataAPI; callers in this class always pass source 1.
     */
    public void statiscGoToRecord(boolean result, int error_code, String reason_of_failure, boolean has_value, int source) {
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject();
            jsonObject.put("result", result);//flag 成功返回true 失败返回false
            jsonObject.put("error_code", error_code);//failed 失败错误码
            jsonObject.put("reason_of_failure", reason_of_failure);//failed 失败原因描述
            jsonObject.put("has_value", has_value);
            jsonObject.put("source", source);
            SensorsDataAPI.sharedInstance().track("GoToRecord", jsonObject);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends a Recording event; if building the properties throws, the event is skipped and only
     * the stack trace is printed.
     */
    public void statiscRecoding(boolean result, int error_code, String reason_of_failure,boolean input_or_not,boolean choose_or_not,String operate_type ,int record_count) {
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject();
            jsonObject.put("result", result);//flag 成功返回true 失败返回false
            jsonObject.put("error_code", error_code);//failed 失败错误码
            jsonObject.put("reason_of_failure", reason_of_failure);//failed 失败原因描述
            jsonObject.put("input_or_not", input_or_not);//创建时
            jsonObject.put("choose_or_not", choose_or_not);//选择时
            jsonObject.put("operate_type", operate_type);
            jsonObject.put("record_count", record_count);
            SensorsDataAPI.sharedInstance().track("Recording", jsonObject);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
    }
}
