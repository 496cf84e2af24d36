/*
 * Pairs a list of LyricsDetailsDto with a string list named original and copies both across a
 * Parcel. The entry count goes first, then each entry written in place, then the string list.
 * createFromParcel must finish reading all the entries before it calls createStringArrayList,
 * because the string list sits after them.
 */
package net.solnoto.core.model.dto.track

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LyricsDto(
    @SerializedName("lyricsList") val lyricsList: List<LyricsDetailsDto> = listOf(),
    @SerializedName("original") val original: List<String> = listOf()
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(lyricsList.size)
        lyricsList.forEach {
            it.writeToParcel(dest, flags)
        }
        dest.writeStringList(original)
    }

    companion object CREATOR : Parcelable.Creator<LyricsDto> {
        override fun createFromParcel(parcel: Parcel): LyricsDto {
            // With two entries, the parcel holds 2, then two long-int-string groups, then the
            // string list. The loop reads exactly two groups before it moves on.
            val size = parcel.readInt()
            val listOfLyrics = ArrayList<LyricsDetailsDto>(size)
            for (i in 0 until size) {
                listOfLyrics.add(LyricsDetailsDto.CREATOR.createFromParcel(parcel))
            }
            return LyricsDto(
                listOfLyrics,
                parcel.createStringArrayList()!!
            )
        }

        override fun newArray(size: Int): Array<LyricsDto?> {
            return arrayOfNulls(size)
        }
    }
}
