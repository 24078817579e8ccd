/*
 * Models a week plan as a day count and a list of named groups. Each group holds an optional
 * question entity and a list of actions. WeekAction is Parcelable, so one action and its detail
 * bean can travel in a Parcel. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them.
 */
package com.elneria.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.elneria.video.player.model.WorkoutBean;

import java.util.ArrayList;

public class WeekListEntity {
    public int days;
    public ArrayList<WeekGroup> list = new ArrayList<WeekGroup>();

    public static class WeekGroup {
        public String name;//动作阶段名称 比如第11天 带氧运动,无氧运动
        public String time;
        public int type;
        public TrainQuestionEntity questionEntity;//问题答案实体

        public ArrayList<WeekAction> list = new ArrayList<WeekAction>();

        public static class WeekAction implements Parcelable {
            public String actionName;
            public String imgUrl;
            public int unit;
            public int pergroup;
            public int groups;//分组
            public WorkoutBean.SectionsBean.StepsBean.ActionDetailBean mActionDetailBean;//动作实体
            public String videoUrl;//视频地址

            /**
             * Reads back in the same order as writeToParcel: image URL, name, the three ints,
             * video URL, then the detail bean. Reordering either side without the other shifts
             * every later field.
             */
            protected WeekAction(Parcel in) {
                imgUrl = in.readString();
                actionName = in.readString();
                unit = in.readInt();
                pergroup = in.readInt();
                groups = in.readInt();
                videoUrl = in.readString();
                // The detail bean's own class loader lets the Parcel find its concrete class when
                // it is unmarshalled.
                mActionDetailBean = in.readParcelable(WorkoutBean.SectionsBean.StepsBean.ActionDetailBean.class.getClassLoader());
            }

            public WeekAction() {

            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(imgUrl);
                dest.writeString(actionName);
                dest.writeInt(unit);
                dest.writeInt(pergroup);
                dest.writeInt(groups);
                dest.writeString(videoUrl);
                dest.writeParcelable(mActionDetailBean, flags);
            }

            /**
             * Required by Parcelable. The Android runtime looks up this static field to rebuild
             * WeekAction instances and arrays.
             */
            public static final Creator<WeekAction> CREATOR = new Creator<WeekAction>() {
                @Override
                public WeekAction createFromParcel(Parcel in) {
                    return new WeekAction(in);
                }

                @Override
                public WeekAction[] newArray(int size) {
                    return new WeekAction[size];
                }
            };
        }
    }
}
