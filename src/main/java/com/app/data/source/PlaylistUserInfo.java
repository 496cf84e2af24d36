/*
 * Immutable record of a user's link to a playlist: user id, owner flag and name, which can be
 * compared, hashed and passed through an Android Parcel. writeToParcel() and the Parcel
 * constructor must keep the same field order, long then byte then string, or reading back yields
 * wrong values.
 */
package com.app.data.source;

import android.os.Parcel;
import android.os.Parcelable;

public class PlaylistUserInfo implements Parcelable {

    private final long userId;
    private final boolean owner;
    private final String name;

    public PlaylistUserInfo(long userId, boolean owner, String name) {
        this.userId = userId;
        this.owner = owner;
        this.name = name;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isOwner() {
        return owner;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PlaylistUserInfo that = (PlaylistUserInfo) o;

        if (userId != that.userId) return false;
        if (owner != that.owner) return false;
        // Null-safe: two null names are equal, and a null name never equals a non-null one.
        return name != null ? name.equals(that.name) : that.name == null;

    }

    @Override
    public int hashCode() {
        // Folds the long's high 32 bits into the low ones, then mixes in the flag and the name
        // with the usual factor 31.
        int result = (int) (userId ^ (userId >>> 32));
        result = 31 * result + (owner ? 1 : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    protected PlaylistUserInfo(Parcel in) {
        this.userId = in.readLong();
        // Any non-zero byte reads as true, matching the 1 or 0 written in writeToParcel().
        this.owner = in.readByte() != 0;
        this.name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.userId);
        dest.writeByte((byte) (this.owner ? 1 : 0));
        dest.writeString(this.name);
    }

    @Override
    public int describeContents() {
        // 0 because no field is a file descriptor.
        return 0;
    }

    /**
     * CREATOR is the static field Android uses to rebuild instances from a Parcel through the
     * protected constructor.
     */
    public static final Creator<PlaylistUserInfo> CREATOR = new Creator<PlaylistUserInfo>() {
        @Override
        public PlaylistUserInfo createFromParcel(Parcel source) {
            return new PlaylistUserInfo(source);
        }

        @Override
        public PlaylistUserInfo[] newArray(int size) {
            return new PlaylistUserInfo[size];
        }
    };
}
