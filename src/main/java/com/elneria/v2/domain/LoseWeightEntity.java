/*
 * Adds a separate long id to Item, kept apart from Item's own localId field.
 */
package com.elneria.v2.domain;

/**
 * 
 * @ClassName:  LoseWeightEntity
 * @Description: 瘦身教练模板实体类
 *
 */

public class LoseWeightEntity extends Item {
	
	private long id;
	
	public void setLocal_id(long id) {
		this.id = id;
	}
	
	public long getLocal_id() {
		return id;
	}
}
