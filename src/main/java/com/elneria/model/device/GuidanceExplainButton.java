/*
 * Carries a button's five strings (color, image, text, link and webTitle) and lets Android pass it
 * between components as a Parcelable. writeToParcel writes the fields in that order, and CREATOR
 * hands the parcel to the private constructor, which reads them back in the same order.
 */
package com.elneria.model.device;

import android.os.Parcel;
import android.os.Parcelable;

public class GuidanceExplainButton implements Parcelable {

    public String color;
    public String image;
    public String text;
    public String link;
    public String webTitle;

    public GuidanceExplainButton() {

    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(color);
        parcel.writeString(image);
        parcel.writeString(text);
        parcel.writeString(link);
        parcel.writeString(webTitle);
    }

    /**
     * Reads must match the order in writeToParcel. A new field has to be added at the same
     * position in both methods, or every later field is read into the wrong place.
     */
    private GuidanceExplainButton(Parcel parcel) {
        color = parcel.readString();
        image = parcel.readString();
        text = parcel.readString();
        link = parcel.readString();
        webTitle = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<GuidanceExplainButton> CREATOR = new Parcelable.Creator<GuidanceExplainButton>() {
        @Override
        public GuidanceExplainButton createFromParcel(Parcel parcel) {
            return new GuidanceExplainButton(parcel);
        }

        @Override
        public GuidanceExplainButton[] newArray(int i) {
            return new GuidanceExplainButton[i];
        }
    };
}
