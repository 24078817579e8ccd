/*
 * Turns server JSON into the app's contact, invitation, friend, ranking, body-index and
 * weight-claim entities, and most methods also write what they parse into the local databases
 * through OperationDB and OperationDB_Friend as they go. Every method is static and stands alone,
 * with no shared state in the class; several read app-wide state instead: the user id, main role
 * and matching list through AppUtil.getApp, and a step setting through SharedPreferenceUtils.
 * Before inserting, the methods run a count query and insert only when it returns zero or less.
 * JSONExceptions are caught and printed, and where the try block sits decides whether a bad item
 * is skipped or ends the rest of the loop.
 */
package com.elneria.v2.utils;



import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.commonlibrary.util.DateUtils;
import android.content.Context;
import android.os.Bundle;

import com.elneria.v2.db.OperationDB;
import com.elneria.v2.db.OperationDB_Friend;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.v2.domain.DataClaimEntitiy;
import com.elneria.v2.domain.FamilyContactsEntity;
import com.elneria.v2.domain.FirendEntity;
import com.elneria.v2.domain.InvitationInfosEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.model.dynamic.DataClaimRelationEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ElneriaParser {
	
	/**
	 * Builds one FamilyContactsEntity per array item and writes each one to the phone-book table
	 * through updatPhone_book before adding it to the returned list. The type argument (1 to 4)
	 * picks which JSON key fills the phone number. Every entity is stamped with the caller's user
	 * id, the type and the server time.
	 */
	public static List<FamilyContactsEntity> parserDownLoadPhoneNub(JSONArray jArray, Context mContext, long servertime,long myUserid,int type){
		  List<FamilyContactsEntity>  list = new ArrayList<FamilyContactsEntity>();
		  for(int i=0;i<jArray.length();i++){
			  FamilyContactsEntity bin = new FamilyContactsEntity();
				try {
					JSONObject itemObj = jArray.getJSONObject(i);
					String phoneNumer="";
					// Any type outside 1 to 4 leaves phoneNumer as the empty string, but the rest
					// of the entity is still filled, saved and returned.
					switch (type) {
					case 1:
						phoneNumer=itemObj.getString("phone");
						break;
					case 2:
						phoneNumer=itemObj.getString("wechat_no");
						break;
					case 3:
						phoneNumer=itemObj.getString("weibo_no");
						break;
					case 4:
						phoneNumer=itemObj.getString("qq_no");
						break;
					default:
						break;
					}
					bin.setPhoneNumer(phoneNumer);
					String userID = itemObj.getString("user_id");
					bin.setFriend_user_id(userID+"");
					bin.setState(itemObj.getInt("state"));
					bin.setUserID(myUserid);
					bin.setTybe(type);
					bin.setServer_time(servertime);
					// The database write happens per item inside the loop, so items saved before a
					// later failure stay saved.
					OperationDB_Friend.updatPhone_book(mContext,bin);
					list.add(bin);
				} catch (JSONException e) {
					e.printStackTrace();
				}
		  }
		
		  return list;
	  }

	/**
	 * Stores received invitations. For each item it derives a display "from" label from the invite
	 * type and a local nickname lookup, then updates the existing invitation_infos row for this
	 * user and remote user id, or inserts a new one.
	 */
	public static void parserInvitInfo(JSONArray receiveArray,
			Context mContext, long myUser_id, long servertime) {
		// The try wraps the whole loop, so one bad item stops processing of every later item,
		// while rows already written stay in the database.
		try {
			if (receiveArray.length() > 0) {
				for (int i = 0; i < receiveArray.length(); i++) {
					InvitationInfosEntity bin = new InvitationInfosEntity();
					JSONObject itemObj = receiveArray.getJSONObject(i);
					bin.setReceive_from_sex(itemObj.getString("sex"));
					bin.setTybe(itemObj.getInt("type"));
					bin.setReceive_from_head_url(itemObj.getString("head_img"));
					bin.setReceive_from_name(itemObj.getString("name"));
					// The nickname is looked up by the sender's account and the invite type; the
					// code below treats an empty result as "no local match".
					String fromName=OperationDB_Friend.selectNickName(mContext,itemObj.getString("account"),bin.getTybe());
					// Types 1 and 2 get either a fallback label or a prefix on the matched
					// nickname; types 5 and 6 always get a fixed label; any other type keeps the
					// looked-up nickname unchanged. For example, type 1 with nickname "Li" gives
					// "手机联系人:Li".
					if( bin.getTybe()==1){
						if (fromName.equals("")) {
							fromName="通过手机通讯录添加";
						}else{
							fromName="手机联系人:"+fromName;
						}
						
					}else if(bin.getTybe()==2){
						if (fromName.equals("")){
							fromName="通过微博添加";
						}else{
							fromName="微博好友:"+fromName;
						}
					}else if(bin.getTybe()==5){
						fromName="通过Picooc账号添加";
					}else if(bin.getTybe()==6){
						fromName="你可能认识的亲友";
					}
					// This overwrites the raw "name" set above, so receive_from_name holds the
					// derived label while the raw name goes to setName.
					bin.setReceive_from_name(fromName);
					bin.setName(itemObj.getString("name"));
					bin.setSend_status_code(0);
					bin.setAccountId(itemObj.getString("account"));
					bin.setReceive_message(itemObj.getString("message"));
					bin.setRemote_uid(itemObj.getString("user_id"));
					bin.setUser_id(myUser_id+"");
					bin.setTime(itemObj.getInt("date"));
					bin.setServer_time(servertime);
					// The existence check uses the user and remote ids set just above, so those
					// setters must run first. Only new rows get is_already_read set to 0; an
					// update leaves the stored value as it is.
					if (OperationDB_Friend.remoteIdIsExist(
							mContext, bin.getUser_id(), bin.getRemote_uid()))
						OperationDB_Friend.updateInvitation_infos(
								mContext, bin);
					else {
						bin.setIs_already_read(0);
						OperationDB_Friend.insertInvitation_infos(
								mContext, bin);
					}

				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

    /**
     * Returns null for null input. Otherwise it returns a Bundle with "invit_id" and "state". If a
     * key is missing, the exception is printed and the Bundle comes back with only the keys put
     * before the failure.
     */
    public static Bundle parserSearchResult(JSONObject obj){
    	Bundle bun = null;
    	if(obj==null)
    		return bun;
    	try {
				bun = new Bundle();
				String invit_id = obj.getString("user_id");
				bun.putString("invit_id", invit_id);
				bun.putInt("state", obj.getInt("state"));
			
			} catch (JSONException e) {
				e.printStackTrace();
			}
    	return bun;
    }
    
    
	/**
	 * Returns null only for null input. On a JSONException it returns the partly filled RoleEntity
	 * rather than null.
	 */
	public static RoleEntity parserWeightDeails_infor(JSONObject obj){
    	RoleEntity role = null;
    	if(obj == null){
    		return role;
    	}
    	try {
    		role = new RoleEntity();
    		role.setSex(obj.getInt("sex"));
    		// The string height is scaled by 100, so "1.75" becomes 175.0.
    		role.setHeight(Float.parseFloat(obj.getString("height"))*100);
    		// Reformats the birthday between patterns, so "1990-05-01" becomes "19900501".
    		role.setBirthday(DateUtils.changeOldTimeStringToNewTimeString(obj.getString("birthday"), "yyyy-MM-dd", "yyyyMMdd"));
    		// The JSON keys are spelled "gole_weight" and "gole_fat", and they must match the
    		// server's keys exactly.
    		role.setGoal_weight(Float.parseFloat(obj.getString("gole_weight")));
    		role.setGoal_fat(Float.parseFloat(obj.getString("gole_fat")));
    		role.setWeight_change_target(Float.parseFloat(obj.getString("weight_change_target")));
    		role.setState1(obj.getInt("step_state_job"));
    		role.setState2(obj.getInt("step_state_life"));
    		role.setGoal_step(obj.getInt("goal_step"));
    		
    	} catch (JSONException e) {
			e.printStackTrace();
		}
    	return role;
    }
	
    /**
     * Returns null only for null input. A missing key returns a partly filled BodyIndexEntity,
     * with every field up to the failing one set.
     */
    public static BodyIndexEntity parserWeightDeails_body(JSONObject obj){
    	BodyIndexEntity body = null;
    	if(obj == null){
    		return body;
    	}
    	try {
    		body = new BodyIndexEntity();
    		body.setWeight(Float.parseFloat(obj.getString("weight")));
    		body.setBody_fat(Float.parseFloat(obj.getString("body_fat")));
    		// viseral_fat_level is read with getInt, unlike most neighbouring fields, which are
    		// parsed from strings as floats.
    		body.setInfat(obj.getInt("viseral_fat_level"));
    		body.setMuscle_race(Float.parseFloat(obj.getString("muscle_race")));
    		body.setWater_race(Float.parseFloat(obj.getString("water_race")));
    		body.setBody_age(obj.getInt("body_age"));
    		body.setBone_mass(Float.parseFloat(obj.getString("bone_mass")));
    		body.setBmr(obj.getInt("basic_metabolism"));
    		body.setBmi(Float.parseFloat(obj.getString("bmi")));
    		body.setUnfat(Float.parseFloat(obj.getString("subcutaneous_fat")));
    		body.setElectric_resistance(obj.getInt("electric_resistance"));
    		// Seconds are turned into milliseconds, so "1500000000" becomes 1500000000000.
    		body.setTime(Long.parseLong(obj.getString("time"))*1000);
    	} catch (JSONException e) {
			e.printStackTrace();
		}
    	return body;
    }
    
    /**
     * Returns only the friends not yet stored for this user; friends already present are updated
     * in place through updateMyFriends and left out of the list. The caller has to store the
     * returned new friends itself, because this method doesn't insert them.
     */
    public static List<FirendEntity> parserMyFriends(JSONArray receiveArray,
			Context mContext, long myUser_id) {
    	List<FirendEntity>  list = new ArrayList<FirendEntity>();
		try {
			if (receiveArray.length() > 0) {
				for (int i = 0; i < receiveArray.length(); i++) {
					FirendEntity bin = new FirendEntity();
					JSONObject itemObj = receiveArray.getJSONObject(i);
					bin.setName(itemObj.getString("name"));
					bin.setFriend_user_id(itemObj.getLong("user_id"));
					bin.setUser_id(myUser_id);
					bin.setImage_url(itemObj.getString("head_img"));
					bin.setServer_time(itemObj.getLong("server_time"));
					bin.setSex(itemObj.getInt("sex"));
					bin.setRole_id(itemObj.getLong("role_id"));
					bin.setDevice(itemObj.getInt("device"));
					// The friend id is passed as a string, which is why it is concatenated with
					// "".
					if (OperationDB_Friend.myFriends_idIsExist(
							mContext, bin.getUser_id(), bin.getFriend_user_id()+""))
						OperationDB_Friend.updateMyFriends(
								mContext, bin);
					else 
						list.add(bin);

				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Pure parsing with no database access. The display name comes from "alias_name", not "name",
	 * and no user id or server time is set on these entities.
	 */
	public static List<FirendEntity> parserGetRecommeFirends(JSONArray receiveArray) {
		List<FirendEntity> list = new ArrayList<FirendEntity>();
		try {
			if (receiveArray.length() > 0) {
				for (int i = 0; i < receiveArray.length(); i++) {
					FirendEntity bin = new FirendEntity();
					JSONObject itemObj = receiveArray.getJSONObject(i);
					bin.setName(itemObj.getString("alias_name"));
					bin.setFriend_user_id(itemObj.getLong("user_id"));
					bin.setImage_url(itemObj.getString("head_img"));
					bin.setSex(itemObj.getInt("sex"));
					bin.setRole_id(itemObj.getLong("role_id"));
					bin.setDevice(itemObj.getInt("device"));
				    list.add(bin);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	

	/**
	 * Parses claim items and, for each, inserts a weight-claim row when the count for role,
	 * current app user, state and time is zero or less. AppUtil.insertClaimDataToDB then runs for
	 * every item, whether or not that row was inserted, and every parsed item is returned.
	 */
	public static List<DataClaimEntitiy> parserGetDataClaim(Context mContext,JSONArray receiveArray){
		List<DataClaimEntitiy> list = new ArrayList<DataClaimEntitiy>();
		try {
			if(receiveArray.length()>0){
				for(int i=0;i<receiveArray.length();i++){
					DataClaimEntitiy bin = new DataClaimEntitiy(mContext);
					JSONObject itemObj = receiveArray.getJSONObject(i);
					bin.setSex(Integer.parseInt(itemObj.getString("sex")));
					bin.setName(itemObj.getString("name"));
					bin.setDeviceName(itemObj.getString("latin_name"));
					bin.setClaim_id(itemObj.getString("claim_id"));//认领的哪体重
					bin.setUser_id(Long.parseLong(itemObj.getString("user_id")));
					bin.setHead_portrait_url(itemObj.getString("head_portrait_url"));
					// The weight goes double to string to float, so 72.5 arrives as 72.5f.
					bin.setWeight(Float.parseFloat(itemObj.getDouble("weight")+""));
					// This overload of setRole_id also takes the Context, unlike the sibling
					// parsers, which pass only the id.
					bin.setRole_id(mContext,itemObj.getInt("role_id"));
					bin.setTime(Long.valueOf(itemObj.getString("match_time"))*1000);
					bin.setState(Integer.parseInt(itemObj.getString("type")));
					bin.setElectric_resistance(Integer.parseInt(itemObj.getString("electric_resistance")));
					// The user id in the count query is the app's current user from AppUtil, not
					// the "user_id" parsed from the item.
					if(OperationDB.queryWeightClaimCountByRoleIdAndUserIdAndTypeAndTime(mContext,bin.getRole_id(),
							AppUtil.getApp(mContext).getUser_id(),bin.getState(),bin.getTime())<=0){
						bin.setIsFirst(0);
						OperationDB.insertWeightClaimDB(mContext,bin);
					}
					
				    AppUtil.insertClaimDataToDB(mContext,bin);
					list.add(bin);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		return list;
	}
	
	/**
	 * Reads only claim_id and role_id for each item. The integer claim_id is stored as a string,
	 * so 42 becomes "42".
	 */
	public static List<DataClaimEntitiy> parserGetErrorData(Context context,JSONArray receiveArray){
		List<DataClaimEntitiy> list = new ArrayList<DataClaimEntitiy>();
		try {
			if(receiveArray.length()>0){
				for(int i=0;i<receiveArray.length();i++){
					DataClaimEntitiy bin = new DataClaimEntitiy(context);
					JSONObject itemObj = receiveArray.getJSONObject(i);
					bin.setClaim_id(itemObj.getInt("claim_id")+"");
					bin.setRole_id(itemObj.getInt("role_id"));
					list.add(bin);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Like parserGetDataClaim, but it also adds newly inserted claims to the app's matching list,
	 * writes a type-7 timeline index for them and records every "similar_roles" entry as a claim
	 * relation. Each item is added to the returned list before any database work.
	 */
	public static List<DataClaimEntitiy> parserGetDataClaimTwo(Context mContext,JSONArray receiveArray){
		List<DataClaimEntitiy> list = new ArrayList<DataClaimEntitiy>();
		try {
			if(receiveArray.length()>0){
				for(int i=0;i<receiveArray.length();i++){
					DataClaimEntitiy bin = new DataClaimEntitiy(mContext);
					JSONObject itemObj = receiveArray.getJSONObject(i);
					bin.setSex(Integer.parseInt(itemObj.getString("sex")));
					bin.setName(itemObj.getString("name"));
					bin.setDeviceName(itemObj.getString("latin_name"));
					bin.setClaim_id(itemObj.getString("claim_id"));//认领的哪体重
					bin.setUser_id(Long.parseLong(itemObj.getString("user_id")));
					bin.setHead_portrait_url(itemObj.getString("head_portrait_url"));
					bin.setWeight(Float.parseFloat(itemObj.getDouble("weight")+""));
					bin.setRole_id(Long.parseLong(itemObj.getString("role_id")));
					bin.setTime(Long.valueOf(itemObj.getString("match_time"))*1000);
					bin.setState(Integer.parseInt(itemObj.getString("type")));
					// The JSON "type" value fills both state and type.
					bin.setType(Integer.parseInt(itemObj.getString("type")));
					bin.setElectric_resistance(Integer.parseInt(itemObj.getString("electric_resistance")));
					list.add(bin);
					// localId stays 0 unless this call inserts the claim, so the timeline step
					// below runs only for claims first stored here, and only when the insert
					// returns a positive id.
					long localId = 0;
					if(OperationDB.queryWeightClaimCountByRoleIdAndUserIdAndTypeAndTime(mContext,bin.getRole_id(),
						AppUtil.getApp(mContext).getUser_id(),bin.getState(),bin.getTime())<=0){
						bin.setIsFirst(0);
					    localId = OperationDB.insertWeightClaimDB(mContext,bin);
					    // The shared matching list is appended to only when it already exists; it
					    // is never created here.
					    if(AppUtil.getApp(mContext).getMatchingData()!=null){
					    	AppUtil.getApp(mContext).getMatchingData().add(bin);
					    }
						
					}
					// A second guard skips the timeline row when a type-7 entry already exists for
					// this role and time. The date is the claim time formatted as yyyyMMdd.
					if(localId > 0 && OperationDB.queryTimeLineCountByRoleIdAndTypeAndTime(mContext, bin.getRole_id(), 7, bin.getTime())<=0){
						TimeLineEntity timeLineEntity = new TimeLineEntity();
						timeLineEntity.setType(7);
						timeLineEntity.setLocal_id(localId);
						timeLineEntity.setRole_id(bin.getRole_id());
						timeLineEntity.setLocal_time(bin.getTime());
						timeLineEntity.setDate(DateUtils.changeTimeStampToFormatTime(bin.getTime(), "yyyyMMdd"));
						OperationDB.insertTimeLineIndexDB(mContext, timeLineEntity);
					}
					// getJSONArray throws if "similar_roles" is missing, which ends the whole
					// loop; relations are processed even when the claim itself already existed.
					JSONArray relationArray =itemObj.getJSONArray("similar_roles");
					if(relationArray.length()>0){
						for(int j=0;j<relationArray.length();j++){
							JSONObject relationObj=relationArray.getJSONObject(j);
							DataClaimRelationEntity dataClaimRelationEntity=new DataClaimRelationEntity();
							// Each relation takes user and role ids from the parent item and
							// relation_id from the similar role, and starts with state 0. It is
							// inserted only when no relation exists yet for that role and relation
							// id.
							dataClaimRelationEntity.setUser_id(Long.parseLong(itemObj.getString("user_id")));
							dataClaimRelationEntity.setRole_id(Long.parseLong(itemObj.getString("role_id")));
							dataClaimRelationEntity.setRelation_id(Long.parseLong(relationObj.getString("role_id")));
							dataClaimRelationEntity.setSex(Integer.parseInt(relationObj.getString("sex")));
							dataClaimRelationEntity.setHeadUrl(relationObj.getString("head_portrait_url"));
							dataClaimRelationEntity.setName(relationObj.getString("name"));
							dataClaimRelationEntity.setState(0);
							if(OperationDB.queryDataClaimRelationCountByRoleIdAndRelationid(mContext, dataClaimRelationEntity.getRole_id(), dataClaimRelationEntity.getRelation_id())<=0){
								OperationDB.insertDataClaimRelationDB(mContext, dataClaimRelationEntity);
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Keeps only items whose role id equals the app's main role; others are parsed and dropped.
	 * For kept items the insert, matching-list and timeline steps follow parserGetDataClaimTwo,
	 * but with timeline type 15 and no relation handling.
	 */
	public static List<DataClaimEntitiy> parserGetDataClaimChild(Context mContext,JSONArray receiveArray){
		List<DataClaimEntitiy> list = new ArrayList<DataClaimEntitiy>();
		try {
			if(receiveArray.length()>0){
				for(int i=0;i<receiveArray.length();i++){
					DataClaimEntitiy bin = new DataClaimEntitiy(mContext);
					JSONObject itemObj = receiveArray.getJSONObject(i);
					bin.setClaim_id(itemObj.getString("claim_id"));//认领的哪体重
					bin.setUser_id(Long.parseLong(itemObj.getString("user_id")));
					bin.setWeight(Float.parseFloat(itemObj.getDouble("weight")+""));
					bin.setRole_id(itemObj.getInt("role_id"));
					bin.setTime(Long.valueOf(itemObj.getString("match_time"))*1000);
					bin.setState(Integer.parseInt(itemObj.getString("type")));
					bin.setDeviceName(itemObj.getString("latin_name"));
					bin.setElectric_resistance(Integer.parseInt(itemObj.getString("electric_resistance")));
					// getMainRole() is dereferenced without a check, so a main role must already
					// be set before this is called.
					if(bin.getRole_id()==AppUtil.getApp(mContext).getMainRole().getRole_id()){
						list.add(bin);
						long localId = 0;
						if(OperationDB.queryWeightClaimCountByRoleIdAndUserIdAndTypeAndTime(mContext,bin.getRole_id(),
							AppUtil.getApp(mContext).getUser_id(),bin.getState(),bin.getTime())<=0){
							bin.setIsFirst(0);
						    localId = OperationDB.insertWeightClaimDB(mContext,bin);
						    if(AppUtil.getApp(mContext).getMatchingData()!=null){
						    	AppUtil.getApp(mContext).getMatchingData().add(bin);
						    }
						}
						if(localId > 0 && OperationDB.queryTimeLineCountByRoleIdAndTypeAndTime(mContext, bin.getRole_id(), 15, bin.getTime())<=0){
							TimeLineEntity timeLineEntity = new TimeLineEntity();
							timeLineEntity.setType(15);
							timeLineEntity.setLocal_id(localId);
							timeLineEntity.setRole_id(bin.getRole_id());
							timeLineEntity.setLocal_time(bin.getTime());
							timeLineEntity.setDate(DateUtils.changeTimeStampToFormatTime(bin.getTime(), "yyyyMMdd"));
							OperationDB.insertTimeLineIndexDB(mContext, timeLineEntity);
						}
					}
					
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Same flow as parserGetDataClaimChild, including the main-role filter, but it writes timeline
	 * type 16.
	 */
	public static List<DataClaimEntitiy> parserGetDataClaimAdult(Context mContext,JSONArray receiveArray){
		List<DataClaimEntitiy> list = new ArrayList<DataClaimEntitiy>();
		try {
			if(receiveArray.length()>0){
				for(int i=0;i<receiveArray.length();i++){
					DataClaimEntitiy bin = new DataClaimEntitiy(mContext);
					JSONObject itemObj = receiveArray.getJSONObject(i);
					bin.setClaim_id(itemObj.getString("claim_id"));//认领的哪体重
					bin.setUser_id(Long.parseLong(itemObj.getString("user_id")));
					bin.setWeight(Float.parseFloat(itemObj.getDouble("weight")+""));
					bin.setRole_id(itemObj.getInt("role_id"));
					bin.setTime(Long.valueOf(itemObj.getString("match_time"))*1000);
					bin.setState(Integer.parseInt(itemObj.getString("type")));
					bin.setDeviceName(itemObj.getString("latin_name"));
					bin.setElectric_resistance(Integer.parseInt(itemObj.getString("electric_resistance")));
					if(bin.getRole_id()==AppUtil.getApp(mContext).getMainRole().getRole_id()){
						list.add(bin);
						long localId = 0;
						if(OperationDB.queryWeightClaimCountByRoleIdAndUserIdAndTypeAndTime(mContext,bin.getRole_id(),
							AppUtil.getApp(mContext).getUser_id(),bin.getState(),bin.getTime())<=0){
							bin.setIsFirst(0);
						    localId = OperationDB.insertWeightClaimDB(mContext,bin);
						    if(AppUtil.getApp(mContext).getMatchingData()!=null){
						    	AppUtil.getApp(mContext).getMatchingData().add(bin);
						    }
						}
						if(localId > 0 && OperationDB.queryTimeLineCountByRoleIdAndTypeAndTime(mContext, bin.getRole_id(), 16, bin.getTime())<=0){
							TimeLineEntity timeLineEntity = new TimeLineEntity();
							timeLineEntity.setType(16);
							timeLineEntity.setLocal_id(localId);
							timeLineEntity.setRole_id(bin.getRole_id());
							timeLineEntity.setLocal_time(bin.getTime());
							timeLineEntity.setDate(DateUtils.changeTimeStampToFormatTime(bin.getTime(), "yyyyMMdd"));
							OperationDB.insertTimeLineIndexDB(mContext, timeLineEntity);
						}
					}

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Same flow as the claim parsers above, with no main-role filter: every item is returned and
	 * possibly inserted, and timeline type 23 is used.
	 */
	public static List<DataClaimEntitiy> parserGetDataClaimAdultWave(Context mContext,JSONArray receiveArray){
		List<DataClaimEntitiy> list = new ArrayList<DataClaimEntitiy>();
		try {
			if(receiveArray.length()>0){
				for(int i=0;i<receiveArray.length();i++){
					DataClaimEntitiy bin = new DataClaimEntitiy(mContext);
					JSONObject itemObj = receiveArray.getJSONObject(i);
					bin.setClaim_id(itemObj.getString("claim_id"));//认领的哪体重
					bin.setUser_id(Long.parseLong(itemObj.getString("user_id")));
					bin.setWeight(Float.parseFloat(itemObj.getDouble("weight")+""));
					bin.setRole_id(itemObj.getInt("role_id"));
					bin.setTime(Long.valueOf(itemObj.getString("match_time"))*1000);
					bin.setState(Integer.parseInt(itemObj.getString("type")));
					bin.setDeviceName(itemObj.getString("latin_name"));
					bin.setElectric_resistance(Integer.parseInt(itemObj.getString("electric_resistance")));
					list.add(bin);
					long localId = 0;
					if(OperationDB.queryWeightClaimCountByRoleIdAndUserIdAndTypeAndTime(mContext,bin.getRole_id(),
						AppUtil.getApp(mContext).getUser_id(),bin.getState(),bin.getTime())<=0){
						bin.setIsFirst(0);
					    localId = OperationDB.insertWeightClaimDB(mContext,bin);
					    if(AppUtil.getApp(mContext).getMatchingData()!=null){
					    	AppUtil.getApp(mContext).getMatchingData().add(bin);
					    }
					}
					if(localId > 0 && OperationDB.queryTimeLineCountByRoleIdAndTypeAndTime(mContext, bin.getRole_id(), 23, bin.getTime())<=0){
						TimeLineEntity timeLineEntity = new TimeLineEntity();
						timeLineEntity.setType(23);
						timeLineEntity.setLocal_id(localId);
						timeLineEntity.setRole_id(bin.getRole_id());
						timeLineEntity.setLocal_time(bin.getTime());
						timeLineEntity.setDate(DateUtils.changeTimeStampToFormatTime(bin.getTime(), "yyyyMMdd"));
						OperationDB.insertTimeLineIndexDB(mContext, timeLineEntity);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	    
		/**
		 * Parses a ranking list. Type 0 reads step fields and may drop the user's own entry; any
		 * other type reads weight fields and computes an is_new marker from the map, which is
		 * keyed by friend user id as a string. Each entity gets myKey and the type.
		 */
		public static List<FirendEntity> parserScroe(Context mContext,JSONArray receiveArray,int type,long my_user_id,Map<String,Long[]> map,int myKey){
			 boolean pass=false;
			// pass is true only when SharedPreferenceUtils reports steps as not closed; only then
			// is the user's own step entry removed.
			if(SharedPreferenceUtils.isClosedStep(mContext)){
				pass=false;
			}else{
				pass=true;
			}
			boolean state=false;
			List<FirendEntity> list = new ArrayList<FirendEntity>();
			try {
				if(receiveArray.length()>0){
					for(int i=0;i<receiveArray.length();i++){
						FirendEntity bin = new FirendEntity();
						JSONObject itemObj = receiveArray.getJSONObject(i);
						if(type==0){
							//排行
							bin.setImage_url(itemObj.getString("head_img"));
							bin.setScore(itemObj.getString("step_no"));
							bin.setTime(itemObj.getInt("step_time"));
							bin.setUser_id(my_user_id);
							bin.setFriend_user_id(itemObj.getInt("user_id"));
							bin.setName(itemObj.getString("name"));
							// A literal "null" sex string leaves sex at the entity's default
							// instead of failing Integer.parseInt.
							if(!itemObj.getString("sex").equals("null"))
							bin.setSex(Integer.parseInt(itemObj.getString("sex")));
							bin.setType(type);
							bin.setMy_key(myKey);
							// Once the user's own entry has been skipped, every later ranking is
							// shifted down by one. For rankings 1, 2, 3 with the user at 2, the
							// list holds rankings 1 and 2.
							if(state)
							   bin.setRanking(itemObj.getInt("ranking")-1);
							else
							   bin.setRanking(itemObj.getInt("ranking"));
							bin.setDevice(itemObj.getInt("device"));
							// The own entry sets state after its ranking is computed and is never
							// added to the list.
							if(bin.getFriend_user_id()==my_user_id&&pass){
								state=true;
							}else{
							    list.add(bin);
							}
						}else{
							bin.setImage_url(itemObj.getString("head_img"));
							bin.setScore(itemObj.getString("score"));
							bin.setTime(itemObj.getInt("weight_time"));
							bin.setUser_id(my_user_id);
							bin.setFriend_user_id(itemObj.getInt("user_id"));
							bin.setName(itemObj.getString("name"));
							bin.setRanking(itemObj.getInt("ranking"));
							bin.setDevice(itemObj.getInt("device"));
							if(!itemObj.getString("sex").equals("null")){
								bin.setSex(Integer.parseInt(itemObj.getString("sex")));
							}
							// Day offset between now and weight_time (in seconds, turned into
							// milliseconds); only same-day results consult the map.
							long DaysOffset=DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(System.currentTimeMillis(), itemObj.getLong("weight_time")*1000);
							if(DaysOffset==0){
							   // For a same-day result, is_new is 0 when weight_time is later than
							   // longs[1] and longs[0] otherwise, or 0 when there is no map entry.
							   // Results from other days get 1.
							   Long[] longs= map.get(bin.getFriend_user_id()+"");
							   if(longs!=null&&longs.length>0){
								  if(itemObj.getLong("weight_time")*1000>longs[1]*1000){
									  bin.setIs_new(0L);
								  }else{
									  bin.setIs_new(longs[0]);
								  }
							   }else{
								   bin.setIs_new(0L);
							   }
							}else{
								bin.setIs_new(1L);
							}
							bin.setMy_key(myKey);
							bin.setType(type);
						    list.add(bin);
						}
					}
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return list;
		}
		
		
		// 解析文件上传成功的日志
		public static ArrayList<String> getUploadSuccessLogList(Context context, JSONArray jsonArray) {
			// Returns the filenames whose "code" is 0. The try is per item, so a malformed entry
			// is skipped without stopping the rest.
			ArrayList<String> successList = new ArrayList<String>();
			
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					JSONObject fileObj = jsonArray.getJSONObject(i);
					int code = fileObj.getInt("code");
					if (code == 0) {
						successList.add(fileObj.getString("filename"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return successList;
		}
		
}
