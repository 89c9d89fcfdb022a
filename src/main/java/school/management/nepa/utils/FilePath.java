/*
 * Resolves a picked image Uri to a file path. A file Uri gives its own path. A content Uri is
 * queried through the ContentResolver for the MediaStore DATA column. A null Uri, any other scheme
 * or a failed query yields null.
 */
package school.management.nepa.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns the Uri of a picked image into a file path, or null when it has none.
 */
public class FilePath {

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                try {
                    int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    // A missing column (index -1) or an empty result falls through to the final
                    // null.
                    if (column >= 0 && cursor.moveToFirst()) {
                        return cursor.getString(column);
                    }
                } finally {
                    // Closes the cursor whether or not a path was returned.
                    cursor.close();
                }
            }
        }
        return null;
    }
}
