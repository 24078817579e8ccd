/*
 * Plain holder for a camp id, role id, week index and video type.
 */
package com.elneria.model;

public class DataEntity {
    public String  campId;
    public long roleId;
    public int weekIndex;
    public int videoType;

}
