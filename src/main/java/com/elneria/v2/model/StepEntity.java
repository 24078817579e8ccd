/*
 * Holds one day's current and goal steps for a trend view and maps the completion percentage to
 * bar colours and circle backgrounds. The time field is inherited from Item and set by the full
 * constructor.
 */
package com.elneria.v2.model;

import com.elneria.R;
import com.elneria.v2.domain.Item;

public class StepEntity extends Item {
    private int currentStep;
    private int goalStep;
    private int[] arr;
    private String seasonWeekStr;
    public String getSeasonWeekStr() {
        return seasonWeekStr;
    }

    public void setSeasonWeekStr(String seasonWeekStr) {
        this.seasonWeekStr = seasonWeekStr;
    }


    public int[] getArr() {
        return arr;
    }

    public void setArr(int[] arr) {
        this.arr = arr;
    }

    public StepEntity() {

    }


    public StepEntity(long time,int currentStep, int goalStep,int[] arr,String week) {
        this.time = time;
        this.currentStep = currentStep;
        this.goalStep = goalStep;
        this.arr=arr;
        this.seasonWeekStr=week;
    }

    /**
     * Returns completion as a percentage, not a fraction, so 7500 of 5000 gives 150. Any goal
     * below 1 yields 0, which also avoids division by zero.
     */
    public float getPersent() {
        if (goalStep<1){
            return 0;
        }
        return 1.0f * currentStep / goalStep * 100;
    }

    public int getColor() {
        // A goal of 0 or less returns step_bar_2. getBgResid has no such case and gives
        // trend_circle_1, because the percentage is then 0.
        if(goalStep< 0.0001) {
            return R.color.step_bar_2;
        }

        float persent = getPersent();
        if (persent >= 150) {
            return R.color.step_bar_4;
        } else if (persent >= 100) {
            return R.color.step_bar_3;
        } else if (persent > 50) {
            return R.color.step_bar_2;
        } else {
            return R.color.step_bar_1;
        }
    }

    public int getBgResid() {
        float persent = getPersent();
        if (persent >= 150) {
            return R.drawable.trend_circle_4;
        } else if (persent >= 100) {
            return R.drawable.trend_circle_3;
        } else if (persent > 50) {
            return R.drawable.trend_circle_2;
        } else {
            return R.drawable.trend_circle_1;
        }
    }

    public int getCurrentStep() {
        return currentStep;
    }

    public void setCurrentStep(int currentStep) {
        this.currentStep = currentStep;
    }

    public int getGoalStep() {
        return goalStep;
    }

    public void setGoalStep(int goalStep) {
        this.goalStep = goalStep;
    }

    @Override
    public String toString() {
        return "StepEntity [currentStep=" + currentStep + ", goalStep="
                + goalStep + "," + getPersent() + "]";
    }
    
    
}
