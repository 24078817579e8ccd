/*
 * Parcelable group of result actions under a category name and image URI, so a list of them can be
 * passed between Android components. The Parcel constructor reads fields in the same order
 * writeToParcel writes them: category, image URI, then the list. The two must change together, or
 * each value is read into the wrong field.
 */
package com.elneria.burncamp.data.sportresult;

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
        // readArrayList rebuilds each element with ResultActionEntity's class loader, so the
        // elements written by writeList must be types Parcel can write, such as Parcelable ones. A
        // list written as null comes back as null, not as an empty list.
        data = in.readArrayList(ResultActionEntity.class.getClassLoader());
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(category);
        dest.writeString(categoryImgUri);
        dest.writeList(data);
    }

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
