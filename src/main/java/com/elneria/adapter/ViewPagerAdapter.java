/*
 * Serves tab pages to a ViewPager from two parallel lists, one of fragments and one of tab
 * descriptions, where index i in each belongs to the same tab. Every method that changes them
 * changes both lists in step and then calls notifyDataSetChanged. Because getItemPosition returns
 * POSITION_NONE, that call makes the pager drop and recreate every page, so adds, removals and
 * swaps show up. BodyStateIndexTabBean holds a tab's title, icon resource id and type text, and it
 * can be written to a Parcel.
 */
package com.elneria.adapter;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.elneria.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * FragmentStatePagerAdapter实现类
 */
public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    //数据源数据
    List<Fragment> fragments;
    /**
     * Same size and order as fragments; getPageTitle and getTabView index it by page position.
     */
    List<BodyStateIndexTabBean> mBodyStateIndexTabBeans;
    Context context;

    public ViewPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
        this.fragments = new ArrayList<>();
        this.mBodyStateIndexTabBeans = new ArrayList<>();
    }

    /**
     * 获取当前fragment
     */
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * 获取fragment数量
     */
    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mBodyStateIndexTabBeans.get(position).title;
    }

    /**
     * 设置fragment
     */
    public void setItems(List<Fragment> fragments, List<BodyStateIndexTabBean> mBodyStateIndexTabBeans) {
        // Takes both lists by reference. They must be the same size, because getCount counts
        // fragments while titles come from the other list.
        this.fragments = fragments;
        this.mBodyStateIndexTabBeans = mBodyStateIndexTabBeans;
        this.notifyDataSetChanged();
    }

    public void addItem(Fragment fragment, BodyStateIndexTabBean bean) {
        this.fragments.add(fragment);
        this.mBodyStateIndexTabBeans.add(bean);
        notifyDataSetChanged();
    }

    /**
     * Removes index position from both lists; an index outside either list throws
     * IndexOutOfBoundsException.
     */
    public void delItem(int position) {
        this.mBodyStateIndexTabBeans.remove(position);
        this.fragments.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Finds the first tab whose title equals text, using the null-safe TextUtils.equals, and
     * deletes it. Returns its index, or -1 when none matches, in which case nothing changes. For
     * example, with titles A, B and C, the text "B" removes index 1 and returns 1.
     */
    public int delItem(String text) {
        int position = -1;
        for (int i = 0; i < this.mBodyStateIndexTabBeans.size(); i++) {
            if (TextUtils.equals(text, this.mBodyStateIndexTabBeans.get(i).title)) {
                position = i;
                break;
            }
        }
        if (position != -1)
            delItem(position);
        return position;
    }

    /**
     * Swaps the two positions in both lists so each fragment stays paired with its tab.
     */
    public void swapItems(int positionItem, int positionTarget) {
        Collections.swap(mBodyStateIndexTabBeans, positionItem, positionTarget);
        Collections.swap(fragments, positionItem, positionTarget);
        notifyDataSetChanged();
    }

    public View getTabView(int position) {
        // Inflates a fresh tab view on each call and fills its label, icon and info text from the
        // tab at position.
        View v = LayoutInflater.from(context).inflate(R.layout.body_state_index_tab_item, null);
        ((TextView) v.findViewById(R.id.body_type_txt)).setText(mBodyStateIndexTabBeans.get(position).title);
        ((ImageView) v.findViewById(R.id.body_type_icon)).setImageResource(mBodyStateIndexTabBeans.get(position).resId);
        ((TextView) v.findViewById(R.id.body_type_info_txt)).setText(mBodyStateIndexTabBeans.get(position).type);
        return v;
    }

    /**
     * POSITION_NONE tells the pager that no existing page keeps its place, so every
     * notifyDataSetChanged rebuilds all pages instead of reusing old ones.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public static class BodyStateIndexTabBean implements Parcelable {
        public BodyStateIndexTabBean() {
        }

        public String title;
        public int resId;
        public String type;

        /**
         * Parcelable needs this to rebuild instances from a Parcel.
         */
        public final static Creator<BodyStateIndexTabBean> CREATOR = new Creator<BodyStateIndexTabBean>() {
            @Override
            public BodyStateIndexTabBean createFromParcel(Parcel parcel) {
                return new BodyStateIndexTabBean(parcel);
            }

            @Override
            public BodyStateIndexTabBean[] newArray(int i) {
                return new BodyStateIndexTabBean[i];
            }
        };

        /**
         * Reads the fields in the order writeToParcel writes them (title, resId, type), so the two
         * methods must stay in step.
         */
        protected BodyStateIndexTabBean(Parcel parcel) {
            this.title = parcel.readString();
            this.resId = parcel.readInt();
            this.type = parcel.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(this.title);
            parcel.writeInt(this.resId);
            parcel.writeString(this.type);
        }
    }
}
