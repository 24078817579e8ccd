/*
 * Header row for the claim list that carries how many readings are waiting to be claimed. Its type
 * is set to 7, the same type DataClaimEntitiy.setType(2) produces.
 */
package com.elneria.v2.domain;

/**
 * <p>
 * Title:DataClaimItemEntitiy
 * </p>
 * <p>
 * Description: 认领数据的head view 
 * </p>
 */
public class DataClaimItemEntitiy extends Item  {
    private static final long serialVersionUID = 1L;
    private int count;//认领的小数据条数

    public DataClaimItemEntitiy(int count){
        this.count = count;
        this.type = 7;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
