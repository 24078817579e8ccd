package com.elneria.browserlibrary.widget;

/**
 * What a web page or a list tells the other lists about one item: type 1 a praise (state and
 * count), type 2 a comment count. The web page sends it as JSON, so every field has a setter.
 * refreshType names the list that sent it (4100 to 4105).
 */
public class RefreshPraiseOrDelete {
    private int type;
    private long id;
    private int articleType;
    private boolean isPraise;
    private int praiseNumber;
    private int commentNumber;
    private int refreshType;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getArticleType() {
        return articleType;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public boolean isIsPraise() {
        return isPraise;
    }

    public void setIsPraise(boolean isPraise) {
        this.isPraise = isPraise;
    }

    public int getPraiseNumber() {
        return praiseNumber;
    }

    public void setPraiseNumber(int praiseNumber) {
        this.praiseNumber = praiseNumber;
    }

    public int getCommentNumber() {
        return commentNumber;
    }

    public void setCommentNumber(int commentNumber) {
        this.commentNumber = commentNumber;
    }

    public int getRefreshType() {
        return refreshType;
    }

    public void setRefreshType(int refreshType) {
        this.refreshType = refreshType;
    }

    @Override
    public String toString() {
        return "RefreshPraiseOrDelete{type=" + type + ", id=" + id + ", articleType=" + articleType
                + ", isPraise=" + isPraise + ", praiseNumber=" + praiseNumber + ", commentNumber="
                + commentNumber + ", refreshType=" + refreshType + "}";
    }
}
