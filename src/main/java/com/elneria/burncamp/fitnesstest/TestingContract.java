package com.elneria.burncamp.fitnesstest;

import android.widget.ProgressBar;

import com.elneria.burncamp.BaseBurnActivity;
import com.elneria.burncamp.BasePresenter;
import com.elneria.burncamp.BaseView;
import com.elneria.model.PlayListEntity;

import java.util.HashMap;

/**
 * Contract between the fitness-test and week-plan screens and TestingPresenter.
 */
public interface TestingContract {

    interface Presenter extends BasePresenter {
        /** Downloads the day's videos if needed, then plays them (fitness test). */
        void gotoPlay(BaseBurnActivity instance, PlayListEntity listEntity, android.view.View view, ProgressBar pb_download, android.view.View ll_start, int position, HashMap<Integer, String> clickStartMap);

        /** The same for a day of the week plan, fetching only the files still missing. */
        void gotoWeekPlanPlay(BaseBurnActivity instance, PlayListEntity listEntity, android.view.View view, ProgressBar pb_download, android.view.View ll_start, int position, HashMap<Integer, String> clickStartMap);

        void previewVideo();

        void destory();
    }

    interface View extends BaseView {
        void startLoading();

        void onProgress(String progress);

        void loadSuccess();

        /** The play list that PlayService loaded, or null when it failed. */
        void showListData(PlayListEntity listEntity);
    }
}
