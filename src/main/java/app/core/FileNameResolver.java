package app.core;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.Nullable;

/**
 * Finds the file behind a content URI through the _data column that media and file providers
 * expose.
 */
public class FileNameResolver {

    private final Context context;

    public FileNameResolver(Context context) {
        this.context = context;
    }

    /**
     * Returns the file path, or null when the provider gives no row or no _data value for the URI.
     */
    @Nullable
    public String resolve(Uri uri) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            return index == -1 ? null : cursor.getString(index);
        }
    }
}
