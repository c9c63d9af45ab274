/*
 * Static helper that queries a content resolver for one column of a uri and reads the value as a
 * long.
 */
package storage;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Reads one long column of a content uri.
 */
public final class FileSizeReader {
    private FileSizeReader() {
    }

    /**
     * The column's value in the uri's first row, or defaultValue when there is no row, the column
     * is missing or null, or the query fails.
     */
    public static long queryLong(Context context, Uri uri, String column, long defaultValue) {
        // try-with-resources closes the cursor on every path, and a null cursor from query is
        // allowed because close is skipped for null resources.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null)) {
            // Only the first row is read, at column index 0, since the projection holds just the
            // requested column.
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
        } catch (Exception e) {
            return defaultValue;
        }
        return defaultValue;
    }
}
