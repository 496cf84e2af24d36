package app.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * The version 30 step of TrackDatabase.onUpgrade for the downloaded files.
 */
public class DownloadDataSource {

    /**
     * Fills downloaded_date_in_sec, which version 29 added empty, for every tracks row that has a
     * local_path: the last-modified time of that file in seconds, the unit the column holds. Rows
     * whose file is not there, or whose date is already set, are left as they are.
     */
    public void migrate(SQLiteDatabase db) {
        try (Cursor cursor = db.rawQuery("SELECT _id, local_path FROM tracks" +
                " WHERE downloaded_date_in_sec IS NULL AND local_path IS NOT NULL AND local_path != ''", null)) {
            ContentValues values = new ContentValues();
            while (cursor.moveToNext()) {
                File file = new File(cursor.getString(cursor.getColumnIndexOrThrow("local_path")));
                if (!file.exists()) {
                    continue;
                }
                values.clear();
                values.put("downloaded_date_in_sec", String.valueOf(file.lastModified() / 1000L));
                db.update("tracks", values, "_id = ?",
                        new String[]{String.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow("_id")))});
            }
        }
    }
}
