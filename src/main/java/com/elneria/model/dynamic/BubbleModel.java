/*
 * Public-field holder for id, title, img, type, three timestamps and isShow, with no logic.
 */
package com.elneria.model.dynamic;

public class BubbleModel {
	public int id;
	public String title;
	public String img;
	public int type;
	public long beginTime;
	public long endTime;
	public long createTime;
	public boolean isShow;
}
