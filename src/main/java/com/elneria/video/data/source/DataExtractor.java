/*
 * Contract for turning a DataEntity into a PlayListEntity, saving a play list and releasing
 * resources.
 */
package com.elneria.video.data.source;

import android.content.Context;

import com.elneria.model.DataEntity;
import com.elneria.model.PlayListEntity;

public interface DataExtractor {
    //从数据中取出目标
    PlayListEntity extract(Context context, DataEntity dataEntity);

    void saveData(Context context, PlayListEntity playListEntity);

    void release();

}
