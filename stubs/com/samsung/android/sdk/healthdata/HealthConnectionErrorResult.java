// Stand-in for Samsung Health data: why a connection failed.
package com.samsung.android.sdk.healthdata;

public class HealthConnectionErrorResult {
}
