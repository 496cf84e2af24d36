/*
 * Carries one page of music sets together with its page number, page count and total count. The
 * parcel form is a count, then each set written back to back through MusicSetDto.writeToParcel,
 * then the three paging integers. createFromParcel reads the same layout in the same order.
 */
package net.solnoto.feature.music_set.data.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class MusicSetsDto(

    @Expose
    @SerializedName("list")
    var list: List<MusicSetDto> = listOf(),

    @Expose
    @SerializedName("page")
    var page: Int = 0,

    @Expose
    @SerializedName("pagesCount")
    var pagesCount: Int = 0,

    @Expose
    @SerializedName("totalCount")
    var totalCount: Int = 0

) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The count tells the reader how many set blocks follow. For two sets the layout is 2,
        // then the fields of set A, then the fields of set B, then page, pagesCount and
        // totalCount. An empty list writes only 0.
        dest.writeInt(list.size)
        list.forEach { setDto -> setDto.writeToParcel(dest, flags) }
        dest.writeInt(page)
        dest.writeInt(pagesCount)
        dest.writeInt(totalCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MusicSetsDto> {
        override fun createFromParcel(parcel: Parcel): MusicSetsDto {
            // Items are written back to back after their count, without per-item markers
            val count = parcel.readInt()
            // The list is sized to the count read from the parcel, and the loop reads each set in
            // turn.
            val setList = ArrayList<MusicSetDto>(count)
            for (index in 0 until count) {
                setList.add(MusicSetDto.createFromParcel(parcel))
            }
            // The paging integers are read only after every set has been read, matching the write
            // order.
            return MusicSetsDto(
                setList,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<MusicSetsDto?> {
            return arrayOfNulls(size)
        }
    }
}
