package app.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/** Finds the file path behind a content Uri through its _data column. */
public class UriPathResolver {

    /** The path, or null when the Uri is null or the provider has no such row or column. */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        if (uri == null) {
            return null;
        }
        String column = "_data";
        try (Cursor cursor = context.getContentResolver().query(uri, new String[] {column}, selection,
                selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                return index < 0 ? null : cursor.getString(index);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }
}
