/*
 * Holds a media URL and media type and can travel in a Parcel. The Parcel constructor reads an
 * int, the URL, then the type, which is the order writeToParcel writes them.
 */
package com.pelrorio.vast.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VASTFile implements Parcelable {
    /**
     * Lets Android rebuild single instances and arrays from a Parcel.
     */
    public static Creator<VASTFile> CREATOR = new Creator<VASTFile>() {
        @Override
        public VASTFile createFromParcel(final Parcel parcel) {
            return new VASTFile(parcel);
        }
        
        @Override
        public VASTFile[] newArray(final int n) {
            return new VASTFile[n];
        }
    };
    public final String mediaType;
    public final String mediaUrl;
    /**
     * Returned by describeContents; it is 0 for a new instance and takes the first int for one
     * read from a Parcel.
     */
    protected int contentFlags;
    
    public VASTFile(final Parcel parcel) {
        this.contentFlags = 0;
        this.contentFlags = parcel.readInt();
        this.mediaUrl = parcel.readString();
        this.mediaType = parcel.readString();
    }
    
    public VASTFile(final String mediaUrl, final String mediaType) {
        this.contentFlags = 0;
        this.mediaUrl = mediaUrl;
        this.mediaType = mediaType;
    }
    
    public int describeContents() {
        return this.contentFlags;
    }
    
    public void writeToParcel(final Parcel parcel, final int n) {
        // The leading int is always written as 0, so an instance read back has contentFlags 0.
        parcel.writeInt(0);
        parcel.writeString(this.mediaUrl);
        parcel.writeString(this.mediaType);
    }
}
