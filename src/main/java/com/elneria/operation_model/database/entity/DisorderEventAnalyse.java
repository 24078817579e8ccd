/*
 * Reports a hit when every configured event reaches its trigger count among the recorded events,
 * with order ignored.
 */
package com.elneria.operation_model.database.entity;

/**
 * 无顺序
 */
public class DisorderEventAnalyse extends EventAnalyse{

    @Override
    public boolean getIsTarget() {
        // An empty event list skips the loop and yields false.
        boolean isTarget = false;
        for (int i = 0; i < eventsBeanList.size(); i++) {
            eventsBean = eventsBeanList.get(i);
            // The first event whose unordered match count falls below its trigger number ends the
            // check with false.
            if (eventsBean.comparyDisOrderEvent(strategyEvents) < eventsBean.getTriggerNum()){
                return false;
            }
            isTarget=true;
        }
        return isTarget;

    }
}
