/*
 * Holds one track's values for a backup. All of them except the play history position are set once
 * by the constructor and read through getters. The position starts null and is the only value that
 * can change after construction, through setPlayHistoryPosition.
 */
package com.app.backup.data;

import java.io.Serializable;

/**
 * One track as written into a backup. Every field is a String, an Integer or a primitive, so the
 * whole object serializes.
 */
public final class TrackBackupObject implements Serializable{
    /**
     * Kept fixed so backups serialized earlier still deserialize; changing it makes Java
     * serialization reject those streams with InvalidClassException.
     */
    private static final long serialVersionUID = -1848724748068246897L;
    private final int mId;
    private final String mTitle;
    private final String mArtist;
    private final int mArtistId;
    private final String mForSearch;
    private final String mSize;
    private final String mBitrate;
    private final long mDuration;
    private final String mImage100;
    private final String mImage250;
    private final String mImageBig;
    private final String mImageLocal;
    private final boolean isDownloadEnabled;
    private final boolean isPlaybackEnabled;
    /**
     * The track's play_history_position, or null when the track is not in the play history (and
     * in backups written before the position was kept).
     */
    private Integer mPlayHistoryPosition;

    /**
     * Takes values in field order; the mSearch argument becomes mForSearch. Arguments are stored
     * as given, so null strings stay null.
     */
    public TrackBackupObject(
            final int id,
            final String mTitle,
            final String mArtist,
            final int mArtistId,
            final String mSearch,
            final String mSize,
            final String mBitrate,
            final long mDuration,
            final String mImage100,
            final String mImage250,
            final String mImageBig,
            final String mImageLocal,
            final boolean isDownloadEnabled,
            final boolean isPlaybackEnabled) {
        mId = id;
        this.mTitle = mTitle;
        this.mArtist = mArtist;
        this.mArtistId = mArtistId;
        mForSearch = mSearch;
        this.mSize = mSize;
        this.mBitrate = mBitrate;
        this.mDuration = mDuration;
        this.mImage100 = mImage100;
        this.mImage250 = mImage250;
        this.mImageBig = mImageBig;
        this.mImageLocal = mImageLocal;
        this.isDownloadEnabled = isDownloadEnabled;
        this.isPlaybackEnabled = isPlaybackEnabled;
    }

    public int getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getArtist() {
        return mArtist;
    }

    public int getArtistId() {
        return mArtistId;
    }

    public String getForSearch() {
        return mForSearch;
    }

    public String getSize() {
        return mSize;
    }

    public String getBitrate() {
        return mBitrate;
    }

    public long getDuration() {
        return mDuration;
    }

    public String getImage100() {
        return mImage100;
    }

    public String getImage250() {
        return mImage250;
    }

    public String getImageBig() {
        return mImageBig;
    }

    public String getImageLocal() {
        return mImageLocal;
    }

    public boolean isDownloadEnabled() {
        return isDownloadEnabled;
    }

    public boolean isPlaybackEnabled() {
        return isPlaybackEnabled;
    }

    public Integer getPlayHistoryPosition() {
        return mPlayHistoryPosition;
    }

    /**
     * Because TrackBackupMapper hands out one cached instance per track_id, setting the position
     * here changes it for every caller holding that instance.
     */
    public void setPlayHistoryPosition(Integer playHistoryPosition) {
        mPlayHistoryPosition = playHistoryPosition;
    }

    @Override
    public String toString() {
        // Shows only id, title and artist, e.g. "Track: 7 Intro Band"; null values print as null.
        return "Track: " + mId + " " + mTitle + " " + mArtist;
    }
}
