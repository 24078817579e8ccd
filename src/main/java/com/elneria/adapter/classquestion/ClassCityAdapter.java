package com.elneria.adapter.classquestion;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.lljjcoder.citypickerview.model.ClassCityModel;

import java.util.List;

/**
 * The cities of the province chosen in the area picker, one name a row.
 */
public class ClassCityAdapter extends ArrayAdapter<ClassCityModel> {

    public ClassCityAdapter(Context context, List<ClassCityModel> list) {
        super(context, android.R.layout.simple_list_item_1, list);
    }
}
