/*
 * Pairs a permission id with a yes/no result; the field named id is exposed as permissionId, and
 * toString prints, for example, {id=3, permission=true}.
 */
package com.elneria.member.bean;

public class MemberPermissionResult {
    private int id;
    private boolean isPermission;

    public int getPermissionId() {
        return id;
    }

    public void setPermissionId(int permissionId) {
        this.id = permissionId;
    }

    public boolean getPermission() {
        return isPermission;
    }

    public void setPermission(boolean permission) {
        isPermission = permission;
    }

    @Override
    public String toString() {
        return "{" +
                "id=" + id +
                ", permission=" + isPermission +
                '}';
    }
}
