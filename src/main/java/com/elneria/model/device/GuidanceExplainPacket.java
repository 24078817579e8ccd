/*
 * Bundles a title, one GuidanceExplainButton and a list of GuidanceExplain items into a
 * Parcelable. The button is written as a nested parcelable and the list with writeList, and the
 * private constructor reads the three values back in the same order, so both sides must change
 * together.
 */
package com.elneria.model.device;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GuidanceExplainPacket implements Parcelable {

    public String title;
    public GuidanceExplainButton button;
    public List<GuidanceExplain> list;

    public GuidanceExplainPacket() {

    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(title);
        parcel.writeParcelable(button, i);
        parcel.writeList(list);
    }

    private GuidanceExplainPacket(Parcel parcel) {
        title = parcel.readString();
        button = parcel.readParcelable(GuidanceExplainButton.class.getClassLoader());
        // readArrayList builds a new ArrayList, loading its elements with GuidanceExplain's class
        // loader. A null list written by writeList reads back as null.
        list = parcel.readArrayList(GuidanceExplain.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<GuidanceExplainPacket> CREATOR = new Parcelable.Creator<GuidanceExplainPacket>() {
        @Override
        public GuidanceExplainPacket createFromParcel(Parcel parcel) {
            return new GuidanceExplainPacket(parcel);
        }

        @Override
        public GuidanceExplainPacket[] newArray(int i) {
            return new GuidanceExplainPacket[i];
        }
    };
}
