/*
 * A Parcelable data holder for one index entry. It holds a data-present flag, an id, a type, a
 * numeric value, a name, a description and a minor flag. It extends SportAbilityModel and
 * overrides its type accessors to use this class's own field. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, and CREATOR rebuilds instances through
 * that constructor. Only the seven fields declared here travel through the parcel.
 */
package com.elneria.activity.settings.index.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.elneria.activity.settings.athletic.bean.SportAbilityModel;

public class NewIndexModel extends SportAbilityModel implements Parcelable {

    private boolean existData;
    private int id;
    /**
     * Backs the overridden getType and setType, so any type read or written through this class
     * uses this field.
     */
    private int type;
    private double value;
    private String name;
    private String description;
    private boolean minor;

    public boolean isMinor() {
        return minor;
    }

    public void setMinor(boolean minor) {
        this.minor = minor;
    }

    public boolean isExistData() {
        return existData;
    }

    public void setExistData(boolean existData) {
        this.existData = existData;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is written as a single byte, 1 for true and 0 for false, and read back as
        // true for any nonzero byte. The write order here (existData, id, type, value, name,
        // description, minor) is the exact order the Parcel constructor reads in.
        dest.writeByte(this.existData ? (byte) 1 : (byte) 0);
        dest.writeInt(this.id);
        dest.writeInt(this.type);
        dest.writeDouble(this.value);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeByte(this.minor ? (byte) 1 : (byte) 0);
    }

    public NewIndexModel() {
    }

    /**
     * Reads values in the same order writeToParcel wrote them; swapping any two reads or writes
     * would shift every later value into the wrong field.
     */
    protected NewIndexModel(Parcel in) {
        this.existData = in.readByte() != 0;
        this.id = in.readInt();
        this.type = in.readInt();
        this.value = in.readDouble();
        this.name = in.readString();
        this.description = in.readString();
        this.minor = in.readByte() != 0;
    }

    /**
     * Android uses this to rebuild instances, and arrays of them, from a parcel.
     */
    public static final Parcelable.Creator<NewIndexModel> CREATOR = new Parcelable.Creator<NewIndexModel>() {
        @Override
        public NewIndexModel createFromParcel(Parcel source) {
            return new NewIndexModel(source);
        }

        @Override
        public NewIndexModel[] newArray(int size) {
            return new NewIndexModel[size];
        }
    };
}
