/*
 * Carries one playlist for backup, with its base id, shared id, title, type and tracks, under
 * backup type 0; toString writes the title and then one line per track.
 */
package com.app.backup.data;

import com.app.backup.data.BackupObject;

public final class PlaylistBackupObject implements BackupObject {
    private static final long serialVersionUID = -1848724748068248427L;
    private final int mBaseId;
    private final String mSharedId;
    private final String mTitle;
    private final int mType;

    private final TrackBackupObject[] mTrackList;

    public PlaylistBackupObject(final int baseId, final String sharedId, final String title, final TrackBackupObject[] spaList, final int type) {
        mBaseId = baseId;
        mSharedId = sharedId;
        mTitle = title;
        // The track array is stored by reference, so later changes by the caller show through
        // getTrackList.
        mTrackList = spaList;
        mType = type;
    }

    @Override
    public int getBackupType() {
        return 0;
    }

    public int getBaseId() {
        return mBaseId;
    }

    public String getSharedId() {
        return mSharedId;
    }

    public String getTitle() {
        return mTitle;
    }

    public TrackBackupObject[] getTrackList() {
        return mTrackList;
    }

    public int getType() {
        return mType;
    }

    @Override
    public String toString() {
        final StringBuilder data = new StringBuilder("Playlist: ");
        data.append(mTitle).append("\n");
        // A null track array makes this loop throw NullPointerException; an empty one yields only
        // the header and title.
        for(TrackBackupObject orb : mTrackList){
            data.append(orb.toString());
            data.append("\n");
        }
        return data.toString();
    }
}
