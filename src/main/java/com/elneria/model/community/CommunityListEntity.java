/*
 * Serializable wrapper around an ArrayList of CommunityEntity. Java serialization of it succeeds
 * only if each CommunityEntity is serializable too.
 */
package com.elneria.model.community;

import java.io.Serializable;
import java.util.ArrayList;

public class CommunityListEntity implements Serializable {

    private ArrayList<CommunityEntity> list;


    public ArrayList<CommunityEntity> getList() {
        return list;
    }

    public void setList(ArrayList<CommunityEntity> list) {
        this.list = list;
    }
}
