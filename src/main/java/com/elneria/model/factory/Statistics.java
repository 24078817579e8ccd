/*
 * Count of statistics events grouped under one parent type.
 */
package com.elneria.model.factory;

/**
 * 统计实体
 *
 */
public class Statistics {

	public int count;
	public String parent_type;
	
}
