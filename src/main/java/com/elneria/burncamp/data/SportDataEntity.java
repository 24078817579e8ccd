/*
 * Holder with a single public question-title string field.
 */
package com.elneria.burncamp.data;

public class SportDataEntity {
    /** 题目 */
    public String title;


}
