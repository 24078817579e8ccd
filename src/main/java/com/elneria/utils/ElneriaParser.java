/*
 * Converts server JSON replies into the app's entity objects and, in most methods, writes them
 * into the local database through the OperationDB helpers as it parses. Contact, invitation and
 * friend lists are upserted row by row. Leaderboard rows are adjusted for rank and freshness.
 * Scale claim records (parserS3Data, parserS3DataNew) each become a stored weight claim plus a
 * timeline entry. Most branches skip records already stored for the same role, user, type and
 * time. Entries whose role matches the caller's id are collected into the caller's list, and
 * pending type-1 claims can be handed to AppUtil.calculationS3Data. The deletion-sync methods
 * remove local rows that match server ids and then rebuild or remove the timeline rows that depend
 * on them.
 */
package com.elneria.utils;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elneria.R;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.db.OperationDB;
import com.elneria.db.OperationDB_BabyData;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.db.OperationDB_BodyMeasure;
import com.elneria.db.OperationDB_Friend;
import com.elneria.db.OperationDB_Role;
import com.elneria.model.baby.BabyDataModel;
import com.elneria.model.discovery.FamilyContactsEntity;
import com.elneria.v2.domain.FirendEntity;
import com.elneria.v2.domain.InvitationInfosEntity;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.DataClaimEntitiy;
import com.elneria.model.dynamic.DataClaimRelationEntity;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.model.login.MatchResult;
import com.elneria.model.login.RoleEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ElneriaParser {
	/**
	 * Map key under which synDeleteBabyData returns the stub entries (type 64 plus date) for baby
	 * timeline rows it removed because their day has no data left.
	 */
	public static final String MAP_KEY_BABY_DELETE_TIMELINE = "delete_timeline";
	/**
	 * Map key under which synDeleteBabyData returns the baby timeline entries it rebuilt from the
	 * data still left on their day.
	 */
	public static final String MAP_KEY_BABY_UPDATE_TIMELINE = "update_timeline";
    /**
     * 下载通讯录
     *
     * @param array
     * @return
     */
    public static List<FamilyContactsEntity> parserDownLoadPhoneNub(JSONArray array, Context context,
                                                                    long server_time, long user_id, int tybe) {
        // Each element has its own try, so a JSONException skips only that element and the loop
        // goes on. Every parsed entry is written through OperationDB_Friend.updatPhone_book before
        // it is added to the returned list. A null array throws before the loop starts.
        List<FamilyContactsEntity> familyContacts = new ArrayList<FamilyContactsEntity>();
        for (int i = 0; i < array.length(); i++) {
            try {
                FamilyContactsEntity familyContactsEntity = new FamilyContactsEntity();
                JSONObject jsonObject = array.getJSONObject(i);
                // tybe picks the field that supplies the number: 1 reads phone, 2 wechat_no, 3
                // weibo_no and 4 qq_no. Any other value leaves this empty string, and the entry is
                // still stored and returned.
                String phoneNumber = "";
                if (tybe == 1) {
                    phoneNumber = jsonObject.getString("phone");
                } else if (tybe == 2) {
                    phoneNumber = jsonObject.getString("wechat_no");
                } else if (tybe == 3) {
                    phoneNumber = jsonObject.getString("weibo_no");
                } else if (tybe == 4) {
                    phoneNumber = jsonObject.getString("qq_no");
                }
                familyContactsEntity.setPhoneNumer(phoneNumber);
                familyContactsEntity.setFriend_user_id("" + jsonObject.getString("user_id"));
                familyContactsEntity.setState(jsonObject.getInt("state"));
                familyContactsEntity.setUserID(user_id);
                familyContactsEntity.setTybe(tybe);
                familyContactsEntity.setServer_time(server_time);
                // The database write happens inside the loop, once per element, so rows parsed
                // before a failing element are already stored.
                OperationDB_Friend.updatPhone_book(context, familyContactsEntity);
                familyContacts.add(familyContactsEntity);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return familyContacts;
    }

    /**
     * Upserts invitation rows keyed by the local user id and the sender's user_id. One try wraps
     * the whole loop, so a JSONException on element i stops the run: elements before i are already
     * written and the rest are never read. An empty array writes nothing.
     */
    public static void parserInvitInfo(JSONArray array, Context context, long user_id, long server_time) {
        try {
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    InvitationInfosEntity invitationInfosEntity = new InvitationInfosEntity();
                    JSONObject jsonObject = array.getJSONObject(i);
                    invitationInfosEntity.setReceive_from_sex(jsonObject.getString("sex"));
                    invitationInfosEntity.setTybe(jsonObject.getInt("type"));
                    invitationInfosEntity.setReceive_from_head_url(jsonObject.getString("head_img"));
                    invitationInfosEntity.setReceive_from_name(jsonObject.getString("name"));
                    // Looks up a local nickname for the sender's account and source type. The
                    // result decides the display label chosen below.
                    String result = OperationDB_Friend.selectNickName(context, jsonObject.getString("account"), invitationInfosEntity.getTybe());
                    String name = result;
                    // Types 1 and 2 show a fixed label when no nickname is found and a prefixed
                    // nickname when one is. Types 5 and 6 always show a fixed label. Any other
                    // type shows the lookup result unchanged.
                    if (invitationInfosEntity.getTybe() == 1) {
                        if (result.equals("")) {
                            name = "通过手机通讯录添加";
                        } else {
                            name = "手机联系人:" + result;
                        }
                    } else if (invitationInfosEntity.getTybe() == 2) {
                        if (result.equals("")) {
                            name = "通过微博添加";
                        } else {
                            name = "微博好友:" + result;
                        }
                    } else if (invitationInfosEntity.getTybe() == 5) {
                        name = "通过Picooc账号添加";
                    } else if (invitationInfosEntity.getTybe() == 6) {
                        name = "你可能认识的亲友";
                    }

                    // Replaces the receive_from_name set earlier from the JSON "name"; the raw
                    // server name is kept separately through setName on the next line.
                    invitationInfosEntity.setReceive_from_name(name);
                    invitationInfosEntity.setName(jsonObject.getString("name"));
                    // Every parsed invitation has its send status reset to 0, whether the row is
                    // updated or inserted.
                    invitationInfosEntity.setSend_status_code(0);
                    invitationInfosEntity.setAccountId(jsonObject.getString("account"));
                    invitationInfosEntity.setReceive_message(jsonObject.getString("message"));
                    invitationInfosEntity.setRemote_uid(jsonObject.getString("user_id"));
                    invitationInfosEntity.setUser_id("" + user_id);
                    // The server "date" is stored as an int, exactly as received, with no unit
                    // conversion.
                    invitationInfosEntity.setTime(jsonObject.getInt("date"));
                    invitationInfosEntity.setServer_time(server_time);
                    // An existing row is updated and keeps its current read flag. A new row is
                    // inserted with is_already_read set to 0.
                    boolean isExist = OperationDB_Friend.remoteIdIsExist(context, invitationInfosEntity.getUser_id(), invitationInfosEntity.getRemote_uid());
                    if (isExist) {//判断remote_uid是否存在
                        OperationDB_Friend.updateInvitation_infos(context, invitationInfosEntity);
                    } else {
                        invitationInfosEntity.setIs_already_read(0);
                        OperationDB_Friend.insertInvitation_infos(context, invitationInfosEntity);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * A null input returns null. The Bundle is created before any field is read, so a
     * JSONException returns a non-null Bundle that may hold invit_id but not state.
     */
    public static Bundle parserSearchResult(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        Bundle bundle = null;
        try {
            bundle = new Bundle();
            bundle.putString("invit_id", jsonObject.getString("user_id"));
            bundle.putInt("state", jsonObject.getInt("state"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bundle;
    }

    /**
     * A null input returns null. A JSONException returns a RoleEntity filled only up to the
     * failing field. Float.parseFloat and Long.parseLong throw NumberFormatException on
     * non-numeric text, and this catch does not handle it, so it reaches the caller.
     */
    public static RoleEntity parserWeightDeails_infor(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        RoleEntity roleEntity = null;
        try {
            roleEntity = new RoleEntity();
            roleEntity.setSex(jsonObject.getInt("sex"));
            // Height arrives as a string and is scaled by 100, so "1.72" is stored as 172.0.
            roleEntity.setHeight(Float.parseFloat(jsonObject.getString("height")) * 100);
            // The birthday is reformatted from dash-separated yyyy-MM-dd to compact yyyyMMdd text.
            roleEntity.setBirthday(DateUtils.changeOldTimeStringToNewTimeString(jsonObject.getString("birthday"), "yyyy-MM-dd", "yyyyMMdd"));
            roleEntity.setGoal_weight(Float.parseFloat(jsonObject.getString("gole_weight")));
            roleEntity.setGoal_fat(Float.parseFloat(jsonObject.getString("gole_fat")));
            roleEntity.setWeight_change_target(Float.parseFloat(jsonObject.getString("weight_change_target")));
            roleEntity.setState1(jsonObject.getInt("step_state_job"));
            roleEntity.setState2(jsonObject.getInt("step_state_life"));
            roleEntity.setGoal_step(jsonObject.getInt("goal_step"));
            roleEntity.setRole_id(Long.parseLong(jsonObject.getString("role_id")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return roleEntity;
    }


    /**
     * Same contract as parserWeightDeails_infor. A null input gives null, a JSONException gives a
     * partly filled entity, and numeric parse failures propagate to the caller.
     */
    public static BodyIndexEntity parserWeightDeails_body(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        BodyIndexEntity bodyIndexEntity = null;
        try {
            bodyIndexEntity = new BodyIndexEntity();
            bodyIndexEntity.setWeight(Float.parseFloat(jsonObject.getString("weight")));
            bodyIndexEntity.setBody_fat(Float.parseFloat(jsonObject.getString("body_fat")));
            bodyIndexEntity.setInfat(jsonObject.getInt("viseral_fat_level"));
            bodyIndexEntity.setMuscle_race(Float.parseFloat(jsonObject.getString("muscle_race")));
            bodyIndexEntity.setWater_race(Float.parseFloat(jsonObject.getString("water_race")));
            bodyIndexEntity.setBody_age(jsonObject.getInt("body_age"));
            bodyIndexEntity.setBone_mass(Float.parseFloat(jsonObject.getString("bone_mass")));
            bodyIndexEntity.setBmr(jsonObject.getInt("basic_metabolism"));
            bodyIndexEntity.setBmi(Float.parseFloat(jsonObject.getString("bmi")));
            bodyIndexEntity.setUnfat(Float.parseFloat(jsonObject.getString("subcutaneous_fat")));
            bodyIndexEntity.setElectric_resistance(jsonObject.getInt("electric_resistance"));
            // Server time is in seconds and is stored in milliseconds, so 1500000000 becomes
            // 1500000000000.
            bodyIndexEntity.setTime(Long.parseLong(jsonObject.getString("time")) * 1000);
            bodyIndexEntity.setId_in_server(Long.parseLong(jsonObject.getString("body_index_id")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bodyIndexEntity;
    }

    /**
     * Friends already stored locally for this user are updated in place and left out of the
     * result. Only friends not yet present are returned. One try covers the loop, so a
     * JSONException returns the new friends collected before the failing element.
     */
    public static List<FirendEntity> parserMyFriends(JSONArray array, Context context, long user_id) {
        List<FirendEntity> firends = new ArrayList<FirendEntity>();
        try {
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    FirendEntity firendEntity = new FirendEntity();
                    JSONObject jsonObject = array.getJSONObject(i);
                    firendEntity.setName(jsonObject.getString("name"));
                    firendEntity.setFriend_user_id(jsonObject.getLong("user_id"));
                    firendEntity.setUser_id(user_id);
                    firendEntity.setImage_url(jsonObject.getString("head_img"));
                    firendEntity.setServer_time(jsonObject.getLong("server_time"));
                    firendEntity.setSex(jsonObject.getInt("sex"));
                    firendEntity.setRole_id(jsonObject.getLong("role_id"));
                    firendEntity.setDevice(jsonObject.getInt("device"));
                    // The existence check takes the friend id as a string, built by concatenating
                    // the long onto an empty string.
                    boolean isExist = OperationDB_Friend.myFriends_idIsExist(context, firendEntity.getUser_id(), "" + firendEntity.getFriend_user_id());
                    if (isExist) {
                        OperationDB_Friend.updateMyFriends(context, firendEntity);
                    } else {
                        firends.add(firendEntity);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return firends;
    }

    /**
     * Builds recommendation entries without touching the database. The display name comes from
     * alias_name, and user_id and server_time stay unset. A JSONException returns the entries
     * parsed so far.
     */
    public static List<FirendEntity> parserGetRecommeFirends(JSONArray array) {
        List<FirendEntity> firends = new ArrayList<FirendEntity>();
        try {
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    FirendEntity firendEntity = new FirendEntity();
                    JSONObject jsonObject = array.getJSONObject(i);
                    firendEntity.setName(jsonObject.getString("alias_name"));
                    firendEntity.setFriend_user_id(jsonObject.getLong("user_id"));
                    firendEntity.setImage_url(jsonObject.getString("head_img"));
                    firendEntity.setSex(jsonObject.getInt("sex"));
                    firendEntity.setRole_id(jsonObject.getLong("role_id"));
                    firendEntity.setDevice(jsonObject.getInt("device"));
                    firends.add(firendEntity);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return firends;
    }

    /**
     * Only claim_id and role_id are read, both as ints. claim_id is turned into a string for the
     * entity. A JSONException returns the entries parsed so far.
     */
    public static List<DataClaimEntitiy> parserGetErrorData(Context context, JSONArray array) {
        List<DataClaimEntitiy> claimEntities = new ArrayList<DataClaimEntitiy>();
        try {
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    DataClaimEntitiy obj = new DataClaimEntitiy(context);
                    JSONObject jsonObject = array.getJSONObject(i);
                    obj.setClaim_id(jsonObject.getInt("claim_id") + "");
                    obj.setRole_id(jsonObject.getInt("role_id"));
                    claimEntities.add(obj);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return claimEntities;
    }

    /**
     * 计步和支撑线排行榜共用
     *
     * @param array
     * @return
     */
    public static List<FirendEntity> parserScroe(Context context, JSONArray array, int type, long user_id, Map<String, Long[]> listMap, int my_key) {
        // Serves both leaderboards: type 0 reads step fields and any other type reads weight
        // fields. myOne stays true until the user's own row has been dropped from the step board.
        // After that, every later row has its server ranking lowered by one to close the gap. For
        // example, with server ranks 1, 2, 3 and the user at rank 2, the result holds rank 1 and
        // rank 2 (the former 3).
        boolean myOne = true;
        // setingStep is true when step counting is not closed. Only then is the user's own row
        // removed from the step board. Otherwise it is kept and rankings pass through unchanged.
        boolean setingStep = !SharedPreferenceUtils.isClosedStep(context);
        List<FirendEntity> claimEntities = new ArrayList<FirendEntity>();
        // One try wraps the loop, so a JSONException returns only the rows built before it. A
        // NumberFormatException from the sex parse is not caught here.
        try {
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    FirendEntity obj = new FirendEntity();
                    JSONObject jsonObject = array.getJSONObject(i);
                    if (type == 0) {
                        obj.setImage_url(jsonObject.getString("head_img"));
                        obj.setScore(jsonObject.getString("step_no"));
                        obj.setTime(jsonObject.getInt("step_time"));
                        obj.setUser_id(user_id);
                        obj.setFriend_user_id(jsonObject.getInt("user_id"));
                        obj.setName(jsonObject.getString("name"));
                        // A JSON null reads back through getString as the text "null". Sex is then
                        // left at the entity's default.
                        if (!jsonObject.getString("sex").equals("null")) {
                            obj.setSex(Integer.parseInt(jsonObject.getString("sex")));
                        }
                        obj.setType(type);
                        obj.setMy_key(my_key);
                        // The decrement applies only to rows that come after the user's own row,
                        // because myOne flips only when that row is reached.
                        if (!myOne)
                            obj.setRanking(jsonObject.getInt("ranking") - 1);
                        else
                            obj.setRanking(jsonObject.getInt("ranking"));
                        obj.setDevice(jsonObject.getInt("device"));
                        // The user's row is kept when step counting is closed. It is dropped, and
                        // myOne flipped, only while step counting is on.
                        if (obj.getFriend_user_id() != user_id || !setingStep) {
                            claimEntities.add(obj);
                        } else {
                            myOne = false;
                        }
                    } else {
                        obj.setImage_url(jsonObject.getString("head_img"));
                        obj.setScore(jsonObject.getString("score"));
                        obj.setTime(jsonObject.getInt("weight_time"));
                        obj.setUser_id(user_id);
                        obj.setFriend_user_id(jsonObject.getInt("user_id"));
                        obj.setName(jsonObject.getString("name"));
                        obj.setRanking(jsonObject.getInt("ranking"));
                        obj.setDevice(jsonObject.getInt("device"));
                        if (!jsonObject.getString("sex").equals("null"))
                            obj.setSex(Integer.parseInt(jsonObject.getString("sex")));
                        // Counts the days between now and the weigh time, which the server sends
                        // in seconds and which is scaled to milliseconds here.
                        long day = DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(System.currentTimeMillis(), jsonObject.getLong("weight_time") * 1000);
                        // A weigh-in from another day is always marked is_new 1. A same-day
                        // weigh-in takes its flag from listMap: 0 when there is no entry or when
                        // the server time is later than the stored time. Otherwise the stored flag
                        // is copied.
                        if (day == 0) {
                            // listMap is keyed by the friend's user id as a string. Index 0 holds
                            // the flag copied back and index 1 a time in seconds.
                            Long[] dloat = (Long[]) listMap.get("" + obj.getFriend_user_id());
                            if (dloat != null && dloat.length > 0) {
                                // Both sides are scaled to milliseconds before comparing. For
                                // example, weight_time 1000 against stored 900 gives 1000000 >
                                // 900000, so is_new becomes 0.
                                if (jsonObject.getLong("weight_time") * 1000 > dloat[1] * 1000) {
                                    obj.setIs_new(0);
                                } else {
                                    obj.setIs_new(dloat[0]);
                                }
                            } else {
                                obj.setIs_new(0);
                            }
                        } else {
                            obj.setIs_new(1);
                        }
                        obj.setMy_key(my_key);
                        obj.setType(type);
                        claimEntities.add(obj);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return claimEntities;
    }

    /**
     * S3返回的分配数据
     *
     * @param array      返回的S3json数据
     * @param listDynamc 入库后生成的动态，角色为user_id的动态会添加到该集合中
     * @param isTask     解析后是否计算分配数据
     * @return 是否需要刷新动态列表
     */
    public static synchronized boolean parserS3Data(Context context, JSONArray array,
                                                    ArrayList<TimeLineEntity> listDynamc, boolean isTask,
                                                    long roleId, long user_id, boolean noCalculation) {
        // The method is static synchronized, so two calls cannot run it at the same time. The
        // whole input array is logged before parsing.
        ElneriaLog.i("test", "开始解析s3数据并且入库" + array.toString());
        boolean isRefresh_dyn = false;
        // An empty array or a null context returns false at once, writes nothing and skips the
        // isTask calculation.
        if (array.length() > 0 && context != null) {
            ArrayList<DataClaimEntitiy> lstClainTasks = new ArrayList<DataClaimEntitiy>();
            // Kid roles of the current app user are loaded once per call. They are used only by
            // types 9 and 10 to choose the timeline type.
            ArrayList<RoleEntity> listRoleEntity = OperationDB_Role.selectAllKidRoleByUserId(context, AppUtil.getUserId(context));

            for (int i = 0; i < array.length(); i++) {
                DataClaimEntitiy obj = new DataClaimEntitiy(context);
                // Each element has its own try, so a JSONException skips just that record and the
                // loop continues.
                try {
                    JSONObject jsonObject = array.getJSONObject(i);
                    // isNull is true both for a missing key and for JSON null, so sex is read only
                    // when a value is present.
                    if (!jsonObject.isNull("sex"))
                        obj.setSex(Integer.parseInt(jsonObject.getString("sex")));
                    obj.setName(jsonObject.getString("name"));
                    obj.setDeviceName(jsonObject.getString("latin_name"));
                    obj.setClaim_id(jsonObject.getString("claim_id"));
                    obj.setUser_id(Long.parseLong(jsonObject.getString("user_id")));
                    obj.setHead_portrait_url(jsonObject.getString("head_portrait_url"));
                    obj.setWeight(Float.parseFloat(jsonObject.getDouble("weight") + ""));
                    obj.setRole_id(Long.parseLong(jsonObject.getString("role_id")));
                    // match_time is in seconds and is stored in milliseconds. This time is part of
                    // every duplicate check below.
                    obj.setTime(Long.valueOf(jsonObject.getString("match_time")) * 1000);
                    obj.setState(Integer.parseInt(jsonObject.getString("type")));
                    obj.setElectric_resistance(Integer.parseInt(jsonObject.getString("electric_resistance")));
                    obj.setMac(jsonObject.getString("mac"));

                    // The optional assignment time is also converted from seconds to milliseconds.
                    if (jsonObject.has("assign_time")) {
                        obj.setAssign_time(jsonObject.getLong("assign_time") * 1000);
                    }
                    if (jsonObject.has("assign_role_name")) {
                        obj.setAssign_role_name(jsonObject.getString("assign_role_name"));
                    }
                    // 如果有本地推荐匹配值则插入（自动分配逻辑）
                    if (jsonObject.has("local_match_info")) {
                        try {
                            // local_match_info holds JSON text and is parsed on its own. If that
                            // parse fails, the error is swallowed and the rest of the record is
                            // still used. A local_similar_role_name inside it replaces any
                            // assign_role_name read above.
                            JSONObject localMatchJson = new JSONObject(jsonObject.getString("local_match_info"));
                            if (localMatchJson.has("local_similar_role_name"))
                                obj.setAssign_role_name(localMatchJson.getString("local_similar_role_name"));
                            if (localMatchJson.has("local_similar_role_id"))
                                obj.setAssign_role_id(localMatchJson.getLong("local_similar_role_id"));
                            if (localMatchJson.has("matchRoles"))
                                obj.setMatchRoles(localMatchJson.getString("matchRoles"));
                        } catch (JSONException e) {
                        }
                    }


                    ElneriaLog.i("lite", "收到标签" + obj.getState() + ":" + obj.getClaim_id());
                    // The server "type" decides how the record is stored and which timeline type,
                    // if any, is created.
                    switch (obj.getState()) {
                        // Type 1 records are not written here. They are collected for
                        // calculationS3Data, which runs only when isTask is true, and they make
                        // the method return true.
                        case 1://先存入到分配列表，处理完分配，再入库，
                            lstClainTasks.add(obj);
                            isRefresh_dyn = true;//需要刷新动态列表
                            break;
                        case 2:
                            // similar_roles is required for type 2. If it is missing, the record
                            // is skipped before anything is written.
                            JSONArray jarray = jsonObject.getJSONArray("similar_roles");
                            // The claim is inserted only if none exists with the same role, user,
                            // type and time. The timeline entry then has its own duplicate check
                            // on role, timeline type 7 and time.
                            if (OperationDB.queryWeightClaimCountByRoleIdAndUserIdAndTypeAndTime(context, obj.getRole_id(), obj.getUser_id(), obj.getState(), obj.getTime()) <= 0) {
                                obj.setIsFirst(0);
                                // The new claim row id becomes the timeline entry's local_id,
                                // which links the two rows.
                                long local_id = OperationDB.insertWeightClaimDB(context, obj);
                                if (OperationDB.queryTimeLineCountByRoleIdAndTypeAndTime(context, obj.getRole_id(), 7, obj.getTime()) <= 0) {
                                    TimeLineEntity dyn = new TimeLineEntity();
                                    dyn.setType(7);
                                    dyn.setLocal_id(local_id);
                                    dyn.setRole_id(obj.getRole_id());
                                    dyn.setLocal_time(obj.getTime());
                                    dyn.setDate(DateUtils.changeTimeStampToFormatTime(obj.getTime(), "yyyyMMdd"));
                                    dyn.setDeviceName(obj.getDeviceName());
                                    JSONObject contentObj = new JSONObject();
                                    contentObj.put("weight", "" + ModUtils.caclutSaveOnePoint(obj.getWeight()));
                                    contentObj.put("deviceName", obj.getDeviceName());

                                    //--------------增加操作数据源
                                    contentObj.put("data_sources", "0");

                                    // The raw similar_roles array is embedded in the timeline
                                    // content for later display.
                                    contentObj.put("similar_roles", jarray);
                                    dyn.setContent(contentObj.toString());
                                    dyn.initDynData();
                                    long rowId = OperationDB.insertTimeLineIndexDB(context, dyn);
                                    // Only entries for the role equal to user_id are returned to
                                    // the caller, with their new row id. Entries for other roles
                                    // are stored only.
                                    if (obj.getRole_id() == user_id) {
                                        dyn.setId(rowId);
                                        listDynamc.add(dyn);
                                    }
                                }

                            }

                            // Relation rows are written even when the claim itself was already
                            // stored. Each similar role is inserted once per pair of role_id and
                            // relation_id.
                            if (jarray != null && jarray.length() > 0) {
                                for (int j = 0; j < jarray.length(); j++) {
                                    JSONObject jobj = jarray.getJSONObject(j);
                                    DataClaimRelationEntity entity = new DataClaimRelationEntity();
                                    entity.setUser_id(obj.getUser_id());
                                    entity.setRole_id(Long.parseLong(jsonObject.getString("role_id")));
                                    entity.setRelation_id(Long.parseLong(jobj.getString("role_id")));
                                    entity.setSex(Integer.parseInt(jobj.getString("sex")));
                                    entity.setHeadUrl(jobj.getString("head_portrait_url"));
                                    entity.setName(jobj.getString("name"));
                                    entity.setState(0);
                                    if (OperationDB.queryDataClaimRelationCountByRoleIdAndRelationid(context, entity.getRole_id(), entity.getRelation_id()) <= 0)
                                        OperationDB.insertDataClaimRelationDB(context, entity);

                                }
                            }
                            break;
                        case 3:
                            // Type 3 is stored only for the role passed in as roleId, with
                            // timeline type 15.
                            if (obj.getRole_id() == roleId) {
                                if (OperationDB.queryWeightClaimCountByRoleIdAndUserIdAndTypeAndTime(context, obj.getRole_id(), obj.getUser_id(), obj.getState(), obj.getTime()) <= 0) {
                                    obj.setIsFirst(0);
                                    long local_id = OperationDB.insertWeightClaimDB(context, obj);
                                    if (OperationDB.queryTimeLineCountByRoleIdAndTypeAndTime(context, obj.getRole_id(), 15, obj.getTime()) <= 0) {
                                        TimeLineEntity dyn = new TimeLineEntity();
                                        dyn.setType(15);
                                        dyn.setLocal_id(local_id);
                                        dyn.setRole_id(obj.getRole_id());
                                        dyn.setLocal_time(obj.getTime());
                                        dyn.setDate(DateUtils.changeTimeStampToFormatTime(obj.getTime(), "yyyyMMdd"));
                                        dyn.setDeviceName(obj.getDeviceName());
                                        JSONObject contentObj = new JSONObject();
                                        contentObj.put("weight", "" + ModUtils.caclutSaveOnePoint(obj.getWeight()));
                                        contentObj.put("deviceName", obj.getDeviceName());

                                        //--------------增加操作数据源
                                        contentObj.put("data_sources", "0");

                                        dyn.setContent(contentObj.toString());
                                        dyn.initDynData();
                                        long rowId = OperationDB.insertTimeLineIndexDB(context, dyn);
                                        if (obj.getRole_id() == user_id) {
                                            dyn.setId(rowId);
                                            listDynamc.add(dyn);
                                        }
                                    }
                                }
                            }
                            break;
                        case 4:
                            // Type 4 follows the same rule as type 3 but creates timeline type 16.
                            if (context != null && roleId == obj.getRole_id() && OperationDB.queryWeightClaimCountByRoleIdAndUserIdAndTypeAndTime(context, obj.getRole_id(), obj.getUser_id(), obj.getState(), obj.getTime()) <= 0) {
                                obj.setIsFirst(0);
                                long local_id = OperationDB.insertWeightClaimDB(context, obj);
                                //入库时查询一下是否有重复数据
                                if (OperationDB.queryTimeLineCountByRoleIdAndTypeAndTime(context, obj.getRole_id(), 16, obj.getTime()) <= 0) {
                                    TimeLineEntity dyn = new TimeLineEntity();
                                    dyn.setType(16);
                                    dyn.setLocal_id(local_id);
                                    dyn.setRole_id(obj.getRole_id());
                                    dyn.setLocal_time(obj.getTime());
                                    dyn.setDate(DateUtils.changeTimeStampToFormatTime(obj.getTime(), "yyyyMMdd"));
                                    dyn.setDeviceName(obj.getDeviceName());
                                    JSONObject contentObj = new JSONObject();
                                    contentObj.put("weight", "" + ModUtils.caclutSaveOnePoint(obj.getWeight()));
                                    contentObj.put("deviceName", obj.getDeviceName());

                                    //--------------增加操作数据源
                                    contentObj.put("data_sources", "0");

                                    dyn.setContent(contentObj.toString());
                                    dyn.initDynData();
                                    long rowId = OperationDB.insertTimeLineIndexDB(context, dyn);
                                    if (obj.getRole_id() == user_id) {
                                        dyn.setId(rowId);
                                        listDynamc.add(dyn);
                                    }
                                }

                            }

                            break;
                        case 5:
                            // The type 5 duplicate check uses the app's current user id instead of
                            // the record's user_id. There is no roleId filter, and the timeline
                            // type is 23.
                            if (OperationDB.queryWeightClaimCountByRoleIdAndUserIdAndTypeAndTime(context, obj.getRole_id(), AppUtil.getApp(context).getUser_id(), obj.getState(), obj.getTime()) <= 0) {
                                obj.setIsFirst(0);
                                long local_id = OperationDB.insertWeightClaimDB(context, obj);
                                //入库时查询一下是否有重复数据
                                if (OperationDB.queryTimeLineCountByRoleIdAndTypeAndTime(context, obj.getRole_id(), 23, obj.getTime()) <= 0) {
                                    // Unlike the other branches, this entry gets no device name on
                                    // the timeline entity itself; the name appears only inside the
                                    // content.
                                    TimeLineEntity dyn = new TimeLineEntity();
                                    dyn.setType(23);
                                    dyn.setLocal_id(local_id);
                                    dyn.setRole_id(obj.getRole_id());
                                    dyn.setLocal_time(obj.getTime());
                                    dyn.setDate(DateUtils.changeTimeStampToFormatTime(obj.getTime(), "yyyyMMdd"));
                                    JSONObject contentObj = new JSONObject();
                                    contentObj.put("weight", "" + ModUtils.caclutSaveOnePoint(obj.getWeight()));
                                    contentObj.put("deviceName", obj.getDeviceName());

                                    //--------------增加操作数据源
                                    contentObj.put("data_sources", "0");

                                    dyn.setContent(contentObj.toString());
                                    dyn.initDynData();
                                    long rowId = OperationDB.insertTimeLineIndexDB(context, dyn);
                                    if (obj.getRole_id() == user_id) {
                                        dyn.setId(rowId);
                                        listDynamc.add(dyn);
                                    }
                                }

                            }
                            break;
                        case 6:
                        case 7:
                            if (obj.getRole_id() == roleId) {
                                // Types 6 and 7 are stored only for roleId, and StatUtils.getType
                                // maps the claim type to the timeline type.
                                int timelineType = StatUtils.getType(obj.getState());
                                if (OperationDB.queryWeightClaimCountByRoleIdAndUserIdAndTypeAndTime(context, obj.getRole_id(), obj.getUser_id(), obj.getState(), obj.getTime()) <= 0) {
                                    obj.setIsFirst(0);
                                    long local_id = OperationDB.insertWeightClaimDB(context, obj);
                                    //入库时查询一下是否有重复数据
                                    if (OperationDB.queryTimeLineCountByRoleIdAndTypeAndTime(context, obj.getRole_id(), timelineType, obj.getTime()) <= 0) {
                                        TimeLineEntity dyn = new TimeLineEntity();
                                        dyn.setType(timelineType);
                                        dyn.setLocal_id(local_id);
                                        dyn.setRole_id(obj.getRole_id());
                                        dyn.setLocal_time(obj.getTime());
                                        dyn.setDate(DateUtils.changeTimeStampToFormatTime(obj.getTime(), "yyyyMMdd"));
                                        dyn.setDeviceName(obj.getDeviceName());
                                        JSONObject contentObj = new JSONObject();
                                        contentObj.put("weight", "" + ModUtils.caclutSaveOnePoint(obj.getWeight()));
                                        contentObj.put("deviceName", obj.getDeviceName());

                                        //--------------增加操作数据源
                                        contentObj.put("data_sources", "0");

                                        dyn.setContent(contentObj.toString());
                                        dyn.initDynData();
                                        long rowId = OperationDB.insertTimeLineIndexDB(context, dyn);
                                        if (obj.getRole_id() == user_id) {
                                            dyn.setId(rowId);
                                            listDynamc.add(dyn);
                                        }
                                    }

                                }
                            }
                            break;
                        case 8:
                            if (OperationDB.queryWeightClaimCountByRoleIdAndUserIdAndTypeAndTime(context, obj.getRole_id(), obj.getUser_id(), obj.getState(), obj.getTime()) <= 0) {
                                obj.setIsFirst(0);
                                long local_id = OperationDB.insertWeightClaimDB(context, obj);
                                if (OperationDB.queryTimeLineCountByRoleIdAndTypeAndTime(context, obj.getRole_id(), 35, obj.getTime()) <= 0) {
                                    // The claim row is already stored with the match time. From
                                    // here on, time and assign_time are swapped, so the timeline's
                                    // local_time and date use the assignment time and the
                                    // content's assign_time holds the original match time. The
                                    // duplicate check just above used the match time.
                                    long temp = obj.getTime();
                                    obj.setTime(obj.getAssign_time());
                                    obj.setAssign_time(temp);
                                    TimeLineEntity dyn = new TimeLineEntity();
                                    dyn.setType(35);
                                    dyn.setLocal_id(local_id);
                                    dyn.setRole_id(obj.getRole_id());
                                    dyn.setLocal_time(obj.getTime());
                                    dyn.setDate(DateUtils.changeTimeStampToFormatTime(obj.getTime(), "yyyyMMdd"));
                                    dyn.setDeviceName(obj.getDeviceName());
                                    JSONObject contentObj = new JSONObject();
                                    contentObj.put("weight", "" + ModUtils.caclutSaveOnePoint(obj.getWeight()));
                                    contentObj.put("deviceName", obj.getDeviceName());
                                    contentObj.put("assign_time", obj.getAssign_time());
                                    contentObj.put("assign_role_name", obj.getAssign_role_name());

                                    //--------------增加操作数据源
                                    contentObj.put("data_sources", "0");

                                    dyn.setContent(contentObj.toString());
                                    dyn.initDynData();
                                    long rowId = OperationDB.insertTimeLineIndexDB(context, dyn);
                                    if (obj.getRole_id() == user_id) {
                                        dyn.setId(rowId);
                                        listDynamc.add(dyn);
                                    }
                                }
                            }
                            break;
                        case 9:
                        case 10:
                            if (obj.getRole_id() == roleId) {//当前账号时才插入时间轴
                                // The timeline type depends on the kid roles loaded at the start.
                                // No kid roles gives 15. One role equal to roleId gives 36 for
                                // type 9 and 37 for type 10. One other role gives 31 or 33 and
                                // also records that role's name, id and pronoun. Two or more roles
                                // give 32 or 34. For example, type 10 with a single kid role other
                                // than roleId gives 33.
                                int new_assign_type = 0;
                                String assign_role_name = "";
                                long assign_role_id = 0;
                                String isMan = "";
                                if (listRoleEntity.size() == 0) {
                                    new_assign_type = 15;
                                } else if (listRoleEntity.size() == 1) {
                                    RoleEntity r = listRoleEntity.get(0);
                                    //获取当前账号角色信息
                                    if (r.getRole_id() == roleId) {
                                        new_assign_type = (obj.getState() == 9) ? 36 : 37;
                                    } else {
                                        new_assign_type = (obj.getState() == 9) ? 31 : 33;
                                        assign_role_name = r.getName();
                                        assign_role_id = r.getRole_id();
                                        // Sex 1 picks the s3_isman string and any other value
                                        // picks s3_iswoman.
                                        isMan = (r.getSex() == 1) ? context.getString(R.string.s3_isman) : context.getString(R.string.s3_iswoman);
                                    }
                                } else {
                                    new_assign_type = (obj.getState() == 9) ? 32 : 34;
                                }

                                if (OperationDB.queryWeightClaimCountByRoleIdAndUserIdAndTypeAndTime(context, obj.getRole_id(), obj.getUser_id(), obj.getState(), obj.getTime()) <= 0) {
                                    obj.setIsFirst(0);
                                    long local_id = OperationDB.insertWeightClaimDB(context, obj);
                                    if (OperationDB.queryTimeLineCountByRoleIdAndTypeAndTime(context, obj.getRole_id(), new_assign_type, obj.getTime()) <= 0) {
                                        TimeLineEntity dyn = new TimeLineEntity();
                                        dyn.setType(new_assign_type);
                                        dyn.setLocal_id(local_id);
                                        dyn.setRole_id(obj.getRole_id());
                                        dyn.setLocal_time(obj.getTime());
                                        dyn.setDate(DateUtils.changeTimeStampToFormatTime(obj.getTime(), "yyyyMMdd"));
                                        dyn.setDeviceName(obj.getDeviceName());
                                        JSONObject contentObj = new JSONObject();
                                        contentObj.put("weight", "" + ModUtils.caclutSaveOnePoint(obj.getWeight()));
                                        contentObj.put("deviceName", obj.getDeviceName());
                                        // These three keys are always written. They stay at "", 0
                                        // and "" unless the single-other-role case filled them.
                                        contentObj.put("assign_role_name", assign_role_name);
                                        contentObj.put("role_id", assign_role_id);
                                        contentObj.put("ta", isMan);

                                        //--------------增加操作数据源
                                        contentObj.put("data_sources", "0");

                                        dyn.setContent(contentObj.toString());
                                        dyn.initDynData();
                                        long rowId = OperationDB.insertTimeLineIndexDB(context, dyn);
                                        if (obj.getRole_id() == user_id) {
                                            dyn.setId(rowId);
                                            listDynamc.add(dyn);
                                        }
                                    }
                                }
                            }
                            break;
                        default:
                            // Types 100 to 106 map in order to timeline types 43 to 49. Any other
                            // value is ignored. createMatchTimeline does no duplicate check, and a
                            // JSONException it throws is caught by the per-record catch.
                            switch (obj.getState()) {
                                case 100:
                                    createMatchTimeline(context, obj, 43, listDynamc, user_id);
                                    break;
                                case 101:
                                    createMatchTimeline(context, obj, 44, listDynamc, user_id);
                                    break;
                                case 102:
                                    createMatchTimeline(context, obj, 45, listDynamc, user_id);
                                    break;
                                case 103:
                                    createMatchTimeline(context, obj, 46, listDynamc, user_id);
                                    break;
                                case 104:
                                    createMatchTimeline(context, obj, 47, listDynamc, user_id);
                                    break;
                                case 105:
                                    createMatchTimeline(context, obj, 48, listDynamc, user_id);
                                    break;
                                case 106:
                                    createMatchTimeline(context, obj, 49, listDynamc, user_id);
                                    break;
                                default:
                                    break;
                            }
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The calculation runs once after all records, under a lock on the context object,
            // with the collected type-1 claims and the same listDynamc.
            if (isTask) {
                synchronized (context) {
                    AppUtil.calculationS3Data(null, true, context, lstClainTasks, listDynamc, roleId, user_id, false, noCalculation);
                }
            }
            // The return value is true only when at least one type-1 record was parsed.
            return isRefresh_dyn;

        }
        return false;
    }

    /**
     * Both callers pass the user id as roleId, so an entry is returned in listDynamc only when the
     * claim's role equals that id. No timeline duplicate check is done, only the claim check.
     */
    private static void manualMatch(Context context, JSONObject jsonObject, DataClaimEntitiy obj, ArrayList<TimeLineEntity> listDynamc, long roleId, int timelineType) {
        try {
            // The claim duplicate check uses the same four keys as parserS3Data: role, user, claim
            // type and time.
            if (OperationDB.queryWeightClaimCountByRoleIdAndUserIdAndTypeAndTime(context, obj.getRole_id(), obj.getUser_id(), obj.getState(), obj.getTime()) <= 0) {
                // The "matchResult" object is required; without it the JSONException is logged
                // and nothing is written for this entry. Because getJSONObject returns the
                // stored object, the assign fields and weight put into it here are also seen by
                // the MatchResult parsed below.
                JSONObject matchResultObj = jsonObject.getJSONObject("matchResult");
                if (jsonObject.has("assign_time")) {
                    // The assignment time is converted from seconds to milliseconds before it is
                    // copied into the match result.
                    matchResultObj.put("assign_time", jsonObject.getLong("assign_time") * 1000);
                }
                if (jsonObject.has("assign_role_name")) {
                    matchResultObj.put("assign_role_name", jsonObject.getString("assign_role_name"));
                }
                if (jsonObject.has("assign_role_id")) {
                    matchResultObj.put("assign_role_id", jsonObject.getLong("assign_role_id"));
                }
                // The weight from the parsed claim, formatted by caclutSaveOnePoint, replaces any
                // weight the server put in matchResult.
                matchResultObj.put("weight", ModUtils.caclutSaveOnePoint(obj.getWeight()));

                // fastjson turns the enriched matchResult text into a MatchResult, which is
                // attached to the timeline entity further down.
                MatchResult matchResult = JSON.parseObject(jsonObject.getJSONObject("matchResult").toString(), new TypeReference<MatchResult>() {
                });

                obj.setIsFirst(0);
                long local_id = OperationDB.insertWeightClaimDB(context, obj);
                // A negative row id from the insert stops here, so no timeline entry points at a
                // claim that was not stored.
                if (local_id < 0)//异常保护
                    return;
                TimeLineEntity dyn = new TimeLineEntity();
                dyn.setType(timelineType);
                dyn.setLocal_id(local_id);
                dyn.setRole_id(obj.getRole_id());
                dyn.setLocal_time(obj.getTime());
                dyn.setDate(DateUtils.changeTimeStampToFormatTime(obj.getTime(), "yyyyMMdd"));
                dyn.setDeviceName(obj.getDeviceName());
                JSONObject contentObj = new JSONObject();
                // matchResult is stored as a string value, so the content holds the match JSON as
                // escaped text rather than as a nested object.
                contentObj.put("matchResult", matchResultObj.toString());

                dyn.setContent(contentObj.toString());

                // The parsed MatchResult is set on the in-memory entity only. The stored form is
                // the content string above.
                dyn.setMatchResult(matchResult);

                dyn.initDynData();
                long rowId = OperationDB.insertTimeLineIndexDB(context, dyn);
                if (obj.getRole_id() == roleId) {
                    dyn.setId(rowId);
                    listDynamc.add(dyn);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike parserS3Data, this method is not synchronized. An empty array or a null context
     * returns false and writes nothing.
     */
    public static boolean parserS3DataNew(Context context, JSONArray array,
                                          ArrayList<TimeLineEntity> listDynamc, boolean isTask,
                                          long roleId, long user_id, boolean noCalculation) {
        if (array.length() <= 0 || context == null)
            return false;
        boolean isRefresh_dyn = false;
        ArrayList<DataClaimEntitiy> lstClainTasks = new ArrayList<DataClaimEntitiy>();
        // Each element has a try that swallows any Exception, so a failing record is skipped
        // without a log and the loop continues.
        for (int i = 0; i < array.length(); i++) {
            DataClaimEntitiy obj = null;
            try {
                JSONObject jsonObject = array.getJSONObject(i);

                // The helper swallows its own JSONException, so obj can come back partly filled.
                // Its state then decides the branch below.
                obj = createDataClaimEntitiy(context, jsonObject);
                // Type 1 is queued for calculation. Types 106 to 109 become timeline type 49, and
                // every other type becomes 74, all through manualMatch.
                switch (obj.getState()) {
                    case 1:
                        try {
                            lstClainTasks.add(obj);
                            isRefresh_dyn = true;//需要刷新动态列表
                        } catch (Exception e) {
                        }
                        break;
                    case 106:
                        manualMatch(context, jsonObject, obj, listDynamc, user_id, 49);
                        break;
                    case 108:
                        manualMatch(context, jsonObject, obj, listDynamc, user_id, 49);
                        break;
                    case 109:
                        manualMatch(context, jsonObject, obj, listDynamc, user_id, 49);
                        break;
                    case 107:
                        manualMatch(context, jsonObject, obj, listDynamc, user_id, 49);
                        break;
                    default:
                        manualMatch(context, jsonObject, obj, listDynamc, user_id, 74);
                        break;
                }
            } catch (Exception e) {
            }
        }
        // As in parserS3Data, the collected type-1 claims are handed to the calculation only when
        // isTask is true, under a lock on the context.
        if (isTask) {
            synchronized (context) {
                AppUtil.calculationS3Data(null, true, context, lstClainTasks, listDynamc, roleId, user_id, false, noCalculation);
            }
        }
        // The return value is true only when a type-1 record was parsed.
        return isRefresh_dyn;
    }

    /**
     * 体重、阻抗、心率等传输
     * @param context
     * @param jsonObject
     * @return
     */
    private static DataClaimEntitiy createDataClaimEntitiy(Context context, JSONObject jsonObject) {
        // Fields are read in order inside one try, so a missing required key leaves that field and
        // every later one at its default. The object is still returned. firmwareVersion is
        // required here, while the impedance, phase angle and heart rate fields are read only when
        // present.
        DataClaimEntitiy obj = new DataClaimEntitiy(context);
        try {
            if (!jsonObject.isNull("sex"))
                obj.setSex(Integer.parseInt(jsonObject.getString("sex")));
            obj.setName(jsonObject.getString("name"));
            obj.setDeviceName(jsonObject.getString("latin_name"));
            obj.setClaim_id(jsonObject.getString("claim_id"));
            obj.setUser_id(Long.parseLong(jsonObject.getString("user_id")));
            obj.setHead_portrait_url(jsonObject.getString("head_portrait_url"));
            obj.setWeight(Float.parseFloat(jsonObject.getDouble("weight") + ""));
            obj.setRole_id(Long.parseLong(jsonObject.getString("role_id")));
            // match_time is in seconds and is converted to milliseconds.
            obj.setTime(Long.valueOf(jsonObject.getString("match_time")) * 1000);
            obj.setState(Integer.parseInt(jsonObject.getString("type")));
            obj.setElectric_resistance(Integer.parseInt(jsonObject.getString("electric_resistance")));
            obj.setMac(jsonObject.getString("mac"));
            obj.setFirmwareVersion(jsonObject.getString("firmwareVersion"));
            if (jsonObject.has("fiftyKHZPhaseAngle")) {
                obj.setPhase_angle_50K((float) jsonObject.getDouble("fiftyKHZPhaseAngle"));
            }
            if (jsonObject.has("fiveKHZImpedance")) {
                obj.setResistance_5K(jsonObject.getInt("fiveKHZImpedance"));
            }
            if (jsonObject.has("fiveKHZPhaseAngle")) {
                obj.setPhase_angle_5K((float) jsonObject.getDouble("fiveKHZPhaseAngle"));
            }
            if (jsonObject.has("twoHundredFiftyKHZImpedance")) {
                obj.setResistance_250K(jsonObject.getInt("twoHundredFiftyKHZImpedance"));
            }
            if (jsonObject.has("twoHundredFiftyKHZPhaseAngle")) {
                obj.setPhase_angle_250K((float) jsonObject.getDouble("twoHundredFiftyKHZPhaseAngle"));
            }
            if (jsonObject.has("phaseAngleAbnormalFlag")) {
                obj.setPhase_angle_flag(jsonObject.getInt("phaseAngleAbnormalFlag"));
            }
            if (jsonObject.has("heartRateNumber")) {
                obj.setHeart_rate(jsonObject.getInt("heartRateNumber"));
            }
            if (jsonObject.has("heartRateAbnormalFlag")) {
                obj.setHeart_rate_flag(jsonObject.getInt("heartRateAbnormalFlag"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * 根据用户分配类型
     */
    private static void createMatchTimeline(Context context, DataClaimEntitiy obj, int userType, ArrayList<TimeLineEntity> listDynamc, long roleId) throws JSONException {
        //放在这里插入是因为需要知道用户的id，为了绑定timeline的id
        long local_id = OperationDB.insertWeightClaimDB(context, obj);
        // The claim is inserted with no duplicate check. Its row id becomes the timeline entry's
        // local_id.
        TimeLineEntity dyn1 = new TimeLineEntity();
        dyn1.setType(userType);
        dyn1.setLocal_id(local_id);
        dyn1.setRole_id(obj.getRole_id());
        dyn1.setLocal_time(obj.getTime());
        dyn1.setDate(DateUtils.changeTimeStampToFormatTime(obj.getTime(), "yyyyMMdd"));
        // Unlike the other timeline builders, this one also stores the time of day in HH:mm form.
        dyn1.setDateTime(DateUtils.changeTimeStampToFormatTime(obj.getTime(), "HH:mm"));
        JSONObject contentObj1 = new JSONObject();
        //存储体重
        contentObj1.put("weight", "" + ModUtils.caclutSaveOnePoint(obj.getWeight()));
        //根据用户类型存入相应的类型
        if (userType == 49) {//转化为分配成员
            // For type 49 the starting type is replaced by one derived from the claim's local type
            // for the main role, computed by AppUtil.
            dyn1.setType(AppUtil.getTimeLineTypeByClaimType(AppUtil.getLocalType(context, obj, obj.getUser_id(), AppUtil.getApp(context).getMainRoleId())));
        }
        contentObj1.put("matchRoles", obj.getMatchRoles());
        contentObj1.put("electricResistance", obj.getElectric_resistance());
        // abnormalFlag is always written as 3 for entries built here.
        contentObj1.put("abnormalFlag", 3);

        //--------------增加操作数据源
        contentObj1.put("data_sources", "0");

        // The role suggested by local_match_info is stored so the timeline can show it. Both keys
        // are written even when no suggestion was parsed.
        contentObj1.put("local_similar_role_name", obj.getAssign_role_name());
        contentObj1.put("local_similar_role_id", obj.getAssign_role_id());
        dyn1.setContent(contentObj1.toString());
        dyn1.initDynData();
        long rowId = OperationDB.insertTimeLineIndexDB(context, dyn1);
        // The roleId parameter receives the caller's user_id. An entry is returned with its row id
        // only when the claim's role equals it.
        if (obj.getRole_id() == roleId) {
            dyn1.setId(rowId);
            listDynamc.add(dyn1);
        }
    }


    public static ArrayList<String> getUploadSuccessLogList(Context context, JSONArray array) {
        // Collects the filename of every element whose code is 0. Other codes are skipped, and a
        // JSONException skips only its own element.
        ArrayList<String> lists = new ArrayList<String>();
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject object = array.getJSONObject(i);
                int status = object.getInt("code");
                if (status == 0) {
                    String filename = object.getString("filename");
                    lists.add(filename);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return lists;
    }

    public static ArrayList<BodyIndexEntity> asynDeleteDataWeight(
            Context context, JSONArray array) {
        // For each server id, finds the local body-index row for that role, deletes it along with
        // its type 0 timeline entry, and returns the deleted entities. A row that is missing, or
        // whose local id is 0, is skipped. One try covers the loop, so a JSONException stops the
        // remaining deletions.
        ArrayList<BodyIndexEntity> list_uploadLog = new ArrayList<BodyIndexEntity>();
        try {
            for (int i = 0, len = array.length(); i < len; i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                BodyIndexEntity bi = OperationDB_BodyIndex.getBodyIndexByServerId(context, jsonObject.getLong("del_body_index_id"), jsonObject.getLong("role_id"));
                if (bi != null && bi.getId() != 0) {
                    OperationDB_BodyIndex.deleteBodyIndeBy_ID(context, bi.getId());
                    OperationDB.deleteTimeLineIndexDataByLocalIdAndType(context, bi.getId(), 0);
                    list_uploadLog.add(bi);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list_uploadLog;
    }

    public static HashMap<String, ArrayList<TimeLineEntity>> synDeleteBabyData(Context context, JSONArray array) {
    	// An empty array returns null rather than an empty map, so callers must check for null.
    	if(array.length() <= 0){
    		return null;
    	}
    	HashMap<String, ArrayList<TimeLineEntity>> map = new HashMap<String, ArrayList<TimeLineEntity>>(2);
    	ArrayList<TimeLineEntity> deleteList = new ArrayList<TimeLineEntity>();
    	ArrayList<TimeLineEntity> updateList = new ArrayList<TimeLineEntity>();
    	//被删除的宝宝数据所在的日期
    	HashSet<String> dateSet = new HashSet<String>();
    	try {
    		// roleId is read from the first element only and is used for every date, so all
    		// elements are expected to share one role.
    		long roleId = array.getJSONObject(0).getLong("roleId");
    		for (int i = 0; i < array.length(); i++) {
    			// Server ids with no matching local record are skipped.
    			BabyDataModel babyDataModel = OperationDB_BabyData.getBabyDataIdByServerId(context, array.getJSONObject(i).getLong("delBabyInfoId"));
    			if(babyDataModel != null){
    				OperationDB_BabyData.deleteBabyDataById(context, babyDataModel.getLocalId());
    				dateSet.add(babyDataModel.getDate());
    			}
    		}
    		for (String date : dateSet) {
    			//根据该日期剩余的宝宝数据生成时间轴
    			TimeLineEntity timeLineEntity = OperationDB_BabyData.createTimeLineByBabyDataInDeleted(context, roleId, date);
    			// A null result means the day has no baby data left. The stored type 64 timeline
    			// row for that date is deleted, with the yyyyMMdd date parsed as a long, and a
    			// stub is reported under the delete key.
    			if(timeLineEntity == null){
    				//该日期已没有宝宝数据，删除对应时间轴
    				OperationDB.deleteTimeLineByRoleIdAndTypeAndDate(context, roleId, 64L, Long.parseLong(date));
    				//需要删除的时间轴
    				TimeLineEntity _timeLineEntity = new TimeLineEntity();
    				_timeLineEntity.setType(64);
    				_timeLineEntity.setDate(date);
    				deleteList.add(_timeLineEntity);
    			}else {
    				//更新宝宝时间轴
    				OperationDB.updateBabyTimeLineIndex(context, timeLineEntity);
    				updateList.add(timeLineEntity);
    			}
			}
    		// Both keys are added only after all steps succeed. After a JSONException the map
    		// comes back without them, even though some local deletions may already be done.
    		map.put(ElneriaParser.MAP_KEY_BABY_DELETE_TIMELINE, deleteList);
    		map.put(ElneriaParser.MAP_KEY_BABY_UPDATE_TIMELINE, updateList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return map;
	}
    
    /**
     * 删除服务器上已删除的测量记录
     *
     * @param context
     * @param array
     */
    public static void asynDeleteDataMeasure(Context context, JSONArray array) {
        // Elements without del_role_body_measure_id are ignored. The rest delete the local measure
        // with that server id. One try wraps the loop, so a JSONException stops the remaining
        // deletions.
        try {
            for (int i = 0, len = array.length(); i < len; i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                if (jsonObject.has("del_role_body_measure_id"))
                    OperationDB_BodyMeasure.deleteBodyMeasure_serverID(context, jsonObject.getLong("del_role_body_measure_id"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
