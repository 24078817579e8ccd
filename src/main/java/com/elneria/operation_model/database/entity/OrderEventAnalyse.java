/*
 * Checks configured events in sequence against recorded events, each match starting where the
 * previous one ended.
 */
package com.elneria.operation_model.database.entity;

/**
 * 有顺序
 */
public class OrderEventAnalyse extends EventAnalyse{

    private boolean isBan;

    public boolean isBan() {
        return isBan;
    }

    public void setBan(boolean ban) {
        isBan = ban;
    }

    @Override
    public boolean getIsTarget() {
        boolean isTarget = false;
        // The position returned by each comparison is fed into the next. For example, if the first
        // bean returns 4, the second comparison starts at 4.
        int postion = 0;
        for (int i = 0; i < eventsBeanList.size(); i++) {
            eventsBean = eventsBeanList.get(i);
            OrderResult result = eventsBean.comparyOrderEvent(strategyEvents, postion);
            postion = result.getPostion();
            // Once a result reports a ban, isBan stays true. The method never resets it to false.
            if (result.isBan()){
                isBan = true;
            }
            if (!result.isTarget()){
                return false;
            }
            isTarget = true;
        }
        return isTarget;
    }
}
