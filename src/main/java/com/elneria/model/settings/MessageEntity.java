/*
 * Holds one page of message-center data parsed with fastjson: three lists, of comment, praise and
 * follow entries, plus a continuation flag and an item type. Each entry class extends
 * BaseMsgsBean, which stores an itemType and a list position, so code holding any entry through
 * the base type can read its kind and position. The entry classes set itemType as a side effect of
 * setting their id or articleId, so a fastjson parse that fills that key tags each entry with its
 * kind without extra code. Outer-class members are plain properties with no logic beyond get and
 * set.
 */
package com.elneria.model.settings;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 消息中心_评论、赞、关注实体类
 *
 */
public class MessageEntity {

    /**
     * The JSONField names equal the Java field names, so each JSON key maps straight to its field;
     * with no default assigned, a list stays null when its key is absent, and callers must check
     * for null before iterating.
     */
    @JSONField(name = "commentMsgs")
    private List<CommentMsgsBean> commentMsgs;
    @JSONField(name = "praiseMsgs")
    private List<PraiseMsgsBean> praiseMsgs;
    @JSONField(name = "followMsgs")
    private List<FollowMsgsBean> followMsgs;
    /**
     * Not annotated, but like the other unannotated fields here it is bound by name through its
     * public setter; it stays 0 when the key is absent.
     */
    private int isContinue;
    /**
     * This itemType belongs to the page object and is separate from BaseMsgsBean.itemType:
     * MessageEntity does not extend BaseMsgsBean, and this field defaults to 0, not 1.
     */
    private int itemType;

    public int getIsContinue() {
        return isContinue;
    }

    public void setIsContinue(int isContinue) {
        this.isContinue = isContinue;
    }

    public List<CommentMsgsBean> getCommentMsgs() {
        return commentMsgs;
    }

