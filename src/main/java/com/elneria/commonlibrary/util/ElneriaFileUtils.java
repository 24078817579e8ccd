package com.elneria.commonlibrary.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Files of the app as other apps and views open them (com.elneria.utils.ElneriaFileUtils adds the
 * app's own file work).
 */
public class ElneriaFileUtils {

    /** The authority of the app's FileProvider (declared in the manifest). */
    private static final String AUTHORITY_SUFFIX = ".fileprovider";

    /** A content URI of the app's FileProvider from Android 7 on, a file URI before. */
    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + AUTHORITY_SUFFIX, file);
        }
        return Uri.fromFile(file);
    }
}
