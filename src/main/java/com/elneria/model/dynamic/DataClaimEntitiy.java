/*
 * Holds one measurement record for display and upload: its weight, resistance and phase-angle
 * readings, heart rate, device name and MAC, role and local match details. The constructor binds a
 * Context and copies the current user id from the application object, and that Context is used
 * again later to resolve a default device name. setType translates this class's own record codes
 * into the inherited type values, and for one code also a view type. setTime passes each timestamp
 * to two inherited setters. toJson combines the stored fields with a match result that it parses
 * out of the timeline content string.
 */
package com.elneria.model.dynamic;

import android.content.Context;

import com.elneria.R;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.db.OperationDB_Role;
import com.elneria.model.login.RoleEntity;
import com.elneria.utils.AppUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DataClaimEntitiy extends Item{
	
	/*字段*/
	public static final String ROLE_ID = "role_id";
	public static final String ASSIGN_TIME = "assign_time";
	public static final String ASSIGN_ROLE_NAME = "assign_role_name";
	public static final String ASSIGN_ROLE_ID = "assign_role_id";
	public static final String SIMILAR_ROLES = "similar_roles";
	public static final String TA = "ta";
	public static final String LOCAL_SIMILAR_ROLE_ID = "local_similar_role_id";
	public static final String LOCAL_SIMILAR_ROLE_NAME = "local_similar_role_name";
	
	/*DB 数据类型*/
	public static final int  TYPE_MATCH_AUTO = 1;
	public static final int  TYPE_MATCH_BYHAND = 2;
	public static final int  TYPE_KID_1 = 3;
	public static final int  TYPE_UNKOWN_ADULT = 4;
	public static final int  TYPE_UNKOWN_WAVE = 5;
	public static final int  TYPE_UNKOWN_2_1 = 6;
	public static final int  TYPE_UNKOWN_3 = 7;
	public static final int  TYPE_CONFIRM = 8;
	public static final int  TYPE_KID_2 = 9;
	public static final int  TYPE_KID_3 = 10;
	
	/*本地匹配动态*/
	public static final int TYPE_LOCAL_MATCHING_TWO  = 100;
	public static final int TYPE_LOCAL_MATCHING_THREE = 101;
	public static final int TYPE_LOCAL_MATCHING_FOUR = 102;
	public static final int TYPE_LOCAL_MATCHING_FIVE = 103;
	public static final int TYPE_LOCAL_MATCHING_SIX = 104;
	public static final int TYPE_LOCAL_MATCHING_SEVEN = 105;
	public static final int TYPE_LOCAL_MATCHING_NEW = 106;
	public static final int TYPE_LOCAL_MATCHING_NEW1 = 107;
	public static final int TYPE_LOCAL_MATCHING_NEW2 = 108;
	public static final int TYPE_LOCAL_MATCHING_NEW3 = 109;
	public static final int TYPE_LOCAL_MATCHING_NEW4 = 110;
	public static final int TYPE_LOCAL_MATCHING_NEW5 = 111;
	public static final int TYPE_LOCAL_MATCHING_NEW6 = 112;
	public static final int TYPE_LOCAL_MATCHING_NEW7 = 113;
	public static final int TYPE_LOCAL_MATCHING_NEW8 = 114;
	public static final int TYPE_LOCAL_MATCHING_NEW9 = 115;
	
	
	private String claim_id;
	
	private String head_portrait_url;
	
	private int sex;
	
	private String name;
	
	private long role_id;
	
	private float weight;
	
	private int electric_resistance;
	
	private String matchRoles;
	
	private int state;
	
	private String firmwareVersion;
	
	private long user_id;
	
	/**
	 * Kept from the constructor; getDeviceName reads a string resource through it whenever no
	 * device name is set.
	 */
	private Context mContext;
	
	/**
	 * Taken from AppUtil.getApp in the constructor and used there to fill user_id.
	 */
	private ElneriaApplication app;
	
	/**
	 * Filled only by setRole from the role database, and null until then.
	 */
	private RoleEntity role;
	
	private BodyIndexEntity body;
	
	private long timeLineId;
	
	private boolean isToMeAndBluetoothCliam;
	
	private String deviceName;
	
	/**
	 * setMac keeps this value when it is given an empty string, so the field starts filled and
	 * stays filled.
	 */
	private String mac = "00:00:00:00:00:00";
	
	/**
	 * Stays -1 until a list position is assigned.
	 */
	private int position = -1;
	
	private int DynType;
	
	private String timeLineContent;
	
	private int isFirst;
	
	private int groupPosition;
	
	private boolean isClaimShow;
	
	private long assign_time;
	//本地匹配到的角色名称
	private String assign_role_name = "";
	//本地匹配到的角色id
	private long assign_role_id;
	
	private boolean isToOtherRole;
	
	private boolean isToConfirm;
	
	private int id;
	
	private long bodyId;
	
	private int resistance_5K;
	
	private float phase_angle_5K;
	
	private float phase_angle_50K;
	
	private int resistance_250K;
	
	private float phase_angle_250K;
	
	private int phase_angle_flag;//原始阻抗标志
	
	private int heart_rate_flag;//原始心率标志
	
	private int heart_rate;
	
	
	public String getFirmwareVersion() {
		return firmwareVersion;
	}

	public void setFirmwareVersion(String firmwareVersion) {
		this.firmwareVersion = firmwareVersion;
	}

	

	public int getResistance_5K() {
		return resistance_5K;
	}

	public void setResistance_5K(int resistance_5K) {
		this.resistance_5K = resistance_5K;
	}

	public float getPhase_angle_5K() {
		return phase_angle_5K;
	}

	public void setPhase_angle_5K(float phase_angle_5K) {
		this.phase_angle_5K = phase_angle_5K;
	}

	public float getPhase_angle_50K() {
		return phase_angle_50K;
	}

	public void setPhase_angle_50K(float phase_angle_50K) {
		this.phase_angle_50K = phase_angle_50K;
	}

	public int getResistance_250K() {
		return resistance_250K;
	}

	public void setResistance_250K(int resistance_250K) {
		this.resistance_250K = resistance_250K;
	}

	public float getPhase_angle_250K() {
		return phase_angle_250K;
	}

	public void setPhase_angle_250K(float phase_angle_250K) {
		this.phase_angle_250K = phase_angle_250K;
	}

	public int getPhase_angle_flag() {
		return phase_angle_flag;
	}

	public void setPhase_angle_flag(int phase_angle_flag) {
		this.phase_angle_flag = phase_angle_flag;
	}
	

	public int getHeart_rate_flag() {
		return heart_rate_flag;
	}

	public void setHeart_rate_flag(int heart_rate_flag) {
		this.heart_rate_flag = heart_rate_flag;
	}

	public int getHeart_rate() {
		return heart_rate;
	}

	public void setHeart_rate(int heart_rate) {
		this.heart_rate = heart_rate;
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

	public boolean isToOtherRole() {
		return isToOtherRole;
	}

	public void setToOtherRole(boolean isToOtherRole) {
		this.isToOtherRole = isToOtherRole;
	}

	public boolean isToConfirm() {
		return isToConfirm;
	}

	public void setToConfirm(boolean isToConfirm) {
		this.isToConfirm = isToConfirm;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getDynType() {
		return DynType;
	}

	public void setDynType(int dynType) {
		DynType = dynType;
	}

	public long getTimeLineId() {
		return timeLineId;
	}

	public void setTimeLineId(long timeLineId) {
		this.timeLineId = timeLineId;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public long getBodyId() {
		return bodyId;
	}

	public void setBodyId(long bodyId) {
		this.bodyId = bodyId;
	}

	public boolean isToMeAndBluetoothCliam() {
		return isToMeAndBluetoothCliam;
	}

	public void setToMeAndBluetoothCliam(boolean isToMeAndBluetoothCliam) {
		this.isToMeAndBluetoothCliam = isToMeAndBluetoothCliam;
	}

	/**
	 * Fills the name from resource notice78 on the first call when no name is set, and caches it
	 * in the field. A later setDeviceName(null) makes the next call load the resource again.
	 */
	public String getDeviceName() {
		if(deviceName == null){
			deviceName = mContext.getResources().getString(R.string.notice78); 
		}
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		// Input that TextUtils.isEmpty reports as empty is ignored, and the previous address is
		// kept.
		if(!TextUtils.isEmpty(mac)){
			this.mac = mac;
		}
	}

	public int getIsFirst() {
		return isFirst;
	}

	public void setIsFirst(int isFirst) {
		this.isFirst = isFirst;
	}
	

	public int getGroupPosition() {
		return groupPosition;
	}

	public void setGroupPosition(int groupPosition) {
		this.groupPosition = groupPosition;
	}	

	public boolean isClaimShow() {
		return isClaimShow;
	}

	public void setClaimShow(boolean isClaimShow) {
		this.isClaimShow = isClaimShow;
	}

	public long getUser_id() {
		return user_id;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public BodyIndexEntity getBody() {
		return body;
	}

	public void setBody(BodyIndexEntity body) {
		this.body = body;
	}

	public RoleEntity getRole() {
		return role;
	}

	/**
	 * Looks the role up by id through OperationDB_Role and caches the result for getRole. It does
	 * not change the role_id field, which the setRole_id overloads set separately.
	 */
	public void setRole(Context mContext,long role_id) {
		this.role = OperationDB_Role.selectRoleDB(mContext, role_id);
	}

	@Override
	public long getTime() {
		return time;
	}
	@Override
	public void setTime(long time) {
		// The same value goes to setTip_time_tag_src first and then to super.setTime on every
		// call.
		super.setTip_time_tag_src(time);
		super.setTime(time);
	}

	@Override
	public void setType(int type){
		// Example: setType(TYPE_KID_1), which is 3, stores 15 in the parent.
		// setType(TYPE_UNKOWN_WAVE), which is 5, stores type 23 and view type 18.
		// setType(TYPE_MATCH_AUTO), or any code not listed, calls no parent setter at all.
		if(type == TYPE_MATCH_BYHAND){
			super.setType(7);
		}else if(type == TYPE_KID_1){
			super.setType(15);
		}else if(type == TYPE_UNKOWN_ADULT){
			super.setType(16);
		}else if(type == TYPE_UNKOWN_WAVE){
			super.setType(23);
			super.setViewType(18);
		}
	}


	/**
	 * user_id is copied at once from the object that AppUtil.getApp returns for this Context. The
	 * Context itself is kept for getDeviceName.
	 */
	public  DataClaimEntitiy(Context mContext){
		this.mContext = mContext;
		app = AppUtil.getApp(mContext);
		user_id = app.getUser_id();
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getClaim_id() {
		return claim_id;
	}

	public void setClaim_id(String claim_id) {
		this.claim_id = claim_id;
	}

	public String getHead_portrait_url() {
		return head_portrait_url;
	}

	public void setHead_portrait_url(String head_portrait_url) {
		this.head_portrait_url = head_portrait_url;
	}

	public long getRole_id() {
		return role_id;
	}

	public void setRole_id(Context mContext,long role_id) {
		this.role_id = role_id;
	}

	public void setRole_id(long role_id) {
		this.role_id = role_id;
	}

	public float getWeight() {
		return weight;
	}
	

	public void setWeight(float weight) {
		this.weight = weight;
	}

	public int getElectric_resistance() {
		return electric_resistance;
	}

	public void setElectric_resistance(int electric_resistance) {
		this.electric_resistance = electric_resistance;
	}


	public String getMatchRoles() {
		return matchRoles;
	}

	public void setMatchRoles(String matchRoles) {
		this.matchRoles = matchRoles;
	}
	
	public void setTimeLineContent(String timeLineContent) {
		this.timeLineContent = timeLineContent;
	}
	
	public String getTimeLineContent() {
		return timeLineContent;
	}
	
	/**
	 * Every put shares one try block. If timeLineContent is not valid JSON, or matchResult lacks
	 * assign_role_id or assign_role_name, the exception is printed and the object comes back
	 * holding only roleId, userId, electricResistance, weight and matchTime.
	 */
	public JSONObject toJson(){
		JSONObject json = new JSONObject();
		try {
			json.put("roleId", role_id);
			json.put("userId", user_id);
			json.put("electricResistance", electric_resistance);
			json.put("weight", weight);
			// Integer division by 1000 drops the last three digits, e.g. 1700000000999 becomes
			// 1700000000.
			json.put("matchTime", time/1000);
			JSONObject json_timelineContent = new JSONObject(timeLineContent);
			// These locals shadow the assign_role_name and assign_role_id fields, so values stored
			// through those setters are not sent. When there is no matchResult entry, the defaults
			// are sent: id -1 and an empty name.
			String assign_role_name = "";
			long assign_role_id = -1;
			if(json_timelineContent.has("matchResult")){
				// matchResult is fetched as a string and parsed again, so it may hold either JSON
				// text or a nested object whose string form is parsed back.
				JSONObject json_result = new JSONObject(json_timelineContent.getString("matchResult"));
				assign_role_id = json_result.getLong("assign_role_id");
				assign_role_name = json_result.getString("assign_role_name");
			}
			json.put("localMatchInfo", getMatchInfo(assign_role_name,assign_role_id));
			json.put("mac", mac);
			// The type key carries the state field, not the inherited type that setType sets.
			json.put("type", state);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * Wraps the id and name in a separate object under the keys assignRoleId and assignRoleName.
	 * The long passed from toJson is autoboxed to Long here.
	 */
	public JSONObject getMatchInfo(String assign_role_name,Long assign_role_id) throws JSONException{
		JSONObject json = new JSONObject();
		json.put("assignRoleId", assign_role_id);
		json.put("assignRoleName", assign_role_name);
		return json;
	}

	
	
	
}
