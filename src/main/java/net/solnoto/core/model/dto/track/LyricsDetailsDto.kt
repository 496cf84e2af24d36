/*
 * Holds one lyric entry, made of a Long id, an Int type taken from the JSON key lyricType, and a
 * text string. It crosses a Parcel as a long, an int and a string, which createFromParcel reads
 * back in that order.
 */
package net.solnoto.core.model.dto.track

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LyricsDetailsDto(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("lyricType") val type: Int = 0,
    @SerializedName("text") val text: String = ""
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeInt(type)
        dest.writeString(text)
    }

    companion object CREATOR : Parcelable.Creator<LyricsDetailsDto> {
        override fun createFromParcel(parcel: Parcel): LyricsDetailsDto {
            // The text field is non-null, and writeToParcel always writes it, so the string read
            // back is asserted non-null with !!.
            return LyricsDetailsDto(
                parcel.readLong(),
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<LyricsDetailsDto?> {
            return arrayOfNulls(size)
        }
    }
}
