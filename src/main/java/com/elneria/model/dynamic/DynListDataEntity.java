/*
 * Holds one page of timeline items for a list view, together with its position, two flags and a
 * message string. The constructor seeds the message from the download_error string resource when
 * the application context is available and leaves it empty otherwise.
 */
package com.elneria.model.dynamic;

import com.elneria.R;
import com.elneria.app.ElneriaApplication;

import java.util.ArrayList;

public class DynListDataEntity {
	private int position;
	private boolean haveBabyDivide = false;
	private boolean isField = false;
	
	/**
	 * Starts as an empty list; setList stores the caller's list reference in its place, so later
	 * changes the caller makes to that list show through here.
	 */
	private ArrayList<TimeLineEntity> list = new ArrayList<TimeLineEntity>();
	
	private String msg = "";
	
	public DynListDataEntity(){
		if(ElneriaApplication.getContext() != null)
			msg = ElneriaApplication.getContext().getString(R.string.download_error);
	}
	
	
	public boolean isField() {
		return isField;
	}
	
	public void setField(boolean isField) {
		this.isField = isField;
	}


	public int getPosition() {
		return position;
	}


	public void setPosition(int position) {
		this.position = position;
	}


	public boolean isHaveBabyDivide() {
		return haveBabyDivide;
	}


	public void setHaveBabyDivide(boolean haveBabyDivide) {
		this.haveBabyDivide = haveBabyDivide;
	}


	public ArrayList<TimeLineEntity> getList() {
		return list;
	}


	public void setList(ArrayList<TimeLineEntity> list) {
		this.list = list;
	}


	public String getMsg() {
		return msg;
	}


	public void setMsg(String msg) {
		this.msg = msg;
	}
}
