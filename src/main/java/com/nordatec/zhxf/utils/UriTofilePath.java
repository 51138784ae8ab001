/*
 * Resolves a Uri to a path string without opening the file, and for content Uris reads only the
 * first row of the query.
 */
package com.nordatec.zhxf.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Uri 转文件路径
 */
public class UriTofilePath {

    /**
     * @return file: 的路径，content: 的 _data 列；没有时为 null
     */
    public static String getFilePathByUri(Context context, Uri uri) {
        if (uri == null) return null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return uri.getPath();
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) return null;
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            // A negative index means no DATA column and an empty cursor fails moveToFirst; either
            // way path stays null and the cursor is still closed.
            if (index >= 0 && cursor.moveToFirst()) path = cursor.getString(index);
            cursor.close();
        }
        return path;
    }
}
