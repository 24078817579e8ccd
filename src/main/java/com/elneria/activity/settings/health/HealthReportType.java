/*
 * View type constants shared by report beans and the adapter's rows.
 */
package com.elneria.activity.settings.health;


public class HealthReportType {
    public static final int SPLITTER_TYPE = 0;
    public static final int HEALTHREPORT_REPORT_TYPE = 1;
}
