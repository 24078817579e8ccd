/*
 * Holds a change-target flag, a prompt type and prompt text behind getters and setters whose names
 * differ from the field names.
 */
package com.elneria.model.dynamic;

public class MotionEstimationRuleEntity {

    private int button_change_target;//是否变更目标

    private int face_flag;//提示类型
    private String message_face;//提示内容

    /**
     * Stores the flag as given, with no range check.
     */
    public void setChangeTargetFlag(int flag) {
        button_change_target = flag;
    }

    public int getChangeTargetFlag() {
        return button_change_target;
    }

    public void setFaceFlag(int flag) {
        face_flag = flag;
    }

    public int getFaceFlag() {
        return face_flag;
    }

    public void setFaceMessage(String msg) {
        message_face = msg;
    }

    public String getFaceMessage() {
        return message_face;
    }
}
