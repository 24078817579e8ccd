/*
 * Feed entry extending AffectionBaseEntity that carries a list of head-portrait strings; the list
 * stays null until it is set.
 */
package com.elneria.model.community;

import java.util.List;

/**
 * 描述:找朋友入口的item
 */
public class AffectionFindEntity extends AffectionBaseEntity {

    private List<String> headPortraitList;

    public List<String> getHeadPortraitList() {
        return headPortraitList;
    }

    public void setHeadPortraitList(List<String> headPortraitList) {
        this.headPortraitList = headPortraitList;
    }
}
