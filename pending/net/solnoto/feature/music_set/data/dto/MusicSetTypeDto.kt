package net.solnoto.feature.music_set.data.dto

import android.os.Parcel
import android.os.Parcelable
import nq.a_2
import nq.c_2

data class MusicSetTypeDto(

    @a_2
    @c_2("title")
    var title: String = "",

    @a_2
    @c_2("typeId")
    var id: String = "",

    @a_2
    @c_2("visibleInSetList")
    var isNeedToVisible: Boolean = false

) : Parcelable {

    /**
     * Read back in this same order: title, id, then the flag as an int. MusicSetDto embeds these
     * bytes inline, so changing them shifts every field it writes afterwards.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(id)
        dest.writeInt(if (isNeedToVisible) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MusicSetTypeDto> {
        override fun createFromParcel(parcel: Parcel): MusicSetTypeDto {
            return MusicSetTypeDto(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<MusicSetTypeDto?> {
            return arrayOfNulls(size)
        }
    }
}
