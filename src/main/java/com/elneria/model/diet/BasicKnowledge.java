/*
 * Plain holder for a list of DietBaseModel items and two strings about diet structure and diet
 * way. The setter stores the given list and the getter returns that same list, so a caller that
 * changes it changes this object's data.
 */
package com.elneria.model.diet;

import java.util.ArrayList;

public class BasicKnowledge {

    private ArrayList<DietBaseModel> dataList;
    private String dietStructure;
    private String dietWay;

    public ArrayList<DietBaseModel> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<DietBaseModel> dataList) {
        this.dataList = dataList;
    }

    public String getDietStructure() {
        return dietStructure;
    }

    public void setDietStructure(String dietStructure) {
        this.dietStructure = dietStructure;
    }

    public String getDietWay() {
        return dietWay;
    }

    public void setDietWay(String dietWay) {
        this.dietWay = dietWay;
    }
}
