/*
 * Base layout for the player's control overlay. Subclasses supply the masks, progress line,
 * timers, relax screens and navigation buttons through the abstract methods, while this class
 * itself only adapts two inputs. setTrainingTime(int) formats seconds with Utils.secondsFormat and
 * hands the text to the String overload. setProgress scales a 0–1 fraction onto the integer range
 * 0 to MAX_PROGRESS for setLineProgress.
 */
package com.elneria.video.player.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.elneria.model.QuestionEntity;
import com.elneria.video.util.Utils;

public abstract class AbstractControlView extends RelativeLayout {

    /**
     * Upper end of the integer progress range; every constructor sets it to 1000.
     */
    public final int MAX_PROGRESS;

    public AbstractControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MAX_PROGRESS = 1000;
    }

    public AbstractControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        MAX_PROGRESS = 1000;
    }

    public AbstractControlView(Context context) {
        super(context);
        MAX_PROGRESS = 1000;
    }


    /**
     * 设置训练时间
     *
     * @param trainingTime
     */
    public void setTrainingTime(int trainingTime) {
        setTrainingTime(Utils.secondsFormat(trainingTime));
    }

    public abstract void setActionProperty(int groupPosition, int actionPosition, String gifImageUrl, String actionName, String audioUrl);

    /**
     * 重置数据，从第一节开始
     */
    public abstract void reset();

    /**
     * 释放内存
     */
    public abstract void releaseData();

    /**
     * 进度
     *
     * @param progress 0-1
     */
    public void setProgress(float progress) {
        // The cast truncates and does not clamp: 0.25 gives 250, 0.9999 gives 999, and 1.2 gives
        // 1200.
        setLineProgress((int) (progress * MAX_PROGRESS));
    }


    /**
     * 设置播放暂停时的数据
     *
     * @param groupName
     * @param name
     * @param group
     */
    public abstract void showPauseMask(String groupName, String name, String group);

    public abstract void hideBlackMask();


    public abstract void setPreAndNextGroupName(String preString, String nextString);

    public abstract void showBlackMask();

    public abstract void setCountDown();


    /**
     * 弹出控制换mask
     */
    public abstract void showPopUpMask();

    public abstract void hidePopUpMask();

    /**
     * Receives the already scaled value from setProgress, in the range 0 to MAX_PROGRESS for
     * fractions between 0 and 1.
     */
    public abstract void setLineProgress(int progress);

    public abstract void hidePauseMask();

    /**
     * 清空进度条
     */
    public abstract void resetProgress();

    /**
     * Receives the formatted text from setTrainingTime(int).
     */
    public abstract void setTrainingTime(String trainingTime);

    /**
     * 结束放松，并告知内容为完成
     */
    public abstract void endRelax();

    /**
     * 设置往下播放第几组的数字
     *
     * @param playDownNum
     */
    public abstract void setPlayDownNum(int playDownNum);

    public abstract void showCanPre(boolean b);

    public abstract void showCanNext(boolean b);

    /**
     * 恢复屏幕
     *
     * @param type
     */
    public abstract void resume(int type);

    public abstract void setTimesOfGroup(int timesOfGroup);

    public abstract void showRelax(String superBrainName, String groupName, int second);

    public abstract void showQuestionRelax(String superBrainName, QuestionEntity questionEntity, int second);

    public abstract void endQuestionRelax();

    public abstract void showRelaxCountdown(int relaxCountdown);

    public abstract void showQuestionRelaxTime(int relaxCountdown);

    public abstract void addControlViewListener(ControlViewListener indicatorListener);

    public abstract void clickClose();

    public abstract void hideSwitchScreenButton(boolean hide);

    public abstract void playNextGroupAction();

}
