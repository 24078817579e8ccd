package com.elneria.adapter.classquestion;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.lljjcoder.citypickerview.model.ClassProvinceModel;

import java.util.List;

/**
 * The provinces of the course questionnaire's area picker, one name a row.
 */
public class ClassProvinceAdapter extends ArrayAdapter<ClassProvinceModel> {

    public ClassProvinceAdapter(Context context, List<ClassProvinceModel> list) {
        super(context, android.R.layout.simple_list_item_1, list);
    }
}
