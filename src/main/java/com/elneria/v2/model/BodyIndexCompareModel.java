/*
 * Compares a body reading with an earlier one picked by
 * CompareBodyInSamePeriod.getCompareBodyInCurPeriod and flags large changes. A weight change of 3
 * or more sets the weight flag, and body fat is checked only when weight changed less, so at most
 * one flag is 1.
 */
package com.elneria.v2.model;

import android.content.Context;

import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.utils.ModUtils;

/**
 * 体重数据 体脂率数据 和上次测量比较model
 */

public class BodyIndexCompareModel {
	
	private int weightFlag;
	
	private int fatFlag;
	
	/**
	 * Stays null when no earlier reading is found, so both flags stay 0 and getLastBodyIndexEntity
	 * returns null.
	 */
	private BodyIndexEntity lastBody = null;
	
	RoleEntity role;
	
	BodyIndexEntity body;
	
	Context mContext;
	
	public BodyIndexCompareModel(Context mContext,RoleEntity role,BodyIndexEntity body){
		this.mContext = mContext;
		this.role = role;
		this.body = body;
		lastBody = CompareBodyInSamePeriod.getCompareBodyInCurPeriod(mContext, role, body, true);
		//判断是否存在上次测量
		if (lastBody != null) {
			float changeDate = ModUtils.caclutSaveOnePoint(Math.abs(body.getWeight() - lastBody.getWeight()));
			// For example, 70.0 against 72.5 is 2.5, which is under 3, so body fat is compared
			// next.
			if(changeDate >= 3){
				weightFlag = 1;
			}else{
				changeDate = ModUtils.caclutSaveOnePoint(Math.abs(body.getBody_fat() - lastBody.getBody_fat()));
				if(changeDate >= 3){
					fatFlag = 1;
				}
			}
		}
	}
		
	public int getWeightChangeFlag(){
		return weightFlag;
	}
	
	public int getFatChangeFlag(){
		return fatFlag;
	}
	
	public BodyIndexEntity getLastBodyIndexEntity(){
		
		return lastBody;
	}

}
