/*
 * Groups plain parameter holders as public nested classes with public fields. Each one carries a
 * role id and a camp id, plus values for its own request, such as an order id, a train id, a week
 * index or a test address.
 */
package com.elneria.commonlibrary.entity;

import java.io.Serializable;

/**
 * Video接口使用
 * 
 */
public class VideoElneriaEntity {
	/**
	 * Only the nested classes implement Serializable; the outer class serves as a namespace and is
	 * never instantiated here.
	 */
	public static class JumpTestEntity implements Serializable {
		public long roleId;
		public String orderId;
		public String campId;
		public long interval_from_purchase;
		public long interval_from_start;
		public int source;
		public int type;
		public boolean repeat;
	}

	public static class GetSportEntity implements Serializable {
		public long roleId;
		public String orderId;
		public String campId;
	}

	public static class GetTrainDetailEntity implements Serializable {
		public long roleId;
		public String campId;
		public int trainId;
	}
	
	public static class JumpWeekTrainEntity implements Serializable {
		public String campId;
		public int source;
		public int weekIndex;//周训练
		public String fitnessTestUrl;
		public long roleId;
	}

}
