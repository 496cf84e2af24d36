package net.solnoto.feature.music_set.api

import android.os.Parcel
import android.os.Parcelable
import net.solnoto.core.model.Track

/**
 * A music set (a compilation of tracks) as the screens show it. It travels between screens in an
 * Intent, so it is Parcelable; field order in writeToParcel must match the read order below.
 */
class MusicSet(
    val id: Long,
    val name: String,
    val title: String,
    val coverUrl: String?,
    val hqCoverUrl: String?,
    val imageOptimal: String?,
    val imageUrlTop592: String,
    val imageUrlTop917: String,
    val needToVisibleTitle: Boolean,
    val tracksCount: Int,
    val size: String,
    val tracks: List<Track>?,
) : Parcelable {

    private constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.createTypedArrayList(Track.CREATOR),
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeString(title)
        dest.writeString(coverUrl)
        dest.writeString(hqCoverUrl)
        dest.writeString(imageOptimal)
        dest.writeString(imageUrlTop592)
        dest.writeString(imageUrlTop917)
        dest.writeInt(if (needToVisibleTitle) 1 else 0)
        dest.writeInt(tracksCount)
        dest.writeString(size)
        dest.writeTypedList(tracks)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MusicSet> = object : Parcelable.Creator<MusicSet> {
            override fun createFromParcel(parcel: Parcel): MusicSet = MusicSet(parcel)

            override fun newArray(size: Int): Array<MusicSet?> = arrayOfNulls(size)
        }
    }
}
