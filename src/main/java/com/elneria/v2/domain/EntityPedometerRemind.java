/*
 * Pedometer list item that stores one local record id, exposed through the local_id accessors.
 */
package com.elneria.v2.domain;

/**
 * <p>Title:EntityPedometerRemind<p>
 * <p>Description: 计步器 单元<p>
 */
public class EntityPedometerRemind extends Item {
	private long id;

	
	/**
	 * The local_id accessors read and write the private field id.
	 */
	public void setLocal_id(long local_id){
		this.id = local_id;
	}
	public long getLocal_id(){
		return id;
	}
}
