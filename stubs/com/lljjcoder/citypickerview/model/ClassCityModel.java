// Replacement for the city picker's city model (com.lljjcoder.citypickerview.model), bound from JSON by its callers.
package com.lljjcoder.citypickerview.model;

public class ClassCityModel {
    private int locationId;
    private int parentId;
    private String name;

    public int getLocationId() {
        return locationId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The text that a wheel shows. */
    @Override
    public String toString() {
        return name;
    }
}
