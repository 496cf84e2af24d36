/*
 * Answers every query, whatever its URI or arguments, by copying the database file "zndatabase.db"
 * into the app's files directory. It then returns a single-value cursor holding the copy's
 * absolute path. Every other provider operation does nothing and returns null, false or 0.
 */
package com.app.export;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.app.Logger;
import com.app.tools.SettingsProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class ExportContentProvider extends ContentProvider {
    @Override
    public Cursor query(Uri uri, String[] prj, String sel, String[] selArg, String ss) {
        return exportDatabase();
    }

    // Copies the app database into the app's own files folder and returns a cursor holding the copy's path.
    public Cursor exportDatabase() {

        try {
            File sd = getContext().getFilesDir();
            File data = getContext().getDatabasePath("zndatabase.db");

            // If the files directory is not writable or the database file is absent, nothing is
            // copied and null is returned.
            if (sd.canWrite()) {
                String currentDBPath = data.getAbsolutePath();
                String backupDBPath = "zndatabase.db";
                File currentDB = new File(currentDBPath);
                // The copy always lands at the same name, so each export overwrites the previous
                // one.
                File backupDB = new File(sd, backupDBPath);

                if (currentDB.exists()) {
                    // FileOutputStream truncates an existing copy. Try-with-resources closes both
                    // channels even when the transfer throws.
                    try (FileChannel src = new FileInputStream(currentDB).getChannel();
                         FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
                        dst.transferFrom(src, 0, src.size());
                    }

                    return new SettingsProvider.ValueCursor(backupDB.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            Logger.logException("exportDB", e);
        }

        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
