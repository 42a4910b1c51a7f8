/*
 * Resolves a chosen picture's Uri to a file path. A file Uri gives its path directly, and any
 * other Uri is looked up through the content resolver's image DATA column.
 */
package com.calsatro.xgnyyqsb.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/** The file path of a picture chosen in the photo album. */
public class GetPhotoFromPhotoAlbum {
    public static String getRealPathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // path stays null when the query gives no cursor or no row, or when the row's DATA value
        // is null.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }
}
