/*
 * Bundles a time string, a period number and its description, a pop-up value, a LabelDefault and
 * two LabelEntity lists (shown and not shown), so a whole label report can travel as one
 * Parcelable. writeToParcel hands off to LabelDefault and to each LabelEntity, which in turn
 * writes its LabelTips.
 */
package com.elneria.model.weightRecord;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class LabelReportDTO implements Parcelable {
    public String time;
    public int period; //期段
    public String periodDescribe; // 期段描述
    public int popUp; // 标签上面再弹出标签
    public LabelDefault labelDefault;
    public List<LabelEntity> showReports;
    public List<LabelEntity> notShowReports;

    /**
     * Both lists start empty so callers can add entries without a null check; only this
     * constructor sets them up this way, and the Parcel constructor takes whatever was written.
     */
    public LabelReportDTO() {
        this.showReports = new ArrayList<>();
        this.notShowReports = new ArrayList<>();
    }

    protected LabelReportDTO(Parcel in) {
        this.time = in.readString();
        this.period = in.readInt();
        this.periodDescribe = in.readString();
        this.popUp = in.readInt();
        // readParcelable finds the CREATOR through the class name stored by writeParcelable, so it
        // needs a class loader that can see LabelDefault; a null labelDefault comes back as null.
        this.labelDefault = in.readParcelable(LabelDefault.class.getClassLoader());
        this.showReports = in.createTypedArrayList(LabelEntity.CREATOR);
        this.notShowReports = in.createTypedArrayList(LabelEntity.CREATOR);
    }

    public static final Parcelable.Creator<LabelReportDTO> CREATOR = new Parcelable.Creator<LabelReportDTO>() {
        @Override
        public LabelReportDTO createFromParcel(Parcel source) {
            return new LabelReportDTO(source);
        }

        @Override
        public LabelReportDTO[] newArray(int size) {
            return new LabelReportDTO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.time);
        dest.writeInt(this.period);
        dest.writeString(this.periodDescribe);
        dest.writeInt(this.popUp);
        dest.writeParcelable(this.labelDefault, flags);
        dest.writeTypedList(this.showReports);
        dest.writeTypedList(this.notShowReports);
    }
}
