package com.elneria.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.elneria.db.DBManager.MsgEntry;
import com.elneria.db.DBManager.NotifyEntry;
import com.elneria.model.msgnotify.AppNotify;
import com.elneria.model.msgnotify.NotifyDetail;
import com.elneria.model.msgnotify.ReplyComment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The message centre's local copy: the replies and likes (table msg) and the app's notices
 * (table notify, grouped by type on the page).
 */
public class OperationDB_Msg_Notity extends OperationDB {

    /** Keeps the replies (a reply already kept, by msgId, is replaced). */
    public static void insertMsgs(Context context, List<ReplyComment> list) {
        db = DBHelper.getInstance(context).openDatabase();
        db.beginTransaction();
        try {
            for (ReplyComment reply : list) {
                ContentValues cv = new ContentValues();
                cv.put(MsgEntry.TYPE, reply.type);
                cv.put(MsgEntry.TAB_NAME, reply.tabName);
                cv.put(MsgEntry.USER_ID, reply.userId);
                cv.put(MsgEntry.SEX, reply.sex);
                cv.put(MsgEntry.HEAD_URL, reply.replyHeader);
                cv.put(MsgEntry.NICK_NAME, reply.replyNickName);
                cv.put(MsgEntry.COMMENT, reply.replyContent);
                cv.put(MsgEntry.TIME, reply.replyTime);
                cv.put(MsgEntry.TITLE, reply.replyCome);
                cv.put(MsgEntry.LINK, reply.replyLink);
                cv.put(MsgEntry.STATUS, reply.status);
                cv.put(MsgEntry.MSG_ID, reply.msgId);
                db.delete(MsgEntry.TABLE_NAME, MsgEntry.MSG_ID + " = ? and " + MsgEntry.USER_ID + " = ?",
                        new String[]{String.valueOf(reply.msgId), String.valueOf(reply.userId)});
                db.insert(MsgEntry.TABLE_NAME, null, cv);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The user's replies, the newest first. */
    public static List<ReplyComment> queryMsgsByUserId(Context context, long userId) {
        db = DBHelper.getInstance(context).openDatabase();
        Cursor c = db.rawQuery("select * from " + MsgEntry.TABLE_NAME + " where " + MsgEntry.USER_ID + " = ? order by "
                + MsgEntry.TIME + " desc", new String[]{String.valueOf(userId)});
        List<ReplyComment> list = new ArrayList<ReplyComment>();
        while (c.moveToNext()) {
            ReplyComment reply = new ReplyComment();
            reply.type = c.getInt(c.getColumnIndex(MsgEntry.TYPE));
            reply.tabName = c.getString(c.getColumnIndex(MsgEntry.TAB_NAME));
            reply.userId = c.getLong(c.getColumnIndex(MsgEntry.USER_ID));
            reply.sex = c.getInt(c.getColumnIndex(MsgEntry.SEX));
            reply.replyHeader = c.getString(c.getColumnIndex(MsgEntry.HEAD_URL));
            reply.replyNickName = c.getString(c.getColumnIndex(MsgEntry.NICK_NAME));
            reply.replyContent = c.getString(c.getColumnIndex(MsgEntry.COMMENT));
            reply.replyTime = c.getLong(c.getColumnIndex(MsgEntry.TIME));
            reply.replyCome = c.getString(c.getColumnIndex(MsgEntry.TITLE));
            reply.replyLink = c.getString(c.getColumnIndex(MsgEntry.LINK));
            reply.status = c.getInt(c.getColumnIndex(MsgEntry.STATUS));
            reply.msgId = c.getLong(c.getColumnIndex(MsgEntry.MSG_ID));
            list.add(reply);
        }
        c.close();
        return list;
    }

    /**
     * The user's notices, one group a type: the newest notice gives the group its icon, name,
     * text and time, and the count is its unread number.
     */
    public static List<AppNotify> queryAppNotifyByUserId(Context context, long userId) {
        db = DBHelper.getInstance(context).openDatabase();
        Cursor c = db.rawQuery("select * from " + NotifyEntry.TABLE_NAME + " where " + NotifyEntry.USER_ID + " = ? order by "
                + NotifyEntry.TIME + " desc", new String[]{String.valueOf(userId)});
        Map<Integer, AppNotify> groups = new LinkedHashMap<Integer, AppNotify>();
        while (c.moveToNext()) {
            NotifyDetail detail = new NotifyDetail();
            detail.userId = c.getLong(c.getColumnIndex(NotifyEntry.USER_ID));
            detail.icon = c.getString(c.getColumnIndex(NotifyEntry.ICON));
            detail.typeTitle = c.getString(c.getColumnIndex(NotifyEntry.TYPE_TITLE));
            detail.type = c.getInt(c.getColumnIndex(NotifyEntry.TYPE));
            detail.time = c.getLong(c.getColumnIndex(NotifyEntry.TIME));
            detail.title = c.getString(c.getColumnIndex(NotifyEntry.TITLE));
            detail.imageUrl = c.getString(c.getColumnIndex(NotifyEntry.IMAGE_URL));
            detail.content = c.getString(c.getColumnIndex(NotifyEntry.CONTENT));
            detail.link = c.getString(c.getColumnIndex(NotifyEntry.LINK));
            detail.layoutModel = c.getInt(c.getColumnIndex(NotifyEntry.LAYOUT_MODEL));
            detail.num = c.getInt(c.getColumnIndex(NotifyEntry.NUM));
            AppNotify group = groups.get(detail.type);
            if (group == null) {
                group = new AppNotify();
                group.type = detail.type;
                group.icon = detail.icon;
                group.name = detail.typeTitle;
                group.content = detail.content;
                group.time = detail.time;
                group.count = detail.num;
                group.list = new ArrayList<NotifyDetail>();
                groups.put(detail.type, group);
            }
            group.list.add(detail);
        }
        c.close();
        return new ArrayList<AppNotify>(groups.values());
    }

    /** Sets the unread number of the notices. */
    public static void updateNotifyStatus(Context context, List<NotifyDetail> list, int count) {
        db = DBHelper.getInstance(context).openDatabase();
        ContentValues cv = new ContentValues();
        cv.put(NotifyEntry.NUM, count);
        for (NotifyDetail detail : list) {
            db.update(NotifyEntry.TABLE_NAME, cv, NotifyEntry.USER_ID + " = ? and " + NotifyEntry.TYPE + " = ? and "
                    + NotifyEntry.TIME + " = ?", new String[]{String.valueOf(detail.userId), String.valueOf(detail.type), String.valueOf(detail.time)});
        }
    }
}
