/*
 * Serializable holder that groups one match result with the body entry being viewed, the matched
 * body entries and those of other roles, plus a type and two flags. It only stores what callers
 * set and computes nothing itself.
 */
package com.elneria.model.weight;

import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.login.MatchResult;

import java.io.Serializable;
import java.util.ArrayList;

public class LocalMatchEntity implements Serializable{
    /**
     * Fixed at 1; changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private MatchResult matchResult;
    private int type;
    private boolean isOtherNoData;
    private BodyIndexEntity currentBody; //当前要看的角色

    /**
     * Both lists start empty, so the getters return a list rather than null unless a setter is
     * passed null.
     */
    private  ArrayList<BodyIndexEntity> matchBodys = new ArrayList<BodyIndexEntity>();
    private  ArrayList<BodyIndexEntity> otherBodys = new ArrayList<BodyIndexEntity>(); //其他角色的身体数据
    private boolean isHasOtherRole;//是否有其他角色


    public MatchResult getMatchResult() {
        return matchResult;
    }

    public void setMatchResult(MatchResult matchResult) {
        this.matchResult = matchResult;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isOtherNoData() {
        return isOtherNoData;
    }

    public void setOtherNoData(boolean otherNoData) {
        isOtherNoData = otherNoData;
    }

    public boolean isHasOtherRole() {
        return isHasOtherRole;
    }

    public void setHasOtherRole(boolean hasOtherRole) {
        isHasOtherRole = hasOtherRole;
    }

    public BodyIndexEntity getCurrentBody() {
        return currentBody;
    }

    public void setCurrentBody(BodyIndexEntity currentBody) {
        this.currentBody = currentBody;
    }

    public ArrayList<BodyIndexEntity> getMatchBodys() {
        return matchBodys;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through this entity;
     * the getters likewise hand out the live lists.
     */
    public void setMatchBodys(ArrayList<BodyIndexEntity> matchBodys) {
        this.matchBodys = matchBodys;
    }

    public ArrayList<BodyIndexEntity> getOtherBodys() {
        return otherBodys;
    }

    public void setOtherBodys(ArrayList<BodyIndexEntity> otherBodys) {
        this.otherBodys = otherBodys;
    }

    /**
     * Omits matchResult and type, and prints each BodyIndexEntity through its own toString.
     */
    @Override
    public String toString() {
        return "LocalMatchEntity{" +
                "currentBody=" + currentBody +
                ", matchBodys=" + matchBodys +
                ", otherBodys=" + otherBodys +
                ", isHasOtherRole=" + isHasOtherRole +
                ", isOtherNoData=" + isOtherNoData +
                '}';
    }
}
