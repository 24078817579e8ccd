package com.elneria.widget.fatBurning;

import java.util.List;

/**
 * One page of the fat-burning camp's messages of one kind (MsgType), from
 * campCommon/getReplyListNew. isContinue is above 0 while more pages follow; lastId is the cursor
 * of the next page.
 */
public class CommonMessageEntity {
    private int isContinue;
    private long lastId;
    private List<CoachMsgsBean> coachMsgs;
    private List<CommentMsgsBean> commentMsgs;
    private List<PraiseMsgsBean> praiseMsgs;
    private List<SystemMsgsBean> systemMsgs;

    public int getIsContinue() {
        return isContinue;
    }

    public void setIsContinue(int isContinue) {
        this.isContinue = isContinue;
    }

    public long getLastId() {
        return lastId;
    }

    public void setLastId(long lastId) {
        this.lastId = lastId;
    }

    public List<CoachMsgsBean> getCoachMsgs() {
        return coachMsgs;
    }

    public void setCoachMsgs(List<CoachMsgsBean> coachMsgs) {
        this.coachMsgs = coachMsgs;
    }

    public List<CommentMsgsBean> getCommentMsgs() {
        return commentMsgs;
    }

    public void setCommentMsgs(List<CommentMsgsBean> commentMsgs) {
        this.commentMsgs = commentMsgs;
    }

    public List<PraiseMsgsBean> getPraiseMsgs() {
        return praiseMsgs;
    }

    public void setPraiseMsgs(List<PraiseMsgsBean> praiseMsgs) {
        this.praiseMsgs = praiseMsgs;
    }

    public List<SystemMsgsBean> getSystemMsgs() {
        return systemMsgs;
    }

    public void setSystemMsgs(List<SystemMsgsBean> systemMsgs) {
        this.systemMsgs = systemMsgs;
    }

    /**
     * Gives every message of the page its kind, which the message list uses as the view type.
     */
    public void setMsgType(int msgType) {
        List<?>[] lists = {coachMsgs, commentMsgs, praiseMsgs, systemMsgs};
        for (List<?> list : lists) {
            if (list != null) {
                for (Object msg : list) {
                    ((BaseMsgsBean) msg).setMsgType(msgType);
                }
            }
        }
    }

    /**
     * Common to all messages: the kind (the list's view type), the row it stands at, whether it
     * was read, who sent it and the page it opens.
     */
    public static class BaseMsgsBean {
        private int msgType;
        private int position;
        private int isRead;
        private long id;
        private int sid;
        private String url;
        private String title;
        private int timestamp; // seconds, as DateUtils.timeFormatDefault_new reads it
        private String icon;
        private String roleName;
        private String roleHeadUrl;
        private int roleSex;

        public int getMsgType() {
            return msgType;
        }

        public void setMsgType(int msgType) {
            this.msgType = msgType;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getIsRead() {
            return isRead;
        }

        public void setIsRead(int isRead) {
            this.isRead = isRead;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getSid() {
            return sid;
        }

        public void setSid(int sid) {
            this.sid = sid;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(int timestamp) {
            this.timestamp = timestamp;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getRoleName() {
            return roleName;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public String getRoleHeadUrl() {
            return roleHeadUrl;
        }

        public void setRoleHeadUrl(String roleHeadUrl) {
            this.roleHeadUrl = roleHeadUrl;
        }

        public int getRoleSex() {
            return roleSex;
        }

        public void setRoleSex(int roleSex) {
            this.roleSex = roleSex;
        }
    }

    /** A coach's review of a check-in. */
    public static class CoachMsgsBean extends BaseMsgsBean {
        private String description;
        private String content;
        private float score;
        private List<String> lables;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public List<String> getLables() {
            return lables;
        }

        public void setLables(List<String> lables) {
            this.lables = lables;
        }
    }

    /** A comment (commentReplyType 1) or a reply (2) on the user's check-in. */
    public static class CommentMsgsBean extends BaseMsgsBean {
        private int commentReplyType;
        private String descreption;
        private String replyContent;

        public int getCommentReplyType() {
            return commentReplyType;
        }

        public void setCommentReplyType(int commentReplyType) {
            this.commentReplyType = commentReplyType;
        }

        public String getDescreption() {
            return descreption;
        }

        public void setDescreption(String descreption) {
            this.descreption = descreption;
        }

        public String getReplyContent() {
            return replyContent;
        }

        public void setReplyContent(String replyContent) {
            this.replyContent = replyContent;
        }
    }

    public static class PraiseMsgsBean extends BaseMsgsBean {
        private String description;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }

    public static class SystemMsgsBean extends BaseMsgsBean {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
