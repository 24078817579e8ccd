/*
 * Holds a user's permissions split into an effective list and an expired list, where each entry
 * has an id, a name, a type, a remaining count, and start and end times stored as long.
 * getMergedList joins both lists for callers that want one sequence.
 */
package com.elneria.member.bean;

import java.util.ArrayList;
import java.util.List;

public class MemberPermissionBean {
    /**
     * effectivePermissions : [{"permissionId":1,"permissionName":"用户饮食瘦身档案","type":1,"availableTimes":4,"startTime":1605659001000,"endTime":1607473199000}]
     * expiredPermissions : []
     */
    private int userId;
    /**
     * Neither list has a default value, so each stays null until its setter fills it.
     */
    private List<PermissionsBean> effectivePermissions;
    private List<PermissionsBean> expiredPermissions;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public List<PermissionsBean> getEffectivePermissions() {
        return effectivePermissions;
    }

    public void setEffectivePermissions(List<PermissionsBean> effectivePermissions) {
        this.effectivePermissions = effectivePermissions;
    }

    public List<PermissionsBean> getExpiredPermissions() {
        return expiredPermissions;
    }

    public void setExpiredPermissions(List<PermissionsBean> expiredPermissions) {
        this.expiredPermissions = expiredPermissions;
    }

    /**
     * Builds a new ArrayList with all effective entries first and the expired ones after. An index
     * below getEffectivePermissions().size() therefore always marks an effective entry: with two
     * effective entries and one expired, indices 0 and 1 are effective and index 2 is expired.
     * Both lists must be non-null, since ArrayList.addAll throws NullPointerException on a null
     * collection, and the source lists are not modified.
     */
    public List<PermissionsBean> getMergedList() {
        List<PermissionsBean> list = new ArrayList<PermissionsBean>();
        list.addAll(effectivePermissions);
        list.addAll(expiredPermissions);
        return list;
    }

    public static class PermissionsBean {
        /**
         * permissionId : 1
         * permissionName : 用户饮食瘦身档案
         * type : 1
         * availableTimes : 4
         * startTime : 1605659001000
         * endTime : 1607473199000
         */
        private int permissionId;
        private String permissionName;
        private int type;
        /**
         * availableTimes, startTime and endTime are long fields whose setters take int arguments,
         * widened on assignment, while the getters return long.
         */
        private long availableTimes;
        private long startTime;
        private long endTime;

        public int getPermissionId() {
            return permissionId;
        }

        public void setPermissionId(int permissionId) {
            this.permissionId = permissionId;
        }

        public String getPermissionName() {
            return permissionName;
        }

        public void setPermissionName(String permissionName) {
            this.permissionName = permissionName;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public long getAvailableTimes() {
            return availableTimes;
        }

        public void setAvailableTimes(int availableTimes) {
            this.availableTimes = availableTimes;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(int startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(int endTime) {
            this.endTime = endTime;
        }

        /**
         * Produces one line such as PermissionsBean{permissionId=1, permissionName='x', type=1,
         * ...}, with only the name in quotes.
         */
        @Override
        public String toString() {
            return "PermissionsBean{" +
                    "permissionId=" + permissionId +
                    ", permissionName='" + permissionName + '\'' +
                    ", type=" + type +
                    ", availableTimes=" + availableTimes +
                    ", startTime=" + startTime +
                    ", endTime=" + endTime +
                    '}';
        }
    }
}
