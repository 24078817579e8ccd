/*
 * Holds one event entry's name, integer list, ban flag and property conditions, and checks a
 * recorded StrategyEvent against those conditions. compareProperty parses the event's property
 * JSON and accepts the event when any one condition matches, or when there are no conditions.
 */
package com.elneria.operation_model.database.entity;

import com.elneria.operation_model.entity.StrategyGroupBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderEvent {

    private String name;
    private List<Integer> integerList;
    private List<StrategyGroupBean.StrategyBean.EventsBean.PropertiesBean> propertiesBeanList;
    private boolean isNotBan; //是否是非禁止事件

    public boolean isNotBan() {
        return isNotBan;
    }

    public void setNotBan(boolean notBan) {
        isNotBan = notBan;
    }

    public List<StrategyGroupBean.StrategyBean.EventsBean.PropertiesBean> getPropertiesBeanList() {
        return propertiesBeanList;
    }

    public void setPropertiesBeanList(List<StrategyGroupBean.StrategyBean.EventsBean.PropertiesBean> propertiesBeanList) {
        this.propertiesBeanList = propertiesBeanList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Integer> getIntegerList() {
        return integerList;
    }

    public void setIntegerList(List<Integer> integerList) {
        this.integerList = integerList;
    }

    /**
     * Conditions are ORed: the method returns true at the first property whose value equals the
     * JSON string stored under its name. For example, value "X" with {"$screen_name":"X"} passes,
     * and type and compareMethod are not read. A missing key reads as "", and JSON that does not
     * parse gives false.
     */
    public boolean compareProperty(StrategyEvent strategyEvent) {
        if (propertiesBeanList == null || propertiesBeanList.isEmpty()) {
            return true;
        } else {
            try {
                JSONObject properties = new JSONObject(strategyEvent.getProperty());
                for (int i = 0; i < propertiesBeanList.size(); i++) {
                    StrategyGroupBean.StrategyBean.EventsBean.PropertiesBean propertiesBean = propertiesBeanList.get(i);
                    if (propertiesBean.getValue().equals(properties.optString(propertiesBean.getName()))) {
                        return true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return false;
        }
    }
}
