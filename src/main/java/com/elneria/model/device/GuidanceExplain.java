/*
 * Carries text for one guidance screen, with an image string, a title, a background colour string
 * and up to three content paragraphs, and makes it Parcelable. The public fields are all strings.
 * The parcel reads them back in the same order they were written, and that order differs from the
 * order they are declared in.
 */
package com.elneria.model.device;

import android.os.Parcel;
import android.os.Parcelable;

public class GuidanceExplain implements Parcelable{

    public String image;
    public String title;

    public String backgroundColor;

    public String content;
    public String contentTwo;
    public String contentThree;

    public GuidanceExplain() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // backgroundColor is written last, after contentThree, even though it is declared second.
        // The Parcel constructor reads it last to match, and any new field has to keep both
        // sequences aligned.
        dest.writeString(this.image);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.contentTwo);
        dest.writeString(this.contentThree);
        dest.writeString(this.backgroundColor);
    }

    /**
     * Private, so only CREATOR rebuilds instances from a Parcel. Every read is readString, so a
     * null field comes back as null.
     */
    private GuidanceExplain(Parcel in) {
        this.image = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.contentTwo = in.readString();
        this.contentThree = in.readString();
        this.backgroundColor = in.readString();
    }

    public static final Creator<GuidanceExplain> CREATOR = new Creator<GuidanceExplain>() {
        @Override
        public GuidanceExplain createFromParcel(Parcel source) {
            return new GuidanceExplain(source);
        }

        @Override
        public GuidanceExplain[] newArray(int size) {
            return new GuidanceExplain[size];
        }
    };
}
