/*
 * Feed entry extending AffectionBaseEntity for a subscription column. It holds a numeric id, a
 * cover image address, a name, content and subscriber counts, a summary and a detail path. Each
 * field has a plain getter and setter with no logic. isSubscribed and sortNo are typed as Object
 * because the sample JSON shows them as null. Whatever a parser puts there must be type-checked
 * before use.
 */
package com.elneria.model.community;

public class ColumnistEntity extends AffectionBaseEntity {

    /**
     * subsProgramId : 1
     * coverImage : http://xly.bdimg.com/ply/pic/item/63d0f703918fa0ecd4eeb33f239759ee3d6ddba8.jpg
     * name : 《留住女生新宠》
     * contentCount : 25
     * subscribeCount : 2073
     * summary : 《留住女神新宠》是一个通过专业的解读让男生把握女生的堂堂和秘密的课程， 男的只有知道女生逻辑，掌握撩妹方法，才能一个接一个地找到真爱。
     * isSubscribed : null     * sortNo : null
     * detailUrl : /share/subsprogramcontents/columndetail?id=1
     */

    private int subsProgramId;
    private String coverImage;
    private String name;
    private int contentCount;
    private int subscribeCount;
    private String summary;
    /**
     * Declared Object rather than a boolean or number, so the value is whatever the parser
     * supplies. Callers need an instanceof check before casting.
     */
    private Object isSubscribed;
    private Object sortNo;
    /**
     * In the sample, this is a path with a query string and no host.
     */
    private String detailUrl;

    public int getSubsProgramId() {
        return subsProgramId;
    }

    public void setSubsProgramId(int subsProgramId) {
        this.subsProgramId = subsProgramId;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getContentCount() {
        return contentCount;
    }

    public void setContentCount(int contentCount) {
        this.contentCount = contentCount;
    }

    public int getSubscribeCount() {
        return subscribeCount;
    }

    public void setSubscribeCount(int subscribeCount) {
        this.subscribeCount = subscribeCount;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public Object getIsSubscribed() {
        return isSubscribed;
    }

    public void setIsSubscribed(Object isSubscribed) {
        this.isSubscribed = isSubscribed;
    }

    public Object getSortNo() {
        return sortNo;
    }

    public void setSortNo(Object sortNo) {
        this.sortNo = sortNo;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }
}
