/*
 * Describes one theme as an Android Parcelable: its id, version, name, images, author, online
 * time, use state and download progress, plus two fields used only locally. Instances come from
 * the Builder, which fills a privately constructed object through the public setters, or from
 * CREATOR, which rebuilds one from a Parcel. writeToParcel and the Parcel constructor handle the
 * same eleven fields in the same order, so the two must be changed together.
 */
package com.elneria.model.theme;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 主题
 */
public class ThemeInfoModel implements Parcelable {
    /**
     * Used by the Android framework to rebuild instances and typed arrays from a Parcel; newArray
     * returns an array of nulls of the requested size.
     */
    public static final Creator<ThemeInfoModel> CREATOR = new Creator<ThemeInfoModel>() {
        @Override
        public ThemeInfoModel createFromParcel(Parcel source) {
            return new ThemeInfoModel(source);
        }

        @Override
        public ThemeInfoModel[] newArray(int size) {
            return new ThemeInfoModel[size];
        }
    };

    /** 本地使用字段,标识第几个主题 */
    private int position;

    /** 本地使用字段,标识类型 */
    private int type;

    /** 主题id */
    private long themeId;

    /** 主题版本 */
    private int themeVersion;

    /** 主题名称 */
    private String themeName;

    /** 主题封面图 */
    private String coverImg;

    /**
     * 主题的使用情况
     *
     * 0:未使用 1:已使用
     *
     */
    private int state;

    /**
     * 主题的下载进度，默认为-1
     */
    private float progress = -1;

    /** 主题作者 */
    private String authorName;

    /** 上线时间 */
    private String enableTime;

    /**
     * 主题详情图
     */
    private String themeDetailImg;


    /**
     * 未使用状态
     */
    public static final int STATE_NOT_USE = 0;
    /**
     * 已使用状态
     */
    public static final int STATE_USED = 1;


    /**
     * Private, so outside this class the no-argument form is reached only through the Builder.
     */
    private ThemeInfoModel() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; the Parcel holds no field
     * names, so a mismatch in order or type shifts every later value.
     */
    protected ThemeInfoModel(Parcel in) {
        this.position = in.readInt();
        this.type = in.readInt();
        this.themeId = in.readLong();
        this.themeVersion = in.readInt();
        this.themeName = in.readString();
        this.coverImg = in.readString();
        this.state = in.readInt();
        // Overwrites the -1 default with whatever value was written, which may itself be -1.
        this.progress = in.readFloat();
        this.authorName = in.readString();
        this.enableTime = in.readString();
        this.themeDetailImg = in.readString();
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // position and type are written too, so these local-only fields survive passing the object
        // between components.
        dest.writeInt(this.position);
        dest.writeInt(this.type);
        dest.writeLong(this.themeId);
        dest.writeInt(this.themeVersion);
        dest.writeString(this.themeName);
        dest.writeString(this.coverImg);
        dest.writeInt(this.state);
        dest.writeFloat(this.progress);
        dest.writeString(this.authorName);
        dest.writeString(this.enableTime);
        dest.writeString(this.themeDetailImg);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getThemeId() {
        return themeId;
    }

    public void setThemeId(long themeId) {
        this.themeId = themeId;
    }

    public int getThemeVersion() {
        return themeVersion;
    }

    public void setThemeVersion(int themeVersion) {
        this.themeVersion = themeVersion;
    }

    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public int getState() {
        return state;
    }

    /**
     * Stores any int without checking it against STATE_NOT_USE or STATE_USED.
     */
    public void setState(int state) {
        this.state = state;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getEnableTime() {
        return enableTime;
    }

    public void setEnableTime(String enableTime) {
        this.enableTime = enableTime;
    }

    public String getThemeDetailImg() {
        return themeDetailImg;
    }

    public void setThemeDetailImg(String themeDetailImg) {
        this.themeDetailImg = themeDetailImg;
    }

    /**
     * Includes all eleven fields, giving a full dump for logging.
     */
    @Override
    public String toString() {
        return "ThemeInfoModel{" +
                "position=" + position +
                ", type=" + type +
                ", themeId=" + themeId +
                ", themeVersion=" + themeVersion +
                ", themeName='" + themeName + '\'' +
                ", coverImg='" + coverImg + '\'' +
                ", state=" + state +
                ", progress=" + progress +
                ", authorName='" + authorName + '\'' +
                ", enableTime='" + enableTime + '\'' +
                ", themeDetailImg='" + themeDetailImg + '\'' +
                '}';
    }

    /**
     * Fills one ThemeInfoModel created together with the Builder. It offers no setters for
     * position or type, which stay 0 unless set on the built object.
     */
    public static class Builder {
        private ThemeInfoModel themeInfoModel = new ThemeInfoModel();

        public Builder setThemeId(long themeId) {
            themeInfoModel.setThemeId(themeId);
            return this;
        }

        public Builder setThemeVersion(int themeVersion) {
            themeInfoModel.setThemeVersion(themeVersion);
            return this;
        }

        public Builder setThemeName(String themeName) {
            themeInfoModel.setThemeName(themeName);
            return this;
        }

        public Builder setCoverImg(String coverImg) {
            themeInfoModel.setCoverImg(coverImg);
            return this;
        }

        public Builder setState(int state) {
            themeInfoModel.setState(state);
            return this;
        }

        /**
         * Without this call the built object keeps the -1 default progress.
         */
        public Builder setProgress(float progress) {
            themeInfoModel.setProgress(progress);
            return this;
        }

        public Builder setAuthorName(String authorName) {
            themeInfoModel.setAuthorName(authorName);
            return this;
        }

        public Builder setEnableTime(String enableTime) {
            themeInfoModel.setEnableTime(enableTime);
            return this;
        }

        public Builder setThemeDetailImg(String themeDetailImg) {
            themeInfoModel.setThemeDetailImg(themeDetailImg);
            return this;
        }

        /**
         * Returns the same instance on every call, so setters called on the Builder afterwards
         * also change objects already returned.
         */
        public ThemeInfoModel create() {
            return themeInfoModel;
        }
    }
}
