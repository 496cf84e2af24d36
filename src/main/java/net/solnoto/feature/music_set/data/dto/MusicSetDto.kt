/*
 * Holds one music set as Gson reads it from the JSON keys named in each @SerializedName, and lets
 * Android carry it between components in a Parcel. writeToParcel writes the fields in a fixed
 * order and nests the set type through that type's own writeToParcel. CREATOR.createFromParcel
 * reads them back in the same order. Any field that is added, removed or moved must be changed on
 * both sides together, or every later value is read from the wrong place.
 */
package net.solnoto.feature.music_set.data.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class MusicSetDto(

    @Expose
    @SerializedName("id")
    val id: Long = 0L,

    @Expose
    @SerializedName("name")
    val name: String = "",

    @Expose
    @SerializedName("about")
    val about: String = "",

    @Expose
    @SerializedName("artistNames")
    val artistNames: List<String> = listOf(),

    @Expose
    @SerializedName("displayTitlePage")
    val isNeedToVisibleTitle: Boolean = false,

    @Expose
    @SerializedName("imageUrlSquare200")
    val imageUrlSquare200: String = "",

    @Expose
    @SerializedName("imageUrlTop592")
    val imageUrlTop592: String = "",

    @Expose
    @SerializedName("imageUrlTop917")
    val imageUrlTop917: String = "",

    @Expose
    @SerializedName("setType")
    val musicSetTypeDto: MusicSetTypeDto = MusicSetTypeDto(),

    @Expose
    @SerializedName("size")
    val size: Double = 0.0,

    @Expose
    @SerializedName("tracksCount")
    val tracksCount: Int = 0,

    @Expose
    @SerializedName("url")
    val url: String = ""

) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeString(about)
        dest.writeStringList(artistNames)
        // The Boolean is stored as an Int, 1 for true and 0 for false, and the reader treats any
        // nonzero value as true.
        dest.writeInt(if (isNeedToVisibleTitle) 1 else 0)
        dest.writeString(imageUrlSquare200)
        dest.writeString(imageUrlTop592)
        dest.writeString(imageUrlTop917)
        // The set type is written inline, with no length or null marker, so the reader must call
        // MusicSetTypeDto.createFromParcel at exactly this position.
        musicSetTypeDto.writeToParcel(dest, flags)
        dest.writeDouble(size)
        dest.writeInt(tracksCount)
        dest.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MusicSetDto> {
        override fun createFromParcel(parcel: Parcel): MusicSetDto {
            // Arguments are positional and follow the write order of writeToParcel. The !! calls
            // hold because every string and the list were written from non-null properties.
            return MusicSetDto(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.createStringArrayList()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                MusicSetTypeDto.createFromParcel(parcel),
                parcel.readDouble(),
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<MusicSetDto?> {
            return arrayOfNulls(size)
        }
    }
}
