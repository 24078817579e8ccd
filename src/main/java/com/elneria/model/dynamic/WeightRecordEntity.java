/*
 * Mutable record pairing a local id and a role id with the isInput and isChoose flags. All four
 * values come from the constructor and can later be changed through setters.
 */
package com.elneria.model.dynamic;

public class WeightRecordEntity {

    private boolean isInput;
    private boolean isChoose;
    private long localId;
    private long roleId;

    /**
     * There is no no-argument constructor, so every instance must be given all four values when it
     * is created.
     */
    public WeightRecordEntity(boolean isInput, boolean isChoose, long localId, long roleId) {
        this.isInput = isInput;
        this.isChoose = isChoose;
        this.localId = localId;
        this.roleId = roleId;
    }

    public long getLocalId() {
        return localId;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public long getRoleId() {
        return roleId;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public boolean isInput() {
        return isInput;
    }

    public void setInput(boolean input) {
        isInput = input;
    }
}
