/*
 * Presenter half of WeekPlanContract for the week plan screen. It keeps the view it reports to and
 * the VideoRepository it reads from. Both are supplied once through the constructor and are then
 * shared by all three contract methods.
 */
package com.elneria.burncamp.sportplan;

import android.app.Activity;

import com.elneria.burncamp.data.source.VideoRepository;
import com.elneria.model.ActionEntity;
import com.elneria.model.PlayListEntity;

import java.io.Serializable;

public class WeekPlanPresenter implements WeekPlanContract.Presenter {
    private VideoRepository repository;
    private WeekPlanContract.View view;

    /**
     * Both references are stored exactly as passed, with no null check, so callers must hand in
     * the live view and repository.
     */
    public WeekPlanPresenter(WeekPlanContract.View view, VideoRepository repository) {
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void gotoPlan(Activity activity, PlayListEntity playList) {

    }

    @Override
    public void loadData(Serializable serializable) {

    }
    @Override
    public void showAction(ActionEntity model){

    }
}
