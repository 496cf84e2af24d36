package net.solnoto.feature.music_set.data.dto

import android.os.Parcel
import android.os.Parcelable
import nq.a_2
import nq.c_2

data class MusicSetDto(

    @a_2
    @c_2("id")
    val id: Long = 0L,

    @a_2
    @c_2("name")
    val name: String = "",

    @a_2
    @c_2("about")
    val about: String = "",

    @a_2
    @c_2("artistNames")
    val artistNames: List<String> = listOf(),

    @a_2
    @c_2("displayTitlePage")
    val isNeedToVisibleTitle: Boolean = false,

    @a_2
    @c_2("imageUrlSquare200")
    val imageUrlSquare200: String = "",

    @a_2
    @c_2("imageUrlTop592")
    val imageUrlTop592: String = "",

    @a_2
    @c_2("imageUrlTop917")
    val imageUrlTop917: String = "",

    @a_2
    @c_2("setType")
    val musicSetTypeDto: MusicSetTypeDto = MusicSetTypeDto(),

    @a_2
    @c_2("size")
    val size: Double = 0.0,

    @a_2
    @c_2("tracksCount")
    val tracksCount: Int = 0,

    @a_2
    @c_2("url")
    val url: String = ""

) : Parcelable {

    /**
     * Field order here must match the argument order in createFromParcel exactly; a Parcel carries
     * no field names, so swapping two writes shifts every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeString(about)
        dest.writeStringList(artistNames)
        // The flag is stored as 1 or 0, and the reader takes any nonzero int as true.
        dest.writeInt(if (isNeedToVisibleTitle) 1 else 0)
        dest.writeString(imageUrlSquare200)
        dest.writeString(imageUrlTop592)
        dest.writeString(imageUrlTop917)
        // The nested type is written inline with no class header, so the reader calls
        // MusicSetTypeDto.createFromParcel directly at this same position.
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
            // The !! on each string holds because every string field is non-null and always
            // written.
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
