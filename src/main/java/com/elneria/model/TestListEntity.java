/*
 * Serializable holder for a titled list of test actions. Each action has a name, a description, a
 * points string, a time string, image and video URLs and a remark.
 */
package com.elneria.model;

import java.io.Serializable;
import java.util.ArrayList;

public class TestListEntity implements Serializable{
	public ArrayList<TestAction> testActions=new ArrayList<TestAction>();
	public String title;
	public static class TestAction implements Serializable{
		public String actionName;
		public String description;
		/**最多做多少个*/
		public String points;
		public String actionTime;
		public String imgUrl;
		public String videoUrl;
		public String remark;
	}
}
