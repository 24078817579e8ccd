package com.elneria.v2.model;

/** 
 * statistics信息 
 */
public class Statistics {
	/** 次数 */
	public int count;
	/** parent类型 */
	public String parent_type;
}
