package com.app.tools;

import android.database.Cursor;
import android.net.Uri;

import com.app.App;

/**
 * The track database as the export provider (com.app.export.ExportContentProvider) copies it for
 * another app.
 */
public class DatabaseManager {

    private static final DatabaseManager instance = new DatabaseManager();

    public static DatabaseManager getInstance() {
        return instance;
    }

    /** The path of the provider's copy in the app's files folder; null when it made none. */
    public String getDatabasePath() {
        Uri export = Uri.parse("content://" + App.instance.getPackageName() + ".export");
        try (Cursor cursor = App.instance.getContentResolver().query(export, null, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
