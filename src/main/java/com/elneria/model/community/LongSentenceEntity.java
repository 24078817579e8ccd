/*
 * Holds one long-form community post, with fastjson @JSONField annotations mapping most fields to
 * the same-named JSON keys. Several setters do more than assign: setId and setType push values
 * into the AffectionBaseEntity parent, setPublishTime fills the display date, and setContent
 * splits its JSON text into plain text and an image list. Fields with no key (dateString,
 * dynContent, imageList, showNmae) are filled only as side effects of those setters or by
 * setShowNmae, so they stay null until their source setter has run.
 */
package com.elneria.model.community;

import com.alibaba.fastjson.annotation.JSONField;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.utils.ModUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LongSentenceEntity extends AffectionBaseEntity{
    @JSONField(name = "id")
    private int id; //主键 用于（关注，点赞）
    @JSONField(name = "title")
    private String title; //标题
    @JSONField(name = "dsc")
    private String dsc; //描述
    @JSONField(name = "image")
    private String image; //封面图片
    @JSONField(name = "elneriaUid")
    private int elneriaUid; //作者用于关注
    @JSONField(name = "publishTime")
    private long publishTime; //发布时间
    private String dateString;
    @JSONField(name = "authorName")
    private String authorName; //: 作者名用于页面显示
    @JSONField(name = "headUrl")
    private String headUrl; //作者头像用于页面显示
    @JSONField(name = "sex")
    private int sex; //作者性别：0-宝宝，1-男，2-女用于页面显示
    @JSONField(name = "praise")
    private int praise; //点赞数
    @JSONField(name = "comment")
    private int comment; // 评论数
    @JSONField(name = "type")
    private int type; //：1 = 站外，2 = 站内
    @JSONField(name = "listType")
    private int listType; //没什么用暂时没有接口 控制数据列表展示合并广告或者推广用
    @JSONField(name = "sortIndex")
    private int sortIndex; //listType控制数据列表展示的优先顺序
    @JSONField(name = "articleType")
    private int articleType; // 集合标识：11-专题3-视频 4-图集（预留不展示），10-其他
    @JSONField(name = "content")
    private String content; //文章具体内容为json格式（content：文字内容，img：一到多个图片链接（逗号分割））
    private String dynContent;
    /**
     * Image URLs split from the comma-separated "img" value inside content; an empty value leaves
     * whatever list was here before, null by default.
     */
    private ArrayList<String> imageList;
    @JSONField(name = "isCollection")
    private boolean isCollection; //是否已收藏：0，未收藏，1已收藏
    @JSONField(name = "isPraise")
    private boolean isPraise;
    @JSONField(name = "remarksName")
    private String remarksName; //关注时候的备注名称
    /**
     * Name shown for the author, computed only when setShowNmae is called.
     */
    private String showNmae;

    public String getDateString() {
        return dateString;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public String getDynContent() {
        return dynContent;
    }

    public ArrayList<String> getImageList() {
        return imageList;
    }

    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
    }

    public void setDynContent(String dynContent) {
        this.dynContent = dynContent;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
        // Mirrors the id into the parent's item id so code working through AffectionBaseEntity
        // sees the same key.
        super.setItemId(id);
    }

    public String getShowNmae() {
        return showNmae;
    }

    /**
     * Takes no argument: it reads remarksName and authorName as they are now, via
     * ModUtils.removeEmpty, so call it after both setters have run; later changes to either name
     * do not update showNmae.
     */
    public void setShowNmae() {
        this.showNmae = ModUtils.removeEmpty(getRemarksName(), getAuthorName());
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDsc() {
        return dsc;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getElneriaUid() {
        return elneriaUid;
    }

    public void setElneriaUid(int elneriaUid) {
        this.elneriaUid = elneriaUid;
    }

    @Override
    public long getPublishTime() {
        return publishTime;
    }

    @Override
    public void setPublishTime(long publishTime) {
        // The raw value is stored unconverted and only dateString gets the millisecond form, e.g.
        // 1500000000 is formatted as 1500000000000, while 1500000000000 itself passes through.
        this.publishTime = publishTime;
        // values below 10^12 are seconds and are converted to milliseconds
        setDateString(DateUtils.timeFormatDefault_new_dyn(publishTime < 1000000000000L ? publishTime * 1000 : publishTime));
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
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

    public int getPraise() {
        return praise;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
        // The super call runs the parent's setArticleType, not the override below, so it does not
        // touch this class's articleType field that getArticleType returns; the two values are set
        // independently.
        super.setArticleType(type);
    }

    public int getListType() {
        return listType;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    /**
     * Overrides the parent getter to return this class's field, which only setArticleType, fed by
     * the "articleType" key, writes.
     */
    @Override
    public int getArticleType() {
        return articleType;
    }

    @Override
    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        try {
            // Null, empty or the literal text "null" skips parsing and leaves dynContent and
            // imageList as they were; content itself is still stored below.
            if(content!=null&&!content.equals("")&&!content.equals("null")) {
                JSONObject jsonObject = new JSONObject(content);
                // org.json getString throws JSONException when a key is absent, so a missing
                // "content" key stops before anything is set, and a missing "img" key leaves
                // dynContent set but imageList unchanged.
                setDynContent(jsonObject.getString("content"));
                String images = jsonObject.getString("img");
                if(images!=null&&!images.equals("")){
                    // For example "a.jpg,b.jpg" yields [a.jpg, b.jpg]; the fixed-size list from
                    // Arrays.asList is copied into an ArrayList so the stored list can be resized.
                    List<String> dynImgs= Arrays.asList(images.split(","));
                    ArrayList<String> t=new ArrayList<>();
                    t.addAll(dynImgs);
                    setImageList(t);
                }
            }
        } catch (JSONException e) {
            // Parse failures are only logged; the raw string is kept either way.
            e.printStackTrace();
        }
        this.content = content;
    }

    public String getRemarksName() {
        return remarksName;
    }

    public void setRemarksName(String remarksName) {
        this.remarksName = remarksName;
    }

    public boolean isIsPraise() {
        return isPraise;
    }

    public void setIsPraise(boolean isPraise) {
        this.isPraise = isPraise;
    }

    public boolean isIsCollection() {
        return isCollection;
    }

    public void setIsCollection(boolean isCollection) {
        this.isCollection = isCollection;
    }

    @Override
    public String toString() {
        // Leaves out the derived fields dateString, dynContent, imageList and showNmae.
        return "LongSentenceEntity{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", dsc='" + dsc + '\'' +
                ", image='" + image + '\'' +
                ", elneriaUid=" + elneriaUid +
                ", publishTime=" + publishTime +
                ", authorName='" + authorName + '\'' +
                ", headUrl='" + headUrl + '\'' +
                ", sex=" + sex +
                ", praise=" + praise +
                ", comment=" + comment +
                ", type=" + type +
                ", listType=" + listType +
                ", sortIndex=" + sortIndex +
                ", articleType=" + articleType +
                ", content='" + content + '\'' +
                ", remarksName='" + remarksName + '\'' +
                ", isPraise=" + isPraise +
                ", isCollection=" + isCollection +
                '}';
    }
}
