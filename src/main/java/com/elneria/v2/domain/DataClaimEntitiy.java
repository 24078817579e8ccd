/*
 * List item for one unclaimed scale reading (weight, impedance, device, MAC) that a role can
 * claim. The caller sets weight, impedance and time before calling setRole(RoleEntity). If the
 * impedance is nonzero, that call derives a full body-index record from the role's sex, height and
 * age. getBodyIndex builds that record, tags it with an abnormal-wave JSON, and saves it and a
 * timeline row to the database when no row exists yet for the role and time. The Context given to
 * the constructor is kept and used for the resource lookup and every database call.
 */
package com.elneria.v2.domain;



import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.model.login.RoleEntity;
import android.content.Context;

import com.elneria.R;
import com.elneria.data.formula.Formula;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.db.OperationDB;
import com.elneria.v2.db.OperationDB_BodyIndex;
import com.elneria.v2.db.OperationDB_Role;
import com.elneria.v2.model.WeightAndFatWaveModel;
import com.elneria.v2.utils.AppUtil;
import com.elneria.commonlibrary.util.DateUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Title:DataClaimEntitiy
 * </p>
 * <p>
 * Description: 认领单元 领小数据时候的实体 数据
 * </p>
 */
public class DataClaimEntitiy extends Item {

	private String claim_id;
    private String head_portrait_url;
    private long role_id;
    private float weight;
    private int electric_resistance;
    private BodyIndexEntity body;
    private String deviceName;
    private int sex;
    private String name;
	private int isFirst;
	private String mac;
	private int groupPosition;
	private boolean isClaimShow;
	private long bodyId;
	/**
	 * Kept from the constructor and used by getDeviceName, the role lookup and the database calls
	 * in getBodyIndex.
	 */
	private Context mContext;
	private ElneriaApplication app;
    
    public long getBodyId() {
		return bodyId;
	}

	public void setBodyId(long bodyId) {
		this.bodyId = bodyId;
	}

