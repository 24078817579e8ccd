/*
 * Lists the trend chart types, each with a numeric type and a display name, and maps between them
 * and the name arrays used for each status.
 */
package com.elneria.v2.model.trend;

public enum Trend {

	WEIGHT(0, "体重"), FAT(1, "脂肪"), MUSCLE(2, "肌肉"), STEP(3, "步数"),WEIGHTANDFAT(4,"分析");
	public int type;

	public String name;

	// 构造方法
	private Trend(int type, String typename) {
		this.type = type;
		this.name = typename;
	}

	// 普通方法
	public static Trend getEmnuByIndex(int index) {
		for (Trend c : Trend.values()) {
			if (c.type==(index)) {
				return c;
			}
		}
		return WEIGHT;
	}
	public static Trend getEmnuByIndex(String typename) {
		for (Trend c : Trend.values()) {
			if (c.name.equals(typename)) {
				return c;
			}
		}
		return WEIGHT;
	}

	public int getIndex() {
		return this.type;
	}
	/**
	 * Status 1 to 4 each pick a fixed name list; any other status returns null.
	 */
	public static String[] toArray(int status)
	{
		String[] arr = null;
		if(status==1)
		{
			 arr = new String[]{WEIGHTANDFAT.name};
		}else if(status==2){
			 arr = new String[] { MUSCLE.name,WEIGHT.name ,WEIGHTANDFAT.name, FAT.name,  STEP.name};
		} else if(status==3){
			 arr = new String[] { WEIGHT.name, STEP.name};
		}  else if(status==4){
			 arr = new String[] { MUSCLE.name, WEIGHT.name ,WEIGHTANDFAT.name, FAT.name};
		}
		return arr;
	}
	/**
	 * Runs a linear scan in array order. A missing name returns 0, the same result as a match in
	 * the first slot.
	 */
	public static final int binarySearch(String[] arg, String name)
	{
		for(int i=0;i<arg.length;i++)
		{
			if(name.equals(arg[i]))
			{
				return i;
			}
		}
		return 0;
	}
}
