/*
 * Parcelable value object that carries one video's URL, name, explanation text, remark and points
 * string, so that Android components can pass it to each other. Its five strings are written out
 * and read back in one fixed order.
 */
package com.elneria.video.data.demonstrate;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoDemonstrateEntity implements Parcelable {

    private String videoUrl;//视频地址
    private String videoName;//视频名称
    private String htmLExplains;//视频简介
    private String remark;
    private String points;

    public VideoDemonstrateEntity() {
    }

    public VideoDemonstrateEntity(String videoUrl, String videoName, String htmLExplains, String remark, String points) {
        this.videoUrl = videoUrl;
        this.videoName = videoName;
        this.htmLExplains = htmLExplains;
        this.remark = remark;
        this.points = points;
    }

    /**
     * These accessors expose the htmLExplains field, although the getter and setter names drop the
     * htmL prefix.
     */
    public String getExplains() {
        return htmLExplains;
    }

    public void setExplains(String htmLExplains) {
        this.htmLExplains = htmLExplains;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the Parcel constructor exactly, because swapping two
        // writes would silently swap values on the receiving side.
        dest.writeString(videoUrl);
        dest.writeString(videoName);
        dest.writeString(htmLExplains);
        dest.writeString(remark);
        dest.writeString(points);
    }

    /**
     * CREATOR calls this constructor to rebuild an instance from a parcel that writeToParcel
     * produced.
     */
    protected VideoDemonstrateEntity(Parcel in) {
        videoUrl = in.readString();
        videoName = in.readString();
        htmLExplains = in.readString();
        remark = in.readString();
        points = in.readString();
    }

    /**
     * Parcelable requires this field so the platform can unmarshal the type, for example inside
     * VideoDemonstratePacket's list.
     */
    public static final Creator<VideoDemonstrateEntity> CREATOR = new Creator<VideoDemonstrateEntity>() {
        @Override
        public VideoDemonstrateEntity createFromParcel(Parcel in) {
            return new VideoDemonstrateEntity(in);
        }

        @Override
        public VideoDemonstrateEntity[] newArray(int size) {
            return new VideoDemonstrateEntity[size];
        }
    };
}
