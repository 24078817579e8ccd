/*
 * Serializable record of one answer: answer, question and sub-question ids, value, item name,
 * aerobic percent and sport type.
 */
package com.elneria.model;

import java.io.Serializable;

public class UploadAnswerEntity implements Serializable {
	public int answerId;
	public int answerValue;

	public int aerobicPercent;

	public int subQuestionId;

	public int questionId;

	public String ansewerItemName;

	public int sportType;
}
