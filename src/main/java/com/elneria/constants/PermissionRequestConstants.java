/*
 * Request codes 0 to 8, each used once, so a code names exactly one kind of permission request,
 * and camera requests alone take four codes.
 */
package com.elneria.constants;

public class PermissionRequestConstants {
    public static final int READ_PHONE_STATE_PERMISSION = 0;
    public static final int WRITE_EXTERNAL_STORAGE_PERMISSION = 1;
    public static final int COARSE_LOCATION_PERMISSION = 2;
    public static final int CAMERA_PERMISSION_TAKE_PHOTO = 3;
    public static final int CAMERA_PERMISSION_SELECT_PHONE = 4;
    public static final int READ_CONTACTS_PERMISSION = 5;
    public static final int CALL_PHONE = 6;
    public static final int CAMERA_WRITE = 7;
    public static final int CAMERA_READ = 8;

}
