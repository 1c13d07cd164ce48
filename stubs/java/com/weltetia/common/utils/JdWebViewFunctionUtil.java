package com.weltetia.common.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Stand-in for the host app's JdWebViewFunctionUtil: the file path behind a file: or content: Uri.
 */
public class JdWebViewFunctionUtil {

    /** null for other schemes or when the media store has no path for the Uri. */
    public static String getPathFromUri(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        String[] columns = {MediaStore.MediaColumns.DATA};
        Cursor cursor = context.getContentResolver().query(uri, columns, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
