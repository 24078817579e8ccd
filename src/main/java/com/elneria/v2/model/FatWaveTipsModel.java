/*
 * Decides whether a fat-fluctuation tip applies to a record: it returns 1 when, within the ten
 * minutes before it, the same role has a record taken at or after the current user's
 * NoLatinTohasLatin timestamp whose weight is within 0.3 and whose body fat differs by at least
 * 0.3, else 0.
 */
package com.elneria.v2.model;

import android.content.Context;

import com.elneria.v2.db.OperationDB_BodyIndex;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.v2.utils.AppUtil;

import java.util.ArrayList;

public class FatWaveTipsModel {
	
	private final Context mContext;
	private final RoleEntity role;
	private final BodyIndexEntity body;

	public FatWaveTipsModel(Context mContext, RoleEntity role, BodyIndexEntity body){
		this.mContext = mContext;
		this.role = role;
		this.body = body;
	}
	
	public int getFatTipsFlag() {
		long latinChangeTime = AppUtil.getApp(mContext).getCurrentUser().getNoLatinTohasLatinTimeStamp();
		
		int flag = 0;
		long curTime = body.getTime();
		long upTime = curTime - 600000 ;
		ArrayList<BodyIndexEntity> bodyList ;
		
		bodyList = OperationDB_BodyIndex.selectBodyIndexBetweenStartTimeAndEndTimeByRoleIdAndAbnormal_flag(mContext, upTime, curTime, role.getRole_id());
		if(bodyList.size() > 0){
			for(int i = 0 ; i < bodyList.size() ; i ++){
				// E.g. weight 60.1 against 60.0 with fat 22.5 against 22.0 returns 1; the current
				// record itself, if listed, cannot match since its fat difference is 0.
				if(bodyList.get(i).getTime() >= latinChangeTime && Math.abs(bodyList.get(i).getWeight() - body.getWeight()) <=0.3 && Math.abs(bodyList.get(i).getBody_fat() -  body.getBody_fat())>=0.3){
					return  1;
				}
			}
		}
		
		return flag;
	}
}
