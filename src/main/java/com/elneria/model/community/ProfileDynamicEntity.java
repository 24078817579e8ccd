/*
 * Holds one profile feed post with the same content and time handling as LongSentenceEntity but
 * without fastjson annotations. setContent parses its JSON text into dynContent and imageList,
 * setPublishTime fills dateString, and setId mirrors the id into the parent's item id; those
 * derived fields stay null until their source setter runs.
 */
package com.elneria.model.community;

import com.elneria.commonlibrary.util.DateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileDynamicEntity extends AffectionBaseEntity {
    private int id;
    private long publishTime;
    private int praise;
    private int comment;
    private int type;
    private int listType;
    /**
     * Filled by setPublishTime with the formatted form of the time.
     */
    private String dateString;
    private String content;
    private String dynContent;
    private ArrayList<String> imageList;
    private String authorName;
    private int elneriaUid;
    private int sex;
    private String headUrl;
    private boolean isCollection; //是否已收藏：0，未收藏，1已收藏
    private boolean isPraise;
    /**
     * setPrograms stores the caller's list itself, so later changes to that list show here.
     */
    private List<Integer> programs;
    private String showNmae;

    public int getId() {
        return id;
    }

    /**
     * Overrides the parent getter so base-type callers read this class's field.
     */
    @Override
    public long getPublishTime() {
        return publishTime;
    }

    public void setId(int id) {
        this.id = id;
        // Keeps the parent's item id equal to this id.
        super.setItemId(id);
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

    /**
     * Unlike LongSentenceEntity.setType, nothing is forwarded to the parent here.
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getListType() {
        return listType;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public int getElneriaUid() {
        return elneriaUid;
    }

    public void setElneriaUid(int elneriaUid) {
        this.elneriaUid = elneriaUid;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public boolean isIsCollection() {
        return isCollection;
    }

    public void setIsCollection(boolean isCollection) {
        this.isCollection = isCollection;
    }

    public boolean isIsPraise() {
        return isPraise;
    }

    public void setIsPraise(boolean isPraise) {
        this.isPraise = isPraise;
    }

    public List<Integer> getPrograms() {
        return programs;
    }

    public void setPrograms(List<Integer> programs) {
        this.programs = programs;
    }

    public String getShowNmae() {
        return showNmae;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        try {
            // Null, empty or literal "null" input skips parsing and leaves dynContent and
            // imageList as they were; the raw string is stored regardless.
            if(content!=null&&!content.equals("")&&!content.equals("null")) {
                JSONObject jsonObject = new JSONObject(content);
                // A missing "content" key throws before anything is set; a missing "img" key
                // throws after dynContent is set, leaving imageList unchanged.
                setDynContent(jsonObject.getString("content"));
                String images = jsonObject.getString("img");
                // An empty image string also leaves the previous imageList in place.
                if(images!=null&&!images.equals("")){
                    List<String> dynImgs= Arrays.asList(images.split(","));
                    ArrayList<String> t=new ArrayList<>();
                    // Copied into a resizable list, since Arrays.asList returns a fixed-size one.
                    t.addAll(dynImgs);
                    setImageList(t);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.content = content;
    }

    @Override
    public void setPublishTime(long publishTime) {
        // The raw value is stored as given; e.g. 1600000000 is formatted as 1600000000000 ms.
        this.publishTime = publishTime;
        // values below 10^12 are seconds and are converted to milliseconds
        setDateString(DateUtils.timeFormatDefault_new_dyn(publishTime < 1000000000000L ? publishTime * 1000 : publishTime));
    }

    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
    }

    public void setDynContent(String dynContent) {
        this.dynContent = dynContent;
    }

    public String getDynContent() {
        return dynContent;
    }

    public ArrayList<String> getImageList() {
        return imageList;
    }

    public String getDateString() {
        return dateString;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }
}
