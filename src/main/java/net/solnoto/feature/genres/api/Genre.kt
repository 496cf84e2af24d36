package net.solnoto.feature.genres.api

import android.os.Parcel
import android.os.Parcelable

/**
 * A music genre as the genre screens show it. Only [engName] may be missing. It travels between
 * screens in a Bundle or an Intent, so it is Parcelable; field order in writeToParcel must match
 * the read order below.
 */
data class Genre(
    val id: Int,
    val name: String,
    val engName: String?,
    val url: String,
    val image: String,
) : Parcelable {

    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeString(engName)
        dest.writeString(url)
        dest.writeString(image)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Genre> = object : Parcelable.Creator<Genre> {
            override fun createFromParcel(parcel: Parcel): Genre = Genre(parcel)

            override fun newArray(size: Int): Array<Genre?> = arrayOfNulls(size)
        }
    }
}
