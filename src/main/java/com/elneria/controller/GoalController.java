package com.elneria.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.dynamic.RoleSportInfosEntity;
import com.elneria.model.login.RoleEntity;

import okhttp3.Call;

/**
 * The goal pages' requests: the step goal the server advises (4112 with its reply, 4107 when it
 * failed), the new step goal (4109 when saved, 4108 when not), the doctor's words on the weight
 * goal (4110 with "adviseWord" and "afterSetWord", 4107 when it failed) and the new weight goal
 * (4111 when saved, 4108 when not).
 */
public class GoalController extends BaseController {
    private static final int REQUEST_ADVISE_FAILED = 4107;
    private static final int REQUEST_UPDATE_FAILED = 4108;
    private static final int REQUEST_UPDATE_SUCCEED = 4109;
    private static final int REQUEST_BODY_GOAL_SUCCEED = 4110;
    private static final int REQUEST_GOAL_WEIGHT_SUCCEED = 4111;
    private static final int REQUEST_ADVISE_SUCCEED = 4112;

    private final Handler uiHandler;

    public GoalController(Context context, Handler uiHandler) {
        this.context = context;
        this.uiHandler = uiHandler;
    }

    public void getAdviseGoalStep(long userId, long roleId, boolean hasLatin) {
        RequestEntity entity = new RequestEntity(HttpUtils.GETADVISEGOALSTEP, "1.0");
        entity.addParam("userId", userId);
        entity.addParam("roleId", roleId);
        entity.addParam("hasLatin", hasLatin ? 1 : 0);
        OkHttpUtilsElneria.OkGet(context, entity, new Reply(REQUEST_ADVISE_SUCCEED, REQUEST_ADVISE_FAILED));
    }

    public void updateRoleGoalStep(RoleEntity role, RoleSportInfosEntity infos) {
        RequestEntity entity = new RequestEntity(HttpUtils.Pupdate_goal_stepJava, "1.0");
        entity.addParam("roleId", role.getRole_id());
        entity.addParam("goalStep", infos.getGoalStep());
        entity.addParam("adviseStep", infos.getAdviseStep());
        entity.addParam("state1", infos.getState1());
        entity.addParam("state2", infos.getState2());
        entity.addParam("stateChangeTime", infos.getStateChangeTime());
        entity.addParam("goalStepChangeTime", infos.getGoalStepChangeTime());
        entity.addParam("adviseStepChangeTime", infos.getAdviseStepChangeTime());
        OkHttpUtilsElneria.OkPost(context, entity, new Reply(REQUEST_UPDATE_SUCCEED, REQUEST_UPDATE_FAILED));
    }

    public void getGoalBodyRemind(long userId, long roleId) {
        RequestEntity entity = new RequestEntity(HttpUtils.BODYGOAL, "1.0");
        entity.addParam("userId", userId);
        entity.addParam("roleId", roleId);
        OkHttpUtilsElneria.OkGet(context, entity, new Reply(REQUEST_BODY_GOAL_SUCCEED, REQUEST_ADVISE_FAILED) {
            @Override
            public void onResponseSuccess(ResponseEntity response, int id) {
                Message message = uiHandler.obtainMessage(REQUEST_BODY_GOAL_SUCCEED);
                Bundle data = new Bundle();
                if (response.getResp() != null) {
                    data.putString("adviseWord", response.getResp().optString("adviseWord"));
                    data.putString("afterSetWord", response.getResp().optString("afterSetWord"));
                }
                message.setData(data);
                uiHandler.sendMessage(message);
            }
        });
    }

    public void updateRoleGoalWeight(RoleEntity role) {
        RequestEntity entity = new RequestEntity(HttpUtils.Pupdate_goal_weightJava, "1.0");
        entity.addParam("roleId", role.getRole_id());
        entity.addParam("goalWeight", role.getGoal_weight());
        entity.addParam("goalFat", role.getGoal_fat());
        OkHttpUtilsElneria.OkPost(context, entity, new Reply(REQUEST_GOAL_WEIGHT_SUCCEED, REQUEST_UPDATE_FAILED));
    }

    /** Drops the replies still on their way to the page. */
    public void clearMessage() {
        uiHandler.removeCallbacksAndMessages(null);
    }

    private class Reply extends ElneriaCallBack {
        private final int succeed;
        private final int failed;

        Reply(int succeed, int failed) {
            this.succeed = succeed;
            this.failed = failed;
        }

        @Override
        public void onResponseSuccess(ResponseEntity response, int id) {
            uiHandler.sendMessage(Message.obtain(uiHandler, succeed, response.getResp()));
        }

        @Override
        public void onErrorMessage(Call call, Exception e, ResponseEntity response, int id) {
            uiHandler.sendMessage(Message.obtain(uiHandler, failed, response == null ? "" : response.getMessage()));
        }
    }
}
