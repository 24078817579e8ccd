/*
 * Singleton DataExtractor for the JSON source, in which extract returns null and saveData and
 * release do nothing.
 */
package com.elneria.video.data.source;

import android.content.Context;

import com.elneria.model.DataEntity;
import com.elneria.model.PlayListEntity;

public class JsonExtractor implements DataExtractor{
    private JsonExtractor() {
    }

    public static JsonExtractor getInstance(){
        return InstanceHolder.extractor;
    }

    @Override
    public PlayListEntity extract(Context context, DataEntity dataEntity) {
        return null;
    }

    @Override
    public void saveData(Context context, PlayListEntity playListEntity) {

    }

    @Override
    public void release() {
    }

    private boolean check(PlayListEntity playListEntity){
        return true;
    }

    /**
     * The holder class loads on the first getInstance call, so the JVM builds the single instance
     * lazily, under class-initialization locking.
     */
    private static class InstanceHolder{
        private static JsonExtractor extractor=new JsonExtractor();
    }
}
