/*
 * Holds plain payload classes, plus one int constant, that describe app events such as payment
 * results, playback state changes, web view close or refresh requests, red-point badges and unread
 * message counts. Thirteen nested classes are static and can be created on their own. PayEvent,
 * PayRefreshEvent, RedPointEvent, Payback and ContactEvent are inner classes, so creating one
 * needs an enclosing instance, as in new NotifyEvent().new PayEvent(1). All fields are public and
 * mutable, and no constructor checks its arguments.
 */
package com.elneria.commonlibrary.notify;

import android.view.View;

public class NotifyEvent {
    /**
     * Non-static inner class; the constructor sets only mType, so mUrl_success stays null until a
     * caller assigns it.
     */
    public class PayEvent {
        public int mType;
        public String mUrl_success;

        public PayEvent(int mType) {
            this.mType = mType;
        }
    }

    public static class PlayCloseEvent {
    }

    /** A state of the camp's video playback (1 play, 2 pause, 3 stop, 4 restart, 5 finish, 6 close). */
    public static class PlayEvent {
        public int state;
        public View view;

        public PlayEvent(View view, int state) {
            this.view = view;
            this.state = state;
        }
    }

    /** The user was logged out elsewhere: playback pauses. */
    public static class KitOutEvent {
    }

    public static class CloseWebView {
    }

    public static class RefreshWebView {
    }

    /**
     * Has no constructor, so source and sex start at 0 and both ids at null until set field by
     * field.
     */
    public static class ModifyEvent {
        public int source;
        public String orderId;
        public String campId;
        public int sex;
    }

    /**
     * Built the same way as ModifyEvent, with ints at 0 and strings at null until assigned.
     */
    public static class SportResultEvent {
        public String orderId;
        public String campId;
        public int sex;
    }

    /**
     * Inner class like PayEvent, but this constructor takes the URL first and the type second.
     */
    public class PayRefreshEvent {
        public int mType;
        public String mUrl_success;

        public PayRefreshEvent(String mUrl_success, int mType) {
            this.mUrl_success = mUrl_success;
            this.mType = mType;
        }
    }


    public static final int REQUEST_MSG_NOTIFY_COUNT = -10000;

    public static class DietCheckSuccess {
        public int entry;

        public DietCheckSuccess(int entry) {
            this.entry = entry;
        }
    }

    public static class LoadBaseUrlEvent {

    }

    public class RedPointEvent{
        public boolean showDiscover;
        public boolean showFriend;
        public boolean showFeedback;
        public boolean showMsgNotifyUnread;
        /**
         * Defaults to true, so only the four-argument constructor can make it false;
         * showMsgNotifyUnread is set by neither constructor and stays false until assigned.
         */
        public boolean letFeedBackShow= true;
        public RedPointEvent(boolean showDiscover, boolean showFriend, boolean showFeedback) {
            this.showDiscover = showDiscover;
            this.showFriend = showFriend;
            this.showFeedback = showFeedback;
        }

        public RedPointEvent(boolean showDiscover, boolean showFriend, boolean showFeedback, boolean letFeedBackShow) {
            this.showDiscover = showDiscover;
            this.showFriend = showFriend;
            this.showFeedback = showFeedback;
            this.letFeedBackShow = letFeedBackShow;
        }

        @Override
        public String toString() {
            // Only the three constructor flags are printed; letFeedBackShow and
            // showMsgNotifyUnread are left out.
            return "发现："+showDiscover +" "+"亲友："+showFriend+" "+"意见反馈："+showFeedback;
        }
    }

    public class Payback{
        public Object entity;

        public Payback(Object object){
            this.entity = object;
        }
    }

    public class ContactEvent {
        public Object o;
        /**
         * The constructor sets only o, so refresh is false unless a caller sets it afterwards.
         */
        public boolean refresh;

        public ContactEvent(Object o) {
            this.o = o;
        }
    }

    public static class OtaUpdateNotify {
        public OtaUpdateNotify() {
        }
    }
    public static class MsgNotifyUnRead{
        public int num;
        public boolean existNotice;

        public MsgNotifyUnRead(int num, boolean existNotice) {
            this.num = num;
            this.existNotice = existNotice;
        }

        @Override
        public String toString() {
            // Parts are joined without separators, so num 3 with existNotice true prints "...num =
            // 3是否有通知true".
            return "未读消息通知数量num = " + num + "是否有通知" + existNotice;
        }
    }

    public static class PunchCardSuccess{
    }

    public static class SkinRedPoint{
        /**
         * Readable both directly and through the getter, and writable both directly and through
         * the setter, so either path changes the same flag.
         */
        public boolean isShowRedPoint = false;

        public boolean isShowRedPoint() {
            return isShowRedPoint;
        }

        public void setShowRedPoint(boolean showRedPoint) {
            isShowRedPoint = showRedPoint;
        }
    }
}
