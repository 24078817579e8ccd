/*
 * Loads a play list for a DataEntity by asking DataFactory for the current extractor and handing
 * it the stored context.
 */
package com.elneria.video.data.source;

import android.content.Context;

import com.elneria.model.DataEntity;
import com.elneria.model.PlayListEntity;

public class LocalDataSource {
    private Context context;
    private long roleId;

    public LocalDataSource(Context context) {
        this.context = context;
        this.roleId = 123;
    }

    public PlayListEntity loadData(DataEntity dataEntity){
        DataExtractor extractor = DataFactory.createDataExtractor();
        return extractor.extract(context,dataEntity);
    }

}
