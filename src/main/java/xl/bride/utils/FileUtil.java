/*
 * Maps an image Uri to a file system path where one can be found.
 */
package xl.bride.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class FileUtil {

    /**
     * file Uri: its path. content Uri: the DATA column of the media row, or null when there is none.
     */
    public static String getRealFilePath(Context context, Uri uri) {
        final String scheme = uri.getScheme();
        // A Uri with no scheme is treated as a bare path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        String data = null;
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Asks the content provider for the MediaStore DATA column. A null cursor, an empty
            // result or a missing value leaves data null.
            final Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // Only the first row is read.
                    data = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                }
                cursor.close();
            }
        }
        // Schemes other than file and content also return null here.
        return data;
    }
}
