/*
 * Adds a question array, start and end times, a camp id and a role id to ResultEntity.
 */
package com.elneria.model;

public class TestQuestionEntity extends ResultEntity {
	public QuestionEntity[] questionEntityList;
	public long startTime;
	public String campId;
	public long endTime;
	public long roleId;

}
