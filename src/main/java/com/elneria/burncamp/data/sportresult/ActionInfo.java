/*
 * Plain serializable holder of one action's values, such as its name, count, unit and completed
 * number, with no behaviour of its own.
 */
package com.elneria.burncamp.data.sportresult;

import java.io.Serializable;

public class ActionInfo implements Serializable {
    public int sportType;
    public long groupTime;
    public String actionName;
    public int actionCount;
    public int unit;
    public int completeNum;
    public int actionId;
}
