/*
 * Snapshot of a media item's title, artist and artwork, read from MediaMetadataCompat once at
 * construction.
 */
package com.app.model;

import android.graphics.Bitmap;
import android.support.v4.media.MediaMetadataCompat;

public class CurrentTrack {
    private final String title;
    private final String artist;

    private Bitmap bitmap;

    public CurrentTrack(MediaMetadataCompat metadata) {
        title = metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE);
        artist = metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST);

        bitmap = metadata.getBitmap(MediaMetadataCompat.METADATA_KEY_ART);
        // An absent or recycled bitmap becomes null. Otherwise a mutable copy with the same config
        // is kept, so the snapshot does not share the metadata's bitmap object.
        if (bitmap != null && !bitmap.isRecycled()) { // Keep an own copy of a usable bitmap
            bitmap = bitmap.copy(bitmap.getConfig(), true);
        } else {
            bitmap = null;
        }
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
