/*
 * Holds recorded strategy events and a list of configured event beans, which subclasses compare
 * through getIsTarget(). Callers set both lists first and then ask for the result.
 */
package com.elneria.operation_model.database.entity;

import com.elneria.operation_model.entity.StrategyGroupBean;

import java.util.ArrayList;
import java.util.List;

public abstract class EventAnalyse {
    List<StrategyEvent> strategyEvents = new ArrayList<>();

    /**
     * Subclasses assign each bean here as they examine it. After getIsTarget() it therefore holds
     * the bean that failed, or else the last one checked.
     */
    StrategyGroupBean.StrategyBean.EventsBean eventsBean;

    List<StrategyGroupBean.StrategyBean.EventsBean> eventsBeanList = new ArrayList<>();

    public List<StrategyEvent> getStrategyEvents() {
        return strategyEvents;
    }

    public void setStrategyEvents(List<StrategyEvent> strategyEvents) {
        this.strategyEvents = strategyEvents;
    }

    public abstract boolean getIsTarget();

    public StrategyGroupBean.StrategyBean.EventsBean getEventsBean() {
        return eventsBean;
    }

    public void setEventsBeanList(List<StrategyGroupBean.StrategyBean.EventsBean> eventsBeanList) {
        this.eventsBeanList = eventsBeanList;
    }

}
