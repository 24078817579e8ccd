/*
 * Wheel adapter whose item text comes either from a String array or from a list, which is built by
 * stepping through a min/max range or passed in directly. Count, text and value all read the list
 * whenever it is non-null and fall back to the array otherwise. getItem lets the superclass build
 * each row and then forces the height of the text view once a nonzero height is set. Rebuilding
 * the range fires the inherited notify events so registered observers redraw.
 */
package com.elneria.video.view.wheelView;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.elneria.video.R;

import java.util.ArrayList;
import java.util.List;

public class adpSexAdapterHeight extends adpAbstractWheelTextAdapter {
    int key = 2;
    public String[] SEXS = null;
    private Context mContext;
    private int height;
    /**
     * Entries are Integers from setData, a trailing String label from the height constructor, or
     * objects supplied by the caller.
     */
    private List<Object> list = null;
    int mini = 0;
    int max = 100;
    private String str_greater;
    /**
     * Leaves list null, so the array supplies every item.
     */
    public adpSexAdapterHeight(Context context, String[] SEXS) {
        super(context, R.layout.sex_select_layout, 0);
        setItemTextResource(R.id.sex_name);
        this.mContext = context;
        this.SEXS = SEXS;
    }

    /**
     * 入参：步长，最小数，最大数
     *
     * @param context
     * @param step
     * @param min
     * @param max
     */
    public adpSexAdapterHeight(Context context, int step, int min, int max) {
        super(context, R.layout.sex_select_layout, 0);
        setItemTextResource(R.id.sex_name);
        this.mContext = context;
        this.mini = min;
        this.max = max;
        Log.i("test", "min" + min + " max" + max);
        setData(step, min, max);

    }
    /**
     * str_greater is read before setData because setData concatenates it with height into the last
     * entry.
     */
    public adpSexAdapterHeight(Context context, int step, int min, int max,int height) {
        super(context, R.layout.sex_select_layout, 0);
        str_greater = context.getString(R.string.v_b_10);
        setItemTextResource(R.id.sex_name);
        this.mContext = context;
        this.mini = min;
        this.max = max;
        setData(step, min, max,height);

    }
    /**
     * 直接传入列表
     *
     * @param context
     * @param SEXS
     */
    public adpSexAdapterHeight(Context context, List<Object> SEXS) {
        super(context, R.layout.sex_select_layout, 0);
        setItemTextResource(R.id.sex_name);
        this.mContext = context;
        this.list = SEXS;
    }

    /**
     * Zero, the default, leaves row layouts untouched in getItem.
     */
    public void setItemHeight(int height) {
        this.height = height;
    }

    public void setData(int step, int min, int max) {

        list = new ArrayList<Object>();
        // Entries are min-1+k*step; with step 1, min 10 and max 12 this gives 10, 11, 12, but step
        // 5 gives 14, 19, 24, since start<max is tested before each add.
        int start = min - 1;
        // The i<max bound also limits the count to max entries, so max<=0 yields an empty list.
        for (int i = 0; i < max && start < max; i++) {
            start += step;
            list.add(start);
        }
        notifyDataChangedEvent();
        notifyDataInvalidatedEvent();
    }
    private void setData(int step, int min, int max, int height) {

        list = new ArrayList<Object>();
        int start = min - 1;
        // Uses i<=max, which allows one more pass than the public overload.
        for (int i = 0; i <= max && start < max; i++) {
            start += step;
            list.add(start);
        }
        // A negative height skips the label; 180 appends str_greater followed by 180 as a String
        // entry.
        if(height>=0){
            list.add(str_greater+height);
        }
        notifyDataChangedEvent();
        notifyDataInvalidatedEvent();
    }
    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        View view = super.getItem(index, cachedView, parent);
        View name = view.findViewById(R.id.sex_name);
        ViewGroup.LayoutParams params = name.getLayoutParams();
        // setLayoutParams requests a new layout, so it is called only when the height actually
        // differs.
        if (height != 0) {
            if (params.height != height) {
                params.height = height;
                name.setLayoutParams(params);
            }
        }
        return view;
    }

    @Override
    public int getItemsCount() {
        return list != null ? list.size() : SEXS.length;
    }

    @Override
    public CharSequence getItemText(int index) {
        // Concatenation turns Integer entries into text, for example 12 becomes "12".
        return list != null ? "" + list.get(index) : SEXS[index];
    }

    /**
     * Array-backed adapters always return 0. List entries are parsed from their text; the
     * str_greater entry of the height constructor gives its height.
     */
    public int getItemValue(int index) {
        if (list != null) {
            Object o = list.get(index);
            // An entry made of str_greater and 180 becomes "180" and then 180; any entry left
            // non-numeric makes Integer.valueOf throw NumberFormatException.
            return Integer.valueOf(str_greater != null ? o.toString().replace(str_greater, "") : o.toString());
        } else {
            return 0;
        }
    }

    @Override
    protected void notifyDataChangedEvent() {
        super.notifyDataChangedEvent();
    }

    /**
     * Integer entries are compared numerically when yearString parses as an int. String entries
     * match by equals. Returns -1 when absent.
     */
    public int getItemIndex(String yearString) {
        // Scans only the list, from index 0, so with duplicates the lowest index wins.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof Integer && yearString instanceof String) {
                try {
                    if (((Integer) list.get(i)).intValue() == Integer.parseInt(yearString)) {
                        return i;
                    }
                } catch (NumberFormatException e) {
                    // Text that is not a number can match only String entries.
                }
            } else if (list.get(i) instanceof String && list.get(i).equals(yearString)) {
                return i;
            }
        }
        return -1;
    }

    public int getStringItemIndex(String s) {
        // Checks only the array and calls s.equals, so s must be non-null.
        for (int i = 0; i < SEXS.length; i++) {
            if (s.equals(SEXS[i])) return i;
        }
        return -1;
    }

    public void release() {
        if (list != null) {
            list.clear();
        }
        // With list null, count and text fall back to SEXS from then on.
        list = null;
        mContext = null;

    }
}
