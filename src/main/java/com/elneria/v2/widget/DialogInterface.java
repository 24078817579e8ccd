/*
 * Single callback receiving a selected position with its RoleEntity.
 */
package com.elneria.v2.widget;

import com.elneria.model.login.RoleEntity;

/**
 * 供自定义对话框继承实现, 设置被选中的条目值.
 * 
 */
public interface DialogInterface {
	public void selecte(int position,RoleEntity entity);
}
