/*
 * Exposes two storage paths of the app through a content provider and offers static helpers that
 * read them. query compares the URI with two fixed URIs and answers with a one-row, one-column
 * cursor holding the matching path from the App instance; any other URI gets null. The insert,
 * update, delete and type methods change nothing and return 0 or null.
 */
package com.app.tools;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.App;
import provider.AppProvider;

public class SettingsProvider extends ContentProvider {

    /**
     * query matches with Uri.equals, so callers must pass these exact URIs, trailing slash
     * included.
     */
    private static final Uri DOWNLOAD_PATH_URI = Uri.parse("content://com.p74.player.settings/download_path/");
    private static final Uri SANDBOX_DOWNLOAD_PATH_URI = Uri.parse("content://com.p74.player.settings/sandbox_download_path/");

    public static String getDownloadPath(ContentResolver contentResolver) {
        return queryFirstString(DOWNLOAD_PATH_URI, contentResolver);
    }

    /**
     * Reads column 0 of the first row and closes the cursor; when the resolver returns no cursor,
     * as for an unknown URI, the result is an empty string.
     */
    private static String queryFirstString(@NonNull Uri uri, @NonNull ContentResolver contentResolver) {
        Cursor query = contentResolver.query(uri, null, null, null, null);
        if (query != null) {
            query.moveToFirst();
            String receivedPath = query.getString(0);
            query.close();
            return receivedPath;
        } else {
            return "";
        }
    }

    public static String getSandboxDownloadPath(ContentResolver contentResolver) {
        return queryFirstString(SANDBOX_DOWNLOAD_PATH_URI, contentResolver);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // The App instance is looked up from this provider's context on every query.
        App applicationEntryPoint = AppProvider.getApp(getContext());

        if (uri.equals(DOWNLOAD_PATH_URI)) {
            return new ValueCursor(applicationEntryPoint.getStoragePath());
        } else if (uri.equals(SANDBOX_DOWNLOAD_PATH_URI)) {
            return new ValueCursor(applicationEntryPoint.getMusicDirectoryPath());
        } else {
            return null;
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }

    /**
     * Cursor with one row and one column.
     */
    public static class ValueCursor extends MatrixCursor {
        /**
         * The given value becomes the only row of a single column named value, so readers move to
         * the first row and take column 0.
         */
        public ValueCursor(String value) {
            super(new String[]{ "value" });

            // This will add a row to the cursor
            super.addRow(new String[]{ value });
        }
    }

}
