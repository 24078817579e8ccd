/*
 * Holds the display rule for one real-time assessment message: an int flag for showing a face, an
 * int flag for showing a change-target button, and the face message text, each set and read
 * through plain accessors.
 */
package com.elneria.v2.domain;

/**
 * 时时评估系统用户说话的规则
 * 
 *
 */
public class MotionEstimationRuleEntity {

	private int face_flag;						// 是否显示表情
	private int button_change_target;			// 是否显示换目标
	private String message_face;				// 人脸提示字段

	public void setChangeTargetFlag(int button_change_target) {
		this.button_change_target = button_change_target;
	}
	
	public int getChangeTargetFlag() {
		return button_change_target;
	}
	
	public void setFaceFlag(int face_flag) {
		this.face_flag = face_flag;
	}
	
	public int getFaceFlag() {
		return face_flag;
	}
	
	public void setFaceMessage(String message_face) {
		this.message_face = message_face;
	}
	
	public String getFaceMessage() {
		return message_face;
	}
	
}
