// Replacement for the city picker's province model (com.lljjcoder.citypickerview.model), with the fields its callers set and read.
package com.lljjcoder.citypickerview.model;

import java.util.ArrayList;
import java.util.List;

public class ClassProvinceModel {
    private int id;
    private int type;
    private int locationId;
    private int parentId;
    private int sourthNorth;
    private String name;
    private List<ClassCityModel> cityModels = new ArrayList<>();

    public ClassProvinceModel() {
    }

    public ClassProvinceModel(int type, int id, String name) {
        this.type = type;
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public int getLocationId() {
        return locationId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setSourthNorth(int sourthNorth) {
        this.sourthNorth = sourthNorth;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ClassCityModel> getCityModels() {
        return cityModels;
    }

    public void setCityModels(List<ClassCityModel> cityModels) {
        this.cityModels = cityModels;
    }

    /** The text that a wheel shows. */
    @Override
    public String toString() {
        return name;
    }
}
