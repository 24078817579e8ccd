/*
 * Pairs a presenter and a view for the weekly plan screen: the presenter takes requests to open a
 * playlist plan or show an action, and the view is handed a WeekPlanEntity to display.
 */
package com.elneria.burncamp.sportplan;

import android.app.Activity;

import com.elneria.burncamp.BasePresenter;
import com.elneria.burncamp.BaseView;
import com.elneria.model.ActionEntity;
import com.elneria.model.PlayListEntity;
import com.elneria.model.WeekPlanEntity;

public interface WeekPlanContract {

    interface Presenter extends BasePresenter {
        void gotoPlan(Activity activity, PlayListEntity playList);
        void showAction(ActionEntity model);
    }

    interface View extends BaseView {
        void showWeekPlan(WeekPlanEntity weekPlanEntity);
    }
}
