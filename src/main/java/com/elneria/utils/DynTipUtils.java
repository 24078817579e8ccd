/*
 * Fetches a tip from the server for the current role and turns it into a timeline entry that is
 * stored in the local database and announced to dynamic-data observers. getTips uses the tip type
 * and a per-role shield flag in shared preferences to decide whether to send a GET to tip/getTips.
 * The shared callback parses the reply, maps the server type to a timeline type, and then either
 * writes one entry or, for the Wi-Fi notice, spreads it over the user's roles. Both writers insert
 * when the role has no entry of that type and update otherwise.
 */
package com.elneria.utils;

import android.content.Context;

import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.db.OperationDB;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.db.OperationDB_Role;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.special.shaped.dynamic.WaveEntity;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class DynTipUtils {

    /**
     * A lazy holder: the instance is created on the first getInstance call, and class
     * initialization guarantees a single instance across threads.
     */
    private static class SingletonHolder {
        private static final DynTipUtils INSTANCE = new DynTipUtils();
    }

    private DynTipUtils() {

    }

    public static final DynTipUtils getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Only types 1, 2 and 4, and any type without a case, reach the request; the other known types
     * return early before any lookup.
     */
    public void getTips(Context context, int type) {
        // 提示类型对应的动态类型，用于读取是否已勾选屏蔽
        int shieldType = -1;
        // Maps the tip type to the timeline type whose shield flag is read. For example,
        // TYPE_ITEM_WEIGHT_V (1) reads flag 8, while TYPE_ITEM_HOW_USE_BURN_FAT (4) has no case
        // and stays at -1.
        switch (type) {
            case DynTipUtilHelper.TYPE_ITEM_MULTI_TYPE_DEVICE_BLUE:
                shieldType = 54;
                break;
            case DynTipUtilHelper.TYPE_ITEM_MULTI_TYPE_DEVICE_WIFI:
                shieldType = 55;
                break;
            case DynTipUtilHelper.TYPE_ITEM_WIFI_WEIGHT_NOTIFY:
                shieldType = 59;
                break;
            case DynTipUtilHelper.TYPE_ITEM_WIFI_REMOTER_USER:
                shieldType = 56;
                break;
            case DynTipUtilHelper.TYPE_ITEM_MAIN_ROLE_LONG_TIME_USE:
                shieldType = 57;
                break;
            case DynTipUtilHelper.TYPE_ITEM_WEIGHT_V:
                shieldType = 8;
                break;
            case DynTipUtilHelper.TYPE_ITEM_FAT_V:
                shieldType = 9;
                break;
            default:
                shieldType = -1;
                break;
        }
        // These types, plus TYPE_ITEM_HOW_USE_LATIN, never send a request from here, even though
        // the switch above maps their shield numbers.
        if (shieldType == 54 ||
                shieldType == 55 ||
                shieldType == 57 ||
                shieldType == 56 ||
                shieldType == 59 ||
                type == DynTipUtilHelper.TYPE_ITEM_HOW_USE_LATIN) {
            return;
        }
        final long role_id = AppUtil.getApp(context).getRole_id();
        boolean check = true;
        // Only a mapped type reads its flag. The key joins the shield type and the role id, for
        // example "8_isChecked_" followed by the role id, and the request is sent only when the
        // stored value is 0. Unmapped types skip the lookup and always send the request.
        if (shieldType >= 0) {
            Object object = SharedPreferenceUtils.getValue(context, "specialtips", shieldType
                    + "_isChecked_" + role_id, Integer.class);
            check = (Integer) object == 0;
        }
        if (check) {
            RequestEntity requestEntity = new RequestEntity("tip/getTips");
            requestEntity.addParam("type", type);
            requestEntity.addParam("roleId", role_id);
            // The reply is handled asynchronously by callBack, which every call on the singleton
            // shares.
            OkHttpUtilsElneria.OkGet(context, requestEntity, callBack);
        }
    }

    private ElneriaCallBack callBack = new ElneriaCallBack() {
        @Override
        public void onResponseSuccess(ResponseEntity entity, int index) {
            try {
                ElneriaApplication application = (ElneriaApplication) ElneriaApplication.getContext();
                JSONObject jsonObject = entity.getResp().getJSONObject("detail");
                // The role id is taken from the response rather than from the request parameters.
                long role_id = entity.getResp().getLong("roleId");
                // title, imgUrl and pageUrl default to empty strings when absent, so the stored
                // content always has all three keys.
                String title = "";
                if (jsonObject.has("title")) title = jsonObject.getString("title");
                String imgUrl = "";
                if (jsonObject.has("imgUrl")) imgUrl = jsonObject.getString("imgUrl");
                String pageUrl = "";
                if (jsonObject.has("pageUrl")) pageUrl = jsonObject.getString("pageUrl");
                JSONObject json = new JSONObject();
                json.put("title", title);
                json.put("imgUrl", imgUrl);
                json.put("pageUrl", pageUrl);
                int type = jsonObject.getInt("type");
                boolean needNotify = true;
                TimeLineEntity timeLineEntity = new TimeLineEntity();
                timeLineEntity.setRole_id(role_id);
                // The entry is stamped with the current time and dated as yyyyMMdd text from the
                // same timestamp.
                long nowTime = System.currentTimeMillis();
                timeLineEntity.setLocal_time(nowTime);
                timeLineEntity.setLocal_id(application.getUser_id());
                String wordTime = DateUtils.changeTimeStampToFormatTime(nowTime, "yyyyMMdd");
                timeLineEntity.setDate(wordTime);
                // Server types 1 to 9 map to timeline types 8, 9, 52, 53, 54, 55, 59, 56 and 57;
                // any other value leaves the type unset by this switch. For example, type 7
                // becomes 59 and takes the Wi-Fi path below.
                switch (type) {
                    case 1:
                        timeLineEntity.setType(8);
                        needNotify = true;
                        break;
                    case 2:
                        timeLineEntity.setType(9);
                        needNotify = true;
                        break;
                    case 3:
                        timeLineEntity.setType(52);
                        needNotify = true;
                        break;
                    case 4:
                        timeLineEntity.setType(53);
                        needNotify = true;
                        break;
                    case 5:
                        timeLineEntity.setType(54);
                        needNotify = true;
                        break;
                    case 6:
                        timeLineEntity.setType(55);
                        needNotify = true;
                        break;
                    case 7:
                        timeLineEntity.setType(59);
                        needNotify = true;
                        break;
                    case 8:
                        timeLineEntity.setType(56);
                        // Type 8 raises a notification only when today's body record has a
                        // non-zero abnormal flag; the entry is written either way.
                        if (application.getTodayBody().getAbnormalFlag() != 0) {
                            needNotify = true;
                        } else {
                            needNotify = false;
                        }
                        break;
                    case 9:
                        timeLineEntity.setType(57);
                        needNotify = true;
                        break;
                }
                timeLineEntity.setContent(json.toString());
                if (timeLineEntity.getType() == 59) {//wifi秤针对所有账号的提醒
                    createWifiNotify(application, timeLineEntity);
                } else {
                    notifyDataChange(application, timeLineEntity, true, needNotify);
                }
            } catch (JSONException e) {
            }
        }

        @Override
        public void onErrorMessage(Call call, Exception e, ResponseEntity entity, int index) {

        }
    };

    /**
     * updateIfExits chooses an update over a plain insert when an entry exists, and isRemote
     * controls the observer notification. The database call's return value becomes the entity id.
     * WaveEntity carries the entity either as an update or as a new item, so observers can tell
     * which it is.
     */
    private void notifyDataChange(ElneriaApplication application, TimeLineEntity timeLineEntity, boolean updateIfExits, boolean isRemote) {
        WaveEntity waveEntity = new WaveEntity();
        long d = -1;
        if (updateIfExits && OperationDB.getTimeLineCountByType(application, timeLineEntity.getRole_id(), timeLineEntity.getType()) > 0) {
            d = OperationDB.updateTimeLineIndex(ElneriaApplication.getContext(), timeLineEntity);
            waveEntity.setUpdateEntity(timeLineEntity);
        } else {
            d = OperationDB.insertTimeLineIndexDB(application, timeLineEntity);
            waveEntity.setTimeLineEntity(timeLineEntity);
        }
        timeLineEntity.setId(d);
        timeLineEntity.initDynData();
        // Observers hear only about entries for the role currently selected in the application.
        if (isRemote && timeLineEntity.getRole_id() == application.getRole_id()) {
            DynamicDataChange.getInstance().notifyDataChange(waveEntity);
        }
    }

    /**
     * Writes the Wi-Fi notice once for each eligible role of the user. It skips babies, the main
     * role, roles whose type-59 shield flag is not 0, and roles that already have body index
     * records.
     */
    private void createWifiNotify(ElneriaApplication application, TimeLineEntity tlentity) {
        String dynTip = tlentity.getContent();
        ArrayList<RoleEntity> roleList = OperationDB_Role.selectAllRoleByUserId(application, application.getUser_id());
        // One entity and one WaveEntity are reused for every role. Each pass overwrites the role
        // id and the id, so after the loop they hold the last written role's values.
        WaveEntity waveEntity = new WaveEntity();
        for (RoleEntity roleEntity : roleList) {
            if (roleEntity.isBaby())
                continue;
            if (roleEntity.getRole_id() == application.getMainRoleId())
                continue;
            boolean all = true;
            Object object = SharedPreferenceUtils.getValue(application, "specialtips", "59_isChecked_" + roleEntity.getRole_id(), Integer.class);
            all = (Integer) object == 0;
            if (!all)
                continue;
            if (OperationDB_BodyIndex.getBodyIndexCount(application, roleEntity.getRole_id()) != 0)
                continue;
            tlentity.setRole_id(roleEntity.getRole_id());
            // The content is reset from the copy taken before the loop.
            tlentity.setContent(dynTip);
            long d = -1;
            // Inserts when this role has no entry of the type yet, and updates otherwise.
            if (OperationDB.getTimeLineCountByType(application, roleEntity.getRole_id(), tlentity.getType()) <= 0) {
                d = OperationDB.insertTimeLineIndexDB(application, tlentity);
                waveEntity.setTimeLineEntity(tlentity);
            } else {
                d = OperationDB.updateTimeLineIndex(application, tlentity);
                waveEntity.setUpdateEntity(tlentity);
            }
            tlentity.setId(d);
            tlentity.initDynData();
            // Only the currently selected role triggers an observer notification.
            if (roleEntity.getRole_id() == application.getRole_id()) {
                DynamicDataChange.getInstance().notifyDataChange(waveEntity);
            }
        }
    }
}
