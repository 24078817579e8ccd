/*
 * Holds one display row of guidance data: an image URL, content text, a value with its unit, a
 * float unit size, a state label and an int state background. The class is Parcelable with private
 * fields. writeToParcel and the private Parcel constructor use one shared order of four strings, a
 * float, a string and an int. CREATOR goes through that constructor, and the public no-arg
 * constructor is for building instances with the setters.
 */
package com.elneria.model.device;

import android.os.Parcel;
import android.os.Parcelable;

public class GuidanceExplainBody implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    private String imgUrl;
    private String content;
    /**
     * The value is kept as a string, so any formatting or rounding happens before setValue is
     * called.
     */
    private String value;
    private String unit;
    /**
     * This is the only float field. It must be written with writeFloat and read with readFloat, or
     * it would misalign the state and stateBg reads that follow.
     */
    private float unitSize;
    private String state;
    private int stateBg;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public float getUnitSize() {
        return unitSize;
    }

    public void setUnitSize(float unitSize) {
        this.unitSize = unitSize;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getStateBg() {
        return stateBg;
    }

    public void setStateBg(int stateBg) {
        this.stateBg = stateBg;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The position of each field matters. For example, unitSize is the fifth entry, after four
        // strings, and the constructor reads it fifth.
        dest.writeString(this.imgUrl);
        dest.writeString(this.content);
        dest.writeString(this.value);
        dest.writeString(this.unit);
        dest.writeFloat(this.unitSize);
        dest.writeString(this.state);
        dest.writeInt(this.stateBg);
    }

    /**
     * Private, so outside code cannot call it. It runs only through CREATOR below.
     */
    private GuidanceExplainBody(Parcel in) {
        this.imgUrl = in.readString();
        this.content = in.readString();
        this.value = in.readString();
        this.unit = in.readString();
        this.unitSize = in.readFloat();
        this.state = in.readString();
        this.stateBg = in.readInt();
    }

    /**
     * Needed because the only other constructor is private and takes a Parcel. Fields start as
     * null strings, 0f for unitSize and 0 for stateBg.
     */
    public GuidanceExplainBody() {
    }

    /**
     * Written as Parcelable.Creator, which is the same type the other classes reach as the
     * inherited short name Creator.
     */
    public static final Parcelable.Creator<GuidanceExplainBody> CREATOR = new Parcelable.Creator<GuidanceExplainBody>() {
        @Override
        public GuidanceExplainBody createFromParcel(Parcel source) {
            return new GuidanceExplainBody(source);
        }

        @Override
        public GuidanceExplainBody[] newArray(int size) {
            return new GuidanceExplainBody[size];
        }
    };
}
