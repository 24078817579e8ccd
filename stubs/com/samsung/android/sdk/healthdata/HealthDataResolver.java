// Stand-in for Samsung Health data: reads, writes and deletes records; Samsung Health is unavailable, so nothing is written and a read gives no data.
package com.samsung.android.sdk.healthdata;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class HealthDataResolver {
    public HealthDataResolver(HealthDataStore store, Handler handler) {
    }

    public HealthResultHolder<ReadResult> read(ReadRequest request) {
        return new HealthResultHolder<>();
    }

    public void insert(InsertRequest request) {
    }

    public void delete(DeleteRequest request) {
    }

    public static class Filter {
        public static Filter eq(String property, Object value) {
            return new Filter();
        }
    }

    public static class ReadRequest {
        public static class Builder {
            public Builder setDataType(String dataType) {
                return this;
            }

            public Builder setLocalTimeRange(String startTimeProperty, String timeOffsetProperty, long startTime, long endTime) {
                return this;
            }

            public ReadRequest build() {
                return new ReadRequest();
            }
        }
    }

    public static class ReadResult implements Iterable<HealthData> {
        @Override
        public Iterator<HealthData> iterator() {
            return Collections.<HealthData>emptyList().iterator();
        }

        public void close() {
        }
    }

    public static class InsertRequest {
        private final List<HealthData> data = new ArrayList<>();

        public void addHealthData(HealthData healthData) {
            data.add(healthData);
        }

        public static class Builder {
            public Builder setDataType(String dataType) {
                return this;
            }

            public InsertRequest build() {
                return new InsertRequest();
            }
        }
    }

    public static class DeleteRequest {
        public static class Builder {
            public Builder setDataType(String dataType) {
                return this;
            }

            public Builder setFilter(Filter filter) {
                return this;
            }

            public DeleteRequest build() {
                return new DeleteRequest();
            }
        }
    }
}
