/*
 * Collects permission name strings as constants inside a nested permission class, so other code
 * can refer to each permission through a field instead of repeating the literal.
 */
package com.elneria;

public final class Manifest {
  public static final class permission {
    /**
     * getui permission
     */
    public static final java.lang.String elneria="getui.permission.GetuiService.com.elneria";
    public static final String PROCESS_PUSH_MSG = "com.elneria.permission.PROCESS_PUSH_MSG";
    public static final String PUSH_PROVIDER = "com.elneria.permission.PUSH_PROVIDER";
    public static final String PUSH_WRITE_PROVIDER = "com.elneria.permission.PUSH_WRITE_PROVIDER";
  }
}
