/*
 * Builds a MediaCollection from the cursor's current row, reading every column by name, so the
 * cursor must already be positioned on a valid row.
 */
package app.data.mapper

import android.database.Cursor
import model.MediaCollection

/**
 * A missing column makes getColumnIndexOrThrow throw IllegalArgumentException. Null strings fall
 * back to an empty string, or to "Unknown name" for name. An integer flag is true only when it
 * equals exactly 1, so a stored 2 reads as false.
 */
fun Cursor.cursorToCollection() = MediaCollection(
    id                  = getLong(getColumnIndexOrThrow("_id")),
    sharedId            = getString(getColumnIndexOrThrow("shared_id")) ?: "",
    name                = getString(getColumnIndexOrThrow("name")) ?: "Unknown name",
    description         = getString(getColumnIndexOrThrow("description")) ?: "",
    color               = getInt(getColumnIndexOrThrow("color")),
    imagePath           = getString(getColumnIndexOrThrow("image_path")) ?: "",
    position            = getInt(getColumnIndexOrThrow("position")),
    version             = getInt(getColumnIndexOrThrow("version")),
    lastModify          = getInt(getColumnIndexOrThrow("last_modify")),
    visibleForUser      = getInt(getColumnIndexOrThrow("visible_for_user")) == 1,
    needDownload        = getInt(getColumnIndexOrThrow("need_download")) == 1,
    needSync            = getInt(getColumnIndexOrThrow("need_sync")) == 1,
    tracksCount         = getInt(getColumnIndexOrThrow("tracks_count"))
)
