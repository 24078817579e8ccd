package com.elneria.burncamp.sportrecommend;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the detail page of a recommended exercise shows: its name, its purpose, and the remark and
 * key points of doing it; handed on under the extra "description".
 */
public class ActionDescriptionModel implements Parcelable {
    private String actionName;
    private String purpose;
    private String remark;
    private String points;

    public ActionDescriptionModel() {
    }

    protected ActionDescriptionModel(Parcel in) {
        actionName = in.readString();
        purpose = in.readString();
        remark = in.readString();
        points = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(actionName);
        dest.writeString(purpose);
        dest.writeString(remark);
        dest.writeString(points);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ActionDescriptionModel> CREATOR = new Creator<ActionDescriptionModel>() {
        @Override
        public ActionDescriptionModel createFromParcel(Parcel in) {
            return new ActionDescriptionModel(in);
        }

        @Override
        public ActionDescriptionModel[] newArray(int size) {
            return new ActionDescriptionModel[size];
        }
    };

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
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
}
