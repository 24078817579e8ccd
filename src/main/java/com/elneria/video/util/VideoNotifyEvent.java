/*
 * Event payload classes, each a small holder whose type identifies the notification and whose
 * public fields carry its data. Receivers tell them apart by type and read the fields directly.
 * The classes without fields carry meaning by their type alone.
 */
package com.elneria.video.util;

import android.view.TextureView;

public class VideoNotifyEvent {
    public static class PlayEvent{
        /**
         * Playback state codes 1 to 7. The TEST_ codes below repeat the same seven states offset
         * by 10, so STATE_TEST_PAUSE is STATE_PAUSE + 10.
         */
        public static final int STATE_PLAY = 1;
        public static final int STATE_PAUSE = 2;
        public static final int STATE_STOP = 3;
        public static final int STATE_RESTART = 4;
        public static final int STATE_FINISH = 5;
        public static final int STATE_CLOSE = 6;
        public static final int STATE_CONTINUE = 7;

        public static final int STATE_TEST_PLAY = 11;
        public static final int STATE_TEST_PAUSE = 12;
        public static final int STATE_TEST_STOP = 13;
        public static final int STATE_TEST_RESTART = 14;
        public static final int STATE_TEST_FINISH = 15;
        public static final int STATE_TEST_CLOSE = 16;
        public static final int STATE_TEST_CONTINUE = 17;


        public int state;
        public TextureView textureView;
        public PlayEvent(TextureView textureView,int state){
            this.state = state;
            this.textureView = textureView;
        }
        /**
         * Leaves textureView null, so receivers cannot assume a view is present.
         */
        public PlayEvent(int state){
            this.state = state;
        }
    }
    public static class PlayListEvent{
        /**
         * Typed as Object, so receivers must cast data to whatever the sender put in.
         */
        public Object data;
        public PlayListEvent(Object data){
            this.data = data;
        }
    }
    public static class PlayWeekListEvent{
        public Object data;
        public PlayWeekListEvent(Object data){
            this.data = data;
        }

    }

    /**
     * No constructor is declared, so senders set dayIndex and trainQuestionEntity on the instance
     * after creating it.
     */
    public static class JumpYouYangEvent{
        public int dayIndex;
        public Object trainQuestionEntity;

    }
    public static class KitOutEvent{

    }
    public static class RefreshWeekPlay{

    }public static class ChangeWeekPlan{
        public String campId;
        public int source;
        public ChangeWeekPlan(String campId, int source){
            this.campId = campId;
            this.source = source;
        }
    }
    public static class FinishAct{

    }
    public static class PlayScreenChange {
        public static final int STATE_LANDSCAPE_SCREEN = 1;//横屏
        public static final int STATE_PORTRAIT_SCREEN = 2;//竖屏
        public int state;

        public PlayScreenChange(int state) {
            this.state = state;
        }
    }
}
