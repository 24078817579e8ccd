/*
 * Feed entry extending AffectionBaseEntity that wraps a list of AffectionFriend items, which stays
 * null until it is set.
 */
package com.elneria.model.community;

import java.util.List;

public class AffectionFriendInfor extends AffectionBaseEntity {
    private List<AffectionFriend> affectionFriendList;

    public List<AffectionFriend> getAffectionFriendList() {
        return affectionFriendList;
    }

    public void setAffectionFriendList(List<AffectionFriend> affectionFriendList) {
        this.affectionFriendList = affectionFriendList;
    }

}
