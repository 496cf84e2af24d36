/*
 * Parcelable value holding a lyric line's timestamp and index, so it can be passed in bundles or
 * intents.
 */
package com.app.lyrics;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Lyric info class. Represents lyric timestamp and index
 */
public class LyricInfo implements Parcelable {

    public LyricInfo(long timestamp, int index) {
        this.timestamp = timestamp;
        this.index = index;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order (long, then int) must match the reads in the Parcel constructor, or the
        // fields come back swapped or corrupted.
        dest.writeLong(timestamp);
        dest.writeInt(index);
    }

    protected LyricInfo(Parcel in) {
        timestamp = in.readLong();
        index = in.readInt();
    }

    /**
     * Used by Android to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<LyricInfo> CREATOR = new Creator<LyricInfo>() {
        @Override
        public LyricInfo createFromParcel(Parcel in) {
            return new LyricInfo(in);
        }

        @Override
        public LyricInfo[] newArray(int size) {
            return new LyricInfo[size];
        }
    };

    public long timestamp;
    public int index;
}
