// Replacement for the city picker's CityPickerView (com.lljjcoder.city_20170724): a bottom window with province and city wheels.
package com.lljjcoder.city_20170724;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lljjcoder.city_20170724.bean.DistrictBean;
import com.lljjcoder.citypickerview.model.ClassCityModel;
import com.lljjcoder.citypickerview.model.ClassProvinceModel;
import com.lljjcoder.citypickerview.widget.wheel.WheelView;
import com.lljjcoder.citypickerview.widget.wheel.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class CityPickerView {
    private final Builder builder;
    private PopupWindow popup;
    private List<ClassProvinceModel> provinces = new ArrayList<>();
    private WheelView provinceWheel;
    private WheelView cityWheel;
    private OnCityItemClickListener listener;

    private CityPickerView(Builder builder) {
        this.builder = builder;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    /** Builds the wheels over the given provinces, each with its cities, on the preset names. */
    public void initProvinceDatas(Context context, ArrayList<ClassProvinceModel> provinceList) {
        provinces = provinceList;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(builder.titleBackgroundColor);
        TextView cancel = barText(context, "取消", builder.cancelTextColor);
        TextView title = barText(context, builder.title, builder.titleTextColor);
        TextView confirm = barText(context, "确定", builder.confirmTextColor);
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2));
        bar.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        provinceWheel = new WheelView(context);
        cityWheel = new WheelView(context);
        wheels.addView(provinceWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(cityWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(wheels);

        provinceWheel.setViewAdapter(adapter(context, provinces.toArray(new ClassProvinceModel[0])));
        provinceWheel.setCyclic(builder.provinceCyclic);
        provinceWheel.setVisibleItems(builder.visibleItems);
        cityWheel.setCyclic(builder.cityCyclic);
        cityWheel.setVisibleItems(builder.visibleItems);
        provinceWheel.setCurrentItem(indexOfName(provinces, builder.province));
        showCities(context);
        cityWheel.setCurrentItem(indexOfName(currentProvince().getCityModels(), builder.city));
        final Context ctx = context;
        provinceWheel.addChangingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                showCities(ctx);
            }
        });

        popup = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(builder.backgroundPop));
        popup.setOutsideTouchable(true);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                if (listener != null) {
                    List<ClassCityModel> cities = currentProvince().getCityModels();
                    ClassCityModel city = cities.isEmpty() ? new ClassCityModel() : cities.get(cityWheel.getCurrentItem());
                    listener.onSelected(currentProvince(), city, new DistrictBean());
                }
            }
        });
    }

    public void show() {
        Context context = provinceWheel.getContext();
        popup.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public boolean isShow() {
        return popup != null && popup.isShowing();
    }

    private ClassProvinceModel currentProvince() {
        return provinces.get(provinceWheel.getCurrentItem());
    }

    private void showCities(Context context) {
        cityWheel.setViewAdapter(adapter(context, currentProvince().getCityModels().toArray(new ClassCityModel[0])));
    }

    private <T> ArrayWheelAdapter<T> adapter(Context context, T[] items) {
        ArrayWheelAdapter<T> adapter = new ArrayWheelAdapter<>(context, items);
        adapter.setTextSize(builder.textSize);
        adapter.setTextColor(builder.textColor);
        adapter.setPadding(builder.itemPadding);
        return adapter;
    }

    private static int indexOfName(List<?> items, String name) {
        for (int i = 0; i < items.size(); i++) {
            if (String.valueOf(items.get(i)).equals(name)) {
                return i;
            }
        }
        return 0;
    }

    private TextView barText(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    public interface OnCityItemClickListener {
        void onSelected(ClassProvinceModel province, ClassCityModel city, DistrictBean district);

        void onCancel();
    }

    public static class Builder {
        private int textSize = 18;
        private int textColor = Color.BLACK;
        private String title = "";
        private int backgroundPop = 0xa0000000;
        private int titleBackgroundColor = Color.LTGRAY;
        private int titleTextColor = Color.BLACK;
        private int confirmTextColor = Color.BLACK;
        private int cancelTextColor = Color.BLACK;
        private boolean provinceCyclic = true;
        private boolean cityCyclic = true;
        private int visibleItems = 5;
        private int itemPadding = 5;
        private String province;
        private String city;

        public Builder(Context context) {
        }

        public Builder textSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder backgroundPop(int color) {
            this.backgroundPop = color;
            return this;
        }

        public Builder titleBackgroundColor(String color) {
            this.titleBackgroundColor = Color.parseColor(color);
            return this;
        }

        public Builder titleTextColor(String color) {
            this.titleTextColor = Color.parseColor(color);
            return this;
        }

        public Builder confirTextColor(String color) {
            this.confirmTextColor = Color.parseColor(color);
            return this;
        }

        public Builder cancelTextColor(String color) {
            this.cancelTextColor = Color.parseColor(color);
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            this.provinceCyclic = cyclic;
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            this.cityCyclic = cyclic;
            return this;
        }

        /** There is no district wheel: only province and city show. */
        public Builder districtCyclic(boolean cyclic) {
            return this;
        }

        public Builder visibleItemsCount(int count) {
            this.visibleItems = count;
            return this;
        }

        public Builder itemPadding(int padding) {
            this.itemPadding = padding;
            return this;
        }

        /** Only province and city show, whatever the value. */
        public Builder onlyShowProvinceAndCity(boolean only) {
            return this;
        }

        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public CityPickerView build() {
            return new CityPickerView(this);
        }
    }
}