	public String getDeviceName() {
    	if(deviceName == null){
    		// Lazily falls back to a resource string when no device name was set, and caches it in
    		// the field.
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
		this.mac = mac;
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

	private RoleEntity role;
    private int state;
	private long user_id;
    
    
    public long getUser_id() {
		return user_id;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}
	
    /**
     * Reads the current user id from the application object once, at construction time.
     */
    public DataClaimEntitiy(Context context) {
    	mContext = context;
    	app = AppUtil.getApp(mContext);
    	user_id = app.getUser_id();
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

    public void setRole(Context mContext,long role_id) {
        // Loads the role from the database only. Unlike setRole(RoleEntity), it never derives or
        // saves a body record.
        this.role = OperationDB_Role.selectRoleDB(mContext, role_id);
    }
    
    public void setRole(RoleEntity role) {
        this.role = role;
		// The role is assigned first, because getBodyIndex reads role.getRole_id(). Weight,
		// impedance and time must already be set, since the formula uses them at this point. With
		// zero impedance, no body record is built and body keeps its previous value.
		if(electric_resistance != 0){
    		//算法处理；
        	 float [] array = Formula.calculateBasicDataByImpedanceOldVersion(
 	        		role.getSex(),
 	        		role.getHeight(),
 	        		role.getAge(),
 	        		this.weight, electric_resistance);
        	 BodyIndexEntity bodyIndex = getBodyIndex(array, this.time);
 			 setBody(bodyIndex);
        }
    }

	@Override
	public long getTime() {
		return time;
	}

	@Override
	public void setTime(long time) {
		// Also records the time as the tip time tag source before storing it.
		super.setTip_time_tag_src(time);
		super.setTime(time);
	}


    @Override
    public void setType(int type){
    	// Maps claim kinds to item types: 2→7, 3→15, 4→16, and 5→23 with view type 18. Any other
    	// value leaves the type unchanged, because super.setType is never called for it.
    	if(type == 2){
    		super.setType(7);
    	}else if(type == 3){
    		super.setType(15);
    	}else if(type == 4){
    		super.setType(16);
    	}else if(type == 5){
    		super.setType(23);
			super.setViewType(18);
    	}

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
        // The Context argument is ignored. This behaves like setRole_id(long).
        this.role_id = role_id;
    }
    public void setRole_id(long role_id) {
        this.role_id = role_id;
    }

    public float getWeight() {
        return this.weight;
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
    
    

    public BodyIndexEntity getBodyIndex(float[] array, long time) {
	    BodyIndexEntity body = new BodyIndexEntity();
	    // The array is read by position: 0 weight, 1 body fat, 2 muscle, 3 bone, 4 water, 5 BMR, 6
	    // protein, 7 BMI, 8 visceral fat. BMR and visceral fat are rounded to int, for example
	    // 1523.6 becomes 1524. A null array returns an empty entity and nothing is saved.
	    if (array != null) {
		    body.setWeight(array[0]);
		    body.setBody_fat(array[1]);
		    body.setMuscle_race(array[2]);
		    body.setBone_mass(array[3]);
		    body.setWater_race(array[4]);
		    int temp = Math.round(array[5]);
		    body.setBmr(temp);
		    body.setProtein_race(array[6]);
		    body.setBmi(array[7]);
		    temp = Math.round(array[8]);
		    body.setInfat(temp);
	    	body.setTime(time);
			body.setRole_id(role.getRole_id());
			body.setByHand(false);//体重秤，非手动输入
			// The flag starts at -1. caculateAbnormalFlag then attaches the wave JSON to the body.
			body.setAbnormalFlag(-1);
		    caculateAbnormalFlag(body);// 标记波动的flag
			long roleCount = OperationDB_BodyIndex.queryBodyIndexCountByRoleIdAndTime(mContext, role.getRole_id(), time);
			long id = 0;
			// Only when no row exists for this role and time is the body inserted and appended to
			// the application's matching list. Otherwise id stays 0 and that 0 becomes the entity
			// id.
			if(roleCount <= 0){//如果之前的数据不存在，那么进行保存，否则不进行保存
				id = OperationDB_BodyIndex.insertBodyIndeDB(mContext,body);
				if(app.getMatchingData() != null){
					app.getMatchingData().add(body);
				}
			}
			body.setId(id);
			
			long count = OperationDB.queryTimeLineCountByRoleIdAndTypeAndTime(mContext,body.getRole_id()
					,0,time);
			// The timeline row uses type 0, the local id from the insert (0 if none was done) and
			// the yyyyMMdd date of the reading. It is written only if no type-0 row exists for
			// that role and time.
			if(count <= 0){//如果之前的数据不存在，那么进行保存，否则不进行保存
				TimeLineEntity timeLineEntity = new TimeLineEntity();
				timeLineEntity.setType(0);
				timeLineEntity.setLocal_id(id);
				timeLineEntity.setRole_id(body.getRole_id());
				timeLineEntity.setLocal_time(body.getTime());
				String currentTimeStr = DateUtils.changeTimeStampToFormatTime(body.getTime(),"yyyyMMdd");
				timeLineEntity.setDate(currentTimeStr);
				OperationDB.insertTimeLineIndexDB(mContext,timeLineEntity);
			}
	    }
	    return body;
    }
    
    /**
	 * 判断当前体重或体脂是否具有波动，结果写入 abnormal_flag。<br/>
	 * 正常-0<br/>
	 * 未判断-3<br/>
	 */
	private void caculateAbnormalFlag(BodyIndexEntity body){
		JSONObject jo;
		// The wave model uses this.role, the claimed role. Flags 1 and 2 also record the
		// compared weight, fat and time in seconds (milliseconds / 1000). On the other path, the
		// flag is 0 when body fat is above 0 and otherwise 3.
		if(app.getCurrentUserHasLatin()){
			WeightAndFatWaveModel weightAndFatWaveModel = new WeightAndFatWaveModel(mContext,role, body);
		    int abnormal_flag = weightAndFatWaveModel.getWeightOrFatWaveFlag();
		    jo = new JSONObject();
			try {
				jo.put("abnormal_flag", abnormal_flag);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			//有波动时记录对比数据
			if(abnormal_flag == 1 || abnormal_flag == 2 ){
				try {
					jo.put("weight", weightAndFatWaveModel.getComparedBodyIndex().getWeight());
					jo.put("body_fat", weightAndFatWaveModel.getComparedBodyIndex().getBody_fat());
					jo.put("time", weightAndFatWaveModel.getComparedBodyIndex().getTime()/1000);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		}else{
			jo = new JSONObject();
			int abnormal_flag = body.getBody_fat() > 0? 0 : 3;
			try {
				jo.put("abnormal_flag", abnormal_flag);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		// The JSON always holds abnormal_flag. JSON errors are only printed, so the object may be
		// missing keys after a failure.
		body.setAbnormalJsonObject(jo);
	}

}
