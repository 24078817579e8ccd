package com.elneria.model.dynamic;

import com.elneria.model.trend.TrendValue;

import java.util.ArrayList;

/**
 * The weight trend of the home timeline's current role: its last days with a weighing.
 */
public class DynTrendEntity {
	private final long role_id;
	private final ArrayList<TrendValue> list;

	public DynTrendEntity(long role_id, ArrayList<TrendValue> list) {
		this.role_id = role_id;
		this.list = list;
	}

	public long getRole_id() {
		return role_id;
	}

	public ArrayList<TrendValue> getList() {
		return list;
	}

	@Override
	public String toString() {
		return "DynTrendEntity{role_id=" + role_id + ", " + list.size() + " days}";
	}
}
