/*
 * Wraps an array of track backup objects as a history backup item with backup type 1; toString
 * writes "History: " and then each track's text followed by a newline.
 */
package com.app.backup.data;

import com.app.backup.data.BackupObject;

public final class HistoryBackupObject implements BackupObject {
    private static final long serialVersionUID = -1675836980058246897L;

    private final TrackBackupObject[] mTrackList;

    public HistoryBackupObject(final TrackBackupObject[] spaList) {
        // The array is kept as passed, not copied.
        mTrackList = spaList;
    }

    @Override
    public int getBackupType() {
        return 1;
    }

    public TrackBackupObject[] getTrackList() {
        return mTrackList;
    }

    @Override
    public String toString() {
        final StringBuilder data = new StringBuilder("History: ");
        for(TrackBackupObject orb : mTrackList){
            data.append(orb.toString());
            data.append("\n");
        }
        return data.toString();
    }
}
