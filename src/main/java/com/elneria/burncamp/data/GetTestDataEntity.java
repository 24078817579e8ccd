/*
 * Serializable test payload: a role, camp and sport type plus the questions to ask.
 */
package com.elneria.burncamp.data;

import com.elneria.model.QuestionEntity;

import java.io.Serializable;

public class GetTestDataEntity implements Serializable {
    public long      roleId;
    public String    campId;
    public int       sportType;
    public QuestionEntity[] questionEntityList;

}