    public void setCommentMsgs(List<CommentMsgsBean> commentMsgs) {
        this.commentMsgs = commentMsgs;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public List<PraiseMsgsBean> getPraiseMsgs() {
        return praiseMsgs;
    }

    public void setPraiseMsgs(List<PraiseMsgsBean> praiseMsgs) {
        this.praiseMsgs = praiseMsgs;
    }

    public List<FollowMsgsBean> getFollowMsgs() {
        return followMsgs;
    }

    public void setFollowMsgs(List<FollowMsgsBean> followMsgs) {
        this.followMsgs = followMsgs;
    }

    /**
     * One follow message. String fields start as empty strings, so readers get "" rather than null
     * unless a setter is handed null; int fields start at 0.
     */
    public static class FollowMsgsBean extends BaseMsgsBean {

        @JSONField(name = "id")
        private int id;
        @JSONField(name = "name")
        private String name ="";
        @JSONField(name = "headUrl")
        private String headUrl ="";
        @JSONField(name = "sex")
        private int sex;
        /**
         * isRead, remarksName and msgId have no JSONField annotation and are filled only through
         * their setters by property name.
         */
        private int isRead;
        private String remarksName = "";
        @JSONField(name = "relationship")
        private int relationship;
        @JSONField(name = "userType")
        private int userType;
        @JSONField(name = "timeStamp")
        private int timeStamp;

        private int msgId;

        public int getIsRead() {
            return isRead;
        }

        public void setIsRead(int isRead) {
            this.isRead = isRead;
        }

        public int getMsgId() {
            return msgId;
        }

        public void setMsgId(int msgId) {
            this.msgId = msgId;
        }

        public int getId() {
            return id;
        }

        /**
         * Setting the id also sets itemType to 3, the follow kind in BaseMsgsBean's mapping; an
         * object with neither an "id" nor an "itemType" key keeps the base default of 1 and would
         * read as a comment. A later setItemType call overrides the 3, and calling setId again
         * restores it.
         */
        public void setId(int id) {
            this.id = id;
            this.setItemType(3);
        }

        public String getRemarksName() {
            return remarksName;
        }

        public void setRemarksName(String remarksName) {
            this.remarksName = remarksName;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public int getRelationship() {
            return relationship;
        }

        public void setRelationship(int relationship) {
            this.relationship = relationship;
        }

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }

        public int getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(int timeStamp) {
            this.timeStamp = timeStamp;
        }
    }

    /**
     * One praise message about an article, following the same defaults as FollowMsgsBean: strings
     * start as "", ints at 0.
     */
    public static class PraiseMsgsBean extends BaseMsgsBean {

        @JSONField(name = "roleName")
        private String roleName ="";
        @JSONField(name = "sex")
        private int sex;
        @JSONField(name = "roleHead")
        private String roleHead ="";
        @JSONField(name = "articleId")
        private int articleId;
        private String remarksName = "";
        @JSONField(name = "articleIcon")
        private String articleIcon = "";
        @JSONField(name = "articleContent")
        private String articleContent = "";
        @JSONField(name = "timeStamp")
        private int timeStamp;
        /**
         * praiseType is not in the JSON annotations; it is 0 until setPraiseType is called, by a
         * parser using the property name or by other code.
         */
        private int praiseType;
        private int isRead;
        @JSONField(name = "articleUrl")
        private String articleUrl = "";
        @JSONField(name = "articleType")
        private int articleType;

        @JSONField(name = "tabName")
        private String tabName = "";

        private int msgId;

        public int getPraiseType() {
            return praiseType;
        }

        public void setPraiseType(int praiseType) {
            this.praiseType = praiseType;
        }

        public int getIsRead() {
            return isRead;
        }

        public void setIsRead(int isRead) {
            this.isRead = isRead;
        }

        public int getMsgId() {
            return msgId;
        }

        public void setMsgId(int msgId) {
            this.msgId = msgId;
        }

        public String getRoleName() {
            return roleName;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getRoleHead() {
            return roleHead;
        }

        public void setRoleHead(String roleHead) {
            this.roleHead = roleHead;
        }

        public int getArticleId() {
            return articleId;
        }

        public void setArticleId(int articleId) {
            this.articleId = articleId;
            // articleId doubles as the kind marker: setting it sets itemType to 2. Example:
            // parsing {"articleId": 42} leaves articleId 42 and itemType 2; an entry without
            // articleId keeps itemType 1, the comment kind, even though it sits in praiseMsgs.
            this.setItemType(2);
        }

        public String getRemarksName() {
            return remarksName;
        }

        public void setRemarksName(String remarksName) {
            this.remarksName = remarksName;
        }

        public String getArticleIcon() {
            return articleIcon;
        }

        public void setArticleIcon(String articleIcon) {
            this.articleIcon = articleIcon;
        }

        public String getArticleContent() {
            return articleContent;
        }

        public void setArticleContent(String articleContent) {
            this.articleContent = articleContent;
        }

        public int getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(int timeStamp) {
            this.timeStamp = timeStamp;
        }

        public String getArticleUrl() {
            return articleUrl;
        }

        public void setArticleUrl(String articleUrl) {
            this.articleUrl = articleUrl;
        }

        public int getArticleType() {
            return articleType;
        }

        public void setArticleType(int articleType) {
            this.articleType = articleType;
        }

        public String getTabName() {
            return tabName;
        }

        public void setTabName(String tabName) {
            this.tabName = tabName;
        }
    }

    /**
     * One comment or reply message on an article; toReplyRoleName and toReplyComment carry the
     * target being replied to, and every string starts as "".
     */
    public static class CommentMsgsBean extends BaseMsgsBean {

        @JSONField(name = "roleName")
        private String roleName = "";
        @JSONField(name = "sex")
        private int sex;
        @JSONField(name = "roleHead")
        private String roleHead = "";
        @JSONField(name = "articleId")
        private int articleId;
        @JSONField(name = "articleTitle")
        private String articleTitle = "";
        @JSONField(name = "articleIcon")
        private String articleIcon = "";
        @JSONField(name = "articleContent")
        private String articleContent = "";
        @JSONField(name = "timeStamp")
        private int timeStamp;
        @JSONField(name = "articleUrl")
        private String articleUrl = "";
        @JSONField(name = "articleType")
        private int articleType;
        /**
         * JSON-mapped int that stays 0 when the key is absent, so 0 cannot be told apart from a
         * missing value.
         */
        @JSONField(name = "typeCommentReply")
        private int typeCommentReply;
        @JSONField(name = "tabName")
        private String tabName = "";
        @JSONField(name = "commentMsg")
        private String commentMsg = "";
        @JSONField(name = "toReplyRoleName")
        private String toReplyRoleName = "";
        @JSONField(name = "toReplyComment")
        private String toReplyComment = "";

        private int msgId;

        private String remarksName = "";

        private int isRead;

        public int getIsRead() {
            return isRead;
        }

        public void setIsRead(int isRead) {
            this.isRead = isRead;
        }

        public int getMsgId() {
            return msgId;
        }

        public void setMsgId(int msgId) {
            this.msgId = msgId;
        }

        public String getRemarksName() {
            return remarksName;
        }

        public void setRemarksName(String remarksName) {
            this.remarksName = remarksName;
        }

        public String getRoleName() {
            return roleName;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getRoleHead() {
            return roleHead;
        }

        public void setRoleHead(String roleHead) {
            this.roleHead = roleHead;
        }

        public int getArticleId() {
            return articleId;
        }

        public void setArticleId(int articleId) {
            this.articleId = articleId;
            // Sets itemType to 1, which equals the base default, so comment entries report kind 1
            // whether or not articleId was present.
            this.setItemType(1);
        }

        public String getArticleTitle() {
            return articleTitle;
        }

        public void setArticleTitle(String articleTitle) {
            this.articleTitle = articleTitle;
        }

        public String getArticleIcon() {
            return articleIcon;
        }

        public void setArticleIcon(String articleIcon) {
            this.articleIcon = articleIcon;
        }

        public String getArticleContent() {
            return articleContent;
        }

        public void setArticleContent(String articleContent) {
            this.articleContent = articleContent;
        }

        public int getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(int timeStamp) {
            this.timeStamp = timeStamp;
        }

        public String getArticleUrl() {
            return articleUrl;
        }

        public void setArticleUrl(String articleUrl) {
            this.articleUrl = articleUrl;
        }

        public int getArticleType() {
            return articleType;
        }

        public void setArticleType(int articleType) {
            this.articleType = articleType;
        }

        public int getTypeCommentReply() {
            return typeCommentReply;
        }

        public void setTypeCommentReply(int typeCommentReply) {
            this.typeCommentReply = typeCommentReply;
        }

        public String getTabName() {
            return tabName;
        }

        public void setTabName(String tabName) {
            this.tabName = tabName;
        }

        public String getCommentMsg() {
            return commentMsg;
        }

        public void setCommentMsg(String commentMsg) {
            this.commentMsg = commentMsg;
        }

        public String getToReplyRoleName() {
            return toReplyRoleName;
        }

        public void setToReplyRoleName(String toReplyRoleName) {
            this.toReplyRoleName = toReplyRoleName;
        }

        public String getToReplyComment() {
            return toReplyComment;
        }

        public void setToReplyComment(String toReplyComment) {
            this.toReplyComment = toReplyComment;
        }

        /**
         * Lists only the JSON-mapped fields: msgId, remarksName, isRead and the base class's
         * itemType and position do not appear in the output.
         */
        @Override
        public String toString() {
            return "CommentMsgsBean{" +
                    "roleName='" + roleName + '\'' +
                    ", sex=" + sex +
                    ", roleHead='" + roleHead + '\'' +
                    ", articleId=" + articleId +
                    ", articleTitle='" + articleTitle + '\'' +
                    ", articleIcon='" + articleIcon + '\'' +
                    ", articleContent='" + articleContent + '\'' +
                    ", timeStamp=" + timeStamp +
                    ", articleUrl='" + articleUrl + '\'' +
                    ", articleType=" + articleType +
                    ", typeCommentReply=" + typeCommentReply +
                    ", tabName='" + tabName + '\'' +
                    ", commentMsg='" + commentMsg + '\'' +
                    ", toReplyRoleName='" + toReplyRoleName + '\'' +
                    ", toReplyComment='" + toReplyComment + '\'' +
                    '}';
        }
    }

    /**
     * Shared by all three entry kinds; since both fields are private, subclasses change itemType
     * only through setItemType, as their id and articleId setters do.
     */
    public static class BaseMsgsBean{
        private int itemType = 1; //1评论  2赞 3关注
        /**
         * position starts at -1 and changes only when setPosition is called; nothing in these
         * classes derives it from an entry's place in its list.
         */
        private int position = -1;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }
    }
}
