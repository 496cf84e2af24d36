package com.p74.player.misc;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.DocumentsContract;

/**
 * The device's storage documents provider (authority {@link #AUTHORITY}), which Robolectric lacks:
 * every folder the document picker hands out is a writable directory, as the provider answers for
 * a volume's folders.
 */
public class SettingsDeviceFolders extends ContentProvider {

    static final String AUTHORITY = "com.android.externalstorage.documents";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String documentId = DocumentsContract.getDocumentId(uri);
        String[] columns = projection != null ? projection : new String[]{
                DocumentsContract.Document.COLUMN_DOCUMENT_ID, DocumentsContract.Document.COLUMN_MIME_TYPE,
                DocumentsContract.Document.COLUMN_DISPLAY_NAME, DocumentsContract.Document.COLUMN_FLAGS};
        Object[] row = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
            switch (columns[i]) {
                case DocumentsContract.Document.COLUMN_DOCUMENT_ID:
                    row[i] = documentId;
                    break;
                case DocumentsContract.Document.COLUMN_MIME_TYPE:
                    row[i] = DocumentsContract.Document.MIME_TYPE_DIR;
                    break;
                case DocumentsContract.Document.COLUMN_DISPLAY_NAME:
                    row[i] = documentId.substring(documentId.indexOf(':') + 1);
                    break;
                case DocumentsContract.Document.COLUMN_FLAGS:
                    row[i] = DocumentsContract.Document.FLAG_DIR_SUPPORTS_CREATE
                            | DocumentsContract.Document.FLAG_SUPPORTS_DELETE;
                    break;
                default:
                    row[i] = null;
            }
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return DocumentsContract.Document.MIME_TYPE_DIR;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
