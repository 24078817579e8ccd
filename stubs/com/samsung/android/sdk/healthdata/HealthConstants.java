// Stand-in for Samsung Health data: the names of the data types and of their fields that the app reads and writes.
package com.samsung.android.sdk.healthdata;

public class HealthConstants {
    public static class StepCount {
        public static final String HEALTH_DATA_TYPE = "step_count";
        public static final String START_TIME = "start_time";
        public static final String END_TIME = "end_time";
        public static final String TIME_OFFSET = "time_offset";
        public static final String COUNT = "count";
        public static final String PACKAGE_NAME = "package_name";
    }

    public static class Weight {
        public static final String HEALTH_DATA_TYPE = "weight";
        public static final String START_TIME = "start_time";
        public static final String TIME_OFFSET = "time_offset";
        public static final String WEIGHT = "weight";
    }
}
