/*
 * Picks a DataExtractor by the static type flag: the JSON type yields the JsonExtractor singleton,
 * and any other value yields null.
 */
package com.elneria.video.data.source;

public class DataFactory {
    private static final int DATA_FROM_JSON = 0;
    private static final int DATA_FROM_OBJECT = 1;
    static int type=DATA_FROM_JSON;

    public static DataExtractor createDataExtractor(){
        switch (type) {
            case DATA_FROM_JSON:
                return JsonExtractor.getInstance();
            default:
                return null;
        }
    }
}
