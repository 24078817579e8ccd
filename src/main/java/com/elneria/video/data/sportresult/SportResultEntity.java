/*
 * Parcelable group of result actions under one category label and image URI, so a group can be
 * passed between Android components inside an Intent or Bundle. The parcel constructor reads the
 * fields in exactly the order writeToParcel writes them: category, image URI, then the action
 * list.
 */
package com.elneria.video.data.sportresult;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SportResultEntity implements Parcelable {
    private String category;
    private String categoryImgUri;
    private List<ResultActionEntity> data;

    public SportResultEntity() {

    }

    public SportResultEntity(String category, String categoryImgUri, List<ResultActionEntity> data) {
        this.category = category;
        this.categoryImgUri = categoryImgUri;
        this.data = data;
    }

    protected SportResultEntity(Parcel in) {
        category = in.readString();
        categoryImgUri = in.readString();
        // readArrayList needs a class loader to rebuild each element, and it uses the one that
        // loaded ResultActionEntity. This read order must match writeToParcel, or fields will be
        // read into the wrong slots.
        data = in.readArrayList(ResultActionEntity.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(category);
        dest.writeString(categoryImgUri);
        // writeList writes each element by its runtime type, so elements must be values Parcel can
        // write, such as Parcelables. A null list is read back as null.
        dest.writeList(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SportResultEntity> CREATOR = new Creator<SportResultEntity>() {
        @Override
        public SportResultEntity createFromParcel(Parcel in) {
            return new SportResultEntity(in);
        }

        @Override
        public SportResultEntity[] newArray(int size) {
            return new SportResultEntity[size];
        }
    };

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategoryImgUri() {
        return categoryImgUri;
    }

    public void setCategoryImgUri(String categoryImgUri) {
        this.categoryImgUri = categoryImgUri;
    }

    public List<ResultActionEntity> getData() {
        return data;
    }

    public void setData(List<ResultActionEntity> data) {
        this.data = data;
    }
}
