/*
 * Defines the calls the playback side makes into the control layer. They cover window changes,
 * rest and question pauses, pop-up menus, seek flags, progress refresh, group and countdown
 * display, and teardown. reset binds a player view and should come before calls that touch it;
 * releaseData ends the controller's timers and view.
 */
package com.elneria.video.player.control;

import android.view.View;

import com.elneria.model.QuestionEntity;
import com.elneria.video.player.ui.AbstractPlayerView;

public interface IPlayerControler {
    public void onWindowChanged(int windowIndex);

    public void statistics(int type);

    public void startRelax(int relaxTime);

    public void startQuestion(QuestionEntity questionEntity);

    //显示一级菜单
    public void showPopUpMask();

    //隐藏所有的弹窗
    public void hidePopUpMask();

    public void updateContent();

    public void reset(AbstractPlayerView playerView);

    public void clickPause();

    public void releaseData();

    public void setTrainingTime(int time);

    public void setTimesOfGroup(int index);

    public void playNextGroupAction();

    public void setCountDown();

    public void reStart();

    public void setHideSwitchScreenButton(boolean isHide);

    public View getControlView();

    public void setIsSeeking(boolean isSeeking);

    public void endSeeking();

    public void clickClose();
}
