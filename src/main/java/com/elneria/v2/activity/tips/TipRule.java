/*
 * Contract for a tip rule: list view type and layout, measurement trigger, and target activity.
 */
package com.elneria.v2.activity.tips;

import android.content.Context;

import com.elneria.v2.domain.BodyIndexEntity;

public interface TipRule {

	public int getViewType();

	public int getViewLayoutId();

	public boolean trigger(Context ctx,BodyIndexEntity body);
	
	public Class getActivityClass();

}
