package com.elneria.video.player.timer;

/**
 * description: 自定义计时器接口
 */
public interface ElneriaTimer {
    /**
     * 开始计时，默认是倒计时(也就是从time递减到0)
     *
     * @param time 倒计时秒数
     */
    void start(int time);

    /**
     * 按照开始的方式计时
     *
     * @param time 时间秒数
     * @param type, {@link CountDownTimer#TYPE_FORWARD} 正数计时
     *              {@link CountDownTimer#TYPE_BACK} 倒数计时
     */
    void start(int time, int type);

    int getSeconds();

    /**
     * In CountDownTimer this only sets the count; it schedules no tick.
     */
    void initStartTime(int time);

    /**
     * 取消计时
     */
    void cancel();

    /**
     * 暂停计时
     */
    void pause();

    /**
     * 继续计时
     */
    void resume(boolean isPause);

    /**
     * 销毁数据
     */
    void releaseData();

}
