/*
 * Serializable holder pairing a role, camp and sport type with that sport's question array.
 */
package com.elneria.burncamp.data;

import com.elneria.model.QuestionEntity;

import java.io.Serializable;

public class GetSportDataEntity implements Serializable {
    public long      roleId;
    public String    campId;
    public int       sportType;
    public QuestionEntity[] questionEntityList;

}
