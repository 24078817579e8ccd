/*
 * Callback contract a screen implements to receive each loaded section of its content, a red-point
 * payload as raw JSON, a request to go to messages, or a failure, either as a network error or as
 * an error code string.
 */
package com.elneria.dietary_lesson.view;

import com.elneria.dietary_lesson.bean.CoachCommentBean;
import com.elneria.dietary_lesson.bean.DietMiddleTaskBean;
import com.elneria.dietary_lesson.bean.DietStatusBean;
import com.elneria.dietary_lesson.bean.DietTopBanner;
import com.elneria.dietary_lesson.bean.StudentDynamicBean;
import com.elneria.model.checkin.FoodHabitsTime;

import java.util.List;

import org.json.JSONObject;

public interface DietView {

    void onNetworkError();

    void onTopPanel(DietTopBanner panel);
    void goToMessage();

    void onMessageRedPoint(JSONObject jsonObject);

    void onMiddleTask(List<DietMiddleTaskBean> list);

    void onBottomDynamic(StudentDynamicBean bottomDynamic);

    void onError(String err_code);

    void onDietStatus(DietStatusBean bean);

    void onCoachComment(CoachCommentBean bean);

    void onGetDietQuestion(FoodHabitsTime bean);
}
