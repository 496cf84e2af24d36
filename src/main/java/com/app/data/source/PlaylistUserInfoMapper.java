package com.app.data.source;

import android.content.ContentValues;

import java.util.Random;

import app.playback.PlaylistRecord;

/**
 * Maps playlists to rows of the playlist table and picks the colours of new playlists.
 */
public final class PlaylistUserInfoMapper {

    private static final Random random = new Random();

    private PlaylistUserInfoMapper() {
    }

    /**
     * All columns of the record. _id is put only for a known id, so an id of -1 lets the
     * database assign one.
     */
    public static ContentValues toValues(PlaylistRecord record) {
        ContentValues values = new ContentValues();
        if (record.getId() != -1L) {
            values.put("_id", record.getId());
        }
        values.put("shared_id", record.getSharedId());
        values.put("name", record.getName());
        values.put("color", record.getColor());
        values.put("description", record.getDescription());
        values.put("position", record.getPosition());
        values.put("version", record.getVersion());
        values.put("last_modify", record.getLastModify());
        values.put("type", record.getType());
        values.put("visible_for_user", record.getVisibleForUser() ? 1 : 0);
        values.put("need_download", record.getNeedDownload() ? 1 : 0);
        values.put("need_sync", record.getNeedSync() ? 1 : 0);
        return values;
    }

    /**
     * A random opaque colour.
     */
    public static int nextColor() {
        return 0xFF000000 | random.nextInt(0x1000000);
    }

    /**
     * Same as toValues; SqlitePlaylistStorage calls it under this name.
     */
    public static ContentValues toContentValues(PlaylistRecord record) {
        return toValues(record);
    }

    /**
     * Values of a new playlist made by the user: a fresh shared id, a random colour, type 0 and
     * visible. The info's owner flag carries the creator's download choice (PlaylistRepository
     * passes the dialog's "download added track" box through PlaylistDataSource), stored as
     * need_download. The caller adds the position.
     */
    public static ContentValues toContentValues(PlaylistUserInfo info) {
        ContentValues values = new ContentValues();
        values.put("shared_id", java.util.UUID.randomUUID().toString());
        values.put("name", info.getName());
        values.put("color", nextColor());
        values.put("type", 0);
        values.put("visible_for_user", 1);
        values.put("need_download", info.isOwner() ? 1 : 0);
        return values;
    }

    /**
     * The playlist's flags as columns: bit 0 visible_for_user, bit 1 need_download, bit 2
     * need_sync (the order of the columns in the playlist table).
     */
    public static ContentValues toFlagValues(int flags) {
        ContentValues values = new ContentValues(3);
        values.put("visible_for_user", (flags & 1) != 0 ? 1 : 0);
        values.put("need_download", (flags & 2) != 0 ? 1 : 0);
        values.put("need_sync", (flags & 4) != 0 ? 1 : 0);
        return values;
    }
}
