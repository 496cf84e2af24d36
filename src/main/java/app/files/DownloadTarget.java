package app.files;

import android.net.Uri;

import androidx.annotation.NonNull;

/**
 * The file a download is written to, by its URI.
 */
public class DownloadTarget {

    @NonNull
    private final Uri uri;

    public DownloadTarget(@NonNull Uri uri) {
        this.uri = uri;
    }

    @NonNull
    public Uri getUri() {
        return uri;
    }
}
