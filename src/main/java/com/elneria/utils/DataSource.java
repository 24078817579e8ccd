/*
 * Public static int codes for a data source and abnormal-flag states; they are not final.
 */
package com.elneria.utils;

public class DataSource{
		public static int DATASOURCEWEIXIN = 3;
		public static int ABNORMALFLA_SAVE = 0;
		public static int ABNORMALFLA_NEEDSAVE = 6;
		public static int ABNORMALFLA_NEEDDELETE = 8;
}
