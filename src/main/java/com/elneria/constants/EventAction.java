/*
 * Holds the string action names for adding and deleting body measure events.
 */
package com.elneria.constants;

public class EventAction {
    public static final java.lang.String EVENT_BODY_MEASURE_ADD = "event_body_measure_add";
    public static final java.lang.String EVENT_BODY_MEASURE_DELETE = "event_body_measure_delete";

}
