/*
 * Describes the type of a music set: a title, a type id and a visibility flag, filled by Gson. Its
 * parcel form is written inside a MusicSetDto parcel instead of standing alone.
 */
package net.solnoto.feature.music_set.data.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class MusicSetTypeDto(

    @Expose
    @SerializedName("title")
    var title: String = "",

    @Expose
    @SerializedName("typeId")
    var id: String = "",

    @Expose
    @SerializedName("visibleInSetList")
    var isNeedToVisible: Boolean = false

) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(id)
        // The flag is stored as 1 or 0.
        dest.writeInt(if (isNeedToVisible) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MusicSetTypeDto> {
        override fun createFromParcel(parcel: Parcel): MusicSetTypeDto {
            // Reads exactly three values in write order, so that the enclosing MusicSetDto read
            // continues at the right offset.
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
